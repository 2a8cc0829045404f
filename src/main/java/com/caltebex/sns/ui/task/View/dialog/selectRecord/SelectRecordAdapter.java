/*
 * Lists HelloMessageVo message contents by name and duration for picking a single entry. The
 * adapter keeps no selection state. A tap on a row reports that row's position at once through the
 * nested OnSelectRecordPositon, which SelectRecordDialog forwards to its own listener.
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
import com.caltebex.sns.data.http.model.HelloMessageVo;

import java.util.List;

public class SelectRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ViewHolder viewHolder;
    private List<HelloMessageVo.MessageContent> contents;
    private OnSelectRecordPositon onSelectRecordPositon;

    public SelectRecordAdapter(Context context, List<HelloMessageVo.MessageContent> recordList) {
        this.context = context;
        this.contents = recordList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_record, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        viewHolder = (ViewHolder) holder;

        HelloMessageVo.MessageContent content = contents.get(position);
        viewHolder.tv_record_name.setText(content.getName());
        // The duration is shown with a trailing apostrophe, so 30 becomes 30'.
        viewHolder.tv_record_duration.setText(content.getRecordDuration() + "'");
        viewHolder.cl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Reports the position captured at bind time. The listener has to be set before
                // any row is tapped, because it is called directly.
                onSelectRecordPositon.selectPosition(position);
            }
        });
    }


    /**
     * SelectRecordDialog sets this in its onCreate before attaching the adapter to the list.
     */
    public void setOnSelectRecordPositon(OnSelectRecordPositon onSelectRecordPositon) {
        this.onSelectRecordPositon = onSelectRecordPositon;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cl_item;
        ImageView iv_play;
        TextView tv_record_name;
        TextView tv_record_duration;

        public ViewHolder(View itemView) {
            super(itemView);
            cl_item = (ConstraintLayout) itemView.findViewById(R.id.cl_item);
            iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
            tv_record_name = (TextView) itemView.findViewById(R.id.tv_record_name);
            tv_record_duration = (TextView) itemView.findViewById(R.id.tv_record_duration);
        }
    }

    /**
     * This interface is separate from the top-level OnSelectRecordPosition, which has the same
     * method. SelectRecordDialog bridges the two with a lambda.
     */
    public interface OnSelectRecordPositon {
        void selectPosition(int position);
    }
}
