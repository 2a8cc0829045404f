/*
 * Shows one family's profile, chosen by the "fid" intent extra, and routes the user's actions on
 * it. onCreate binds the views, then starts two independent requests: initData loads the family
 * info and getIntegral loads the balance, and each SnsRepository callback writes straight into the
 * bound views. The join flag in the family info decides which action bar appears, what the
 * operation button opens, and whether report types are fetched. groupId, familyName and the first
 * member's uid are cached from that response for the click handlers, so until it arrives those
 * handlers see null, "" and 0.
 */
package com.caltebex.sns.ui.Family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.CanJoinFamilyBean;
import com.caltebex.sns.data.http.model.FamilyInfoBean;
import com.caltebex.sns.data.http.model.FamilyIntegralBean;
import com.caltebex.sns.data.http.model.ReportTypeBean;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.OptionListDialog;
import com.caltebex.sns.ui.utils.GlideUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class FamilyInfoActivity extends BaseActivity {
    private final String TAG = "SNS--FamilyInfoActivity";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_family_id)
    TextView tvFamilyId;
    @BindView(R.id.iv_family_head)
    ImageView ivFamilyHead;
    @BindView(R.id.ll_my_integral)
    LinearLayout llMyIntegral;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_family_desc)
    TextView tvFamilyDesc;
    @BindView(R.id.tv_look_detail_Content)
    TextView tvLookDetailContent;
    @BindView(R.id.ll_desc)
    LinearLayout llDesc;
    @BindView(R.id.pb_exp)
    ProgressBar pbExp;
    @BindView(R.id.tv_week_prestige)
    TextView tvWeekPrestige;
    @BindView(R.id.tv_all_prestige)
    TextView tvAllPrestige;
    @BindView(R.id.iv_patriarch_head)
    ImageView ivPatriarchHead;
    @BindView(R.id.tv_patriarch_name)
    TextView tvPatriarchName;
    @BindView(R.id.iv_patriarch_sex)
    ImageView ivPatriarchSex;
    @BindView(R.id.tv_patriarch_age)
    TextView tvPatriarchAge;
    @BindView(R.id.ll_sex_and_age)
    LinearLayout llSexAndAge;
    @BindView(R.id.tv_family_position)
    TextView tvFamilyPosition;
    @BindView(R.id.cl_look_user)
    ConstraintLayout clLookUser;
    @BindView(R.id.tv_family_num)
    TextView tvFamilyNum;
    @BindView(R.id.ll_user_list)
    LinearLayout llUserList;
    @BindView(R.id.ll_join_bar)
    LinearLayout ll_join_bar;
    @BindView(R.id.ll_not_join_bar)
    LinearLayout ll_not_join_bar;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.tv_now_level)
    TextView tvNowLevel;
    @BindView(R.id.tv_next_level)
    TextView tvNextLevel;
    @BindView(R.id.tv_upgrade_progress)
    TextView tvUpgradeProgress;

    /**
     * Read from the launch intent (0 when the extra is missing) and passed on to the settings,
     * report, chat, join and member-list screens.
     */
    private int fid;
    private String groupId;
    /**
     * Starts as true and is replaced by the info response, so a tap on the operation button before
     * then opens the settings screen.
     */
    private boolean isJoinFamily = true;
    private String familyName = "";
    /**
     * Uid of the first listed member. It stays 0 until the info loads, or if the member list is
     * empty, and LookUserInfo reads it.
     */
    private int patriarchhUid;

    /**
     * Members copied from the latest info response; addUserListView shows at most the first five.
     */
    private List<FamilyInfoBean.UsersEntity> userBeanList = new ArrayList<>();

    /**
     * Parallel to reportTypeBeanList: index i names type i, and one extra entry is appended at the
     * end. With 3 types this list has 4 entries.
     */
    private List<String> reportNameList = new ArrayList<>();
    private List<ReportTypeBean> reportTypeBeanList = new ArrayList<>();
    /**
     * Refers to the most recently created instance. onDestroy clears it only if it still refers to
     * the instance being destroyed, so a newer instance stays registered.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_info);
        // Must run before initData and getIntegral, because their callbacks write into the bound
        // fields.
        ButterKnife.bind(this);
        activity = this;
        isNotTitle(true);
        initData();
        getIntegral();
    }

    private void getIntegral() {
        // Sends the current time in milliseconds as the request argument, so each call carries a
        // new value.
        Call call = SnsRepository.getInstance().getFamilyService().queryIntegral(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<FamilyIntegralBean>() {
            @Override
            public void onSuccess(FamilyIntegralBean data) {
                // Concatenating with "" makes a String. Passing an int to setText would instead be
                // read as a string resource id.
                tvIntegral.setText("" + data.getBalance());
            }
        });
    }


    private void initData() {
        // fid is set before the request goes out, so later handlers can use it even if the
        // response never comes.
        fid = getIntent().getIntExtra("fid", 0);
        Call familyInfo = SnsRepository.getInstance().getFamilyService().getFamilyInfo(fid);
        SnsRepository.getInstance().execute(familyInfo, new HttpSuccessCallBack<FamilyInfoBean>() {
            @Override
            public void onSuccess(FamilyInfoBean data) {
                if (data == null) return;
                isJoinFamily = data.isIsJoin();
                KLog.i(TAG,isJoinFamily + "");
                // Runs before groupId and the other cached fields are filled in.
                isJoin();
                groupId = data.getInfo().getGroupId();
                FamilyInfoBean.InfoEntity info = data.getInfo();
                tvWeekPrestige.setText("\u7b2c" + data.getWeekRank() + "\u540d");
                tvAllPrestige.setText("\u7b2c" + data.getTotalRank() + "\u540d");
                familyName = info.getName();
                tvTitle.setText(familyName);
                tvFamilyId.setText("\u5bb6\u65cfID\uff1a" + fid);
                GlideUtils.loadRoundedCorner(FamilyInfoActivity.this, info.getImgUrl(),
                        ivFamilyHead);

                GlideUtils.load(FamilyInfoActivity.this, info.getImgUrl(), ivBg);

                tvFamilyDesc.setText(info.getDeclare());
                int grade = info.getGrade();
                tvNowLevel.setText("LV." + grade);
                // The next level is just grade + 1. For grade 3 the labels are LV.3 and LV.4.
                tvNextLevel.setText("LV." + (grade + 1));

                int totalPrestige = data.getTotalPrestige();
                int endCondit = info.getEndCondit();
                // With totalPrestige 120 and endCondit 500, the label reads "120/500" and the bar
                // is filled to 24%.
                tvUpgradeProgress.setText(totalPrestige + "/" + endCondit);

                // The max is set before the progress because ProgressBar clamps progress to the
                // current max. With the default max of 100, a progress of 120 would be stored as
                // 100.
                pbExp.setMax(endCondit);
                pbExp.setProgress(totalPrestige);

                tvFamilyNum.setText("\u5bb6\u65cf\u6210\u5458(" + info.getUserNum() + ")");

                List<FamilyInfoBean.UsersEntity> users = data.getUsers();
                if (users != null && users.size() > 0) {
                    // the first user is the patriarch
                    GlideUtils.loadRoundedCorner(FamilyInfoActivity.this,
                            users.get(0).getHeadImgUrl(), ivPatriarchHead);
                    tvPatriarchName.setText(users.get(0).getNickName());
                    tvPatriarchAge.setText(users.get(0).getAge() + "");

                    // Sex 2 gets the woman drawables; any other value, including 0, gets the man
                    // drawables.
                    if (users.get(0).getSex() == 2) {
                        llSexAndAge.setBackgroundResource(R.drawable.bg_woman);
                        ivPatriarchSex.setImageResource(R.drawable.ic_sex_woman);
                    } else {
                        llSexAndAge.setBackgroundResource(R.drawable.bg_man);
                        ivPatriarchSex.setImageResource(R.drawable.ic_sex_man);
                    }
                    patriarchhUid = users.get(0).getUid();
                }

                // The list is cleared and then refilled. A null member list leaves it empty, so
                // all five slots are shown invisible.
                userBeanList.clear();
                if (users != null) {
                    userBeanList.addAll(users);
                }
                addUserListView();
            }
        });
    }


    /**
     * Makes one of the two bars visible. Non-members also get the report types loaded here, so the
     * report dialog in Operation has entries to show.
     */
    private void isJoin() {
        if (isJoinFamily) {
            ll_join_bar.setVisibility(View.VISIBLE);
            tvOperation.setText("\u8bbe\u7f6e");
        } else {
            ll_not_join_bar.setVisibility(View.VISIBLE);
            tvOperation.setText("\u64cd\u4f5c");
            getReportType();
        }
    }

    private void getReportType() {
        Call call = SnsRepository.getInstance().getUserService().typeList(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, this, new HttpSuccessCallBack<List<ReportTypeBean>>() {
            @Override
            public void onSuccess(List<ReportTypeBean> data) {
                // Both lists are cleared together so their indexes stay aligned. A null response
                // leaves only the appended extra entry.
                reportTypeBeanList.clear();
                reportNameList.clear();
                if (data != null) {
                    reportTypeBeanList.addAll(data);
                    for (ReportTypeBean bean : data) {
                        reportNameList.add(bean.getName());
                    }
                }
                reportNameList.add("\u53d6\u6d88");
            }
        });
    }


    // Always adds five slots; slots without a member stay invisible to keep the spacing
    private void addUserListView() {
        // The slot count is fixed at 5 whatever the member count. With 3 members, slots 0–2 are
        // filled and slots 3–4 are hidden.
        for (int i = 0; i < 5; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The view is inflated without a parent, so no layout params are applied from the XML;
            // they are set on the next line.
            View view = LayoutInflater.from(this).inflate(R.layout.item_family_user, null, false);
            view.setLayoutParams(lp);
            LinearLayout llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
            ImageView ivUserHead = (ImageView) view.findViewById(R.id.iv_user_head);
            TextView tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            TextView tvFamilyPosition = (TextView) view.findViewById(R.id.tv_family_position);
            if (i < userBeanList.size()) {
                FamilyInfoBean.UsersEntity entity = userBeanList.get(i);
                // Kept in an effectively final local so the click listener can capture it.
                int uid = entity.getUid();
                GlideUtils.loadRoundedCorner(this, entity.getHeadImgUrl(), ivUserHead);
                tvUserName.setText(entity.getNickName());
                // role codes: 99, 88, 10, anything else is a plain member
                int role = entity.getRole();
                tvFamilyPosition.setText(role == 99 ? "\u65cf\u957f" : (role == 88 ? "\u526f\u65cf\u957f" : (role == 10 ? "\u957f\u8001" : "\u6210\u5458")));

                llRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tracker.onClick(view);
                        IntentUserInfo(uid);
                    }
                });
            } else {
                // INVISIBLE keeps the slot's space in the weighted row, which GONE would not.
                llRoot.setVisibility(View.INVISIBLE);
            }

            ((LinearLayout.LayoutParams) llRoot.getLayoutParams()).weight = 1;
            llUserList.addView(view);
        }
    }

    /**
     * Converts the numeric uid into the userId string that UserInfoActivity expects, then starts
     * that screen from the response callback.
     */
    private void IntentUserInfo(int uid) {
        Call call = SnsRepository.getInstance().getUserListService().uidToUserId(uid);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<String>() {
            @Override
            public void onSuccess(String userId) {
                Intent intent = new Intent();
                // Needed because the activity is started from the application context, and Android
                // requires FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("userId", userId);
                intent.setClass(FamilyInfoActivity.this, UserInfoActivity.class);
                SnsApplication.getContext().startActivity(intent);
            }
        });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only the balance when the user returns, for example from FamilyIntegralActivity.
        // The family info is not reloaded.
        getIntegral();
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    public void GetBack(View view) {
        finish();
    }

    /**
     * Members go to settings with fid and groupId. Non-members get a two-entry dialog, and its
     * first entry opens the list of report types.
     */
    public void Operation(View view) {
        if (isJoinFamily) {
            Intent intent = new Intent(this, FamilySettingActivity.class);
            intent.putExtra("fid", fid);
            intent.putExtra("groupId", groupId);
            startActivity(intent);
        } else {
            List<String> list = new ArrayList<>();
            list.add("\u4e3e\u62a5");
            list.add("\u53d6\u6d88");
            OptionListDialog dialog = new OptionListDialog(this, list);
            dialog.show();
            dialog.setOnItemClick(new OptionListDialog.OnItemClick() {
                @Override
                public void onClick(int position) {
                    // Only position 0 acts; any other position does nothing here.
                    if (position == 0) {
                        // Shows the lists filled by getReportType. Until that response arrives,
                        // both lists are empty.
                        OptionListDialog dialog = new OptionListDialog(FamilyInfoActivity.this, reportNameList);
                        dialog.show();
                        dialog.setOnItemClick(new OptionListDialog.OnItemClick() {
                            @Override
                            public void onClick(int p) {
                                // the last entry is the cancel option
                                if (p < reportTypeBeanList.size()) {
                                    Intent intent = new Intent(FamilyInfoActivity.this, FamilyReportActivity.class);
                                    intent.putExtra("fid", fid);
                                    // getId returns a String that is parsed to an int here. A
                                    // non-numeric id throws NumberFormatException.
                                    intent.putExtra("typeId", Integer.parseInt(reportTypeBeanList.get(p).getId()));
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public void MyIntegral(View view) {
        startActivity(new Intent(this, FamilyIntegralActivity.class));
    }

    public void LookAllContent(View view) {
        // Reads the text already shown in the view, so before the info loads the dialog shows
        // whatever that view currently holds.
        String desc = tvFamilyDesc.getText().toString();
        CommitDialog dialog = new CommitDialog(this, "\u5bb6\u65cf\u5ba3\u8a00", desc);
        dialog.show();
        // Called after show, so the cancel button is hidden on a dialog that is already on screen.
        dialog.isNotShowCancel(true);
    }


    public void Sign(View view) {
        ToastUtils.showLong("\u7b7e\u5230\u529f\u80fd\u6b63\u5728\u5f00\u53d1\u4e2d\uff0c\u5ba2\u5b98\u4e0d\u8981\u6025\u3002\u3002\u3002");
    }


    public void ChatRoom(View view) {
        Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
        // groupId is null until the family info response has arrived.
        String targetId = groupId;
        String title = familyName;
        Calendar calendar = Calendar.getInstance();
        // fid is passed as a String in the fourth argument, and familyName as the title.
        RongIM.getInstance().startConversationGroup(this, conversationType, targetId, fid + "", title);
    }

    public void Invitation(View view) {
        startActivity(new Intent(this,InvitationUserListActivity.class));
    }

    public void JoinFamily(View v) {
        // Sends the family id with an empty second argument.
        Call call = SnsRepository.getInstance().getFamilyService().applyJoin(fid,"");
        SnsRepository.getInstance().execute(call, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showLong(data);
            }

            @Override
            public void onError(int code, String msg) {
                // Error code 555 leads to a second request instead of a toast. Any other error
                // shows the server's message.
                if(code == 555){
                    // joining is refused: show the families that can be joined instead
                    Call call = SnsRepository.getInstance().getFamilyService().queryCanList(fid);
                    SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<CanJoinFamilyBean>() {
                        @Override
                        public void onSuccess(CanJoinFamilyBean data) {
                            if(data != null){
                                // getGroups().size() is evaluated for the log line, so it runs
                                // before the dialog is built.
                                KLog.i(TAG, "\u5185\u5bb9\uff1a"+data.getDesc() + "\u6570\u91cf\uff1a" +data.getGroups().size());
                                new JoinFamilyRemindDialog(FamilyInfoActivity.this,data).show();

                            }
                        }
                    });
                }else{
                    ToastUtils.showLong(msg);
                }
            }
        });
    }

    public void LookUserInfo(View view){
        // Opens the first member's profile, using uid 0 if the info has not loaded.
        IntentUserInfo(patriarchhUid);
    }

    public void MoreUserList(View view){
        Intent intent = new Intent(this,FamilyUserListActivity.class);
        // Passes only fid; the member list screen loads its own data for that family.
        intent.putExtra("fid",fid);
        startActivity(intent);
    }
}
