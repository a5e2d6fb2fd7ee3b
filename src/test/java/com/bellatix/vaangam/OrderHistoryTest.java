/*
 * Tests the order and purchase history screens, reached from drawer rows 3 and 4, against the shop
 * server's seeded orders. orders waits until the list reaches the expected count, view opens one
 * order's page and waits for its rows, and items renders a row of that page as text. The third
 * test builds OrderHistory directly with an isOrder extra for a user without orders. Every wait
 * goes through Host.until because the lists fill from background loads.
 */
package com.bellatix.vaangam;

import static com.bellatix.vaangam.MyAccountTest.home;
import static com.bellatix.vaangam.MyAccountTest.drawer;
import static com.bellatix.vaangam.MyAccountTest.row;
import static com.bellatix.vaangam.MyAccountTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import AppUtil.InternetService;
import Model.OrderDetailModel;
import Service.OrderDetailsService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    private static ListView orders(OrderHistory history, int count) {
        ListView list = history.findViewById(R.id.orderList);
        // The list fills after a background load, so its count is polled rather than read once.
        Host.until(() -> list.getAdapter().getCount() == count);
        return list;
    }

    /** Opens the order's page from the row's View button; waits for its rows and gives them. */
    private static OrderInformation view(OrderHistory history, ListView list, int pos, int rows) {
        // getView builds a new row with no recycled view; clicking its button makes history start
        // OrderInformation.
        list.getAdapter().getView(pos, null, list).findViewById(R.id.viewBtn).performClick();
        OrderInformation info = Host.follow(history, OrderInformation.class);
        RecyclerView rv = info.findViewById(R.id.orderList);
        // A count of 0 is met at once, as for an order with no detail rows.
        Host.until(() -> rv.getAdapter().getItemCount() == rows);
        return info;
    }

    /** The art number and "colour count" pairs of a row of the order's page. */
    private static String items(OrderInformation info, int pos) {
        // The row's nested colour list is laid out with the same row helper.
        View r = row(info.findViewById(R.id.orderList), pos);
        RecyclerView colors = r.findViewById(R.id.colorList);
        StringBuilder s = new StringBuilder(text(r, R.id.productName));
        for (int i = 0; i < colors.getAdapter().getItemCount(); i++) {
            View c = row(colors, i);
            // Each colour adds its key and count, giving text such as "KR-101 BLACK 2 TAN 1".
            s.append(' ').append(text(c, R.id.colorKey)).append(' ').append(text(c, R.id.colorCount));
        }
        return s.toString();
    }

    @Test
    public void orderHistoryListsOpenOrdersAndOpensEachWithItsRowsAndPendingAmount() throws Exception {
        Categories dash = home("demo", "demo123");
        // A third order, unpaid online, placed as checkout places it.
        new InternetService(dash).postData("order2.php", new JSONObject().put("user", "1").put("total", "500")
                .put("balance", "500").put("paymentmode", "net").put("netpayment", "500").put("codamount", "0"));
        drawer(dash, 0, 3);
        OrderHistory history = Host.follow(dash, OrderHistory.class);
        // Two open orders are expected: the seeded 1002 and the one just posted. The refund block
        // stays hidden in this mode.
        ListView list = orders(history, 2);
        assertEquals(View.GONE, history.findViewById(R.id.refundLyt).getVisibility());

        View open = list.getAdapter().getView(1, null, list);
        assertEquals("1002", text(open, R.id.orderId));
        assertEquals("2024-02-01 12:00:00", text(open, R.id.orderDate));
        assertEquals("net", text(open, R.id.payMode));
        assertEquals("1397.0", text(open, R.id.totalPay));
        assertEquals("Pending", text(open, R.id.status));
        // Order 1002 shows Rs.0.0 pending even though its total is 1397.0.
        assertEquals("Rs.0.0", text(open, R.id.pendingPay));
        OrderInformation info = view(history, list, 1, 2);
        assertEquals("1002", text(info, R.id.orderId));
        assertEquals("CM-351 BLACK 2", items(info, 0));
        assertEquals("CM-301 BLUE 1", items(info, 1));
        // An art number of digits is stored as it is, leading zero and all.
        OrderDetailModel digits = new OrderDetailModel();
        // This row is written straight into the local table after the page loaded its two rows, so
        // it is read back at index 2.
        digits.setId(9001);
        digits.setArtNum("0351");
        digits.setCount(1);
        OrderDetailsService details = new OrderDetailsService(info);
        details.insert(digits);
        // Read back, the art number must keep its leading zero.
        assertEquals("0351", details.getOrderDetails().get(2).getArtNum());

        assertEquals("Rs.500.0", text(list.getAdapter().getView(0, null, list), R.id.pendingPay));
        // The posted order has no detail rows, so its page is awaited with 0 rows; its payment id
        // label must be visible, unlike on the delivered order's page.
        info = view(history, list, 0, 0);
        assertEquals("Rs.500.0", text(info, R.id.pendingPay));
        assertEquals(View.VISIBLE, info.findViewById(R.id.payIdLabel).getVisibility());
    }

    @Test
    public void purchaseHistoryShowsRefundAndDeliveredOrderWithWhatIsLeftToPay() throws Exception {
        Categories dash = home("demo", "demo123");
        drawer(dash, 0, 4);
        OrderHistory history = Host.follow(dash, OrderHistory.class);
        ListView list = orders(history, 1);
        // The refund loads apart from the list, so it is waited for too; it shows two decimals
        // where the rows show one.
        Host.until(() -> text(history, R.id.refund).equals("Rs.150.00"));

        View delivered = list.getAdapter().getView(0, null, list);
        assertEquals("1001", text(delivered, R.id.orderId));
        assertEquals("cod", text(delivered, R.id.payMode));
        // The delivered cod order still shows Rs.1749.0 left to pay.
        assertEquals("Rs.1749.0", text(delivered, R.id.pendingPay));
        assertEquals("Delivered by courier", text(delivered, R.id.remarks));
        assertEquals("INV-1001", text(delivered, R.id.invoice));
        OrderInformation info = view(history, list, 0, 2);
        assertEquals("Rs.1749.0", text(info, R.id.pendingPay));
        assertEquals("Delivered", text(info, R.id.status));
        assertEquals(View.GONE, info.findViewById(R.id.payIdLabel).getVisibility());
        assertEquals("LM-201 RED 1", items(info, 0));
        // A row lists its colours in stored order, each followed by its count.
        assertEquals("KR-101 BLACK 2 TAN 1", items(info, 1));
    }

    @Test
    public void userWithoutOrdersSeesEmptyListsAndNoRefund() throws Exception {
        Categories dash = home("basic", "basic123");
        for (boolean isOrder : new boolean[]{true, false}) {
            OrderHistory history = Robolectric.buildActivity(OrderHistory.class,
                    new Intent(dash, OrderHistory.class).putExtra("isOrder", isOrder)).setup().get();
            // With no rows, the count is 0 from the start, so the progress view turning GONE is
            // the sign that the load has ended.
            Host.until(() -> history.findViewById(R.id.progress).getVisibility() == View.GONE);
            assertEquals(0, ((ListView) history.findViewById(R.id.orderList)).getAdapter().getCount());
            // The refund is shown only in purchase mode, where it must read Rs.0.00.
            if (!isOrder)
                Host.until(() -> text(history, R.id.refund).equals("Rs.0.00"));
        }
    }
}
