/*
 * Sets its layout and finishes itself in the same onCreate call.
 */
package com.bellatix.vaangam;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AppClose extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_close);
        finish();
    }


}
