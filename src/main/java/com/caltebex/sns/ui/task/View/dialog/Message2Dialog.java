/*
 * Shows a full-width image dialog with a close icon, in one of two modes. It is built either from
 * a Dialog2Event whose JSON data supplies the image URL and a purchase-style action, or from an
 * image URL plus a click listener. Tapping the image runs the caller's listener when one was
 * given. Otherwise it dispatches the parsed action, product name and pay flags to
 * MessageActionUtil, and in both cases it then dismisses.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.event.Dialog2Event;
import com.caltebex.sns.ui.task.View.dialog.DialogMenager.DialogQueue;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.utils.MessageActionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Message2Dialog extends DialogQueue {

    private ImageView iv_close;

    private ImageView iv_dialog_img;
    private String imgUrl;
    private Context context;


    private String bnt1Action=null;
    private String bnt1Param=null;
    private String productName=null;
    /**
     * Pay flags parsed from the event data; they stay 0 when there is no event or parsing fails
     * before them.
     */
    private int wxPay=0;
    private int aliPay=0;
    private Dialog2Event event;
    /**
     * Set only by the image-URL constructor; when non-null it takes over the image click entirely.
     */
    private View.OnClickListener listener;

    public Message2Dialog(Context context,Dialog2Event event) {
        super(context);
        this.context=context;
        this.event=event;
    }

    public Message2Dialog(Context context, String imgUrl, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.imgUrl = imgUrl;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message2);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        // dp2px of 0 is 0 pixels, so the window is exactly the screen width.
        getWindow().setLayout(screenWidth - dp2px(context, 0), WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        iv_close = findViewById(R.id.iv_close);
        iv_dialog_img = findViewById(R.id.iv_dialog_img);
        // Must run before the image load, since in event mode it replaces imgUrl with the URL from
        // the event data.
        AnalysisJson();
        GlideUtils.loadDefault(context, imgUrl, iv_dialog_img);
        iv_dialog_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                if (listener != null) {
                    listener.onClick(view);
                } else {
                    MessageActionUtil.MessageActionUtil(context,bnt1Action,bnt1Param,productName,wxPay,aliPay);
                }
                Message2Dialog.this.dismiss();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
    }

    private void AnalysisJson() {
        // built from an image url, there is no event to parse
        if (event == null) {
            return;
        }
        try {
            // Keys are read in order with strict getters; a missing or mistyped key throws, is
            // printed, and leaves that key and all after it at their defaults.
            JSONObject jsonObject=new JSONObject(event.getData());
            imgUrl=jsonObject.getString("imgUrl");
            bnt1Action=jsonObject.getString("bnt1Action");
            bnt1Param=jsonObject.getString("bnt1Param");
            productName=jsonObject.getString("productName");
            wxPay=jsonObject.getInt("wxPay");
            aliPay=jsonObject.getInt("aliPay");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts density-independent pixels to pixels using the display's density and truncates to
     * int; at density 2.75, 10 dp becomes 27.5 and returns 27.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }
}
