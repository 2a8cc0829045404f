/*
 * Shows two swipeable tabs, invited people and reward details, each backed by its own fragment,
 * with the tab strip tied to the pager.
 */
package com.caltebex.sns.ui.me;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.ui.BaseActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class CommissionDetailsActivity extends BaseActivity {
    @BindView(R.id.stl_title)
    SmartTabLayout stlTitle;
    @BindView(R.id.vp_list)
    ViewPager vpList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_ranking_list);
        // Binding must run before initData, which uses vpList and stlTitle.
        ButterKnife.bind(this);
        initTitle("佣金详细");
        initData();
    }

    private void initData() {
        FragmentPagerItemAdapter rankingListFragmentPagerItemAdapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("邀请的人", InviterListFragment.class)
                .add("佣金详情",  RewardListFragment.class)
                .create());
        vpList.setAdapter(rankingListFragmentPagerItemAdapter);
        // The tab strip reads its titles from the adapter, so it is attached only after the
        // adapter is set.
        stlTitle.setViewPager(vpList);
    }

}
