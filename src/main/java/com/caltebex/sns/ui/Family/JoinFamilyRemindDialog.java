/*
 * Dialog that shows a description and up to three families the user can join, taken from a
 * CanJoinFamilyBean the caller passes in. onCreate gives the window a transparent background,
 * centred position and full width, disables dismissal by outside taps, then binds views and fills
 * them from the bean. Each family card opens FamilyInfoActivity for its fid. The close icon
 * dismisses, and the apply button sends a join request to every listed family and then dismisses.
 */
package com.caltebex.sns.ui.Family;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.CanJoinFamilyBean;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.util.List;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class JoinFamilyRemindDialog extends Dialog {
    private ImageView ivClose;
    private TextView tvContent;
    private LinearLayout llFamily;
    private TextView tvOneApplication;
    private Context context;
    /**
     * Read in onCreate through initData, so it must be set before the dialog is shown.
     */
    private CanJoinFamilyBean bean;
    /**
     * Groups from the bean. Used both to build the cards and to send the apply-to-all requests.
     */
    private List<CanJoinFamilyBean.GroupsEntity> list;

    public JoinFamilyRemindDialog(Context context, CanJoinFamilyBean bean) {
        super(context);
        this.context = context;
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_join_family_remind);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside taps do not close the dialog; the close icon, the apply button or back do.
        setCanceledOnTouchOutside(false);
        initView();
        initData();
    }

    private void initData() {
        tvContent.setText(bean.getDesc());
        list = bean.getGroups();
        addFamilyView();
    }

    private void addFamilyView() {
        // Always inflates three cards so the row keeps three slots. With two groups, slots 0 and 1
        // show families and slot 2 is INVISIBLE, which unlike GONE keeps its space. With more than
        // three groups, only the first three get cards.
        for (int i = 0; i < 3; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(context).inflate(R.layout.item_can_join_family, null, false);
            view.setLayoutParams(params);
            LinearLayout llRoot = view.findViewById(R.id.ll_root);
            ImageView ivHead = view.findViewById(R.id.iv_family_head);
            TextView tvName = view.findViewById(R.id.tv_family_name);
            if (i < list.size()) {
                llRoot.setVisibility(View.VISIBLE);
                GlideUtils.loadRounded(context, list.get(i).getImgUrl(), ivHead);
                tvName.setText(list.get(i).getName());
                // fid is copied to a local so each card's listener captures that card's id rather
                // than the loop index.
                int fid = list.get(i).getFid();
                llRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        Intent intent = new Intent(context, FamilyInfoActivity.class);
                        intent.putExtra("fid", fid);
                        context.startActivity(intent);
                    }
                });
            } else {
                llRoot.setVisibility(View.INVISIBLE);
            }
            LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) llRoot.getLayoutParams();
            // Each card root gets weight 1 so the three slots are sized alike, shown or invisible.
            rootParams.weight = 1.0f;
            llFamily.addView(view);
        }
    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        tvContent = findViewById(R.id.tv_content);
        llFamily = findViewById(R.id.ll_family);
        tvOneApplication = findViewById(R.id.tv_one_application);

        ivClose.setOnClickListener(onClickListener);
        tvOneApplication.setOnClickListener(onApplicationClickListener);
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            dismiss();
        }
    };


    /**
     * Sends one applyJoin request per listed group, empty string as the second argument, including
     * groups past the three cards shown. temp copies i because the anonymous callback can only
     * capture an effectively final value. The success toast shows only when the request for the
     * last index succeeds, whatever happens to the others. The dialog dismisses right after the
     * requests are sent, without waiting for replies; with an empty list nothing is sent and it
     * just closes.
     */
    public View.OnClickListener onApplicationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            for (int i = 0; i < list.size(); i++) {
                int fid = list.get(i).getFid();
                Call call = SnsRepository.getInstance().getFamilyService().applyJoin(fid, "");
                int temp = i;
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (temp == list.size() - 1) {
                            ToastUtils.showLong("申请成功");
                        }
                    }
                });
            }
            dismiss();
        }
    };
}
