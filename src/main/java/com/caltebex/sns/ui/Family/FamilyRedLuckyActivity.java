/*
 * Shows the details of a family red packet. onCreate sets the layout, binds views, hides the
 * title, calls getData and makes the back image finish the activity. getData reads the rid extra,
 * queries that red pack, and fills the views only inside the success callback. Until a response
 * arrives the screen shows its layout defaults, and a null body leaves it untouched. From the
 * response it fills the sender header, the caller's own diamonds, a count and diamond summary, and
 * one row per listed user through addLuckyUserView.
 */
package com.caltebex.sns.ui.Family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.FamilyRedLuckyBean;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.util.List;

import retrofit2.Call;

//家族--领取成功后的福利页面
public class FamilyRedLuckyActivity extends BaseActivity {
    private final String TAG = "SNS--FamilyRedLuckyActivity";

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_my_diamond)
    TextView tvMyDiamond;
    @BindView(R.id.tv_red_rob_info)
    TextView tvRedRobInfo;
    @BindView(R.id.ll_user_list)
    LinearLayout llUserList;
    @BindView(R.id.iv_getback)
    ImageView ivGetBack;

    /**
     * Red pack id taken from the intent. It is 0 when the extra is missing, and the query is still
     * sent with that value.
     */
    private int rid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_red_lucky);
        // Binding must come before getData and the listener below, because both use the bound
        // fields.
        ButterKnife.bind(this);
        isNotTitle(true);
        getData();

        ivGetBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                finish();
            }
        });
    }

    private void getData() {
        rid = getIntent().getIntExtra("rid", 0);
        Call call = SnsRepository.getInstance().getFamilyService().queryRedPack(rid);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<FamilyRedLuckyBean>() {
            @Override
            public void onSuccess(FamilyRedLuckyBean data) {
                if (data != null) {
                    // The empty-string concatenation always hands GlideUtils a non-null String,
                    // even when the URL is null.
                    GlideUtils.load(FamilyRedLuckyActivity.this, "" + data.getHeadImgUrl(), ivHead);
                    tvNickName.setText(data.getNickName() + "的红包");
                    // A null or empty remark hides the description line instead of leaving an
                    // empty gap.
                    if (TextUtils.isEmpty(data.getRemark())) {
                        tvDesc.setVisibility(View.GONE);
                    } else {
                        tvDesc.setVisibility(View.VISIBLE);
                        tvDesc.setText(data.getRemark());
                    }
                    tvMyDiamond.setText(data.getMyGrabPrice() + "钻");
                    int totalNum = data.getTotalNum();
                    int totalPrice = data.getTotalPrice();
                    int notGrabNum = data.getNotGrabNum();
                    int notGrabPrice = data.getNotGrabPrice();
                    // The grabbed count is total minus not grabbed. When none are left ungrabbed
                    // (not grabbed is 0), only the totals are shown, as a single sentence.
                    if (data.getNotGrabNum() == 0) {
                        tvRedRobInfo.setText("红包已经抢完啦!" + "共" + totalNum + "红包,钻石数量" + totalPrice);
                    } else {
                        // Otherwise grabbed and total are shown as fractions. E.g. totalNum 10,
                        // notGrabNum 3, totalPrice 100, notGrabPrice 40 gives
                        // "红包数:7/10,钻石数:60/100".
                        tvRedRobInfo.setText("红包数:" + (totalNum - notGrabNum) + "/" + totalNum + ",钻石数:" + (totalPrice - notGrabPrice) + "/" + totalPrice);
                    }
                    // A null or empty user list adds no rows.
                    if (data.getUsers() != null && data.getUsers().size() > 0) {
                        addLuckyUserView(data.getUsers());
                    }
                }
            }
        });
    }

    /**
     * 添加领取幸运池view
     */
    private void addLuckyUserView(List<FamilyRedLuckyBean.UsersEntity> users) {
        // Rows are appended after anything llUserList already holds, in list order. getData runs
        // once per onCreate.
        for (int i = 0; i < users.size(); i++) {
            // The item is inflated without a parent, so its XML root layout params are dropped.
            // Full width and wrap height are set here instead.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(this).inflate(R.layout.item_family_red_lucky, null, false);
            view.setLayoutParams(layoutParams);
            ImageView iv_head = view.findViewById(R.id.iv_head);
            TextView tv_nick_name = view.findViewById(R.id.tv_nick_name);
            TextView tv_time = view.findViewById(R.id.tv_time);
            TextView tv_diamond = view.findViewById(R.id.tv_diamond);
            TextView tv_lucky = view.findViewById(R.id.tv_lucky);

            String headImgUrl = users.get(i).getHeadImgUrl();
            String nickName = users.get(i).getNickName();
            String grabTime = users.get(i).getGrabTime();
            int price = users.get(i).getPrice();
            boolean max = users.get(i).isMax();
            GlideUtils.load(this, headImgUrl, iv_head);
            tv_nick_name.setText(nickName);
            tv_time.setText(grabTime);
            tv_diamond.setText(price + "钻石");
            // Both branches set visibility explicitly, so the lucky badge shows only for the user
            // flagged isMax.
            if (max) {
                tv_lucky.setVisibility(View.VISIBLE);
            } else {
                tv_lucky.setVisibility(View.GONE);
            }
            llUserList.addView(view);

        }
    }
}
