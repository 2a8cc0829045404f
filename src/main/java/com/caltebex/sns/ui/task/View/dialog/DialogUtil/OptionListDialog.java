/*
 * Shows a list of strings in a centered dialog, reports the tapped row's position through
 * onItemClick, then dismisses. The window height depends on how many options there are, and
 * touching outside closes the dialog.
 */
package com.caltebex.sns.ui.task.View.dialog.DialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;

import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

public class OptionListDialog extends Dialog {

    private final String TAG = "SNS--OptionListDialog";
    private Context context;
    private ListView lv_option;
    private List<String> optionList;

    public OptionListDialog(Context context, List<String> optionList) {
        super(context);
        this.context = context;
        this.optionList = optionList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_option_list);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置弹窗位置
        getWindow().setGravity(Gravity.CENTER);
        //设置弹窗的宽高
        int intWidth = (int) (0.9 *getWindow().getWindowManager().getDefaultDisplay().getWidth());
        // Full display height, used below to cap the height of long lists.
        int intHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        KLog.i(TAG,"intWidth:"+intWidth+":intHeight"+intHeight);
        // More than 10 options fixes the height at 70% of the display, so a 2000 px display gives
        // 1400 px and the list scrolls; 10 or fewer options wrap their content.
        if (optionList.size() > 10) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (0.7*intHeight));
        } else {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);

        lv_option = findViewById(R.id.lv_option);
        // ArrayAdapter binds each string into an item_option row, and row positions match list
        // indices, so the position reported below indexes optionList directly.
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.item_option, optionList);
        lv_option.setAdapter(arrayAdapter);
        lv_option.setOnItemClickListener((parent, view, position, id) -> {
            Tracker.onItemClick(parent, view, position, id);
            onItemClick.onClick(position);
            dismiss();
        });
    }

    /**
     * Set this before any row can be tapped, since the click handler calls it directly before
     * dismissing.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    //回调
    public OnItemClick onItemClick;

    public interface OnItemClick {
        void onClick(int position);
    }
}
