/*
 * Displays one stock document whose name, file name and modification date arrive as the intent
 * extras "name", "file" and "date". The file is shown in a WebView through the Google Docs viewer,
 * using the image service base URL plus the file name. The progress bar is shown when a load
 * starts and hidden by the WebView client when a page finishes. Download hands the direct file URL
 * to another app with ACTION_VIEW, and reload repeats the viewer load. The order in onCreate
 * matters: extras must be read before the header and web view use stock, and progress must be
 * found before setupWebView shows it.
 */
package com.bellatix.vaangam;

import AppUtil.CommonUtils;
import AppUtil.Header;
import AppUtil.InternetService;
import AppUtil.LoadInBackground;

import Model.StockModel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Stock extends AppCompatActivity {

    WebView stockView;
    ProgressBar progress;

    StockModel stock;
    LoadInBackground libg;
    TextView nameTV, dateTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        getIntentExtras();
        libg = new LoadInBackground(this);
        progress = (ProgressBar) findViewById(R.id.progress);
        nameTV = (TextView) findViewById(R.id.nameTV);
        dateTV = (TextView) findViewById(R.id.dateTV);
        setupHeader();
        setupWebView();
    }

    /**
     * A missing extra yields a null string, which then shows as empty or null text and URL parts.
     */
    private void getIntentExtras() {
        Intent intent = getIntent();
        stock = new StockModel();
        stock.setName(intent.getStringExtra("name"));
        stock.setFileName(intent.getStringExtra("file"));
        stock.setModifDate(intent.getStringExtra("date"));
    }

    private void setupHeader() {
        Header header = new Header(this);
        header.displayTitle(stock.getName());
        header.hideRightItems();
    }

    private void setupWebView() {
        stockView = (WebView) findViewById(R.id.stockView);
        stockView.setWebViewClient(new AppWebViewClients());
        stockView.getSettings().setJavaScriptEnabled(true);
        stockView.getSettings().setUseWideViewPort(true);
        stockView.getSettings().setBuiltInZoomControls(true);
        setDataInAllWidgets();
    }

    private void setDataInAllWidgets() {
        loadFileIntoWebView();
        nameTV.setText(stock.getName());
        dateTV.setText(stock.getModifDate());
    }

    public class AppWebViewClients extends WebViewClient {

        // keep followed links inside this web view
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here tells the WebView the app handled it, so
            // followed links open in this view instead of a browser.
            view.loadUrl(url);
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This runs for every finished page, including followed links, so the bar hides after
            // each load.
            progress.setVisibility(View.GONE);
        }
    }

    private void loadFileIntoWebView() {
        progress.setVisibility(View.VISIBLE);
        // The direct file URL becomes the viewer's url parameter. For example, the base URL plus
        // "a.pdf" is rendered inside the viewer page.
        stockView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + InternetService.IMAGE_SERVICE_URL + stock.getFileName());
    }

    public void onDownloadClick(View view) {
        if (stock != null) {
            try {
                // If no app can handle ACTION_VIEW, startActivity throws, and the catch turns that
                // into a toast.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(InternetService.IMAGE_SERVICE_URL + stock.getFileName()));
                startActivity(browserIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
                CommonUtils.showToast(this, "Unable to download from this link");
            }
        }
    }

    public void onReloadClick(View view) {
        // Shows the progress bar again and reissues the same viewer request.
        loadFileIntoWebView();
    }


}
