/*
 * Checks the account screen reached from the categories footer: its header values, where each
 * option row leads, and logout when it succeeds and when it fails. The static helpers home,
 * drawer, row and text are also used by the other tests of this package through static imports.
 * home must come first in a test, since it prepares the host, lets Splash start its next screen
 * and logs in before building Categories. Wish list, cart and notification rows are written
 * straight through the app's services, so logout's clearing of them can be seen.
 */
package com.bellatix.vaangam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import Model.CartModel;
import Model.NotificationModel;
import Model.ProductModel;
import Service.CartService;
import Service.NotificationService;
import Service.WishListService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    /**
     * Starts the app, logs the user in and opens the categories screen, which has the header, the
     * footer and the drawer (and starts fewer loads than the Dashboard).
     */
    static Categories home(String name, String psw) throws Exception {
        Host.prepare();
        // Splash only has to start its next screen; that screen is never built, because the login
        // is done separately.
        Host.nextScreen(Robolectric.buildActivity(Splash.class).setup().get());
        Host.login(name, psw);
        return Robolectric.buildActivity(Categories.class).setup().get();
    }

    /** Taps a row of the drawer's top (0) or support (1) list. */
    static void drawer(Activity a, int list, int pos) {
        // A list value of 0 picks the top list; any other value picks the support list.
        ListView lv = a.findViewById(list == 0 ? R.id.topOptionsList : R.id.middleOptionsList);
        // No row view is passed; the position is given as both position and id.
        lv.performItemClick(null, pos, pos);
    }

    /** The laid-out row of a RecyclerView. */
    static View row(RecyclerView rv, int pos) {
        // A RecyclerView binds no rows until it is measured and laid out. The width is fixed at
        // 1080 and the height may grow to 20000, so the rows of these short lists get view holders
        // and the lookup below finds them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static MyAccount account(Categories dash) {
        dash.findViewById(R.id.lyt3).performClick();
        return Host.follow(dash, MyAccount.class);
    }

    @Test
    public void footerOpensAccountWhoseRowsOpenTheirScreens() throws Exception {
        MyAccount account = account(home("demo", "demo123"));
        assertEquals("Demo Dealer", text(account, R.id.nameTV));
        assertEquals("demo@shop.example", text(account, R.id.userIdTV));

        RecyclerView rows = account.findViewById(R.id.myOptions);
        // Rows 3 and 4 both lead to OrderHistory, and rows 5 and 6 both lead to Complaint; the
        // extras checked in the loop tell each pair apart.
        Class<?>[] screens = {WishList.class, Cart.class, Wallet.class, OrderHistory.class, OrderHistory.class,
                Complaint.class, Complaint.class, ChangePassword.class};
        assertEquals(screens.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            row(rows, i).performClick();
            // The click starts the screen at once, so the intent is read with no wait.
            Intent next = shadowOf(account).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Row 3 must send isOrder true and row 4 must send false; a missing extra reads as
            // false.
            if (i == 3 || i == 4)
                assertEquals(i == 3, next.getBooleanExtra("isOrder", false));
            if (i == 5 || i == 6)
                assertEquals(i == 5, next.getBooleanExtra("isReturn", false));
        }
    }

    private static void storeLocalItems(Context c) {
        ProductModel p = new ProductModel();
        p.setId(101);
        p.setArtNum("KR-101");
        // One row per table is written here, which is why the failure test expects a count of 1 in
        // each.
        new WishListService(c).insert(p);
        CartModel item = new CartModel();
        item.setProdId(101);
        item.setArtNum("KR-101");
        new CartService(c).insert(item);
        NotificationModel n = new NotificationModel();
        n.setTitle("Offer");
        new NotificationService(c).insert(n);
    }

    private static void confirmLogout(MyAccount account) {
        // The handler is called directly with no view.
        account.logout(null);
        // The confirmation dialog shows only after looper work, so the test waits for it.
        Host.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button has the id logout; its text is checked so the right dialog is the one
        // used.
        assertEquals("Logout", text(dialog.getWindow().getDecorView(), R.id.logout));
        dialog.findViewById(R.id.logout).performClick();
    }

    @Test
    public void logoutClearsLocalItemsAndOpensLoginAlone() throws Exception {
        MyAccount account = account(home("demo", "demo123"));
        storeLocalItems(account);
        // Login must have stored a non-empty token, so seeing it cleared to empty after logout
        // shows a real change.
        assertFalse(ShopServer.state().getJSONArray("users").getJSONObject(0).getString("fcm").isEmpty());

        confirmLogout(account);
        Intent next = Host.nextScreen(account);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes Login open with no earlier screens left behind it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", ShopServer.state().getJSONArray("users").getJSONObject(0).getString("fcm"));
        assertEquals(0, new WishListService(account).getAllWishlistItems().size());
        assertEquals(0, new CartService(account).getCartCount());
        assertEquals(0, new NotificationService(account).getTotalCount());
        assertFalse(new Service.UserService(account).isUserLoggedIn());
    }

    @Test
    public void failedLogoutSaysSoAndKeepsEverything() throws Exception {
        MyAccount account = account(home("demo", "demo123"));
        storeLocalItems(account);
        // With every network down, the logout request cannot reach the server.
        Host.network(false);

        confirmLogout(account);
        Host.until(() -> "Unable to logout. Please try later".equals(ShadowToast.getTextOfLatestToast()));
        // Besides the toast, the app also starts its ConnectionError screen.
        assertEquals(ConnectionError.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, new WishListService(account).getAllWishlistItems().size());
        assertEquals(1, new CartService(account).getCartCount());
        assertEquals(1, new NotificationService(account).getTotalCount());
        assertTrue(new Service.UserService(account).isUserLoggedIn());
    }
}
