/*
 * Lists events. On creation the local event table is cleared, a RecyclerView is bound to what
 * EventService then returns, and a background server load is started. When that load reports back
 * through onPostFinished, the list is read again from the table, handed to the adapter, and the
 * empty label is toggled. While the screen is in the foreground, a local broadcast with type 9
 * starts another load. Pending loads, both this screen's and the adapter's own tasks, are
 * cancelled when the screen is destroyed and before it starts another activity.
 */
package com.bellatix.vaangam;

import AppUtil.CommonUtils;
import AppUtil.EventsAdapter;
import AppUtil.Header;
import AppUtil.LoadInBackground;
import AppUtil.PostRequestInterface;

import Model.EventModel;

import Service.EventService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class Events extends AppCompatActivity implements PostRequestInterface{

    ArrayList<EventModel> events;
    EventsAdapter adapter;
    ProgressBar progress;
    TextView txtNoItem;

    RecyclerView eventsList;

    /**
     * Holds only the latest server load. Each loadEvents call replaces it, and that latest one is
     * what gets cancelled.
     */
    AsyncTask task = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);

        progress = (ProgressBar) findViewById(R.id.progress);
        txtNoItem = (TextView) findViewById(R.id.txtNoItem);

        //delete all the events currently stored
        new EventService(this).deleteTable();

        setupHeader();
        setupEventsList();
    }

    private void setupHeader() {
        Header header = new Header(this);
        header.displayTitle("Events");
        header.hideRightItems();
    }

    private void setupEventsList() {
        eventsList = (RecyclerView) findViewById(R.id.events);

        // This read comes after the table delete in onCreate, so the adapter starts from the
        // cleared table and rows arrive once onPostFinished reads again after the server load.
        events = new EventService(this).getAllEvents();

        adapter = new EventsAdapter(this,events);
        eventsList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        eventsList.setAdapter(adapter);

        //load events from server
        loadEvents();
    }

    private void loadEvents() {
        // The screen passes itself as the PostRequestInterface, so results come back to
        // onPostFinished and setProgressBarVisibility.
        task = new LoadInBackground(this).loadEvents(this);
    }

    @Override
    public void onPostFinished(int result) {
        // Replaces the list with a fresh read rather than merging into it. For example, 0 rows
        // shows the no-item label and 3 rows hides it.
        events = new EventService(this).getAllEvents();
        adapter.reloadList(events);

        txtNoItem.setVisibility(events.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setProgressBarVisibility(Boolean visibility) {
        progress.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {

        CommonUtils.cancelTask(task);
        // The adapter keeps its own task list, which is cancelled together with the screen's load.
        CommonUtils.cancelAllTasks(adapter.tasks);

        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {

        // Leaving for another screen cancels the pending loads first, just as onDestroy does.
        CommonUtils.cancelTask(task);
        CommonUtils.cancelAllTasks(adapter.tasks);

        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        CommonUtils.cancelTask(task);
        CommonUtils.cancelAllTasks(adapter.tasks);

        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 23 makes the adapter reload its cancelled events; any other result is
        // ignored.
        if(requestCode == 23)
            adapter.reloadCancelledEvents();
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
        // Registered in onResume and removed in onPause, so broadcasts sent while the screen is in
        // the background are not handled here.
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

                    // Intents without a type extra, and any type other than 9, are ignored.
                    if(intent.hasExtra("type")){
                        int type = intent.getIntExtra("type",0);
                        if(type == 9) {
                            //load events from server
                            loadEvents();
                        }
                    }
                }
            };
}
