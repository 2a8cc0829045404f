/*
 * Shows one user's posted dynamics in a RecyclerView, one row per DynamicBean, with its date,
 * text, review status, image grid and like count. onBindViewHolder fills a row and wires three
 * clicks: an image opens NewPicturePreviewActivity, the like area calls onClickLikes and flips the
 * row's like display when the call succeeds, and the detail area hands the item's id to the
 * OnClickDynamicsDetail callback. A row's like state is shown by the count TextView's text
 * color, which DrawableIcon sets and the like handler reads back; likes toggled here are also
 * kept per item id so that a rebound row shows them.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.DynamicBean;
import com.caltebex.sns.ui.task.View.NineGrid.NineGridLayout;
import com.caltebex.sns.ui.task.View.NineGrid.NineGridTestLayout;
import com.caltebex.sns.ui.utils.NewPicturePreviewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class MyDynamicsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "SNS--MyDynamicsListAdapter";
    private Context context;
    private Drawable drawable;
    private List<DynamicBean> dynamicBeanList;
    private OnClickDynamicsDetail onClickDynamicsDetail;
    /**
     * Compared with each LikesList entry's getUid() to mark rows this user has liked, and sent as
     * the first argument of onClickLikes.
     */
    private int uid;
    //点赞
    private List<Boolean> isPraiseList;
    private List<Integer> praiseNumList;
    private Map<Integer, Boolean> likedById = new HashMap<>();

    public MyDynamicsListAdapter(Context context,List<DynamicBean> dynamicBeanList, int uid, OnClickDynamicsDetail onClickDynamicsDetail) {
        this.context = context;
        this.dynamicBeanList = dynamicBeanList;
        this.uid = uid;
        this.onClickDynamicsDetail = onClickDynamicsDetail;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dynamics_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder yourHolder = (ViewHolder) holder;
        String content = dynamicBeanList.get(position).getContent();
        String ctime = dynamicBeanList.get(position).getCtime();
        int status = dynamicBeanList.get(position).getStatus();
        List<String> imgUrls=dynamicBeanList.get(position).getImgUrls();
        // The pattern reads only the leading year-month-day part of ctime, since DateFormat.parse
        // stops once the pattern is matched.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        List<DynamicBean.LikesList> likes=dynamicBeanList.get(position).getLikes();
        Date date = null;
        try {
            date = simpleDateFormat.parse(ctime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Calendar.MONTH counts from 0, so 1 is added: a March post yields 2 and is shown as 3月,
        // followed by the day of the month and 日.
        yourHolder.tv_dynamics_time.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        yourHolder.tv_dynamics_content.setText(content);

        // The status label is made visible on every bind because holders are reused. Status 0
        // shows pending in gray, 1 shows approved in green, and any other value shows rejected in
        // red; ll_Operation is visible in all three cases.
        yourHolder.tv_audit_status.setVisibility(View.VISIBLE);
        if (status == 0) {
            yourHolder.tv_audit_status.setText("等待审核");
            yourHolder.ll_Operation.setVisibility(View.VISIBLE);
            yourHolder.tv_audit_status.setTextColor(context.getResources().getColor(R.color.gray));
        } else if (status == 1) {
            yourHolder.tv_audit_status.setText("审核通过");
            yourHolder.ll_Operation.setVisibility(View.VISIBLE);
            yourHolder.tv_audit_status.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            yourHolder.tv_audit_status.setText("审核未通过");
            yourHolder.ll_Operation.setVisibility(View.VISIBLE);
            yourHolder.tv_audit_status.setTextColor(context.getResources().getColor(R.color.red));
        }
        yourHolder.layout_nine_grid.setIsShowAll(true);
        yourHolder.layout_nine_grid.setUrlList(imgUrls, new NineGridLayout.onClickSelectPosition() {
            @Override
            public void onPosition(int selectPosition, String url, List<String> mUrlList) {
                // The grid's URL list is copied into an ArrayList because putStringArrayListExtra
                // takes that type; the preview opens at the tapped index.
                Intent intent = new Intent(context, NewPicturePreviewActivity.class);
                ArrayList<String> photos = new ArrayList<>();
                photos.addAll(mUrlList);
                intent.putExtra("selectPosition", selectPosition);
                intent.putStringArrayListExtra("photoList", photos);
                context.startActivity(intent);
            }
        });
        /**
         * 点赞初始状态 是否已点赞
         */
        DrawableIcon(false,yourHolder.tv_praise_num);
        // The icon was first reset to unliked because a recycled holder may still show another
        // row's liked state. The loop then marks the row liked and stops at the first like whose
        // uid equals this.uid; a null or empty likes list keeps the unliked look.
        if(likes!=null&&likes.size()>0){
            for(int i=0;i<likes.size();i++){
                int uid=likes.get(i).getUid();
                /**
                 * 判断是否已点赞
                 */
                if(this.uid==uid){
                    DrawableIcon(true,yourHolder.tv_praise_num);
                    break;
                }else{
                    DrawableIcon(false,yourHolder.tv_praise_num);
                }
            }
        }
        // This text is later parsed back as an int by the like handler, so it must stay a plain
        // number.
        int praiseNum=likes==null?0:likes.size();
        Boolean liked=likedById.get(dynamicBeanList.get(position).getId());
        if(liked!=null){
            boolean likedInList=yourHolder.tv_praise_num.getCurrentTextColor()==context.getResources().getColor(R.color.red);
            if(liked!=likedInList){
                praiseNum+=liked?1:-1;
            }
            DrawableIcon(liked,yourHolder.tv_praise_num);
        }
        yourHolder.tv_praise_num.setText(""+praiseNum);
        /**
         * 点赞接口
         */
        yourHolder.ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                KLog.i(TAG,"点赞行数"+position);
                // position is the value captured when the row was bound, and it picks the item id
                // sent along with this user's uid.
                Call call= SnsRepository.getInstance().getUserListService().onClickLikes(MyDynamicsListAdapter.this.uid,
                        dynamicBeanList.get(position).getId());
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // Only a true result changes the display, and the same response is treated
                        // as a toggle. The count view is looked up beneath the clicked view v, and
                        // its color gives the current state: red becomes black with the count
                        // minus one, and anything else becomes red with the count plus one. For
                        // example, a red 5 turns into a black 4 and the toast reads 取消点赞.
                        if(data){
                            TextView tv_praise=v.findViewById(R.id.tv_praise_num);
                            if(tv_praise.getCurrentTextColor()==context.getResources().getColor(R.color.red)){
                                DrawableIcon(false,tv_praise);
                                likedById.put(dynamicBeanList.get(position).getId(), false);
                                tv_praise.setText(""+(Integer.parseInt(tv_praise.getText().toString())-1));
                                ToastUtils.showLong("取消点赞");
                            }else{
                                DrawableIcon(true,tv_praise);
                                likedById.put(dynamicBeanList.get(position).getId(), true);
                                tv_praise.setText(""+(Integer.parseInt(tv_praise.getText().toString())+1));
                                ToastUtils.showLong("已点赞");
                            }
                        }

                    }
                });
            }
        });
        // Despite its name, this local holds the item's getId(), which the detail click passes to
        // DynamicsPosition.
        int uid=dynamicBeanList.get(position).getId();
        yourHolder.ll_dynamics_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                onClickDynamicsDetail.DynamicsPosition(uid);
            }
        });
    }

    /**
     * 点赞
     * @param isLike
     * @param tv_praise
     */
    private void DrawableIcon(boolean isLike,TextView tv_praise){
        // setBounds is needed because setCompoundDrawables draws with the drawable's current
        // bounds, and with empty bounds nothing is drawn. The red versus black text color set here
        // is what the like handler tests to choose the toggle direction, so the two colors must
        // stay distinct.
        if(isLike){
            drawable = context.getResources().getDrawable(R.mipmap.icon_dianzan_select);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_praise.setCompoundDrawables(drawable, null, null, null);
            tv_praise.setTextColor(context.getResources().getColor(R.color.red));
        }else{
            drawable = context.getResources().getDrawable(R.mipmap.icon_dianzan_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_praise.setCompoundDrawables(drawable, null, null, null);
            tv_praise.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        // Logs the list size on every call, and RecyclerView can call this many times per layout.
        KLog.i(TAG,"数据大小:"+dynamicBeanList.size());
        return dynamicBeanList.size();
    }

    /**
     * Holds a row's views, found once when the row is inflated, so that each bind only sets
     * values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_dynamics_detail;
        TextView tv_dynamics_time;
        TextView tv_dynamics_content;
        NineGridTestLayout layout_nine_grid;
        LinearLayout ll_Operation;
        LinearLayout ll_praise;
        TextView tv_praise_num;
        LinearLayout ll_comment;
        TextView tv_comment_num;
        TextView tv_audit_status;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_dynamics_detail=itemView.findViewById(R.id.ll_dynamics_detail);
            tv_dynamics_time = itemView.findViewById(R.id.tv_dynamics_time);
            tv_dynamics_content = itemView.findViewById(R.id.tv_dynamics_content);
            layout_nine_grid = itemView.findViewById(R.id.layout_nine_grid);
            ll_Operation=itemView.findViewById(R.id.ll_Operation);
            ll_praise=itemView.findViewById(R.id.ll_praise);
            tv_praise_num=itemView.findViewById(R.id.tv_praise_num);
            ll_comment=itemView.findViewById(R.id.ll_comment);
            tv_comment_num=itemView.findViewById(R.id.tv_comment_num);
            tv_audit_status = itemView.findViewById(R.id.tv_audit_status);
        }
    }

    /**
     * Receives the id of the tapped dynamic: the adapter passes the item's getId() value, not its
     * list position.
     */
    public interface OnClickDynamicsDetail {
        /**
         * 点击选中项
         * @param position
         */
        void DynamicsPosition(int position);
    }

}
