/*
 * Shows one shop page in a WebView. onCreate reads the intent into reqCode, which is an index into
 * TITLES and PAGES. The header then shows the title at that index, and the WebView loads the
 * server's base URL followed by the page name at the same index. The progress bar is shown before
 * the load starts and hidden when the WebViewClient reports the page finished. getIntentExtras has
 * to run before setupHeader and setupWebView, because both of them read reqCode.
 */
package com.bellatix.vaangam;

import AppUtil.Header;
import AppUtil.InternetService;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows one of the shop's pages: the sidebar passes "reqCode" (0 privacy policy, 1 terms and
 * conditions, 2 refund policy), CommonUtils passes "isPrivacy" (true privacy, false terms).
 */
public class PrivacyPolicy extends AppCompatActivity {

    /**
     * TITLES and PAGES are parallel arrays, so one reqCode picks both the title and the page, and
     * their entries must stay in the same order. A reqCode outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException in setupHeader.
     */
    static final String[] TITLES = {"Privacy Policy", "Terms & Conditions", "Refund Policy"};
    static final String[] PAGES = {"privacy-policy.html", "terms-and-conditions.html", "refund-policy.html"};

    int reqCode = 0;
    WebView pageView;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        getIntentExtras();
        // progress is looked up before setupWebView because that method uses it at once, and the
        // client it installs uses it later.
        progress = (ProgressBar) findViewById(R.id.progress);
        setupHeader();
        setupWebView();
    }

    private void getIntentExtras() {
        Intent intent = getIntent();
        // When both extras are present, "reqCode" wins. When neither is present, isPrivacy
        // defaults to true, which gives 0, the privacy policy.
        if (intent.hasExtra("reqCode"))
            reqCode = intent.getIntExtra("reqCode", 0);
        else
            reqCode = intent.getBooleanExtra("isPrivacy", true) ? 0 : 1;
    }

    private void setupHeader() {
        Header header = new Header(this);
        header.displayTitle(TITLES[reqCode]);
        header.hideRightItems();
    }

    private void setupWebView() {
        pageView = (WebView) findViewById(R.id.pageView);
        // Only this client's onPageFinished hides the progress bar, so without it the bar would
        // stay visible over the loaded page.
        pageView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progress.setVisibility(View.GONE);
            }
        });
        progress.setVisibility(View.VISIBLE);
        // For example, reqCode 2 loads BASE_SERVICE_URL followed by "refund-policy.html".
        pageView.loadUrl(InternetService.BASE_SERVICE_URL + PAGES[reqCode]);
    }
}
