/*
 * Opens the screen titled "我喜欢的" by setting the activity_social_fans layout and placing a new
 * SocialFansItemFragment into fans_list_fragment. A single replace transaction swaps out any
 * fragment already in that container.
 */
package com.caltebex.sns.ui.social;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.caltebex.sns.R;
import com.caltebex.sns.ui.BaseActivity;

public class SocialFansActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_fans);
        initTitle("我喜欢的");
        Fragment fragment;
        fragment =  new SocialFansItemFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fans_list_fragment, fragment);
        transaction.commit();
    }
}
