/*
 * A centered, full-width dialog that shows one free gift's image and a "name×count" line, and
 * whose receive button calls the listener and then closes the dialog. onCreate works in a fixed
 * order: layout, window look, view lookup, data binding, then the click handler. The order matters
 * because initData and setListener use the views that initView finds.
 */
package com.caltebex.sns.ui.Family.dialog;

import android.app.Dialog;
import android.content.Context;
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
import com.caltebex.sns.data.http.model.FamilyEnterInfoBean;
import com.caltebex.sns.ui.utils.GlideUtils;

public class FamilyGiveGiftDialog extends Dialog {

    private Context context;
    private OnSendRedListener onSendRedListener;
    private FamilyEnterInfoBean.FreeGiftEntity freeGiftEntity;
    public FamilyGiveGiftDialog(Context context, FamilyEnterInfoBean.FreeGiftEntity freeGiftEntity) {
        super(context);
        this.context = context;
        // The entity is only read later, in initData, so it must be non-null by the time the
        // dialog is first shown.
        this.freeGiftEntity = freeGiftEntity;
    }

    private ImageView ivGiftUrl;
    private TextView tvGiftNameAndNum;
    private TextView tvReceive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_family_give_gift);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置居中
        getWindow().setGravity(Gravity.CENTER);
        // Full screen width and content height; the setting is applied after setContentView, on
        // the window that now exists.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置点击屏幕Dialog不消失
        setCanceledOnTouchOutside(false);
        // Views must be looked up before initData and setListener use them.
        initView();
        initData();
        setListener();
    }

    private void initData() {
        GlideUtils.load(context, freeGiftEntity.getImgUrl(), ivGiftUrl);
        // A gift with num 3 is shown as its name followed by "×3".
        tvGiftNameAndNum.setText(freeGiftEntity.getName() + "×" + freeGiftEntity.getNum());
    }

    private void setListener() {
        tvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // The listener runs before the dialog is dismissed, and it must have been set
                // through setOnSendRedListener before the button is tapped.
                onSendRedListener.onRedResult();
                dismiss();
            }
        });
    }

    public void setOnSendRedListener(OnSendRedListener onSendRedListener) {
        this.onSendRedListener = onSendRedListener;
    }

    private void initView() {
        ivGiftUrl = findViewById(R.id.iv_gift_url);
        tvGiftNameAndNum = findViewById(R.id.tv_gift_name_and_num);
        tvReceive = findViewById(R.id.tv_receive);
    }


    public interface OnSendRedListener {
        void onRedResult();
    }
}
