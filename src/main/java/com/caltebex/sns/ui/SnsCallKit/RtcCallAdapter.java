/*
 * Shows a row of user head images that repeats without end: the adapter reports Integer.MAX_VALUE
 * items and maps each position back onto the head list by remainder, so scrolling keeps cycling
 * through the same URLs. Each bound row loads its image through GlideUtils into the row's head
 * view.
 */
package com.caltebex.sns.ui.SnsCallKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.util.List;

public class RtcCallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private int intPosition =0;
    private Context context;
    private List<String> headList;

    public RtcCallAdapter(Context context, List<String> headList) {
        this.context = context;
        this.headList =headList;
    }

    private ViewHolder viewHolder;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rtc_call, parent, false);
        viewHolder=new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        viewHolder=(ViewHolder)holder;
        // The remainder folds the huge position range onto the list, e.g. with 3 heads, position 7
        // shows index 1; the list must not be empty, since its size is the divisor.
        intPosition = position % headList.size();
        GlideUtils.loadDefault(SnsApplication.getContext(), headList.get(intPosition),  viewHolder.iv_user_head);
    }

    @Override
    public int getItemCount() {
        // Reporting the largest int lets the list scroll practically forever, while the real
        // content comes from the modulo in onBindViewHolder.
        return Integer.MAX_VALUE;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout cl_body;
        private ImageView iv_user_head;

        public ViewHolder(View itemView) {
            super(itemView);
            cl_body = itemView.findViewById(R.id.cl_body);
            iv_user_head =itemView.findViewById(R.id.iv_user_head);
        }
    }

}
