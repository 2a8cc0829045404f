/*
 * Screen for converting a balance into diamonds. It loads the balance, shows it together with the
 * amount it converts to, and validates a typed amount before submitting the exchange. After a
 * successful exchange the balance is fetched again so both labels refresh. Commit relies on
 * balance having been loaded first.
 */
package com.caltebex.sns.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.UserBalance;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.data.http.model.ApiBean;

import java.math.BigDecimal;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/***
 *  兑换钻石界面
 */
public class ExchangeActivity extends BaseActivity {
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
     * Server balance; null until the first balance request succeeds.
     */
    private BigDecimal balance;
    private double dbIntegral;
    private int cvrDiamond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        ButterKnife.bind(this);
        initTitles();
        getBalance();

    }

    private void initTitles() {
        initTitle("兑换钻石");
        setTitleRight("兑换详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the tracker before opening the exchange detail screen.
                Tracker.onClick(v);
                ExchangeActivity.this.startActivity(new Intent(ExchangeActivity.this, ExchangeDetailActivity.class));
            }
        });
    }

    private void getBalance() {
        Call<ApiBean<UserBalance>> balanceCall = SnsRepository.getInstance().getUserService().balance(System.currentTimeMillis());
        SnsRepository.getInstance().execute(balanceCall, new HttpSuccessCallBack<UserBalance>() {
            @Override
            public void onSuccess(UserBalance data) {
                dbIntegral = data.getBalance().doubleValue();
                // Shows ten units per balance unit, truncated: a balance of 12.5 shows 125.
                tvHowMoney.setText("可兑换：" + (int) (dbIntegral * 10));
                balance = data.getBalance();
                tvIntegral.setText("" + String.valueOf(balance));
            }
        });
    }

    public void Commit(View view) {
        String s = etInputExchangeMoney.getText().toString();
        if (TextUtils.isEmpty(s)) {
            ToastUtils.showLong("请输入要兑换的元宝数");
            return;
        }
        // Input must parse as an int. The checks below then run in order, and each one shows a
        // toast and stops on failure.
        int amount;
        try {
            amount = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            ToastUtils.showLong("请输入要兑换的元宝数");
            return;
        }
        if (amount <= 0) {
            ToastUtils.showLong("兑换数量不能小于等于0");
            return;
        }

        // Only multiples of 10 pass: 30 continues, 35 stops here.
        if (amount % 10 != 0) {
            ToastUtils.showLong("兑换至少需要10元宝或10元宝以上的倍数");
            return;
        }
        // Compared with the balance truncated to an int, so a balance of 25.7 allows at most 25,
        // which together with the multiple-of-10 rule means 20.
        if (balance == null || amount > balance.intValue()) {
            ToastUtils.showLong("转化元宝大于可兑换元宝");
            return;
        }

        Call<ApiBean<Boolean>> exchangeDiamond = SnsRepository.getInstance().getTakeMoneyService().exchangeDiamond(amount);
        SnsRepository.getInstance().execute(exchangeDiamond, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                ToastUtils.showLong("兑换成功");
                // Reloads the balance rather than adjusting it locally, so the labels show the
                // server's figure.
                getBalance();
            }
        });

    }
}
