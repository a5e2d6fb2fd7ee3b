/*
 * Shows the subcategories of one parent category, whose id comes from the extra "cid", in a
 * three-column grid. The parent's name goes in the header, and the screen also has a footer tab
 * bar and a sliding drawer. It serves as the TaskInterface for the grid adapter, tracking
 * background tasks and requested categories in two lists. Every tracked task is cancelled when the
 * activity is destroyed or starts another activity. While resumed, it listens for the local
 * broadcasts "task" and "sync" to refresh the wallet amount and notification count. Returning from
 * any started activity redraws the grid and reloads the header.
 */
package com.bellatix.vaangam;

import AppUtil.CommonUtils;
import AppUtil.Footer;
import AppUtil.FooterInterface;
import AppUtil.Header;
import AppUtil.LoadInBackground;
import AppUtil.PostRequestInterface;
import AppUtil.SlidingDrawer;
import AppUtil.SubCategoriesAdapter;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class SubCategory extends AppCompatActivity implements FooterInterface, TaskInterface {

    /**
     * Defaults to 0 when the intent carries no "cid" extra.
     */
    int categId;
    RecyclerView subCategsList;
    Header header;
    SubCategoriesAdapter adapter;
    ArrayList<CategoryModel> subCategs;
    /**
     * Tasks registered through addTask; cancelAllTasks runs over this list before navigation and
     * on destroy.
     */
    public ArrayList<AsyncTask> tasks;
    /**
     * Membership uses CategoryModel.equals through contains and remove, so hasReqCateg depends on
     * how that class defines equality.
     */
    public ArrayList<CategoryModel> requestedCategs;

    //declarations for sliding menu
    DrawerLayout mDrawerLayout;
    SlidingDrawer slider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        tasks = new ArrayList<>();
        requestedCategs = new ArrayList<>();
        getIntentExtras();
        setupCategoriesList();
        setupHeader();
        setupFooter();
        setupSlider();
    }

    private void getIntentExtras() {
        Intent intent = getIntent();
        categId = intent.getIntExtra("cid", 0);
    }

    private void setupSlider() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        slider = new SlidingDrawer(this);
    }

    public void setupFooter() {
        new Footer(this, this);
    }

    /**
     * Depends on categId, so getIntentExtras must run first. The title comes from the parent
     * category row in the local database.
     */
    public void setupHeader() {
        header = new Header(this);
        CategoryService service = new CategoryService(this);
        CategoryModel category = service.getCategoryById(categId);
        header.displayTitle(category.getName());
    }

    private void setupCategoriesList() {
        CategoryService dbcg = new CategoryService(this);
        // Reads the children of categId from the local category table, not from the server.
        subCategs = dbcg.getItemByParentId(categId);
        adapter = new SubCategoriesAdapter(this, subCategs, this, false);
        subCategsList = (RecyclerView) findViewById(R.id.subCategsList);
        // Three spans laid out vertically: items fill rows of three, top to bottom.
        subCategsList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        subCategsList.setAdapter(adapter);
    }

    @Override
    public void onTabItemClick(int position) {
        // Tab positions run 1 to 5; any other value is ignored. Position 5 opens or closes the
        // drawer instead of starting an activity.
        switch (position) {
            case 1:
                CommonUtils.startNewActivity(this, Categories.class);
                break;
            case 2:
                CommonUtils.startNewActivity(this, Cart.class);
                break;
            case 3:
                CommonUtils.openMyAccountOrLogin(this);
                break;
            case 4:
                CommonUtils.startNewActivity(this, WishList.class);
                break;
            case 5:
                slider.slideDrawer(mDrawerLayout);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request and result code, so returning from any started activity redraws
        // the grid and reloads the header.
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
        // Activity.startActivity(Intent) delegates here with a null Bundle, so plain startActivity
        // calls also cancel pending tasks first.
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
    public void addRequestedCateg(CategoryModel cg) {
        requestedCategs.add(cg);
    }

    @Override
    public void removeRequestedCateg(CategoryModel cg) {
        requestedCategs.remove(cg);
    }

    @Override
    public boolean hasReqCateg(CategoryModel cg) {
        return requestedCategs.contains(cg);
    }

    /**
     * Type 3 triggers a wallet reload from the server and refreshes the header amount when it
     * finishes. Every "task" broadcast also updates the notification count. The getIntExtra
     * default of 0 means an intent without the extra never matches 3.
     */
    private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            if (intent.hasExtra("type") && intent.getIntExtra("type", 0) == 3)
                new LoadInBackground(SubCategory.this).loadWalletMoney(new PostRequestInterface() {
                    @Override
                    public void setProgressBarVisibility(Boolean visibility) {
                    }

                    @Override
                    public void onPostFinished(int code) {
                        //wallet money
                        header.reloadWalletAmount();
                    }
                });
            header.setNotificationCount();
        }
    };

    /**
     * Any "sync" broadcast only redraws the header's wallet amount.
     */
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            header.reloadWalletAmount();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Registration happens in onResume and removal here, so both receivers only act while the
        // screen is in the foreground and each registration is balanced.
        unRegisterBroadcastReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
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

}
