/*
 * Computes MD5 digests as 32-character lowercase hex strings, either of a file's bytes or of a
 * string's bytes. Both methods catch their failures and return an empty string instead of
 * throwing; md5 also returns an empty string for null or empty input.
 */
package io.rong.imkit.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    public static String getFileMD5(File file) {
        StringBuffer md5sb = null;
        FileInputStream fio = null;
        try {

            char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                    'e', 'f'};
            fio = new FileInputStream(file);
            FileChannel fileChannel = fio.getChannel();
            long fileSize = fileChannel.size();
            // A single mapping cannot exceed Integer.MAX_VALUE bytes, so the file is mapped in
            // chunks; a 5,000,000,000-byte file gives ceil(5e9 / 2147483647) = 3 chunks.
            long bufSize = Integer.MAX_VALUE;
            int bufferCount = (int) Math.ceil(fileSize / (double) Integer.MAX_VALUE);
            MappedByteBuffer[] mappedByteBuffers = new MappedByteBuffer[bufferCount];
            long index = 0;
            for (int i = 0; i < bufferCount; i++) {
                // Every chunk but the last gets the full size and the last gets the remainder, for
                // example 5,000,000,000 - 2 * 2147483647 = 705,032,706 bytes.
                if ((fileSize - index) >= bufSize) {
                    bufSize = Integer.MAX_VALUE;
                } else {
                    bufSize = (fileSize - index);
                }
                MappedByteBuffer map = fileChannel.map(FileChannel.MapMode.READ_ONLY, index, bufSize);
                mappedByteBuffers[i] = map;
                index += bufSize;
            }

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Buffers are fed in file order, so the digest covers the file from its first byte to
            // its last.
            for (int i = 0; i < bufferCount; i++) {
                messageDigest.update(mappedByteBuffers[i]);
            }
            byte[] digest = messageDigest.digest();
            md5sb = new StringBuffer(2 * digest.length);
            for (int i = 0, l = digest.length; i < l; i++) {
                byte b = digest[i];
                // Each byte becomes two hex characters, high nibble first; byte 0xA7 (-89) gives
                // 'a' and then '7'.
                char high = hexDigits[(b & 0xf0) >> 4];
                char low = hexDigits[b & 0xf];
                md5sb.append(high);
                md5sb.append(low);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fio != null) {
                try {
                    fio.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // md5sb stays null when an exception occurs before it is built, and isEmpty treats null as
        // empty, so a failure returns an empty string.
        if (TextUtils.isEmpty(md5sb)) {
            return "";
        } else {
            return md5sb.toString();
        }
    }

    public static String md5(String original) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            digest.update(original.getBytes());
            String md5Str = "";
            byte[] byteArray = digest.digest();
            for (byte byteMD5 : byteArray) {
                String strHex = Integer.toHexString(byteMD5 & 0xFF); // "& 0xFF" keeps the value non-negative
                // For example, byte 0x0F gives "f", which becomes "0f", keeping the result at 32
                // characters.
                if (strHex.length() == 1) {
                    // pad a single hex digit with a leading zero
                    md5Str = md5Str + "0" + strHex;
                } else {
                    md5Str = md5Str + strHex;
                }
            }
            return md5Str;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable.
        return "";
    }
}
