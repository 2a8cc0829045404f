/*
 * Lets the user exchange commission balance for an exchangeable count. getData loads the balance
 * and the count, and setData shows them. The apply click parses the entered amount as a whole
 * number of at least 5, then calls exchangeDiamond. On success, the shown values are updated
 * locally instead of being fetched again. The balance drops by the amount and the count drops by
 * ten times the amount.
 */
package com.caltebex.sns.ui.me;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.BalanceBean;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.data.http.model.ApiBean;

import java.math.BigDecimal;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class InviteExchangeActivity extends BaseActivity {


    @BindView(R.id.etInputExchangeMoney)
    EditText etInputExchangeMoney;
    @BindView(R.id.tvTotalFee)
    TextView tvTotalFee;
    @BindView(R.id.tvExchangedMoney)
    TextView tvExchangedMoney;
    @BindView(R.id.tvExchangedHint)
    TextView tvExchangedHint;
    @BindView(R.id.tvExchangedApply)
    TextView tvExchangedApply;
    @BindView(R.id.statusbar)
    LinearLayout statusbar;
    /**
     * 余额
     */
    private String strbalance;
    /**
     * 兑换的余额
     */
    private String strExchangeBalance;
    /**
     * 兑换的余额
     */
    private int intExchangeBalance;
    /**
     * Stays null until the first balance response arrives. The success callback only subtracts
     * from it when it is not null.
     */
    private BigDecimal dbBalance;// 余额
    /**
     * 数量
     */
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_exchange);
        ButterKnife.bind(this);
        initTitle("兑换");
        getData();

    }


    private void getData() {
        Call<ApiBean<BalanceBean>> call = SnsRepository.getInstance().getShareService().findMyCommission(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<BalanceBean>() {
            @Override
            public void onSuccess(BalanceBean data) {
                // Reset to zero before the null check, so a null response leaves a zero balance
                // rather than null. setData is not called in that case.
                dbBalance = new BigDecimal("0.00");
                if (data == null) {
                    return;
                }
                if (data.getCommission() != null) {
                    dbBalance = data.getCommission(); //余额
                }
                num = data.getNum();
                setData();
            }
        });
    }

    private void setData() {
        // BigDecimal text keeps its scale, so a balance of 12.50 is shown as "12.50".
        tvTotalFee.setText(dbBalance + "");
        tvExchangedMoney.setText("可兑换" + num);
    }

    @OnClick(R.id.tvExchangedApply)
    public void onViewClicked() {
        strExchangeBalance = etInputExchangeMoney.getText().toString();
        if (strExchangeBalance == null || strExchangeBalance.length() == 0) {
            ToastUtils.showLong("请输入提现余额");
            return;
        }
        try {
            // parseInt rejects decimals such as "5.5", signs with no digits, and values outside
            // the int range. All of these get the same prompt.
            intExchangeBalance = Integer.parseInt(strExchangeBalance);
        } catch (NumberFormatException e) {
            ToastUtils.showLong("请输入提现余额");
            return;
        }
        // Whole amounts below 5 are refused before any request is made.
        if (intExchangeBalance < 5) {
            ToastUtils.showLong("最小兑换余额为5元");
            return;
        }

        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getShareService().exchangeDiamond(intExchangeBalance);
        SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // runOnUiThread posts these view changes to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dbBalance != null) {
                            // For example, a balance of 20.00 with an exchange of 5 becomes 15.00.
                            dbBalance = dbBalance.subtract(new BigDecimal(intExchangeBalance));
                            tvTotalFee.setText("" + dbBalance + "");
                        }
                        // Each unit exchanged removes 10 from the count. A count of 100 with an
                        // exchange of 5 becomes 50.
                        num = num - intExchangeBalance * 10;
                        tvExchangedMoney.setText("可兑换" + num);
                    }
                });
                ToastUtils.showLong("兑换成功");
            }

            @Override
            public void onError(int errCode, String message) {
                // Shows the message text supplied with the error.
                ToastUtils.showLong(message);
            }
        });
    }
}
