/*
 * Tests push notifications from arrival to screen. push builds the data map that a shop message
 * carries and hands it straight to the app's messaging service, which stores the notification and
 * posts one to the system. The first test reads the stored list through the bell screen, follows
 * one row and then clears them all; the second taps the posted notification into ProductView; the
 * third checks CommonUtils' routing of each type number to its screen and extra without any push.
 * titles joins the stored titles in the service's order so they can be compared in one string.
 */
package com.bellatix.vaangam;

import static com.bellatix.vaangam.MyAccountTest.home;
import static com.bellatix.vaangam.MyAccountTest.row;
import static com.bellatix.vaangam.MyAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import AppUtil.CommonUtils;
import Model.NotificationModel;
import Service.NotificationService;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /** A push message as the shop sends it, handed to the app's messaging service. */
    private static void push(int type, String itemId, String title, String image) {
        Map<String, String> data = new HashMap<>();
        data.put("type", String.valueOf(type));
        data.put("item_id", itemId);
        data.put("msg", title);
        data.put("descr", title + " details");
        data.put("image_url", image);
        // A new service is set up for each message, and the RemoteMessage carries only the data
        // map.
        Robolectric.setupService(VangamFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    private static String titles(Context c) {
        StringBuilder s = new StringBuilder();
        for (NotificationModel n : new NotificationService(c).getAllNotifications())
            s.append(n.getTitle()).append(';');
        return s.toString();
    }

    @Test
    public void bellListsPushedNotificationsWhichOpenTheirScreensAndClearRemovesAll() throws Exception {
        Categories dash = home("demo", "demo123");
        push(8, "1", "Reply to your complaint", "red.png");
        push(9, "2", "New event", "grey.png");
        dash.findViewById(R.id.notification_layout).performClick();
        Notifications screen = Host.follow(dash, Notifications.class);
        RecyclerView list = screen.findViewById(R.id.notificationsList);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 holds the push sent later, so the list shows the newest first.
        View first = row(list, 0);
        assertEquals("New event", text(first, R.id.title));
        assertEquals("New event details", text(first, R.id.message));
        // The icon must hold a BitmapDrawable, meaning the row's image was decoded into a bitmap,
        // and that bitmap must be 8 pixels wide.
        assertEquals(8, ((BitmapDrawable) ((ImageView) first.findViewById(R.id.icon)).getDrawable()).getBitmap().getWidth());

        // Row 1 is the older type 8 complaint reply; it opens Complaint for a result, with
        // isReturn false.
        row(list, 1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Complaint.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isReturn", true));
        // After a cancelled result comes back, the list shows one row and the store holds only the
        // other title.
        shadowOf(screen).receiveResult(next, Activity.RESULT_CANCELED, null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("New event;", titles(screen));

        // Clearing asks first; the dialog's confirm button reuses the logout id.
        screen.onClearBtnClick(null);
        Host.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to clear all notifications?", text(dialog.getWindow().getDecorView(), R.id.message));
        dialog.findViewById(R.id.logout).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("", titles(screen));
        // Once nothing is left, the footer is hidden and the empty-list text is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.footerLayout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoItem).getVisibility());
    }

    @Test
    public void productOpenedFromItsNotificationRemovesThatNotificationOnly() throws Exception {
        // The returned screen is not needed; only the prepared host and the logged-in user matter.
        home("demo", "demo123");
        push(9, "1", "New event", "grey.png");
        push(0, "101", "KR-101 is back", "black.png");
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects posted notification 0 to be the type 0 product push; the saved intent
        // of its content PendingIntent is what a tap would send.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ProductView.class.getName(), tap.getComponent().getClassName());

        // Building ProductView from that intent is enough to remove the matching stored
        // notification while the event's stays.
        Robolectric.buildActivity(ProductView.class, tap).setup();
        assertEquals("New event;", titles(app));
    }

    @Test
    public void eachNotificationTypeOpensItsScreen() {
        Context c = RuntimeEnvironment.getApplication();
        // Each row gives a type, the expected screen, the extra key to check (null when none is
        // checked) and its expected value. Types 2 and 14 both fall back to Splash.
        Object[][] routes = {{0, ProductView.class, "product", 12}, {1, Products.class, "cid", 12}, {3, Wallet.class, null, null},
                {5, Products.class, "brand", "Keeri"}, {6, OrderHistory.class, "isOrder", true}, {7, Complaint.class, "isReturn", true},
                {8, Complaint.class, "isReturn", false}, {9, Events.class, null, null}, {11, OrderHistory.class, "isOrder", true},
                {12, OrderHistory.class, "isOrder", true}, {13, Wallet.class, null, null}, {14, Splash.class, null, null},
                {2, Splash.class, null, null}};
        for (Object[] r : routes) {
            // 12.9f is passed as the id, and the expected value is the Integer 12, so the extras
            // must hold it as the int 12 for types 0 and 1.
            Intent i = CommonUtils.onReceivePushNotification(c, (Integer) r[0], 12.9f, "Keeri");
            assertEquals("type " + r[0], ((Class<?>) r[1]).getName(), i.getComponent().getClassName());
            if (r[2] != null)
                assertEquals("type " + r[0], r[3], i.getExtras().get((String) r[2]));
        }
    }
}
