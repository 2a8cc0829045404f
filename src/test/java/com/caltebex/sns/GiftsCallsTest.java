package com.caltebex.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.im.IMManager;
import com.caltebex.sns.server.Money;
import com.caltebex.sns.server.User;
import com.caltebex.sns.ui.MainActivity;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.gift.ShowGiftDialog;
import com.caltebex.sns.ui.recharge.RechargeNewActivity;

import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

/** J13 gifts, J14 calls, J15 random voice match, J17 daily face check. */
public class GiftsCallsTest extends AppTestBase {

    @After
    public void signOut() {
        IMManager.getInstance().logout();
    }

    /** Signs in, opens the main screen (which connects the IM) and waits for the connection. */
    private User start(int uid) {
        User u = signIn(uid);
        Robolectric.buildActivity(MainActivity.class).setup();
        await("IM connected", () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        return u;
    }

    /** Buys a diamond product (an order paid by the test, the only way an order becomes paid). */
    private void buyDiamonds(int productId) throws Exception {
        SnsRepository.getInstance().getPayService().alipay2(productId, null, null).execute();
        List<Money.Order> orders = Money.data(state()).orders;
        assertTrue(state().markPaid(orders.get(orders.size() - 1).orderNo));
    }

    private UserInfoActivity profile(int uid) {
        Intent intent = new Intent().putExtra("userId", state().user(uid).userId);
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        String nick = state().user(uid).nickName;
        await("profile", () -> ((TextView) page.findViewById(R.id.tvNick)).getText().toString().contains(nick));
        return page;
    }

    private ShowGiftDialog openGifts(UserInfoActivity page) {
        page.findViewById(R.id.tvGift).performClick();
        ShowGiftDialog dialog = (ShowGiftDialog) ShadowDialog.getLatestDialog();
        RecyclerView gifts = dialog.findViewById(R.id.rv_gift);
        await("gift list", () -> gifts.getAdapter() != null);
        return dialog;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void j13_sendGiftAndBackpackGiftFromProfile() throws Exception {
        User me = start(1003);
        buyDiamonds(1);
        Money.addPackGift(state(), me.id, 2, 1);
        User her = state().user(1001);
        ShowGiftDialog dialog = openGifts(profile(1001));
        await("balance", () -> "90".equals(text(dialog, R.id.tv_package_diamond_count)));

        dialog.findViewById(R.id.btn_send_not_mike).performClick();
        await("gift sent", () -> "赠送礼物成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("80", text(dialog, R.id.tv_package_diamond_count));
        synchronized (state()) {
            assertEquals(80, me.diamonds + me.diamonds2);
            assertEquals(new BigDecimal("0.50"), her.balance);
        }

        // the backpack: the gift goes from the pack, the diamonds stay
        await("backpack", () -> ((RecyclerView) dialog.findViewById(R.id.rv_package_gift)).getAdapter() != null);
        dialog.findViewById(R.id.tv_package_gift).performClick();
        Thread.sleep(510);
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_send_not_mike).performClick();
        await("pack gift sent", () -> "赠送礼物成功！".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (state()) {
            assertEquals(0, (int) Money.data(state()).packs.get(me.id).get(2));
            assertEquals(80, me.diamonds + me.diamonds2);
            assertEquals(new BigDecimal("3.10"), her.balance);
        }
    }

    @Test
    public void j13_giftCostingMoreThanHeldIsRefused() {
        start(1004);
        UserInfoActivity page = profile(1001);
        ShowGiftDialog dialog = openGifts(page);
        dialog.findViewById(R.id.btn_send_not_mike).performClick();
        await("refused", () -> Money.NOT_ENOUGH_MSG.equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RechargeNewActivity.class.getName(), next.getComponent().getClassName());
        synchronized (state()) {
            assertEquals(BigDecimal.ZERO.setScale(2), state().user(1001).balance.setScale(2));
            assertTrue(Money.data(state()).incomes.isEmpty());
        }
    }
}
