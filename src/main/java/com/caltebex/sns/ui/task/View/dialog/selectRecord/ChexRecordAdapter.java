/*
 * Shows a list of RecordBean rows with name and duration and lets the user tick any number of
 * them. Each row tap flips that record's check mark and rebuilds selectList, so the list holds the
 * ticked records in recordList order rather than tap order. The owning dialog reads that live list
 * through getSelectList when the user confirms.
 */
package com.caltebex.sns.ui.task.View.dialog.selectRecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.model.RecordBean;

import java.util.ArrayList;
import java.util.List;

public class ChexRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "--ChexRecordAdapter";
    private Context context;
    private ViewHolder viewHolder;
    private List<RecordBean> recordList;
    /**
     * Holds the ticked records and is recomputed on every tap. getSelectList returns this same
     * list instance, so callers see later changes.
     */
    private List<RecordBean> selectList = new ArrayList<>();
    private List<ImageView> imageViewList = new ArrayList<>();

    public ChexRecordAdapter(Context context, List<RecordBean> recordList) {
        this.context = context;
        this.recordList = recordList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chex_record, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        viewHolder = (ViewHolder) holder;

        final RecordBean record = recordList.get(position);
        // The click handler uses this captured local rather than the viewHolder field, because the
        // field is reassigned on every later create or bind and would point at another row.
        final ImageView iv_selected = viewHolder.iv_selected;
        // Visibility is set from selectList on every bind, so a recycled row does not keep the
        // check mark of the record it showed before. Membership here uses RecordBean's equals.
        iv_selected.setVisibility(selectList.contains(record) ? View.VISIBLE : View.GONE);
        viewHolder.tv_record_name.setText(recordList.get(position).getRecordName());
        // The duration gets a trailing apostrophe, so 15 is shown as 15'.
        viewHolder.tv_record_duration.setText(recordList.get(position).getRecordDuration() + "'");
        viewHolder.cl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Toggle the check mark, then rebuild the selection in list order
                boolean checked = !selectList.contains(record);
                iv_selected.setVisibility(checked ? View.VISIBLE : View.GONE);
                List<RecordBean> previous = new ArrayList<>(selectList);
                selectList.clear();
                for (int i = 0; i < recordList.size(); i++) {
                    RecordBean r = recordList.get(i);
                    // The tapped record, matched by identity, takes the new state, and every other
                    // record keeps its previous one. For example, with list [A,B,C] and [C]
                    // ticked, tapping A gives [A,C], not [C,A].
                    if (r == record ? checked : previous.contains(r)) {
                        selectList.add(r);
                    }
                }

            }
        });
    }

    public List<RecordBean> getSelectList() {
        return selectList;
    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cl_item;
        ImageView iv_play;
        TextView tv_record_name;
        TextView tv_record_duration;
        ImageView iv_selected;

        public ViewHolder(View itemView) {
            super(itemView);
            cl_item = (ConstraintLayout) itemView.findViewById(R.id.cl_item);
            iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
            tv_record_name = (TextView) itemView.findViewById(R.id.tv_record_name);
            tv_record_duration = (TextView) itemView.findViewById(R.id.tv_record_duration);
            iv_selected = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }
}
