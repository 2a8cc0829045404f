/*
 * Turns a list of TaskMsg sign-in entries into rows that show the reward and a status button.
 * Button taps are reported by position to the OnClickSignListener given at construction. The
 * adapter reads the caller's list directly, so the caller changes that list and then calls
 * notifyDataSetChanged.
 */
package com.caltebex.sns.ui.task.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.TaskMsg;

import java.util.List;

@SuppressLint("SetTextI18n")
public class TaskSignDayAdapter extends BaseAdapter {

    private List<TaskMsg> taskMsgList;
    private ViewHolder viewHolder;
    private OnClickSignListener listener;
    private Context context;

    public interface OnClickSignListener {
        void onClick(int position);
    }

    /**
     * The list is kept by reference, not copied, so getCount and getView read it live.
     */
    public TaskSignDayAdapter(Context context, List<TaskMsg> list, OnClickSignListener listener) {
        this.context = context;
        this.taskMsgList = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return taskMsgList.size();

    }

    @Override
    public Object getItem(int position) {
        return taskMsgList.get(position);

    }

    /**
     * The position doubles as the id, so ids do not stay with an entry when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call. convertView is not reused, and viewHolder only
        // holds the most recent row.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_task_sign, null);
        viewHolder = new ViewHolder();
        viewHolder.tvName = convertView.findViewById(R.id.tvName);
        viewHolder.tvStatus = convertView.findViewById(R.id.tvStatus);
        // Example: msg "Day 1" and num 5 give "Day 1  5粉钻".
        viewHolder.tvName.setText(taskMsgList.get(position).getMsg() + "  " + taskMsgList.get(position).getNum() + "粉钻");

        // 1 已签到，0 未签到，2 可以签到
        switch (taskMsgList.get(position).getStatus()) {
            // Statuses other than 0, 1 and 2 leave the text and background from the layout.
            case 0:
                viewHolder.tvStatus.setText("未签到");
                viewHolder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_task_status_0));
                break;
            case 1:
                viewHolder.tvStatus.setText("已签到");
                viewHolder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_task_status_2));
                break;
            case 2:
                viewHolder.tvStatus.setText("可签到");
                viewHolder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_submit));
                break;
        }

        // The tap is forwarded for every status, and the listener decides whether to act. The
        // dialogs act only on 2.
        viewHolder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the applog Tracker before the listener runs.
                Tracker.onClick(v);
                listener.onClick(position);
            }
        });
        return convertView;
    }


    private class ViewHolder {
        private TextView tvName;
        private TextView tvStatus;
    }
}
