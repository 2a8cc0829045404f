/*
 * Lists the user's close friends fetched from the server and shows an empty view when there are
 * none. onCreate binds the views, connects CloseFriendsAdapter to a list this screen owns, and
 * loads once. onRestart loads again whenever the screen comes back after being stopped.
 */
package com.caltebex.sns.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.CloseFriendBean;
import com.caltebex.sns.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CloseFriendsActivity extends BaseActivity {

    @BindView(R.id.rv_list)
     RecyclerView rvList;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    private List<CloseFriendBean.ListEntity> list;
    private CloseFriendsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_friend);
        // Must follow setContentView so the bound fields can find their views.
        ButterKnife.bind(this);
        initTitle("亲密好友");

        list = new ArrayList<>();
        adapter = new CloseFriendsAdapter(this, list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);

        initData();
    }

    private void initData() {
        // The request is built with the current time in milliseconds as its argument.
        Call call = SnsRepository.getInstance().getUserListService().findMyList(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<CloseFriendBean>() {
            @Override
            public void onSuccess(CloseFriendBean data) {
                // A non-empty result replaces the whole list. A non-null empty one clears it and
                // shows the empty view. Null data leaves the screen as it was.
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    list.clear();
                    ll_empty.setVisibility(View.GONE);
                    rvList.setVisibility(View.VISIBLE);
                    list.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                } else if (data != null) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    rvList.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }
}
