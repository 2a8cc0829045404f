package com.caltebex.sns.ui.social;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.caltebex.sns.R;
import com.caltebex.sns.ui.BaseActivity;

public class SocialBlackListActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_black_list);
        initTitle("黑名单");
        Fragment fragment;
        fragment = new SocialBlackListItemFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.black_list_list_fragment, fragment);
        transaction.commit();
    }
}
