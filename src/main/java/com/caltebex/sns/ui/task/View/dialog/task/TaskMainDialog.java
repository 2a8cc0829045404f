/*
 * Shows a centered popup with the sign-in list and lets the user sign in from a row. BottomDialog
 * builds and shows the Dialog, finds the views and calls initData. initData wires a
 * TaskSignDayAdapter to taskMsgList and requests the list. Each list reply refills taskMsgList and
 * posts a message to handler, which redraws the adapter on the handler's thread. A successful
 * sign-in shows the server's message and closes the popup.
 */
package com.caltebex.sns.ui.task.View.dialog.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.TaskMsg;
import com.caltebex.sns.ui.task.adapter.TaskSignDayAdapter;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 任务界面
 */
public class TaskMainDialog {

    private final String TAG = "SNS--TaskMainDialog";

    /**
     * Created by BottomDialog and null until then, which is why onSuccess checks it before
     * dismissing.
     */
    private Dialog dialog;
    private Context context;
    private View view;
    private LinearLayout layoutTabSign;
    private LinearLayout layoutTabDialy;
    private ListView rvTaskSign;
    private ListView rvTaskDialy;

    /**
     * The adapter holds this same list. It is cleared and refilled in place, never replaced, so
     * the adapter sees the new rows after notifyDataSetChanged.
     */
    private List<TaskMsg> taskMsgList;
    private TaskSignDayAdapter adapter;

    public TaskMainDialog() {

    }

    /**
     * Must be called before anything else, because initData relies on the context and rvTaskSign
     * set here. Each call builds a new Dialog and a new list.
     */
    public void BottomDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);

        view = View.inflate(context, R.layout.fragment_task_main, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        layoutTabSign = view.findViewById(R.id.layoutTabSign);
        layoutTabDialy = view.findViewById(R.id.layoutTabDialy);
        rvTaskSign = view.findViewById(R.id.rvTaskSign);
        rvTaskDialy = view.findViewById(R.id.rvTaskDialy);

        initData();

    }

    private void initData() {
        taskMsgList = new ArrayList<>();

        // Rows report a click by position. Only status 2 (can sign in) starts the sign-in request.
        adapter = new TaskSignDayAdapter(context, taskMsgList, position -> {
            if (taskMsgList.get(position).getStatus() == 2) {
                // 状态为2，可签到，调用签到接口
                Call call = SnsRepository.getInstance().getUserService().triggerSignIn(System.currentTimeMillis());
                SnsRepository.getInstance().execute(call, new HttpCallBack<TaskMsg>() {
                    @Override
                    public void onSuccess(TaskMsg data) {
                        ToastUtils.showLong(data.getMsg());
                        if(dialog!=null&&dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        ToastUtils.showLong(message);
                    }
                });
            }
            // Runs for every clicked row, whatever its status, so each tap also reloads the list.
            getSignList();
        });
        rvTaskSign.setAdapter(adapter);
        getSignList();

    }

    /**
     * Bound to the Looper of the thread that constructs this object. what 1 redraws the list and
     * what 0 requests it again.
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
                    adapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });

    /**
     * Sends the current time with the request. The callback replaces the list contents, then posts
     * what 1 so the adapter is notified through handler. message.obj carries the list, but case 1
     * here does not read it.
     */
    private void getSignList() {
        Call call = SnsRepository.getInstance().getUserService().signInList(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, (java.util.List<TaskMsg> signList) -> {
            taskMsgList.clear();
            taskMsgList.addAll(signList);
            Message message = new Message();
            message.obj = signList;
            message.what = 1;
            handler.sendMessage(message);
        });
    }


}
