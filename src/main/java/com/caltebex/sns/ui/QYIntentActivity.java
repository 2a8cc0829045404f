/*
 * Acts as a launch target for a notification: when the intent carries the unicorn extra, it opens
 * the service through OpenQYServiceUtils with a notification-bar source label and finishes.
 */
package com.caltebex.sns.ui;

import android.content.Intent;
import android.os.Bundle;

import com.caltebex.sns.ui.utils.OpenQYServiceUtils;

public class QYIntentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        String unicorn = "com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN";

        // Without the extra, the activity neither opens the service nor finishes, and this method
        // sets no content of its own.
        boolean hasUnicornExtra = intent.hasExtra(unicorn);
        if (hasUnicornExtra) {
            //跳到原入口
            OpenQYServiceUtils.getInstance().OpenQY("通知栏",QYIntentActivity.this);
            //清除intent缓存，防止再次执行之前的任务
            setIntent(new Intent());
            finish();
        }
    }
}
