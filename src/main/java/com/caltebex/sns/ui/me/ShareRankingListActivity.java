/*
 * Shows the ranking screen as four tabs: daily, weekly, monthly and overall. Each tab is a
 * ShareRankingListFragment page in a ViewPager, and a SmartTabLayout shows the tab titles.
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

/**
 * 排行榜
 */

public class ShareRankingListActivity extends BaseActivity {

    @BindView(R.id.stl_title)
    SmartTabLayout stlTitle;
    @BindView(R.id.vp_list)
    ViewPager vpList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_ranking_list);
        ButterKnife.bind(this);
        initTitle("排行榜");
        initData();
    }

    private void initData() {
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("日榜", ShareRankingListFragment.class)
                .add("周榜", ShareRankingListFragment.class)
                .add("月榜", ShareRankingListFragment.class)
                .add("总榜", ShareRankingListFragment.class)
                .create());
        vpList.setAdapter(adapter);
        // Index 3 is the overall tab, the last of the four added above. It is selected before the
        // tab strip is attached, so the screen opens on it.
        vpList.setCurrentItem(3);
        // Attached after the pager has its adapter, because the tab strip builds its tabs from
        // that adapter's titles.
        stlTitle.setViewPager(vpList);
    }
}
