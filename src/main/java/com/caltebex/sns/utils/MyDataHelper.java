package com.caltebex.sns.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：打招呼文本表 sayHello(id, uid, sayHelloContent)
 */
public class MyDataHelper extends SQLiteOpenHelper {

    public MyDataHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS sayHello (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, sayHelloContent TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
