package com.caltebex.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.server.Money;
import com.caltebex.sns.server.User;
import com.caltebex.sns.ui.WebViewActivity;
import com.caltebex.sns.ui.me.ExchangeActivity;
import com.caltebex.sns.ui.me.ExchangeDetailActivity;
import com.caltebex.sns.ui.me.InviteExchangeActivity;
import com.caltebex.sns.ui.me.InviteRewardActivity;
import com.caltebex.sns.ui.me.MeAccountSecurityActivity;
import com.caltebex.sns.ui.me.MeAuthenticationActivity;
import com.caltebex.sns.ui.me.MeEarnActivity;
import com.caltebex.sns.ui.me.faceunit.activity.FUBeautyActivity;
import com.caltebex.sns.ui.recharge.RechargeDetailsActivity;
import com.caltebex.sns.ui.recharge.RechargeNewActivity;
import com.caltebex.sns.ui.recharge.SignUpActivity;
import com.caltebex.sns.ui.recharge.WithdrawActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

/** J20 verification, J21 earnings, J22 invitations, J30 paid beauty, J31 diamonds, J33 browser, and their rules. */
public class MoneyTest extends AppTestBase {

    /** An adult's 18-digit ID number with the right check digit. */
    private static final String ID_1002 = "330106200009030043";

    @Test
    public void j20_verifyIdCardFromAccountSecurity() {
        signIn(1002);
        ActivityController<MeAccountSecurityActivity> page = Robolectric.buildActivity(MeAccountSecurityActivity.class).setup();
        TextView status = page.get().findViewById(R.id.tv_card_binding_status);
        await("status", () -> "未认证".contentEquals(status.getText()));
        click(page.get(), "身份证认证");
        page.pause().stop();
        MeAuthenticationActivity auth = next(page.get(), MeAuthenticationActivity.class);
        type(auth, R.id.et_real_name, "王晚风");
        type(auth, R.id.et_id_card, ID_1002);
        tap(auth.findViewById(R.id.btn_identification));
        await("verified", auth::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        synchronized (state()) {
            assertEquals(1, state().user(1002).verifyIdcard);
            assertEquals(ID_1002, state().user(1002).idCardNum);
        }
        page.restart().start().resume();
        await("status after", () -> "已认证".contentEquals(status.getText()));
        click(page.get(), "身份证认证");
        assertEquals("身份信息已认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j21_bindAlipaySignAndWithdrawFromEarnings() {
        signIn(1001);
        MeEarnActivity earn = open(MeEarnActivity.class, new Intent());
        TextView alipay = earn.findViewById(R.id.tvAlipayAccount);
        await("bank info", () -> "未绑定支付宝".contentEquals(alipay.getText()));
        tap(alipay);
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.etAccount)).setText("13800000001");
        tap(bind.findViewById(R.id.tvSubmit));
        await("bound", () -> "13800000001".contentEquals(alipay.getText()));

        click(earn, "提现");
        WithdrawActivity withdraw = next(earn, WithdrawActivity.class);
        await("sign notice", () -> "提现前请先完成签约".contentEquals(text(withdraw, R.id.tv_cash_sign)));
        tap(withdraw.findViewById(R.id.tv_go_cash_sign));
        SignUpActivity sign = next(withdraw, SignUpActivity.class);
        assertEquals("13800000001", text(sign, R.id.tv_account));
        tap(sign.findViewById(R.id.btn_sign_up));
        await("contract", () -> sign.findViewById(R.id.btn_sign_up).getVisibility() == View.GONE);
        synchronized (state()) {
            type(sign, R.id.et_code, state().smsCodes.get("13800000001"));
        }
        tap(sign.findViewById(R.id.btn_sign_up_confirm));
        await("signed", sign::isFinishing);

        click(earn, "提现");
        WithdrawActivity again = next(earn, WithdrawActivity.class);
        await("balance", () -> "你当前可提现余额为36.50".contentEquals(text(again, R.id.tv_Balance)));
        type(again, R.id.et_exchange_2, "20");
        tap(again.findViewById(R.id.btn_exchange_1));
        await("withdrawn", again::isFinishing);
        assertEquals("提现申请中", ShadowToast.getTextOfLatestToast());
        synchronized (state()) {
            assertEquals(new BigDecimal("16.5"), state().user(1001).balance.stripTrailingZeros());
            Money.Withdrawal w = Money.data(state()).withdrawals.get(0);
            assertEquals("13800000001", w.account);
            assertEquals(new BigDecimal("20.00"), w.optMoney);
        }

        click(earn, "兑换钻石");
        ExchangeActivity exchange = next(earn, ExchangeActivity.class);
        await("exchangeable", () -> "可兑换：165".contentEquals(text(exchange, R.id.tv_how_money)));
        type(exchange, R.id.et_input_exchange_money, "abc");
        click(exchange, "立即兑换");
        assertEquals("请输入要兑换的元宝数", ShadowToast.getTextOfLatestToast());
        type(exchange, R.id.et_input_exchange_money, "10");
        click(exchange, "立即兑换");
        await("exchanged", () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        click(exchange, "兑换详情");
        RecyclerView rows = next(exchange, ExchangeDetailActivity.class).findViewById(R.id.rv_exchange_details_list);
        await("exchange row", () -> rows.getChildCount() == 1);
        assertEquals("+100", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_diamond_num)).getText().toString());
    }

    @Test
    public void j21_withdrawOpensOnceCertifiedAfterTheReminder() {
        signIn(1002);
        ActivityController<MeEarnActivity> page = Robolectric.buildActivity(MeEarnActivity.class).setup();
        settle();
        click(page.get(), "提现");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        synchronized (state()) {
            state().user(1002).verifyIdcard = 1;
            state().user(1002).userCertify = 1;
        }
        page.pause().stop().restart().start().resume();
        settle();
        click(page.get(), "提现");
        next(page.get(), WithdrawActivity.class);
    }

    @Test
    public void j22_bindInviterAndExchangeCommission() throws Exception {
        signIn(1002);
        InviteRewardActivity invitee = open(InviteRewardActivity.class, new Intent());
        await("my code", () -> "101002".contentEquals(text(invitee, R.id.tv_my_code)));
        type(invitee, R.id.et_input_code, "101001");
        tap(invitee.findViewById(R.id.tv_binding_code));
        await("bound", () -> invitee.findViewById(R.id.cl_binding_code).getVisibility() == View.GONE);
        synchronized (state()) {
            assertEquals(1001, state().user(1002).fromUid);
        }
        buy(1002, 3);

        signIn(1001);
        InviteRewardActivity inviter = open(InviteRewardActivity.class, new Intent());
        tap(inviter.findViewById(R.id.tv_invite_exchange));
        InviteExchangeActivity exchange = next(inviter, InviteExchangeActivity.class);
        await("commission", () -> "9.80".contentEquals(text(exchange, R.id.tvTotalFee)));
        type(exchange, R.id.etInputExchangeMoney, "5");
        tap(exchange.findViewById(R.id.tvExchangedApply));
        await("exchanged", () -> "4.80".contentEquals(text(exchange, R.id.tvTotalFee)));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        synchronized (state()) {
            assertEquals(50, state().user(1001).diamonds);
            assertEquals(new BigDecimal("4.80"), Money.commission(state(), 1001));
        }
    }

    @Test
    public void j30_openBeautyFilterWithBoughtDiamonds() throws Exception {
        buy(1003, 3);
        FUBeautyActivity beauty = open(FUBeautyActivity.class, new Intent());
        View banner = beauty.findViewById(R.id.ll_open_beauty);
        await("paywall", () -> banner.getVisibility() == View.VISIBLE);
        assertEquals("开通美颜需要1000钻石，开通后永久有效", text(beauty, R.id.tv_open_beauty));
        tap(banner);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认开通");
        await("opened", () -> banner.getVisibility() == View.GONE);
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
        synchronized (state()) {
            assertTrue(Money.data(state()).beauty.contains(1003));
            User u = state().user(1003);
            assertEquals(0, u.diamonds2);
            assertEquals(1280 - 800, u.diamonds);
        }
    }

    @Test
    public void j31_rechargeStaysUnpaidUntilMarkedPaid() {
        alipayInstalled();
        signIn(1004);
        RechargeNewActivity recharge = open(RechargeNewActivity.class, new Intent());
        RecyclerView products = recharge.findViewById(R.id.rv_recharge_list);
        View pay = recharge.findViewById(R.id.fragment_recharge_diamond_sure);
        await("products", () -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3
                && pay.hasOnClickListeners() && "0".contentEquals(text(recharge, R.id.recharge_my_diamond)));
        await("first product's price", () -> products.getChildCount() > 0 && "充 ¥6".contentEquals(
                ((TextView) products.getChildAt(0).findViewById(R.id.tv_recharge_amount)).getText()));
        View chosen = products.getChildAt(0).findViewById(R.id.cl_layout);
        assertTrue("the chosen product's box frames its price",
                chosen.getHeight() > 0 && chosen.findViewById(R.id.tv_recharge_amount).isShown());
        tap(recharge.findViewById(R.id.recharge_diamond_zfb));
        tap(pay);
        assertEquals("请先阅读并同意用户充值协议", ShadowToast.getTextOfLatestToast());
        tap(recharge.findViewById(R.id.cb_agree));
        tap(pay);
        await("alipay answer", () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        String orderNo;
        synchronized (state()) {
            Money.Order order = Money.data(state()).orders.get(0);
            assertEquals(0, order.status);
            assertEquals(1, order.productId);
            assertEquals(0, state().user(1004).diamonds);
            orderNo = order.orderNo;
        }
        assertTrue(state().markPaid(orderNo));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付成功");
        await("balance", () -> "90".contentEquals(text(recharge, R.id.recharge_my_diamond)));
        click(recharge, "充值明细");
        RechargeDetailsActivity details = next(recharge, RechargeDetailsActivity.class);
        RecyclerView rows = details.findViewById(R.id.rv_recharge_details_list);
        await("record", () -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void j33_browserBridgeAndXinpanLinks() throws Exception {
        alipayInstalled();
        signIn(1001);
        MeEarnActivity earn = open(MeEarnActivity.class, new Intent());
        ListView menu = earn.findViewById(R.id.lv_menu);
        await("menu", () -> menu.getAdapter() != null);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        WebViewActivity web = next(earn, WebViewActivity.class);
        WebView view = (WebView) find(web.getWindow().getDecorView(), v -> v instanceof WebView);
        assertEquals(state().base + "page/help", shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();

        bridge(view, client, "{\"cmd\":\"tempToken\",\"id\":7}");
        await("temp token", () -> shadowOf(view).getLastEvaluatedJavascript().startsWith("callback('tempToken',7,'"));
        String token = shadowOf(view).getLastEvaluatedJavascript().split("'")[3];
        synchronized (state()) {
            assertEquals(Integer.valueOf(1001), Money.data(state()).tempTokens.get(token));
        }
        bridge(view, client, "{\"cmd\":\"open_url\",\"id\":8,\"url\":\"" + state().base + "page/share\"}");
        Intent open = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(state().base + "page/share", open.getDataString());
        bridge(view, client, "{\"cmd\":\"ali_pay\",\"id\":9,\"AliPayParam\":\"app_id=sns-local&biz_content=x\"}");
        await("ali_pay answer", () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(client.shouldOverrideUrlLoading(view, "xinpan://recharge"));
        started(web, RechargeNewActivity.class);
        assertTrue(client.shouldOverrideUrlLoading(view, "xinpan://authpic"));
        started(web, MeAccountSecurityActivity.class);
        // plain http and local files stay out of the bridged view
        assertTrue(client.shouldOverrideUrlLoading(view, "http://example.com/page"));
        assertTrue(client.shouldOverrideUrlLoading(view, "file:///sdcard/page.html"));
        assertEquals(state().base + "page/help", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void rules_unverifiedUser_idNumberCheckedAndWithdrawalRefused() {
        signIn(1002);
        MeAuthenticationActivity auth = open(MeAuthenticationActivity.class, new Intent());
        type(auth, R.id.et_real_name, "王晚风");
        type(auth, R.id.et_id_card, ID_1002.substring(1));
        tap(auth.findViewById(R.id.btn_identification));
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        type(auth, R.id.et_id_card, ID_1002.substring(0, 17) + "4");
        tap(auth.findViewById(R.id.btn_identification));
        await("refused", () -> "请输入正确的身份证号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(auth.isFinishing());

        Intent intent = new Intent().putExtra("withDrawType", true);
        WithdrawActivity withdraw = open(WithdrawActivity.class, intent);
        await("id notice", () -> "请先完成实名认证".contentEquals(text(withdraw, R.id.tv_id_card_content)));
        assertFalse(withdraw.findViewById(R.id.btn_exchange_1).isEnabled());
        tap(withdraw.findViewById(R.id.tv_go_binding_ali));
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.etAccount)).setText("13800000002");
        tap(bind.findViewById(R.id.tvSubmit));
        await("alipay refused", () -> "绑定失败：请先完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
        started(withdraw, MeAuthenticationActivity.class);
        synchronized (state()) {
            assertEquals(0, state().user(1002).verifyIdcard);
            assertTrue(Money.data(state()).alipay.isEmpty());
            assertTrue(Money.data(state()).withdrawals.isEmpty());
        }
    }

    @Test
    public void rules_beautyPaywallRefusedWithoutDiamonds() {
        signIn(1004);
        FUBeautyActivity beauty = open(FUBeautyActivity.class, new Intent());
        View banner = beauty.findViewById(R.id.ll_open_beauty);
        await("paywall", () -> banner.getVisibility() == View.VISIBLE);
        tap(banner);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认开通");
        await("refused", () -> Money.NOT_ENOUGH_MSG.equals(ShadowToast.getTextOfLatestToast()));
        started(beauty, RechargeNewActivity.class);
        assertEquals(View.VISIBLE, banner.getVisibility());
        synchronized (state()) {
            assertFalse(Money.data(state()).beauty.contains(1004));
        }
    }

    /** Orders the product as the user through the app's pay service, then the payment service reports it paid. */
    private void buy(int uid, int productId) throws Exception {
        signIn(uid);
        ApiBean<String> order = SnsRepository.getInstance().getPayService().alipay2(productId, null, null).execute().body();
        assertEquals(ApiBean.CODE_SUCCESS, order.getCode());
        String orderNo;
        synchronized (state()) {
            List<Money.Order> orders = Money.data(state()).orders;
            orderNo = orders.get(orders.size() - 1).orderNo;
        }
        assertTrue(state().markPaid(orderNo));
    }

    /** The phone has an Alipay client: alipays:// links resolve. */
    private static void alipayInstalled() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.eg.android.AlipayGphone";
        info.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), info);
    }

    /** The page's side of the bridge: it queues one message and signals it; the app fetches and answers. */
    private static void bridge(WebView view, WebViewClient client, String message) throws Exception {
        assertTrue(client.shouldOverrideUrlLoading(view, "qmui://__QUEUE_MESSAGE__"));
        JSONArray queue = new JSONArray().put(new JSONObject().put("callbackId", "cb").put("data", message));
        shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(queue.toString()));
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The intent of the screen the activity started, which must be cls. */
    private static Intent started(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the activity started, with the intent it started it with. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        return open(cls, started(from, cls));
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the view showing the text, or the row around it that takes the click. */
    private static void click(View root, String text) {
        View v = find(root, x -> x instanceof TextView && x.isShown() && text.contentEquals(((TextView) x).getText()));
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** Clicks the view as a tap does, and lets the main looper run what the click posted. */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), match);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
