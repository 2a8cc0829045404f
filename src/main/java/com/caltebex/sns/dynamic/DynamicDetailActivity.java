/*
 * Shows one post in full and the actions on it. onCreate reads the post id from the intent extra
 * "id", hands it to the listeners registered through setDynamicId, then requests the post detail
 * and binds author, text, images, time, city, likes, comment count and which chat button to show.
 * The loaded NewDynamicBean is kept in bean and read by the public click handlers for opening the
 * author profile, liking, chatting and sending a greeting. The greeting flow chains requests:
 * fetch greeting texts, check the diamond balance, send through RongIM, then report the outcome to
 * the server.
 */
package com.caltebex.sns.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.ChatUpText;
import com.caltebex.sns.data.http.model.NewDynamicBean;
import com.caltebex.sns.data.http.model.UserBalance;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.ui.utils.NewPicturePreviewActivity;
import com.caltebex.sns.utils.AppLogUtils;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.Random;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class DynamicDetailActivity extends BaseActivity {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.ll_nick_name)
    LinearLayout llNickName;
    @BindView(R.id.ll_sex_and_age)
    LinearLayout llSexAndAge;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ngiv_nine_grid)
    NineGridImageView ngivNineGrid;
    @BindView(R.id.tv_time_and_address)
    TextView tvTimeAndAddress;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.tv_show_comment)
    TextView tvShowComment;
    @BindView(R.id.rl_comment_fragment)
    RelativeLayout rlCommentFragment;
    @BindView(R.id.tv_show_like)
    TextView tvShowLike;
    @BindView(R.id.rl_like_fragment)
    RelativeLayout rlLikeFragment;
    @BindView(R.id.cl_dynamic_detail)
    ConstraintLayout clDynamicDetail;
    @BindView(R.id.ll_chat_up)
    LinearLayout llChatUp;
    @BindView(R.id.tv_text_content)
    TextView tvTextContent;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.ll_forward)
    LinearLayout llForward;

    /**
     * Null until the detail request returns data; onclickHead, like, Chat and ChatUp read it
     * unchecked, so they depend on that request having succeeded.
     */
    private NewDynamicBean bean;
    /**
     * Post id from the intent, 0 when the extra is absent; like() also sends it.
     */
    public int id = 0;

    /**
     * Holds every listener registered so far, composed into one by setDynamicId.
     */
    private OnDynamicId onDynamicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyamic_detail);
        ButterKnife.bind(this);

        initTitle("动态详情");

        id = getIntent().getIntExtra("id", 0);
        // A listener must already be registered by now, since onDynamicId is called without a null
        // check; listeners get the id before the detail request is even sent.
        onDynamicId.getDynamicId(id);

        getData();

    }

    private void getData() {

        Call call = SnsRepository.getInstance().getUserDynamicService().getItemInfo(id);
        SnsRepository.getInstance().execute(call, new HttpCallBack<NewDynamicBean>() {
            @Override
            public void onSuccess(NewDynamicBean data) {
                // This view is hidden as soon as any successful response arrives, before the null
                // check, so it goes even when data is null.
                view.setVisibility(View.GONE);
                if (data == null) {
                    return;
                }
                bean = data;
                GlideUtils.loadRoundedCorner(DynamicDetailActivity.this, data.getHeadImgUrl(), ivHead);
                tvNickName.setText(data.getNickName());
                // Only sex 1 gets the male styling; every other value, including 0, gets the
                // female styling.
                if (data.getSex() == 1) {
                    llSexAndAge.setBackground(getResources().getDrawable(R.drawable.bg_man));
                    ivSex.setImageResource(R.drawable.ic_sex_man);
                } else {
                    llSexAndAge.setBackground(getResources().getDrawable(R.drawable.bg_woman));
                    ivSex.setImageResource(R.drawable.ic_sex_woman);
                }
                // Concatenating turns the number into a String, so setText shows it as text rather
                // than treating an int as a resource id.
                tvAge.setText(data.getAge() + "");
                tvTextContent.setText(data.getContent());
                ngivNineGrid.setAdapter(mAdapter);
                ngivNineGrid.setImagesData(data.getImgUrls());
                tvTimeAndAddress.setText(data.getCtime() + " " + data.getCity());
                tvLikeNum.setText(data.getLikes() + "");
                if (data.isLike()) {
                    DrawableIcon(true, ivLike, tvLikeNum);
                } else {
                    DrawableIcon(false, ivLike, tvLikeNum);
                }
                tvCommentNum.setText(data.getComNum() + "");
                // isChatUp 1 always shows the chat button; otherwise the greeting button appears
                // only when the current user's sex is 1, and the chat button shows for everyone
                // else.
                if (data.isChatUp() == 1) {
                    llChatUp.setVisibility(View.GONE);
                    llChat.setVisibility(View.VISIBLE);
                } else {
                    if (SnsRepository.getInstance().getUserSex() == 1) {
                        llChatUp.setVisibility(View.VISIBLE);
                        llChat.setVisibility(View.GONE);
                    } else {
                        llChatUp.setVisibility(View.GONE);
                        llChat.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed request shows a toast and closes the screen instead of leaving an empty
                // detail page.
                ToastUtils.showLong("请求数据失败，请检查网络并重试");
                finish();
            }
        });
    }


    /**
     * 处理图片
     */
    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s) {
            GlideUtils.loadDefault(context, s, imageView);
        }

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onItemImageClick(Context context, int index, List<String> list) {
            super.onItemImageClick(context, index, list);
            // A tap opens the preview at the tapped index together with the whole URL list.
            NewPicturePreviewActivity.toPreview(context, index, list);
        }
    };

    /**
     * 点击头像跳转用户详情
     */
    private void IntentUserInfo(String userId) {

        Intent intent = new Intent();
        // The start goes through the application context, which is not an Activity, so Android
        // requires FLAG_ACTIVITY_NEW_TASK here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//解决启动Activity异常
        intent.putExtra("userId", userId);
        intent.setClass(this, UserInfoActivity.class);
        SnsApplication.getContext().startActivity(intent);

    }

    /**
     * Sets the like icon and count color; like() later reads that red color back as the current
     * liked state, so the two must stay in step.
     */
    private void DrawableIcon(boolean isLike, ImageView ivLike, TextView tvLikeNum) {

        if (isLike) {

            // 根据状态设置其图标
            ivLike.setImageResource(R.mipmap.icon_dianzan_select);
            tvLikeNum.setTextColor(getResources().getColor(R.color.red));
        } else {
            ivLike.setImageResource(R.mipmap.icon_like_normal);
            tvLikeNum.setTextColor(getResources().getColor(R.color.gray_b2));

        }


    }

    private void pushSendSuccessUser(String userId) {
        // Reports a delivered greeting to the server; only when that report succeeds is it also
        // logged through AppLogUtils.chatUp.
        Call call = SnsRepository.getInstance().getAutoHelloService().reportSuccess(userId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                AppLogUtils.chatUp(userId);
                KLog.i("搭讪成功");
            }
        });
    }

    private void pushSendFailUser(String userId) {
        // Reports a failed greeting delivery to the server; the response is only logged.
        Call call = SnsRepository.getInstance().getAutoHelloService().reportFail(userId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                KLog.i("搭讪失败");
            }
        });
    }

    public void Forwawrd(View view) {
        // Forwarding only shows a notice; no request is made.
        ToastUtils.showLong("转发功能暂未开放，不要着急哦！");
    }

    public void SelectShowComment(View view) {
        // Showing one panel always hides the other, so exactly one of the comment and like panels
        // is visible after a tab tap.
        rlLikeFragment.setVisibility(View.GONE);
        rlCommentFragment.setVisibility(View.VISIBLE);
        setSelectColor(view);
    }

    public void SelectShowLike(View view) {
        rlCommentFragment.setVisibility(View.GONE);
        rlLikeFragment.setVisibility(View.VISIBLE);
        setSelectColor(view);
    }

    /**
     * 设置选中颜色
     *
     * @param view
     */
    private void setSelectColor(View view) {
        // Both tabs are reset to gray first so only the tapped one ends highlighted; the tapped
        // view must be a TextView or the cast throws.
        tvShowComment.setTextColor(getResources().getColor(R.color.gray_b2));
        tvShowLike.setTextColor(getResources().getColor(R.color.gray_b2));
        ((TextView) view).setTextColor(getResources().getColor(R.color.color_00C6FF));
    }

    public void onclickHead(View view) {
        IntentUserInfo(bean.getUserId());
    }

    public void like(View view) {
        Call call = SnsRepository.getInstance().getUserListService().onClickLikes(bean.getUid(), id);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onSuccess(Boolean data) {

                // Only a true result changes the display; the code then flips whatever state is
                // currently shown.
                if (data) {
                    //已喜欢和未喜欢
                    if (tvLikeNum.getCurrentTextColor() == getResources().getColor(R.color.red)) {
                        DrawableIcon(false, ivLike, tvLikeNum);
                        tvLikeNum.setText((Integer.parseInt(tvLikeNum.getText().toString()) - 1) + "");
                        ToastUtils.showLong("取消点赞");
                    } else {
                        DrawableIcon(true, ivLike, tvLikeNum);
                        tvLikeNum.setText((Integer.parseInt(tvLikeNum.getText().toString()) + 1) + "");
                        ToastUtils.showLong("已点赞");
                    }
                }
            }
        });
    }

    public void Chat(View view) {
        // Opens a private RongIM conversation with the author, using the nickname as its title.
        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, bean.getUserId(), bean.getNickName());
    }

    public void ChatUp(View view) {
        Call call = SnsRepository.getInstance().getUserListService().chatUpTextList(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<ChatUpText>>() {
            @Override
            public void onSuccess(List<ChatUpText> data) {
                if (data == null || data.size() <= 0) {
                    return;
                }
                // nextInt(size) picks an index from 0 to size minus 1, e.g. with 3 texts one of 0,
                // 1 or 2, so each text is equally likely.
                String sayHello = data.get(new Random().nextInt(data.size())).getText();
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                Call call1 = SnsRepository.getInstance().getUserService().balance(System.currentTimeMillis());
                SnsRepository.getInstance().execute(call1, new HttpSuccessCallBack<UserBalance>() {
                    @Override
                    public void onSuccess(UserBalance data) {
                        // The greeting goes out only if either balance is at least 2. Example:
                        // diamonds 1 and diamonds2 5 sends it; 1 and 1 shows the recharge toast.
                        if (data.getDiamonds() < 2 && data.getDiamonds2() < 2) {
                            ToastUtils.showLong("钻石余额不足，请充值");
                        } else {
                            TextMessage myTextMessage = TextMessage.obtain(sayHello);
                            Message myMessage = Message.obtain(bean.getUserId(), conversationType, myTextMessage);
                            // The two nulls are the push content and push data arguments; the
                            // callback below drives the server report.
                            RongIMClient.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {

                                @Override
                                public void onAttached(Message message) {
                                    //消息成功存到本地数据库的回调
                                }

                                // After a network send succeeds the greeting button is replaced by
                                // the chat button, so the same author cannot be greeted again from
                                // this screen.
                                @Override
                                public void onSuccess(Message message) {
                                    //消息通过网络发送成功的回调
                                    //上报Server 搭讪成功与否
                                    pushSendSuccessUser(bean.getUserId());
                                    ToastUtils.showShort("搭讪成功");
                                    llChatUp.setVisibility(View.GONE);
                                    llChat.setVisibility(View.VISIBLE);
                                }

                                // On failure only the server report is made; the greeting button
                                // stays visible so the user can try again.
                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    //消息发送失败的回调
                                    //上报Server 搭讪成功与否
                                    pushSendFailUser(bean.getUserId());
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Callback through which the activity hands the post id to parts of the screen that load by
     * id, such as the comment list.
     */
    public interface OnDynamicId {
        void getDynamicId(int id);
    }

    /**
     * Registrations accumulate: the first is stored as is and each later one wraps the previous.
     * Example: registering A then B makes one call run A(id) then B(id). There is no way to remove
     * a listener.
     */
    public void setDynamicId(OnDynamicId onDynamicId) {
        OnDynamicId before = this.onDynamicId;
        this.onDynamicId = before == null ? onDynamicId : dynamicId -> { before.getDynamicId(dynamicId); onDynamicId.getDynamicId(dynamicId); };
    }
}
