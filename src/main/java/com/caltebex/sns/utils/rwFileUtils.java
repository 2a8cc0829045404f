/*
 * Reads a file at a path into a string, writes a string over a file, and reads an asset into a
 * string; failures are logged or printed instead of thrown.
 */
package com.caltebex.sns.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import me.goldze.mvvmhabit.utils.KLog;

public class rwFileUtils {

    private static String TAG = "SNS---FileUtils";

    /**
     * 读取文件
     */
    public static String readFileData(String fileName) {
        FileInputStream in;
        StringBuffer sb = new StringBuffer();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // A missing file returns "", the same result as an empty file or a failed read.
            if (!new File(fileName).exists()) {
                KLog.i(TAG, fileName + " 文件不存在");
                return "";
            }
            in = new FileInputStream(fileName);
            byte[] buf = new byte[1024];
            // Reads 1 KB chunks until read returns no more bytes.
            int len = in.read(buf);

            while (len > 0) {
                bos.write(buf, 0, len);
                len = in.read(buf);
            }
            in.close();
            // Bytes are decoded with the default charset only after all are read, so multi-byte
            // characters are never split across chunks.
            sb.append(new String(bos.toByteArray()));
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
        return sb.toString();
    }

    /**
     * 保存文件
     */
    public static void saveFileData(String fileName, String fileStr) {
        try {
            // Opened without append, so an existing file is replaced entirely.
            FileOutputStream os = new FileOutputStream(new File(fileName));
            OutputStreamWriter owr = new OutputStreamWriter(os);
            BufferedWriter br = new BufferedWriter(owr);
            br.write(fileStr);
            br.flush();
            br.close();
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }


    /**
     * 读取assets中的文件
     */
    public static String getFromAssets(Context context, String file) {
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(file));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            // readLine drops line terminators, so lines are joined without newlines: "a\nb" comes
            // back as "ab".
            while ((line = bufReader.readLine()) != null)
                Result += line;
            bufReader.close();
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null on failure, unlike readFileData, which returns "".
        return null;
    }
}
