/*
 * Shows one event. It reads an event id from the launching intent, loads that event from local
 * storage through EventService, and fills the header title and the date, title and description
 * views. The picture is fetched in the background by LoadInBackground: one callback stores the
 * downloaded bytes on a model, and the completion callback decodes the stored bytes into the image
 * view and hides the spinner. The running load is kept so onDestroy can cancel it.
 */
package com.bellatix.vaangam;

import AppUtil.CommonUtils;
import AppUtil.Header;
import AppUtil.LoadImageInterface;
import AppUtil.LoadInBackground;

import Model.BrandModel;
import Model.CartModel;
import Model.CategoryModel;
import Model.EventModel;
import Model.OrderDetailModel;
import Model.ProductModel;

import Service.EventService;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class EventView extends AppCompatActivity {

    EventModel eventModel;
    TextView titleTV,descrTV,dateTV ;

    ImageView imageView;

    LoadInBackground libg;

    /**
     * Holds the image download started by loadImage. It stays null when no event model was found,
     * which onDestroy checks before cancelling.
     */
    AsyncTask task = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_view);

        // Must run before everything below, since header and widget setup both read eventModel.
        getIntentExtras();

        libg = new LoadInBackground(this);

        // When the lookup gives null, header and widgets are skipped and no image load starts, so
        // task stays null.
        if(eventModel != null){
            setupHeader();
            setupWidgets();
        }

    }

    private void getIntentExtras() {

        // A missing extra falls back to id 0, which is then looked up like any other id.
        int eventId = getIntent().getIntExtra("eventId",0);
        eventModel = new EventService(this).getEventById(eventId);
    }

    private void setupHeader() {
        Header header = new Header(this);
        header.hideRightItems();
        header.displayTitle(eventModel.getTitle());
    }

    private void setupWidgets() {

        dateTV = (TextView) findViewById(R.id.dateTV);
        titleTV = (TextView) findViewById(R.id.title);
        descrTV = (TextView) findViewById(R.id.descrTV);

        imageView = (ImageView) findViewById(R.id.imageView);

        dateTV.setText(eventModel.getEventDate());
        titleTV.setText(eventModel.getTitle());
        descrTV.setText(eventModel.getDescription());

        // The text fields are filled at once; only the image waits for the background load.
        loadImage(eventModel.getImageUrl());
    }

    private void setUpImage() {

        // Reads the bytes that setImageForItem stored on the model. If they are null, the view is
        // left as it is.
        byte[] eventImage = eventModel.getImage();

        if(eventImage != null){
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(eventImage, 0,
                    eventImage.length));
            // Lets the view resize its bounds to keep the decoded bitmap's aspect ratio.
            imageView.setAdjustViewBounds(true);
        }
    }

    public void loadImage(String imageUrl){

        // Only the EventModel overloads do anything here; every other callback of the shared
        // interface is left empty.
        task = libg.loadImageForUrl(new LoadImageInterface() {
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
                // Decodes whatever bytes the model holds and then hides the spinner, so the
                // spinner goes away even when no bytes were stored.
                setUpImage();

                ((ProgressBar) findViewById(R.id.progress)).setVisibility(View.GONE);
            }

            @Override
            public void reloadList(BrandModel brandModel, AsyncTask task) {

            }

            @Override
            public void setImageForItem(ProductModel prod, byte[] imageByteArray) {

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
                // The parameter shadows the eventModel field, while setUpImage reads the field, so
                // both must refer to the model that was passed to loadImageForUrl.
                eventModel.setImage(imageByteArray);
            }

            @Override
            public void setImageForItem(BrandModel brandModel, byte[] imageByteArray) {

            }

            @Override
            public void reloadList(int position) {

            }
        },imageUrl, eventModel);

    }

    @Override
    public void onDestroy() {
        // The image load stops with the screen.
        if (task != null)
            CommonUtils.cancelTask(task);
        super.onDestroy();
    }
}
