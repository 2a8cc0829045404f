/*
 * Shows four social-relation lists as swipeable tabs in a ViewPager2, and opens the tab named by
 * the SocialType extra. A missing or empty extra shows a toast and finishes before any view is set
 * up. The pager adapter creates one fragment per position, and TabLayoutMediator labels the
 * matching tabs.
 */
package com.caltebex.sns.ui.social;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.caltebex.sns.R;
import com.caltebex.sns.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import me.goldze.mvvmhabit.utils.ToastUtils;

public class SocialTabLayoutActivity extends BaseActivity {

    /**
     * Filled from the SocialType intent extra; the switch at the end maps it to a tab.
     */
    String SocialType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_social_tab_layout);

        initTitle("社交关系");

        Intent intent = getIntent();
        if(intent != null){
            SocialType = intent.getStringExtra("SocialType");
        }
        // This check also keeps null away from the string switch below, which would otherwise
        // throw a NullPointerException.
        if(TextUtils.isEmpty(SocialType)){
            ToastUtils.showLong("页面初始化失败，请重试");
            finish();
            return;
        }

        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager2 viewPager = findViewById(R.id.viewpager);
        viewPager.setUserInputEnabled(true);

        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                // Fixed at 4, so createFragment only sees positions 0 to 3 and never reaches its
                // null return.
                return 4;
            }

            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 3:
                        return  SocialBlackListItemFragment.newInstance();
                    case 2:
                        return SocialVisitListItemFragment.newInstance();
                    case 1:
                        return SocialFollowerItemFragment.newInstance();
                    case 0:
                        return SocialFansItemFragment.newInstance();
                }
                return null;
            }
        });

        // Position 1 also calls tab.select() while tabs are being configured; the SocialType
        // switch runs after attach.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            switch (position) {
                case 3:
                    tab.setText("黑名单");
                    break;
                case 2:
                    tab.setText("看过我");
                    break;
                case 1:
                    tab.setText("喜欢我");
                    tab.select();
                    break;
                case 0:
                    tab.setText("我喜欢");
                    break;
            }
        }).attach();
        // fans, follower, visit and black map to tabs 0 to 3; any other value selects nothing
        // here. getTabAt cannot return null for these indices because attach has created four
        // tabs.
        switch (SocialType)
        {
            case "fans":
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                tab.select();
                break;
            case "follower":
                tabLayout.getTabAt(1).select();
                break;
            case "visit":
                tabLayout.getTabAt(2).select();
                break;
            case "black":
                tabLayout.getTabAt(3).select();
                break;
        }

    }
}
