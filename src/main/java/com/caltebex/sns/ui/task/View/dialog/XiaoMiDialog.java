/*
 * Queued dialog that shows an auto-playing banner of three drawables and offers to open the system
 * app-details settings page for this app. It extends DialogQueue, so its dismiss, called from
 * either button, also moves the DialogManager queue on when a manager is attached.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.ui.task.View.dialog.DialogMenager.DialogQueue;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class XiaoMiDialog extends DialogQueue {

    Banner bDialogImg;

    public XiaoMiDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_miui);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside touches do not close it; the confirm and cancel buttons both call dismiss.
        setCanceledOnTouchOutside(false);


        bDialogImg = findViewById(R.id.b_dialog_img);
        // The banner takes a List of Object; here the entries are drawable resource ids, which
        // MyLoader passes to GlideUtils.load as the path.
        List<Object> list = new ArrayList<>();
        list.add(R.drawable.mi_1);
        list.add(R.drawable.mi_2);
        list.add(R.drawable.mi_3);

        bDialogImg.setBannerStyle(0);
        bDialogImg.setImageLoader(new MyLoader());
        bDialogImg.setImages(list);
        bDialogImg.setBannerAnimation(Transformer.Default);
        bDialogImg.isAutoPlay(true);
        // Each slide stays for 2000 ms before auto-play advances.
        bDialogImg.setDelayTime(2000);
        bDialogImg.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        bDialogImg.start();

        TextView tvDialogConfirm = findViewById(R.id.tv_dialog_confirm);
        tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: URI with this app's package name targets its own details screen;
                // startActivity runs from the dialog's context before dismiss moves the queue on.
                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                getContext().startActivity(intent);
                dismiss();
            }
        });

        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                dismiss();
            }
        });
    }

    /**
     * Adapter for the banner: each Object entry goes unchanged to GlideUtils.load along with the
     * target ImageView.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideUtils.load(context, path, imageView);
        }
    }

}
