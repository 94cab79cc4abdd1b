/*
 * Builds a FeedNavigator from a dynamic proxy and polls asynchronous work in Robolectric tests.
 * The navigator's getAppEnvironment returns a second proxy that answers device info, the animator
 * factory and the context, and every openFeedList call is appended to a list the caller owns.
 * waitFor advances the main looper in 20 ms steps until a condition holds or ten seconds of real
 * time pass. A test creates the navigator first, triggers the code under test, then calls waitFor
 * and inspects the recorded calls.
 */
package com.ss.android.huimai.pm_content_feed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evsaria.android.base.model.h.AppEnvironment;
import com.ss.android.huimai.pi_content_feed.service.FeedNavigator;
import com.ss.android.shopping.base.bridge3.AnimatorHelper;
import com.ss.android.shopping.base.bridge3.ResourceProvider;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

/**
 * For the content tests: the app's feed navigator (ShareServiceImpl) is not in the build yet, so a
 * navigator answering with the shell's metrics and animator that records what it is asked to open.
 */
public final class ContentFeedTestSupport {
    private ContentFeedTestSupport() {
    }

    /** Records each openFeedList as {list, position}. */
    public static FeedNavigator navigator(final Context context, final List<Object[]> opened) {
        // One environment proxy is built per navigator, so repeated getAppEnvironment calls return
        // the same object; any method not named in the switch returns null.
        final Object environment = Proxy.newProxyInstance(AppEnvironment.class.getClassLoader(),
                new Class[]{AppEnvironment.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getDeviceInfo":
                            return new ResourceProvider(context);
                        case "getAnimatorFactory":
                            return new AnimatorHelper();
                        case "getContext":
                            return context;
                        default:
                            return null;
                    }
                });
        // Dispatch goes by method name only, so every openFeedList overload is recorded. args[1]
        // and args[2] are stored, so the call must have at least three arguments, and the pair is
        // kept as {list, position}.
        return (FeedNavigator) Proxy.newProxyInstance(FeedNavigator.class.getClassLoader(), new Class[]{FeedNavigator.class}, (proxy, method, args) -> {
            if (method.getName().equals("getAppEnvironment")) {
                return environment;
            }
            if (method.getName().equals("openFeedList")) {
                opened.add(new Object[]{args[1], args[2]});
            }
            Class<?> type = method.getReturnType();
            // Primitive boolean and int results need a boxed value, because null cannot be unboxed
            // into a primitive return; every other return type, void included, gets null.
            return type == boolean.class ? false : type == int.class ? 0 : null;
        });
    }

    public interface Check {
        boolean done();
    }

    public static void waitFor(Check check) {
        // The deadline is measured on the wall clock, not the looper's clock, so the ten seconds
        // are real time however far idleFor moves the shadow clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // advances the clock too, so the list's animation frames run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The check runs only after an idle step, so even a condition that already holds costs
            // one 20 ms looper advance.
            if (check.done()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The real sleep gives work on other threads time to progress between looper
                // advances.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
