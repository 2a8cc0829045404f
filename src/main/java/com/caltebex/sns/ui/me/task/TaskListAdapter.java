/*
 * Nested adapter that renders one task section, either new-user or daily tasks, with one item
 * layout for both. The list to show is chosen on every call. The new-user list wins whenever it is
 * non-null and non-empty; otherwise the daily list is used. getItemCount follows the same choice,
 * so bound positions stay in range. Each row shows name, description, reward remark and a status
 * button, whose style and click handling depend on whether the task is finished.
 */
package com.caltebex.sns.ui.me.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.TaskBean;
import com.caltebex.sns.utils.AppLogUtils;
import com.caltebex.sns.utils.MessageActionUtil;

import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskViewHolder> {

    private final String TAG = "SNS--TaskListAdapter";

    private Context context;
    private List<TaskBean.NewTaskEntity> newTaskList;
    private List<TaskBean.DayTaskEntity> dayTaskList;

    public TaskListAdapter(Context context, List<TaskBean.NewTaskEntity> newTaskList, List<TaskBean.DayTaskEntity> dayTaskList) {
        this.context = context;
        this.newTaskList = newTaskList;
        this.dayTaskList = dayTaskList;
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_task_list,parent,false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {

        // Example: a new list of 3 and a daily list of 2 bind positions 0 to 2 from the new list
        // only. A null or empty new list with 2 daily tasks binds positions 0 and 1 from the daily
        // list.
        if(newTaskList != null&&newTaskList.size()>0){
            TaskBean.NewTaskEntity taskBean = newTaskList.get(position);
            holder.tvTaskName.setText(taskBean.getName());
            holder.tvTaskDesc.setText(taskBean.getDesc());
            holder.tvTaskReward.setText(taskBean.getRemark());
            holder.tvTaskStatus.setText(taskBean.getButtonText());
            // Finished tasks get a gray button and lose their click listener. This matters because
            // holders are recycled and may still carry a listener from an unfinished task.
            if(taskBean.isIsFinish()){
                holder.tvTaskStatus.setTextColor(context.getResources().getColor(R.color.gray));
                holder.tvTaskStatus.setBackgroundResource(R.drawable.button_gray);
                holder.tvTaskStatus.setOnClickListener(null);
            }else {
                holder.tvTaskStatus.setBackgroundResource(R.drawable.button_blue3);
                holder.tvTaskStatus.setTextColor(context.getResources().getColor(R.color.color_00C6FF));
                holder.tvTaskStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        KLog.i(TAG,"点击动作:"+taskBean.getActionCode());

                        // Logs the task id through AppLogUtils, dispatches the action code through
                        // MessageActionUtil, then closes the task center. The cast used to close
                        // it requires the adapter's context to be a TaskCenterActivity.
                        AppLogUtils.taskToFinish(taskBean.getTaskId());
                        MessageActionUtil.MessageActionUtil(context,taskBean.getActionCode(),"");
                        ((TaskCenterActivity)context).finish();
                    }
                });
            }
        }else if(dayTaskList != null&&dayTaskList.size()>0){
            TaskBean.DayTaskEntity taskBean = dayTaskList.get(position);
            holder.tvTaskName.setText(taskBean.getName());
            holder.tvTaskDesc.setText(taskBean.getDesc());
            holder.tvTaskReward.setText(taskBean.getRemark());
            holder.tvTaskStatus.setText(taskBean.getButtonText());
            if(taskBean.isIsFinish()){
                holder.tvTaskStatus.setTextColor(context.getResources().getColor(R.color.gray));
                holder.tvTaskStatus.setBackgroundResource(R.drawable.button_gray);
                holder.tvTaskStatus.setOnClickListener(null);
            }else {
                holder.tvTaskStatus.setBackgroundResource(R.drawable.button_blue3);
                holder.tvTaskStatus.setTextColor(context.getResources().getColor(R.color.color_00C6FF));
                holder.tvTaskStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        KLog.i(TAG,"点击动作:"+taskBean.getActionCode());

                        // Unlike the new-user branch, a daily task click only dispatches its
                        // action code. The task center stays open and reloads its list in
                        // onRestart when it comes back.
                        MessageActionUtil.MessageActionUtil(context,taskBean.getActionCode(),"");
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Mirrors the branch choice in onBindViewHolder: with both lists null or empty, the
        // section has no rows.
        if(newTaskList !=null && newTaskList.size()>0){
            return newTaskList.size();
        }else if(dayTaskList != null && dayTaskList.size()>0){
            return dayTaskList.size();
        }
        return 0;
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {

        TextView tvTaskName,tvTaskDesc,tvTaskReward,tvTaskStatus;
        LinearLayout llStartTask;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            llStartTask = itemView.findViewById(R.id.ll_start_task);
            tvTaskName = itemView.findViewById(R.id.tv_task_name);
            tvTaskDesc = itemView.findViewById(R.id.tv_task_desc);
            tvTaskReward = itemView.findViewById(R.id.tv_task_reward);
            tvTaskStatus = itemView.findViewById(R.id.tv_task_status);

        }
    }
}
