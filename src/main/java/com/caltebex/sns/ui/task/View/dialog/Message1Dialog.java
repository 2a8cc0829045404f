/*
 * Shows a message with a title, body text, image and one or two buttons, each of which may carry
 * an action name and parameter. Values come either directly through the two field-by-field
 * constructors or from a JSON command string. In onCreate the views are bound and filled from
 * those fields. A button with an action hands it, its parameter and the title to MessageActionUtil
 * and then dismisses, while a button without one only dismisses.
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

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.ui.task.View.dialog.DialogMenager.DialogQueue;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.utils.MessageActionUtil;

import me.goldze.mvvmhabit.utils.KLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Message1Dialog extends DialogQueue {

    public static final String TAG = "SNS---Message1Dialog";

    private TextView tv_dialog_title;
    private TextView tv_dialog_content;
    private ImageView iv_dialog_img;
    private TextView tv_dialog_confirm;
    private TextView tv_cancel;

    private String text;
    private String imgUrl;
    private String bnt1;
    private String bnt2;
    private String title;
    /**
     * The action fields start null; a null or empty action makes its button a plain close button.
     */
    private String bnt1Action=null;
    private String bnt1Param=null;
    private String bnt2Action=null;
    private String bnt2Param=null;

    private Context context;

    /**
     * Single-button form: the second button's text and action stay null.
     */
    public Message1Dialog(Context context, String title,String text, String imgUrl, String bnt1, String bnt1Action, String bnt1Param) {
        super(context);
        this.context = context;
        this.title=title;
        this.text = text;
        this.imgUrl = imgUrl;
        this.bnt1 = bnt1;
        this.bnt1Action = bnt1Action;
        this.bnt1Param = bnt1Param;
    }

    public Message1Dialog(Context context, String title,String text, String imgUrl, String bnt1, String bnt1Action, String bnt1Param,
                          String bnt2, String bnt2Action, String bnt2Param) {
        super(context);
        this.context = context;
        this.title=title;
        this.text = text;
        this.imgUrl = imgUrl;
        this.bnt1 = bnt1;
        this.bnt2 = bnt2;
        this.bnt1Action = bnt1Action;
        this.bnt1Param = bnt1Param;
        this.bnt2Action = bnt2Action;
        this.bnt2Param = bnt2Param;
    }

    /**
     * Parses a command payload. title, text and imgUrl are read with the strict getters and throw
     * if absent, which is logged and leaves every later field null. The button keys are optional
     * and are checked with has first.
     */
    public Message1Dialog(Context context,String cmdData) {
        super(context);
        this.context = context;
        try {

            JSONObject jsonObject = new JSONObject(cmdData);
            this.title=jsonObject.getString("title");
            this.text = jsonObject.getString("text");
            this.imgUrl = jsonObject.getString("imgUrl");

            if (jsonObject.has("bnt1")){
                this.bnt1 = jsonObject.getString("bnt1");
            }
            if (jsonObject.has("bnt1Action")){
                this.bnt1Action = jsonObject.getString("bnt1Action");
            }
            if (jsonObject.has("bnt1Param")){
               this.bnt1Param = jsonObject.getString("bnt1Param");
            }

            if (jsonObject.has("bnt2")){
                this.bnt2 = jsonObject.getString("bnt2");
            }
            if (jsonObject.has("bnt2Action")){
                this.bnt2Action = jsonObject.getString("bnt2Action");
            }
            if (jsonObject.has("bnt12Param")){
                this.bnt2Param = jsonObject.getString("bnt12Param");
            }

        } catch (JSONException e) {
            KLog.i(TAG, e);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        // Window width is the screen width less 100 pixels, not dp, so on a 1080-pixel-wide screen
        // the dialog is 980 pixels wide.
        getWindow().setLayout(screenWidth - 100,WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        tv_dialog_content = findViewById(R.id.tv_dialog_content);
       iv_dialog_img = findViewById(R.id.iv_dialog_img);
        tv_dialog_confirm = findViewById(R.id.tv_dialog_confirm);
        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                KLog.i(TAG, "bnt1Action=" + bnt1Action);
                if (TextUtils.isEmpty(bnt1Action)){
                    dismiss();
                    return;
                }
                MessageActionUtil.MessageActionUtil(getContext(),bnt1Action,bnt1Param,title);
                dismiss();
            }
        });

        tv_cancel = findViewById(R.id.tv_cancel);
        // The second button is only made visible and labelled when bnt2 has text; otherwise it
        // keeps the layout's visibility, though its click handler is still set below.
        if (!TextUtils.isEmpty(bnt2)){
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText(bnt2);
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (TextUtils.isEmpty(bnt2Action)){
                    dismiss();
                    return;
                }
                // Same dispatch as the confirm button, but with the second button's action and
                // parameter.
                MessageActionUtil.MessageActionUtil(getContext(),bnt2Action,bnt2Param,title);
                dismiss();
            }
        });

        tv_dialog_title.setText(title);

        tv_dialog_content.setText(text);

        GlideUtils.loadDefault(context,imgUrl,iv_dialog_img);

        // The confirm label is set last; with no bnt1 it is set to null and shows no text.
        tv_dialog_confirm.setText(bnt1);
    }


}
