/*
 * Shows a ranked list of users who sent gifts to another user, and shows the current user's own
 * standing in a header row. The other user's numeric id comes from the intent extra "id". initView
 * binds the views, wires the submit button to a gift dialog for the string extra "uid", then calls
 * initMyData. initMyData fetches the current user's profile, renders it and calls initData at
 * once. It then fetches how much the current user has given to that id and calls initData again,
 * so the header is redrawn with that amount. initData loads the list into MyAdapter and compares
 * each sender id with the current user's id to pick the header text, badge and button style.
 */
package com.caltebex.sns.ui.UserInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.ShouHuList;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.gift.ShowGiftDialog;
import com.caltebex.sns.ui.utils.GlideUtils;

import io.rong.imlib.model.Conversation;

import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

public class DaemonListActivity extends BaseActivity {

    public static String TAG = "SNS---" + DaemonListActivity.class.getSimpleName();
    RecyclerView mRecyclerView;


    private MyAdapter myAdapter;
    RelativeLayout layoutNum;
    TextView tvNum, tvName, tvDesc, tvSubmit,tvRuleDesc;
    ImageView ivAngle, iv;
    /**
     * Copy of the "id" extra, written by initData only when that extra is nonzero.
     */
    int id;
    /**
     * Amount the current user has given to the viewed user. It stays 0 until the second request in
     * initMyData returns, so the first initData pass renders with 0.
     */
    int giveAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daemon_list);
        initTitle("守护榜");
        initView();
    }


    private void initView() {
        mRecyclerView = findViewById(R.id.rv_daemon_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        layoutNum = findViewById(R.id.layoutNum);
        tvNum = findViewById(R.id.tvNum);
        ivAngle = findViewById(R.id.ivAngle);
        iv = findViewById(R.id.iv);
        tvName = findViewById(R.id.tvName);
        tvDesc = findViewById(R.id.tvDesc);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvRuleDesc = findViewById(R.id.tvRuleDesc);
        tvRuleDesc.setText("礼物送出后需等待对方回消息才会接收，超过3小时会退还");

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The recipient is read from the string extra "uid" at click time. This is a
                // different extra from the int "id" used for the list requests.
                String uid = getIntent().getStringExtra("uid");
                ShowGiftDialog showGiftDialog = new ShowGiftDialog(DaemonListActivity.this, uid, Conversation.ConversationType.PRIVATE);
                showGiftDialog.show();
            }
        });
        initMyData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initMyData() {
        Call<ApiBean<UserInfo>> httpCall = SnsRepository.getInstance().getUserService().myUserInfoSimple(System.currentTimeMillis());
        SnsRepository.getInstance().execute(httpCall, new HttpSuccessCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                KLog.i(LogTag.COMMON + "获取到自身数据" + data.getNickName());
                // Rendering failures are logged and swallowed, so the amount request below still
                // runs.
                try {
                    tvName.setText(data.getNickName());
                    GlideUtils.load(DaemonListActivity.this, data.getHeadImgUrl(), iv);
                    initData(data);
                } catch (Exception e) {
                    KLog.e(TAG, e);
                }
              // The int extra defaults to 0, and unlike initData there is no zero check here, so
              // getGiveAmount is requested even then.
              int uid =  getIntent().getIntExtra("id", 0);
                // Keeps the profile for the nested callback, whose parameter data shadows the
                // outer one with the Integer result.
                final UserInfo myInfo = data;
                Call<ApiBean<Integer>> giveAmountCall = SnsRepository.getInstance().getUserService().getGiveAmount(uid);
                SnsRepository.getInstance().execute(giveAmountCall, new HttpSuccessCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        KLog.i(LogTag.COMMON, "给当前送过" + data + "钻");
                        // Assigned before the second initData call, because that call reads
                        // giveAmount when building the header text.
                        giveAmount = data;
                        // Second pass: the list is requested again and the header now shows the
                        // fetched amount instead of 0.
                        initData(myInfo);
                    }
                });
            }
        });
    }

    private void initData(final UserInfo myUserInfo) {
         // This local shadows the field; the field is only updated inside the nonzero branch.
         int id = getIntent().getIntExtra("id", 0);
        // With no id nothing is requested and only a log line is written, so the header keeps its
        // layout defaults.
        if(id!=0) {
            this.id = id;
            Call<ApiBean<List<ShouHuList>>> shouHuListCall = SnsRepository.getInstance().getUserService().getShouHuList(id);
            SnsRepository.getInstance().execute(shouHuListCall, new HttpSuccessCallBack<List<ShouHuList>>() {
                @Override
                public void onSuccess(List<ShouHuList> data) {
                    if (data.size() > 0) {
                        KLog.i(LogTag.COMMON, "有守护榜数据，刷新列表");
                        // A new adapter is built on every successful call, so the second initData
                        // pass replaces the first list rather than adding to it.
                        myAdapter = new MyAdapter(R.layout.item_daemon_list, data);
                        mRecyclerView.setAdapter(myAdapter);

                        //找到自己
                        int myPos = -1;
                        // There is no break, so if the current user's id appears more than once,
                        // myPos ends at the last match. For example, matches at 2 and 5 give myPos
                        // 5.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getFromUid()==myUserInfo.getId()) {
                                myPos = i;
                            }
                        }

                        // The first three positions get a ranking badge, a red button and the
                        // given amount. Only first place gets its own button text.
                        if (myPos != -1) {
                            switch (myPos) {
                                case 0:
                                    ivAngle.setVisibility(View.VISIBLE);
                                    ivAngle.setBackgroundResource(R.drawable.ranking_icon1);
                                    tvSubmit.setText("宠她");
                                    tvSubmit.setBackgroundResource(R.drawable.btn_withdraw_red);
                                    tvDesc.setText(giveAmount + "钻");
                                    KLog.i(LogTag.COMMON, "我是排行榜第一");
                                    break;
                                case 1:
                                    ivAngle.setVisibility(View.VISIBLE);
                                    ivAngle.setBackgroundResource(R.drawable.ranking_icon2);
                                    tvSubmit.setText("冲榜");
                                    tvSubmit.setBackgroundResource(R.drawable.btn_withdraw_red);
                                    tvDesc.setText(giveAmount + "钻");
                                    KLog.i(LogTag.COMMON, "我是排行榜第二");
                                    break;
                                case 2:
                                    ivAngle.setVisibility(View.VISIBLE);
                                    ivAngle.setBackgroundResource(R.drawable.ranking_icon3);
                                    tvSubmit.setText("冲榜");
                                    tvSubmit.setBackgroundResource(R.drawable.btn_withdraw_red);
                                    tvDesc.setText(giveAmount + "钻");
                                    KLog.i(LogTag.COMMON, "我是排行榜第三");
                                    break;
                                // From fourth place on, the rank is shown as text, e.g. myPos 4
                                // shows "第5". The badge visibility and the button background are
                                // left as they were.
                                default:
                                    tvSubmit.setText("冲榜");
                                    tvNum.setText("第" + (myPos + 1));
                                    tvDesc.setText(giveAmount + "钻");
                                    KLog.i(LogTag.COMMON, "我是排行榜第：" + (myPos + 1));
                                    break;
                            }
                        } else {
                            // When the user is not on the list, 9 or more entries show the gap to
                            // the last entry. Fewer than 9 entries with nothing given show the
                            // one-diamond text. Fewer than 9 entries with a nonzero amount leave
                            // tvDesc unchanged.
                            if (giveAmount == 0 && data.size() < 9) {
                                tvDesc.setText("1钻即可上榜");
                            } else if (data.size() >= 9) {
                                // The subtraction and addition run before the string
                                // concatenation. A last-entry total of 50 and a giveAmount of 20
                                // give 50 - 20 + 1 = 31, which is one more than the difference to
                                // that entry.
                                tvDesc.setText("还差" + (data.get(data.size() - 1).getTotalAmount() - giveAmount + 1 + "可上榜"));
                            }
                            tvNum.setText("未上榜");
                            tvSubmit.setText("上榜");
                            tvSubmit.setBackgroundResource(R.drawable.btn_withdraw_red);
                        }
                    } else {
                        // Empty list: only tvDesc changes and no adapter is set, so a list shown
                        // earlier stays on screen.
                        tvDesc.setText("1钻即可守护她");
                    }
                }
            });
        }else{
            KLog.i(LogTag.COMMON, "没有拿到用户ID");
        }
    }

    /**
     * Binds one ShouHuList entry per row, using the row's adapter position as its rank.
     */
    public class MyAdapter extends BaseQuickAdapter<ShouHuList, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<ShouHuList> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, ShouHuList item) {
            helper.setText(R.id.tvName, item.getFromNickName())
                    .setText(R.id.tvPrice, "" + item.getTotalAmount());
            // The rank text is cleared first because rows are recycled; without this, a top-three
            // row could keep a number set when the view was bound to a lower row.
            helper.setText(R.id.tv_ranking, "");
            switch (helper.getAdapterPosition()) {
                case 0:
                    helper.setBackgroundResource(R.id.tv_ranking, R.drawable.ranking_icon1);
                    break;
                case 1:
                    helper.setBackgroundResource(R.id.tv_ranking, R.drawable.ranking_icon2);
                    break;
                case 2:
                    helper.setBackgroundResource(R.id.tv_ranking, R.drawable.ranking_icon3);
                    break;
                // Ranks beyond three get the default background and their one-based number, e.g.
                // position 3 shows "4".
                default:
                    helper.setBackgroundResource(R.id.tv_ranking, R.drawable.rankingicon_default);
                    helper.setText(R.id.tv_ranking,"" + (helper.getAdapterPosition()+1));
                    break;
            }
            // The avatar is loaded with the activity as context, so this inner adapter is tied to
            // the activity instance.
            GlideUtils.load(DaemonListActivity.this, item.getFromHeadImgUrl(), (ImageView) helper.getView(R.id.img_consume_head));
        }
    }

}
