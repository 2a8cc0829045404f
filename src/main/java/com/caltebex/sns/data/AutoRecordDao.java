package com.caltebex.sns.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;

import com.caltebex.sns.data.model.RecordBean;
import com.caltebex.sns.utils.MD5Util;
import com.caltebex.sns.utils.MyDataHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

public class AutoRecordDao {
    private static String TAG = "SNS---AutoRecordDao";
    private String recordPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XinPan/Record/" + SnsRepository.getInstance().getId() + "/";
    private static AutoRecordDao INSTANCE;

    private AutoRecordDao() {
    }

    public static AutoRecordDao getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AutoRecordDao();
        }
        return INSTANCE;
    }

    //获取数据库中的打招呼文本列表
    public List<String> getHelloTxtList(Context context) {
        List<String> HelloTxtList = new ArrayList<>();
        MyDataHelper myDataHelper = new MyDataHelper(context, "sns.db", null, 1);
        SQLiteDatabase db = myDataHelper.getWritableDatabase();
        Cursor cursor = db.query("sayHello", new String[]{"id", "uid", "sayHelloContent"}, "uid=?", new String[]{"" + SnsRepository.getInstance().getId()}, null, null, null);
        while (cursor.moveToNext()) {
            String sayHelloContent = cursor.getString(cursor.getColumnIndex("sayHelloContent"));
            HelloTxtList.add(sayHelloContent);
        }
        return HelloTxtList;
    }


    //获取指定目录下的录音文件列表  只用一个目录
    public List<RecordBean> getFilesAllName() {
        List<RecordBean> filesName = new ArrayList<>();
        File file = new File(recordPath);
        if (!file.exists()) {
            KLog.i(TAG, "文件夹不存在:" + recordPath);
            return filesName;
        }
        File[] files = file.listFiles();
        if (files == null) {
            KLog.i(TAG, "文件为空:" + recordPath);
            return filesName;
        }
        for (int i = 0; i < files.length; i++) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(files[i].getAbsolutePath());
                mediaPlayer.prepare();
            } catch (IOException e) {
                KLog.e(TAG, e);
            } catch (Exception e) {
                KLog.e(TAG, e);
            }
            RecordBean recordBean = new RecordBean();

            if (files[i].getName().indexOf(".wav") != -1) {
                //保存录音名称
                recordBean.setRecordName(files[i].getName().substring(0, files[i].getName().indexOf(".wav")));
                //录音路径
                recordBean.setRecordPath(files[i].getAbsolutePath());
                recordBean.setRecordDuration(mediaPlayer.getDuration() / 1000);
                recordBean.setRecordMd5(MD5Util.getFileMD5(files[i]));
                Log.d(TAG, "getFilesAllName: md5:" + recordBean.getRecordMd5());
                filesName.add(recordBean);
                mediaPlayer.release();
            }
        }
        return filesName;
    }
}
