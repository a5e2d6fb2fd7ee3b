/*
 * Tests AutoSync by sending the system connectivity broadcast, then checking the local queues and
 * the ShopServer state. setUp registers a local receiver for "sync" that records the logged-in
 * user's wallet text each time the broadcast arrives. Tests wait on that record, and it also shows
 * what was stored before the broadcast. storeUnsent queues two payment ids and two order rows, one
 * of each for an order or product the shop lacks. unsent() reads both queues back as text. The
 * three cases are: logged in with network, no user, and no network.
 */
package com.bellatix.vaangam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import AppUtil.CommonUtils;
import Model.PaymentModel;
import Service.PaymentIdService;
import Service.PendingOrderService;
import Service.UserService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.ShopServer;

/** AutoSync, the manifest's receiver of connectivity changes, as the phone delivers them. */
@RunWith(RobolectricTestRunner.class)
public class AutoSyncTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /** The stored user's points text at the moment each "sync" broadcast arrived. */
    private final List<String> syncs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // The wallet is read at the moment the broadcast arrives, so the recorded value proves the
        // points reload finished before "sync" was sent.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                syncs.add(CommonUtils.getLoggedInUser(app).getWalletMoney());
            }
        }, new IntentFilter("sync"));
    }

    /** Queues a payment id and order rows as the app does when a first send is not confirmed. */
    private void storeUnsent() throws Exception {
        PaymentIdService payments = new PaymentIdService(app);
        // Order 1002 exists on the shop, while 9999 does not, so only pay_QX81 can be confirmed.
        payments.insert(payment(1002, "pay_QX81"));
        payments.insert(payment(9999, "pay_QX99")); // an order the shop does not know
        PendingOrderService orders = new PendingOrderService(app);
        orders.insert(row(1002, 3, 203, "BLACK"));
        // Product 999 is unknown to the shop, so this row is expected to stay queued.
        orders.insert(row(1002, 4, 999, "RED")); // a product the shop does not have
    }

    private static PaymentModel payment(int orderId, String paymentId) {
        PaymentModel p = new PaymentModel();
        p.setOrderId(orderId);
        p.setPaymentId(paymentId);
        return p;
    }

    private static JSONObject row(int orderId, int orderNo, int product, String color) throws Exception {
        // Each order row carries one size entry: size "6", price 469, offer 0, count 2. These feed
        // the "6 2" checked after a resend.
        JSONArray sizes = new JSONArray().put(new JSONObject().put("size", "6").put("price", 469).put("offer", 0).put("count", 2));
        return new JSONObject().put("product", product).put("remarks", "resent").put("orderid", orderId).put("orderNo", orderNo)
                .put("user", 1).put("details", new JSONArray().put(new JSONObject().put("color", color).put("data", sizes)));
    }

    /**
     * Payments print as orderId:paymentId and orders as orderid/orderNo, separated by spaces in
     * the order the services return them. An example is "9999:pay_QX99 1002/4".
     */
    private String unsent() throws Exception {
        StringBuilder s = new StringBuilder();
        for (PaymentModel p : new PaymentIdService(app).getAllItems())
            s.append(p.getOrderId()).append(':').append(p.getPaymentId()).append(' ');
        for (JSONObject o : new PendingOrderService(app).getPendOrdersJArray())
            s.append(o.getInt("orderid")).append('/').append(o.getInt("orderNo")).append(' ');
        return s.toString().trim();
    }

    private void connectivityChanges() {
        // Only the action is set, as in the system's connectivity broadcast. Whether a network is
        // present is controlled separately through Host.network.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static JSONObject order(int id) throws Exception {
        JSONArray orders = ShopServer.state().getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++)
            if (orders.getJSONObject(i).getInt("id") == id)
                return orders.getJSONObject(i);
        throw new AssertionError("no order " + id);
    }

    private static String fcmOf(int user) throws Exception {
        // The users array is zero-based, so user 1 is index 0.
        return ShopServer.state().getJSONArray("users").getJSONObject(user - 1).getString("fcm");
    }

    @Test
    public void resendsWhatWasNotSentAndTheTokenThenBroadcastsSync() throws Exception {
        Host.login("demo", "demo123");
        storeUnsent();
        // The wallet is zeroed so that the 1250.0 checked later can only come from a reload from
        // the shop.
        new UserService(app).updateWallet(0, "2030-12-31");
        // The push token was refreshed since the login sent it.
        app.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE).edit().putString("token", "tok-refreshed").commit();

        connectivityChanges();
        // The "sync" broadcast marks the end of the work, so the test waits for it instead of
        // sleeping.
        Host.until(() -> !syncs.isEmpty());

        assertEquals("[1250.0]", syncs.toString()); // points reloaded before the broadcast
        assertEquals("tok-refreshed", fcmOf(1));
        assertEquals("pay_QX81", order(1002).getString("payment_id"));
        JSONArray rows = order(1002).getJSONArray("rows");
        // The resent row is the last row of order 1002, and it must match the queued BLACK row
        // field by field.
        JSONObject sent = rows.getJSONObject(rows.length() - 1);
        assertEquals("3 203 BLACK 6 2 resent", sent.getInt("no") + " " + sent.getInt("product") + " " + sent.getString("color")
                + " " + sent.getString("size") + " " + sent.getInt("count") + " " + sent.getString("remarks"));
        // What the shop confirmed is removed; the rest waits for the next change.
        assertEquals("9999:pay_QX99 1002/4", unsent());
    }

    @Test
    public void withNoUserLoggedInOnlyTheTokenStays() throws Exception {
        // No login here, so no user is stored; setUp has already run Host.prepare.
        storeUnsent();

        connectivityChanges();
        Host.until(() -> !syncs.isEmpty());

        // With no user, neither user on the shop gets a token. The "sync" broadcast still arrives,
        // yet both queues keep every entry.
        assertEquals("", fcmOf(1) + fcmOf(2));
        assertEquals("9999:pay_QX99 1002/4", unsent());
    }

    @Test
    public void withNoNetworkNothingIsSynced() throws Exception {
        Host.login("demo", "demo123");
        storeUnsent();
        // The network is switched off before the token changes, so nothing can be sent.
        Host.network(false);
        app.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE).edit().putString("token", "tok-refreshed").commit();

        connectivityChanges();
        // With no broadcast to wait for, the test waits a fixed 1.5 seconds and then checks that
        // nothing changed.
        long end = System.currentTimeMillis() + 1500;
        Host.until(() -> System.currentTimeMillis() > end);

        assertTrue(syncs.isEmpty());
        // All four queued entries remain, and the shop still holds its own payment id and the old
        // token.
        assertEquals("9999:pay_QX99 1002:pay_QX81 1002/4 1002/3", unsent());
        assertEquals("pay_TEST1002", order(1002).getString("payment_id"));
        assertTrue(fcmOf(1).length() > 0 && !fcmOf(1).equals("tok-refreshed"));
    }
}
