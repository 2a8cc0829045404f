/*
 * Post-call rating dialog: the user picks 1 to 5 stars, chooses up to three tags offered for that
 * star level, and submits them with follow and anonymous flags through CallService.callComment.
 * choiceStart is the hub: each star tap selects that star and all before it, sets the caption and
 * its colour, and rebuilds the tag grid in bgLabelContainer from tagList, three tags per row. The
 * submit listener reads this state back from the views themselves, taking the rating from the
 * highest selected star and the tags from the selected TextViews. onCreate also looks up the user
 * ID for uid asynchronously, so the report button can pass it to ReportUserActivity.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.CallCommentTag;
import com.caltebex.sns.data.http.service.CallService;
import com.caltebex.sns.event.CallCommentEvent;
import com.caltebex.sns.ui.me.ReportUserActivity;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import com.caltebex.sns.data.http.model.ApiBean;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class CallCommentDialog extends Dialog {

    /**
     * Caption per star index: choiceStart shows starContents[idx], so there must be exactly five
     * entries to match the five stars.
     */
    String[] starContents = new String[]{"很不愉快", "不满意", "满意", "很愉快", "非常完美"};

    Context context;
    LinearLayout starWidget;
    TextView tvStarContent;
    RelativeLayout bgLabelContainer;
    Button btnComment;
    Button bt_report_user;

    int callId;
    int uid;
    String userHeadImgUrl;
    String userNickName;
    /**
     * Set only in the uidToUserId success callback, and null before that.
     */
    String userID;

    List<CallCommentTag> tagList;
    CallCommentEvent event;

    /**
     * Values are stored as given. tagList is iterated in choiceStart, so it must be non-null by
     * the time a star is chosen.
     */
    public CallCommentDialog(Context context, int callId, int uid, String userHeadImgUlr, String userNickName, List<CallCommentTag> tagList) {
        super(context);
        this.context = context;
        this.callId = callId;
        this.uid = uid;
        this.userHeadImgUrl = userHeadImgUlr;
        this.userNickName = userNickName;
        this.tagList = tagList;
    }

    /**
     * Same setup as the other constructor, but every value is read from the event, which is also
     * kept in the event field.
     */
    public CallCommentDialog(Context context, CallCommentEvent event) {
        super(context);
        this.context = context;
        this.event = event;

        this.callId = event.getCallId();
        this.uid = event.getUid();
        this.userHeadImgUrl = event.getUserHeadImgUlr();
        this.userNickName = event.getUserNickName();
        this.tagList = event.getTagList();
    }

    /**
     * 提交评价点击监听
     */
    View.OnClickListener btnCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            try {
                // choiceStart selects stars 0..idx, so the last selected index found is the chosen
                // star. For example, three lit stars (0, 1, 2) leave start at 2, and the request
                // sends start + 1 = 3. With no star selected, start stays 0 and a rating of 1 is
                // sent.
                int start = 0;
                for (int i = 0; i < 5; i++) {
                    if (starWidget.getChildAt(i).isSelected()) {
                        start = i;
                    }
                }

                int childCount = bgLabelContainer.getChildCount();
                String tag = "";
                // Expects every child of bgLabelContainer to be a LinearLayout of TextViews, as
                // choiceStart builds it. Any other child type throws ClassCastException, which the
                // outer catch turns into a toast.
                for (int i = 0; i < bgLabelContainer.getChildCount(); i++) {
                    LinearLayout linearLayout = (LinearLayout) bgLabelContainer.getChildAt(i);
                    for (int j = 0; j < linearLayout.getChildCount(); j++) {
                        TextView textView = (TextView) linearLayout.getChildAt(j);
                        if (textView.isSelected()) {
                            // Joins the selected tag texts with commas and no trailing comma,
                            // giving "A" and then "A,B".
                            if (tag.length() > 0) {
                                tag += "," + textView.getText();
                            } else {
                                tag += textView.getText();
                            }
                        }
                    }
                }

                // With no tag selected, nothing is sent and the dialog stays open.
                if (tag.length() == 0) {
                    ToastUtils.showShort("请选择评价内容");
                    return;
                }

                CallService callService = SnsRepository.getInstance().getCallService();
                CheckBox cb_follow = findViewById(R.id.cb_follow);
                CheckBox cb_anonymous = findViewById(R.id.cb_anonymous);
                // Each checkbox goes to the server as 1 when checked and 0 otherwise.
                int follow = cb_follow.isChecked() ? 1 : 0;
                int anonymous = cb_anonymous.isChecked() ? 1 : 0;
                Call<ApiBean<Object>> call = callService.callComment(callId, start + 1, tag, follow, anonymous);
                // The dialog closes only on success; on error it stays open, so the user can
                // submit again.
                SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        KLog.i(LogTag.COMMON, "success");
                        ToastUtils.showShort("提交评论成功");
                        CallCommentDialog.this.dismiss();
                    }

                    @Override
                    public void onError(int code, String error) {
                        KLog.i(LogTag.COMMON, "" + code + "," + error);
                        ToastUtils.showShort("提交评论失败");
                    }
                });
            } catch (Exception e) {
                // Any exception thrown while gathering the values or building the request is shown
                // as a toast instead of propagating.
                ToastUtils.showShort("出错了:" + e.getMessage());
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_label);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
        FrameLayout userIcon = findViewById(R.id.user_icon);
        // Moves the avatar frame above its siblings, so overlapping views do not cover it.
        userIcon.bringToFront();
        ImageView portraitView = findViewById(R.id.portraitView);
        Glide.with(getContext()).load(userHeadImgUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(portraitView);

        starWidget = findViewById(R.id.star_widget);
        for (int i = 0; i < 5; i++) {
            // Copies the loop index into a per-iteration local, so each listener keeps its own
            // star index.
            int idx = i;
            ImageView star = (ImageView) starWidget.getChildAt(i);
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    choiceStart(idx);
                }
            });
        }

        bgLabelContainer = findViewById(R.id.bg_label_container);
        for (int i = 0; i < bgLabelContainer.getChildCount(); i++) {
            // These toggles apply only to the children the container already holds. choiceStart's
            // removeAllViews discards those children together with their listeners.
            bgLabelContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    if (v.isSelected()) {
                        v.setSelected(false);
                    } else {
                        v.setSelected(true);
                    }
                }
            });
        }

        // Assigned before the rating_5 click that follows, so the first choiceStart call can set
        // the caption; choiceStart skips the caption while this is null.
        tvStarContent = findViewById(R.id.star_content);

        btnComment = findViewById(R.id.btn_comment);
        btnComment.setOnClickListener(btnCommentClickListener);

        ((ImageView) findViewById(R.id.rating_5)).callOnClick();
        //获取用户ID
        Call<ApiBean<String>> userIdCall = SnsRepository.getInstance().getUserListService().uidToUserId(uid);
        // Only onSuccess is overridden here, and it stores the returned user ID for the report
        // button.
        SnsRepository.getInstance().execute(userIdCall, new HttpSuccessCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                userID = data;
            }
        });

        bt_report_user = findViewById(R.id.bt_report_user);
        bt_report_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Passes userID, uid, callId and type 1 to ReportUserActivity, then closes this
                // dialog.
                Intent intent = new Intent(context, ReportUserActivity.class);
                intent.putExtra("userId", userID);
                intent.putExtra("uid", uid);
                intent.putExtra("type", 1);
                intent.putExtra("callId", callId);
                context.startActivity(intent);
                dismiss();
            }
        });


    }

    /**
     * Applies a star choice, where idx is 0-based (0 means one star). Every call redraws all five
     * stars, the caption and the whole tag grid, so tag selections made earlier are lost when the
     * rating changes.
     */
    private void choiceStart(int idx) {
        for (int i = 0; i < 5; i++) {
            ImageView star = (ImageView) starWidget.getChildAt(i);
            // For one or two stars (idx 0 or 1), all five stars use bg_star_status2; higher
            // ratings use bg_star_status.
            if (idx < 2) {
                star.setImageResource(R.drawable.bg_star_status2);
            } else {
                star.setImageResource(R.drawable.bg_star_status);
            }
            // Selects stars 0..idx and clears the rest, which is what the submit listener relies
            // on to read the rating back. For example, idx 3 selects stars 0 to 3.
            if (i <= idx) {
                star.setSelected(true);
            } else {
                star.setSelected(false);
            }
        }
        String starContent = starContents[idx];
        if (tvStarContent != null) {
            tvStarContent.setText(starContent);
            if (idx < 2) {
                tvStarContent.setTextColor(Color.parseColor("#ff6B7994"));
            } else {
                tvStarContent.setTextColor(Color.parseColor("#ffffb51d"));
            }
        }

        if (bgLabelContainer != null) {
            bgLabelContainer.removeAllViews();

            List<CallCommentTag> tags = new ArrayList<>();
            for (int i = 0; i < tagList.size(); i++) {
                // A tag belongs to this rating when its getStart() equals the 0-based idx, so a
                // three-star choice (idx 2) shows the tags whose start is 2.
                if (tagList.get(i).getStart() == idx) {
                    tags.add(tagList.get(i));
                }
            }
            // 每行3个标签
            int rows = tags.size() % 3 == 0 ? tags.size() / 3 : tags.size() / 3 + 1;
            // The row count above is size / 3 rounded up: 7 tags give 7/3 + 1 = 3 rows, 6 give 2,
            // and none give 0, which leaves the container empty.
            LinearLayout lastLayout = null;
            for (int row = 0; row < rows; row++) {
                LinearLayout linearLayout = new LinearLayout(bgLabelContainer.getContext());
                int padding = dp2px(bgLabelContainer.getContext(), 5);
                linearLayout.setPadding(padding, padding, padding, padding);
                // Each row needs its own id, so the next row can be placed BELOW it.
                linearLayout.setId(View.generateViewId());
                bgLabelContainer.addView(linearLayout);
                // The params are read after addView, because adding the row to the RelativeLayout
                // is what gives it RelativeLayout.LayoutParams to cast and change.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                if (lastLayout != null) {
                    layoutParams.addRule(RelativeLayout.BELOW, lastLayout.getId());
                }
                lastLayout = linearLayout;
                int column = 0;
                for (; column < 3; column++) {
                    // Row-major position: row 1, column 2 is tag 5. The break ends the last row
                    // early, so with 7 tags row 2 holds only tag 6.
                    int index = column + row * 3;
                    if (index >= tags.size()) {
                        break;
                    }
                    TextView tv = new TextView(bgLabelContainer.getContext());
                    tv.setId(View.generateViewId());
                    tv.setBackground(ContextCompat.getDrawable(bgLabelContainer.getContext(), R.drawable.selector_tag_radius_13));
                    tv.setTextColor(Color.parseColor("#ff727e99"));
                    tv.setText(tags.get(index).getTag());
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    int paddingVertical = dp2px(bgLabelContainer.getContext(), 6);
                    int paddingHorizontal = dp2px(bgLabelContainer.getContext(), 10);
                    tv.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                    linearLayout.addView(tv);
                    // Same ordering as for the rows: the TextView has LinearLayout.LayoutParams
                    // only after it is added.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    int margin = dp2px(bgLabelContainer.getContext(), 5);
                    params.setMargins(margin, 0, margin, 0);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tracker.onClick(v);
                            // Any tag tap enables the submit button, including one that deselects
                            // a tag.
                            btnComment.setEnabled(true);
                            // Deselecting is always allowed; before selecting, the listener counts
                            // the selected tags across all rows.
                            if (v.isSelected()) {
                                v.setSelected(false);
                            } else {
                                int childCount = bgLabelContainer.getChildCount();
                                int selectCount = 0;
                                for (int i = 0; i < bgLabelContainer.getChildCount(); i++) {
                                    LinearLayout linearLayout = (LinearLayout) bgLabelContainer.getChildAt(i);
                                    for (int j = 0; j < linearLayout.getChildCount(); j++) {
                                        TextView textView = (TextView) linearLayout.getChildAt(j);
                                        if (textView.isSelected()) {
                                            selectCount += 1;
                                        }
                                    }
                                }
                                // 最多选择3个标签
                                if (selectCount >= 3) {
                                    // With three tags already selected the tap is ignored, which
                                    // caps the selection at three.
                                    return;
                                }
                                v.setSelected(true);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Converts dp to pixels using the display density and truncates toward zero. For example, 5 dp
     * at density 2.75 gives 13.75, returned as 13.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
