/*
 * Shows a vertical list of users fetched from the user-list service's fate list, with an
 * empty-state view when the server returns nothing. onCreate binds the views, initData wires one
 * shared list into FastPeopleAdapter, and getList then fills that list. onRestart repeats the
 * fetch each time the screen returns to the foreground.
 */
package com.caltebex.sns.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.FastPeopleBean;
import com.caltebex.sns.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FastPeopleActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Shared by reference with the adapter, so clearing and refilling it and then calling
     * notifyDataSetChanged is what updates the rows.
     */
    private List<FastPeopleBean> list;
    private FastPeopleAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_people);
        ButterKnife.bind(this);
        initTitle("有缘人");
        // Must run before getList, because the success callback writes into list and adapter.
        initData();
        getList();
    }

    private void initData() {
        list = new ArrayList<>();
        adapter = new FastPeopleAdapter(this, list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
    }


    private void getList() {
        // The current time in milliseconds is sent as the request argument.
        Call<ApiBean<List<FastPeopleBean>>> call = SnsRepository.getInstance().getUserListService().getFateList(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<FastPeopleBean>>() {
            @Override
            public void onSuccess(List<FastPeopleBean> data) {
                // A non-null, non-empty response replaces the rows and hides the empty view.
                if (data != null && data.size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                    list.clear();
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    // Rows already held in list are cleared and the empty view is made visible.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches so the rows reflect any change made while another screen was in front.
        getList();
    }
}
