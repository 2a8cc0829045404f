/*
 * Turns a server-supplied action name and parameter string into in-app navigation or a side
 * effect. Most actions start an activity, some show a dialog, and a few first call the backend
 * through SnsRepository or the Rong IM and call SDK. The two shorter overloads feed the
 * six-argument one, which fills in an empty title and 1 for both recharge status flags; only the
 * recharge_by_id dialog reads those flags. Actions that need a numeric id parse param, and if
 * parsing fails they log the error and return. The blocking, family and chat actions finish inside
 * repository callbacks rather than inline, updating the static chat info in
 * SnsConversationFragment or starting the next step.
 */
package com.caltebex.sns.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.UserInfoSimpleCallback;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.MyFamilyInfoBean;
import com.caltebex.sns.data.http.model.UserInfoSimple;
import com.caltebex.sns.im.message.FamilyWelcomeMessage;
import com.caltebex.sns.ui.BaseFaceDetectionActivity;
import com.caltebex.sns.ui.Family.FamilyInfoActivity;
import com.caltebex.sns.ui.Family.FamilyMainActivity;
import com.caltebex.sns.ui.MainActivity;
import com.caltebex.sns.ui.UserInfo.MyDynamicsListActivity;
import com.caltebex.sns.ui.UserInfo.ReleaseDynamicsActivity;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.WebViewActivity;
import com.caltebex.sns.ui.im.SnsConversationFragment;
import com.caltebex.sns.ui.init.SMSAuthentication;
import com.caltebex.sns.ui.me.InviteRewardActivity;
import com.caltebex.sns.ui.me.MeAccountSecurityActivity;
import com.caltebex.sns.ui.me.MeCallManagerActivity;
import com.caltebex.sns.ui.me.MeEarnActivity;
import com.caltebex.sns.ui.me.MeEditActivity;
import com.caltebex.sns.ui.me.MePhotoActivity;
import com.caltebex.sns.ui.me.MeSetUpActivity;
import com.caltebex.sns.ui.me.ReportUserActivity;
import com.caltebex.sns.ui.me.VoiceSignatureActivity;
import com.caltebex.sns.ui.recharge.RechargeNewActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.InputDialog;
import com.caltebex.sns.ui.task.View.dialog.RechargeDialog;
import com.caltebex.sns.ui.task.View.dialog.task.TaskMainDialog;
import com.caltebex.sns.ui.utils.OpenQYServiceUtils;

import org.json.JSONObject;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class MessageActionUtil {
    /**
     * Log tag used by every KLog call in this class.
     */
    public static final String TAG = "SNS---MessageActionUtil";

    /**
     * Shortest form, with no title; it goes through the four-argument overload, so the recharge
     * flags end up as 1.
     */
    public static void MessageActionUtil(Context context, String action, String param) {
        MessageActionUtil(context, action, param, "");
    }

    public static void MessageActionUtil(Context context, String action, String param, String title) {
        MessageActionUtil(context, action, param, title, 1, 1);
    }

    /**
     * The switch compares action by string equality, so a null action throws NullPointerException
     * before any case runs. An unknown action reaches default and does nothing. The two int flags
     * are read only by the recharge_by_id case.
     */
    public static void MessageActionUtil(Context context, String action, final String param, final String title, int 微信充值状态, int 支付宝充值状态) {
        KLog.i(TAG, "action=" + action + ",param=" + param + ",title=" + title);
        Intent intent;
        switch (action) {
            // These five actions all just open the main screen; param and title are ignored.
            case "seduce_girl":
            case "text_chat":
            case "voice_call":
            case "video_call":
            case "attention":
                context.startActivity(new Intent(context, MainActivity.class));
                break;
            case "userInfo":
                // The null check comes first so the equals calls never see null. An empty param,
                // or one of the reserved ids online_notice, system or kefu, opens no profile at
                // all.
                if (param != null && !param.equals("") && !param.equals("online_notice") && !param.equals("system") &&!param.equals("kefu")) {
                    intent = new Intent(context, UserInfoActivity.class);
                    // The new-task flag lets the activity start from a context that is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("userId", param);
                    context.startActivity(intent);
                }
                break;
            case "task":
                TaskMainDialog taskMainDialog = new TaskMainDialog();
                taskMainDialog.BottomDialog(context);
                break;
            case "recharge"://充值
                context.startActivity(new Intent(context, RechargeNewActivity.class));
                break;
            case "go_chat"://过去提醒人聊天的跳转
                // The nickname for the user id in param is fetched first, and the conversation
                // opens only when that callback fires.
                SnsRepository.getInstance().getUserInfoSimple(param, new UserInfoSimpleCallback() {
                    @Override
                    public void onGotUserInfoSimple(UserInfoSimple userInfoSimple) {
                        // param serves as the target id of the private conversation, and the
                        // fetched nickname is passed as its title.
                        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, param, userInfoSimple.getNickName());
                    }
                });
                break;
            case "go_to_kefu"://打开客服
                OpenQYServiceUtils.getInstance().OpenQY("指令页面", context);
                break;
            case "open_url"://打开网页
                // WebViewActivity reads the url and title under these two keys; title is empty
                // when either shorter overload is used.
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("EXTRA_URL", param);
                intent.putExtra("EXTRA_TITLE", title);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "video":
                //判断是否真人认证
                long faceDetectTime = SnsRepository.getInstance().getFaceDetectTime();
                // Only when the user sex value is 2 and the stored face detection time is not on
                // the same day as now is the user sent to face detection, and return then exits
                // without placing the call. For example, a detection time from yesterday with sex
                // 2 opens BaseFaceDetectionActivity, while a time from earlier today lets the
                // video call start.
                if (!SnsRepository.isSameDay(System.currentTimeMillis(), faceDetectTime) && SnsRepository.getInstance().getUserSex() == 2) {//表示未进行真人认证
                    intent = new Intent(context, BaseFaceDetectionActivity.class);
                    intent.putExtra("userId", param);
                    context.startActivity(intent);
                    return;
                }
                // param is the peer user id for the call.
                RongCallKit.startSingleCall(context, param, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                break;
            case "voice"://语音通话
                // Voice calls skip the same-day face check that video calls go through.
                RongCallKit.startSingleCall(context, param, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                break;
            case "show_detail":
                try {
                    Integer.parseInt(param);
                } catch (Exception e) {
                    KLog.i(TAG, e);
                }
                break;
            case "user_black": {//拉黑
                // The braces give call its own scope, so user_unblack can declare a variable with
                // the same name.
                int id;
                try {
                    // A non-numeric param such as "abc" is logged and returns here, so no request
                    // is sent.
                    id = Integer.parseInt(param);
                } catch (Exception e) {
                    KLog.i(TAG, e);
                    return;
                }
                Call<ApiBean<Object>> call = SnsRepository.getInstance().getUserBlackService().black(id);
                SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        // chatInfo is a static field shared with the conversation screen. It is
                        // updated only when it is set, so an open chat shows the new block state:
                        // 1 here and 0 on unblock.
                        if (SnsConversationFragment.chatInfo != null) {
                            SnsConversationFragment.chatInfo.setIsBlack(1);
                        }
                        ToastUtils.showShort("已将对方拉黑");
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
                break;
            }
            case "user_unblack": {//解除拉黑
                int id1;
                try {
                    id1 = Integer.parseInt(param);
                } catch (Exception e) {
                    KLog.i(TAG, e);
                    return;
                }
                Call<ApiBean<Object>> call = SnsRepository.getInstance().getUserBlackService().unblack(id1);
                SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        // Reverses the flag set in user_black.
                        if (SnsConversationFragment.chatInfo != null) {
                            SnsConversationFragment.chatInfo.setIsBlack(0);
                        }
                        ToastUtils.showShort("已取消拉黑");
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
                break;
            }
            case "share"://分享页面
                intent = new Intent(context, InviteRewardActivity.class);
                context.startActivity(intent);
                break;
            case "photo"://个人相册页面
            case "upload_photos"://上传相册照片
                intent = new Intent(context, MePhotoActivity.class);
                context.startActivity(intent);
                break;
            case "setting"://设置页面
                intent = new Intent(context, MeSetUpActivity.class);
                context.startActivity(intent);
                break;
            case "dynamic"://个人动态
                intent = new Intent(context, MyDynamicsListActivity.class);
                context.startActivity(intent);
                break;
            case "publish_dynamic"://发布动态
                intent = new Intent(context, ReleaseDynamicsActivity.class);
                context.startActivity(intent);
                break;
            case "report"://举报
                intent = new Intent(context, ReportUserActivity.class);
                // The report screen opens with type and callId both 0, and param is not passed on.
                intent.putExtra("type", 0);
                intent.putExtra("callId", 0);
                context.startActivity(intent);
                break;
            case "perfect_info"://完善信息
            case "upload_avatar"://上传头像
            case "upload_nickname"://上传昵称
            case "userinfo_edit"://编辑个人信息(资料)
                // Four profile-related actions share the same edit screen.
                intent = new Intent(context, MeEditActivity.class);
                context.startActivity(intent);
                break;
            case "callManagement"://通话管理
                intent = new Intent(context, MeCallManagerActivity.class);
                context.startActivity(intent);
                break;
            case "authentication"://身份认证
            case "face_auth":
                intent = new Intent(context, MeAccountSecurityActivity.class);
                context.startActivity(intent);
                break;
            case "meet_friend"://音墙消息的动作
                intent = new Intent(context, VoiceSignatureActivity.class);
                context.startActivity(intent);
                break;
            case "recharge_by_id": //弹出指定值充值
                KLog.i(TAG, "充值参数:微信" + 微信充值状态 + "支付宝" + 支付宝充值状态);
                // title and param go to the dialog unchanged, together with both status flags;
                // from the shorter overloads both flags are 1.
                new RechargeDialog(context, title, param, 微信充值状态, 支付宝充值状态).show();
                break;
            case "earn": //赚心币
                intent = new Intent(context, MeEarnActivity.class);
                context.startActivity(intent);
                break;
            case "familyInfo": //家族详情
                // fid is declared at switch scope, so joinFamily below reuses it by assignment
                // instead of declaring it again.
                int fid = 0;
                try {
                    fid = Integer.parseInt(param);
                } catch (Exception e) {
                    KLog.i(TAG, e);
                    return;
                }
                intent = new Intent(context, FamilyInfoActivity.class);
                intent.putExtra("fid", fid);
                context.startActivity(intent);
                break;
            case "joinFamily": //申请加入家族
                // A local declared in an earlier case is in scope here but not initialized when
                // control jumps straight to this case, so it has to be assigned before use.
                fid = 0;
                try {
                    fid = Integer.parseInt(param);
                } catch (Exception e) {
                    KLog.i(TAG, e);
                    return;
                }
                // This call has no braces around it, so it shares switch scope; the earlier blocks
                // keep their own call variables out of the way.
                Call<ApiBean<String>> call = SnsRepository.getInstance().getFamilyService().shareFamily(fid);
                // The anonymous callback can capture only effectively final locals, and fid is
                // assigned more than once, so it is copied here.
                int finalFid = fid;
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // On success the family detail screen opens and the string returned by the
                        // server is shown as a long toast.
                        Intent intent = new Intent(context, FamilyInfoActivity.class);
                        intent.putExtra("fid", finalFid);
                        context.startActivity(intent);
                        ToastUtils.showLong(data);
                    }
                });
                break;
            case "join_family": //加入家族 （进入家族大厅页面）
                intent = new Intent(context, FamilyMainActivity.class);
                context.startActivity(intent);
                break;
            case "family_welcome": //家族欢迎
                // Three steps run in a chain: fetch the nickname for param, then fetch the current
                // user's family info, then send a welcome message to that family's group
                // conversation. A null family info ends the chain without sending anything.
                SnsRepository.getInstance().getUserInfoSimple(param, new UserInfoSimpleCallback() {
                    @Override
                    public void onGotUserInfoSimple(UserInfoSimple userInfoSimple) {
                        Call<ApiBean<MyFamilyInfoBean>> call = SnsRepository.getInstance().getFamilyService().myFamilyInfo(System.currentTimeMillis());
                        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<MyFamilyInfoBean>() {
                            @Override
                            public void onSuccess(MyFamilyInfoBean myFamilyInfoBean) {
                                // Without this guard, the group id lookup below would throw.
                                if (myFamilyInfoBean == null) {
                                    return;
                                }
                                SnsRepository.getInstance().getUserId();
                                // 昵称需转义后再拼入JSON
                                FamilyWelcomeMessage familyWelcomeMessage = FamilyWelcomeMessage.obtain("{\"data\":[{\"text\":\"欢迎\",\"color\":\"#000000\",\"action\":\"\",\"param\":\"\"},{\"text\":" + JSONObject.quote(String.valueOf(userInfoSimple.getNickName())) + ",\"color\":\"#9999ff\",\"action\":\"userInfo\",\"param\":" + JSONObject.quote(param) + "},{\"text\":\"加入大家庭" + "\",\"color\":\"#000000\",\"action\":\"\",\"param\":\"\"}]}");
                                // 家族id myFamilyInfoBean.getGroupId()
                                Message message = Message.obtain(myFamilyInfoBean.getGroupId(), Conversation.ConversationType.GROUP, familyWelcomeMessage);
                                // The message is three coloured JSON text segments. The middle one
                                // carries the nickname and the userInfo action with param,
                                // matching this method's userInfo case. JSONObject.quote adds
                                // quotes and escapes, so the nickname He said "hi" becomes "He
                                // said \"hi\"", and String.valueOf turns a null nickname into the
                                // text null.
                                RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {

                                    }

                                    @Override
                                    public void onSuccess(Message message) {

                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                            }
                        });
                    }
                });
                break;
            case "bind_phone": //绑定手机
                // Phone binding goes through the SMS authentication screen.
                intent = new Intent(context, SMSAuthentication.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a text input dialog (style 2, at most 120 characters). On commit it sends the entered
     * text with id to the feedback endpoint, and the Boolean result decides between the success
     * toast and the retry toast.
     */
    private static void complaint(Context mContext, int id) {
        //输入投诉内容
        InputDialog dialog = new InputDialog(mContext, "输入投诉内容", null);
        dialog.show();
        dialog.setEditTextStyle(2);
        dialog.setHintText("如对方微信有问题，请详细描述投诉内容");
        dialog.setMaxLeng(120);
        dialog.setCommitText("投诉");
        dialog.setOnClick(new InputDialog.OnCommitResult() {
            @Override
            public void onClick(String s) {
                Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getWeiXinService().feedback(id, s);
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (data) {
                            ToastUtils.showLong("投诉成功，请等待工作人员审核");
                        } else {
                            ToastUtils.showLong("投诉失败，请重试");
                        }

                    }
                });

            }
        });
    }

    /**
     * Puts wx on the system clipboard as plain text labelled "simple text", then confirms with a
     * long toast.
     */
    private static void copyWX(Context mContext, String wx) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("simple text", wx);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        ToastUtils.showLong("微信号复制成功，赶快去添加好友吧");
    }

}
