package com.caltebex.sns;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.caltebex.sns.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build itself: manifest, aapt's resources and the app's classes load together under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void manifestResourcesAndAppClassesWorkTogether() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("com.caltebex.sns", app.getPackageName());
        assertEquals(app.getString(R.string.scheme) + "://usercertify", "sns://usercertify");
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals((int) (48 * density + 0.5f), Utils.dip2px(app, 48));
    }
}
