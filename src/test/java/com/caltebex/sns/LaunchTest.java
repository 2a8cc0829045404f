package com.caltebex.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caltebex.sns.ui.LoginActivity;
import com.caltebex.sns.ui.StartPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J1 Launch: the signature check refuses this build; behind it, the server check routes a new install to login. */
public class LaunchTest extends AppTestBase {

    @Test
    public void j1_signatureCheckRefusesThisBuild() {
        try {
            Robolectric.buildActivity(StartPageActivity.class).create();
            fail("StartPageActivity started without the release signature");
        } catch (RuntimeException e) {
            assertEquals("应用签名错误", e.getMessage());
        }
    }

    @Test
    public void j1_behindTheCheck_serverTestRegistersDeviceAndRoutesToLogin() {
        StartPageActivity page = Robolectric.buildActivity(StartPageActivity.class).get();
        page.testServer();
        Intent[] next = new Intent[1];
        await("routing", () -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, state().devices.size());
    }
}
