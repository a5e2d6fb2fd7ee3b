/*
 * Covers start-up from the manifest's launch intent: Splash loads categories and clears banners.
 * It then opens Tips on a first run, Login on the next, and Dashboard once a user is stored. A
 * failed load starts ConnectionError for a result and leaves Splash open. The test then hands
 * Retry's result back to Splash so it loads again. Back on ConnectionError starts AppClose on a
 * cleared task, and AppClose finishes at once.
 */
package com.bellatix.vaangam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import AppUtil.CommonUtils;
import AppUtil.LoadInBackground;

import Model.BannerModel;

import Service.BannerService;
import Service.CategoryService;
import Service.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Start-up: Splash from the launch intent, and ConnectionError when its request fails. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The launch intent comes from the package manager, so this also checks that Splash is the
     * launcher activity.
     */
    private Splash launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Splash.class, launch).setup().get();
    }

    private static String next(Splash splash) {
        return Host.nextScreen(splash).getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTipsThenLoginOrDashboardWithThePointsReloaded() throws Exception {
        Host.prepare();
        // An old banner is stored first, so the empty banner list below proves Splash cleared it.
        new BannerService(app).insert(new BannerModel(9, 1, "old.png", "Old", 1));
        Splash splash = launch();
        // A first run goes to Tips, and Splash finishes.
        assertEquals(Tips.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
        assertEquals("Accessories", new CategoryService(app).getMainCategories().get(0).getName());
        assertEquals(3, new CategoryService(app).getItemByParentId(2).size());
        assertTrue(new BannerService(app).getMainBanners().isEmpty());

        // The second launch skips Tips and, with no user stored, goes to Login.
        assertEquals(Login.class.getName(), next(launch()));

        Host.login("demo", "demo123");
        // The wallet is zeroed so reaching 1250 shows the points were reloaded after Dashboard
        // opened.
        new UserService(app).updateWallet(0f);
        assertEquals(Dashboard.class.getName(), next(launch()));
        Host.until(() -> CommonUtils.getLoggedInUser(app).getDisplayWallet().equals("1250"));
    }

    @Test
    public void failedLoadOpensConnectionErrorAndRetryLoadsAgain() throws Exception {
        Host.prepare();
        Host.network(false);
        Splash splash = launch();
        assertEquals(ConnectionError.class.getName(), next(splash));
        // ConnectionError is started for a result with the CONN_ERR_REQ_CODE code, the code Splash
        // expects back.
        ShadowActivity.IntentForResult error = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(LoadInBackground.CONN_ERR_REQ_CODE, error.requestCode);
        // Splash must stay open to receive the retry result.
        assertFalse(splash.isFinishing());

        Host.network(true);
        ConnectionError screen = Robolectric.buildActivity(ConnectionError.class, error.intent).setup().get();
        screen.onRetryClick(null);
        assertTrue(screen.isFinishing());
        // Retry's result code is handed back to Splash by hand, as the platform would deliver it,
        // after the network is restored.
        shadowOf(splash).receiveResult(error.intent, shadowOf(screen).getResultCode(), null);
        assertEquals(Tips.class.getName(), next(splash));
    }

    @Test
    public void backFromConnectionErrorClosesTheApp() throws Exception {
        Host.prepare();
        ConnectionError screen = Robolectric.buildActivity(ConnectionError.class, new Intent(app, ConnectionError.class)).setup().get();
        screen.onBackPressed();
        Intent close = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppClose.class.getName(), close.getComponent().getClassName());
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking keeps only the two flags, so other flags on the intent don't affect the check.
        assertEquals(clear, close.getFlags() & clear);
        assertTrue(screen.isFinishing());
        // AppClose is finishing right after setup, with no user action.
        assertTrue(Robolectric.buildActivity(AppClose.class, close).setup().get().isFinishing());
    }
}
