/*
 * A dialog built on DialogQueue that shows the sign-in list and lets the user sign in from a row.
 * onCreate sets the layout and a transparent, full-width, centered window. initView then finds the
 * ListView, and initData attaches a TaskSignDayAdapter and requests the list. Replies pass through
 * handler: what 1 replaces the rows and redraws, and what 0 requests the list again. A successful
 * sign-in shows the server's message, asks for a reload and closes the dialog. A failed one only
 * shows the message.
 */
package com.caltebex.sns.ui.task.View.dialog.task;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.TaskMsg;
import com.caltebex.sns.ui.task.View.dialog.DialogMenager.DialogQueue;
import com.caltebex.sns.ui.task.adapter.TaskSignDayAdapter;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 签到
 */
public class TaskSignDayNewDialog extends DialogQueue {

    private final String TAG = "SNS--TaskSignDayNewDialog";
    private Context context;
    private List<TaskMsg> taskMsgList;
    private TaskSignDayAdapter adapter;
    ListView lv_layoutTaskSign;

    /**
     * Keeps the context for the adapter, which inflates its rows with it.
     */
    public TaskSignDayNewDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_task_sign_day);


        // Transparent background, so only the layout's own drawing shows. Width fills the parent
        // and height wraps the list.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Touching outside the window closes the dialog.
        setCanceledOnTouchOutside(true);

        // Order matters: initData sets the adapter on the ListView that initView looks up.
        initView();
        initData();
    }


    private void initView() {
        lv_layoutTaskSign = findViewById(R.id.lv_layoutTaskSign);
        // Logs the view reference, which prints null if the layout has no lv_layoutTaskSign.
        KLog.i(TAG, "lv_layoutTaskSign是否为空：" + lv_layoutTaskSign);
    }

    private void initData() {
        taskMsgList = new ArrayList<>();

        adapter = new TaskSignDayAdapter(context, taskMsgList, position -> {
            if (taskMsgList.get(position).getStatus() == 2) {
                // 状态为2，可签到，调用签到接口
                Call call = SnsRepository.getInstance().getUserService().triggerSignIn(System.currentTimeMillis());
                SnsRepository.getInstance().execute(call, new HttpCallBack<TaskMsg>() {
                    @Override
                    public void onSuccess(TaskMsg data) {

                        ToastUtils.showLong(data.getMsg());
                        // 重新显示签到列表
                        Message message = new Message();
                        message.what = 0;
                        // The reload is posted before dismiss, so it still runs through handler
                        // after the dialog has closed.
                        handler.sendMessage(message);
                        if (isShowing()) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        ToastUtils.showLong(message);
                    }
                });
            }
        });
        lv_layoutTaskSign.setAdapter(adapter);

        getSignList();

    }

    /**
     * Bound to the Looper of the thread that constructs the dialog. taskMsgList is changed only
     * here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    // 成功
                    getSignList();
                    break;
                case 1:
                    taskMsgList.clear();
                    taskMsgList.addAll((List<TaskMsg>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });

    /**
     * Requests the list with the current time and hands the reply to handler as what 1, without
     * touching taskMsgList.
     */
    private void getSignList() {
        Call call = SnsRepository.getInstance().getUserService().signInList(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, (java.util.List<TaskMsg> signList) -> {
            Message message = new Message();
            message.obj = signList;
            message.what = 1;
            handler.sendMessage(message);
        });

    }


}
