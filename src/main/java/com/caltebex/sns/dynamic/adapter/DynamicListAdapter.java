/*
 * Renders the feed of posts and wires each row's actions: open the post detail, open the author's
 * profile, toggle a like on the server, and either open a private chat or send a one-time greeting
 * message. Rows are recycled, so binding resets every part of the row from the NewDynamicBean,
 * including which of the greeting and chat buttons is visible. Server calls go through
 * SnsRepository.execute with HttpSuccessCallBack. Their results update the bean and, where the row
 * still shows the same post, the views themselves. The greeting runs as a chain of async steps:
 * fetch greeting texts, check the diamond balance, send through RongIMClient, then report the
 * outcome to the server.
 */
package com.caltebex.sns.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.ChatUpText;
import com.caltebex.sns.data.http.model.NewDynamicBean;
import com.caltebex.sns.data.http.model.UserBalance;
import com.caltebex.sns.dynamic.DynamicDetailActivity;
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

public class DynamicListAdapter extends RecyclerView.Adapter<DynamicListAdapter.ViewHolder> {
    private Context context;
    /**
     * This is the caller's list, kept by reference and changed in place by addList and cleanList.
     * Likes and greeting state are written back into these same bean objects.
     */
    private List<NewDynamicBean> dynamicBeanList;
    private final String TAG = "SNS--DynamicListAdapter";

    public DynamicListAdapter(Context context, List<NewDynamicBean> dynamicBeanList){
        this.context = context;
        this.dynamicBeanList = dynamicBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dyamic_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This is final so the click listeners below can capture it. Each bind replaces the
        // listeners left on the recycled holder by its previous post.
        final NewDynamicBean dynamicBean = dynamicBeanList.get(position);
        holder.clDynamicDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent intent = new Intent(context, DynamicDetailActivity.class);
                // The detail screen receives the post id under the key "id".
                intent.putExtra("id",dynamicBean.getId());
                context.startActivity(intent);
            }
        });
        KLog.i(TAG, "动态图片数量：" + dynamicBean.getImgUrls());
        GlideUtils.loadRoundedCorner(context,dynamicBean.getHeadImgUrl(),holder.ivHead);
        holder.tvNickName.setText(dynamicBean.getNickName());
        // Only sex value 1 gets the male badge. Any other value, including unknown ones, falls
        // through to the female styling.
        if(dynamicBean.getSex() == 1){
            holder.llSexAndAge.setBackground(context.getResources().getDrawable(R.drawable.bg_man));
            holder.ivSex.setImageResource(R.drawable.ic_sex_man);
        }else {
            holder.llSexAndAge.setBackground(context.getResources().getDrawable(R.drawable.bg_woman));
            holder.ivSex.setImageResource(R.drawable.ic_sex_woman);
        }
        // Appending "" turns the number into text. TextView.setText(int) would otherwise treat the
        // number as a string resource id.
        holder.tvAge.setText(dynamicBean.getAge()+"");
        holder.tvTextContent.setText(dynamicBean.getContent());
        // One shared mAdapter instance serves every row's grid. Only the image data differs per
        // row.
        holder.ngivNineGrid.setAdapter(mAdapter);
        holder.ngivNineGrid.setImagesData(dynamicBean.getImgUrls());
        holder.tvTimeAndAddress.setText(dynamicBean.getCtime()+" "+dynamicBean.getCity());
        holder.tvLikeNum.setText(dynamicBean.getLikes()+"");
        holder.tvCommentNum.setText(dynamicBean.getComNum()+"");
        //chatUp为1代表已搭讪，不为1代表未搭讪
        if(dynamicBean.isChatUp() == 1){
            holder.llChatUp.setVisibility(View.GONE);
            holder.llChat.setVisibility(View.VISIBLE);
            chatListener(holder.llChat,dynamicBean);
        }else {
            //男生搭讪
            if(SnsRepository.getInstance().getUserSex() == 1){
                chatUpListener(holder.llChatUp, holder.llChat, dynamicBean);
                holder.llChatUp.setVisibility(View.VISIBLE);
                holder.llChat.setVisibility(View.GONE);
            }else {//女生直接聊天
                holder.llChatUp.setVisibility(View.GONE);
                holder.llChat.setVisibility(View.VISIBLE);
                chatListener(holder.llChat,dynamicBean);
            }
        }

        if(dynamicBean.isLike()){
            // DrawableIcon also sets the count's text color. like() later reads that color to tell
            // whether the row currently shows the post as liked.
            DrawableIcon(true,holder.ivLike,holder.tvLikeNum);
        }else {
            DrawableIcon(false,holder.ivLike,holder.tvLikeNum);
        }

        // The post id is stored on the like button. When the server answers, like() compares it
        // with the tag to check the recycled row still shows the same post. For example, tapping
        // like on post 42 and scrolling until the row is rebound to post 57 leaves tag 57, so the
        // views are left alone while bean 42 is still updated.
        holder.llLike.setTag(R.id.ll_like, dynamicBean.getId());
        holder.llLike.setOnClickListener(view -> {
            Tracker.onClick(view);
            like(view, dynamicBean);
        });
        holder.ivHead.setOnClickListener(view -> {
            Tracker.onClick(view);
            IntentUserInfo(dynamicBean.getUserId());
        });
        holder.llForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The forward button only shows a toast and starts no screen.
                ToastUtils.showLong("转发功能正在开发中，不要着急哦");
            }
        });
    }

    /**
     * This starts the profile through the application context. Starting an activity from a
     * non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
     */
    private void IntentUserInfo(String userId) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userId", userId);
        intent.setClass(context, UserInfoActivity.class);
        SnsApplication.getContext().startActivity(intent);
    }

    private void like(View view, NewDynamicBean dynamicBean) {
        int id = dynamicBean.getId();
        // The request carries the post owner's uid and the post id. The server decides the
        // direction of the toggle, and a true result means it was applied.
        Call call =SnsRepository.getInstance().getUserListService().onClickLikes(dynamicBean.getUid(),id);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    // the bean follows the toggle, so a rebind shows the new state and count
                    dynamicBean.setLike(!dynamicBean.isLike());
                    // The count moves with the new state. For example, 5 likes on a post that was
                    // not liked becomes liked with 6, and a liked post with 6 becomes 5.
                    dynamicBean.setLikes(dynamicBean.getLikes() + (dynamicBean.isLike() ? 1 : -1));
                }
                // Views are touched only when the toggle succeeded and the tag still equals this
                // post's id. A false result changes nothing at all.
                if(data && Integer.valueOf(id).equals(view.getTag(R.id.ll_like))){
                    ImageView ivLike = view.findViewById(R.id.iv_like);
                    TextView tvLikeNum = view.findViewById(R.id.tv_like_num);
                    // Red text means the row shows "liked", so this tap unliked it. For example,
                    // text "6" becomes "5" with the normal icon and gray color.
                    if(tvLikeNum.getCurrentTextColor() == context.getResources().getColor(R.color.red)){
                        DrawableIcon(false,ivLike,tvLikeNum);
                        String text = tvLikeNum.getText().toString();
                        // The count is parsed back from the label, which binding always writes as
                        // a plain integer.
                        tvLikeNum.setText((Integer.parseInt(text)-1)+"");
                        ToastUtils.showLong("取消点赞");
                    }else {
                        DrawableIcon(true,ivLike,tvLikeNum);
                        String text = tvLikeNum.getText().toString();
                        tvLikeNum.setText((Integer.parseInt(text)+1)+"");
                        ToastUtils.showLong("已点赞");
                    }
                }
            }
        });
    }

    /**
     * Sets the like icon and count color together, so the color always matches the icon. like()
     * uses the color as its marker of the current state.
     */
    private void DrawableIcon(boolean isLike, ImageView ivLike, TextView tvLikeNum) {
        if(isLike){
            ivLike.setImageResource(R.mipmap.icon_dianzan_select);
            tvLikeNum.setTextColor(context.getResources().getColor(R.color.red));
        }else {
            ivLike.setImageResource(R.mipmap.icon_like_normal);
            tvLikeNum.setTextColor(context.getResources().getColor(R.color.gray_b2));
        }
    }


    @Override
    public int getItemCount() {
        return dynamicBeanList.size();
    }

    /**
     * Looks up every child view once per inflated row, so binding never searches the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout clDynamicDetail;
        public ImageView ivHead;
        public TextView tvNickName;
        public LinearLayout llSexAndAge;
        public ImageView ivSex;
        public TextView tvAge;
        public TextView tvTextContent;

        public NineGridImageView ngivNineGrid;
        public TextView tvTimeAndAddress;
        public LinearLayout llLike;
        public ImageView ivLike;
        public TextView tvLikeNum;
        public LinearLayout llComment;
        public TextView tvCommentNum;
        public LinearLayout llForward;
        public LinearLayout llChatUp;
        private LinearLayout llChat;

        public ViewHolder(View itemView) {
            super(itemView);
            clDynamicDetail = itemView.findViewById(R.id.cl_dynamic_detail);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            llSexAndAge = itemView.findViewById(R.id.ll_sex_and_age);
            ivSex = itemView.findViewById(R.id.iv_sex);
            tvAge = itemView.findViewById(R.id.tv_age);
            tvTextContent = itemView.findViewById(R.id.tv_text_content);
            ngivNineGrid = itemView.findViewById(R.id.ngiv_nine_grid);
            tvTimeAndAddress = itemView.findViewById(R.id.tv_time_and_address);
            llLike = itemView.findViewById(R.id.ll_like);
            ivLike = itemView.findViewById(R.id.iv_like);
            tvLikeNum = itemView.findViewById(R.id.tv_like_num);
            llComment = itemView.findViewById(R.id.ll_comment);
            tvCommentNum = itemView.findViewById(R.id.tv_comment_num);
            llForward = itemView.findViewById(R.id.ll_forward);
            llChatUp = itemView.findViewById(R.id.ll_chat_up);
            llChat = itemView.findViewById(R.id.ll_chat);
        }
    }

    /**
     * For each image URL in the grid, loads it with GlideUtils.loadDefault. Tapping an image opens
     * the preview at the tapped index with the post's whole URL list.
     */
    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s) {
            GlideUtils.loadDefault(context,s,imageView);
        }

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }


        @Override
        protected void onItemImageClick(Context context, int index, List<String> list) {
            super.onItemImageClick(context, index, list);
            NewPicturePreviewActivity.toPreview(context,index,list);
        }
    };

    /**
     * Sets up the greeting button. Each tap fetches a fresh list of greeting texts, so nothing is
     * cached between taps.
     */
    public void chatUpListener(View chatUpView, View chatView, NewDynamicBean bean) {
        chatUpView.setOnClickListener(v -> {
            Tracker.onClick(v);
            Call call = SnsRepository.getInstance().getUserListService().chatUpTextList(System.currentTimeMillis());
            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<ChatUpText>>() {
                @Override
                public void onSuccess(List<ChatUpText> data) {
                    // A null or empty text list ends the tap silently, with no message and no
                    // balance check.
                    if(data == null || !(data.size()>0)){
                        return;
                    }
                    // Picks one text at random. With 3 texts, nextInt(3) yields an index from 0 to
                    // 2.
                    String text = data.get(new Random().nextInt(data.size())).getText();
                    Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                    Call call = SnsRepository.getInstance().getUserService().balance(System.currentTimeMillis());
                    SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserBalance>() {
                        @Override
                        public void onSuccess(UserBalance data) {
                            // Either balance being at least 2 is enough. For example, diamonds 0
                            // and diamonds2 3 passes, while 1 and 1 shows the recharge toast.
                            if(data.getDiamonds()>=2|| data.getDiamonds2()>=2){
                                TextMessage myTextMessage = TextMessage.obtain(text);
                                // The message is a private text addressed to the post author's
                                // user id.
                                Message myMessage = Message.obtain(bean.getUserId(), conversationType, myTextMessage);
                                RongIMClient.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {
                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        // On success the send is reported and the bean is marked
                                        // as greeted, so later binds show the chat button. The two
                                        // views are then swapped directly and the chat click is
                                        // wired.
                                        pushSendSuccessUser(bean.getUserId());
                                        bean.setChatUp(1);
                                        ToastUtils.showShort("搭讪成功");
                                        chatUpView.setVisibility(View.GONE);
                                        chatView.setVisibility(View.VISIBLE);
                                        chatListener(chatView,bean);
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        // Only the failure report is sent. The greeting button
                                        // stays visible, so the user can tap it again.
                                        pushSendFailUser(bean.getUserId());
                                    }
                                });
                            }else {
                                ToastUtils.showLong("钻石余额不足，请充值");
                            }
                        }
                    });

                }
            });

        });
    }

    /**
     * Opens a private conversation with the post author, passing the author's nickname as the
     * conversation title.
     */
    public void chatListener(View view, NewDynamicBean bean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                RongIM.getInstance().startConversation(context,
                        Conversation.ConversationType.PRIVATE,bean.getUserId(),bean.getNickName());
            }
        });
    }

    /**
     * 上报搭讪消息发送成功
     */
    final void pushSendSuccessUser(String userId) {
        // Reports a delivered greeting. The local AppLogUtils.chatUp event fires only once the
        // server accepts the report, regardless of the returned Boolean.
        Call call = SnsRepository.getInstance().getAutoHelloService().reportSuccess(userId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                AppLogUtils.chatUp(userId);
                KLog.i("搭讪成功");

            }
        });
    }


    final void pushSendFailUser(String userId) {
        // Reports a failed greeting send. The result is only logged.
        Call call = SnsRepository.getInstance().getAutoHelloService().reportFail(userId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                KLog.i("搭讪失败");
            }
        });
    }



    /**
     * 追加数据并刷新列表
     */
    public void addList(List<NewDynamicBean> beans) {
        dynamicBeanList.addAll(beans);
        // All rows are rebound, not only the appended range.
        notifyDataSetChanged();
    }


    /**
     * 清空数据
     */
    public void cleanList(){
        // No notify is sent here. A following addList call redraws the list through its own
        // notifyDataSetChanged.
        dynamicBeanList.clear();
    }
}
