/*
 * Shows a password-gated mode screen whose starting panel depends on the integer "type" extra.
 * From it the user can turn the mode on with a password entered twice, turn it off with the
 * password, or open customer service. Turning the mode on or off each goes through a SnsRepository
 * service call, and the mode is recorded locally with setQsnMode(1) or setQsnMode(0) only in the
 * success callback. While the mode is active on this screen, canBack is false and onBackPressed
 * swallows the back key, so the close path is how this screen finishes itself. Every click and
 * touch is reported to Tracker before normal handling.
 */
package com.caltebex.sns.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.ui.MainActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.InputDialog;
import com.caltebex.sns.ui.utils.OpenQYServiceUtils;
import com.caltebex.sns.data.http.model.ApiBean;

import retrofit2.Call;

public class QsnActivity extends Activity {

    static final String TAG = QsnActivity.class.getSimpleName();
    /**
     * Starts true and is set false once the mode is active, either on entry with type 2 or after a
     * successful password set. Nothing in this class sets it back to true, so back stays blocked
     * until the activity finishes.
     */
    private boolean canBack = true;
    /**
     * These Integer constants are compared with the int extra, which auto-unboxes them, so the ==
     * tests compare values rather than object identity.
     */
    public static final Integer TYPE_SET_PSW = 1;//开启密码，设置密码
    public static final Integer TYPE_INTO = 2; //直接进入

    private TextView tv_exit, tv_open_qsn, tv_close_qsn, tv_kefu;
    private RelativeLayout rl_qsn, rl_qsn_into, rl_qsn_exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qsn);

        tv_exit = findViewById(R.id.tv_exit);
        tv_open_qsn = findViewById(R.id.tv_open_qsn);
        tv_close_qsn = findViewById(R.id.tv_close_qsn);
        tv_kefu = findViewById(R.id.tv_kefu);

        rl_qsn = findViewById(R.id.rl_qsn);
        rl_qsn_into = findViewById(R.id.rl_qsn_into);
        rl_qsn_exit = findViewById(R.id.rl_qsn_exit);

        Intent intent = getIntent();
        // A missing "type" extra gives 0, which matches neither constant, so neither panel is made
        // visible here and the layout's own visibility applies.
        int type = intent.getIntExtra("type", 0);
        if (TYPE_INTO == type) {//直接进入
            rl_qsn.setVisibility(View.VISIBLE);
            tv_exit.setVisibility(View.VISIBLE);
            canBack = false;
        } else if (TYPE_SET_PSW == type) { //开启密码，设置密码
            rl_qsn_into.setVisibility(View.VISIBLE);
        }

        // All four views share one path: Tracker records the click, then click() dispatches on the
        // view id.
        tv_exit.setOnClickListener(v -> {
            Tracker.onClick(v);
            click(v);
        });
        tv_open_qsn.setOnClickListener(v -> {
            Tracker.onClick(v);
            click(v);
        });
        tv_close_qsn.setOnClickListener(v -> {
            Tracker.onClick(v);
            click(v);
        });
        tv_kefu.setOnClickListener(v -> {
            Tracker.onClick(v);
            click(v);
        });


    }

    private void click(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                // Switches to the exit panel without touching canBack, so back stays blocked if it
                // was already blocked.
                rl_qsn.setVisibility(View.GONE);
                rl_qsn_into.setVisibility(View.GONE);
                rl_qsn_exit.setVisibility(View.VISIBLE);
                tv_exit.setVisibility(View.GONE);
                break;

            case R.id.tv_open_qsn:
                // The password is set in two dialogs. The first dialog's text is captured by the
                // second dialog's callback and compared with the re-entry, and a mismatch shows a
                // toast and returns before any request is made.
                InputDialog inputDialog = new InputDialog(this, "请输入密码", "");
                inputDialog.setOnClick(content -> {
                    Log.d(TAG, "onClick: content entered");
                    InputDialog inputDialog1 = new InputDialog(QsnActivity.this, "请再次输入密码", "");
                    inputDialog1.setOnClick(content1 -> {
                        if (!content.equals(content1)) {
                            Toast.makeText(QsnActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The panel switch below runs in the success callback only, so a failed
                        // request leaves the panels and canBack as they were.
                        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getQsnSettingsService().setPsw(content1);
                        SnsRepository.getInstance().execute(call, data -> {
                            Log.d(TAG, "click: data: " + data);
                            SnsRepository.getInstance().setQsnMode(1);
                            canBack = false;
                            rl_qsn.setVisibility(View.VISIBLE);
                            rl_qsn_into.setVisibility(View.GONE);
                            rl_qsn_exit.setVisibility(View.GONE);
                            tv_exit.setVisibility(View.VISIBLE);
                        });
                    });
                    inputDialog1.show();
                });
                inputDialog.show();
                break;

            case R.id.tv_close_qsn:
                InputDialog inputDialog2 = new InputDialog(this, "请输入密码", "");
                inputDialog2.setOnClick(content -> {
                    // The single entered password is sent as-is with no local check, so checking
                    // it is left to the service, and a rejection surfaces as the toasted onError
                    // message.
                    Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getQsnSettingsService().closeQsnMode(content);
                    SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            Log.d(TAG, "onSuccess: data：" + data);
                            SnsRepository.getInstance().setQsnMode(0);
                            // Goes back to MainActivity with showQsn set to false, then finish()
                            // removes this screen from the back stack.
                            Intent intent = new Intent(QsnActivity.this, MainActivity.class);
                            intent.putExtra("showQsn", false);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(int errCode, String message) {
                            Log.d(TAG, "onSuccess: errCode：" + errCode + ",message:" + message);
                            Toast.makeText(QsnActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                });
                inputDialog2.show();
                break;

            case R.id.tv_kefu:
                OpenQYServiceUtils.getInstance().OpenQY("青少年模式", QsnActivity.this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ...");
        // When canBack is false the press is consumed and nothing happens, keeping the user on
        // this screen.
        if (canBack) {
            super.onBackPressed();
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tracker sees every touch first, while the return value still comes from normal dispatch.
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
