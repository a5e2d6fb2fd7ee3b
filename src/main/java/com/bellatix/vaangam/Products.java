/*
 * Lists products in one of several modes chosen by the intent (a category, a search query, the
 * latest items of a main category, an offer or a brand) and loads them a page at a time. onCreate
 * reads the mode, empties the product table of ProductService and calls setDetails, which builds
 * the list only when setupHeader finds the category or banner it needs; otherwise a fetch reruns
 * setDetails on success. Each page arrives in setNewArrayForAdapter, which appends it to products
 * and refreshes the adapter, and scrolling to the last item requests the next page. Background
 * tasks are cancelled when the screen is destroyed or starts another activity.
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

import Model.BannerModel;
import Model.CategoryModel;
import Model.ProductModel;

import Service.BannerService;
import Service.CategoryService;
import Service.ProductService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Products extends AppCompatActivity implements HeaderInterface,LoadProductsInterface{
    /**
     * start is the offset of the next page and grows by count each time the scroll listener asks
     * for more. categoryId is -1 when no cid extra is given.
     */
    int selection=0,categoryId,numCols=2,start=0,offerId=0,mainCategId;
    /**
     * getIntentExtras sets at most one of isSearch, isLatest, isOffer and isBrand.
     */
    boolean isSearch=false,isLatest=false,isLoading=false,isOffer=false,isBrand=false;
    RecyclerView productsList;
    String query="",brand="";
    ProductsAdapter adapter;
    Header header;
    /**
     * This is the page size for every loadProducts call. The scroll listener advances start by it.
     */
    public final static int count=10;
    /**
     * Every page loaded so far, in arrival order; passed to the adapter at creation and again on
     * each reload.
     */
    ArrayList<ProductModel> products;
    /**
     * Created anew by each setDetails call and holds the page loads for cancellation.
     */
    ArrayList<AsyncTask> tasks;
    RelativeLayout loadingLyt;
    TextView txtNoItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        // The mode must be known before setDetails picks the header title and the load.
        getIntentExtras();
        clearOldData();
        setDetails();
    }
    /**
     * Runs from onCreate and again whenever a category or banner fetch started by setupHeader
     * succeeds. Each run replaces tasks, and the widgets and list are built only when setupHeader
     * returns true.
     */
    private void setDetails(){
        tasks=new ArrayList<>();
        if(setupHeader()){
            setupAllWidgets();
            setupProductsList();
        }
    }
    /**
     * categoryId is read in every case and, when 0 or more, takes precedence over the mode below
     * in setupHeader, loadProducts and getCountTag. The extras are tested in the order query,
     * mainCateg, offerId, brand, and only the first one present counts.
     */
    public void getIntentExtras(){
        Intent intent=getIntent();
        categoryId=intent.getIntExtra("cid",-1);
        if(intent.hasExtra("query")){
            isSearch=true;
            query=intent.getStringExtra("query");
        }
        else if(intent.hasExtra("mainCateg")){
            isLatest=true;
            mainCategId=intent.getIntExtra("mainCateg",0);
        }
        else if(intent.hasExtra("offerId")){
            isOffer=true;
            offerId=intent.getIntExtra("offerId",0);
        }
        else if(intent.hasExtra("brand")){
            isBrand=true;
            brand=intent.getStringExtra("brand");
        }
    }
    private void clearOldData(){
        new ProductService(this).deleteTable();
    }
    private void setupAllWidgets(){
        txtNoItem=(TextView)findViewById(R.id.txtNoItem);
        loadingLyt=(RelativeLayout)findViewById(R.id.loadingLyt);
    }
    /**
     * Sets up a grid of numCols columns over products, adds the paging scroll listener and loads
     * the first page.
     */
    private void setupProductsList(){
        products=new ArrayList<>();
        adapter=new ProductsAdapter(this,products, true,false,numCols,this);
        productsList=(RecyclerView)findViewById(R.id.productsList);
        final GridLayoutManager layoutManager=new GridLayoutManager(this,numCols,GridLayoutManager.VERTICAL,false);
        productsList.setLayoutManager(layoutManager);
        productsList.setAdapter(adapter);
        productsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The next page is requested only when no load is flagged, the last item is fully
                // in view and the stored count for this load's tag is zero. Example: with 10 items
                // shown and position 9 fully visible, start goes from 0 to 10 and loadProducts
                // runs with start 10 and count 10; the next time it goes to 20.
                int totalItemCount=layoutManager.getItemCount();
                int prodCount=(new ProductService(Products.this)).getTotalCount(getCountTag());
                if(!isLoading && layoutManager.findLastCompletelyVisibleItemPosition()>=totalItemCount-1 && prodCount==0){
                    loadingLyt.setVisibility(View.VISIBLE);
                    start+=count;
                    loadProducts();
                }
            }
        });
        loadProducts();
    }
    /**
     * This returns the key the load was made for, as loadProducts picks it: the category id, the
     * query, the main category id, the offer id or the brand.
     */
    public String getCountTag(){
        return categoryId>=0?String.valueOf(categoryId):isSearch && query!=null?query:isLatest?String.valueOf(mainCategId):isOffer?String.valueOf(offerId):isBrand?brand:String.valueOf(categoryId);
    }
    /**
     * Uses the same precedence as getCountTag, and each started load is added to tasks. Nothing
     * loads when no branch applies, for example a search with an empty query. The offer and brand
     * calls pass mainCategId as the id, which is 0 in those modes because the mainCateg extra was
     * not read.
     */
    public void loadProducts(){
        if(categoryId>=0) {
            tasks.add(new LoadInBackground(this).loadProducts(this, categoryId, false, null,false,start,count,false,0,false,null));
        }
        else if(isSearch && query.length()>0) {
            tasks.add(new LoadInBackground(this).loadProducts(this, categoryId, true, query,false,start,count,false,0,false,null));
        }
        else if(isLatest && mainCategId>=0){
            tasks.add(new LoadInBackground(this).loadProducts(this, mainCategId, false, null,true,start,count,false,0,false,null));
        }
        else if(isOffer && offerId>0){
            tasks.add(new LoadInBackground(this).loadProducts(this, mainCategId, false, null,false,start,count,true,offerId,false,null));
        }
        else if(isBrand && brand.length()>0){
            tasks.add(new LoadInBackground(this).loadProducts(this, mainCategId, false, null,false,start,count,false,0,true,brand));
        }
    }
    @Override
    public void resetWishCount() {

    }
    /**
     * Returns false when the needed category or banner is not stored locally. A fetch then starts,
     * and only SUCCESS reruns setDetails. The final branch is also reached when no other mode
     * applies, since mainCategId defaults to 0. It returns false without any fetch.
     */
    public boolean setupHeader(){
        boolean result=true;
        header=new Header(this);
        String title="Products";
        if(categoryId>=0) {
            CategoryModel category = new CategoryService(this).getCategoryById(categoryId);
            if (category != null) title = category.getName();
            else{
                result=false;
                LoadInBackground loadbg=new LoadInBackground(this);
                loadbg.startLoadingCategories(new GetReqstInterface() {
                    @Override
                    public void OnResultReceive(int result) {
                        // A failed fetch leaves the screen with only its header.
                        if(result==InternetService.SUCCESS) setDetails();
                    }
                });
            }
        }
        else if(isSearch && query.length()>0){
            title=query;
        }else if(isOffer && offerId>0){
            BannerModel banner=new BannerService(this).getBannerById(offerId);
            if(banner!=null) {
                title = banner.getTitle();
            }
            else{
                result=false;
                LoadInBackground loadbg=new LoadInBackground(this);
                loadbg.loadBanners(new GetReqstInterface() {
                    @Override
                    public void OnResultReceive(int result) {
                        if(result==InternetService.SUCCESS) setDetails();
                    }
                });
            }
        }else if(isBrand && brand.length()>0){
            title=brand;
        }
        else if(mainCategId>=0){
            CategoryModel category = new CategoryService(this).getCategoryById(mainCategId);
            if (category != null) title = category.getName();
            else{
                result=false;
            }
        }
        // The title is shown even when result is false: the category or banner name if found, the
        // query or brand text, otherwise "Products".
        header.displayTitle(title);
        return result;
    }

    @Override
    public void setNewArrayForAdapter(int categId, ArrayList<ProductModel> prods) {
        loadingLyt.setVisibility(View.GONE);
        CommonUtils.removeFinishedTasks(tasks);
        if(prods!=null && prods.size()>0) {
            products.addAll(prods);
            reloadList();
        }
        else if(start==0) txtNoItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void setProgressbarVisible() {
        ProgressBar progress=(ProgressBar)findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void setProgressbarInVisible() {
        ProgressBar progress=(ProgressBar)findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
    }

    public void reloadList(){
        adapter.reloadListAdapter(products);
    }
    @Override
    public void onDestroy(){
        CommonUtils.cancelAllTasks(tasks);
        // No list (and no adapter) is built while the category or banner is not stored.
        if(adapter!=null) CommonUtils.cancelAllTasks(adapter.tasks);
        super.onDestroy();
    }
    /**
     * Only request 23 calls reloadCancelledProducts. Header and selection data refresh for every
     * result; the list's only when it is built.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==23 && adapter!=null){
            adapter.reloadCancelledProducts();
        }
        header.reloadItems();
        header.reloadWalletAmount();
        if(adapter!=null) adapter.changeSelectedItemData();
    }
    /**
     * Leaving for another screen cancels this list's loads and the adapter's.
     * Activity.startActivity(Intent) goes through this overload with a null bundle, so both forms
     * are covered.
     */
    @Override
    public void startActivity(Intent intent,Bundle bundle) {
        CommonUtils.cancelAllTasks(tasks);
        if(adapter!=null) CommonUtils.cancelAllTasks(adapter.tasks);
        super.startActivity(intent,bundle);
    }
    /**
     * Applies the same cancellation to screens opened for a result.
     */
    @Override
    public void startActivityForResult(Intent intent,int rc) {
        CommonUtils.cancelAllTasks(tasks);
        if(adapter!=null) CommonUtils.cancelAllTasks(adapter.tasks);
        super.startActivityForResult(intent,rc);
    }
    @Override
    public void onPause() {
        super.onPause();
        unRegisterBroadcastReceiver();
    }
    @Override
    public void onResume() {
        super.onResume();
        registerBroadcastReceiver();
    }
    /**
     * Called from onResume and undone in onPause, so broadcasts reach this screen only while it is
     * in the foreground.
     */
    public void registerBroadcastReceiver(){
        LocalBroadcastManager.getInstance(this).registerReceiver((mHandleMessageReceiver),
                new IntentFilter("task"));
        LocalBroadcastManager.getInstance(this).registerReceiver((syncReceiver),
                new IntentFilter("sync"));
    }
    public void unRegisterBroadcastReceiver(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mHandleMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
    }
    //Handles "task" broadcasts: refreshes wallet amount and notification count
    private  BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context mContext, Intent intent) {
            // Type 3 starts a wallet fetch whose reply redraws the amount. header needs no null
            // check here because setupHeader sets it in onCreate, before onResume registers this
            // receiver.
            if(intent.hasExtra("type") && intent.getIntExtra("type",0)==3){
                new LoadInBackground(Products.this).loadWalletMoney(new PostRequestInterface() {
                    @Override
                    public void onPostFinished(int result) {
                        header.reloadWalletAmount();
                    }

                    @Override
                    public void setProgressBarVisibility(Boolean visibility) {

                    }
                });
            }
            header.setNotificationCount();
        }
    };
    /**
     * On "sync" the wallet amount is redrawn without a fetch.
     */
    private  BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            header.reloadWalletAmount();
        }
    };
}
