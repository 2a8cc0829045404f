// Stand-in for RongCloud IMKit's event bus (vendor SDK, not served): subscribers are found by method name as the
// old bus did: public onEvent / onEventMainThread / onEventBackgroundThread / onEventAsync with one parameter;
// an event reaches every method whose parameter type it is an instance of.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    private static final String TAG = "EventBus";
    private static final EventBus DEFAULT = new EventBus();

    private static final class Subscription {
        final Object subscriber;
        final Method method;

        Subscription(Object subscriber, Method method) {
            this.subscriber = subscriber;
            this.method = method;
        }
    }

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final ExecutorService background = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "rong-eventbus");
        t.setDaemon(true);
        return t;
    });

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (isRegistered(subscriber)) {
            return;
        }
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("android.") || name.startsWith("androidx.")) {
                break;
            }
            for (Method m : c.getDeclaredMethods()) {
                int mod = m.getModifiers();
                if (m.getName().startsWith("onEvent") && m.getParameterTypes().length == 1
                        && Modifier.isPublic(mod) && !Modifier.isStatic(mod) && !m.isBridge() && !m.isSynthetic()
                        && !overridden(subscriber.getClass(), c, m)) {
                    subscriptions.add(new Subscription(subscriber, m));
                }
            }
        }
    }

    /** A method declared in a superclass and overridden below it is subscribed once, through the override. */
    private static boolean overridden(Class<?> leaf, Class<?> declaring, Method m) {
        for (Class<?> c = leaf; c != declaring; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod(m.getName(), m.getParameterTypes());
                return true;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return false;
    }

    public synchronized boolean isRegistered(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    public synchronized void unregister(Object subscriber) {
        List<Subscription> gone = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                gone.add(s);
            }
        }
        subscriptions.removeAll(gone);
    }

    public void post(Object event) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (Subscription s : subscriptions) {
            if (!s.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            String name = s.method.getName();
            if (name.equals("onEventMainThread") && !onMain) {
                new Handler(Looper.getMainLooper()).post(() -> invoke(s, event));
            } else if (name.equals("onEventAsync") || (name.equals("onEventBackgroundThread") && onMain)) {
                background.execute(() -> invoke(s, event));
            } else {
                invoke(s, event);
            }
        }
    }

    private void invoke(Subscription s, Object event) {
        if (!subscriptions.contains(s)) {
            return;
        }
        try {
            s.method.setAccessible(true);
            s.method.invoke(s.subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "subscriber " + s.method + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot call " + s.method, e);
        }
    }
}
