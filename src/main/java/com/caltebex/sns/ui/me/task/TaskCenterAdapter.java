/*
 * Outer adapter of the task center list, with exactly two rows, each a header plus a nested
 * RecyclerView. Row 0 gets a TaskListAdapter over the new-user list and row 1 gets one over the
 * daily list. Both lists are the activity's own instances. addTaskList refills them in place and
 * redraws both rows, which rebuilds the nested adapters.
 */
package com.caltebex.sns.ui.me.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.TaskBean;

import java.util.ArrayList;
import java.util.List;

public class TaskCenterAdapter extends RecyclerView.Adapter<TaskCenterAdapter.TaskViewHolder> {

    private final String TAG = "SNS--TaskCenterAdapter";
    private Context context;

    private List<TaskBean> list;
    private List<TaskBean.NewTaskEntity> newTaskList = new ArrayList<>();
    private List<TaskBean.DayTaskEntity> dayTaskList = new ArrayList<>();

    private int TASK_ONE = 0;
    private int TASK_TWO = 1;

    private List<Integer> typeList = new ArrayList<>();

    /**
     * Stores the caller's list objects themselves, so later clear and addAll calls change the same
     * lists the activity created.
     */
    public TaskCenterAdapter(Context context, List<TaskBean.NewTaskEntity> newTaskList, List<TaskBean.DayTaskEntity> dayTaskList) {
        this.context = context;
        this.list = list;
        this.newTaskList = newTaskList;
        this.dayTaskList = dayTaskList;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return TASK_ONE;
        }
        return TASK_TWO;
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_task_top, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        // First row lists the new-user tasks, second row the daily tasks
        TaskListAdapter adapter;
        RecyclerView.LayoutManager layoutManager;
        if (position == 0) {
            holder.tvTaskTop.setText("新人任务");
            // Passing null for the other list makes TaskListAdapter use only the list given here.
            adapter = new TaskListAdapter(context, newTaskList, null);
        } else {
            holder.tvTaskTop.setText("每日任务");
            adapter = new TaskListAdapter(context, null, dayTaskList);
        }

        // A new layout manager and nested adapter are set on every bind, so each refresh rebuilds
        // the inner list from the current list contents.
        layoutManager = new LinearLayoutManager(context);
        holder.rvTask.setLayoutManager(layoutManager);
        holder.rvTask.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return 2;
    }


    /**
     * Neither argument may be null, since addAll would throw; an empty list leaves that row with a
     * header and no task items.
     */
    public void addTaskList(List<TaskBean.NewTaskEntity> newTask, List<TaskBean.DayTaskEntity> dayTask) {
        newTaskList.clear();
        dayTaskList.clear();

        newTaskList.addAll(newTask);
        dayTaskList.addAll(dayTask);

        notifyDataSetChanged();
    }


    public class TaskViewHolder extends RecyclerView.ViewHolder {

        TextView tvTaskTop;
        RecyclerView rvTask;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTaskTop = itemView.findViewById(R.id.tv_task_top);
            rvTask = itemView.findViewById(R.id.rv_task);

        }
    }
}
