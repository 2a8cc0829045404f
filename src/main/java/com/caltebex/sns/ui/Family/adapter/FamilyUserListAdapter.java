/*
 * Lists family members in four fixed role sections. Each section has a heading and a nested
 * RecyclerView whose FamilyUserListAdapterAdapter shows one of the four lists passed to the
 * constructor. Every bind builds a new inner adapter and layout manager for its section, so
 * notifying this adapter rebuilds the sections from the lists' current contents. When a nested row
 * is tapped, the index is passed to the OnItemPosition listener together with the list of the
 * section it belongs to, so that listener must be set before the first tap.
 */
package com.caltebex.sns.ui.Family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.FamilyUserBean;

import java.util.ArrayList;
import java.util.List;

public class FamilyUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FamilyUserBean> userList;
    private Context context;
    private ViewHolder viewHolder;

    /**
     * The empty defaults are overwritten by the constructor, so the sections use the caller's list
     * objects and see later changes to them.
     */
    private List<FamilyUserBean> patriarchList = new ArrayList<>();
    private List<FamilyUserBean> vicePatriarchList = new ArrayList<>();
    private List<FamilyUserBean> elderList = new ArrayList<>();
    private List<FamilyUserBean> memberList = new ArrayList<>();

    private OnItemPosition onItemPosition;

    /**
     * Refers only to the inner adapter made by the latest bind. Earlier sections keep their own
     * instances through their RecyclerViews.
     */
    private FamilyUserListAdapterAdapter adapter;

    public FamilyUserListAdapter(Context context, List<FamilyUserBean> userList, List<FamilyUserBean> patriarchList, List<FamilyUserBean> vicePatriarchList, List<FamilyUserBean> elderList, List<FamilyUserBean> memberList) {
        this.context = context;
        this.userList = userList;
        this.patriarchList = patriarchList;
        this.vicePatriarchList = vicePatriarchList;
        this.elderList = elderList;
        this.memberList = memberList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_family_user_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            viewHolder = (ViewHolder) holder;
            // The item count is 4, so the position is between 0 and 3 and one case always runs.
            // Sections go in the order patriarch, vice-patriarch, elder, member, with the matching
            // heading set first.
            switch (position) {
                case 0:
                    ((ViewHolder) holder).tvPosition.setText("族长");
                    adapter = new FamilyUserListAdapterAdapter(context, patriarchList);
                    break;
                case 1:
                    ((ViewHolder) holder).tvPosition.setText("副族长");
                    adapter = new FamilyUserListAdapterAdapter(context, vicePatriarchList);
                    break;
                case 2:
                    ((ViewHolder) holder).tvPosition.setText("长老");
                    adapter = new FamilyUserListAdapterAdapter(context, elderList);
                    break;
                case 3:
                    ((ViewHolder) holder).tvPosition.setText("成员");
                    adapter = new FamilyUserListAdapterAdapter(context, memberList);
                    break;
            }
        // Layout manager and adapter are both replaced on each bind, so a recycled section holder
        // never keeps the previous section's rows.
        viewHolder.rvUserList.setLayoutManager(new LinearLayoutManager(context));

        viewHolder.rvUserList.setAdapter(adapter);

        // The section index from this bind decides which list is forwarded. For example, tapping
        // the first row of section 0 calls onItemPosition.onClick(patriarchList, 0).
        adapter.setOnItemPosition(new FamilyUserListAdapterAdapter.OnItemPosition() {
            @Override
            public void onClick(int itemPosition) {
                switch (position) {
                    case 0:
                        onItemPosition.onClick(patriarchList,itemPosition);
                        break;
                    case 1:
                        onItemPosition.onClick(vicePatriarchList,itemPosition);
                        break;
                    case 2:
                        onItemPosition.onClick(elderList,itemPosition);
                        break;
                    case 3:
                        onItemPosition.onClick(memberList,itemPosition);
                        break;
                }
            }
        });


        // Requests a full redraw from the inner adapter just attached.
        adapter.notifyDataSetChanged();
    }

    public void setOnItemPosition(OnItemPosition onItemPosition) {
        this.onItemPosition = onItemPosition;
    }

    @Override
    public int getItemCount() {
        // Always four sections, one per role, even when a role list is empty.
        return 4;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRoot;
        private RecyclerView rvUserList;
        private LinearLayout llPosition;
        private TextView tvPosition;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.ll_root);
            rvUserList = itemView.findViewById(R.id.rv_user_list);
            llPosition = itemView.findViewById(R.id.ll_position);
            tvPosition = itemView.findViewById(R.id.tv_position);
        }
    }

    public interface OnItemPosition {
        void onClick(List<FamilyUserBean> familyList, int position);
    }
}
