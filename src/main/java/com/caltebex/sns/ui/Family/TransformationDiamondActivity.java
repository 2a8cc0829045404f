/*
 * Converts family points into diamonds. The screen loads the points balance and the convertible
 * diamond amount, and Commit checks the entered amount against them before requesting the
 * conversion. After a successful conversion it reloads, so the shown figures and the limit for the
 * next check come from the server again.
 */
package com.caltebex.sns.ui.Family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.FamilyIntegralBean;
import com.caltebex.sns.ui.BaseActivity;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class TransformationDiamondActivity extends BaseActivity {
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.tv_how_money)
    TextView tvHowMoney;
    @BindView(R.id.et_input_exchange_money)
    EditText etInputExchangeMoney;
    @BindView(R.id.tvExchangedHint)
    TextView tvExchangedHint;
    @BindView(R.id.tv_exchanged_apply)
    TextView tvExchangedApply;

    /**
     * Upper bound used by Commit. It is 0 until the first query succeeds, so until then every
     * amount of 100 or more is refused.
     */
    private int cvrDiamond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transformation_diamond);
        ButterKnife.bind(this);
        initTitle("兑换钻石");
        getIntegral();
    }

    private void getIntegral() {
        Call call = SnsRepository.getInstance().getFamilyService().queryIntegral(System.currentTimeMillis());
        // Shows the balance as plain text and the convertible diamond count after the 可兑换 label.
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<FamilyIntegralBean>() {
            @Override
            public void onSuccess(FamilyIntegralBean data) {
                tvIntegral.setText(data.getBalance() + "");
                cvrDiamond = data.getCvrDiamond();
                tvHowMoney.setText("可兑换" + cvrDiamond);
            }
        });
    }

    /**
     * Takes a View so it matches the click-handler signature; reads the amount typed into the
     * input field.
     */
    public void Commit(View view) {
        String param = etInputExchangeMoney.getText().toString();
        if (TextUtils.isEmpty(param)) {
            ToastUtils.showLong("请输入转化钻石");
            return;
        }
        // Integer.parseInt throws NumberFormatException on text it cannot parse, such as a value
        // above 2147483647.
        int money;
        try {
            money = Integer.parseInt(param);
        } catch (NumberFormatException e) {
            ToastUtils.showLong("请输入转化钻石");
            return;
        }
        // Checks run in order: empty, below 100, above cvrDiamond. With cvrDiamond 500, input 50
        // is refused as too small, 600 as too large, and 300 is sent.
        if (money < 100) {
            ToastUtils.showLong("最低可转化钻石为100元");
            return;
        }
        if(money > cvrDiamond){
            ToastUtils.showLong("转化钻石大于可转化钻石");
            return;
        }

        Call call = SnsRepository.getInstance().getFamilyService().convertDiamond(money);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The server's reply string is shown as it is, then the figures are reloaded.
                ToastUtils.showLong(data);
                getIntegral();
            }
        });
    }
}
