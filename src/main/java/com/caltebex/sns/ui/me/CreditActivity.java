/*
 * Credit-score screen: one request loads the score, its description, the score history and the
 * rule list, then feeds the dial, the title and a two-page pager. The network callback may run off
 * the main thread, so all view work is posted with runOnUiThread. The right title button opens the
 * help page in a web view, using whichever URL is current at the time of the click.
 */
package com.caltebex.sns.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.WebViewActivity;
import com.google.android.material.tabs.TabLayout;

import io.rong.imkit.picture.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/***
 *  我的信用分界面
 */
public class CreditActivity extends BaseActivity {

    static final String TAG = "CreditActivity";

    /**
     * Fallback help page, replaced by the server's helpUrl once the request succeeds.
     */
    private String helpUrl = "https://app.example/page/credit?not_title=1";

    @BindView(R.id.cp_credit)
    CircleProgress cbCredit;
    @BindView(R.id.tv_title4)
    TextView tvTitle;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    CreditPagerAdapter creditPagerAdapter;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    /**
     * Both lists are handed by reference to the pager adapter, which reads them when it builds its
     * pages.
     */
    private List<JSONObject> list = new ArrayList<>();

    private List<JSONObject> rules = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        ButterKnife.bind(this);
        initTitle("信用分");
        initData();
    }

    private void initData() {
        Call creditInfoCall = SnsRepository.getInstance().getUserCreditService()
                .loadCreditInfo(System.nanoTime());
        SnsRepository.getInstance().execute(creditInfoCall, new HttpCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                Log.d(TAG, "onSuccess: data:" + data);
                // Assigned outside the UI runnable; if the server sends no helpUrl, the field
                // becomes null and click does nothing.
                helpUrl = data.getString("helpUrl");

                runOnUiThread(() -> {
                    // The maximum is set before the current value so the redraw scheduled by
                    // setCurrent divides by the new maximum. maxScore and currentScore must be
                    // present because they unbox into int parameters.
                    cbCredit.setMax(data.getInteger("maxScore"));
                    Integer currentScore = data.getInteger("currentScore");
                    cbCredit.setCurrent(currentScore);
                    cbCredit.setText("" + currentScore);

                    tvTitle.setText(data.getString("scoreDesc"));

                    JSONArray scoreList = data.getJSONArray("scoreList");
                    for (int i = 0; i < scoreList.size(); i++) {

                        // Items are appended without clearing, which relies on initData running
                        // once per activity.
                        list.add(scoreList.getJSONObject(i));
                    }

                    JSONArray rulesArray = data.getJSONArray("rules");
                    for (int i = 0; i < rulesArray.size(); i++) {

                        rules.add(rulesArray.getJSONObject(i));
                    }

                    // The adapter is built only after both lists are filled, so its pages see the
                    // complete data.
                    creditPagerAdapter = new CreditPagerAdapter(CreditActivity.this, list, rules);
                    vpContent.setAdapter(creditPagerAdapter);

                    // Called after setAdapter so the tabs take their titles from getPageTitle.
                    tabLayout.setupWithViewPager(vpContent);
                });
            }

            @Override
            public void onError(int errCode, String message) {
                Log.d(TAG, "onError: errCode:" + errCode + "，message：" + message);
                // The server message is shown as a toast, and the dial keeps its constructor
                // defaults.
                ToastUtils.s(CreditActivity.this, message);
            }
        });
    }

    @OnClick(R.id.tv_title_right)
    public void click(View view) {
        // Guards against a null or empty URL from the server.
        if (!TextUtils.isEmpty(helpUrl)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("EXTRA_URL", helpUrl);
            intent.putExtra("EXTRA_TITLE", "");
            startActivity(intent);
        }
    }
}
