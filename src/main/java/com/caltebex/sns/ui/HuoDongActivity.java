/*
 * Opens the layout for this screen and then calls isNotTitle(true), passing only BaseActivity's
 * title flag.
 */
package com.caltebex.sns.ui;

import android.os.Bundle;

import com.caltebex.sns.R;

// 活动页面
public class HuoDongActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huo_dong);
        isNotTitle(true);
    }

}
