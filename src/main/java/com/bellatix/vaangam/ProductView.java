/*
 * Shows one product's details, image, colour choices and wish state, and opens the add-to-cart and
 * full-image screens from it. onCreate reads the product id from the intent and takes the product
 * from local storage, or fetches it when it is not stored or the screen was opened from a
 * notification. Only once a product is at hand are the widgets built, its colour details requested
 * and its image loaded. The details request reports back through onPostFinished, which fills the
 * colour grid and lets the cart page open. Image loads are kept in tasks so onDestroy can cancel
 * them, and both broadcast receivers are registered only between onResume and onPause.
 */
package com.bellatix.vaangam;

import AppUtil.ColorSelectionListAdapter;
import AppUtil.CommonUtils;
import AppUtil.Header;
import AppUtil.LoadImageInterface;
import AppUtil.LoadInBackground;
import AppUtil.LoadProductsInterface;
import AppUtil.PostRequestInterface;
import AppUtil.RecyclerViewInterface;

import Model.BrandModel;
import Model.CartModel;
import Model.CategoryModel;
import Model.EventModel;
import Model.OrderDetailModel;
import Model.ProdColorModel;
import Model.ProductModel;

import Service.NotificationService;
import Service.ProductDetailService;
import Service.ProductService;
import Service.WishListService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Implements PostRequestInterface so that loadProductDetails can report back to onPostFinished.
 */
public class ProductView extends AppCompatActivity  implements PostRequestInterface{
    /**
     * Index in colorsArray of the tapped colour; starts at 0 and is sent to AddToCart as colorPos.
     */
    int selectedColorPos=0;
    private ImageView imageView;
    /**
     * Null until found locally or fetched; setupWidgets, loadDetailsFromServer, onPostFinished and
     * setIsWished dereference it without a check, so they must run only after it is set.
     */
    ProductModel product;
    private ImageView wishIcon,cartBtn;
    ColorSelectionListAdapter colorsAdapter;
    RecyclerView colorsList;
    ArrayList<ProdColorModel> colorsArray;
    Header header;
    /**
     * hasDetails turns true only in onPostFinished and gates openAddToCartPage; isNotification
     * comes from the intent and forces a server fetch of the product.
     */
    boolean hasDetails=false,imageLoaded=false,isNotification=false;
    /**
     * Image-load tasks; the list is created in getIntentExtras, so it exists before loadImage
     * first runs, and onDestroy cancels them.
     */
    ArrayList<AsyncTask> tasks;
    LoadInBackground libg;

    /**
     * getIntentExtras must come first because it creates tasks and sets product and
     * isNotification, which the branch below reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_view);

        int prodId=getIntentExtras();
        // Created before either branch since setWidgets and loadImage both use it.
        libg = new LoadInBackground(ProductView.this);
        // A stored product is used directly only when the screen was not opened from a
        // notification; otherwise the product is fetched by id and the screen is built in the
        // callback.
        if(isNotification || product==null){
            libg.loadProduct(new LoadProductsInterface() {
                @Override
                public void setNewArrayForAdapter(int categId, ArrayList<ProductModel> prods) {
                    // A null or empty result builds no widgets, so header stays null, which is why
                    // the receivers check it. Only the first returned product is used.
                    if (prods != null && prods.size() > 0) {
                        product = prods.get(0);
                        setWidgets();
                        header.displayTitle(product!=null?product.getArtNum():"Product");
                        loadImage(product.getImage());
                    }
                }

                @Override
                public void setProgressbarVisible() {
                    setProgressBarVisibility(Boolean.valueOf(true));
                }

                @Override
                public void setProgressbarInVisible() {
                    setProgressBarVisibility(Boolean.valueOf(false));
                }
            },prodId);
        }
        else {
            setWidgets();
            loadImage(product.getImage());
        }
    }
    /**
     * Loads the image at imageUrl in the background and adds the task to tasks. Of the callback
     * methods only the ProductModel ones act: setImageForItem stores the bytes in product's blob,
     * and reloadList shows that blob and hides the progress bar. It runs for the main image and
     * again on each colour tap, so each delivered image replaces the blob.
     */
    public void loadImage(String imageUrl){
        tasks.add(libg.loadImageForUrl(new LoadImageInterface() {
            @Override
            public void reloadList(ProductModel product, AsyncTask task){
                setUpImage();
                imageLoaded=true;
                ((ProgressBar)findViewById(R.id.progress)).setVisibility(View.GONE);
            }

            @Override
            public void reloadList(CartModel product, AsyncTask task) {

            }
            @Override
            public void reloadList(OrderDetailModel product, AsyncTask task) {

            }
            @Override
            public void reloadList(CategoryModel category, AsyncTask task) {

            }

            @Override
            public void reloadList(int position) {

            }

            @Override
            public void reloadList(EventModel eventModel, AsyncTask task) {

            }

            @Override
            public void reloadList(BrandModel brandModel, AsyncTask task) {

            }

            @Override
            public void setImageForItem(ProductModel prod, byte[] imageByteArray) {
                // Stores into the activity's product rather than the prod argument, which is where
                // setUpImage reads it.
                product.setBlob(imageByteArray);
            }

            @Override
            public void setImageForItem(CartModel product, byte[] imageByteArray) {

            }

            @Override
            public void setImageForItem(OrderDetailModel product, byte[] imageByteArray) {

            }

            @Override
            public void setImageForItem(CategoryModel category, byte[] imageByteArray) {

            }

            @Override
            public void setImageForItem(int position, byte[] imageByteArray) {

            }

            @Override
            public void setImageForItem(EventModel eventModel, byte[] imageByteArray) {

            }

            @Override
            public void setImageForItem(BrandModel brandModel, byte[] imageByteArray) {

            }
        },imageUrl,product,null,null,null));
    }
    /**
     * Decodes the stored blob into a bitmap for imageView and does nothing while product or its
     * blob is null. imageView is set in setupWidgets, so this must run after it.
     */
    public void setUpImage(){
        if(product!=null && product.getBlob()!=null) {
            byte[] prodImage = product.getBlob();
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(prodImage, 0, prodImage.length));
            imageView.setAdjustViewBounds(true);
        }
    }
    /**
     * setupWidgets sets cartBtn and setupColorsList sets colorsAdapter, and onPostFinished uses
     * both, so the details request is started last.
     */
    private void setWidgets(){
        setupHeader();
        setupWidgets();
        setupColorsList();
        loadDetailsFromServer();
    }
    private void loadDetailsFromServer(){
        // Passes this as the PostRequestInterface, so the reply arrives in onPostFinished.
        libg.loadProductDetails(this,product.getId());
    }
    /**
     * Also creates tasks. product stays null when no stored product has the id (0 when the extra
     * is absent), which sends onCreate to the server fetch. When the screen was opened from a
     * notification, the notifications for this product are deleted.
     */
    private int getIntentExtras(){
        tasks=new ArrayList<>();
        Intent intent=getIntent();
        isNotification=intent.getBooleanExtra("notification", false);
        int prodId=intent.getIntExtra("product",0);
        product=new ProductService(this).getProdById(prodId);
        if(intent.getBooleanExtra("notification",false)){
            new NotificationService(this).deleteOfProduct(prodId);
        }
        return prodId;
    }
    /**
     * Fills the fixed fields from product: the retail price as "Rs." followed by the value and the
     * MRP with an "MRP:   Rs." prefix. setIsWished needs wishIcon, so it follows that lookup.
     */
    private void setupWidgets(){
        imageView=((ImageView)findViewById(R.id.imageView));
        wishIcon=(ImageView)findViewById(R.id.wishIcon);
        setIsWished();
        TextView artNum=((TextView)findViewById(R.id.artNum));
        artNum.setText(product.getArtNum());
        TextView brand=((TextView)findViewById(R.id.brand));
        brand.setText(product.getBrand());
        TextView retailPrice=((TextView)findViewById(R.id.retailPrice));
        retailPrice.setText("Rs."+product.getRetailPrice());
        TextView mrp=((TextView)findViewById(R.id.mrp));
        mrp.setText("MRP:   Rs."+product.getMrp());
        cartBtn=(ImageView)findViewById(R.id.cartBtn);
    }
    /**
     * The grid starts with an empty colorsArray, and onPostFinished supplies the colours. The
     * click handler reads the field colorsArray, so it sees the list onPostFinished assigns. A tap
     * beyond its size changes the selection but loads no image.
     */
    public void setupColorsList(){
        colorsList = (RecyclerView)findViewById(R.id.colorsList);
        GridLayoutManager laytManager=new GridLayoutManager(this,getResources().getInteger(R.integer.num_columns),GridLayoutManager.VERTICAL,false);
        colorsList.setLayoutManager(laytManager);
        colorsArray=new ArrayList<>();
        colorsAdapter=new ColorSelectionListAdapter(this, new RecyclerViewInterface() {
            @Override
            public void onRecyclerItemClick(int position) {
                selectedColorPos=position;
                if(selectedColorPos<colorsArray.size()) {
                    loadImage(colorsArray.get(position).getImageUrl());
                }
            }
        }, colorsArray,0);
        colorsList.setAdapter(colorsAdapter);
    }
    /**
     * Opens AddToCart with request code 9 once the details have loaded and only shows a toast
     * before that. Result 3 for this request closes this screen in onActivityResult.
     */
    public void openAddToCartPage(View view){
        if(hasDetails) {
            Intent intent = new Intent(this, AddToCart.class);
            intent.putExtra("product", product.getId());
            intent.putExtra("colorPos", selectedColorPos);
            this.startActivityForResult(intent, 9);
        }else{
            CommonUtils.showToast(this,"Loading data. Please wait");
        }
    }
    public void setupHeader(){
        header=new Header(this);
        header.displayTitle(product!=null?product.getArtNum():"Product");
    }

    @Override
    public void onDestroy(){
        // Cancels the image loads kept in tasks.
        CommonUtils.cancelAllTasks(tasks);
        super.onDestroy();
    }

    /**
     * Ignores result and reads this product's colour details from local storage, replacing
     * colorsArray and the adapter's list. After this the cart page may open, and the cart button
     * takes its fab_bg background.
     */
    @Override
    public void onPostFinished(int result) {
        colorsArray=new ProductDetailService(this).getDetails(product.getId());
        colorsAdapter.reloadList(colorsArray);
        hasDetails=true;
        cartBtn.setBackgroundResource(R.drawable.fab_bg);
    }

    @Override
    public void setProgressBarVisibility(Boolean visibility) {
        ProgressBar progress=(ProgressBar)findViewById(R.id.progress);
        progress.setVisibility(visibility?View.VISIBLE:View.GONE);
    }
    /**
     * Toggles the product in the wish list and redraws the heart.
     */
    public void addToWishList(View view){
        // The icon shows before a fetched product arrives; till then a tap does nothing.
        if(product==null) return;
        WishListService service=new WishListService(this);
        if(service.isProdWished(product.getId())){
            service.delete(product);
        }
        else {
            service.insert(product);
        }
        setIsWished();
    }
    /**
     * Shows the green heart when the product is wished and the grey one otherwise; needs product
     * and wishIcon set.
     */
    private void setIsWished(){
        wishIcon.setImageResource(new WishListService(this).isProdWished(product.getId())?
                R.drawable.green_heart:R.drawable.grey_heart);
    }
    /**
     * Any returning activity refreshes the header's wallet amount and items; request 9 with result
     * 3 also finishes this screen first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==9 && resultCode==3){
            finish();
        }

        header.reloadWalletAmount();
        header.reloadItems();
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
            // Type 3 fetches the wallet amount before redrawing it, and every task broadcast
            // updates the notification count. header is still null while the product is being
            // fetched, hence the checks.
            if(intent.hasExtra("type") && intent.getIntExtra("type",0)==3){
                new LoadInBackground(ProductView.this).loadWalletMoney(new PostRequestInterface() {
                    @Override
                    public void onPostFinished(int result) {
                        if(header!=null) {
                            header.reloadWalletAmount();
                        }
                    }

                    @Override
                    public void setProgressBarVisibility(Boolean visibility) {

                    }
                });
            }
            if(header!=null) {
                header.setNotificationCount();
            }
        }
    };
    /**
     * Handles "sync" broadcasts by reloading the header's wallet amount, without the fetch that
     * task type 3 starts.
     */
    private  BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            if(header!=null) {
                header.reloadWalletAmount();
            }
        }
    };
    /**
     * ProductImageView shows every stored colour image in the order they were stored, while the
     * colours here are sorted by name, so the chosen colour's image is looked up in that list.
     */
    public void openImageViewPage(View view){
        Intent intent=new Intent(ProductView.this,ProductImageView.class);
        // Falls back to the raw selectedColorPos when the colours are not loaded or the index is
        // out of range; indexOf gives -1 when the URL is not among the stored ones.
        intent.putExtra("pos",colorsArray!=null&&selectedColorPos<colorsArray.size()?new ProductDetailService(this).getAllImageUrls(false).indexOf(colorsArray.get(selectedColorPos).getImageUrl()):selectedColorPos);
        startActivity(intent);
    }


}
