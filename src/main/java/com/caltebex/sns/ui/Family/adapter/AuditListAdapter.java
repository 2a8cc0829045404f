package com.caltebex.sns.ui.Family.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.AuditUserBean;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.util.List;

/**
 * 入群申请审核列表：同意（status 1）或拒绝（status 2）
 */
public class AuditListAdapter extends RecyclerView.Adapter<AuditListAdapter.ViewHolder> {
    private Context context;
    private List<AuditUserBean> list;
    private AuditListener auditListener;

    public AuditListAdapter(Context context, List<AuditUserBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_audit_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AuditUserBean bean = list.get(position);
        GlideUtils.load(context, bean.getHeadImgUrl(), holder.ivHead);
        holder.tvNickName.setText(bean.getNickName());
        holder.tvDesc.setText(TextUtils.isEmpty(bean.getDesc()) ? "申请加入家族" : bean.getDesc());
        holder.tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                if (auditListener != null) {
                    auditListener.AuditResult(bean.getId(), 1);
                }
            }
        });
        holder.tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                if (auditListener != null) {
                    auditListener.AuditResult(bean.getId(), 2);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setAuditListener(AuditListener auditListener) {
        this.auditListener = auditListener;
    }

    public interface AuditListener {
        void AuditResult(int aid, int status);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvNickName, tvDesc, tvAgree, tvRefuse;

        ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvAgree = itemView.findViewById(R.id.tv_agree);
            tvRefuse = itemView.findViewById(R.id.tv_refuse);
        }
    }
}
