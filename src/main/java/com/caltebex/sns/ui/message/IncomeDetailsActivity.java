/*
 * Builds the income details screen: a TabLayout tied to a ViewPager2 with four pages. The pager
 * adapter creates each page's fragment by position, and TabLayoutMediator gives each tab a title
 * for the same position, so the two switch statements must stay in the same order.
 */
package com.caltebex.sns.ui.message;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.caltebex.sns.R;
import com.caltebex.sns.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * 收益明细
 */
public class IncomeDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_details);
        initTitle("收益明细");
        getIntent();
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager2 viewPager2 = findViewById(R.id.viewpager);
        viewPager2.setUserInputEnabled(true);
        // Fragments are created lazily by position; getItemCount returns 4, so only positions 0 to
        // 3 are requested and the null fallback is not reached.
        FragmentStateAdapter adapter = new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                switch (position){
                    case 0:
                     return IncomeDetailsMessageFragment.newInstance();
                    case 1:
                        return IncomeDetailsGiftFragment.newInstance();
                    case 2:
                        return InComeDetailsCallFragment.newInstance();
                    case 3:
                        return InComeDetailsTaskFragment.newInstance();// 任务
                }
                return null;
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        };

        viewPager2.setAdapter(adapter);
        // TabLayoutMediator requires the ViewPager2 to have an adapter when attach runs, so this
        // must follow setAdapter; the tab titles map to the fragment positions above.
        new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {

            switch (position){
                case 0:
                    tab.setText("消息收入");
                    break;
                case 1:
                    tab.setText("礼物收入");
                    break;
                case 2:
                    tab.setText("通话收入");
                    break;
                case 3:
                    tab.setText("任务收入");
                    break;
            }
        }).attach();
    }
}
