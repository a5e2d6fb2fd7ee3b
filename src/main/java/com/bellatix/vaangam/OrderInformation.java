/*
 * Shows one order's details: onCreate clears the local order-detail table, reads orderId and
 * isOrder from the launching Intent, then fills the summary views from the stored order with that
 * id. Only when that order exists does it build an empty vertical item list and ask
 * LoadInBackground to fetch the items. Through the PostRequestInterface callbacks, onPostFinished
 * re-reads the rows from the local table into the adapter, and setProgressBarVisibility shows or
 * hides the spinner. onDestroy cancels any tasks the adapter has started.
 */
package com.bellatix.vaangam;

import AppUtil.CommonUtils;
import AppUtil.Header;
import AppUtil.LoadInBackground;
import AppUtil.OrderInfoAdapter;
import AppUtil.PostRequestInterface;

import Model.OrderDetailModel;
import Model.OrderListModel;

import Service.OrderDetailsService;
import Service.OrderListService;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class OrderInformation extends AppCompatActivity implements PostRequestInterface {

    /**
     * Read from the "orderId" extra, which defaults to 0 when absent; it keys both the local
     * lookup and the background fetch.
     */
    int orderId;
    /**
     * Set to true in onCreate, then replaced by the "isOrder" extra, which also defaults to true;
     * it is passed through to the background loader unchanged.
     */
    boolean isOrder;
    Header header;
    OrderInfoAdapter adapter;
    /**
     * Stays null when no stored order matches orderId; in that case the item list, adapter and
     * background fetch are never set up.
     */
    OrderListModel order = null;
    ArrayList<OrderDetailModel> orders;
    RecyclerView orderList;
    ProgressBar progress;

    // clear existing order details from db
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_information);
        isOrder = true;
        (new OrderDetailsService(this)).deleteTable();

        // Must run before setupAllWidgets, because the order lookup there uses the orderId read
        // here.
        getIntentExtras();
        setupAllWidgets();
    }

    private void setupAllWidgets() {
        setupHeader();
        // May return null; everything below except the id text is guarded by that check.
        order = (new OrderListService(this)).getOrderById(orderId);

        TextView orderIdTV = (TextView) findViewById(R.id.orderId);
        TextView orderDate = (TextView) findViewById(R.id.orderDate);
        TextView totalPay = (TextView) findViewById(R.id.totalPay);
        TextView status = (TextView) findViewById(R.id.status);
        TextView pendingPay = (TextView) findViewById(R.id.pendingPay);
        TextView payMode = (TextView) findViewById(R.id.payMode);
        TextView comment = (TextView) findViewById(R.id.comment);
        TextView shippingAddr = (TextView) findViewById(R.id.shippingAddr);
        LinearLayout payIdLabel = (LinearLayout) findViewById(R.id.payIdLabel);
        TextView paymentId = (TextView) findViewById(R.id.paymentId);
        progress = (ProgressBar) findViewById(R.id.progress);

        orderIdTV.setText(String.valueOf(orderId));
        //order item details are filled in the onPostFinished callback
        if(order != null) {
            orderDate.setText(order.getOrderDate());
            totalPay.setText(String.valueOf(order.getTotalPrice()));
            pendingPay.setText(String.valueOf(order.getTotalPrice()));
            status.setText(order.getStatus());
            payMode.setText(order.getPaymentMode());
            comment.setText(order.getRemarks());
            shippingAddr.setText(order.getAddress());

            // A positive COD amount wins over the net amount: codPayment 250 shows "Rs.250.0",
            // while codPayment 0 with netPayment 400 shows "Rs.400.0".
            float pending = order.getCodPayment() > 0 ? order.getCodPayment() : order.getNetPayment();
            pendingPay.setText("Rs." + pending);

            // The payment id row is shown only when the mode is exactly "net"; every other mode
            // hides both the label and the value.
            if (order.getPaymentMode().equals("net")) {
                payIdLabel.setVisibility(View.VISIBLE);
                paymentId.setVisibility(View.VISIBLE);
                paymentId.setText(order.getPayId());
            } else {
                payIdLabel.setVisibility(View.GONE);
                paymentId.setVisibility(View.GONE);
            }

            setUpOrderList();
        }
    }

    private void getIntentExtras() {
        Intent intent = getIntent();
        orderId = intent.getIntExtra("orderId", 0);
        isOrder = intent.getBooleanExtra("isOrder", true);

        Log.e("order id ----", "--" + orderId);
    }

    private void setupHeader() {
        header = new Header(this);
        header.displayTitle(getResources().getString(R.string.order_info));
        header.hideRightItems();
    }

    private void setUpOrderList() {
        // The list starts empty, so the adapter shows no rows until onPostFinished supplies the
        // fetched details.
        orders = new ArrayList<OrderDetailModel>();
        orderList = (RecyclerView) findViewById(R.id.orderList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,  LinearLayoutManager.VERTICAL, false);
        orderList.setLayoutManager(layoutManager);

        setUpOrderListAdapter();
        loadOrderDetails();
    }

    private void setUpOrderListAdapter() {
        adapter = new OrderInfoAdapter(this, orders, null);
        orderList.setAdapter(adapter);
    }

    private void loadOrderDetails() {
        (new LoadInBackground(this)).loadOrderDetails(this, orderId, isOrder);
    }

    @Override
    public void onDestroy() {
        // The adapter is null when the order was not found, because setUpOrderList never ran.
        if (adapter != null) {
            CommonUtils.cancelAllTasks(adapter.tasks);
        }
        super.onDestroy();
    }

    @Override
    public void onPostFinished(int type) {
        // The type argument is ignored; every call replaces the adapter's array with all rows now
        // in the local table. The adapter is non-null here because the fetch is only started after
        // it is created.
        orders = (new OrderDetailsService(this)).getOrderDetails();
        adapter.resetAdapterArray(orders);
    }

    @Override
    public void setProgressBarVisibility(Boolean visibility) {
        // progress is assigned in setupAllWidgets, which runs inside onCreate before any fetch
        // starts.
        progress.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
