/*
 * Shows the splash screen while it wipes the locally stored catalogue tables and reloads
 * categories from the server. If the user is logged in, it also starts a wallet balance load whose
 * callbacks do nothing. The category load reports back through OnResultReceive. On success it
 * routes to tips, dashboard or login and closes itself; on any other code it only shows a toast. A
 * result for the connection-error request code restarts the whole delete-and-load cycle.
 */
package com.bellatix.vaangam;

import AppUtil.CommonUtils;
import AppUtil.GetReqstInterface;
import AppUtil.InternetService;
import AppUtil.LoadInBackground;
import AppUtil.PostRequestInterface;

import Service.BannerService;
import Service.CategoryService;
import Service.LatestProdService;
import Service.ProductDetailService;
import Service.ProductService;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Splash extends AppCompatActivity implements GetReqstInterface {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.setActivityFullScreen(this);
        setContentView(R.layout.activity_splash);
        //if user is logged in load money from server
        if (CommonUtils.isUserLoggedIn(this)) {
            //load money
            new LoadInBackground(this).loadWalletMoney(new PostRequestInterface() {
                @Override
                public void setProgressBarVisibility(Boolean visibility) {
                }

                @Override
                public void onPostFinished(int type) {
                }
            });
        }
        //load categories
        loadCategories();
    }

    /**
     * The first-run flag defaults to true, so a missing preference counts as a first run. It is
     * written false before Tips starts, so the tips appear only once for this preference file.
     */
    public void startTipsOrDashboardActivity() {
        SharedPreferences prefs = getSharedPreferences("com.bellatix.odyssiawallet", MODE_PRIVATE);
        //first run: show the tips once, they go on to dashboard or login
        if (prefs.getBoolean("firstRun", true)) {
            prefs.edit().putBoolean("firstRun", false).apply();
            CommonUtils.startNewActivity(this, Tips.class);
        } else if (CommonUtils.isUserLoggedIn(this))
            CommonUtils.startNewActivity(this, Dashboard.class);
        else
            //not logged in, start login
            CommonUtils.startNewActivity(this, Login.class);
    }

    /**
     * The tables are cleared before the load starts, so the load begins from empty tables.
     */
    public void loadCategories() {
        deleteOldData();
        LoadInBackground libg = new LoadInBackground(this);
        libg.startLoadingCategories(this);
    }

    @Override
    public void OnResultReceive(int code) {
        // Only SUCCESS leaves this screen. finish() runs after the next activity is started, so
        // Back does not return to the splash.
        switch (code) {
            case InternetService.CONN_ERROR_CODE:
                CommonUtils.showToast(this, "Error in connection!");
                break;
            case InternetService.NO_NTW_CODE:
                CommonUtils.showToast(this, "No Network!");
                break;
            case InternetService.SUCCESS:
                startTipsOrDashboardActivity();
                finish();
                break;
            default:
                CommonUtils.showToast(this, "Unable to get data from server!");
        }
    }

    public void deleteOldData() {
        new CategoryService(this).deleteTable();
        new ProductService(this).deleteTable();
        new ProductDetailService(this).deleteTable();
        new BannerService(this).deleteTable();
        new LatestProdService(this).deleteTable();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored, so any return for this request code triggers a full
        // retry.
        if (requestCode == LoadInBackground.CONN_ERR_REQ_CODE)
            loadCategories();
    }
}
