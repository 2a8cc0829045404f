/*
 * Shows the task center screen: a two-row list of new-user and daily tasks, plus a sign-in row
 * that can be hidden. Task lists are fetched from the user service when the screen is created and
 * again on each restart. Each response replaces the adapter's contents in place.
 */
package com.caltebex.sns.ui.me.task;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.RespObject;
import com.caltebex.sns.data.http.model.TaskBean;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.task.View.dialog.task.TaskMainDialog;
import com.caltebex.sns.data.http.model.ApiBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class TaskCenterActivity extends BaseActivity {

    @BindView(R.id.rv_task_list)
    RecyclerView rvTaskList;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    private final String TAG = "SNS--TaskCenterActivity";
    /**
     * Both lists are created in initRecyclerView and handed to the adapter, which keeps these same
     * references and refills them on every response.
     */
    private List<TaskBean.NewTaskEntity> newTaskList;
    private List<TaskBean.DayTaskEntity> dayTaskList;

    private TaskCenterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        ButterKnife.bind(this);

        initTitle("任务奖励");

        // The adapter must exist before getTaskList runs, because the response callback writes
        // into it.
        initRecyclerView();
        isShowSign();
        getTaskList();
    }

    /**
     * The sign-in row is hidden only when the repository reports user sex 2; for any other value
     * it keeps its layout visibility.
     */
    private void isShowSign() {
        if(SnsRepository.getInstance().getUserSex() == 2){
            llSign.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        newTaskList = new ArrayList<>();
        dayTaskList = new ArrayList<>();
        adapter = new TaskCenterAdapter(this, newTaskList,dayTaskList);
        rvTaskList.setLayoutManager(new LinearLayoutManager(this));
        rvTaskList.setAdapter(adapter);

    }

    private void getTaskList() {
        Call<ApiBean<TaskBean>> taskListCall = SnsRepository.getInstance().getUserService().getTaskList(System.currentTimeMillis());

        // When the request succeeds, the new-user and daily lists from the response replace
        // whatever the adapter held.
        SnsRepository.getInstance().execute(taskListCall,bean -> {
            adapter.addTaskList(bean.getNewTask(),bean.getDayTask());
        });
    }


    /**
     * Takes a View so it can serve as a click handler, and passes this activity to
     * TaskMainDialog.BottomDialog.
     */
    public void daySign(View view) {
        TaskMainDialog mainDialog = new TaskMainDialog();
        mainDialog.BottomDialog(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the list again each time the activity comes back from being stopped, so task
        // states shown here are refreshed.
        getTaskList();
    }
}
