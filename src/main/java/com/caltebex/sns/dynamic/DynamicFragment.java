/*
 * Hosts the dynamics home screen: a tab strip over a pager with a single page, a
 * DynamicListFragment, plus a button that opens the screen for releasing a new dynamic.
 * onCreateView inflates the layout, finds the views and attaches the click listener, then builds
 * the pager and links the tabs to it.
 */
package com.caltebex.sns.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.ui.UserInfo.ReleaseDynamicsActivity;
import com.caltebex.sns.ui.widget.MyViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class DynamicFragment extends Fragment {

    public static final String TAG = "SNS---DynamicHome";

    private TabLayout tabLayout;
    private ViewPager vpViewpager;
    /**
     * Both arrays have one slot and are filled by position in initTabAndPage, so title 0 labels
     * fragment 0. Adding a page means growing both arrays together.
     */
    private Fragment[] mFragmentArrays = new Fragment[1];
    private String[] mTabTitles = new String[1];
    private ArrayList<Fragment> fragmentList;
    private LinearLayout llReleaseDynamic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dynamic, container, false);
        initView(rootView);
        initTabAndPage();
        return rootView;
    }

    private void initView(View view) {
        llReleaseDynamic = view.findViewById(R.id.ll_release_dynamic);
        tabLayout = view.findViewById(R.id.tab_layout);
        vpViewpager = view.findViewById(R.id.vp_viewpager);
        // The listener is attached only after the button has been found, because addListener
        // dereferences llReleaseDynamic.
        addListener();
    }

    private void initTabAndPage() {
        mTabTitles[0] = "同城";
        // The no-argument factory leaves DynamicListFragment's static type unchanged, so which
        // feed this page shows depends on that shared value.
        mFragmentArrays[0] = DynamicListFragment.newInstance();

        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getChildFragmentManager(), mFragmentArrays, mTabTitles);
        vpViewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(vpViewpager);
    }

    private void addListener() {
        llReleaseDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                startActivity(new Intent(getActivity(), ReleaseDynamicsActivity.class));
            }
        });
    }
}
