/*
 * Shows a summary of a finished call, passed in as a CallCommentEvent under the "even" extra: the
 * peer's avatar and name, the call length, and what the call consumed. It then lets the user rate
 * the call with tags, submit the rating, or report the peer. onCreate binds the views and reads
 * the event, then calls setData to fill the header and take the tag list. initTag must run after
 * setData because it reads that list. Tags with start 4 fill up to six praise checkboxes and tags
 * with start 0 fill up to six bad-review checkboxes, and checking a box in one group clears the
 * other group. On commit, the checked labels, a star value, and the follow and anonymous flags are
 * sent through the call service, and the screen closes on success.
 */
package com.caltebex.sns.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.CallCommentTag;
import com.caltebex.sns.event.CallCommentEvent;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.me.ReportUserActivity;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.data.http.model.ApiBean;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 显示定时器时长和消费的钻石和粉钻
 */
public class CallSettlementActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private final String TAG = "--CallSettlementActivity";
    @BindView(R.id.iv_head)
    ImageView ivHead; //通话对象头像
    @BindView(R.id.tv_nick_name)
    TextView tvNickName; //通话对象名字
    @BindView(R.id.tv_call_time)
    TextView tvCallLongTime; //通话时长
    @BindView(R.id.tv_diamond)
    TextView tvDiamond; //通话消耗的钻石和粉钻
    @BindView(R.id.cb_praise_label0)
    CheckBox cbPraiseLabel0;
    @BindView(R.id.cb_praise_label1)
    CheckBox cbPraiseLabel1;
    @BindView(R.id.cb_praise_label2)
    CheckBox cbPraiseLabel2;
    @BindView(R.id.cb_praise_label3)
    CheckBox cbPraiseLabel3;
    @BindView(R.id.cb_praise_label4)
    CheckBox cbPraiseLabel4;
    @BindView(R.id.cb_praise_label5)
    CheckBox cbPraiseLabel5;
    @BindView(R.id.cb_bad_review_label0)
    CheckBox cbBadReviewLabel0;
    @BindView(R.id.cb_bad_review_label1)
    CheckBox cbBadReviewLabel1;
    @BindView(R.id.cb_bad_review_label2)
    CheckBox cbBadReviewLabel2;
    @BindView(R.id.cb_bad_review_label3)
    CheckBox cbBadReviewLabel3;
    @BindView(R.id.cb_bad_review_label4)
    CheckBox cbBadReviewLabel4;
    @BindView(R.id.cb_bad_review_label5)
    CheckBox cbBadReviewLabel5;
    @BindView(R.id.bt_commit)
    Button btCommit;
    @BindView(R.id.bt_report_user)
    Button btReportUser;
    @BindView(R.id.cb_follow)
    CheckBox cbFollow; //是否关注对方
    @BindView(R.id.cb_anonymous)
    CheckBox cbAnonymous; //评价是否匿名
    /**
     * Tags delivered with the event. Each has a start value (only 0 and 4 are used here) and a
     * label.
     */
    private List<CallCommentTag> tagList;
    /**
     * Labels picked from tagList for each checkbox group, at most six per group to match the six
     * boxes.
     */
    private List<String> mBadReviewList;
    private List<String> mPraiseList;
    private CallCommentEvent event;
    /**
     * Prefix for the consumption line. setData appends to it, so setData must run only once per
     * instance.
     */
    private String strDiamond = "本次通话消耗：";
    private List<CheckBox> praiseCBList;
    private List<CheckBox> badReviewCBList;
    /**
     * Rebuilt on each commit from the checked boxes of both groups.
     */
    private List<String> checkTableList;
    /**
     * Both flags are sent as-is with the comment. onCheckedChanged updates them when the follow or
     * anonymous box changes, and until then these defaults are what gets submitted.
     */
    private int isFollow = 1; //1关注，0不关注
    private int isAnonymous = 0; //1匿名评价，0正常的评价

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_settlement);
        ButterKnife.bind(this);
        initTitle("通话评价");
        // The event is a precondition: setData, initTag and both buttons dereference it without a
        // null check.
        event = (CallCommentEvent) getIntent().getSerializableExtra("even");
        setData();
        initTag();
    }

    private void setData() {
        GlideUtils.loadRoundedCorner(this, event.getUserHeadImgUlr(), ivHead);
        tvNickName.setText(event.getUserNickName());
        // One second is added before formatting, so a recorded 59 becomes 60, which shows as
        // "01:00".
        tvCallLongTime.setText("通话时长：" + formatTime(event.getCallTime() + 1));
        KLog.i(TAG, "通话时长" + event.getCallTime() + ",免费时长" + event.getFreeCount() + ",钻石：" + event.getDiamond() + ",粉钻：" + event.getDiamond2());
        // Each part is appended only when its count is positive, so a call that used only free
        // time shows the prefix plus the free-time part alone.
        if (event.getFreeCount() > 0) {
            strDiamond += "免费时长 " + event.getFreeCount();
        }
        if (event.getDiamond() > 0) {
            strDiamond += "钻石 " + event.getDiamond();
        }

        if (event.getDiamond2() > 0) {
            strDiamond += "粉钻 " + event.getDiamond2();
        }

        tvDiamond.setText(strDiamond);
        tagList = event.getTagList();
    }


    /**
     * Formats a second count as minutes:seconds with two-digit zero padding. For example, 125
     * gives minute 2 ("02") and remainder 5 ("05"), so the result is "02:05". Minutes are not
     * capped, so 6000 gives "100:00".
     */
    private String formatTime(int second) {
        int minute = second / 60;
        String strMinute;
        String strSecond;
        if (minute == 0) {
            strMinute = "00";
        } else if (minute < 10) {
            strMinute = "0" + minute;
        } else {
            strMinute = "" + minute;
        }
        // When minute is 0 the input is already below 60, so skipping the remainder does not
        // change the result.
        if (minute > 0) {
            second = second % 60;
        }
        if (second == 0) {
            strSecond = "00";
        } else if (second < 10) {
            strSecond = "0" + second;
        } else {
            strSecond = "" + second;
        }
        return strMinute + ":" + strSecond;
    }


    /**
     * 标签
     */
    private void initTag() {
        cbFollow.setOnCheckedChangeListener(this);
        cbAnonymous.setOnCheckedChangeListener(this);
        checkTableList = new ArrayList<>();
        mPraiseList = new ArrayList<>();
        mBadReviewList = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            // Tags whose start is neither 0 nor 4 are ignored. Once a group holds six labels,
            // further tags for that group are dropped in list order.
            if (tagList.get(i).getStart() == 0 && mBadReviewList.size() < 6) {
                mBadReviewList.add(tagList.get(i).getTag());
            }

            if (tagList.get(i).getStart() == 4 && mPraiseList.size() < 6) {
                mPraiseList.add(tagList.get(i).getTag());
            }
        }

        for (int i = 0; i < tagList.size(); i++) {
            KLog.i(TAG, "标签：" + tagList.get(i));
        }

        //好评
        praiseCBList = new ArrayList<>();
        praiseCBList.add(cbPraiseLabel0);
        praiseCBList.add(cbPraiseLabel1);
        praiseCBList.add(cbPraiseLabel2);
        praiseCBList.add(cbPraiseLabel3);
        praiseCBList.add(cbPraiseLabel4);
        praiseCBList.add(cbPraiseLabel5);
        // Only as many boxes as there are labels get text and a listener. Any remaining boxes keep
        // their layout text.
        for (int i = 0; i < mPraiseList.size(); i++) {
            praiseCBList.get(i).setText(mPraiseList.get(i));
            praiseCBList.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Tracker.onCheckedChanged(buttonView, isChecked);
                    // Any change to a praise box unchecks every bad-review box. The loop runs to
                    // the praise list's size, which equals the six bad-review boxes.
                    // badReviewCBList is only built further down, but it exists before any user
                    // check can fire this listener.
                    for (int j = 0; j < praiseCBList.size(); j++) {
                        badReviewCBList.get(j).setChecked(false);
                    }
                    // Unchecking a checked bad-review box fires its own listener, which unchecks
                    // every praise box, this one included. This line puts this box back to the
                    // state the user chose.
                    buttonView.setChecked(isChecked);
                }
            });
        }

        //差评
        badReviewCBList = new ArrayList<>();
        badReviewCBList.add(cbBadReviewLabel0);
        badReviewCBList.add(cbBadReviewLabel1);
        badReviewCBList.add(cbBadReviewLabel2);
        badReviewCBList.add(cbBadReviewLabel3);
        badReviewCBList.add(cbBadReviewLabel4);
        badReviewCBList.add(cbBadReviewLabel5);
        for (int i = 0; i < mBadReviewList.size(); i++) {
            badReviewCBList.get(i).setText(mBadReviewList.get(i));
            badReviewCBList.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Tracker.onCheckedChanged(buttonView, isChecked);
                    for (int j = 0; j < praiseCBList.size(); j++) {
                        praiseCBList.get(j).setChecked(false);
                    }
                    // Same restore as in the praise listener: clearing the praise boxes may have
                    // unchecked this box through their listeners.
                    buttonView.setChecked(isChecked);
                }
            });
        }
    }

    /**
     * Shared by cbFollow and cbAnonymous, which are told apart by their label. Any box whose text
     * is not "关注对方" is treated as the anonymous box.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Tracker.onCheckedChanged(buttonView, isChecked);
        if (isChecked) {//选中
            if (buttonView.getText().equals("关注对方")) {
                isFollow = 1;
            } else {
                isAnonymous = 1;
            }
        } else {
            if (buttonView.getText().equals("关注对方")) {
                isFollow = 0;
            } else {
                isAnonymous = 0;
            }
        }
    }


    @OnClick({R.id.bt_commit, R.id.bt_report_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_commit:
                // Cleared first so that pressing commit again after a failed submit does not
                // accumulate duplicate labels.
                checkTableList.clear();
                // Star value: a checked praise box sets it to 4, but the bad-review loop runs
                // second, so any checked bad-review box leaves it at 0. With only praise boxes
                // checked, for example two of them, it ends at 4.
                int start = 0;
                for (int i = 0; i < praiseCBList.size(); i++) {
                    if (praiseCBList.get(i).isChecked()) {
                        checkTableList.add(praiseCBList.get(i).getText().toString());
                        start = 4;
                    }
                }
                for (int i = 0; i < badReviewCBList.size(); i++) {
                    if (badReviewCBList.get(i).isChecked()) {
                        checkTableList.add(badReviewCBList.get(i).getText().toString());
                        start = 0;
                    }
                }
                // Labels are joined with a trailing comma, so two checked labels A and B give
                // "A,B,".
                String tags = "";
                for (int i = 0; i < checkTableList.size(); i++) {
                    tags += checkTableList.get(i) + ",";
                }

                // Tested after the tags string is built, so no request is sent while nothing is
                // selected.
                if (checkTableList.size() <= 0) {
                    ToastUtils.showLong("请先选择评价");
                    return;
                }

                KLog.i(TAG, "通话ID：" + event.getCallId() + ",星星：" + start + ",标签：" + tags + ",是否关注：" + isFollow + ",是否匿名" + isAnonymous);
                Call<ApiBean<Object>> call = SnsRepository.getInstance().getCallService().callComment(event.getCallId(), start, tags, isFollow, isAnonymous);
                SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        KLog.i(LogTag.COMMON, "success");
                        ToastUtils.showShort("提交评价成功");
                        // The screen closes only on success. On error it stays open so the user
                        // can submit again.
                        finish();
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        KLog.i(LogTag.COMMON, errCode + "," + message);
                        ToastUtils.showShort("提交评论失败");
                    }
                });

                break;
            case R.id.bt_report_user:
                // The report screen receives the peer's uid, type 1 and the call id taken from the
                // event.
                Intent intent = new Intent(this, ReportUserActivity.class);
                intent.putExtra("uid", event.getUid());
                intent.putExtra("type", 1);
                intent.putExtra("callId", event.getCallId());
                KLog.i(TAG, "举报userID:" + event.getUid());
                startActivity(intent);
                break;
        }
    }
}
