/*
 * Shows an app-upgrade prompt built from an AppUpgradeEvent, which supplies the version name,
 * description, APK URL and forced flag that onCreate reads. onCreate lays out a centred,
 * wrap-sized window and starts a looping float on the rocket image. It then wires two buttons:
 * cancel just dismisses, and upgrade starts an AppUpdater download of the APK URL, records the
 * channel through SnsRepository, shows a toast and dismisses. When the forced flag is 1, the
 * cancel button and its divider are hidden, so upgrade is the only button left.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.event.AppUpgradeEvent;
import com.caltebex.sns.ui.task.View.dialog.DialogMenager.DialogQueue;
import com.king.app.updater.AppUpdater;

import me.goldze.mvvmhabit.utils.ToastUtils;

public class AppUpgradeDialog extends DialogQueue {



    /**
     * Read only in onCreate, so it must be non-null before the dialog is first shown.
     */
    private AppUpgradeEvent appUpgradeEvent;

    public AppUpgradeDialog(Context context, AppUpgradeEvent appUpgradeEvent) {
        super(context);
        this.appUpgradeEvent = appUpgradeEvent;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_upgrade);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Taps outside the window do not close the prompt.
        setCanceledOnTouchOutside(false);

        ImageView ic_huojian = findViewById(R.id.ic_huojian);

        // 火箭图标上下来回浮动
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.05f
        );

        // Each leg lasts 1 s and REVERSE makes every other leg run backwards, so the image moves
        // down by 5% of its own height and back again. 999 repeats give 1000 legs, about 16.7
        // minutes of motion.
        translateAnimation.setDuration(1000);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setRepeatCount(999);

        ic_huojian.startAnimation(translateAnimation);

        TextView tv_Cancle = findViewById(R.id.tv_Cancle);

        tv_Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });

        // 强制更新时不可取消
        if(appUpgradeEvent.getIsForced() == 1){
            // Reached only when getIsForced() returns exactly 1. GONE, unlike INVISIBLE, also
            // removes the space the button and divider took.
            tv_Cancle.setVisibility(View.GONE);
            findViewById(R.id.view_line).setVisibility(View.GONE);
        }

        TextView tv_version_name = findViewById(R.id.tv_version_name);

        tv_version_name.setText(appUpgradeEvent.getVersionName());

        TextView tv_upgrade_desc = findViewById(R.id.tv_upgrade_desc);

        tv_upgrade_desc.setText(appUpgradeEvent.getUpgradeDesc());


        findViewById(R.id.tv_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The download URL comes straight from the event, and the dialog dismisses right
                // after start() without waiting for the download's outcome.
                new AppUpdater
                        .Builder()
                        .serUrl(appUpgradeEvent.getApkUrl())
                        .build(getContext())
                        .start();

                // Called on every upgrade tap, before the toast and dismiss, whether or not the
                // download later succeeds.
                SnsRepository.getInstance().setChannelBeforeUpdate();
                ToastUtils.showShort("开始下载更新...");
                dismiss();
            }
        });
    }



}
