/*
 * Shows locally stored call records as list rows and turns taps on a row into new calls or profile
 * views. onCreateViewHolder inflates a row and CallHistoryViewHolder caches its views.
 * onBindViewHolder maps each CallLog's media type, direction and status to icons, colors and a
 * duration text, formats its creation time with getDateStr, and asks SnsRepository for the other
 * user's nickname and avatar. The adapter only reads the list it is given, so the owner must
 * change it and then notify the adapter. Because rows are recycled, the user lookup result is
 * matched against a tag set during binding before it is shown.
 */
package com.caltebex.sns.ui.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.UserInfoSimpleCallback;
import com.caltebex.sns.data.db.CallLog;
import com.caltebex.sns.data.http.model.UserInfoSimple;
import com.caltebex.sns.ui.BaseFaceDetectionActivity;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.google.gson.Gson;

import io.rong.callkit.RongCallKit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import me.goldze.mvvmhabit.utils.KLog;

public class CallHistoryAdapter extends RecyclerView.Adapter<CallHistoryAdapter.CallHistoryViewHolder> {
    private static String TAG = "SNS--CallHistoryAdapter";
    private Context context;
    /**
     * Held by reference and shared with the caller; getItemCount and onBindViewHolder read it
     * directly, so outside changes appear only after a notify call.
     */
    private List<CallLog> callLogList;

    public CallHistoryAdapter(Context context,List<CallLog> callLogList) {
        this.context = context;
        this.callLogList = callLogList;
    }

    @NonNull
    @Override
    public CallHistoryAdapter.CallHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_call_history_list, parent, false);
        return new CallHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CallHistoryAdapter.CallHistoryViewHolder holder, int position) {
        CallLog callLog = callLogList.get(position);
        KLog.i(TAG,"通话状态1："+callLog.getStatus());

        KLog.i(TAG, "onBindViewHolder -> callLog:" + new Gson().toJson(callLog));

        // 音视频类型设置
        if (callLog.getMediaType() == 1){
            // A media type of 1 gets the voice icon; every other value falls to the video icon.
            holder.ivCallType.setImageResource(R.mipmap.icon_voice);
        }else {
            holder.ivCallType.setImageResource(R.mipmap.icon_video);
        }

        // 呼出或收到设置
        if (callLog.getCallType() == 1){
            // A call type of 1 gets the outgoing icon; any other value gets the incoming icon.
            holder.ivCallInOrOut.setImageResource(R.mipmap.icon_call_out);
        }else {
            holder.ivCallInOrOut.setImageResource(R.mipmap.icon_call_in);
        }

        // 通话状态设置
        KLog.i(TAG,"通话状态2："+callLog.getStatus());
        // Status 0 marks the row as not connected, with a red name and fixed text instead of a
        // duration; any other status counts as connected and is then judged by its end time.
        if (callLog.getStatus() == 0){
            holder.ivCallStatus.setImageResource(R.mipmap.icon_hang_up);
            holder.tvUserName.setTextColor(context.getResources().getColor(R.color.red));
            holder.tvCallLongTime.setText("未接通");
            holder.tvCallLongTime.setTextColor(context.getResources().getColor(R.color.gray_9f));
        }else {
            holder.ivCallStatus.setImageResource(R.mipmap.icon_answer);
            // Reset to gray on each connected row because a recycled holder may still carry the
            // red color from an earlier bind.
            holder.tvUserName.setTextColor(context.getResources().getColor(R.color.gray));
            // 异常情况处理
            if (null == callLog.getEtime()){
                // A connected call with no end time is shown with a red name and the interrupted
                // text instead of a duration.
                holder.tvUserName.setTextColor(context.getResources().getColor(R.color.red));
                holder.tvCallLongTime.setText("异常中断");
            }else{
                holder.tvCallLongTime.setTextColor(context.getResources().getColor(R.color.gray_9f));
                // Duration is end minus start in milliseconds, cut to whole seconds by integer
                // division. For example, 125300 ms gives 125, which becomes 2 and 5 through
                // division and remainder by 60. 42000 ms gives 42 and takes the seconds-only
                // branch.
                long lingTime = callLog.getEtime().getTime()-callLog.getStime().getTime();
                int miao = (int) (lingTime/1000);
                if(miao <60){
                    holder.tvCallLongTime.setText(miao+"秒");
                }else{
                    int fen = miao/60;
                    int miaoyu = miao%60;
                    holder.tvCallLongTime.setText(fen+"分"+miaoyu+"秒");
                }
                KLog.i(TAG,"时间："+miao);
            }
        }

        // 通话时间
        holder.tvCallTime.setText(getDateStr(callLog.getCtime()));

        // 设置用户信息
        Object boundUserId = callLog.getTargetUserId();
        // The tag records which user this holder was bound for, so the asynchronous callback can
        // tell whether the holder has since been rebound to another row.
        holder.tvUserName.setTag(boundUserId);
        // Cleared first so a recycled holder does not show the previous row's name while the
        // lookup is pending.
        holder.tvUserName.setText("");
        SnsRepository.getInstance().getUserInfoSimple(callLog.getTargetUserId(), new UserInfoSimpleCallback() {
            @Override
            public void onGotUserInfoSimple(UserInfoSimple user) {
                // Objects.equals also handles a null target user id. A mismatch means the holder
                // now shows another row, so the late result is dropped.
                if (!Objects.equals(boundUserId, holder.tvUserName.getTag())) {
                    return;
                }
                KLog.i(TAG, "onBindViewHolder -> headImageUrl:" + user.getHeadImgUrl());
                holder.tvUserName.setText(user.getNickName());
                // 设置头像
                GlideUtils.loadRounded(context, user.getHeadImgUrl(), holder.ivHead);
            }
        });

        holder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent intent = new Intent();
                // NEW_TASK is needed because the activity is started from the application context,
                // which is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("userId", callLog.getTargetUserId());
                intent.setClass(context, UserInfoActivity.class);
                //跳转
                SnsApplication.getContext().startActivity(intent);
            }
        });

        holder.clItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The same media type rule as the icon decides the kind of call: 1 starts an audio
                // call, anything else starts a video call.
                if (callLog.getMediaType() == 1){
                    // 发起语音通话
                    RongCallKit.startSingleCall(context,callLog.getTargetUserId(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                }else{
                    // 发起视频通话
                    // 判断是否人脸核验
                    long lastDetectTime = SnsRepository.getInstance().getFaceDetectTime();
                    // 判断今日是否已经检测过
                    if(!SnsRepository.isSameDay(System.currentTimeMillis(), lastDetectTime) && SnsRepository.getInstance().getUserSex() == 2){
                        // 调转到人脸检测
                        Intent intent = new Intent(context,BaseFaceDetectionActivity.class);
                        // When the last face detection time is not on the current day and
                        // getUserSex() returns 2, the row opens BaseFaceDetectionActivity with the
                        // target user id instead of calling. The return skips the video call
                        // below.
                        intent.putExtra("userId",callLog.getTargetUserId());
                        context.startActivity(intent);
                        return;
                    }
                    // 发起视频通话
                    RongCallKit.startSingleCall(context,callLog.getTargetUserId(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return callLogList.size();
    }

    /**
     * 日期处理
     *
     * @param date
     * @return
     */
    public static String getDateStr(Date date) {
        String mDateTime = null;
        // Picks a pattern by comparing with the current time in the default time zone. The same
        // year and day give HH:mm, the same year but another day gives MM-dd, and a different year
        // gives yyyy-MM-dd. For example, a call from yesterday shows month and day, while one from
        // last year shows the full date.
        long dataTime = date.getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dataTime);
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTimeInMillis(System.currentTimeMillis());
        String timeString = "HH:mm";
        if (calendar.get(Calendar.YEAR) != todayCalendar.get(Calendar.YEAR)) {
            timeString = "yyyy-MM-dd";
        } else if (calendar.get(Calendar.DAY_OF_YEAR) != todayCalendar.get(Calendar.DAY_OF_YEAR)) {
            // DAY_OF_YEAR is compared only after the years match, so the same day number in
            // another year never reaches this branch.
            timeString = "MM-dd";
        }

        // A new formatter is built on each call, using the default locale.
        SimpleDateFormat format = new SimpleDateFormat(timeString);
        KLog.i(TAG, format.format(date));
        mDateTime = format.format(date);
        return mDateTime;
    }

    /**
     * Caches the row's views once at creation so binding does not repeat findViewById.
     */
    class CallHistoryViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout clItem;
        ImageView ivHead;
        TextView tvUserName;
        ImageView ivCallType;
        TextView tvCallTime;
        ImageView ivCallInOrOut;
        ImageView ivCallStatus;
        TextView tvCallLongTime;

        public CallHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            clItem = itemView.findViewById(R.id.cl_item);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            ivCallType = itemView.findViewById(R.id.iv_call_type);
            tvCallTime = itemView.findViewById(R.id.tv_call_time);
            ivCallInOrOut = itemView.findViewById(R.id.iv_call_in_or_out);
            ivCallStatus = itemView.findViewById(R.id.iv_call_status);
            tvCallLongTime = itemView.findViewById(R.id.tv_call_long_time);
        }
    }
}
