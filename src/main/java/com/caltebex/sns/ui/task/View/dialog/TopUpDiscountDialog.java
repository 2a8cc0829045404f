/*
 * Shows a promotional image and description. The look action hides the content and asks the server
 * for the lucky-draw state, then opens one of two draw dialogs or shows a toast, depending on the
 * reply. The dialog registers on the default EventBus in onCreate and unregisters in dismiss, so a
 * DismissDilaogEvent closes it. Because the subscription is sticky, an event posted before
 * creation also closes it as soon as it registers. The close icon dismisses.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.LuckyDrawBean;
import com.caltebex.sns.event.DismissDilaogEvent;
import com.caltebex.sns.ui.task.View.dialog.DialogMenager.DialogQueue;
import com.caltebex.sns.ui.task.View.dialog.luckyDraw.LuckyDrawDialog;
import com.caltebex.sns.ui.task.View.dialog.luckyDraw.LuckyDrawResultDialog;

import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class TopUpDiscountDialog extends DialogQueue {
    private Context context;

    ConstraintLayout clContent;
    ImageView ivImgUrl;
    TextView tvDesc;
    TextView tvLook;
    ImageView ivClose;
    private String imgUrl;
    private String desc;

    public TopUpDiscountDialog(Context context, String imgUrl, String desc) {
        super(context);
        this.context = context;
        this.imgUrl = imgUrl;
        this.desc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_top_up_discount);// 加载布局文件
        // Registering a sticky subscriber delivers the latest DismissDilaogEvent already posted,
        // so a stale event can dismiss the dialog right after it is created.
        EventBus.getDefault().register(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置dialog弹出动画
        getWindow().getAttributes().windowAnimations = R.style.emp_dialog_Animation;
        setCanceledOnTouchOutside(false);
        initView();
        // The placeholder drawable shows until the remote image has loaded.
        Glide.with(context).load(imgUrl).placeholder(context.getResources().getDrawable(R.mipmap.icon_zhanweitu)).into(ivImgUrl);
        tvDesc.setText(desc);
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // INVISIBLE keeps the content's space, so the window keeps its size; this dialog
                // is not dismissed while the draw dialogs open over it.
                clContent.setVisibility(View.INVISIBLE);
               Call call= SnsRepository.getInstance().getLuckDrawService().queryDraw(System.currentTimeMillis());
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<LuckyDrawBean>() {
                    @Override
                    public void onSuccess(LuckyDrawBean data) {
                        // A null bean means no draws are left; a bean with an empty name opens the
                        // draw dialog; a bean with a name shows the result dialog for that prize.
                        if (data == null) {
                            ToastUtils.showShort("抽奖次数已用完");
                        } else if (TextUtils.isEmpty(data.getName())) {
                            new LuckyDrawDialog(context).show();
                        } else {
                            new LuckyDrawResultDialog(context, data).show();
                        }
                    }
                });
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
    }

    private void initView() {
        clContent = findViewById(R.id.cl_Content);
        ivImgUrl = findViewById(R.id.iv_imgUrl);
        tvDesc = findViewById(R.id.tv_desc);
        tvLook = findViewById(R.id.tv_look);
        ivClose = findViewById(R.id.iv_close);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The check keeps a second dismiss, for example from the close icon and then the event,
        // from unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so dismiss touches the window from the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DismissDilaogEvent event) {
      dismiss();
    }
}
