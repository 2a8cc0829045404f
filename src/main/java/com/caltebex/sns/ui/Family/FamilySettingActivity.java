/*
 * Runs the family settings screen: it loads the family's name, crest image and declaration, the
 * current user's role in the family, and the list of report categories, then shows rows and
 * enables actions according to that role. The family id and chat group id arrive as intent extras,
 * and every request and every screen launched from here is keyed by that family id. The role flags
 * isBoss, canAudit and isModifyDesc are set only by the role response, so until it arrives they
 * keep their false defaults. Changing the crest chains the picker, the cropper, an upload token
 * request, a storage upload and an attribute update, then reloads the family info.
 */
package com.caltebex.sns.ui.Family;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.FamilyInfoBean;
import com.caltebex.sns.data.http.model.KodoUploadToken;
import com.caltebex.sns.data.http.model.ReportTypeBean;
import com.caltebex.sns.data.http.model.UserInFamilyInfoBean;
import com.caltebex.sns.data.kodo.KodoUploadUtils;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.InputDialog;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.OptionListDialog;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.google.gson.Gson;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.soundcloud.android.crop.Crop;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class FamilySettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.iv_family_head)
    ImageView ivFamilyHead;
    @BindView(R.id.ll_audit)
    LinearLayout llAudit;
    @BindView(R.id.tv_audit_num)
    TextView tvAuditNum;
    @BindView(R.id.ll_family_desc)
    LinearLayout llFamilyDesc;
    @BindView(R.id.ll_family_head)
    LinearLayout llFamilyHead;
    @BindView(R.id.ll_family_nickname)
    LinearLayout llFamilyNickname;
    @BindView(R.id.ll_family_join_condition)
    LinearLayout llFamilyJoinCondition;
    @BindView(R.id.s_dont_disturb)
    Switch sDontDisturb;
    @BindView(R.id.ll_report)
    LinearLayout llReport;
    @BindView(R.id.ll_dissolve_the_family)
    LinearLayout llDissolveTheFamily;
    @BindView(R.id.tv_exit_family)
    TextView tvExitFamily;
    /**
     * Holds the most recent rename request. Each confirmed rename in FamilyName replaces it.
     */
    private Call<ApiBean<Boolean>> call;
    /**
     * Raw role code from the server. Only the values 99, 88 and 10 change anything on this screen.
     */
    private int role;
    /**
     * Family id from the intent, or 0 when the extra is absent. It is used as the key for every
     * family request.
     */
    private int fid;
    /**
     * True only when the role is 99. It decides whether the crest can be changed and whether the
     * exit row dissolves the family or quits it.
     */
    public boolean isBoss = false;
    private final String TAG = "SNS--FamilySettingActivity";
    /**
     * Set when the role is 99 or 88. onRestart reads it to decide whether to refresh the pending
     * review count.
     */
    private boolean canAudit = false;
    /**
     * Storage key returned by a successful crest upload. ModifyHead sends it as the new imgUrl
     * attribute.
     */
    private String imgURL = "";
    /**
     * The name and id lists are kept index-aligned with each other. Each has one more entry than
     * reportTypeBeanList because of the appended cancel item.
     */
    private List<String> reportNameList = new ArrayList<>();
    private List<String> reportIdList = new ArrayList<>();
    private List<ReportTypeBean> reportTypeBeanList = new ArrayList<>();
    /**
     * Set when the role is 99, 88 or 10. It is passed to the description screen as its isModify
     * extra.
     */
    private boolean isModifyDesc;
    /**
     * Rong group conversation id. It is used only when clearing the chat history.
     */
    private String groupId;
    private String strName;
    /**
     * The last loaded name and declaration. They prefill the rename dialog and the description
     * screen, and both stay null until getFamilyInfo succeeds.
     */
    private String strContent;
    private boolean dontDisturb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_setting);
        ButterKnife.bind(this);
        initTitle("家族管理");
        fid = getIntent().getIntExtra("fid", 0);
        groupId = getIntent().getStringExtra("groupId");
        // The switch is given its stored state before the listener is attached. Otherwise this
        // setChecked would fire onCheckedChanged, which would write the flag again and show a
        // toast on every open.
        if (SnsRepository.getInstance().isFamilyDontDisturb()) {
            sDontDisturb.setChecked(true);
            dontDisturb = true;
        } else {
            sDontDisturb.setChecked(false);
            dontDisturb = false;
        }
        sDontDisturb.setOnCheckedChangeListener(this);
        // All three loads are started here. getAuditNum is left out because it only starts after
        // the role response confirms review rights.
        getReportType();
        getFamilyInfo();
        getMyPositon();
    }

    //获取举报类型
    private void getReportType() {
        Call<ApiBean<List<ReportTypeBean>>> call = SnsRepository.getInstance().getUserService().typeList(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, this, new HttpSuccessCallBack<List<ReportTypeBean>>() {
            @Override
            public void onSuccess(List<ReportTypeBean> data) {
                // All three lists are cleared first so that a repeated load cannot append
                // duplicates. The cancel entry is appended even when data is null, so the lists
                // always end with it. With three types, for example, the names hold four entries
                // and the ids end with "0".
                reportTypeBeanList.clear();
                reportNameList.clear();
                reportIdList.clear();
                if (data != null) {
                    reportTypeBeanList.addAll(data);
                    for (ReportTypeBean t : data) {
                        reportNameList.add(t.getName());
                        reportIdList.add(t.getId());
                    }
                }
                reportNameList.add("取消");
                reportIdList.add("0");
            }
        });
    }

    //获取家族信息
    private void getFamilyInfo() {
        Call<ApiBean<FamilyInfoBean>> familyInfo = SnsRepository.getInstance().getFamilyService().getFamilyInfo(fid);
        SnsRepository.getInstance().execute(familyInfo, new HttpSuccessCallBack<FamilyInfoBean>() {
            @Override
            public void onSuccess(FamilyInfoBean data) {
                // A null body leaves strName, strContent and the crest image unchanged.
                if (data == null) {
                    return;
                }
                data.getInfo().getGroupId();
                FamilyInfoBean.InfoEntity info = data.getInfo();
                strName = info.getName();
                // Loads the crest into the header image. After a crest or rename update, this
                // refresh replaces the locally previewed image with the server's copy.
                GlideUtils.load(FamilySettingActivity.this, info.getImgUrl(), ivFamilyHead);
                strContent = data.getInfo().getDeclare();
            }
        });
    }


    //获取身份
    private void getMyPositon() {
        int id = SnsRepository.getInstance().getId();
        Call<ApiBean<UserInFamilyInfoBean>> familyUserInfo = SnsRepository.getInstance().getFamilyService().getFamilyUserInfo(fid, id);
        SnsRepository.getInstance().execute(familyUserInfo, new HttpSuccessCallBack<UserInFamilyInfoBean>() {
            @Override
            public void onSuccess(UserInFamilyInfoBean data) {
                // Three independent checks on the role code. A role of 99 passes all three, 88
                // passes the last two, 10 passes only the last one, and any other value passes
                // none.
                role = data.getRole();
                if (role == 99) {
                    isBoss = true;
                    tvExitFamily.setText("解散家族");
                    llFamilyNickname.setVisibility(View.VISIBLE);
                } else {
                    isBoss = false;
                    tvExitFamily.setText("退出家族");
                }
                if (role == 99 || role == 88) {
                    canAudit = true;
                    llAudit.setVisibility(View.VISIBLE);
                    llFamilyJoinCondition.setVisibility(View.VISIBLE);
                    // The pending count is fetched only for roles that can review, so the badge
                    // stays untouched for everyone else.
                    getAuditNum();
                }
                if (role == 99 || role == 88 || role == 10) {
                    isModifyDesc = true;
                } else {
                    isModifyDesc = false;
                }
            }
        });
    }


    //获取待审核数量
    private void getAuditNum() {
        Call<ApiBean<Integer>> reviewNum = SnsRepository.getInstance().getFamilyService().getReviewNum(fid);
        SnsRepository.getInstance().execute(reviewNum, new HttpSuccessCallBack<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                // A positive count is shown as text, for example 3 becomes "3". Zero or a negative
                // value hides the badge.
                if (data > 0) {
                    tvAuditNum.setVisibility(View.VISIBLE);
                    tvAuditNum.setText(data + "");
                } else {
                    tvAuditNum.setVisibility(View.GONE);
                }

            }
        });
    }

    //审核界面
    public void Audit(View view) {
        Intent intent = new Intent(this, AuditListActivity.class);
        intent.putExtra("fid", fid);
        startActivity(intent);
    }


    /**
     * Opens the description screen with the cached declaration. The screen also receives the edit
     * right computed from the role.
     */
    public void FamilyDesc(View view) {
        Intent intent = new Intent(this, FamilySignatureActivity.class);
        intent.putExtra("fid", fid);
        intent.putExtra("content", strContent);
        intent.putExtra("isModify", isModifyDesc);
        startActivity(intent);
    }

    //家族图章
    public void FamilyHead(View view) {
        // Only a role of 99 may start the picker. Its result comes back to onActivityResult with
        // SELECT_REQUEST_CODE.
        if (isBoss) {
            PictureSelector
                    .create(this, PictureSelector.SELECT_REQUEST_CODE)
                    .selectPicture(false, 400, 400,1,1);
        } else {
            ToastUtils.showLong("权限不足,无法修改图章哦！");
        }
    }

    //修改家族名
    public void FamilyName(View view) {
        // The dialog is prefilled with the last loaded name. On success the info is reloaded, so
        // strName picks up the new value for the next edit.
        InputDialog inputDialog = new InputDialog(this, "修改家族名",strName);
        inputDialog.show();
        inputDialog.setHintText("请输入家族名");
        inputDialog.setCommitText("确认修改");
        inputDialog.setOnClick(new InputDialog.OnCommitResult() {
            @Override
            public void onClick(String content) {
                call = SnsRepository.getInstance().getFamilyService().modifyFamilyAttr(fid, "name", content);
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        ToastUtils.showLong("修改成功");
                        getFamilyInfo();
                    }
                });

            }
        });
    }


    //加群条件
    public void FamilyJoinCondition(View view) {
        Intent intent = new Intent(this, FamilyConditionActivity.class);
        intent.putExtra("fid", fid);
        startActivity(intent);
    }

    //举报
    public void Report(View view) {
        // The dialog shows reportNameList as it stands when tapped. If the types have not loaded
        // yet, the list is empty. If the server returned null, the list holds only the cancel
        // entry.
        OptionListDialog optionListDialog = new OptionListDialog(this, reportNameList);
        optionListDialog.show();
        optionListDialog.setOnItemClick(new OptionListDialog.OnItemClick() {
            @Override
            public void onClick(int position) {
                // the trailing "cancel" entry lies outside the report types
                if (position < reportTypeBeanList.size()) {
                    // Ids arrive as strings and are parsed to int for the report screen. The
                    // position indexes reportIdList, which lines up with reportNameList.
                    int id = Integer.parseInt(reportIdList.get(position));
                    Intent intent = new Intent(FamilySettingActivity.this, FamilyReportActivity.class);
                    intent.putExtra("fid", fid);
                    intent.putExtra("typeId", id);
                    startActivity(intent);
                }
            }
        });
    }


    public void ClearMessage(View view) {
        CommitDialog commitDialog = new CommitDialog(this, "清除聊天记录", "确定清除该群聊天记录？");
        commitDialog.setOnClick(new CommitDialog.OnCommitResult() {
            @Override
            public void onClick() {
                // Deletes the group conversation's messages through RongIM using the groupId
                // extra. Success and failure each only show a toast.
                RongIM.getInstance().deleteMessages(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        ToastUtils.showLong("清除成功");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        ToastUtils.showLong("清除失败");
                    }
                });
            }
        });
        commitDialog.show();
    }


    //解散或退出家族
    public void DissolveTheFamily(View view) {
        if (isBoss) {
            InputDialog inputDialog = new InputDialog(this, "温馨提示","");
            inputDialog.show();
            inputDialog.setHintText("请输入“我要解散家族”完成解散");
            inputDialog.setCommitText("我要解散");
            inputDialog.setOnClick(new InputDialog.OnCommitResult() {
                @Override
                public void onClick(String content) {
                    // Dissolving requires the typed text to match the confirmation phrase exactly.
                    // Any other input, including an extra space, only shows a reminder toast.
                    if (content.equals("我要解散家族")) {
                        DisFamily();
                    } else {
                        ToastUtils.showLong("请输入“我要解散家族”已完成解散");
                    }
                }
            });
        } else {
            // Roles other than 99 get a plain confirm dialog that quits the family instead.
            CommitDialog commitDialog = new CommitDialog(this, "温馨提示", "将要退出家族，考虑清楚了吗？");
            commitDialog.show();
            commitDialog.setCommitText("确认退出");
            commitDialog.setOnClick(new CommitDialog.OnCommitResult() {
                @Override
                public void onClick() {
                    Call<ApiBean<String>> call = SnsRepository.getInstance().getFamilyService().quitFamily(fid);
                    SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // The server's message is shown as the toast. The family info screen
                            // is closed if it is still open, and then this screen closes as well.
                            ToastUtils.showLong(data);
                            if (FamilyInfoActivity.activity != null) FamilyInfoActivity.activity.finish();
                            FamilySettingActivity.this.finish();
                        }
                    });
                }
            });
        }
    }


    /**
     * Sends the dissolve request. On success it shows the server's message and closes both
     * screens, the same way quitting does.
     */
    private void DisFamily() {
        Call<ApiBean<String>> call = SnsRepository.getInstance().getFamilyService().disFamily(fid);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showLong(data);
                if (FamilyInfoActivity.activity != null) FamilyInfoActivity.activity.finish();
                FamilySettingActivity.this.finish();
            }
        });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the family info each time the screen returns to the foreground. The pending
        // review count is also re-read, but only for roles that can review.
        getFamilyInfo();
        if (canAudit) {
            getAuditNum();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker branch tests only that data is non-null, not the result code. It crops the
        // chosen image into a square written to a fixed file named "cropped" in the cache
        // directory, so each new crop overwrites the previous one.
        if (requestCode == PictureSelector.SELECT_REQUEST_CODE && data != null) {
            PictureBean pictureBean = data.getParcelableExtra(PictureSelector.PICTURE_RESULT);
            Log.i(".....", "图片地址" + pictureBean.getUri());
            Log.i(".....", "图片地址" + pictureBean.getPath());
            Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
            Crop.of(pictureBean.getUri(), destination).asSquare().start(this);
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            KLog.i("图片uri路径", "" + Crop.getOutput(data));
            dismissLoading();
            UploadHead(data);

        } else {
            dismissLoading();
        }
    }

    private void UploadHead(Intent data) {
        KLog.i(TAG, "开始上传图片");
        // The cropped file path is read before the token request. The upload callback therefore
        // uses this path rather than reading the intent again.
        String finalSrcFileName = Crop.getOutput(data).getPath();
        Call<ApiBean<KodoUploadToken>> call = SnsRepository.getInstance().getKodoService().getUploadToken("family", "jpeg");
        SnsRepository.getInstance().execute(call, new HttpCallBack<KodoUploadToken>() {
            @Override
            public void onSuccess(KodoUploadToken uploadToken) {
                ToastUtils.showShort("上传图章中");
                if (data != null) {
                    // Shows the cropped image at once as a local preview, before the upload has
                    // finished.
                    ivFamilyHead.setImageURI(Crop.getOutput(data));
                }
                KodoUploadUtils.upload(uploadToken, finalSrcFileName, (key, info, res) -> {
                    // Only status 200 counts as success. The returned key then becomes imgURL and
                    // is written to the family as its new crest. Any other status logs the key and
                    // the response info as JSON, and toasts a failure.
                    if (200 == info.statusCode) {
                        imgURL = key;
                        KLog.i(TAG, "图章地址：" + imgURL);
                        ModifyHead();
                    } else {
                        KLog.i(TAG, "key:" + key + ",info:" + new Gson().toJson(info));
                        ToastUtils.showShort("上传失败");
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        KLog.i(TAG, "key=" + key + ",percent:" + percent);
                    }
                }, null));

            }

            @Override
            public void onError(int errCode, String message) {

            }
        });
    }

    private void ModifyHead() {
        // Writes the uploaded key as the family's imgUrl attribute. The info reload afterwards
        // refreshes the crest image from the server.
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getFamilyService().modifyFamilyAttr(fid, "imgUrl", imgURL);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                getFamilyInfo();
                ToastUtils.showLong("图章修改成功");
            }
        });
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Forwards the toggle to the app-log Tracker before handling it.
        Tracker.onCheckedChanged(buttonView, isChecked);
        if (isChecked) {
            // Only the stored flag in SnsRepository is changed here. The local dontDisturb field
            // is not updated.
            SnsRepository.getInstance().setFamilyDontDisturb(true);
            ToastUtils.showLong("已开启免打扰");
        } else {
            SnsRepository.getInstance().setFamilyDontDisturb(false);
            ToastUtils.showLong("已关闭免打扰");
        }
    }
}
