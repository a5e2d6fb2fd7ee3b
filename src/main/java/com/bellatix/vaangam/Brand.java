/*
 * Shows a screen with a grid of sub-brands (three columns) and a grid of latest products (two
 * columns) under a header titled from a string resource. onCreate starts one background load for
 * each grid and keeps the returned AsyncTasks in tasks. Sub-brand results come back through
 * OnResultReceive and products through setNewArrayForAdapter. The pending tasks are cancelled when
 * the activity is destroyed and before it starts another activity. Two local broadcast receivers,
 * registered only while the screen is resumed, refresh the header's wallet and notification
 * figures.
 */
package com.bellatix.vaangam;

import AppUtil.CommonUtils;
import AppUtil.GetReqstInterface;
import AppUtil.Header;
import AppUtil.HeaderInterface;
import AppUtil.InternetService;
import AppUtil.LoadInBackground;
import AppUtil.LoadProductsInterface;
import AppUtil.PostRequestInterface;
import AppUtil.ProductsAdapter;
import AppUtil.SubCategoriesAdapter;
import AppUtil.TaskInterface;

import Model.CategoryModel;
import Model.ProductModel;

import Service.SubBrandService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;

public class Brand extends AppCompatActivity implements TaskInterface, GetReqstInterface, HeaderInterface, LoadProductsInterface {

    Header header;

    RecyclerView subBrandsList;
    public ArrayList<CategoryModel> subBrands;
    SubCategoriesAdapter subBrandsAdapter;
    /**
     * Holds every AsyncTask started by this screen or reported through addTask. They are cancelled
     * together on destroy and before navigation, and finished ones are pruned after each result.
     */
    public ArrayList<AsyncTask> tasks;
    /**
     * Categories with a request still in flight, as answered by hasReqCateg. Membership uses
     * equals through ArrayList.contains, and add does not check for duplicates.
     */
    public ArrayList<CategoryModel> requestedBrands;

    LoadInBackground libg;

    RecyclerView prodList;
    ProductsAdapter prodsAdapter;
    ArrayList<ProductModel> products;
    /**
     * numColsOfProd is also passed to ProductsAdapter, so the grid span and the adapter's column
     * count change together.
     */
    int numColsOfProd = 2, numColsOfBrand = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);

        // libg and tasks must exist before the setup calls, because both list setups add libg's
        // returned task to tasks; reordering these lines throws a NullPointerException.
        libg = new LoadInBackground(this);
        tasks = new ArrayList<>();
        requestedBrands = new ArrayList<>();

        setupHeader();
        setupSubBrandsList();
        setupLatestProdList();
    }

    public void setupHeader() {
        header = new Header(this);
        header.displayTitle(getResources().getString(R.string.keeri));
    }

    private void setupSubBrandsList() {
        subBrandsList = (RecyclerView) findViewById(R.id.subBrandsList);
        subBrandsList.setLayoutManager(new GridLayoutManager(this, numColsOfBrand, LinearLayoutManager.VERTICAL, false));

        subBrands = new ArrayList<>();
        // The adapter starts with the empty subBrands list, so the grid stays blank until
        // OnResultReceive reloads it.
        subBrandsAdapter = new SubCategoriesAdapter(this, subBrands, this, true);
        subBrandsList.setAdapter(subBrandsAdapter);

        // This activity is passed as the callback, so the result arrives in OnResultReceive.
        tasks.add(libg.loadSubBrands(this));
    }

    private void setupLatestProdList() {
        prodList = (RecyclerView) findViewById(R.id.prodList);
        prodList.setLayoutManager(new GridLayoutManager(this, numColsOfProd, LinearLayoutManager.VERTICAL, false));
        products = new ArrayList<>();
        prodsAdapter = new ProductsAdapter(this, products, true, false, numColsOfProd, this);
        prodList.setAdapter(prodsAdapter);
        // The products from this load arrive through setNewArrayForAdapter.
        tasks.add(libg.loadLatestKeeriProds(this));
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
    public void addRequestedCateg(CategoryModel category) {
        requestedBrands.add(category);
    }

    @Override
    public void removeRequestedCateg(CategoryModel category) {
        // Only the first matching entry is removed, so a category added twice still counts as
        // requested after one removal.
        requestedBrands.remove(category);
    }

    @Override
    public boolean hasReqCateg(CategoryModel category) {
        return requestedBrands.contains(category);
    }

    /**
     * Result codes as handled here: SUCCESS means the sub-brands are in the local store and are read
     * back through SubBrandService. CONN_ERROR_CODE and NO_NTW_CODE show connection and no-network
     * messages, and any other code shows a generic server message. Finished tasks are pruned in
     * every case.
     */
    @Override
    public void OnResultReceive(int result) {
        switch (result) {
            case InternetService.SUCCESS:
                // subBrands is replaced by a new list rather than filled in place, so reloadList
                // must hand the new reference to the adapter, which still holds the old list.
                subBrands = (new SubBrandService(this)).getAllSubBrands();
                Log.e("sub brands size------", subBrands.size() + "---");
                subBrandsAdapter.reloadList(subBrands);
                break;
            case InternetService.CONN_ERROR_CODE: CommonUtils.showToast(this, "Error in connection!"); break;
            case InternetService.NO_NTW_CODE: CommonUtils.showToast(this, "No Network!"); break;
            default: CommonUtils.showToast(this, "Unable to get data from server!"); break;
        }
        CommonUtils.removeFinishedTasks(tasks);
    }

    @Override
    public void onDestroy() {
        CommonUtils.cancelAllTasks(tasks);
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Both this screen's loaders and the product adapter's own tasks are cancelled before the
        // new activity starts.
        CommonUtils.cancelAllTasks(tasks);
        CommonUtils.cancelAllTasks(prodsAdapter.tasks);
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        CommonUtils.cancelAllTasks(tasks);
        CommonUtils.cancelAllTasks(prodsAdapter.tasks);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void resetWishCount() {

    }

    @Override
    public void setNewArrayForAdapter(int categId, ArrayList<ProductModel> prods) {
        // A null or empty result keeps the products already shown, while finished tasks are pruned
        // either way.
        CommonUtils.removeFinishedTasks(tasks);
        if (prods != null && prods.size() > 0) {
            products = prods;
            prodsAdapter.reloadListAdapter(products);
        }
    }

    @Override
    public void setProgressbarVisible() {
        ((ProgressBar) findViewById(R.id.progress)).setVisibility(View.VISIBLE);
    }

    @Override
    public void setProgressbarInVisible() {
        ((ProgressBar) findViewById(R.id.progress)).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so the receivers only run
        // while this screen is in front.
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

    private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            // Only a broadcast with type 3 fetches the wallet amount from the server; hasExtra
            // skips broadcasts without the extra.
            if (intent.hasExtra("type") && intent.getIntExtra("type", 0) == 3) {
                new LoadInBackground(Brand.this).loadWalletMoney(new PostRequestInterface() {
                    @Override
                    public void onPostFinished(int serverResult) {
                        Brand.this.header.reloadWalletAmount();
                    }

                    @Override
                    public void setProgressBarVisibility(Boolean visible) {

                    }
                });
            }
            // The notification count is refreshed on every "task" broadcast, whatever its type.
            Brand.this.header.setNotificationCount();
        }
    };

    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            Brand.this.header.reloadWalletAmount();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The tasks behind these requests were cancelled when the child activity started. Without
        // clearing, hasReqCateg would keep answering true for those categories.
        requestedBrands.clear();
        subBrandsAdapter.notifyDataSetChanged();
        prodsAdapter.reloadCancelledProducts();
        header.reloadItems();
        header.reloadWalletAmount();
        prodsAdapter.changeSelectedItemData();
    }
}
