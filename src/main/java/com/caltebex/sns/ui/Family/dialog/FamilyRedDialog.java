/*
 * Collects a red packet's split count, total diamonds and remark, checks them in that order, and
 * passes them to the OnSendRedListener only when every check passes. Each failed check shows a
 * long toast and returns, so the user sees one message at a time and the later fields are not
 * checked. The commit handler does not dismiss the dialog; the close icon does.
 */
package com.caltebex.sns.ui.Family.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;

import me.goldze.mvvmhabit.utils.ToastUtils;

public class FamilyRedDialog extends Dialog {

    private EditText etHowRed;
    private EditText etHowDiamond;
    private EditText etDesc;
    private ImageView ivClose;
    private TextView tvCommit;
    /**
     * Must be set before commit is tapped, since the handler calls it once the checks pass.
     */
    private OnSendRedListener onSendRedListener;

    public FamilyRedDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_group_red);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置居中
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置点击屏幕Dialog不消失
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        setListener();
    }

    private void setListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                dismiss();
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                String sHowRed = etHowRed.getText().toString();
                String sHowDiamond = etHowDiamond.getText().toString();
                // The emptiness check comes before parseInt because Integer.parseInt throws on an
                // empty string.
                if (TextUtils.isEmpty(sHowRed)) {
                    ToastUtils.showLong("请输入红包拆分数量");
                    return;
                }
                int rNum = Integer.parseInt(sHowRed);
                // The count must be between 3 and 10 inclusive: 2 and 11 are rejected, while 3 and
                // 10 pass.
                if (rNum > 10 || rNum < 3) {
                    ToastUtils.showLong("红包数量为3-10个");
                    return;
                }
                if (TextUtils.isEmpty(sHowDiamond)) {
                    ToastUtils.showLong("请输入红包金额");
                    return;
                }
                int allDiamond = Integer.parseInt(sHowDiamond);
                // The total must be between 50 and 9999 diamonds inclusive: 49 is rejected here
                // and 10000 by the next check.
                if (allDiamond < 50) {
                    ToastUtils.showLong("红包最小价值为50钻");
                    return;
                }
                if (allDiamond > 9999) {
                    ToastUtils.showLong("红包最大价值为9999钻");
                    return;
                }
                if (TextUtils.isEmpty(sHowDiamond)) {
                    ToastUtils.showLong("请输入红包总价值");
                    return;
                }
                String desc = etDesc.getText().toString();
                // The remark is required; a blank field stops the submit with a toast.
                if (TextUtils.isEmpty(desc)) {
                    ToastUtils.showLong("请输入红包备注");
                    return;
                }
                // Arguments go in the interface's order (total diamonds, split count, remark), so
                // a total of 100 split 5 ways becomes onRedResult(100, 5, desc).
                onSendRedListener.onRedResult(allDiamond, rNum, desc);
            }
        });
    }

    public void setOnSendRedListener(OnSendRedListener onSendRedListener) {
        this.onSendRedListener = onSendRedListener;
    }

    private void initData() {

    }

    private void initView() {
        etHowRed = findViewById(R.id.et_how_red);
        etHowDiamond = findViewById(R.id.et_how_diamond);
        etDesc = findViewById(R.id.et_desc);
        tvCommit = findViewById(R.id.tv_commit);
        ivClose = findViewById(R.id.iv_close);
    }

    public interface OnSendRedListener {
        /**
         * total is the sum in diamonds, couple the number of packets, and remark the text typed by
         * the user.
         */
        void onRedResult(int total, int couple, String remark);
    }
}
