/*
 * Full-screen product image viewer: it reads the starting index from the "pos" extra, gets large
 * and thumbnail URL lists from ProductDetailService, and makes byte-array lists of null
 * placeholders, one per large image. A horizontal preview strip is bound to the thumbnail bytes
 * and an image flipper to the large bytes. LoadInBackground then downloads each URL list, storing
 * each result at its index and refreshing just that thumbnail or flipper page. Zoom gestures scale
 * the visible page with ScaleAnimation, and swiping or tapping a preview resets it. Every download
 * task is kept in tasks, pruned as tasks finish and cancelled in onDestroy.
 */
package com.bellatix.vaangam;

import AppUtil.CommonUtils;
import AppUtil.ImageFlipperHelper;
import AppUtil.ImageFlipperWithIndicator;
import AppUtil.LoadImageInterface;
import AppUtil.LoadInBackground;
import AppUtil.PreviewAdapter;
import AppUtil.PreviewInterface;
import AppUtil.SwipeGestureInterface;

import Model.BrandModel;
import Model.CartModel;
import Model.CategoryModel;
import Model.EventModel;
import Model.OrderDetailModel;
import Model.ProductModel;

import Service.ProductDetailService;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class ProductImageView extends AppCompatActivity implements PreviewInterface {

    RecyclerView previewList;
    PreviewAdapter adapter;
    ImageFlipperWithIndicator imageSliderLarge;
    /**
     * Both URL lists come from the same service, but the placeholder lists are sized from
     * largeImages alone, so the thumbnail URLs must not outnumber the large ones.
     */
    ArrayList<String> largeImages, thumbImageUrls;
    /**
     * An entry stays null until its download stores the bytes at the same index.
     */
    ArrayList<byte[]> sliderImages, thumbImages;
    /**
     * Shared by both loaders and pruned from their reloadList callbacks; it must exist before
     * either loader starts.
     */
    ArrayList<AsyncTask> tasks;
    int position = 0;
    /**
     * Scale factor of the visible page, where 1 is unscaled; it is reset to 1 whenever the page
     * changes.
     */
    float currentZoom = 1;
    boolean isZoomInEnabled = true, isZoomOutEnabled = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_image_view);
        tasks = new ArrayList<>();

        // The order matters: the start index and placeholder lists must exist before the preview
        // adapter and the flipper are built from them.
        getIntentExtra();
        setupImages();
        setupPreviewList();
        setupFlipper();
    }

    public void setupPreviewList() {
        previewList = (RecyclerView) findViewById(R.id.previewList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        previewList.setLayoutManager(layoutManager);

        setupPreviewListAdapter();
        loadThumbImages();
    }

    public void setupPreviewListAdapter() {
        // The adapter gets the starting index along with the thumbnail list, which at this point
        // holds only nulls.
        adapter = new PreviewAdapter(this, thumbImages, this, position);
        previewList.setAdapter(adapter);
    }

    public void getIntentExtra() {
        // Defaults to -1 when the extra is missing; the value goes straight to the preview adapter
        // and setDisplayedChild.
        position = getIntent().getIntExtra("pos", -1);
    }

    public void loadThumbImages() {
        // The loader returns its task list, which is added to tasks for later cancelling;
        // setImageForItem stores each downloaded thumbnail, then reloadList redraws only that row.
        tasks.addAll((new LoadInBackground(this)).startLoadingImagesForUrlArray(new LoadImageInterface() {
            @Override
            public void reloadList(int position) {
                adapter.setNewArray(thumbImages);
                adapter.notifyItemChanged(position);
                CommonUtils.removeFinishedTasks(tasks);
            }

            @Override
            public void setImageForItem(int position, byte[] imageByteArray) {
                thumbImages.set(position, imageByteArray);
            }

            // The model-based overloads are left empty; this screen only reacts to the index-based
            // calls.
            @Override
            public void reloadList(ProductModel product, AsyncTask runningTask) {

            }

            @Override
            public void setImageForItem(ProductModel product, byte[] imageByteArray) {

            }

            @Override
            public void reloadList(CartModel product, AsyncTask runningTask) {

            }

            @Override
            public void setImageForItem(CartModel product, byte[] imageByteArray) {

            }


            @Override
            public void reloadList(OrderDetailModel product, AsyncTask runningTask) {

            }

            @Override
            public void setImageForItem(OrderDetailModel product, byte[] imageByteArray) {

            }

            @Override
            public void reloadList(CategoryModel category, AsyncTask runningTask) {

            }

            @Override
            public void setImageForItem(CategoryModel category, byte[] imageByteArray) {

            }

            @Override
            public void reloadList(EventModel eventModel, AsyncTask runningTask) {

            }

            @Override
            public void setImageForItem(EventModel eventModel, byte[] imageByteArray) {

            }

            @Override
            public void reloadList(BrandModel brandModel, AsyncTask runningTask) {

            }

            @Override
            public void setImageForItem(BrandModel brandModel, byte[] imageByteArray) {

            }
        }, thumbImageUrls));
    }

    public void loadLargeImages() {
        tasks.addAll((new LoadInBackground(this)).startLoadingImagesForUrlArray(new LoadImageInterface() {
            @Override
            public void reloadList(int position) {
                // Swaps the downloaded bytes into the flipper page at the same index, then drops
                // finished tasks.
                ImageFlipperHelper.replaceFlipperImage(imageSliderLarge, sliderImages.get(position), position);
                CommonUtils.removeFinishedTasks(tasks);
            }

            @Override
            public void setImageForItem(int position, byte[] imageByteArray) {
                sliderImages.set(position, imageByteArray);
            }

            @Override
            public void reloadList(ProductModel product, AsyncTask runningTask) {

            }

            @Override
            public void setImageForItem(ProductModel product, byte[] imageByteArray) {

            }

            @Override
            public void reloadList(CartModel product, AsyncTask runningTask) {

            }

            @Override
            public void setImageForItem(CartModel product, byte[] imageByteArray) {

            }


            @Override
            public void reloadList(OrderDetailModel product, AsyncTask runningTask) {

            }

            @Override
            public void setImageForItem(OrderDetailModel product, byte[] imageByteArray) {

            }

            @Override
            public void reloadList(CategoryModel category, AsyncTask runningTask) {

            }

            @Override
            public void setImageForItem(CategoryModel category, byte[] imageByteArray) {

            }

            @Override
            public void reloadList(EventModel eventModel, AsyncTask runningTask) {

            }

            @Override
            public void setImageForItem(EventModel eventModel, byte[] imageByteArray) {

            }

            @Override
            public void reloadList(BrandModel brandModel, AsyncTask runningTask) {

            }

            @Override
            public void setImageForItem(BrandModel brandModel, byte[] imageByteArray) {

            }
        }, largeImages));
    }

    public void setupImages() {
        ProductDetailService detailService = new ProductDetailService(this);
        // The boolean picks the list: false gives the large image URLs and true the thumbnail
        // URLs.
        largeImages = detailService.getAllImageUrls(false);
        thumbImageUrls = detailService.getAllImageUrls(true);
        sliderImages = new ArrayList<>();
        thumbImages = new ArrayList<>();

        // Filling with nulls lets the loaders call set(index) in any order without an
        // IndexOutOfBoundsException.
        for (int i = 0, count = largeImages.size(); i < count; i++) {
            sliderImages.add(null);
            thumbImages.add(null);
        }
    }

    public void setupFlipper() {
        imageSliderLarge = (ImageFlipperWithIndicator) findViewById(R.id.imageSliderLarge);

        ImageFlipperHelper.setUpImageSlider(this, imageSliderLarge, new SwipeGestureInterface() {
            @Override
            public void onImageSingleTap() {
            }

            @Override
            public void swipeLeftToRight() {
                // The zoom is reset before the page changes, so the next page starts at scale 1.
                clearCurrentImageZoom();
                ImageFlipperHelper.swipeLeftToRight(ProductImageView.this, imageSliderLarge);
            }

            @Override
            public void swipeRightToLeft() {
                clearCurrentImageZoom();
                ImageFlipperHelper.swipeRightToLeft(ProductImageView.this, imageSliderLarge);
            }

            @Override
            public void zoomIn() {
                if (isZoomInEnabled) {
                    ImageView iv = getCurrentImageView();
                    float oldZoom = currentZoom;

                    // Each step multiplies by 1.03: 1, then 1.03, then 1.0609, and so on.
                    currentZoom *= (1 + 100 * 0.0003);
                    isZoomOutEnabled = true;
                    // The check runs after the multiply, so the largest scale reached is the first
                    // step above 3; from 1 that is the 38th step, about 3.07.
                    if (3 < currentZoom)
                        isZoomInEnabled = false;

                    // Scales about the view's centre; fillAfter keeps the final scale on screen
                    // after the animation ends, because the animation never changes the view's
                    // real size.
                    ScaleAnimation scaleAnim = new ScaleAnimation(oldZoom, currentZoom, oldZoom, currentZoom, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnim.setFillAfter(true);
                    iv.startAnimation(scaleAnim);
                }
            }

            @Override
            public void zoomOut() {
                if (isZoomOutEnabled) {
                    ImageView iv = getCurrentImageView();
                    // For example, 1.0609 steps down to 1.03, and 1.02 would step to 0.99, which
                    // is clamped to 1.
                    float oldZoom = currentZoom;

                    // A step never goes below full size (1); once there, zoom-out is disabled.
                    currentZoom = (float) Math.max(1, currentZoom / (1 + 100 * 0.0003));
                    isZoomInEnabled = true;
                    if (1 >= currentZoom)
                        isZoomOutEnabled = false;

                    ScaleAnimation scaleAnim = new ScaleAnimation(oldZoom, currentZoom, oldZoom, currentZoom, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnim.setFillAfter(true);
                    iv.startAnimation(scaleAnim);
                }
            }
        }, sliderImages);

        // Shows the requested page before the large images start downloading.
        imageSliderLarge.setDisplayedChild(position);
        loadLargeImages();
    }

    private void clearCurrentImageZoom() {
        // Clearing the animation removes the scale kept by fillAfter, returning the image to its
        // normal size.
        currentZoom = 1;
        isZoomInEnabled = true;
        isZoomOutEnabled = true;
        getCurrentImageView().clearAnimation();
    }

    private ImageView getCurrentImageView() {
        // Each flipper child is a RelativeLayout that holds the image view with id flipperImage.
        return (ImageView) ((RelativeLayout) imageSliderLarge.getChildAt(imageSliderLarge.getDisplayedChild())).findViewById(R.id.flipperImage);
    }

    /**
     * The View parameter matches the signature Android requires for an onClick handler named in a
     * layout.
     */
    public void finishActivity(View v) {
        finish();
    }

    @Override
    public void onPreviewItemClick(int position) {
        // The zoom is reset before the jump, just as it is for swipes.
        clearCurrentImageZoom();
        imageSliderLarge.setDisplayedChild(position);
    }

    @Override
    public void onDestroy() {
        // Stops any image downloads still running so their callbacks do not touch this destroyed
        // screen's views.
        CommonUtils.cancelAllTasks(tasks);
        super.onDestroy();
    }
}
