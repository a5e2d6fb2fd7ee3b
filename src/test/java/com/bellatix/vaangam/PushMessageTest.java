/*
 * Delivers push messages to VangamFirebaseMessagingService by starting it with a MESSAGING_EVENT
 * intent, then checks the posted notification, the row stored through NotificationService and each
 * local "task" broadcast. The setUp receiver records each broadcast's type together with the
 * wallet text read at that moment. That is how the points test proves the reload finished before
 * the broadcast. otherTypesOpenTheirScreens calls CommonUtils.onReceivePushNotification directly
 * to map each message type to the screen a tap opens. The last test shows nothing is posted,
 * stored or broadcast when no user is logged in.
 */
package com.bellatix.vaangam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;

import AppUtil.CommonUtils;
import Model.NotificationModel;
import Service.NotificationService;
import Service.UserService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A push message arrives: VangamFirebaseMessagingService started as the phone starts it. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * app and manager are built per test instance; the manager's shadow lists every notification
     * posted in the test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /** The stored user's points text at the moment each "task" broadcast arrived, and its type. */
    private final List<String> tasks = new ArrayList<>();

    /**
     * The receiver is registered before any push so no "task" broadcast is missed; Host.prepare
     * runs first so the app state exists.
     */
    @Before
    public void setUp() throws Exception {
        Host.prepare();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reading the wallet inside onReceive captures its value at broadcast time, not at
                // assertion time.
                tasks.add(intent.getIntExtra("type", -1) + " " + CommonUtils.getLoggedInUser(app).getWalletMoney());
            }
        }, new IntentFilter("task"));
    }

    /** Delivers a message with the data given as key, value pairs and waits until it is handled. */
    private void push(String... data) {
        // data is read in key, value pairs, so it must hold an even number of strings or data[i +
        // 1] runs past its end.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < data.length; i += 2)
            message.putExtra(data[i], data[i + 1]);
        ServiceController<VangamFirebaseMessagingService> service =
                Robolectric.buildService(VangamFirebaseMessagingService.class, message).create().startCommand(0, 1);
        // The service stops itself once the message is handled, so waiting for that stop makes the
        // notification and the stored row ready to read.
        Host.until(() -> shadowOf(service.get()).isStoppedBySelf());
        Host.until(() -> true);
    }

    /**
     * The PNG's width identifies which picture was used: 8 pixels for red.png, 48 for the wallet
     * icon.
     */
    private static int width(byte[] png) {
        return BitmapFactory.decodeByteArray(png, 0, png.length).getWidth();
    }

    private int largeIconWidth(Notification n) {
        return ((BitmapDrawable) n.getLargeIcon().loadDrawable(app)).getBitmap().getWidth();
    }

    @Test
    public void productMessagePostsStoresAndBroadcasts() {
        // The manifest must route the Firebase messaging action to this service, as a real
        // delivery would.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(VangamFirebaseMessagingService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        Host.login("demo", "demo123");

        push("type", "0", "item_id", "101", "msg", "New in: KR-101", "descr", "Keeri Classic in black", "image_url", "red.png");

        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New in: KR-101", shadowOf(n).getContentTitle().toString());
        assertEquals("Keeri Classic in black", shadowOf(n).getContentText().toString());
        // Width 8 means the large icon came from the message's image_url.
        assertEquals(8, largeIconWidth(n)); // red.png from the upload folder
        // The saved intent is what a tap on the notification starts.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ProductView.class.getName(), tap.getComponent().getClassName());
        assertEquals(101, tap.getIntExtra("product", 0));
        assertTrue(tap.getBooleanExtra("notification", false));

        List<NotificationModel> stored = new NotificationService(app).getAllNotifications();
        assertEquals(1, stored.size());
        NotificationModel row = stored.get(0);
        // One string compares title, message, product id and type together; the type stays 0 for a
        // product message.
        assertEquals("New in: KR-101 / Keeri Classic in black / 101 / 0",
                row.getTitle() + " / " + row.getMessage() + " / " + row.getProdId() + " / " + row.getType());
        assertEquals(8, width(row.getImage()));
        // One broadcast came, of type 0, with the wallet as stored at login, written 1250.
        assertEquals("[0 1250]", tasks.toString());

        // The next product's message opens that product.
        push("type", "0", "item_id", "102", "msg", "New in: KR-102", "descr", "Keeri Sport", "image_url", "red.png");
        // Index 0 now holds the later message, and its tap targets product 102, not 101.
        n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(102, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("product", 0));
    }

    @Test
    public void pointsMessageReloadsPointsBeforeItsBroadcast() {
        Host.login("demo", "demo123");
        // Setting the wallet to 0 first means 1250.0 in the broadcast can only come from a reload.
        new UserService(app).updateWallet(0, "2030-12-31");

        push("type", "3", "item_id", "7", "msg", "Points credited", "descr", "50 points for order 1002");

        // The points came back from the server before the screens were told.
        assertEquals("[3 1250.0]", tasks.toString());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        // With no image_url, the large icon falls back to the 48-pixel wallet icon.
        assertEquals(48, largeIconWidth(n)); // no image: the wallet icon
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Wallet.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("notification", false));
        NotificationModel row = new NotificationService(app).getAllNotifications().get(0);
        // A points message stores no product id and no image, though its item_id was 7.
        assertEquals(0, row.getProdId());
        assertNull(row.getImage());

        // Types 12 and 13 are wallet messages too: the item id is dropped and the icon shown.
        push("type", "13", "item_id", "1002", "msg", "Points expire soon", "descr", "Use them by 31 Dec");
        n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Points expire soon", shadowOf(n).getContentTitle().toString());
        assertEquals(48, largeIconWidth(n));
        assertEquals(0, new NotificationService(app).getAllNotifications().get(0).getProdId());
        // Both messages are stored, so the total count is 2.
        assertEquals(2, new NotificationService(app).getTotalCount());
        // The second broadcast carries type 13.
        assertEquals("13", tasks.get(1).split(" ")[0]);
    }

    @Test
    public void otherTypesOpenTheirScreens() {
        // Each row holds the type, the screen a tap opens, an extra's key and its expected value;
        // null means no extra is checked.
        Object[][] expected = {
                {1, Products.class, "cid", 11}, {5, Products.class, "brand", "Keeri"},
                {6, OrderHistory.class, "isOrder", true}, {11, OrderHistory.class, "isOrder", true},
                {12, OrderHistory.class, "isOrder", true}, {13, Wallet.class, "notification", true},
                {7, Complaint.class, "isReturn", true}, {8, Complaint.class, "isReturn", false},
                {9, Events.class, null, null}, {14, Splash.class, null, null}, {2, Splash.class, null, null}};
        for (Object[] e : expected) {
            // The id 11.7f yields cid 11 in the type 1 row, so the float is cut to an int, not
            // rounded.
            Intent tap = CommonUtils.onReceivePushNotification(app, (Integer) e[0], 11.7f, "Keeri");
            assertEquals("type " + e[0], ((Class<?>) e[1]).getName(), tap.getComponent().getClassName());
            if (e[2] != null)
                assertEquals("type " + e[0], e[3], tap.getExtras().get((String) e[2]));
            // Only taps into Products, OrderHistory or Wallet are expected to carry the
            // notification flag.
            assertEquals("type " + e[0], e[1] == Products.class || e[1] == OrderHistory.class || e[1] == Wallet.class,
                    tap.getBooleanExtra("notification", false));
        }
    }

    @Test
    public void nothingHappensWithNoUserLoggedIn() {
        push("type", "0", "item_id", "101", "msg", "New in: KR-101", "descr", "Keeri Classic", "image_url", "red.png");

        // With no logged-in user, the push posts nothing, stores nothing and broadcasts nothing.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(0, new NotificationService(app).getTotalCount());
        assertTrue(tasks.isEmpty());
    }
}
