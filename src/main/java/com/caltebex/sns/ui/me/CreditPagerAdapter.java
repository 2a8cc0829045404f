/*
 * Pager adapter with exactly two pages built from the lists it is given: page 0 shows the score
 * history in a RecyclerView, and page 1 fills four fixed rule slots. Each page's view is itself
 * the key returned from instantiateItem, which is why isViewFromObject compares by identity and
 * destroyItem casts the key back to a View. The lists are held by reference, so changes made by
 * the caller show up the next time a page is built.
 */
package com.caltebex.sns.ui.me;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONObject;
import com.caltebex.sns.R;

import java.util.List;

public class CreditPagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    List<JSONObject> list;
    List<JSONObject> rules;

    /**
     * Adapter of the most recently built history page; it is set only in instantiateItem for
     * position 0.
     */
    CreditScoreAdapter creditScoreAdapter;


    public CreditPagerAdapter(Context context, List<JSONObject> list, List<JSONObject> rules) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.rules = rules;
    }

    /**
     * ViewPager 的页数
     */
    @Override
    public int getCount() {
        // Fixed count: position 0 is the history page, and every other position is treated as the
        // rules page.
        return 2;
    }

    /**
     * 判断view和Object是否为同一个对象
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same split as instantiateItem: 1 is rules, anything else is history.
        if (position == 1) {
            return "规则介绍";
        }
        return "加减分记录";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (position == 1) {
            view = inflater.inflate(R.layout.item_vp_rules, container, false);

            TextView tvName1 = (TextView) view.findViewById(R.id.tv_item_title1);
            TextView tvName2 = (TextView) view.findViewById(R.id.tv_item_title2);
            TextView tvName3 = (TextView) view.findViewById(R.id.tv_item_title3);
            TextView tvName4 = (TextView) view.findViewById(R.id.tv_item_title4);

            TextView tvScoreInterval1 = (TextView) view.findViewById(R.id.tv_score_interval1);
            TextView tvScoreInterval2 = (TextView) view.findViewById(R.id.tv_score_interval2);
            TextView tvScoreInterval3 = (TextView) view.findViewById(R.id.tv_score_interval3);
            TextView tvScoreInterval4 = (TextView) view.findViewById(R.id.tv_score_interval4);

            TextView tvDesc1 = (TextView) view.findViewById(R.id.tv_desc1);
            TextView tvDesc2 = (TextView) view.findViewById(R.id.tv_desc2);
            TextView tvDesc3 = (TextView) view.findViewById(R.id.tv_desc3);
            TextView tvDesc4 = (TextView) view.findViewById(R.id.tv_desc4);
            /**
             * 规则介绍
             */
            Log.d(CreditActivity.TAG, "instantiateItem: rules:" + rules);
            // Rules fill the slots in order. With three rules the fourth slot keeps its layout
            // text, and rules beyond the fourth are not shown.
            if (rules != null && rules.size() > 0) {
                JSONObject rule = rules.get(0);
                tvName1.setText(rule.getString("title"));
                tvScoreInterval1.setText(rule.getString("scoreInterval"));
                tvDesc1.setText(rule.getString("desc"));
            }
            if (rules != null && rules.size() > 1) {
                JSONObject rule = rules.get(1);
                tvName2.setText(rule.getString("title"));
                tvScoreInterval2.setText(rule.getString("scoreInterval"));
                tvDesc2.setText(rule.getString("desc"));
            }
            if (rules != null && rules.size() > 2) {
                JSONObject rule = rules.get(2);
                tvName3.setText(rule.getString("title"));
                tvScoreInterval3.setText(rule.getString("scoreInterval"));
                tvDesc3.setText(rule.getString("desc"));
            }
            if (rules != null && rules.size() > 3) {
                JSONObject rule = rules.get(3);
                tvName4.setText(rule.getString("title"));
                tvScoreInterval4.setText(rule.getString("scoreInterval"));
                tvDesc4.setText(rule.getString("desc"));
            }

        } else {
            view = inflater.inflate(R.layout.item_vp_score_record, container, false);
            RecyclerView rvScoreRecord = (RecyclerView) view.findViewById(R.id.rv_score_record);
            // This layout manager refuses vertical scrolling, so the list cannot scroll on its
            // own.
            rvScoreRecord.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            /**
             * 加减分记录
             */
            creditScoreAdapter = new CreditScoreAdapter(context, list);
            rvScoreRecord.setAdapter(creditScoreAdapter);
        }
        // The adapter adds the view to the container itself, as PagerAdapter leaves that step to
        // instantiateItem.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view, so removing it undoes the addView in instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Also refreshes the history list. This requires the history page to have been built,
        // otherwise creditScoreAdapter is still null.
        creditScoreAdapter.notifyDataSetChanged();
    }
}
