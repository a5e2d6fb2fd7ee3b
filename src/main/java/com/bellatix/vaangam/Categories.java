/*
 * Lists the main categories read from the local CategoryService in a vertical list, with a header,
 * a footer tab bar and a sliding drawer. The activity passes itself to CategoriesAdapter as its
 * TaskInterface. tasks collects the background work it reports, and requestedCatgs records
 * categories with a request in flight. Those tasks are cancelled on destroy and before any
 * navigation, and the requested set is emptied when a child activity returns. Local "task" and
 * "sync" broadcasts, received only while the screen is resumed, refresh the header's wallet and
 * notification figures.
 */
package com.bellatix.vaangam;

import AppUtil.CategoriesAdapter;
import AppUtil.CommonUtils;
import AppUtil.Footer;
import AppUtil.FooterInterface;
import AppUtil.Header;
import AppUtil.LoadInBackground;
import AppUtil.PostRequestInterface;
import AppUtil.SlidingDrawer;
import AppUtil.TaskInterface;

import Model.CategoryModel;

import Service.CategoryService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class Categories extends AppCompatActivity implements FooterInterface, TaskInterface {
    RecyclerView categsList;
    CategoriesAdapter adapter;
    ArrayList<CategoryModel> categories;
    DrawerLayout mDrawerLayout;
    SlidingDrawer slider;
    public ArrayList<AsyncTask> tasks;
    public ArrayList<CategoryModel> requestedCatgs;
    Header header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        // Both lists are created before the adapter receives this activity, so they exist before
        // any TaskInterface callback.
        tasks = new ArrayList<>();
        requestedCatgs = new ArrayList<>();

        setupCategoriesList();
        setupHeader();
        setupFooter();
        setupSlider();
    }

    private void setupSlider() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        slider = new SlidingDrawer(this);
    }

    private void setupCategoriesList() {
        // Categories are read synchronously from local storage; no loader is started for this
        // list.
        categories = (new CategoryService(this)).getMainCategories();
        adapter = new CategoriesAdapter(this, categories, this);
        categsList = (RecyclerView) findViewById(R.id.categsList);
        categsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        categsList.setAdapter(adapter);
    }

    public void setupFooter() {
        Footer footer = new Footer(this, this);
        // Marks the category tab as the current one in the footer.
        footer.setCategorySelected();
    }

    public void setupHeader() {
        header = new Header(this);
        header.displayTitle("All Categories");
    }
    
    @Override
    public void onTabItemClick(int index) {
        // Index 5 opens the drawer, 3 goes to account or login, 4 to the wish list and 2 to the
        // cart. Any other index does nothing.
        switch (index) {
            case 5: slider.slideDrawer(mDrawerLayout); break;
            case 3: CommonUtils.openMyAccountOrLogin(this); break;
            case 4: CommonUtils.startNewActivity(this, WishList.class); break;
            case 2: CommonUtils.startNewActivity(this, Cart.class); break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The tasks behind these requests were cancelled when the child started. Clearing lets
        // hasReqCateg answer false again, and the adapter redraws.
        requestedCatgs.clear();
        adapter.notifyDataSetChanged();
        header.reloadWalletAmount();
        header.reloadItems();
    }

    @Override
    public void onDestroy() {
        CommonUtils.cancelAllTasks(tasks);
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Only tasks reported to this activity are cancelled; nothing in this class tracks
        // adapter-held tasks.
        CommonUtils.cancelAllTasks(tasks);
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        CommonUtils.cancelAllTasks(tasks);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void addTask(AsyncTask task) {
        tasks.add(task);
    }

    @Override
    public void removeTask(AsyncTask task) {
        tasks.remove(task);
    }

    @Override
    public void addRequestedCateg(CategoryModel model) {
        requestedCatgs.add(model);
    }

    @Override
    public void removeRequestedCateg(CategoryModel model) {
        requestedCatgs.remove(model);
    }

    @Override
    public boolean hasReqCateg(CategoryModel model) {
        // Uses equals through ArrayList.contains, and duplicates added earlier each need their own
        // removal.
        return requestedCatgs.contains(model);
    }

    @Override
    public void onPause() {
        super.onPause();
        unRegisterBroadcastReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with unregistering in onPause, so the header is only updated
        // while visible.
        registerBroadcastReceiver();
    }

    public void registerBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mHandleMessageReceiver, new IntentFilter("task"));
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, new IntentFilter("sync"));
    }

    public void unRegisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mHandleMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
    }

    private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            // Only type 3 fetches the wallet amount from the server, and the header is reloaded
            // when that request finishes.
            if (intent.hasExtra("type") && intent.getIntExtra("type", 0) == 3) {
                new LoadInBackground(Categories.this).loadWalletMoney(new PostRequestInterface() {
                    @Override
                    public void onPostFinished(int serverResult) {
                        Categories.this.header.reloadWalletAmount();
                    }

                    @Override
                    public void setProgressBarVisibility(Boolean visible) {

                    }
                });
            }
            // The notification count is refreshed for every "task" broadcast, whatever its type.
            Categories.this.header.setNotificationCount();
        }
    };

    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            // A "sync" broadcast only re-reads the wallet amount and makes no server request here.
            Categories.this.header.reloadWalletAmount();
        }
    };
}
