/*
 * Shows one shared tips dialog at a time through the static showDialog and hideDialog methods,
 * which keep the current instance and the context it was built for in static fields. showDialog
 * reuses that instance for the same context; for any other context it dismisses the old one and
 * builds a new one. Calling create() runs onCreate, so the title and content views exist before
 * the chained setters fill them.
 */
package io.rong.imkit.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import io.rong.imkit.R;

public class PermissionTipsDialog extends AlertDialog {

    private TextView mTitle;
    private TextView mContent;
    private static Context mContext;
    private static PermissionTipsDialog dialog;

    public PermissionTipsDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permisstion_tips);
        mTitle = findViewById(R.id.tv_title);
        mContent = findViewById(R.id.tv_content);
    }

    /**
     * mTitle is assigned only in onCreate, so create() or show() must run before this setter, as
     * showDialog does.
     */
    public PermissionTipsDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public PermissionTipsDialog setMessage(String content) {
        mContent.setText(content);
        return this;
    }

    public static void showDialog(Context context, String title, String content) {
        // The context is compared by identity, so a dialog built for another context is dismissed
        // and replaced rather than reused.
        if (dialog==null || mContext!=context){
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new PermissionTipsDialog(context);
            dialog.create();
        }
        if (TextUtils.isEmpty(title)){
            // A null or empty title falls back to this fixed default, while the content is set as
            // given.
            title = "设备权限使用说明";
        }
        dialog.setTitle(title)
            .setMessage(content);
        dialog.show();
    }

    public static void hideDialog(){
        if (dialog!=null){
            Log.i("--UserInfoActivity", "dialog:" + dialog);
            dialog.dismiss();
            // Clearing both static fields makes the next showDialog build a fresh dialog.
            dialog = null;
            mContext = null;
        }
    }
}
