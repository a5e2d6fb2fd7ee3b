package com.bellatix.vaangam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import AppUtil.CommonUtils;

import com.google.firebase.iid.InstanceIdProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.function.BooleanSupplier;

import shop.ShopServer;

/**
 * The host's part of a run, for the tests and StartApp: the replacement shop server, the
 * network's type names, the stand-in's token provider, and running the main looper while the
 * app's background work goes on.
 */
public final class Host {
    private Host() {}

    /** Starts (once per JVM) and resets the shop server and readies the phone for the app. */
    public static void prepare() throws Exception {
        // On the phone URL.getContent() gives the body's stream whatever its type; the JVM would
        // hand an image/png body to its AWT image handler, so the host does as the phone does.
        try {
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection c) throws IOException {
                    return c.getInputStream();
                }
            });
        } catch (Error alreadySet) {
        }
        ShopServer.start();
        ShopServer.reset();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo())
            ReflectionHelpers.setField(info, "mTypeName",
                    info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        Robolectric.setupContentProvider(InstanceIdProvider.class);
        // The app's database is made first, as Splash does: two threads opening a missing one race to create it.
        CommonUtils.isUserLoggedIn(app);
    }

    /** Brings every network of the phone up or takes it down. */
    public static void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo())
            shadowOf(info).setConnectionStatus(up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** Runs the main looper until the condition holds; fails after 30 seconds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Logs the user in through the Login screen, as a user does, and waits until Login has stored
     * the user and closed. Its start of the Dashboard is dropped, so the next screen a test looks
     * for is its own.
     */
    public static void login(String name, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameET)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.onClickLogin(null);
        until(login::isFinishing);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Opens the screen that the activity starts next, as the phone does, and returns it. */
    public static <T extends Activity> T follow(Activity activity, Class<T> expected) {
        Intent intent = nextScreen(activity);
        if (!intent.getComponent().getClassName().equals(expected.getName()))
            throw new AssertionError("expected " + expected.getSimpleName() + " but the app opened " + intent.getComponent());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits for the activity to start another screen and returns that intent. */
    public static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
