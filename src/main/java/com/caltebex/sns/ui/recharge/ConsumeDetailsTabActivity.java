/*
 * Hosts three consumption detail pages in a swipeable ViewPager2 under a TabLayout. A
 * FragmentStateAdapter creates each position's fragment when needed, and a TabLayoutMediator
 * labels the tabs by those same positions, so the two position switches must stay in step.
 */
package com.caltebex.sns.ui.recharge;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.caltebex.sns.R;
import com.caltebex.sns.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class ConsumeDetailsTabActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_details_tab);
        String title = "消费明细";
        initTitle(title);

        getIntent();


        TabLayout tab = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager2 pager = (ViewPager2) findViewById(R.id.viewpager);
        // Swiping between the pages is allowed, in addition to tapping the tabs.
        pager.setUserInputEnabled(true);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                // Must match the positions 0 to 2 handled in createFragment and onConfigureTab.
                return 3;
            }

            @Override
            public Fragment createFragment(int position) {
                // Returns a new instance on each call; the adapter itself creates and restores
                // fragments, so none is cached here.
                if (position == 0) {
                    return ConsumeDetailsDiamondsFragment.newInstance();
                }else if (position == 1){
                    return ConsumeDetailsDiamondsGreenFragment.newInstance();
                }else if (position == 2){
                    return ExchangeDetailsFragment.newInstance();
                }
                return null;
            }
        });

        // attach runs after the pager has its adapter, because the mediator builds one tab per
        // adapter item.
        new TabLayoutMediator(tab, pager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                if (position == 0) {
                    tab.setText("钻石消费");
                }else if (position == 1){
                    tab.setText("粉钻消费");
                }else if (position == 2){
                    tab.setText("兑换明细");
                }
            }
        }).attach();
    }
}
