/*
 * Shows either order history or purchase history, chosen by the isOrder intent extra. On creation
 * the local order table is cleared, an adapter is bound to an empty list, and a background load is
 * started. Each result re-reads the table in onPostFinished and hands it to the adapter. Purchase
 * mode also shows a refund amount, taken from the logged-in user after a background refund
 * request. While the screen is in the foreground, a type 6 broadcast reloads orders in order mode
 * and a type 10 broadcast reloads the refund in purchase mode.
 */
package com.bellatix.vaangam;

import AppUtil.CommonUtils;
import AppUtil.Header;
import AppUtil.LoadInBackground;
import AppUtil.OrderListAdapter;
import AppUtil.PostRequestInterface;

import Model.OrderListModel;

import Service.OrderListService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class OrderHistory extends AppCompatActivity implements PostRequestInterface {

    LoadInBackground libg;

    OrderListAdapter orderListAdapter;
    ListView orderList;
    TextView refund;

    ProgressBar progress;

    ArrayList<OrderListModel> orders;

    /**
     * Every order load is appended here so onDestroy can cancel all of them, not only the latest
     * one.
     */
    ArrayList<AsyncTask> tasks;

    //check if its order history or purchase history
    boolean isOrder = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        //delete all order history items from db
        new OrderListService(this).deleteTable();

        tasks = new ArrayList<>();

        libg = new LoadInBackground(this);

        //getting isOrder variable
        getIntentExtra();

        // getIntentExtra must run before this and the setup calls below, since all of them read
        // isOrder.
        setupHeader();

        setupRefund();

        setUpOrderList();
    }

    private void getIntentExtra() {
        // A missing extra keeps order mode.
        isOrder = getIntent().getBooleanExtra("isOrder",true);
    }

    private void setupRefund(){

        // refund is bound only in purchase mode. loadRefundMoney is reached only then, either from
        // here or from a type 10 broadcast while isOrder is false.
        if(!isOrder) {
            refund = (TextView) findViewById(R.id.refund);
            loadRefundMoney();
        }else{
            findViewById(R.id.refundLyt).setVisibility(View.GONE);
        }
    }

    private void loadRefundMoney() {

        libg.loadRefundMoney(new PostRequestInterface() {
            @Override
            public void setProgressBarVisibility(Boolean visibility) {
            }

            @Override
            public void onPostFinished(int result) {
                // The result code is ignored: the text shows the logged-in user's refund amount as
                // it stands, so an amount of 150 gives Rs.150.
                refund.setText("Rs." +
                        CommonUtils.getLoggedInUser(OrderHistory.this).getRefundAmount());
            }
        });
    }

    public void setupHeader() {
        Header header = new Header(this);
        // isOrder picks which title string is shown.
        header.displayTitle(getResources().getString(isOrder ? R.string.order_history:R.string.purch_history));
        header.hideRightItems();
    }

    public void setUpOrderList() {

        // Starts empty; rows appear only when onPostFinished reads the table after a load.
        orders = new ArrayList<>();

        orderList = (ListView)findViewById(R.id.orderList);
        progress = (ProgressBar)findViewById(R.id.progress);

        setUpOrderListAdapter();

        //load the orders from the server
        loadOrderList();
    }

    public void setUpOrderListAdapter() {

        orderListAdapter = new OrderListAdapter(this,orders,isOrder);
        orderList.setAdapter(orderListAdapter);
    }

    /**
     * The View parameter lets a layout onClick attribute call this method.
     */
    public void finishActivity(View view){
        finish();
    }

    public void loadOrderList(){
        tasks.add(libg.loadOrders(this,isOrder));
    }

    @Override
    public void onDestroy() {
        CommonUtils.cancelAllTasks(tasks);

        super.onDestroy();
    }

    @Override
    public void onPostFinished(int result) {

        // Replaces the list with a fresh read of the table rather than adding to it.
        orders = new OrderListService(this).getAllOrderlistItems();

        // Logs the row count at error level.
        Log.e("order length",String.valueOf(orders.size()));

        //reload list to the adapter
        orderListAdapter.reloadData(orders);
    }

    @Override
    public void setProgressBarVisibility(Boolean visibility) {
        progress.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        //unregister broadcast receiver
        unRegisterBroadcastReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        //register broadcast receiver
        registerBroadcastReceiver();
    }

    public void registerBroadcastReceiver(){
        // Registered in onResume and removed in onPause, so type 6 and type 10 broadcasts are
        // handled only in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mHandleMessageReceiver,
                new IntentFilter("task"));
    }

    public void unRegisterBroadcastReceiver(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mHandleMessageReceiver);
    }

    private BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {

                @Override
                public void onReceive(Context mContext, Intent intent) {

                    if(intent.hasExtra("type")){
                        int type = intent.getIntExtra("type",0);

                        // Type 6 is ignored in purchase mode and type 10 in order mode. Other
                        // types, and intents without the extra, do nothing.
                        if(type == 6 && isOrder)
                            loadOrderList();
                        else if(type == 10 && !isOrder)
                            loadRefundMoney();
                    }
                }
            };
}
