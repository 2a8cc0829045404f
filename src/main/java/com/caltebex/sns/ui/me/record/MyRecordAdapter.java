/*
 * Binds the activity's message list to grid cells, plus one trailing cell that offers an add
 * button while there are fewer than nine records. Record cells show name, duration and a
 * review-status icon. Tapping a cell toggles its play icon and calls PlayClickListener to play or
 * stop. Long-pressing calls LongDeleteClickListener. Tapping the name opens a rename dialog that
 * saves the new name on the server and posts RecordRenameEvent so the activity reloads. Both
 * listeners must be set before cells are tapped, since the click lambdas call them directly.
 */
package com.caltebex.sns.ui.me.record;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.HelloMessageVo;
import com.caltebex.sns.event.AutoChatEvent;
import com.caltebex.sns.event.RecordRenameEvent;
import com.caltebex.sns.im.SnsAutoHelloService;
import com.caltebex.sns.ui.task.View.dialog.CommonDialog;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.EditTextDialog;
import com.caltebex.sns.data.http.model.ApiBean;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import java.util.List;

public class MyRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * This is the list instance passed in by the caller, not a copy, so changes made by the
     * activity show up after it notifies.
     */
    private List<HelloMessageVo.MessageContent> contents;

    private View.OnLongClickListener longClickListener;

    private boolean isDelete;
    private PlayClickListener playClickListener;
    private LongDeleteClickListener longDeleteClickListener;
    private MediaPlayer mediaPlayer;
    /**
     * Overwritten on every create and bind, so it only ever holds the most recent holder.
     */
    private ViewHolder viewHolder;


    public MyRecordAdapter(Context context, List<HelloMessageVo.MessageContent> contents) {
        this.context = context;
        this.contents = contents;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_record, parent, false);
        viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }
    /**
     * Holds the latest rename dialog. The save callbacks dismiss it through
     * MyRecordAdapter.this.dialog, because an inner local named dialog hides this field.
     */
    EditTextDialog dialog;

    /**
     * Play icon of the last tapped cell, tracked across rows so that tapping another cell resets
     * the earlier icon to its play image.
     */
    private ImageView selectImgView;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        viewHolder = (ViewHolder) holder;
        // Positions below the list size are records; the one extra position is the add cell.
        if (position < contents.size()) {
            HelloMessageVo.MessageContent content = contents.get(position);
            // Holders are reused between positions, so each branch sets the visibility of every
            // view it toggles.
            viewHolder.iv_add.setVisibility(View.GONE);
            viewHolder.cv_record.setVisibility(View.VISIBLE);
            viewHolder.tv_file_name.setText(content.getName());
            viewHolder.tv_record_duration.setText(content.getRecordDuration() + "'");
            viewHolder.iv_status.setVisibility(View.VISIBLE);
            // Status 0, 1 and 2 each pick an icon. Any other value leaves whatever image the
            // reused holder last showed.
            if (content.getStatus() == 0) {
                viewHolder.iv_status.setImageResource(R.mipmap.auditing);
            } else if (content.getStatus() == 1) {
                viewHolder.iv_status.setImageResource(R.mipmap.audit_pass);
            } else if (content.getStatus() == 2) {
                viewHolder.iv_status.setImageResource(R.mipmap.audit_not_pass);
            }

            viewHolder.cl_layout.setOnClickListener(v -> {
                Tracker.onClick(v);
                // v is cl_layout, so this finds the play icon inside the tapped cell.
                ImageView playIcon = v.findViewById(R.id.iv_play);

                if (selectImgView != null && selectImgView != playIcon) {
                    selectImgView.setImageResource(R.mipmap.ic_play);
                    selectImgView.setSelected(false);
                }
                selectImgView = playIcon;


                // The icon's selected state serves as the playing flag: if selected, the tap stops
                // playback; otherwise it plays.
                if (playIcon.isSelected()) {
                    playIcon.setImageResource(R.mipmap.ic_play);
                    playIcon.setSelected(false);
                    // position is the one captured when the cell was bound, not one looked up at
                    // tap time.
                    playClickListener.stopPosition(position);
                } else {
                    playIcon.setImageResource(R.mipmap.icon_pause);
                    playIcon.setSelected(true);
                    playClickListener.playPosition(position);
                }
            });

            viewHolder.cl_layout.setOnLongClickListener(v -> {
                // Returning true consumes the long press, so no click is delivered after it.
                longDeleteClickListener.deletePosition(position);
                return true;
            });

            viewHolder.tv_file_name.setOnClickListener(v -> {
                Tracker.onClick(v);
                // The dialog is prefilled with the current name, and getRename receives the edited
                // name.
                dialog = new EditTextDialog(context, "重命名", content.getName(),
                        new EditTextDialog.RenameListener() {
                            @Override
                            public void getRename(String name) {
                                // While the service is running, a confirm dialog is shown first.
                                // On OK the rename is saved, and only on success are
                                // AutoChatEvent(0, true) and RecordRenameEvent posted and both
                                // dialogs dismissed.
                                if (!SnsAutoHelloService.getInstance().isStop()) {
                                    CommonDialog dialog = new CommonDialog(context,
                                            "提醒", "执行该操作需要先关闭自动打招呼，是否关闭自动打招呼？");
                                    dialog.isShowCancel();
                                    dialog.setOnClickOk(v1 -> {
                                        Tracker.onClick(v1);
                                        Log.d(MyRecordActivity.TAG, "onClick: name : " + name + "， ID：" + content.getId() + "， Md5：" + content.getMd5());
                                        // Only the name changes; the id, voice URL, duration and
                                        // md5 are sent again as they are.
                                        Call<ApiBean<String>> call1 = SnsRepository.getInstance().getAutoHelloService().saveOrUpdateHelloMessage(content.getId(), 1, name, "", content.getVoiceUrl(), content.getRecordDuration(), content.getMd5());
                                        SnsRepository.getInstance().execute(call1, new HttpCallBack<String>() {
                                            @Override
                                            public void onSuccess(String data) {
                                                Log.d(MyRecordActivity.TAG, "onSuccess: data : " + data);
                                                EventBus.getDefault().post(new AutoChatEvent(0, true));
                                                // The activity handles this event by running
                                                // loadData, which refetches the list with the new
                                                // name.
                                                EventBus.getDefault().post(new RecordRenameEvent());
                                                MyRecordAdapter.this.dialog.dismiss();
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onError(int errCode, String message) {
                                                Log.d(MyRecordActivity.TAG, "onError: errCode : " + errCode + ", message:" + message);
                                            }
                                        });
                                    });
                                    dialog.show();
                                } else {
                                    // The same save, without the confirm dialog or AutoChatEvent.
                                    // Errors are ignored, and the rename dialog stays open.
                                    Call<ApiBean<String>> call = SnsRepository.getInstance().getAutoHelloService().saveOrUpdateHelloMessage(content.getId(), 1, name, "", content.getVoiceUrl(), content.getRecordDuration(), content.getMd5());
                                    SnsRepository.getInstance().execute(call, new HttpCallBack<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            EventBus.getDefault().post(new RecordRenameEvent());
                                            MyRecordAdapter.this.dialog.dismiss();
                                        }

                                        @Override
                                        public void onError(int errCode, String message) {

                                        }
                                    });

                                }

                            }
                        });
                dialog.show();
            });

        } else {
            viewHolder.cv_record.setVisibility(View.GONE);
            viewHolder.iv_status.setVisibility(View.GONE);
            // With 8 records, the 9th cell shows the add button. With 9 records, the 10th cell is
            // blank.
            if (contents.size() < 9) {
                viewHolder.iv_add.setVisibility(View.VISIBLE);
                viewHolder.iv_add.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    context.startActivity(new Intent(context, SoundRecordingActivity.class));
                });
            } else {
                viewHolder.iv_add.setVisibility(View.GONE);
                // The click listener is cleared because this holder may have carried an add
                // listener from an earlier binding.
                viewHolder.iv_add.setOnClickListener(null);
            }
        }


    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cl_layout;
        TextView tv_record_duration;
        ImageView iv_play;
        CheckBox cb_delete;
        CardView cv_record;
        ImageView iv_status;
        TextView tv_file_name;
        ImageView iv_add;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cl_layout = itemView.findViewById(R.id.cl_layout);

            cv_record = itemView.findViewById(R.id.cv_record);
            tv_file_name = itemView.findViewById(R.id.tv_file_name);
            tv_record_duration = itemView.findViewById(R.id.tv_record_duration);
            iv_add = itemView.findViewById(R.id.iv_add);
            iv_play = itemView.findViewById(R.id.iv_play);
            cb_delete = itemView.findViewById(R.id.cb_delete);
            iv_status = itemView.findViewById(R.id.iv_status);
        }
    }

    public void setPlayClickListener(PlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    public interface PlayClickListener {
        void playPosition(int position);

        void stopPosition(int position);
    }

    public void setLongDeleteClickListener(LongDeleteClickListener longClickListener) {
        this.longDeleteClickListener = longClickListener;
    }

    public interface LongDeleteClickListener {
        void deletePosition(int position);
    }


    @Override
    public int getItemCount() {
        // One more than the records, for the trailing add cell; an empty list still gives 1.
        return contents.size() + 1;
    }


    public void IsDelete(boolean isDelete) {
        this.isDelete = isDelete;
        // Rebinds every cell after the flag changes.
        notifyDataSetChanged();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

}
