/*
 * Shows the sign-in list in a centered popup and reloads it after each sign-in attempt. Although
 * declared as a Fragment, it builds its own Dialog in BottomDialog. initView then finds the
 * ListView, and initData attaches a TaskSignDayAdapter and requests the list. List replies are
 * posted to handler as what 1, which swaps the rows into taskMsgList and redraws. Sign-in replies,
 * success or error, post what 0, which requests the list again. The popup stays open after signing
 * in.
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
import androidx.fragment.app.Fragment;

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
 * 签到
 */
public class TaskSignDayDialog extends Fragment {

    private final String TAG = "SNS--TaskSignDayDialog";
    private Context context;
    /**
     * The adapter holds this same instance. It is only changed in handler case 1, so the list
     * contents and notifyDataSetChanged change together on the handler's thread.
     */
    private List<TaskMsg> taskMsgList;
    private TaskSignDayAdapter adapter;
    ListView lv_layoutTaskSign;
    Context mContext;
    View view;
    Dialog dialog;
    LinearLayout taskLinearLayout;

    public TaskSignDayDialog() {
        // Required empty public constructor
    }

    /**
     * Entry point. It must run first, since initView and initData both use the view and context
     * set here.
     */
    public void BottomDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);

        view = View.inflate(context, R.layout.fragment_task_sign_day, null);
        // Context taken from the inflated view, kept alongside the one passed in.
        mContext = view.getContext();

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        initView(view);
        initData();
    }

    private void initView(View view) {
        lv_layoutTaskSign = view.findViewById(R.id.lv_layoutTaskSign);
    }

    private void initData() {
        taskMsgList = new ArrayList<>();


        // Clicks on rows with any status other than 2 do nothing here.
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
                        handler.sendMessage(message);

                    }

                    @Override
                    public void onError(int errCode, String message) {
                        ToastUtils.showLong(message);
                        // An error also triggers a reload, so the list is requested again after
                        // every sign-in attempt.
                        handler.sendEmptyMessage(0);
                    }
                });
            }

        });
        lv_layoutTaskSign.setAdapter(adapter);

        getSignList();


    }

    /**
     * Tied to the Looper of the constructing thread. All list changes and reload requests pass
     * through it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    // 成功或失败
                    getSignList();
                    break;
                case 1:
                    taskMsgList.clear();
                    // Unchecked cast. In this class what 1 is sent only by getSignList, always
                    // with the reply list as obj.
                    taskMsgList.addAll((List<TaskMsg>) msg.obj);
                    adapter.notifyDataSetChanged();

                    break;
            }
            return false;
        }
    });

    /**
     * Requests the list with the current time and forwards the reply unchanged as what 1. It does
     * not touch taskMsgList itself.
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
