/*
 * Shows greeting strings as rows and lets the user tick any number of them. Ticks are tracked by
 * adapter position in selectedPositions. Each tap rebuilds selectList as the ticked strings in
 * list order, and getSelectList hands that list to the dialog. Because positions are the key, two
 * identical strings are tracked separately.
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChexSayHelloAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "--ChexRecordAdapter";
    private Context context;
    private ViewHolder viewHolder;
    private List<String> sayHelloList;
    private List<String> selectList = new ArrayList<>();
    private List<ImageView> imageViewList = new ArrayList<>();
    /**
     * Holds the bound positions of ticked rows. selectList is derived from this set.
     */
    private Set<Integer> selectedPositions = new HashSet<>();

    public ChexSayHelloAdapter(Context context, List<String> recordList) {
        this.context = context;
        this.sayHelloList = recordList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chex_say_hello, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        viewHolder = (ViewHolder) holder;

        // Visibility comes from the position set on every bind, so recycled rows do not show a
        // stale tick.
        viewHolder.iv_selected.setVisibility(selectedPositions.contains(position) ? View.VISIBLE : View.GONE);
        viewHolder.tv_record_name.setText(sayHelloList.get(position));
        viewHolder.cl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Toggle the check mark, then rebuild the selection from all checked rows
                if (!selectedPositions.remove(position)) {
                    selectedPositions.add(position);
                }
                ((ViewHolder) holder).iv_selected.setVisibility(selectedPositions.contains(position) ? View.VISIBLE : View.GONE);
                selectList.clear();
                // Scanning the indexes in ascending order keeps list order. For example, tapping
                // row 2 and then row 0 yields the strings at 0 and 2, in that order.
                for (int i = 0; i < sayHelloList.size(); i++) {
                    if (selectedPositions.contains(i)) {
                        selectList.add(sayHelloList.get(i));
                    }
                }

            }
        });
    }

    /**
     * Returns the live list that each tap clears and refills, not a copy.
     */
    public List<String> getSelectList() {
        return selectList;
    }

    @Override
    public int getItemCount() {
        return sayHelloList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cl_item;
        TextView tv_record_name;
        ImageView iv_selected;

        public ViewHolder(View itemView) {
            super(itemView);
            cl_item = (ConstraintLayout) itemView.findViewById(R.id.cl_item);
            tv_record_name = (TextView) itemView.findViewById(R.id.tv_record_name);
            iv_selected = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }
}
