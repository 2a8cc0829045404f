/*
 * Shows the pending review entries for one family and lets the user approve or reject each one.
 * onCreate binds the views, reads the family id, connects the adapter to a shared list and then
 * loads it. initData replaces the list contents from the server and switches between the list and
 * an empty placeholder. Each decision reported by the adapter is sent to the server, and on
 * success initData runs again to reload.
 */
package com.caltebex.sns.ui.Family;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.AuditUserBean;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.Family.adapter.AuditListAdapter;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class AuditListActivity extends BaseActivity {
    @BindView(R.id.rv_audit)
    RecyclerView rvAudit;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private AuditListAdapter auditListAdapter;
    /**
     * The adapter holds this same list, so it is updated in place (clear, then addAll) and never
     * reassigned; assigning a new list would leave the adapter showing the old one.
     */
    private List<AuditUserBean> userBeanList = new ArrayList<>();
    /**
     * Family id from the "fid" intent extra; it is 0 when the extra is absent, and that 0 is sent
     * to the server as is.
     */
    private int fid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_list);
        ButterKnife.bind(this);
        setTitle();
        fid = getIntent().getIntExtra("fid", 0);
        // initRecyclerView must run before initData, because the success callback calls
        // notifyDataSetChanged on the adapter that initRecyclerView creates.
        initRecyclerView();
        initData();
    }

    private void initData() {
        Call call = SnsRepository.getInstance().getFamilyService().reviewList(fid);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<AuditUserBean>>() {
            @Override
            public void onSuccess(List<AuditUserBean> data) {
                // A null or empty response shows the placeholder and hides the list, but it leaves
                // the old list contents in place.
                if (data != null && data.size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                    rvAudit.setVisibility(View.VISIBLE);
                    userBeanList.clear();
                    userBeanList.addAll(data);
                    auditListAdapter.notifyDataSetChanged();
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                    rvAudit.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initRecyclerView() {
        auditListAdapter = new AuditListAdapter(this, userBeanList);
        rvAudit.setLayoutManager(new LinearLayoutManager(this));
        rvAudit.setAdapter(auditListAdapter);
        auditListAdapter.setAuditListener(new AuditListAdapter.AuditListener() {
            @Override
            public void AuditResult(int aid, int status) {
                Call call = SnsRepository.getInstance().getFamilyService().approve(aid, status);
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        ToastUtils.showLong("操作成功");
                        // Reloads the whole list, so the handled entry disappears if the server no
                        // longer returns it.
                        initData();
                    }
                });

            }
        });
    }


    private void setTitle() {
        initTitle("审核列表");
    }
}
