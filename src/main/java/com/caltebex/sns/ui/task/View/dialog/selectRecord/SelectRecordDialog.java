/*
 * Centered dialog that shows message contents through SelectRecordAdapter and relays the tapped
 * row's position to an OnSelectRecordPosition listener. It has no buttons, and it does not dismiss
 * itself when a row is tapped.
 */
package com.caltebex.sns.ui.task.View.dialog.selectRecord;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.HelloMessageVo;

import java.util.List;

public class SelectRecordDialog extends Dialog {
    private Context context;
    private List<HelloMessageVo.MessageContent> contents;
    private SelectRecordAdapter adapter;
    private OnSelectRecordPosition onSelectRecordPositon;
    RecyclerView rvList;

    public SelectRecordDialog(Context context, List<HelloMessageVo.MessageContent> recordList) {
        super(context);
        this.context = context;
        this.contents = recordList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_record);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SelectRecordAdapter(context, contents);
        // The lambda reads the field at tap time, so setOnSelectRecordPosition may be called
        // before or after show, as long as it runs before the first tap.
        adapter.setOnSelectRecordPositon(position -> onSelectRecordPositon.selectPosition(position));
        rvList.setAdapter(adapter);
    }


    /**
     * Stores the outer listener that receives the positions forwarded from the adapter.
     */
    public void setOnSelectRecordPosition(OnSelectRecordPosition onSelectRecordPositon) {
        this.onSelectRecordPositon = onSelectRecordPositon;
    }

}
