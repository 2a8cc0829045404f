/*
 * Shows a list of families, one row each with image, name, declaration, member count, daily
 * prestige and level, and handles two taps per row. Tapping the info area opens FamilyInfoActivity
 * with the family id in the "fid" extra. Tapping join sends a join request through SnsRepository.
 * On success the server's text is toasted. Error code 555 leads to a second request whose result
 * opens a JoinFamilyRemindDialog, and any other error toasts the server message. The list is the
 * caller's own object, read at each bind and for the item count.
 */
package com.caltebex.sns.ui.Family.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.CanJoinFamilyBean;
import com.caltebex.sns.data.http.model.FamilyListBean;
import com.caltebex.sns.ui.Family.FamilyInfoActivity;
import com.caltebex.sns.ui.Family.JoinFamilyRemindDialog;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class FamilyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FamilyListBean> familyList;
    private Context context;
    private ViewHolder viewHolder;
    /**
     * Tag for the KLog line written in the join flow.
     */
    private final String TAG = "SNS--FamilyListAdapter";

    /**
     * The context both starts an activity without a new-task flag and hosts a dialog, so it needs
     * to be an Activity context.
     */
    public FamilyListAdapter(Context context, List<FamilyListBean> familyList) {
        this.context = context;
        this.familyList = familyList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_family_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        viewHolder = (ViewHolder) holder;
        // The fid is kept in a local so that both click listeners created below capture the id of
        // the family bound to this row.
        int fid = familyList.get(position).getFid();
        String imgUrl = familyList.get(position).getImgUrl();
        String name = familyList.get(position).getName();
        String declare = familyList.get(position).getDeclare();
        int grade = familyList.get(position).getGrade();
        int userNum = familyList.get(position).getUserNum();
        int dayPrestige = familyList.get(position).getDayPrestige();

        GlideUtils.loadRoundedCorner(context,imgUrl,viewHolder.ivFamilyHead);
        viewHolder.tvFamilyName.setText(name);
        // A null or empty declaration sets empty text, which clears text left over from the row's
        // previous binding.
        if(!TextUtils.isEmpty(declare)){
            viewHolder.tvFamilyDesc.setText(declare);
        }else {
            viewHolder.tvFamilyDesc.setText("");
        }
        // For example, userNum 12 shows as "12" followed by the unit character.
        viewHolder.tvFamilyNum.setText(userNum+"人");
        // Adding an empty string matters here. Passing a bare int to setText would look it up as a
        // string resource id, so dayPrestige 0 must become the text "0". Likewise grade 3 becomes
        // "LV.3".
        viewHolder.tvAwesomeValue.setText(dayPrestige+"");
        viewHolder.tvFamilyLevel.setText("LV."+grade);
        viewHolder.llFamilyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent intent = new Intent(context, FamilyInfoActivity.class);
                intent.putExtra("fid",fid);
                context.startActivity(intent);
            }
        });
        viewHolder.tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Builds the join call for this row's family. execute runs it and reports the
                // outcome to the HttpCallBack below.
                Call call = SnsRepository.getInstance().getFamilyService().applyJoin(fid, "");
                SnsRepository.getInstance().execute(call, new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showLong(data);
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        // Code 555 is the only error handled specially. Instead of a toast, the
                        // adapter queries queryCanList for the same fid. If that result is
                        // non-null, it logs the description and group count and opens a
                        // JoinFamilyRemindDialog with the data.
                        if (errCode == 555) {
                            Call call = SnsRepository.getInstance().getFamilyService().queryCanList(fid);
                            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<CanJoinFamilyBean>() {
                                @Override
                                public void onSuccess(CanJoinFamilyBean data) {
                                    if (data != null) {
                                        KLog.i(TAG, "内容：" + data.getDesc() + "数量：" + data.getGroups().size());
                                        new JoinFamilyRemindDialog(context, data).show();
                                    }
                                }
                            });
                        } else {
                            // Every error code other than 555 shows the server's message as a long
                            // toast.
                            ToastUtils.showLong(message);
                        }
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        return familyList.size();
    }

    /**
     * Looks up all row views once at creation, so each bind only sets values on them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llFamilyInfo;
        ImageView ivFamilyHead;
        TextView tvFamilyName;
        TextView tvFamilyLevel;
        TextView tvFamilyNum;
        TextView tvAwesomeValue;
        TextView tvFamilyDesc;
        TextView tvJoin;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llFamilyInfo = itemView.findViewById(R.id.ll_family_info);
            ivFamilyHead = itemView.findViewById(R.id.iv_family_head);
            tvFamilyName = itemView.findViewById(R.id.tv_family_name);
            tvFamilyLevel = itemView.findViewById(R.id.tv_family_level);
            tvFamilyNum = itemView.findViewById(R.id.tv_family_num);
            tvAwesomeValue = itemView.findViewById(R.id.tv_awesome_value);
            tvFamilyDesc = itemView.findViewById(R.id.tv_family_desc);
            tvJoin = itemView.findViewById(R.id.tv_join);
        }
    }
}
