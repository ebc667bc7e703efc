/*
 * Shared setup for the Robolectric tests: one server for the whole JVM, a reset of app state
 * before each test, a polling wait that runs the main looper, and helpers to catch started
 * activities and log a user in. Tests call start in their @Before, drive screens, use waitFor
 * while HTTP answers arrive on other threads, and use follow to launch the activity a click
 * started.
 */
package com.lingtingzhe.phonelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.utils.ClickUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Starts stubs/server once for all tests and points the app's host setting at it; helpers to wait
 * for answers and to follow the activity a screen starts.
 */
public final class AppTestSupport {

    /**
     * Created lazily on the first call and kept for every later test in the JVM; nothing here
     * stops it.
     */
    private static ApiServer sServer;

    public static synchronized ApiServer server() {
        if (sServer == null) {
            try {
                sServer = new ApiServer(0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Runs only when the server is first made, so the app must read app.host after this
            // point to reach it.
            System.setProperty("app.host", sServer.url());
        }
        return sServer;
    }

    /**
     * Called before each test. Robolectric makes a new Application for each test while ARouter keeps
     * the first one it was given, so ARouter is reset and the app's onCreate sets it up again. Each
     * test's clock starts anew, so the last click another test made is forgotten.
     */
    public static void start() {
        server();
        // The static is reset through reflection because Robolectric's clock restarts while this
        // static keeps the value an earlier test left.
        ReflectionHelpers.setStaticField(ClickUtil.class, "sLastClickTime", 0L);
        ARouter.openDebug();
        // Must come before onCreate so that the app's own setup gives ARouter the current
        // Application.
        ARouter.getInstance().destroy();
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up 10000 ms after the first call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the callbacks that request threads posted to the main looper, so the
            // condition can see their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked only after the condition, so a condition that holds on the last round still
            // passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The 10 ms pause gives background request threads time to answer between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the next activity started from anywhere in the app and starts it. */
    public static <T extends Activity> T follow(Class<T> cls) {
        Intent[] started = new Intent[1];
        // The array lets the lambda hand back the intent; getNextStartedActivity consumes it, so
        // successive calls to follow take started activities in order.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        // setup takes the activity through create, start and resume with the caught intent.
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** Makes a user on the server and keeps its login in the app, as a finished registration does. */
    public static JSONObject loginAs(String mobile) {
        server();
        // An existing user is reused, so calling this twice with one mobile logs in as the same
        // user.
        JSONObject user = server().state.userByMobile(mobile);
        if (user == null) {
            user = new JSONObject();
            user.put("mobile", mobile);
            user.put("pass", "123456");
            // substring(7) keeps the characters from index 7 onward: "13800000009" gives "0009"
            // and so the nickname "user0009"; a mobile shorter than 7 characters throws.
            user.put("user_nicename", "user" + mobile.substring(7));
            user = server().state.addUser(user);
        }
        // Saves the id and token the server issued, so the next launch behaves as if a
        // registration had finished.
        CommonAppConfig.getInstance().setLoginInfo(user.getString("id"), user.getString("token"), true);
        return user;
    }

    private AppTestSupport() {
    }
}
