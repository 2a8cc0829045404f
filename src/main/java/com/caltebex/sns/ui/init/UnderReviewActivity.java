package com.caltebex.sns.ui.init;

import android.os.Bundle;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.ui.BaseActivity;

/**
 * 真人认证审核中
 */
public class UnderReviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_review);
        initTitle("审核中");
        findViewById(R.id.bt_review_ok).setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });
    }
}
