/*
 * Centered dialog that lists greeting strings through ChexSayHelloAdapter. Cancel dismisses the
 * dialog, and OK passes the ticked strings to the registered listener. With nothing ticked, OK
 * only shows a toast asking for at least one greeting, and the listener is not called.
 */
package com.caltebex.sns.ui.task.View.dialog.selectRecord;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;

import java.util.List;

import me.goldze.mvvmhabit.utils.ToastUtils;

public class ChexSayHelloDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private List<String> list;
    private ChexSayHelloAdapter adapter;
    private OnSelectSayHelloPositon onSelectSayHelloPositon;
    RecyclerView rvList;
    Button btn_cancel;
    Button btn_ok;

    public ChexSayHelloDialog(Context context, List<String> list) {
        super(context);
        this.context = context;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chex_say_hello);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        rvList = findViewById(R.id.rv_list);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_ok = findViewById(R.id.btn_ok);
        btn_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter exists only after onCreate, so onClick's use of it depends on the dialog
        // having been shown.
        adapter = new ChexSayHelloAdapter(context, list);
        rvList.setAdapter(adapter);
    }


    /**
     * This listener must be set before OK is tapped with a selection, because onClick invokes it
     * directly.
     */
    public void setOnSelectSayHelloPositon(OnSelectSayHelloPositon onSelectSayHelloPositon) {
        this.onSelectSayHelloPositon = onSelectSayHelloPositon;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // The check is made on each OK tap against the current ticks, so clearing every
                // tick after an earlier OK blocks the callback again.
                if (adapter.getSelectList().size() <= 0) {
                    ToastUtils.showLong("请至少选择一条招呼");
                } else {
                    // Hands over the adapter's live list. The dialog remains open, so further taps
                    // change the list the listener was given.
                    onSelectSayHelloPositon.selectPositionList(adapter.getSelectList());
                }
                break;

        }
    }

    /**
     * The callback receives the ticked greeting strings in list order, not their positions.
     */
    public interface OnSelectSayHelloPositon {
        void selectPositionList(List<String> positionList);
    }
}
