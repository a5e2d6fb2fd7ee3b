/*
 * Lets the user pick a box count for each color and size of one product, then writes the picks
 * into the local cart. onCreate looks up the product by the id in the intent and reads its colors
 * from the local store. It then builds the widgets and starts server loads for size details and
 * the thumbnail. The shared selectionMap holds a count for every color and size pair. The adapters
 * read and write it through the selection callbacks, and each change refreshes the footer totals.
 * hasDetails moves from 0 (sizes loading) to 1 (sizes loaded) to 2 (some count above zero), and
 * only 2 lets the add button insert and finish. Searching by art number swaps in another product
 * and repeats the loading steps.
 */
package com.bellatix.vaangam;

import AppUtil.ColorListAdapter;
import AppUtil.ColorSelectionInterface;
import AppUtil.CommonUtils;
import AppUtil.Header;
import AppUtil.InternetService;
import AppUtil.LoadImageInterface;
import AppUtil.LoadInBackground;
import AppUtil.LoadProductsInterface;
import AppUtil.PostRequestInterface;
import AppUtil.SizeSelectionAdapter;
import AppUtil.SizeSelectionInterface;

import Model.BrandModel;
import Model.CartColorModel;
import Model.CartModel;
import Model.CategoryModel;
import Model.EventModel;
import Model.OrderDetailModel;
import Model.ProdColorModel;
import Model.ProductModel;
import Model.SizeSelectionModel;

import Service.CartColorService;
import Service.CartService;
import Service.ProductDetailService;
import Service.ProductService;
import Service.ProductSizeDetailService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the callback target for three sources: the color adapters, the size adapter, and the
 * server load of size details, whose outcome arrives in onPostFinished.
 */
public class AddToCart extends AppCompatActivity implements ColorSelectionInterface, SizeSelectionInterface, PostRequestInterface {

    SizeSelectionAdapter sizeAdapter;
    ArrayList<ProdColorModel> colors;
    RecyclerView colorList, colorSelectList;
    RecyclerView sizeSelectionList;
    TextView itemsTV, totalPriceTV;
    EditText remarksET;
    Button addToCartBtn;
    ColorListAdapter colorListAdapter, colorSelectAdapter;
    /**
     * Holds 0 while sizes are loading, 1 once they are loaded and no count is chosen, and 2 once
     * any count is above zero. onAddBtnClick branches on exactly these three values.
     */
    int hasDetails = 0;
    ProductModel product;
    ArrayList<SizeSelectionModel> sizeOptions;
    /**
     * Starts from the intent extra "colorPos" and is reset to 0 by setupSelectionMap when it is
     * past the end of colors.
     */
    int selectedColorPos = 0;
    ProdColorModel selectedColor;
    TextView selectedColorTV;
    /**
     * Maps each color to a map of size to count. It stays empty until sizes arrive, which is why
     * the count getters check size() > 0 first.
     */
    Map<ProdColorModel, Map<SizeSelectionModel, Integer>> selectionMap;
    SearchView searchView;
    TextView noItemTV, brandTV, prdArtNum, chooseSizeLabel;
    ImageView image;
    LinearLayout productLyt, sizeLyt, chooseSizeLyt;
    Header header;
    /**
     * Collects the image and search tasks so that submitting a search can cancel them together.
     */
    ArrayList<AsyncTask> tasks;
    LoadInBackground libg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_cart);
        // Must run first, because every later step reads product.
        getIntentExtras();
        tasks = new ArrayList<AsyncTask>();
        libg = new LoadInBackground(this);
        // product is null when no stored product matches the id. In that case only the layout is
        // shown.
        if (product != null) {
            setupHeader();
            setupSelectionMap();
            // Widgets, footer and both loads need at least one color. With none, the screen keeps
            // its bare layout.
            if (colors.size() > 0) {
                setupWidgets();
                setupFooter();
                loadSizeDetailsFromServer();
                loadImage();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes the header's cart items and wallet amount on return from any started activity,
        // whatever the request or result code.
        header.reloadItems();
        header.reloadWalletAmount();
    }

    private void getIntentExtras() {
        Intent intent = getIntent();
        // The extra "product" defaults to 0 when absent, and ProductService resolves the id
        // against the local store.
        product = new ProductService(this).getProdById(intent.getIntExtra("product", 0));
        selectedColorPos = intent.getIntExtra("colorPos", 0);
    }

    private void loadSizeDetailsFromServer() {
        // Passes this activity as the callback, so the outcome of the size load comes back through
        // onPostFinished.
        libg.loadProductSizeDetails(this, product.getId());
    }

    public void loadImage() {
        // setImageForItem first stores the bytes on product. The ProductModel reloadList overload
        // then draws them and hides the progress bar; the other overloads have empty bodies.
        tasks.add(libg.loadImageForUrl(new LoadImageInterface() {
            @Override
            public void reloadList(ProductModel product, AsyncTask data) {
                setUpImage();
                ((ProgressBar) findViewById(R.id.progress)).setVisibility(View.GONE);
            }

            @Override
            public void reloadList(CartModel product, AsyncTask data) {
            }

            @Override
            public void reloadList(OrderDetailModel product, AsyncTask data) {

            }

            @Override
            public void reloadList(CategoryModel category, AsyncTask data) {
            }

            @Override
            public void reloadList(EventModel eventModel, AsyncTask data) {
            }

            @Override
            public void reloadList(BrandModel brandModel, AsyncTask data) {
            }

            @Override
            public void setImageForItem(ProductModel prod, byte[] imageByteArray) {
                // Writes into the activity's product field rather than prod, because setUpImage
                // reads from the field.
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

            @Override
            public void reloadList(int position) {

            }
        }, product.getThumb(), product, null, null, null));
    }

    public void setUpImage() {
        // Shows the bundled drawable when there is no product or no image bytes yet, for example
        // before the thumbnail load finishes.
        if (product != null && product.getBlob() != null) {
            byte[] prodImage = product.getBlob();
            image.setImageBitmap(BitmapFactory.decodeByteArray(prodImage, 0, prodImage.length));
        } else {
            image.setImageResource(R.drawable.vangaam_trans);
        }
    }

    public void setupWidgets() {
        prdArtNum = (TextView) findViewById(R.id.prdArtNum);
        brandTV = (TextView) findViewById(R.id.brandTV);
        sizeLyt = (LinearLayout) findViewById(R.id.sizeLyt);
        addToCartBtn = (Button) findViewById(R.id.addToCartBtn);
        image = (ImageView) findViewById(R.id.image);
        remarksET = (EditText) findViewById(R.id.remarksET);
        productLyt = (LinearLayout) findViewById(R.id.productLyt);
        noItemTV = (TextView) findViewById(R.id.noItemTV);
        chooseSizeLabel = (TextView) findViewById(R.id.chooseSizeLabel);
        chooseSizeLyt= (LinearLayout) findViewById(R.id.chooseSizeLyt);
        prdArtNum.setText(product.getArtNum());
        brandTV.setText(product.getBrand());
        // Bags hide the choose-size row, and the same isBag result is passed to the size adapter.
        chooseSizeLyt.setVisibility(product.isBag(this) ? View.GONE : View.VISIBLE);
        setupColorList();
        setupColorSelectionList();
        setupSizeSelectionList();
        setupSearchView();
    }

    public void setupColorList() {
        colorList = (RecyclerView) findViewById(R.id.colorList);
        // Both color adapters share the colors list and start at selectedColorPos, but take
        // different boolean flags.
        colorListAdapter = new ColorListAdapter(this, colors, false, false, this, selectedColorPos);
        colorList.setAdapter(colorListAdapter);
        colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setupColorSelectionList() {
        colorSelectList = (RecyclerView) findViewById(R.id.colorSelectList);
        // This is the adapter refreshed after each count change in onSizeSelectionChange.
        colorSelectAdapter = new ColorListAdapter(this, colors, true, true, this, selectedColorPos);
        colorSelectList.setAdapter(colorSelectAdapter);
        colorSelectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setupSizeSelectionList() {
        sizeSelectionList = (RecyclerView) findViewById(R.id.sizeSelectionList);
        // sizeOptions is still empty here. onPostFinished fills the adapter later through
        // reloadList.
        sizeAdapter = new SizeSelectionAdapter(sizeOptions, this, product.isBag(this));
        sizeSelectionList.setAdapter(sizeAdapter);
        sizeSelectionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onColorSelected(ProdColorModel color) {
        // Switching color only changes which inner map the size adapter reads through
        // getSizeSelectionCount. Counts for other colors stay in selectionMap.
        selectedColor = color;
        sizeAdapter.notifyDataSetChanged();
        selectedColorTV.setText(selectedColor.getColor());
    }

    @Override
    public int getColorCount(ProdColorModel color) {
        int count = 0;
        // Returns 0 while selectionMap is empty, before sizes load. Example: counts of 2 for one
        // size and 3 for another under a color give 5.
        if (selectionMap.size() > 0) {
            Map<SizeSelectionModel, Integer> selection = selectionMap.get(color);
            Set<SizeSelectionModel> sizes = selection.keySet();
            for (SizeSelectionModel size : sizes) {
                count += selection.get(size);
            }
        }
        return count;
    }

    @Override
    public void onSizeSelectionChange(SizeSelectionModel model, int count) {
        // Stores the count under the current color. setFooterValues then recomputes the totals and
        // moves hasDetails between 1 and 2.
        selectionMap.get(selectedColor).put(model, count);
        colorSelectAdapter.notifyDataSetChanged();
        setFooterValues();
    }

    @Override
    public int getSizeSelectionCount(SizeSelectionModel model) {
        // Returns 0 before sizes load; otherwise it unboxes the stored count for the current color
        // and size.
        return selectionMap.size() > 0 ? selectionMap.get(selectedColor).get(model) : 0;
    }

    private void setupSelectionMap() {
        // Colors come from the local database. A searched product with fewer colors than
        // selectedColorPos starts at its first color; with none, sizeOptions and selectedColor
        // keep their previous values.
        colors =  new ProductDetailService(this).getDetails(product.getId());
        if (colors.size() <= selectedColorPos)
            selectedColorPos = 0;
        if (colors.size() > selectedColorPos) {
            sizeOptions = new ArrayList<SizeSelectionModel>();
            selectedColor = colors.get(selectedColorPos);
            // The label is looked up here rather than in setupWidgets, because onCreate runs this
            // method before setupWidgets.
            selectedColorTV = (TextView) findViewById(R.id.selectedColorTV);
            selectedColorTV.setText(selectedColor.getColor());
            // sizeOptions was just emptied, so the new selectionMap stays empty until
            // onPostFinished loads the sizes.
            setSelectionMap();
        }
    }

    private void setSelectionMap() {
        // A fresh map on each call drops all earlier counts. Every color gets every size at 0, so
        // lookups by any color and size find a value.
        selectionMap = new HashMap<ProdColorModel, Map<SizeSelectionModel, Integer>>();
        if (sizeOptions.size() > 0) {
            for (ProdColorModel color : colors) {
                HashMap<SizeSelectionModel, Integer> sizeMap = new HashMap<SizeSelectionModel, Integer>();
                for (SizeSelectionModel sizeModel : sizeOptions) {
                    sizeMap.put(sizeModel, 0);
                }
                selectionMap.put(color, sizeMap);
            }
        }
    }

    private void setupFooter() {
        totalPriceTV = (TextView) findViewById(R.id.totalPriceTV);
        itemsTV = (TextView) findViewById(R.id.itemsTV);
        setFooterValues();
        itemsTV.requestFocus();
    }

    private void setFooterValues() {
        // Example: two colors holding 3 and 2 boxes give "2 Colors, 5 Boxes".
        int selectedColorCount = getSelectedColorsCount();
        itemsTV.setText(selectedColorCount + " Colors, " + getTotalItemCount() + " Boxes");
        // The float is appended directly, so a total of 21 shows as "Rs.21.0".
        totalPriceTV.setText("Rs." + getTotalPrice());
        if (selectedColorCount > 0) {
            addToCartBtn.setBackgroundResource(R.drawable.rounded_corner_grey_border);
            // Only this branch raises hasDetails to 2; the else branch takes it back to 1 when
            // every count is zero again, and leaves a loading 0 as it is.
            hasDetails = 2;
        } else {
            addToCartBtn.setBackgroundResource(R.drawable.rounded_corner_dark_grey_border);
            if (hasDetails == 2)
                hasDetails = 1;
        }
    }

    private int getSelectedColorsCount() {
        // Counts colors with at least one box, whatever the size.
        int count = 0;
        Set<ProdColorModel> colors = selectionMap.keySet();
        for (ProdColorModel color : colors) {
            if (getColorCount(color) > 0)
                count++;
        }
        return count;
    }

    private int getTotalItemCount() {
        int count = 0;
        Set<ProdColorModel> colors = selectionMap.keySet();
        for (ProdColorModel color : colors) {
            count += getColorCount(color);
        }
        return count;
    }

    /**
     * Sum of count times retail price over all colors and sizes. Example: two single boxes at 10.5
     * give 21.
     */
    private float getTotalPrice() {
        float totalPrice = 0;
        Set<ProdColorModel> colors = selectionMap.keySet();
        for (ProdColorModel color : colors) {
            Map<SizeSelectionModel, Integer> sizeMap = selectionMap.get(color);
            Set<SizeSelectionModel> sizes = sizeMap.keySet();
            for (SizeSelectionModel size : sizes) {
                float retailPrice = size.getRetailPrice();
                totalPrice += sizeMap.get(size) * retailPrice;
            }
        }
        return totalPrice;
    }

    private void setupSearchView() {
        searchView = (SearchView) findViewById(R.id.searchView);
        CommonUtils.setSearchViewBackground(this, searchView, R.string.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submit only shows a toast. A non-empty one cancels the pending image
                // and search tasks, then disables the search view. setEnabled(true) is called in
                // onPostFinished.
                if (query.length() > 0) {
                    CommonUtils.cancelAllTasks(tasks);
                    searchView.setEnabled(false);
                    searchView.clearFocus();
                    noItemTV.setVisibility(View.GONE);
                    loadSearchProduct(query);
                } else {
                    CommonUtils.showToast(AddToCart.this, "Enter Art Number!");
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any typed text hides the product layout, and clearing the query shows it again.
                if (newText.length() > 0) {
                    disableUI();
                } else {
                    noItemTV.setVisibility(View.GONE);
                    enableUI();
                }
                return true;
            }
        });
    }

    private void loadSearchProduct(String artNum) {
        tasks.add(libg.loadSingleProduct(new LoadProductsInterface() {
            @Override
            public void setNewArrayForAdapter(int categId, ArrayList<ProductModel> prods) {
                // The first match becomes the product. hasDetails is reset to 0 before the colors
                // reload, so adding stays blocked until the new sizes arrive. setFooterValues
                // keeps that 0, because its else branch only lowers a 2.
                if (prods != null && prods.size() > 0) {
                    enableUI();
                    searchView.setQuery("", false);
                    product = prods.get(0);
                    productLyt.setVisibility(View.VISIBLE);
                    brandTV.setText(product.getBrand());
                    prdArtNum.setText(product.getArtNum());
                    setUpImage();
                    hasDetails = 0;
                    reloadColorsFromDB();
                    setFooterValues();
                    // The size list stays hidden until onPostFinished reports SUCCESS for the new
                    // product.
                    setSizeDetailsVisibility(false);
                    loadSizeDetailsFromServer();
                    loadImage();
                } else {
                    // With no match, only the no-item text is shown; the previous product stays
                    // selected.
                    noItemTV.setVisibility(View.VISIBLE);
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
        }, artNum));

    }

    public void onAddBtnClick(View v) {
        // 2 saves the cart, sets result code 3 and closes the screen; 1 asks for a size; 0 means
        // sizes are still loading.
        if (hasDetails == 2) {
            insertIntoCart();
            setResult(3);
            CommonUtils.showToast(this, "Product added to cart!");
            finish();
        } else if (hasDetails == 1) {
            CommonUtils.showToast(this, "Please select size!");
        } else {
            CommonUtils.showToast(this, "Loading available sizes. Please wait");
        }
    }

    /**
     * Inserts one cart row, then one CartColorModel for every color and size pair, zero counts
     * included. Example: 2 colors with 3 sizes each give 6 rows.
     */
    private void insertIntoCart() {
        CartModel cartModel = new CartModel();
        cartModel.setProdId(product.getId());
        cartModel.setArtNum(product.getArtNum());
        cartModel.setBrand(product.getBrand());
        cartModel.setThumb(product.getThumb());
        cartModel.setTotalPrice(getTotalPrice());
        cartModel.setRemarks(remarksET.getText().toString());
        int cartId = new CartService(this).insert(cartModel);
        Set<ProdColorModel> colors = selectionMap.keySet();
        CartColorService colorService = new CartColorService(this);
        for (ProdColorModel color : colors) {
            Map<SizeSelectionModel, Integer> sizeMap = selectionMap.get(color);
            Set<SizeSelectionModel> sizes = sizeMap.keySet();
            for (SizeSelectionModel size : sizes) {
                CartColorModel cartColorModel = new CartColorModel();
                // The id returned by the cart insert links each color and size row to its cart
                // row.
                cartColorModel.setId(cartId);
                cartColorModel.setColor(color.getColor());
                cartColorModel.setHexValue(color.getHexvalue());
                cartColorModel.setCount(sizeMap.get(size));
                cartColorModel.setSize(size.getSize());
                cartColorModel.setPrice(size.getRetailPrice());
                colorService.insert(cartColorModel);
            }
        }
    }

    public void setupHeader() {
        header = new Header(this);
        header.displayTitle("Add To Cart");
        header.hideShadow();
    }

    @Override
    public void onPostFinished(int result) {
        // Stays empty for SUCCESS and for unknown codes, and that empty string is still passed to
        // showToast.
        String errorString = "";
        // Runs on every result, success included, so the search can be used again.
        searchView.setEnabled(true);
        switch (result) {
            case InternetService.CONN_ERROR_CODE:
                errorString = "Error in connection!";
                break;
            case InternetService.NO_NTW_CODE:
                errorString = "No network!";
                break;
            case InternetService.SUCCESS:
                // SUCCESS: sizes are read from the local store after the server load. sizeOptions
                // must be set before setSelectionMap, which loops over it.
                sizeOptions = new ProductSizeDetailService(this).getDetails(product.getId());
                sizeAdapter.reloadList(sizeOptions);
                sizeLyt.setVisibility(View.VISIBLE);
                setSizeDetailsVisibility(true);
                // Sizes are now loaded but no count is chosen yet. The setSelectionMap call below
                // sets every count for every color back to 0.
                hasDetails = 1;
                setSelectionMap();
                break;
            case InternetService.FAILURE:
                errorString = "Could not load size options!";
                break;
            default:
                break;
        }
        CommonUtils.showToast(this, errorString);
    }

    @Override
    public void setProgressBarVisibility(Boolean visibility) {
        ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
        progress.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void disableUI() {
        setWidgetsEnabled(false);
    }

    public void enableUI() {
        setWidgetsEnabled(true);
    }

    public void setWidgetsEnabled(boolean isEnabled) {
        // Enabling or disabling only toggles whether productLyt is visible.
        productLyt.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    private void reloadColorsFromDB() {
        // setupSelectionMap replaces colors, so both adapters are handed the new list.
        setupSelectionMap();
        Log.e("colors size", "--" + colors.size());
        colorListAdapter.reloadList(colors);
        colorSelectAdapter.reloadList(colors);
    }

    private void setSizeDetailsVisibility(boolean visibility) {
        sizeSelectionList.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            // A "task" broadcast with type 3 reloads the wallet from the server and then updates
            // the header. Every "task" broadcast refreshes the notification count.
            if (intent.hasExtra("type") && intent.getIntExtra("type", 0) == 3) {
                new LoadInBackground(AddToCart.this).loadWalletMoney(new PostRequestInterface() {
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

    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            // "sync" is the broadcast AutoSync sends after its background pass.
            header.reloadWalletAmount();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Receivers are removed here and added in onResume, so local broadcasts reach this screen
        // only while it is resumed.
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
