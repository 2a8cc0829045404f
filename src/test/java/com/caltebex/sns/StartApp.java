package com.caltebex.sns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.ui.LoginActivity;
import com.caltebex.sns.ui.LoginSmsActivity;
import com.caltebex.sns.ui.MainActivity;
import com.caltebex.sns.ui.StartPageActivity;
import com.caltebex.sns.ui.init.CompletionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app's start (not a test: surefire's default includes leave it out). Starts the backend stand-in,
 * runs the app from StartPageActivity (its signature check refuses this build), then behind the check
 * loads the server's options, checks the server and follows the launcher's routing to LoginActivity,
 * logs in a new user by SMS code, completes the profile and lands on MainActivity, printing each screen
 * and the texts it shows. Run: mvn -B -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        System.out.println("backend stand-in: " + state().base);
        try {
            Robolectric.buildActivity(StartPageActivity.class).create();
            System.out.println("== StartPageActivity started");
        } catch (RuntimeException e) {
            System.out.println("== StartPageActivity refuses: " + e.getMessage());
        }
        // behind the check, as LaunchTest: the launcher's own option load and server check, then its routing
        StartPageActivity page = Robolectric.buildActivity(StartPageActivity.class).get();
        page.initSysOption();
        page.testServer();
        Intent[] routed = new Intent[1];
        await("routing", () -> (routed[0] = shadowOf(page).getNextStartedActivity()) != null);
        await("options", () -> SnsApplication.sysOption.getBannerList() != null);
        System.out.println("== StartPageActivity routes to " + routed[0].getComponent().getShortClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, routed[0]).setup().get();
        show(login);
        LoginSmsActivity sms = StartTest.toSmsLogin(login);
        show(sms);
        Intent next = StartTest.loginBySms(sms, state(), "13912345678");
        CompletionActivity completion = Robolectric.buildActivity(CompletionActivity.class, next).setup().get();
        show(completion);
        next = StartTest.completeProfile(completion);
        show(completion);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StartTest.settle();
        show(main);
    }

    private static void show(Activity activity) {
        Set<String> texts = new LinkedHashSet<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View v, Set<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim().replaceAll("\\s+", " ");
            if (!t.isEmpty()) {
                texts.add(t);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
