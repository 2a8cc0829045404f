/*
 * Binds a list of user posts into RecyclerView rows. Each row shows the post's month and day, its
 * text, up to three image thumbnails, and a "+N" badge when the post has more images than that.
 * onCreateViewHolder inflates a row, and ViewHolder looks up its child views once.
 * onBindViewHolder then fills those views from dynamicBeanList at the given position and attaches
 * click listeners. Tapping the detail area hands the post's id to the OnClickDynamicsDetail
 * callback supplied at construction. Tapping a thumbnail opens NewPicturePreviewActivity with all
 * of the post's image URLs and the tapped slot's index.
 */
package com.caltebex.sns.ui.UserInfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.UserInfoDynamicBean;
import com.caltebex.sns.ui.task.View.NineGrid.NineGridTestLayout;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.ui.utils.NewPicturePreviewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserInfoDynamicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<UserInfoDynamicBean> dynamicBeanList;
    /**
     * The three thumbnail listeners each build a fresh Intent and store it here before starting
     * the activity.
     */
    private Intent intent;
    private OnClickDynamicsDetail onClickDynamicsDetail;
    /**
     * The name says position, but onBindViewHolder passes the post's getId() to DynamicsPosition,
     * not its adapter position.
     */
    public interface OnClickDynamicsDetail{
        void DynamicsPosition(int position);
    }

    public UserInfoDynamicsAdapter(Context context, List<UserInfoDynamicBean> dynamicBeanList,
                                   OnClickDynamicsDetail onClickDynamicsDetail) {
        this.context=context;
        this.dynamicBeanList=dynamicBeanList;
        this.onClickDynamicsDetail=onClickDynamicsDetail;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false as the third argument inflates with the parent's layout params but leaves
        // attaching the row to the RecyclerView.
        View view= LayoutInflater.from(context).inflate(R.layout.item_uise_info_dynamics,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String time=dynamicBeanList.get(position).getCtime();
        // The creation time is read with a day-level pattern. SimpleDateFormat.parse stops once
        // the pattern is satisfied, so a trailing time part after the day is ignored.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, hence the +1. A date in the third month on day 7 is shown
        // as 3月7日.
        viewHolder.tv_dynamics_time.setText((calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DATE)+"日");
        viewHolder.tv_dynamics_content.setText(dynamicBeanList.get(position).getContent());
        int img_size=dynamicBeanList.get(position).getImgUrls().size();
        viewHolder.ll_dynamics_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The post is looked up by the position captured when this row was bound.
                onClickDynamicsDetail.DynamicsPosition(dynamicBeanList.get(position).getId());
            }
        });

        // The whole image block collapses when the post has no image URLs.
        if (img_size>0){
            viewHolder.cl_dynamics_img.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cl_dynamics_img.setVisibility(View.GONE);
        }
        // Rows are recycled, so the badge and all three thumbnails are reset before loading.
        // Without this, a row with fewer images would keep the previous post's pictures or "+N"
        // badge.
        viewHolder.tv_surplus.setVisibility(View.GONE);
        viewHolder.iv_dynamics_img.setImageResource(R.drawable.layout_placeholder);
        viewHolder.iv_dynamics_img2.setImageResource(R.drawable.layout_placeholder);
        viewHolder.iv_dynamics_img3.setImageResource(R.drawable.layout_placeholder);
        // Only indices 0 to 2 match a case in the switch below, so later URLs load nowhere. When
        // there are more than three images, the badge is set on the last index and shows the
        // hidden count: five images give +2.
        for (int i=0;i<img_size;i++){
            if (img_size>3 && i==img_size-1){
                viewHolder.tv_surplus.setVisibility(View.VISIBLE);
                viewHolder.tv_surplus.setText("+"+(img_size-3));
            }
            String url=dynamicBeanList.get(position).getImgUrls().get(i);
            switch (i){
                case 0:
                    GlideUtils.load250X(context,url,viewHolder.iv_dynamics_img);
                    break;
                case 1:
                    GlideUtils.load250X(context,url,viewHolder.iv_dynamics_img2);
                    break;
                case 2:
                    GlideUtils.load250X(context,url,viewHolder.iv_dynamics_img3);
                    break;
            }
        }
        //点击图片查看大图
        viewHolder.iv_dynamics_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // putStringArrayListExtra takes an ArrayList, so the post's URLs are copied into a
                // new one. selectPosition 0 tells the preview to open on the first image.
                intent=new Intent(context, NewPicturePreviewActivity.class);
                intent.putExtra("selectPosition",0 );
                ArrayList<String> photoList=new ArrayList<>();
                photoList.addAll(dynamicBeanList.get(position).getImgUrls());
                intent.putStringArrayListExtra("photoList",photoList);
                context.startActivity(intent);
            }
        });
        viewHolder.iv_dynamics_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                intent=new Intent(context, NewPicturePreviewActivity.class);
                // The same as the first thumbnail, but the preview opens at index 1.
                intent.putExtra("selectPosition",1 );
                ArrayList<String> photoList=new ArrayList<>();
                photoList.addAll(dynamicBeanList.get(position).getImgUrls());
                intent.putStringArrayListExtra("photoList",photoList);
                context.startActivity(intent);
            }
        });
        viewHolder.iv_dynamics_img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                intent=new Intent(context, NewPicturePreviewActivity.class);
                // The same as the first thumbnail, but the preview opens at index 2.
                intent.putExtra("selectPosition",2 );
                ArrayList<String> photoList=new ArrayList<>();
                photoList.addAll(dynamicBeanList.get(position).getImgUrls());
                intent.putStringArrayListExtra("photoList",photoList);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per post in the list passed to the constructor.
        return dynamicBeanList.size();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        ArrayList list=new ArrayList<>();
        list.add(dynamicBeanList.get(0).getImgUrls());
        list.add(dynamicBeanList.get(1).getImgUrls());
        list.add(dynamicBeanList.get(2).getImgUrls());
        switch (v.getId()){
            case R.id.iv_dynamics_img:
                NewPicturePreviewActivity.toPreview(context,1,list);
                break;
            case R.id.iv_dynamics_img2:
                NewPicturePreviewActivity.toPreview(context,2,list);
                break;
            case R.id.iv_dynamics_img3:
                NewPicturePreviewActivity.toPreview(context,3,list);
                break;
        }
    }

    /**
     * Holds the row's child views so that each bind reuses them instead of searching the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout ll_dynamics_detail;
        TextView tv_dynamics_time,tv_dynamics_content,tv_surplus;
        ConstraintLayout cl_dynamics_img;
        ImageView iv_dynamics_img,iv_dynamics_img2,iv_dynamics_img3;
        NineGridTestLayout layout_nine_grid;
        /**
         * Each field is looked up by id in the inflated item layout.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_dynamics_detail=itemView.findViewById(R.id.ll_dynamics_detail);
            tv_dynamics_time=itemView.findViewById(R.id.tv_dynamics_time);
            tv_dynamics_content=itemView.findViewById(R.id.tv_dynamics_content);
            cl_dynamics_img=itemView.findViewById(R.id.cl_dynamics_img);
            iv_dynamics_img=itemView.findViewById(R.id.iv_dynamics_img);
            iv_dynamics_img2=itemView.findViewById(R.id.iv_dynamics_img2);
            iv_dynamics_img3=itemView.findViewById(R.id.iv_dynamics_img3);
            tv_surplus=itemView.findViewById(R.id.tv_surplus);
        }
    }
}
