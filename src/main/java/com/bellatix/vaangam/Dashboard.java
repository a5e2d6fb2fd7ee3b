/*
 * Builds the home screen from five parts: two main-category circles, a banner flipper with two
 * sub-offer images, a two-column grid of latest products, a scrolling marquee of event titles, and
 * a horizontal strip of brands. Most remote parts follow the same path: the service's local table
 * is emptied, a LoadInBackground request is started and kept in tasks, and its callback reads the
 * stored rows back through the service and passes them to a view or adapter, which then loads the
 * images. Image counters record how many images arrived, so refreshAllData, run from
 * onActivityResult, reloads only the parts that are empty or incomplete. Launching another screen,
 * or destroying this one, cancels pending requests and the marquee step, and broadcasts received
 * while resumed trigger reloads.
 */
package com.bellatix.vaangam;

import AppUtil.ActionConfirmationInterface;
import AppUtil.BrandsAdapter;
import AppUtil.CommonUtils;
import AppUtil.Footer;
import AppUtil.FooterInterface;
import AppUtil.GetReqstInterface;
import AppUtil.Header;
import AppUtil.HorzScrollAdapterForLatsProds;
import AppUtil.ImageFlipperHelper;
import AppUtil.ImageFlipperWithIndicator;
import AppUtil.LoadImageInterface;
import AppUtil.LoadInBackground;
import AppUtil.PostRequestInterface;
import AppUtil.SlidingDrawer;
import AppUtil.SwipeGestureInterface;

import Model.BannerModel;
import Model.BrandModel;
import Model.CartModel;
import Model.CategoryModel;
import Model.EventModel;
import Model.LatestProdModel;
import Model.OrderDetailModel;
import Model.ProductModel;

import Service.BannerService;
import Service.BrandService;
import Service.CategoryService;
import Service.EventService;
import Service.LatestProdService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Dashboard extends AppCompatActivity implements SwipeGestureInterface, FooterInterface, BrandsAdapter.BrandCountInterface, HorzScrollAdapterForLatsProds.LatProdCountInterface {
    CircleImageView categ1Img, categ2Img;
    DrawerLayout mDrawerLayout;
    TextView categ1TV, categ2TV;
    ArrayList<BannerModel> banners;
    ArrayList<BannerModel> subBanners;

    ImageFlipperWithIndicator imageFlipper;
    Header header;
    ImageView subOffer1, subOffer2;
    ArrayList<CategoryModel> mainCategs;
    SlidingDrawer slider;
    RecyclerView latestCollectionRV;
    ArrayList<LatestProdModel> latestProds;
    HorzScrollAdapterForLatsProds latestProdAdapter;
    TextView marqTV;
    ArrayList<EventModel> events;
    /**
     * Background requests started by this screen; callbacks prune finished entries with
     * removeFinishedTasks, and cancelAllTasks stops the rest before navigation and on destroy,
     * together with the adapters' own task lists.
     */
    ArrayList<AsyncTask> tasks;
    LinearLayoutManager eventLytmanager;
    RecyclerView listBrands;
    BrandsAdapter brandsAdapter;
    ArrayList<BrandModel> brands;
    LoadInBackground libg;
    /**
     * Position of the event title the marquee is showing; onMarqTVClick opens that event, and
     * setEventsMarquee resets it to 0 each time it rebuilds.
     */
    int eventIndex=0;
    /**
     * Kept as fields so a rebuilt marquee, a navigation or onDestroy can remove the pending step.
     */
    Handler handler=null;
    Runnable runnable=null;
    /**
     * Images received per section, compared with the list sizes in the reload methods;
     * latProdImgCount and brandImgCount are raised by the adapters through incrementLPImgCount and
     * incrementBrandImgCount.
     */
    private int latProdImgCount,offerImgCnt,subOfferImgCount,brandImgCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        setUpDashBoard();
    }

    /**
     * Order matters here: libg and tasks must exist before setupAllWidgets, because
     * setupCategories already starts image loads through libg, and before the loaders below add
     * their requests to tasks.
     */
    public void setUpDashBoard() {
        libg = new LoadInBackground(this);
        tasks=new ArrayList<>();
        setupAllWidgets();
        slider = new SlidingDrawer(this);
        setupHeader();
        clearImgCounts();
        setMenuIcon();
        setupLatestProdRV();
        setupEventsRV();
        setUpImageFlipper();
        setUpBrandsList();
        new Footer(this, this);
    }

    private void clearImgCounts() {
       latProdImgCount=0;
        offerImgCnt=0;
        subOfferImgCount=0;
        brandImgCount=0;
    }

    private void setupAllWidgets() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupCategories();
        setupOffers();
    }

    /**
     * Category rows come from local storage through CategoryService; index 0 fills the first name
     * and circle, and any other index fills the second.
     */
    private void setupCategories() {
        categ1TV = (TextView) findViewById(R.id.categ1TV);
        categ2TV = (TextView) findViewById(R.id.categ2TV);
        categ1Img = (CircleImageView) findViewById(R.id.categ1Img);
        categ2Img = (CircleImageView) findViewById(R.id.categ2Img);
        mainCategs = new CategoryService(this).getFirstTwoMainCategories();
        ArrayList<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < mainCategs.size(); i++) {
            showCategory(mainCategs.get(i), i == 0 ? categ1TV : categ2TV, i == 0 ? categ1Img : categ2Img);
            imageUrls.add(mainCategs.get(i).getImgUrl());
        }
        // URLs are added in the same order as mainCategs, so the loader's positions map straight
        // back to the matching category.
        loadCategoryImages(imageUrls);
    }

    /**
     * Shows a main category's name in its circle; a tap on the name or the circle opens its
     * sub-categories.
     */
    private void showCategory(final CategoryModel category, TextView nameTV, CircleImageView img) {
        nameTV.setText(category.getName());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dashboard.this, SubCategory.class);
                intent.putExtra("cid", category.getId());
                startActivityForResult(intent, 9);
            }
        };
        nameTV.setOnClickListener(listener);
        img.setOnClickListener(listener);
    }

    /**
     * Loads the images of the category circles by position (0 categ1Img, 1 categ2Img). These loads
     * are not kept in tasks, so leaving the screen does not stop them.
     */
    private void loadCategoryImages(ArrayList<String> imageUrls) {
        libg.startLoadingImagesForUrlArray(new LoadImageInterface() {

            @Override
            public void setImageForItem(int position, byte[] imageByteArray) {
                // Keeps the bytes on the model; reloadList then decodes them for the same
                // position.
                mainCategs.get(position).setBlob(imageByteArray);
            }

            @Override
            public void reloadList(int position) {
                byte[] blob = mainCategs.get(position).getBlob();
                // A null blob leaves the circle as it was.
                if (blob != null)
                    (position == 0 ? categ1Img : categ2Img).setImageBitmap(BitmapFactory.decodeByteArray(blob, 0, blob.length));
            }

            // The model-typed overloads are empty; this screen handles results only through the
            // position-based callbacks.
            @Override
            public void reloadList(ProductModel product, AsyncTask task) {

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
            public void reloadList(EventModel eventModel, AsyncTask task) {

            }

            @Override
            public void reloadList(BrandModel brandModel, AsyncTask task) {

            }

            @Override
            public void setImageForItem(ProductModel product, byte[] imageByteArray) {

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
            public void setImageForItem(EventModel eventModel, byte[] imageByteArray) {

            }

            @Override
            public void setImageForItem(BrandModel brandModel, byte[] imageByteArray) {

            }
        }, imageUrls);
    }

    /**
     * Sub-offer taps are matched by position to subBanners: subOffer1 is position 0 and subOffer2
     * is position 1.
     */
    private void setupOffers() {
        subOffer1 = (ImageView) findViewById(R.id.subOffer1);
        subOffer2 = (ImageView) findViewById(R.id.subOffer2);
        subOffer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubOffer(0);
            }
        });
        subOffer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubOffer(1);
            }
        });
    }

    /**
     * Taps are ignored until enough sub-banners exist; with one sub-banner, a tap on subOffer2
     * checks 1 > 1, which fails, so nothing opens.
     */
    private void showSubOffer(int position) {
        if (subBanners.size() > position)
            showOfferProducts(subBanners.get(position).getId());
    }

    private void setupHeader() {
        header = new Header(this);
        header.hideShadow();
    }

    /**
     * Both lists start empty, so taps and reloadOffers see size 0 until the banner request
     * answers.
     */
    public void setUpImageFlipper() {
        banners = new ArrayList<>();
        subBanners = new ArrayList<>();
        imageFlipper = (ImageFlipperWithIndicator) findViewById(R.id.flipper);
        setBannerImageUrls();
    }

    /**
     * One bundled drawable is the only slide until the remote banners arrive and replace the
     * slider contents.
     */
    public void setBannerImageUrls() {
        ArrayList<byte[]> sliderImages = new ArrayList<>();
        sliderImages.add(CommonUtils.getByteArrayFromDrawable(this,R.drawable.banner));
        ImageFlipperHelper.setUpImageSlider(this,imageFlipper, this,sliderImages);

        loadOfferImageUrls();
    }

    public void loadOfferImageUrls() {
        // Emptying the table before the request means the callback's reads return only rows stored
        // after this point.
        new BannerService(this).deleteTable();
        tasks.add(libg.loadBanners(new GetReqstInterface() {
            @Override
            public void OnResultReceive(int result) {
                CommonUtils.removeFinishedTasks(tasks);
                ((ProgressBar) findViewById(R.id.flipProgress)).setVisibility(View.GONE);
                BannerService service=new BannerService(Dashboard.this);
                // The new banner models carry no images yet, so both counters start again from
                // zero.
                offerImgCnt=0;
                subOfferImgCount=0;
                banners = service.getMainBanners();
                subBanners = service.getSubBanners();
                // One null slot per banner gives the flipper a child for each position;
                // loadFlipperImages then replaces slots by index as bytes arrive.
                ArrayList<byte[]> sliderImages = new ArrayList<>();
                for (int i = 0; i < banners.size(); i++) {
                    sliderImages.add(null);
                }
                // With no main banners the bundled slide stays, and flipping does not start.
                if (banners.size() > 0) {
                    ImageFlipperHelper.setUpImageSlider(Dashboard.this, imageFlipper,Dashboard.this, sliderImages);
                    imageFlipper.startFlipping();
                    loadFlipperImages();
                }
                if (subBanners.size() > 0) {
                    loadSubOfferImages();
                }
            }
        }));
    }

    /**
     * Banners that already hold bytes get null in place of their URL, which keeps list positions
     * aligned with banners.
     */
    public void loadFlipperImages() {
        offerImgCnt=0;
        ArrayList<String> bannerUrls = new ArrayList<>();
        for (BannerModel banner : banners) {
            bannerUrls.add(banner.getBlob()==null?banner.getImgUrl():null);
        }

        tasks.addAll(libg.startLoadingImagesForUrlArray(new LoadImageInterface() {

            @Override
            public void reloadList(int position) {
                CommonUtils.removeFinishedTasks(tasks);
                // Replaces the flipper slide at the same index as the banner; offerImgCnt counts
                // these replacements, and reloadOffers reloads the images while it is below
                // banners.size().
                ImageFlipperHelper.replaceFlipperImage(imageFlipper,banners.get(position).getBlob(),position);
                offerImgCnt++;
                CommonUtils.removeFinishedTasks(tasks);
            }

            @Override
            public void setImageForItem(int position, byte[] imageByteArray) {
                banners.get(position).setBlob(imageByteArray);
            }

            @Override
            public void reloadList(ProductModel product, AsyncTask task) {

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
            public void reloadList(EventModel eventModel, AsyncTask task) {

            }

            @Override
            public void reloadList(BrandModel brandModel, AsyncTask task) {

            }

            @Override
            public void setImageForItem(ProductModel product, byte[] imageByteArray) {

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
            public void setImageForItem(EventModel eventModel, byte[] imageByteArray) {

            }

            @Override
            public void setImageForItem(BrandModel brandModel, byte[] imageByteArray) {

            }
        }, bannerUrls));

    }

    /**
     * Only positions 0 and 1 have views; bytes for later sub-banners are stored on the model but
     * are neither shown nor counted.
     */
    public void loadSubOfferImages() {
        subOfferImgCount=0;
        ArrayList<String> bannerUrls = new ArrayList<>();
        for (BannerModel banner : subBanners) {
            bannerUrls.add(banner.getBlob()==null?banner.getImgUrl():null);
        }

        tasks.addAll(libg.startLoadingImagesForUrlArray(new LoadImageInterface() {

            @Override
            public void reloadList(ProductModel product, AsyncTask task) {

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
            public void reloadList(EventModel eventModel, AsyncTask task) {

            }

            @Override
            public void reloadList(BrandModel brandModel, AsyncTask task) {

            }

            @Override
            public void setImageForItem(ProductModel product, byte[] imageByteArray) {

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
                subBanners.get(position).setBlob(imageByteArray);
            }

            @Override
            public void setImageForItem(EventModel eventModel, byte[] imageByteArray) {

            }

            @Override
            public void setImageForItem(BrandModel brandModel, byte[] imageByteArray) {

            }

            @Override
            public void reloadList(int position) {
                CommonUtils.removeFinishedTasks(tasks);
                // The counter rises only when bytes were decoded into a view, so a failed image
                // keeps subOfferImgCount below the list size and reloadOffers loads the images
                // again.
                if (position == 0) {
                    byte[] blob = subBanners.get(position).getBlob();
                    if (blob != null) {
                        subOffer1.setImageBitmap(BitmapFactory.decodeByteArray(blob, 0, blob.length));
                        subOffer1.setAdjustViewBounds(true);
                        subOfferImgCount++;
                    }
                } else if (position == 1) {
                    byte[] blob = subBanners.get(position).getBlob();
                    if (blob != null) {
                        subOffer2.setImageBitmap(BitmapFactory.decodeByteArray(blob, 0, blob.length));
                        subOffer2.setAdjustViewBounds(true);
                        subOfferImgCount++;
                    }
                }
            }
        }, bannerUrls));
    }

    public void setupLatestProdRV() {
        latestCollectionRV = (RecyclerView) findViewById(R.id.latestCollectionRV);
        // Two columns, scrolling vertically.
        latestCollectionRV.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        setupLatestProdAdapter();
        loadLatestProds();
    }

    /**
     * Same clear, request and read path as the banners; the fresh list goes to the adapter, and
     * the adapter reports each image it loads through incrementLPImgCount.
     */
    private void loadLatestProds() {
        new LatestProdService(this).deleteTable();
        tasks.add(libg.loadLatestProductImages(new GetReqstInterface() {
            @Override
            public void OnResultReceive(int result) {
                CommonUtils.removeFinishedTasks(tasks);
                latestProds = new LatestProdService(Dashboard.this).getAllLatestProds();
                latProdImgCount=0;
                latestProdAdapter.reloadList(latestProds);
            }
        }));
    }

    /**
     * The adapter is created with an empty list so the grid has an adapter before any data
     * arrives.
     */
    public void setupLatestProdAdapter() {
        latestProds = new ArrayList<>();
        latestProdAdapter = new HorzScrollAdapterForLatsProds(this, latestProds,this);
        latestCollectionRV.setAdapter(latestProdAdapter);
    }

    public void setupEventsRV() {
        marqTV = (TextView) findViewById(R.id.marqTV);
        events = new ArrayList<>();
        eventLytmanager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        loadEvents();
    }

    /**
     * The callback reads the stored events and rebuilds the marquee from them.
     */
    private void loadEvents() {
        new EventService(this).deleteTable();
        tasks.add(libg.loadEvents(new PostRequestInterface() {
            @Override
            public void onPostFinished(int result) {
                events = new EventService(Dashboard.this).getAllEvents();
                CommonUtils.removeFinishedTasks(tasks);
                setEventsMarquee();
            }

            @Override
            public void setProgressBarVisibility(Boolean visibility) {

            }
        }));
    }

    /**
     * The first title appears at once; the first step runs after title.length() * 120 ms, for
     * example 1500 ms for a 12.5-character average and 1200 ms for a 10-character title.
     */
    private void setEventsMarquee() {
        eventIndex=0;
        // A reload replaces a marquee that is already running.
        if(handler!=null&&runnable!=null)
            handler.removeCallbacks(runnable);
        if (events.size() > 0) {
            final String title=events.get(0).getTitle();
            marqTV.setText(title);
            marqTV.setSelected(true);
            handler =new Handler();
            // Steps through the event titles forward and back, pausing longer for longer titles
            runnable=new Runnable(){
                boolean isForward=true;

                @Override
                public void run() {
                    String nextTitle="";
                    // Navigation clears events, so a step that finds eventIndex out of range ends
                    // without posting itself again, which stops the chain.
                    if(eventIndex>=0&&eventIndex<events.size()) {
                        // Direction flips at either end; with 3 events the index runs 0, 1, 2, 1,
                        // 0, 1 and so on. With one event, neither move is possible, so the step
                        // keeps posting itself and the text stays the same.
                        if(eventIndex==events.size()-1)
                            isForward=false;
                        else if(eventIndex==0)
                            isForward=true;
                        boolean isChanged=false;
                        if(isForward&&(eventIndex+1<events.size())){
                            isChanged=true;
                            eventIndex+=1;
                        }else if((!isForward)&&(eventIndex-1>=0)&&(eventIndex-1<events.size())){
                            isChanged=true;
                            eventIndex-=1;
                        }
                        nextTitle=events.get(eventIndex).getTitle();
                        // The delay comes from the next title: 120 ms per character, raised to
                        // 4000 ms when that is at most 2000. A 10-character title gives 1200, so
                        // 4000 ms; 20 characters give 2400 ms; 40 characters give 4800 ms.
                        handler.postDelayed(this,nextTitle.length()*120<=2000 ?4000:nextTitle.length()*120);
                        if(isChanged)
                            marqTV.setText(nextTitle);
                    }
                }
            };
            handler.postDelayed(runnable,title.length() * 120);
        } else
            marqTV.setText("");
    }


    /**
     * Opens the event whose title is showing; the size check skips the tap when events has been
     * cleared or is still empty.
     */
    public void onMarqTVClick(View view) {
        if (events.size() > eventIndex) {
            startEventViewPage(events.get(eventIndex).getId());
        }
    }

    public void startEventViewPage(int eventId) {
        Intent intent = new Intent(this, EventView.class);
        intent.putExtra("eventId", eventId);
        startActivityForResult(intent, 12);
    }

    public void setMenuIcon() {
        ImageView menuIcon = (ImageView) findViewById(R.id.menuIcon);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the side drawer on the menu icon.
                slider.slideDrawer(mDrawerLayout);
            }
        });
    }

    public void onClickMore(View view) {
        CommonUtils.startNewActivity(this,Categories.class);
    }


    /**
     * The displayed child index is the banner index; while only the bundled slide is showing,
     * banners is empty, so the tap is ignored.
     */
    @Override
    public void onImageSingleTap() {
        int pos = imageFlipper.getDisplayedChild();
        if (pos < banners.size()) {
            showOfferProducts(banners.get(pos).getId());
        }
    }

    /**
     * Request code 9 is shared with the category and brand screens; onActivityResult does not
     * check the code.
     */
    public void showOfferProducts(int offerId) {
        Intent intent = new Intent(this, Products.class);
        intent.putExtra("offerId", offerId);

        startActivityForResult(intent,9);
    }

    @Override
    public void swipeLeftToRight() {
        ImageFlipperHelper.swipeLeftToRight(this, imageFlipper);
    }


    @Override
    public void swipeRightToLeft() {
        ImageFlipperHelper.swipeRightToLeft(this,imageFlipper);
    }

    @Override
    public void zoomIn() {

    }

    @Override
    public void zoomOut() {

    }

    /**
     * Footer tabs 1 to 5 open their screens or the drawer; any other position does nothing.
     */
    @Override
    public void onTabItemClick(int position) {
        switch (position) {
            case 1:
                CommonUtils.startNewActivity(this,Categories.class);
                break;
            case 2:
                CommonUtils.startNewActivity(this,Cart.class);
                break;
            case 3:
                CommonUtils.openMyAccountOrLogin(this);
                break;
            case 4:
                CommonUtils.startNewActivity(this,WishList.class);
                break;
            case 5:
                slider.slideDrawer(mDrawerLayout);
        }

    }


    /**
     * Runs for every request code and result: it refreshes the sidebar user, the header counts and
     * the wallet, then reloads whatever the earlier navigation left empty or incomplete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        slider.setUserInSidebar();
        header.reloadItems();
        header.reloadWalletAmount();
        refreshAllData();
    }

    /**
     * Opens the brand screen with no extras.
     */
    public void onKeeriClick(View v) {
        Intent intent=new Intent(this, Brand.class);
        startActivityForResult(intent,9);
    }

    public void onClassmateClick(View v) {
        onBrandClick(getResources().getString(R.string.classmate));
    }

    /**
     * The brand name travels as the "brand" extra to the product list.
     */
    private void onBrandClick(String brandName) {
        Intent intent= new Intent(Dashboard.this,Products.class);
        intent.putExtra("brand",brandName);
        startActivityForResult(intent,9);
    }

    /**
     * The receivers are registered only while the screen is resumed; onPause unregisters them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcastReceiver();
    }


    /**
     * Asks for confirmation before closing the screen.
     */
    @Override
    public void onBackPressed() {
        CommonUtils.showConfirmationDialog(this, new ActionConfirmationInterface() {
            @Override
            public void onConfirm() {
                Dashboard.this.finish();
            }
        }, "Exit", "Are you sure you want to exit from " + getResources().getString(R.string.app_name) + "?");

    }

    /**
     * Each reload chooses between a full fetch, when its list is empty, and an image-only reload,
     * when its counter is below the list size.
     */
    public void refreshAllData() {
        reloadOffers();
        reloadLatestProds();
        reloadEvents();
        reloadBrands();
    }

    /**
     * With 6 products and 4 images counted, the counter resets and the adapter loads the images
     * again; with 6 of 6 counted, nothing happens.
     */
    private void reloadLatestProds() {
        if(latestProds.size()==0)
            loadLatestProds();
        else if(latProdImgCount<latestProds.size()) {
            latProdImgCount=0;
            latestProdAdapter.reloadList();
        }
    }

    private void reloadBrands() {
        if(brands.size()==0)
            loadBrands();
        else if(brandImgCount<brands.size()) {
            brandImgCount=0;
            brandsAdapter.reloadList();
        }
    }

    /**
     * If either banner list is empty, both are fetched again; otherwise only the flipper or
     * sub-offer images that are short of their count are reloaded.
     */
    private void reloadOffers() {
        if(banners.size()==0||subBanners.size()==0)
            loadOfferImageUrls();
        else {
            if(offerImgCnt<banners.size())
                loadFlipperImages();
            if(subOfferImgCount<subBanners.size())
                loadSubOfferImages();
        }
    }

    /**
     * Navigation clears events, so returning from another screen normally fetches them again.
     */
    private void reloadEvents() {
        if(events.size()==0)
            loadEvents();
    }

    /**
     * Stops in-flight requests, the adapters' image loads and the marquee before leaving, so no
     * callback runs while another screen is on top; onActivityResult reloads what is incomplete.
     */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        CommonUtils.cancelAllTasks(tasks);
        CommonUtils.cancelAllTasks(latestProdAdapter.tasks);
        CommonUtils.cancelAllTasks(brandsAdapter.tasks);
        events.clear();
        clearPendingRunnables();
        super.startActivity(intent,options);
    }

    /**
     * Same cancellation as startActivity, for launches that return here through onActivityResult.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        CommonUtils.cancelAllTasks(tasks);
        CommonUtils.cancelAllTasks(latestProdAdapter.tasks);
        CommonUtils.cancelAllTasks(brandsAdapter.tasks);
        events.clear();
        clearPendingRunnables();
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Cancels the same lists as a navigation, then removes the marquee step through
     * clearPendingRunnables.
     */
    @Override
    public void onDestroy() {
        CommonUtils.cancelAllTasks(tasks);
        CommonUtils.cancelAllTasks(latestProdAdapter.tasks);
        CommonUtils.cancelAllTasks(brandsAdapter.tasks);
        clearPendingRunnables();
        super.onDestroy();
    }

    /**
     * Clearing events also ends a step that is already running, because its bounds check fails and
     * it does not post itself again.
     */
    private void clearPendingRunnables() {
        events.clear();
        if(handler!=null&&runnable!=null)
            handler.removeCallbacks(runnable);
    }


    /**
     * Horizontal brand strip; its adapter starts with an empty list, which loadBrands later
     * replaces.
     */
    public void setUpBrandsList() {
        listBrands=(RecyclerView) findViewById(R.id.listBrands);
        listBrands.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        brands = new ArrayList<>();
        brandsAdapter = new BrandsAdapter(this, brands,this);
        listBrands.setAdapter(brandsAdapter);
        loadBrands();
   }

    /**
     * Same clear, request and read path; the callback also hides the brand progress bar before
     * handing the fresh list to the adapter.
     */
    public void loadBrands() {
        new BrandService(this).deleteTable();
        brandImgCount=0;
        tasks.add(libg.loadBrands(new GetReqstInterface() {
            @Override
            public void OnResultReceive(int result) {
                CommonUtils.removeFinishedTasks(tasks);
                hideBrandProgress();
                brands = new BrandService(Dashboard.this).getAllBrands();
                brandImgCount=0;
                brandsAdapter.reloadList(brands);
            }
        }));
    }

    public void hideBrandProgress() {
        ((ProgressBar)findViewById(R.id.brandProgress)).setVisibility(View.GONE);
    }

    public void onUpcomingEventClick(View view) {
        CommonUtils.startNewActivity(Dashboard.this, Events.class);
    }


    /**
     * The "type" extra chooses what to fetch again: 0 or 1 the latest products, 2 the banners, 3
     * the wallet amount, 5 the brands and 9 the events; other values fetch nothing. The
     * notification count refreshes for every broadcast, with or without a type.
     */
    private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            if (intent.hasExtra("type")) {
                int type = intent.getIntExtra("type", 0);
                switch (type) {
                    case 0:
                    case 1:
                        loadLatestProds();
                        break;
                    case 2:
                         loadOfferImageUrls();
                         break;
                    case 3:
                         // This request uses a new LoadInBackground and is not added to tasks, so
                         // navigation does not cancel it.
                         new LoadInBackground(Dashboard.this).loadWalletMoney(new PostRequestInterface() {
                             @Override
                             public void onPostFinished(int result) {
                                header.reloadWalletAmount();
                             }

                             @Override
                             public void setProgressBarVisibility(Boolean visibility) {

                             }
                         });
                         break;
                    case 9:
                         loadEvents();
                        break;
                    case 5:
                        loadBrands();
                        break;
                }
            }
            header.setNotificationCount();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        unRegisterBroadcastReceiver();
    }

    /**
     * Listens for the "task" and "sync" actions through LocalBroadcastManager, so only broadcasts
     * sent inside this app's process reach these receivers.
     */
    public void registerBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mHandleMessageReceiver,
                new IntentFilter("task"));
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver,
                new IntentFilter("sync"));
    }

    public void unRegisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mHandleMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
    }
    /**
     * A "sync" broadcast only refreshes the wallet amount in the header.
     */
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            header.reloadWalletAmount();
        }
    };

    /**
     * Called by BrandsAdapter for each brand image it loads; reloadBrands compares the total with
     * brands.size().
     */
    @Override
    public void incrementBrandImgCount() {
        brandImgCount++;
    }

    /**
     * Called by the latest-products adapter for each image it loads; reloadLatestProds compares
     * the total with latestProds.size().
     */
    @Override
    public void incrementLPImgCount() {
        latProdImgCount++;
    }

    /**
     * Search launches with request code 21, so returning from it also runs the full refresh in
     * onActivityResult.
     */
    public void onSearchClick(View view) {
        startActivityForResult(new Intent(this,SearchSuggestions.class),21);
    }
}
