/*
 * Runs a form where a user registers a complaint about a product or, when the intent extra
 * "isReturn" is true, asks to return one. Creation empties the local product, detail and size
 * tables, titles the header from the return flag and wires the widgets. Typing an art number
 * starts background suggestion searches whose results come back through onResult. Picking a
 * suggestion runs onSearchClick, which loads one product, fills its color list and color/size
 * drop-downs by product id and then fetches its thumbnail. Submit sends the form in the
 * background, and onPostFinished either closes the screen or re-enables the form. Every background
 * task is kept in one shared list so new typing can hand it to CommonUtils.cancelAllTasks.
 */
package com.bellatix.vaangam;

import AppUtil.ColorListAdapter;
import AppUtil.ColorSelectionInterface;
import AppUtil.CommonUtils;
import AppUtil.DatePickerInterface;
import AppUtil.Header;
import AppUtil.InternetService;
import AppUtil.LoadImageInterface;
import AppUtil.LoadInBackground;
import AppUtil.LoadProductsInterface;
import AppUtil.PostRequestInterface;
import AppUtil.SearchArrayAdapter;
import AppUtil.SearchSuggestionsInterface;

import Model.BrandModel;
import Model.CartModel;
import Model.CategoryModel;
import Model.EventModel;
import Model.OrderDetailModel;
import Model.ProdColorModel;
import Model.ProductModel;

import Service.ProductDetailService;
import Service.ProductService;
import Service.ProductSizeDetailService;

import android.app.DialogFragment;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class AddComplaint extends AppCompatActivity implements DatePickerInterface, ColorSelectionInterface, PostRequestInterface, SearchSuggestionsInterface {

    AutoCompleteTextView purchaseDateTV, colorTV, sizeTV, artNumET,manufacDate;
    EditText defectiveNumET, remarksET, batchNum;
    /**
     * Remembers which date field was touched last, so the one date picker callback, setDate, knows
     * where to write; it stays null until a date field is touched.
     */
    AutoCompleteTextView selectedDateTV = null;
    RecyclerView colorList;
    ColorListAdapter colorListAdapter;
    Button submitBtn;
    LoadInBackground libg;
    Boolean isReturn = false;
    ArrayList<ProdColorModel> colors;
    TextView artNumTV, brandTV;
    /**
     * Holds the product chosen by the latest successful art number lookup; the color list, the
     * drop-downs and the thumbnail load all read it.
     */
    ProductModel product = null;
    ImageView image;
    /**
     * Collects every task started by LoadInBackground (searches, product loads, image loads,
     * submits), so they can be passed to CommonUtils.cancelAllTasks together.
     */
    ArrayList<AsyncTask> tasks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_complaint);
        libg = new LoadInBackground(this);
        tasks = new ArrayList<AsyncTask>();
        // The return flag must be read before setupHeader, because the title is chosen from it.
        getIntentExtras();
        clearOldProducts();
        setupHeader();
        setupWidgets();
    }

    private void getIntentExtras() {
        isReturn = getIntent().getBooleanExtra("isReturn", false);
    }
    private void setupHeader() {
        Header header = new Header(this);
        header.displayTitle(isReturn ? "Return A Product" : "Register A Complaint");
        header.hideRightItems();
    }
    /**
     * Deletes the three local product tables each time the screen is created, so they start empty
     * before any product is loaded here.
     */
    private void clearOldProducts(){
        new ProductService(this).deleteTable();
        new ProductDetailService(this).deleteTable();
        new ProductSizeDetailService(this).deleteTable();
    }
    public void setupWidgets(){
        purchaseDateTV = (AutoCompleteTextView) findViewById(R.id.purchaseDateTV);
        colorTV = (AutoCompleteTextView) findViewById(R.id.colorTV);
        sizeTV = (AutoCompleteTextView) findViewById(R.id.sizeTV);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        artNumET = (AutoCompleteTextView) findViewById(R.id.artNumET);
        defectiveNumET = (EditText) findViewById(R.id.defectiveNumET);
        remarksET = (EditText) findViewById(R.id.remarksET);
        batchNum = (EditText) findViewById(R.id.batchNum);
        manufacDate = (AutoCompleteTextView)findViewById(R.id.manufacDate);
        progress = (ProgressBar)findViewById(R.id.progress);
        image = (ImageView)findViewById(R.id.image);
        artNumTV = (TextView)findViewById(R.id.artNumTV);
        brandTV = (TextView)findViewById(R.id.brandTV);
        setupPurchaseDatePicker();
        setupMfgDatePicker();
        setupColorList();
        // Removing the key listeners makes the color and size fields pick-only: their text comes
        // from the drop-downs filled in setSizeNColorDropDowns.
        colorTV.setKeyListener(null);
        sizeTV.setKeyListener(null);
        setArtNumAutoCompletion();
    }
    private void setArtNumAutoCompletion(){
        artNumET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs a search for each change only while isSearchEnabled is true; an empty field
            // hides the progress bar and shows an empty suggestion list instead of searching.
            @Override
            public void onTextChanged(CharSequence newText, int start, int before, int count) {
                if (isSearchEnabled){
                    // Pending tasks are handed to cancelAllTasks before the new search starts, so
                    // typing "AB" after "A" leaves only the search for "AB" running.
                    CommonUtils.cancelAllTasks(tasks);
                    if (newText.length()>0) {
                        loadSearchData(newText.toString());
                    }else{
                        setProgressBarVisibility(Boolean.valueOf(false));
                        resetSuggestionsList(new ArrayList<ProductModel>());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Turns searching back on after every change, which ends the one-change pause that
                // onItemClick sets up.
                isSearchEnabled=true;
            }
        });
        // Picking a suggestion sets isSearchEnabled to false, so the setText below fires
        // onTextChanged without a new search; afterTextChanged then sets it back to true. Then
        // onSearchClick loads that product.
        artNumET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSearchEnabled=false;
                ProductModel productModel = (ProductModel)parent.getItemAtPosition(position);
                if(productModel != null){
                    artNumET.setText(productModel.getArtNum());
                    // Moves the cursor to the end of the art number that was just put in.
                    artNumET.setSelection(artNumET.getText().length());
                    onSearchClick();
                }
            }
        });
    }
    private void loadSearchData(String query){
        // The suggestions come back through onResult, which rebuilds the drop-down.
        tasks.add(libg.loadSearchSuggestions(this, query));
    }
    /**
     * Builds a new adapter on each call and opens the drop-down, so each result list, including an
     * empty one, replaces the last.
     */
    private void resetSuggestionsList(ArrayList<ProductModel> array) {
        ArrayAdapter<ProductModel> prodAdapter = new SearchArrayAdapter(this, R.layout.text_item, array);
        artNumET.setAdapter(prodAdapter);
        artNumET.showDropDown();
    }
    public void setupPurchaseDatePicker(){
        purchaseDateTV.setKeyListener(null);
        // The listener returns true for every event, consuming touches so the field never takes
        // typed input; only ACTION_DOWN opens the picker.
        purchaseDateTV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    selectedDateTV = purchaseDateTV;
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getFragmentManager(), "datePicker");
                }
                return true;
            }
        });
    }
    public void setupMfgDatePicker(){
        manufacDate.setKeyListener(null);
        manufacDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Here the field is recorded on every touch event, while the picker still opens
                // only on ACTION_DOWN.
                selectedDateTV = manufacDate;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getFragmentManager(), "datePicker");
                }
                return true;
            }
        });
    }
    public void setupColorList() {
        // The list starts empty; reloadColorList fills it once a product has been looked up.
        colors = new ArrayList<ProdColorModel>();
        colorList = (RecyclerView) findViewById(R.id.colorList);
        colorListAdapter = new ColorListAdapter(AddComplaint.this, colors, false, false, AddComplaint.this, 0);
        colorList.setAdapter(colorListAdapter);
        colorList.setLayoutManager(new LinearLayoutManager(AddComplaint.this, LinearLayoutManager.HORIZONTAL, false));
    }
    /**
     * Widgets are disabled first and stay disabled while the request runs, until onPostFinished
     * re-enables them or closes the screen; if the field check fails they are enabled again at
     * once.
     */
    public void onSubmitClick(View view) {
        disableUI();
        final EditText[] allETs = {artNumET, defectiveNumET, remarksET, colorTV, sizeTV};
        if (CommonUtils.verifyTextInAllETs(allETs)) {
            // The defective count text is parsed to an Integer here, and the return flag decides
            // what kind of request is sent.
            tasks.add(libg.addComplaint(this, artNumET.getText().toString(), purchaseDateTV.getText().toString(),
                    Integer.valueOf(defectiveNumET.getText().toString()), colorTV.getText().toString(),
                    remarksET.getText().toString(), isReturn, sizeTV.getText().toString(), batchNum.getText().toString(), manufacDate.getText().toString()));
        } else {
            enableUI();
        }
    }

    @Override
    public void setDate(String dateString) {
        // Does nothing if no date field has been touched yet.
        if (selectedDateTV != null){
            selectedDateTV.setText(dateString);
        }
    }

    @Override
    public void onColorSelected(ProdColorModel color) {

    }

    @Override
    public int getColorCount(ProdColorModel color) {
        return 0;
    }

    public void onSearchClick() {
        disableUI();
        // Looks up the same art number view again by id, shadowing the field of the same name.
        final EditText artNumET = (EditText) findViewById(R.id.artNumET);
        final LinearLayout productLyt = (LinearLayout) findViewById(R.id.productLyt);

        if (artNumET.getText().length() > 0) {

            tasks.add(libg.loadSingleProduct(new LoadProductsInterface() {
                @Override
                public void setNewArrayForAdapter(int categId, ArrayList<ProductModel> prods) {
                    enableUI();
                    if (prods != null && prods.size() > 0) {
                        product = prods.get(0);
                        productLyt.setVisibility(View.VISIBLE);
                        brandTV.setText(product.getBrand());
                        artNumTV.setText(product.getArtNum());
                        reloadColorList();
                        setSizeNColorDropDowns();
                        // Starts the thumbnail download for the product's thumb URL; of the
                        // callback's overloads only the two for ProductModel act, with
                        // setImageForItem storing the bytes on the product and reloadList decoding
                        // them into the image view.
                        tasks.add(libg.loadImageForUrl(new LoadImageInterface() {
                            @Override
                            public void reloadList(ProductModel product, AsyncTask task) {
                                byte[] blob = product.getBlob();
                                // A product without image bytes leaves the image view as it was.
                                if (blob != null) {
                                    image.setImageBitmap(BitmapFactory.decodeByteArray(blob, 0, blob.length));
                                }
                            }

                            @Override
                            public void reloadList(CartModel product, AsyncTask task) {}

                            @Override
                            public void reloadList(OrderDetailModel product, AsyncTask task) {}

                            @Override
                            public void reloadList(CategoryModel category, AsyncTask task) {}

                            @Override
                            public void reloadList(EventModel eventModel, AsyncTask task) {}

                            @Override
                            public void reloadList(BrandModel brandModel, AsyncTask task) {}

                            @Override
                            public void setImageForItem(ProductModel product, byte[] imageByteArray) {
                                product.setBlob(imageByteArray);
                            }

                            @Override
                            public void setImageForItem(CartModel product, byte[] imageByteArray) {}

                            @Override
                            public void setImageForItem(OrderDetailModel product, byte[] imageByteArray) {}

                            @Override
                            public void setImageForItem(CategoryModel category, byte[] imageByteArray) {}

                            @Override
                            public void setImageForItem(int position, byte[] imageByteArray) {}

                            @Override
                            public void setImageForItem(EventModel eventModel, byte[] imageByteArray) {}

                            @Override
                            public void setImageForItem(BrandModel brandModel, byte[] imageByteArray) {}

                            @Override
                            public void reloadList(int position) {}
                        }, product.getThumb(), product, null, null, null));
                    } else {
                        // A null or empty result leaves the previous product and drop-downs
                        // unchanged.
                        CommonUtils.showToast(AddComplaint.this, "Enter valid art number");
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
            }, artNumET.getText().toString()));
        } else {
            // An empty field skips the lookup, so the widgets are enabled again here.
            CommonUtils.showToast(AddComplaint.this, "Enter art number!");
            enableUI();
        }
    }

    public void disableUI() {
        setWidgetsEnabled(false);
    }
    public void enableUI() {
        setWidgetsEnabled(true);
    }
    /**
     * Switches the art number, count, remarks, date, color and size fields and the submit button
     * together.
     */
    public void setWidgetsEnabled(boolean isEnabled) {
        artNumET.setEnabled(isEnabled);
        defectiveNumET.setEnabled(isEnabled);
        remarksET.setEnabled(isEnabled);
        submitBtn.setEnabled(isEnabled);
        purchaseDateTV.setEnabled(isEnabled);
        colorTV.setEnabled(isEnabled);
        sizeTV.setEnabled(isEnabled);
    }
    @Override
    public void onPostFinished(int result) {
        // A result code that matches none of the cases leaves the message empty and changes no
        // widget state.
        String msgString = "";
        switch (result) {
            // CONN_ERROR_CODE, NO_NTW_CODE and FAILURE re-enable the form so the user can retry;
            // SUCCESS closes the screen after the toast is queued.
            case InternetService.CONN_ERROR_CODE:
                msgString = "Error in connection!";
                enableUI();
                break;
            case InternetService.NO_NTW_CODE:
                msgString = "No network!";
                enableUI();
                break;
            case InternetService.SUCCESS:
                msgString = "Successfully added "+(isReturn ? "return request" : "complaint");
                finish();
                break;
            case InternetService.FAILURE:
                msgString = "Failed to add "+(isReturn ? "return request" : "complaint");
                enableUI();
                break;
        }
        CommonUtils.showToast(this, msgString);
    }

    @Override
    public void onResult(ArrayList<ProductModel> resultArray) {
        // Receives the suggestions from the search started in loadSearchData.
        resetSuggestionsList(resultArray);
    }

    /**
     * Gate checked in onTextChanged; the item click listener clears it for one change and
     * afterTextChanged sets it again.
     */
    boolean isSearchEnabled=true;
    ProgressBar progress;
    @Override
    public void setProgressBarVisibility(Boolean visibility) {
        // Uses GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progress.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
    /**
     * Clears both fields, then fills the color and size drop-downs with strings from the local
     * detail and size services for the current product's id.
     */
    private void setSizeNColorDropDowns(){
        // A new product's colors and sizes are picked afresh.
        colorTV.setText("");
        sizeTV.setText("");
        ArrayAdapter<String> colorAdapter = new ArrayAdapter<String>(AddComplaint.this, R.layout.spinner_item, new ProductDetailService(AddComplaint.this).getAllColorStrings(product.getId()));
        colorTV.setAdapter(colorAdapter);
        // Opens the color list on each touch and returns false, so the field's own touch handling
        // still runs.
        colorTV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((AutoCompleteTextView) v).showDropDown();
                return false;
            }
        });
        ArrayAdapter<String> sizeAdapter = new ArrayAdapter<String>(AddComplaint.this, R.layout.spinner_item, new ProductSizeDetailService(AddComplaint.this).getAllSizeStrings(product.getId()));
        sizeTV.setAdapter(sizeAdapter);
        // Opens the size list on each touch, also returning false.
        sizeTV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((AutoCompleteTextView) v).showDropDown();
                return false;
            }
        });
    }
    private void reloadColorList(){
        // Replaces the colors with the stored details for the current product id and passes them
        // to the adapter.
        colors = new ProductDetailService(AddComplaint.this).getDetails(product.getId());
        colorListAdapter.reloadList(colors);
    }

}
