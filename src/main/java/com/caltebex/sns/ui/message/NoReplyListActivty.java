/*
 * Shows contacts with unanswered messages. onCreate sets the title, connects the RecyclerView to
 * an adapter that shares the list field, then fetches data, and onRestart fetches again when the
 * user comes back. Because the adapter holds the same list object, every fetch updates that list
 * in place instead of replacing it.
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
import com.caltebex.sns.data.http.model.NoReplyBean;
import com.caltebex.sns.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 未回复列表
 */
public class NoReplyListActivty extends BaseActivity {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    private List<NoReplyBean> list;
    private NoReplyListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_reply_list);
        ButterKnife.bind(this);

        initTitle("未回复列表");

        initRecyclerView();

        getData();

    }

    private void initRecyclerView() {
        list = new ArrayList<>();
        adapter = new NoReplyListAdapter(this, list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
    }

    //获取未回复列表
    private void getData() {
        // The current time in milliseconds is sent as the request argument on every load.
        Call featureData = SnsRepository.getInstance().getIMService().unanswered(System.currentTimeMillis());
        SnsRepository.getInstance().execute(featureData, new HttpSuccessCallBack<List<NoReplyBean>>() {
            @Override
            public void onSuccess(List<NoReplyBean> data) {
                // A non-empty result replaces the list contents and shows the RecyclerView. An
                // empty result clears the list and shows the empty view instead; the adapter is
                // not notified there, because the RecyclerView is hidden.
                if (data.size() > 0) {
                    list.clear();
                    ll_empty.setVisibility(View.GONE);
                    rvList.setVisibility(View.VISIBLE);
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    list.clear();
                    ll_empty.setVisibility(View.VISIBLE);
                    rvList.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getData();
    }
}
