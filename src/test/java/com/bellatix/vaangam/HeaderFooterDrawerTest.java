/*
 * Checks the shared header, the footer's five tabs and the side drawer on Dashboard, Categories
 * and SubCategory. For a logged-in user it covers the header's wallet and counts and the Intent
 * started by each tab and drawer option. Once the user table is emptied, it checks that these lead
 * to Login instead. opens and option both assert the next screen's class and return its Intent, so
 * extras can be checked. opensDrawer steps the drawer's slide by hand.
 */
package com.bellatix.vaangam;

import static com.bellatix.vaangam.MyAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import Model.CartModel;
import Model.NotificationModel;

import Service.CartService;
import Service.NotificationService;
import Service.UserService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Header, the Footer's five tabs and the side drawer, as Dashboard, Categories and SubCategory show them. */
@RunWith(RobolectricTestRunner.class)
public class HeaderFooterDrawerTest {

    private static Intent opens(Activity activity, int id, Class<?> expected) {
        return DashboardTest.tap(activity, activity.findViewById(id), expected);
    }

    /** Picks a drawer option and gives the screen it opens. */
    private static Intent option(Activity activity, int list, int position, Class<?> expected) {
        ListView options = activity.findViewById(list);
        // The row view comes from the adapter and its position is passed, so the list's item-click
        // handling runs as it would for a tap.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, 0);
        Intent next = Host.nextScreen(activity);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The fifth tab slides the drawer out (the host draws no frames, so the slide is stepped here). */
    private static void opensDrawer(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.lyt5).performClick();
        // Up to 50 steps of 20 ms (one second of clock) advance the slide through computeScroll;
        // if the drawer is still closed after that, the assert fails.
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(activity.findViewById(R.id.sideDrawer)); i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(drawer.isDrawerOpen(activity.findViewById(R.id.sideDrawer)));
    }

    @Test
    public void headerFooterAndDrawerOfALoggedInUser() throws Exception {
        Host.prepare();
        DashboardTest.started("demo");
        // One cart item and one notification are stored before the Dashboard is built, so the
        // header counts read 1.
        CartModel item = new CartModel();
        item.setArtNum("KR-101");
        new CartService(RuntimeEnvironment.getApplication()).insert(item);
        new NotificationService(RuntimeEnvironment.getApplication()).insert(new NotificationModel());
        Dashboard home = Robolectric.buildActivity(Dashboard.class).setup().visible().get();
        assertEquals("1250", text(home, R.id.walletMoneyTV));
        assertTrue(text(home, R.id.validityTV).endsWith(" days left"));
        assertEquals("1", text(home, R.id.cartCount));
        assertEquals("1", text(home, R.id.notificationCount));
        opens(home, R.id.walletMoneyLyt, Wallet.class);
        opens(home, R.id.cartLayout, Cart.class);
        opens(home, R.id.notification_layout, Notifications.class);

        opens(home, R.id.lyt1, Categories.class);
        opens(home, R.id.lyt2, Cart.class);
        opens(home, R.id.lyt3, MyAccount.class);
        opens(home, R.id.lyt4, WishList.class);
        opensDrawer(home);

        assertEquals("Demo Dealer", text(home, R.id.sideBarUserName));
        // The demo user gets eight top options; entries 3 and 4 both open OrderHistory and differ
        // only in the isOrder extra, true for 3 and false for 4.
        Class<?>[] main = {Wallet.class, Categories.class, Cart.class, OrderHistory.class, OrderHistory.class, WishList.class, Events.class, StockList.class};
        assertEquals(main.length, ((ListView) home.findViewById(R.id.topOptionsList)).getCount());
        for (int i = 0; i < main.length; i++) {
            Intent next = option(home, R.id.topOptionsList, i, main[i]);
            if (i == 3 || i == 4)
                assertEquals(i == 3, next.getBooleanExtra("isOrder", false));
        }
        // Each default is the opposite of the expected value, so a missing extra fails the check.
        assertTrue(option(home, R.id.middleOptionsList, 0, Complaint.class).getBooleanExtra("isReturn", false));
        assertFalse(option(home, R.id.middleOptionsList, 1, Complaint.class).getBooleanExtra("isReturn", true));
        for (int page = 0; page < 3; page++)
            assertEquals(page, option(home, R.id.middleOptionsList, 3 + page, PrivacyPolicy.class).getIntExtra("reqCode", -1));

        ListView support = home.findViewById(R.id.middleOptionsList);
        // Entry 2 shows a rating dialog instead of a screen; its yes button opens the store page
        // for the app's package.
        support.performItemClick(support.getAdapter().getView(2, null, support), 2, 0);
        Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.yesTV).performClick();
        assertEquals("market://details?id=com.bellatix.vaangam", Host.nextScreen(home).getDataString());
    }

    @Test
    public void aUserWithoutStockOrNoUserAtAll() throws Exception {
        Host.prepare();
        DashboardTest.started("basic");
        Categories categories = Robolectric.buildActivity(Categories.class).setup().visible().get();
        assertEquals("Basic Retailer", text(categories, R.id.sideBarUserName));
        // The basic user gets seven top options, one fewer than demo's eight. The validity is
        // hidden and the cart count is invisible.
        assertEquals(7, ((ListView) categories.findViewById(R.id.topOptionsList)).getCount());
        assertEquals(View.GONE, categories.findViewById(R.id.validityTV).getVisibility());
        assertEquals(View.INVISIBLE, categories.findViewById(R.id.cartCount).getVisibility());
        opensDrawer(categories);

        // Emptying the user table leaves no one logged in, so the drawer shows "Login", the wallet
        // is blank, and both the account tab and the first option of each drawer list lead to
        // Login.
        new UserService(categories).deleteTable();
        SubCategory footwear = Robolectric.buildActivity(SubCategory.class, new Intent().putExtra("cid", 2)).setup().get();
        assertEquals("Login", text(footwear, R.id.sideBarUserName));
        assertEquals("", text(footwear, R.id.walletMoneyTV));
        opens(footwear, R.id.lyt3, Login.class);
        opens(footwear, R.id.loginLyt, Login.class);
        option(footwear, R.id.topOptionsList, 0, Login.class);
        option(footwear, R.id.middleOptionsList, 0, Login.class);
    }
}
