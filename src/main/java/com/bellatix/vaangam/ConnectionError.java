package com.bellatix.vaangam;

import AppUtil.CommonUtils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Shown by LoadInBackground.showTimeoutDialog when a request failed or there is no network.
 * Retry only closes it: the screen below retries in its onActivityResult (CONN_ERR_REQ_CODE).
 * Back closes the app.
 */
public class ConnectionError extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //hide status bar
        CommonUtils.setActivityFullScreen(this);

        setContentView(R.layout.activity_connection_error);
    }

    public void onRetryClick(View v) {
        finish();
    }

    /**
     * AppClose clears the task and finishes at once, so Back leaves the app instead of returning
     * to a screen that would only fail again.
     */
    @Override
    public void onBackPressed() {
        CommonUtils.gotoActivityWithoutHistory(this, AppClose.class);
    }
}
