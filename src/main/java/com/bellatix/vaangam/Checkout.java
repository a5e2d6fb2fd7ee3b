/*
 * Works out the order amounts from the whole price passed in, the offer loaded at start and the
 * optional point redemption, then places the order in a fixed sequence. sendOrderDetails answers
 * in onPostFinished with the order id. That step sends each cart row with sendOrder, whose answers
 * arrive in onOrderComplete. The last answer empties the cart and either closes the screen or
 * starts payOnline. orderId, rowCount and answered carry state across these callbacks, and amounts
 * holds what setAmounts last computed, which is what the order sends.
 */
package com.bellatix.vaangam;

import AppUtil.CommonUtils;
import AppUtil.Header;
import AppUtil.InternetService;
import AppUtil.LoadInBackground;
import AppUtil.OfferInterface;
import AppUtil.OrderInterface;
import AppUtil.PostRequestInterface;

import Model.OfferModel;
import Model.PaymentModel;
import Model.UserModel;

import Service.CartService;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import payment.PaymentGateway;

/**
 * Places the cart as one order: the header through order2.php, which answers the order id, then
 * one order3.php call per cart row. The cart is emptied once every row is answered. An online
 * payment goes through the payment gateway after that.
 */
public class Checkout extends AppCompatActivity implements PostRequestInterface, OrderInterface {

    TextView amountTV, offerTV, addressTV, balanceTV;
    CheckBox redeemCB;
    RadioButton netRB;
    Button placeOrderBtn;
    ProgressBar progress;

    LoadInBackground libg;
    UserModel user;
    /**
     * wholePrice comes from the "totalPrice" extra and is 0 when that extra is absent. pointPerc,
     * discount and ratio stay 0 until the offer arrives, so the first amounts shown have no
     * discount and no point value.
     */
    float wholePrice, pointPerc = 0, discount = 0, ratio = 0;
    Amounts amounts;
    boolean isCOD = true;
    /**
     * orderId is the id answered for the header, rowCount is the number of rows sent, and answered
     * is the number of replies counted so far.
     */
    int orderId = 0, rowCount = 0, answered = 0;

    /**
     * The amounts sent with the order, named as getCartDetailJson's parameters.
     */
    public static class Amounts {
        public double discountPrice, total, usedWallet, redeemPrice, balance;
    }

    /**
     * The order's arithmetic, in one place. The offer's discount is a percentage of the whole
     * amount, which leaves total. Each redeemed point is worth ratio, and points pay at most total
     * (none without a ratio). The balance, total less the redeemed value, is what is paid.
     */
    public static Amounts getAmounts(double wholePrice, float discount, float ratio, double walletPoints, boolean isRedeem) {
        Amounts amounts = new Amounts();
        amounts.discountPrice = CommonUtils.getTwoDecimalPtFloat(wholePrice * discount / 100);
        amounts.total = CommonUtils.getTwoDecimalPtFloat(wholePrice - amounts.discountPrice);
        // Example: wholePrice 1000 and discount 10 give discountPrice 100 and total 900. With
        // ratio 0.5, points may pay at most 900 / 0.5 = 1800 points. A user holding 1250 uses all
        // 1250, so redeemPrice is 625 and balance is 275. A user holding 2000 uses only 1800, and
        // balance is 0. usedWallet is in points and is not rounded, so a fractional cap stays
        // fractional.
        amounts.usedWallet = (isRedeem && ratio > 0) ? Math.min(walletPoints, amounts.total / ratio) : 0;
        amounts.redeemPrice = CommonUtils.getTwoDecimalPtFloat(amounts.usedWallet * ratio);
        amounts.balance = CommonUtils.getTwoDecimalPtFloat(amounts.total - amounts.redeemPrice);
        return amounts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        libg = new LoadInBackground(this);
        user = CommonUtils.getLoggedInUser(this);
        wholePrice = getIntent().getFloatExtra("totalPrice", 0);
        setupHeader();
        setupWidgets();
        loadOffer();
    }

    private void setupHeader() {
        Header header = new Header(this);
        header.displayTitle("Checkout");
        header.hideRightItems();
    }

    private void setupWidgets() {
        amountTV = (TextView) findViewById(R.id.amountTV);
        offerTV = (TextView) findViewById(R.id.offerTV);
        addressTV = (TextView) findViewById(R.id.addressTV);
        balanceTV = (TextView) findViewById(R.id.balanceTV);
        redeemCB = (CheckBox) findViewById(R.id.redeemCB);
        netRB = (RadioButton) findViewById(R.id.netRB);
        placeOrderBtn = (Button) findViewById(R.id.placeOrderBtn);
        progress = (ProgressBar) findViewById(R.id.progress);

        amountTV.setText("Rs." + wholePrice);
        addressTV.setText(user.getAddress());
        // The label shows walletMoney's raw text, not the rounded display value.
        redeemCB.setText("Redeem my " + user.getWalletMoney() + " points");
        redeemCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAmounts();
            }
        });
        // Runs once here so the labels are filled before the offer answers.
        setAmounts();
    }

    /**
     * Orders wait for the offer, whatever its answer: without one there is no discount, credit or
     * point value.
     */
    private void loadOffer() {
        disableUI();
        libg.loadOffer(new OfferInterface() {
            @Override
            public void onResult(OfferModel offer) {
                if (offer != null) {
                    pointPerc = offer.getPoints();
                    discount = offer.getDiscount();
                    ratio = offer.getRatio();
                }
                // Runs even when offer is null, so the zero-offer amounts stay shown and the
                // widgets still come back.
                setAmounts();
                enableUI();
            }

            @Override
            public void setProgressbarVisibility(Boolean visible) {
                Checkout.this.setProgressBarVisibility(visible);
            }
        });
    }

    private void setAmounts() {
        // Recomputed from scratch on every call, so toggling the checkbox back and forth gives the
        // same figures each time.
        amounts = getAmounts(wholePrice, discount, ratio, Float.parseFloat(user.getWalletMoney()), redeemCB.isChecked());
        // The points credit is a share of wholePrice before the discount: 1000 at 5 percent shows
        // 50.
        offerTV.setText("Discount " + discount + "%: Rs." + amounts.discountPrice
                + "\nPoints credit: " + Math.round(wholePrice * pointPerc / 100) + " *"
                + "\nPoint value: Rs." + ratio);
        balanceTV.setText("Points redeemed: Rs." + amounts.redeemPrice + "\nTo pay: Rs." + amounts.balance);
    }

    public void onPlaceOrderClick(View v) {
        disableUI();
        // isCOD is fixed at click time and read again in onOrderComplete to choose between closing
        // the screen and paying online.
        isCOD = !netRB.isChecked();
        try {
            // The order gets usedWallet in points and redeemPrice in money, plus the undiscounted
            // wholePrice next to the discounted total.
            JSONObject order = new CartService(this).getCartDetailJson(user.getId(), isCOD ? "cod" : "net", amounts.usedWallet, isCOD,
                    user.getAddress(), amounts.total, pointPerc, amounts.discountPrice, amounts.redeemPrice, wholePrice);
            libg.sendOrderDetails(this, order);
        } catch (JSONException e) {
            e.printStackTrace();
            // Nothing was sent, so the widgets come back for another try.
            enableUI();
        }
    }

    /**
     * Gets the order id from order2.php. 0 means it failed: ConnectionError is already open and
     * the cart stays as it was.
     */
    @Override
    public void onPostFinished(int result) {
        if (result == 0) {
            enableUI();
            return;
        }
        orderId = result;
        try {
            ArrayList<JSONObject> rows = new CartService(this).getCartJArray(orderId, discount);
            // rowCount must be set before the first sendOrder, since every answer is compared with
            // it; with no rows, nothing is sent and onOrderComplete never runs.
            rowCount = rows.size();
            answered = 0;
            setProgressBarVisibility(Boolean.valueOf(true));
            for (JSONObject row : rows) {
                libg.sendOrder(this, row, row.getInt("orderNo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            enableUI();
        }
    }

    /**
     * Rows that failed are already queued for AutoSync, so every answer counts.
     */
    @Override
    public void onOrderComplete(int orderNum, int result) {
        Log.e("order row " + orderNum, String.valueOf(result));
        answered++;
        // Only the last answer, whatever its result, empties the cart and moves on.
        if (answered == rowCount) {
            // The cart is emptied before any online payment, so it is gone even if the payment
            // then fails.
            new CartService(this).deleteTable();
            if (isCOD)
                finishOrder("Order placed successfully");
            else
                payOnline();
        }
    }

    /**
     * Without a payment id the order keeps its net amount pending.
     */
    private void payOnline() {
        // balance is the amount left after the discount and the redeemed points, so a fully
        // redeemed order passes 0.
        String paymentId = PaymentGateway.pay(orderId, amounts.balance);
        if (paymentId == null) {
            finishOrder("Order placed, payment pending");
            return;
        }
        PaymentModel payment = new PaymentModel();
        payment.setOrderId(orderId);
        payment.setPaymentId(paymentId);
        libg.sendPaymentId(new PostRequestInterface() {
            @Override
            public void onPostFinished(int result) {
                // The screen closes whatever the server says; only the toast differs.
                finishOrder(result == InternetService.SUCCESS ? "Order placed and paid" : "Order placed, payment not confirmed yet");
            }

            @Override
            public void setProgressBarVisibility(Boolean visibility) {
                Checkout.this.setProgressBarVisibility(visibility);
            }
        }, payment);
    }

    private void finishOrder(String message) {
        CommonUtils.showToast(this, message);
        finish();
    }

    public void disableUI() {
        setWidgetsEnabled(false);
    }

    public void enableUI() {
        setWidgetsEnabled(true);
    }

    public void setWidgetsEnabled(boolean isEnabled) {
        redeemCB.setEnabled(isEnabled);
        // Only the checkbox and the button are toggled; the payment radio buttons stay usable.
        placeOrderBtn.setEnabled(isEnabled);
    }

    @Override
    public void setProgressBarVisibility(Boolean visibility) {
        progress.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
