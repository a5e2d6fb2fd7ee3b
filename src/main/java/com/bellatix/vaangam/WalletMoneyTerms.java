/*
 * Shows the points terms screen, which Wallet opens from its info click. It inflates
 * activity_wallet_money_terms and sets a header titled "Vaangam point terms" with the right-side
 * items hidden.
 */
package com.bellatix.vaangam;

import AppUtil.Header;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class WalletMoneyTerms extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_money_terms);
        setupHeader();
    }


    public void setupHeader() {

        Header header = new Header(WalletMoneyTerms.this);
        header.displayTitle("Vaangam point terms");
        header.hideRightItems();
    }
}
