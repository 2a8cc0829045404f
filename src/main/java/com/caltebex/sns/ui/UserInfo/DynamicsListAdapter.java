/*
 * Renders one card per post: month and day, text, image grid, like count and comment count. It
 * also handles taps on a card. The activity owns the list and the signed-in user's id; the adapter
 * only reads the list and reports card taps back through OnClickDynamicsDetail. The like state
 * lives in the praise TextView itself. Its color and icon are set from the likes list at bind
 * time, and a tap on the like area sends a request and flips them based on the current color.
 * Tapping an image opens a preview screen with the full URL list.
 */
package com.caltebex.sns.ui.UserInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.DynamicBean;
import com.caltebex.sns.ui.task.View.NineGrid.NineGridLayout;
import com.caltebex.sns.ui.task.View.NineGrid.NineGridTestLayout;
import com.caltebex.sns.ui.utils.NewPicturePreviewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class DynamicsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<DynamicBean> dynamicBeanList;
    private Drawable drawable;
    /**
     * Id of the signed-in user. It is compared with each like's uid to show whether this user
     * already liked a post, and it is sent with like requests.
     */
    private int uid;

    private OnClickDynamicsDetail onClickDynamicsDetail;

    /**
     * Implemented by the hosting activity, which receives the post id of a tapped card.
     */
    public interface OnClickDynamicsDetail {
        void DynamicsPosition(int udid);
    }

    public DynamicsListAdapter(Context context, List<DynamicBean> dynamicBeanList, int uid, OnClickDynamicsDetail onClickDynamicsDetail) {
        this.context = context;
        this.dynamicBeanList = dynamicBeanList;
        this.uid = uid;
        this.onClickDynamicsDetail = onClickDynamicsDetail;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dynamics_list, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the most recently bound holder; every bind reassigns it before using it.
     */
    private ViewHolder viewHolder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        viewHolder = (ViewHolder) holder;
        int dynamicId = dynamicBeanList.get(position).getId();
        String ctime = dynamicBeanList.get(position).getCtime();
        // parse(String) reads from the start of ctime, so a value with a time part after the date
        // still parses to that day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String content = dynamicBeanList.get(position).getContent();
        List<String> imgUrls = dynamicBeanList.get(position).getImgUrls();
        List<DynamicBean.LikesList> likes = dynamicBeanList.get(position).getLikes();
        List<?> comments = dynamicBeanList.get(position).getComments();
        Date date = null;
        try {
            date = format.parse(ctime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar instance = Calendar.getInstance();
        // 使用给定的 Date 设置此 Calendar 的时间
        instance.setTime(date);
        // Calendar.MONTH counts from zero. A ctime with month 05 gives 4, which is printed as 5,
        // followed by the day of month.
        viewHolder.tv_dynamics_time.setText(instance.get(Calendar.MONTH) + 1 + "月" + instance.get(Calendar.DAY_OF_MONTH) + "日");
        viewHolder.tv_dynamics_content.setText(content);
        viewHolder.layout_nine_grid.setIsShowAll(true);
        viewHolder.layout_nine_grid.setUrlList(imgUrls, new NineGridLayout.onClickSelectPosition() {
            @Override
            public void onPosition(int position, String url, List<String> mUrlList) {
                Intent intent = new Intent(context, NewPicturePreviewActivity.class);
                // The URLs are copied into an ArrayList because putStringArrayListExtra needs that
                // type. selectPosition tells the preview which image to open first.
                ArrayList<String> temp_list = new ArrayList<>(mUrlList);
                intent.putExtra("selectPosition", position);
                intent.putStringArrayListExtra("photoList", temp_list);
                context.startActivity(intent);
            }
        });

        // The row is reset to the unliked look first, because a recycled row may still show the
        // red state of another post.
        DrawableIcon(false, viewHolder.tv_praise_num);
        if (likes != null && likes.size() > 0) {
            // The loop stops at the first like from the signed-in user; otherwise the row stays
            // unliked. Example: likes from users 5 and 9 with this.uid 9 end red.
            for (int j = 0; j < likes.size(); j++) {
                int uid = likes.get(j).getUid();
                if (this.uid == uid) {
                    DrawableIcon(true, viewHolder.tv_praise_num);
                    break;
                } else {
                    DrawableIcon(false, viewHolder.tv_praise_num);
                }
            }
        }

        // Null likes count as 0.
        viewHolder.tv_praise_num.setText((likes != null ? likes.size() : 0) + "");
        viewHolder.tv_comment_num.setText((comments != null ? comments.size() : 0) + "");

        // Inside this listener uid is the adapter field, not the loop variable, so the request
        // carries the signed-in user's id. The position used is the one this row was bound at.
        viewHolder.ll_praise.setTag(R.id.ll_praise, dynamicId);
        viewHolder.ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                DynamicBean dynamicBean = dynamicBeanList.get(position);
                Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getUserListService().onClickLikes(uid, dynamicBean.getId());
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (data) {
                            // the loaded likes follow the toggle, so a rebind shows the new state
                            dynamicBean.toggleLike(uid);
                        }
                        // Only a true reply changes the row; a false reply or a failed call leaves
                        // count and color as they were.
                        if (data && Integer.valueOf(dynamicId).equals(v.getTag(R.id.ll_praise))) {
                            // v is the clicked ll_praise, so the count TextView is found among its
                            // children.
                            TextView view = v.findViewById(R.id.tv_praise_num);
                            // Red text means the post is currently liked, so the tap counts as an
                            // unlike. Example: red "3" becomes black "2", and black "3" becomes
                            // red "4".
                            if (view.getCurrentTextColor() == context.getResources().getColor(R.color.red)) {
                                DrawableIcon(false, view);
                                int count = Integer.parseInt(view.getText().toString());
                                view.setText(count - 1 + "");
                                ToastUtils.showLong("取消点赞");
                            } else {
                                DrawableIcon(true, view);
                                int count = Integer.parseInt(view.getText().toString());
                                view.setText(count + 1 + "");
                                ToastUtils.showLong("已点赞");
                            }
                        }

                    }
                });
            }
        });
        viewHolder.ll_dynamics_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // dynamicId was read at bind time, so the callback receives this row's post id.
                onClickDynamicsDetail.DynamicsPosition(dynamicId);

            }
        });

    }

    /**
     * When isLike is true the text gets the selected icon and red text; when false, the normal icon and
     * black text. The like click handler reads this color back as the state.
     */
    private void DrawableIcon(boolean isLike, TextView tv_praise_num) {
        if (isLike) {
            drawable = context.getResources().getDrawable(R.mipmap.icon_dianzan_select);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_praise_num.setCompoundDrawables(drawable, null, null, null);
            tv_praise_num.setTextColor(context.getResources().getColor(R.color.red));


        } else {
            drawable = context.getResources().getDrawable(R.mipmap.icon_dianzan_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_praise_num.setCompoundDrawables(drawable, null, null, null);
            tv_praise_num.setTextColor(context.getResources().getColor(R.color.black));

        }
    }

    @Override
    public int getItemCount() {
        return dynamicBeanList.size();
    }

    /**
     * Looks up a row's child views once per inflated layout, so binding does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_dynamics_detail;
        TextView tv_dynamics_time;
        TextView tv_dynamics_content;
        NineGridTestLayout layout_nine_grid;
        LinearLayout ll_praise;
        TextView tv_praise_num;
        LinearLayout ll_comment;
        TextView tv_comment_num;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_dynamics_detail = itemView.findViewById(R.id.ll_dynamics_detail);
            tv_dynamics_time = itemView.findViewById(R.id.tv_dynamics_time);
            tv_dynamics_content = itemView.findViewById(R.id.tv_dynamics_content);
            layout_nine_grid = itemView.findViewById(R.id.layout_nine_grid);
            ll_praise = itemView.findViewById(R.id.ll_praise);
            tv_praise_num = itemView.findViewById(R.id.tv_praise_num);
            ll_comment = itemView.findViewById(R.id.ll_comment);
            tv_comment_num = itemView.findViewById(R.id.tv_comment_num);
        }
    }


}
