/*
 * Lists stored notifications. Records come from NotificationService into a RecyclerView, and the
 * footer and empty label are toggled from the list size. The clear button opens a confirmation
 * whose onConfirm callback, implemented by this class, deletes the table and empties the shown
 * list. The list is read again from the table after any returning activity result, and on any
 * local broadcast with a type extra while the screen is in the foreground.
 */
package com.bellatix.vaangam;

import AppUtil.ActionConfirmationInterface;
import AppUtil.CommonUtils;
import AppUtil.Header;
import AppUtil.NotificationsAdapter;

import Model.NotificationModel;

import Service.NotificationService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Notifications extends AppCompatActivity
        implements ActionConfirmationInterface{

    LinearLayout footerLayout;

    ArrayList<NotificationModel> notifications;

    TextView txtNoItem;

    RecyclerView notificationsList;

    /**
     * notifications is the list handed to this adapter. clearNotifications empties it in place,
     * while reloadList replaces it.
     */
    NotificationsAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        setupHeader();
        // Must run before setFooter, which uses footerLayout and txtNoItem; setUpNotificationsList
        // must also fill notifications before that size check.
        setupWidgets();
        setUpNotificationsList();

        //remove footer if there are no notifications
        setFooter();
    }

    public void setupHeader() {

        Header header = new Header(this);
        header.displayTitle("Notifications");
        header.hideRightItems();
    }

    private void setupWidgets() {

        footerLayout = (LinearLayout) findViewById(R.id.footerLayout);
        txtNoItem = (TextView) findViewById(R.id.txtNoItem);
    }

    private void setUpNotificationsList() {

        notifications = new NotificationService(this).getAllNotifications();
        notificationsList = (RecyclerView) findViewById(R.id.notificationsList);

        notificationsList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));

        setNotificationsListAdapter();
    }

    private void setNotificationsListAdapter() {

        adapter = new NotificationsAdapter(this,notifications);
        notificationsList.setAdapter(adapter);

    }

    public void onClearBtnClick(View v){
        // This activity is passed as the listener, so confirming calls onConfirm below.
        CommonUtils.showConfirmationDialog(this, this,
                "Clear", "Do you want to clear all notifications?");
    }

    @Override
    public void onConfirm() {
        clearNotifications();
    }

    public void clearNotifications(){

        //delete the notifications from the db
        new NotificationService(this).deleteTable();

        //clear the notifications from the array
        notifications.clear();
        // The same now-empty list goes back to the adapter, so every row leaves the screen.
        adapter.resetAdapterArray(notifications);

        //remove the footer
        setFooter();
    }

    public void setFooter(){

        //if there are notifications then display else dont
        if(notifications.size()>0)
            footerLayout.setVisibility(View.VISIBLE);
        else
            footerLayout.setVisibility(View.GONE);

        //setnolabel
        setNoItemLabel();
    }

    /**
     * This is the opposite of the footer: the label shows at size 0 and hides from size 1 up.
     */
    public void setNoItemLabel(){
        txtNoItem.setVisibility(notifications.size()>0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Reloads for every request code and result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //refresh the array list
        reloadList();
    }

    private void reloadList() {

        // Takes a fresh list object, so a later clearNotifications empties this new list.
        notifications = new NotificationService(this).getAllNotifications();

        //reset the adapter
        adapter.resetAdapterArray(notifications);

        setFooter();
    }

    public void registerBroadcastReceiver(){
        // Registered in onResume and removed in onPause, so reloads from broadcasts happen only in
        // the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mHandleMessageReceiver,
                new IntentFilter("task"));
    }

    public void unRegisterBroadcastReceiver(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mHandleMessageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerBroadcastReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();

        unRegisterBroadcastReceiver();
    }

    private BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {

                @Override
                public void onReceive(Context mContext, Intent intent) {

                    // Any type value triggers a reload; only the presence of the extra is checked.
                    if(intent.hasExtra("type")){
                        reloadList();
                    }
                }
            };
}
