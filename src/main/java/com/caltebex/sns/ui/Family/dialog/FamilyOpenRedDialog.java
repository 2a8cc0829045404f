/*
 * A DialogQueue dialog that shows an opened red packet: the diamond amount, the sender's avatar
 * and nickname, and the remark. It also links to FamilyRedLuckyActivity for the same rid. It is
 * tied to a second Dialog passed to the constructor: the dismiss override closes that dialog as
 * well, so closing this one by the close icon, by a touch outside, or by any other dismiss call
 * removes both from the screen.
 */
package com.caltebex.sns.ui.Family.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.FamilyRobRedInfoBean;
import com.caltebex.sns.ui.Family.FamilyRedLuckyActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogMenager.DialogQueue;
import com.caltebex.sns.ui.utils.GlideUtils;

public class FamilyOpenRedDialog extends DialogQueue {
    private Context context;
    /**
     * Passed on to FamilyRedLuckyActivity under the intent extra key "rid".
     */
    private int rid;
    /**
     * May be null; initData then leaves the views as the layout defines them.
     */
    private FamilyRobRedInfoBean data;
    private TextView tvDiamond;
    private ImageView ivHead;
    private TextView tvNickName;
    private TextView tvRedDesc;
    private TextView tvLookLucky;
    private ImageView ivClose;
    /**
     * The other dialog shown together with this one; it is dismissed whenever this one is.
     */
    private Dialog dialog;

    public FamilyOpenRedDialog(Context context, FamilyRobRedInfoBean data, int rid, Dialog dialog) {
        super(context);
        this.context = context;
        this.data = data;
        this.rid = rid;
        this.dialog = dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_group_open_rob_red);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//使背景色透明
        getWindow().setGravity(Gravity.CENTER);// 设置弹出方向
        // Both sizes wrap content, so the dialog keeps the size of its layout instead of the
        // screen width.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);// 设置大小
        getWindow().getAttributes().windowAnimations = R.style.emp_dialog_Animation;// 设置动画
        // A touch outside cancels the dialog, which goes through dismiss and so also closes the
        // linked dialog.
        setCanceledOnTouchOutside(true);

        initView();
        initData();
        tvLookLucky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // Uses the dialog's context to start the activity; the dialog itself stays open.
                Intent intent = new Intent(context, FamilyRedLuckyActivity.class);
                intent.putExtra("rid", rid);
                context.startActivity(intent);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // Closes the linked dialog and then this one; the dismiss override below also
                // dismisses the linked dialog.
                dialog.dismiss();
                dismiss();
            }
        });
    }

    private void initData() {
        if (data != null) {
            // Prepending an empty string turns the price into a String, so setText shows the
            // number itself; if it were an int, setText would read it as a resource id instead.
            tvDiamond.setText("" + data.getPrice());
            GlideUtils.load(context, data.getHeadImgUrl(), ivHead);
            tvNickName.setText(data.getNickName());
            tvRedDesc.setText(data.getRemark());
        }
    }

    private void initView() {
        tvDiamond = findViewById(R.id.tv_diamond);
        ivHead = findViewById(R.id.iv_head);
        tvNickName = findViewById(R.id.tv_nick_name);
        tvRedDesc = findViewById(R.id.tv_red_desc);
        tvLookLucky = findViewById(R.id.tv_look_lucky);
        ivClose = findViewById(R.id.iv_close);
    }

    @Override
    public void dismiss() {
        // The base dismiss runs first, and then the linked dialog is closed, which keeps the two
        // dialogs from outliving each other.
        super.dismiss();
        dialog.dismiss();
    }
}
