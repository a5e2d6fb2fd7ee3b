/*
 * Drives checkout under Robolectric against the ShopServer stub, checking both the amount
 * arithmetic in Checkout.getAmounts and what the screen stores for cash-on-delivery,
 * online-payment and network-failure orders. Each screen test starts with Host.prepare and opens
 * Checkout through the cart with open. It then reads the newest stored order back with lastOrder
 * from ShopServer.state. Tests that replace PaymentGateway.handler rely on the After method
 * putting back the handler captured when the class loaded.
 */
package com.bellatix.vaangam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import AppUtil.CommonUtils;
import Service.CartService;
import Service.PaymentIdService;
import Service.PendingOrderService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import payment.PaymentGateway;
import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * Holds the handler present at class load, before any test assigns a lambda; it is the value
     * unpaid restores.
     */
    static final PaymentGateway.Handler UNPAID = PaymentGateway.handler;

    /**
     * Runs after every test, so a paying handler set in one test cannot make a later test's
     * "payment pending" order carry a payment id.
     */
    @After
    public void unpaid() {
        PaymentGateway.handler = UNPAID;
    }

    /**
     * Each of the five fields is compared within 0.001 because they are doubles built from a
     * percentage and a ratio; for example, 5% of 2149 is 107.45, which need not be exact in
     * binary.
     */
    static void assertAmounts(Checkout.Amounts a, double discountPrice, double total, double usedWallet, double redeemPrice, double balance) {
        assertEquals(discountPrice, a.discountPrice, 0.001);
        assertEquals(total, a.total, 0.001);
        assertEquals(usedWallet, a.usedWallet, 0.001);
        assertEquals(redeemPrice, a.redeemPrice, 0.001);
        assertEquals(balance, a.balance, 0.001);
    }

    @Test
    public void amountsTakeTheDiscountThenThePointsAtTheRatioUpToTheAmount() {
        // 5% of 2149 off; 1250 points at 1 each pay part of the rest.
        assertAmounts(Checkout.getAmounts(2149, 5, 1, 1250, true), 107.45, 2041.55, 1250, 1250, 791.55);
        // Points worth 0.5 each, more than the amount needs: only those that pay it all are used.
        assertAmounts(Checkout.getAmounts(1000, 0, 0.5f, 5000, true), 0, 1000, 2000, 1000, 0);
        // Points not redeemed, or worth nothing: the whole discounted amount is to pay.
        assertAmounts(Checkout.getAmounts(1000, 10, 1, 500, false), 100, 900, 0, 0, 900);
        // A ratio of 0 makes the points worth nothing even with redeem set, so usedWallet and
        // redeemPrice stay 0 and the balance is the full 1000.
        assertAmounts(Checkout.getAmounts(1000, 0, 0, 500, true), 0, 1000, 0, 0, 1000);
    }

    /** Logs demo in, fills the cart and opens Checkout from the cart, with the offer loaded. */
    static Checkout open(Cart[] cart) {
        // The login, the cart contents and the cart screen all come from the shared test helpers,
        // so the totals below depend on what CartTest.fillCart puts in.
        Host.login("demo", "demo123");
        CartTest.fillCart(RuntimeEnvironment.getApplication());
        // The Cart goes back through the one-element array because the method already returns the
        // Checkout, and a caller needs the cart later to deliver Checkout's result to it.
        cart[0] = CartTest.openCart();
        cart[0].findViewById(R.id.checkoutBtn).performClick();
        Checkout checkout = Host.follow(cart[0], Checkout.class);
        // Callers click placeOrderBtn right after this returns, so the enabled button is taken as
        // the sign that loading has finished.
        Host.until(() -> checkout.placeOrderBtn.isEnabled());
        return checkout;
    }

    /**
     * The stub appends orders, so the last element is the newest; with an empty array,
     * getJSONObject(-1) throws a JSONException.
     */
    static JSONObject lastOrder() throws Exception {
        JSONArray orders = ShopServer.state().getJSONArray("orders");
        return orders.getJSONObject(orders.length() - 1);
    }

    @Test
    public void cashOnDeliveryWithPointsIsStoredEmptiesTheCartAndShowsInOrderHistory() throws Exception {
        Host.prepare();
        Cart[] cart = new Cart[1];
        Checkout checkout = open(cart);
        assertEquals("Rs.2149.0", MyAccountTest.text(checkout, R.id.amountTV));
        assertEquals("12 Main Road, Chennai", MyAccountTest.text(checkout, R.id.addressTV));
        checkout.redeemCB.performClick();
        // Same numbers as the first getAmounts case: 2149 less 5% is 2041.55, and 2041.55 − 1250
        // points at ratio 1 leaves 791.55.
        assertEquals("Points redeemed: Rs.1250.0\nTo pay: Rs.791.55", MyAccountTest.text(checkout, R.id.balanceTV));
        checkout.placeOrderBtn.performClick();
        Host.until(checkout::isFinishing);
        assertEquals("Order placed successfully", toast());

        JSONObject order = lastOrder();
        assertEquals(1003, order.getInt("id"));
        assertEquals("cod", order.getString("paymentmode"));
        assertEquals(1250, order.getDouble("used_wallet"), 0.001);
        assertEquals(791.55, order.getDouble("codamount"), 0.001);
        assertEquals(107.45, order.getDouble("discount"), 0.001);
        assertEquals(3, order.getJSONArray("rows").length());
        // 1250 points used, 43 (2% of 2149) earned.
        assertEquals(43, ShopServer.state().getJSONArray("users").getJSONObject(0).getDouble("wallet"), 0.001);
        // The locally stored user's wallet, kept as a string, must match the server's 43 after the
        // order, not the 1250 held before it.
        assertEquals(43f, Float.parseFloat(CommonUtils.getLoggedInUser(checkout).getWalletMoney()), 0.001);
        assertEquals(0, new CartService(checkout).getCartCount());

        // Back in the cart, the list is reloaded and told so.
        RecyclerView list = cart[0].findViewById(R.id.cartList);
        // A one-element array lets the anonymous observer set the flag from inside its callback.
        boolean[] told = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // Hands Checkout's result to the cart as its return would, with request code 0 and no
        // data; the asserts below show the cart reloads from the now-empty store and notifies its
        // adapter.
        shadowOf(cart[0]).receiveResult(checkout.getIntent(), 0, null);
        assertTrue(told[0]);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cart[0].findViewById(R.id.cartEmptyLayout).getVisibility());

        OrderHistory history = Robolectric.buildActivity(OrderHistory.class, new Intent(checkout, OrderHistory.class)).setup().get();
        // The new order is at index 0, so the history lists the newest order first.
        Host.until(() -> history.orders.size() == 2);
        assertEquals(1003, history.orders.get(0).getId());
        assertEquals(791.55f, history.orders.get(0).getCodPayment(), 0.001);
        history.orderListAdapter.openOrderInfoPage(1003);
        OrderInformation info = Host.follow(history, OrderInformation.class);
        // One line per product, each with its colours and sizes.
        Host.until(() -> info.orders.size() == 2);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void onlinePaymentGoesThroughTheGatewayAndUnpaidStaysPending() throws Exception {
        Host.prepare();
        Checkout checkout = open(new Cart[1]);
        // Switches to online payment; redemption is left off here, so the amount due is 2149 −
        // 107.45 = 2041.55.
        checkout.netRB.performClick();
        checkout.placeOrderBtn.performClick();
        Host.until(checkout::isFinishing);
        // With the default handler no payment id comes back, so the order keeps the full
        // netpayment and an empty payment_id.
        assertEquals("Order placed, payment pending", toast());
        JSONObject order = lastOrder();
        assertEquals("net", order.getString("paymentmode"));
        assertEquals(2041.55, order.getDouble("netpayment"), 0.001);
        assertEquals("", order.getString("payment_id"));

        PaymentGateway.handler = (orderId, amount) -> "pay_" + orderId + "_" + amount;
        Checkout paid = open(new Cart[1]);
        paid.netRB.performClick();
        paid.placeOrderBtn.performClick();
        Host.until(paid::isFinishing);
        assertEquals("Order placed and paid", toast());
        order = lastOrder();
        assertEquals("pay_1004_2041.55", order.getString("payment_id"));
        assertEquals(0, order.getDouble("netpayment"), 0.001);

        // Paid, but the network goes before the payment id is sent: it is kept for AutoSync.
        PaymentGateway.handler = (orderId, amount) -> {
            // Cutting the network inside the handler places the failure after payment succeeds but
            // before the id reaches the shop.
            Host.network(false);
            return "pay_" + orderId;
        };
        Checkout offline = open(new Cart[1]);
        offline.netRB.performClick();
        offline.placeOrderBtn.performClick();
        Host.until(offline::isFinishing);
        assertEquals("Order placed, payment not confirmed yet", toast());
        assertEquals("pay_1005", new PaymentIdService(offline).getAllItems().get(0).getPaymentId());
    }

    @Test
    public void aFailedOrderKeepsTheCartAndRowsTheShopDoesNotConfirmArePending() throws Exception {
        Host.prepare();
        Checkout checkout = open(new Cart[1]);
        Host.network(false);
        checkout.placeOrderBtn.performClick();
        // With no network, ConnectionError is started instead. The button is usable again, the
        // cart still holds 2 items and the stub's order count stays at 2.
        assertEquals(ConnectionError.class.getName(), Host.nextScreen(checkout).getComponent().getClassName());
        assertTrue(checkout.placeOrderBtn.isEnabled());
        assertEquals(2, new CartService(checkout).getCartCount());
        assertEquals(2, ShopServer.state().getJSONArray("orders").length());

        // The order is stored, then the network goes before its rows are sent.
        Host.network(true);
        // A paused executor replaces AsyncTask's, so background work runs only at runAll, letting
        // the test cut the network between storing the order and sending its rows.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        checkout.placeOrderBtn.performClick();
        background.runAll();
        // AsyncTask results are posted to the main looper, so idling it is what lets the first
        // step's result start the next request before the second runAll.
        shadowOf(Looper.getMainLooper()).idle();
        Host.network(false);
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checkout.isFinishing());
        assertEquals(0, lastOrder().getJSONArray("rows").length());
        // The rows the shop never received are kept locally as pending, while the cart is emptied
        // as on success.
        assertEquals(2, new PendingOrderService(checkout).getPendingOrders().size());
        assertEquals(0, new CartService(checkout).getCartCount());
    }
}
