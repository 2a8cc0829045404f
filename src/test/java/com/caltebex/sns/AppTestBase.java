package com.caltebex.sns;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.utils.RetrofitClient;
import com.caltebex.sns.im.SnsAutoHelloService;
import com.caltebex.sns.server.SnsServer;
import com.caltebex.sns.server.State;
import com.caltebex.sns.server.User;

import butterknife.internal.DebouncingOnClickListener;
import io.rong.imkit.RongIM;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in on the port BuildConfig names, and lets the main looper and the network settle. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        // a free port for this test JVM, so that test runs on one machine don't meet (the app reads it in BuildConfig)
        if (System.getProperty("sns.server.port") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("sns.server.port", String.valueOf(socket.getLocalPort()));
            } catch (IOException e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }

    protected static final int PORT = URI.create(BuildConfig.SERVER_URL_LIST[0]).getPort();
    protected SnsServer server;

    @Before
    public void startServer() throws Exception {
        // the app's singletons outlive each test's application under Robolectric: begin as a fresh install
        Field repository = SnsRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        repository.set(null, null);
        // so does the automatic greeting, with the users it has already greeted
        SnsAutoHelloService.getInstance().stopAutoHello();
        Field hello = SnsAutoHelloService.class.getDeclaredField("INSTANCE");
        hello.setAccessible(true);
        hello.set(null, null);
        // ButterKnife's click debounce is re-armed by a post that a test may end before: arm it
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        server = new SnsServer();
        server.start(PORT);
    }

    @After
    public void stopServer() throws InterruptedException {
        // ButterKnife's click guard resets on the next main-loop turn: a failed test must not leave it set
        try {
            // an answer still on its way would reach the next test (e.g. start its greeting thread)
            settle();
            SnsAutoHelloService.getInstance().stopAutoHello();
            // its greeting rounds go on until the user changes, as at logout: change it and wake them
            SnsRepository.getInstance().setId(-1);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (Arrays.toString(thread.getStackTrace()).contains(SnsAutoHelloService.class.getName())) {
                    thread.interrupt();
                    thread.join(10000);
                }
            }
            EventBus.getDefault().removeAllStickyEvents();
            RongIM.getInstance().logout();
        } finally {
            server.stop();
        }
    }

    protected State state() {
        return server.getState();
    }

    /** Signs a stand-in user in as the login screens do (token, IM token, ids, sex) and returns it. */
    protected User signIn(int uid) {
        User u;
        String token;
        synchronized (state()) {
            u = state().user(uid);
            token = state().login(u);
        }
        SnsRepository repository = SnsRepository.getInstance();
        repository.setProtocolAgree(true);
        repository.setUserToken(token);
        repository.setRongToken(u.rongToken);
        repository.setUserId(u.userId);
        repository.setId(u.id);
        repository.setUserSex(u.sex);
        return u;
    }

    /** Runs the main looper until no request is in flight. */
    public static void settle() {
        Dispatcher dispatcher = ((OkHttpClient) RetrofitClient.getRetrofit().callFactory()).dispatcher();
        do {
            await("the network", () -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0);
    }

    /** Runs the main looper until the condition holds (requests answer on background threads). */
    protected static void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
