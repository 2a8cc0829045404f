/*
 * Shows the current user's family points balance and opens the two exchange screens. The balance
 * is fetched from the family service when the screen is created and again on every restart, and
 * the callback writes it into tvMyIntegral. The balance-exchange row is made visible only when the
 * repository reports user sex 2; otherwise it keeps the visibility set in the layout.
 */
package com.caltebex.sns.ui.Family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.FamilyIntegralBean;
import com.caltebex.sns.ui.BaseActivity;

import retrofit2.Call;

/**
 * 家族积分
 */
public class FamilyIntegralActivity extends BaseActivity {
    @BindView(R.id.ll_transformation_balance)
    LinearLayout llTransformationBalance;//积分兑换余额
    @BindView(R.id.ll_transformation_diamond)
    LinearLayout llTransformationDiamond;//积分兑换钻石
    @BindView(R.id.tv_my_integral)
    TextView tvMyIntegral;//我的积分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_integral);
        ButterKnife.bind(this);
        isNotTitle(true);
        initData();
        isVisibility();
    }

    /**
     * 性别为2时显示积分兑换余额
     */
    private void isVisibility() {
        // Only ever sets VISIBLE and never hides, so for any other sex value the row's state comes
        // from the layout.
        if (SnsRepository.getInstance().getUserSex() == 2) {
            llTransformationBalance.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        Call call = SnsRepository.getInstance().getFamilyService().queryIntegral(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<FamilyIntegralBean>() {
            @Override
            public void onSuccess(FamilyIntegralBean data) {
                // Concatenating with an empty string turns the balance into text, so setText gets
                // a CharSequence rather than, if the balance is an int, a resource id.
                tvMyIntegral.setText("" + data.getBalance());
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-fetches so that the balance shown after returning from an exchange screen is current.
        initData();
    }

    public void GetBack(View v){
        finish();
    }

    public void TransFormationBalance(View v){
        //前往积分兑换余额页
        startActivity(new Intent(this, TransformationBalanceActivity.class));
    }


    public void TransFormationDiamond(View v){
        //前往积分兑换钻石页
        startActivity(new Intent(this, TransformationDiamondActivity.class));
    }

}
