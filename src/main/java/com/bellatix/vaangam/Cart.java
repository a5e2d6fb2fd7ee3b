/*
 * Shows the cart stored locally through CartService, with a footer giving the product count, the
 * pair count from CartColorService, the total price and a credit figure. The credit comes from an
 * offer percentage that is loaded in the background. A logged-in user can edit the delivery
 * address, which is sent to the server and copied into the stored user only on success. Checkout
 * opens Checkout for a result with the total price. Any result from it, or an onConfirm from the
 * cart adapter, runs resetData, which re-reads the cart and refreshes every view.
 */
package com.bellatix.vaangam;

import AppUtil.ActionConfirmationInterface;
import AppUtil.CartListAdapter;
import AppUtil.CommonUtils;
import AppUtil.Header;
import AppUtil.InternetService;
import AppUtil.LoadInBackground;
import AppUtil.OfferInterface;
import AppUtil.PostRequestInterface;

import Model.CartModel;
import Model.OfferModel;
import Model.UserModel;

import Service.CartColorService;
import Service.CartService;
import Service.UserService;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Cart extends AppCompatActivity implements ActionConfirmationInterface {

    Button checkoutBtn;
    TextView totalPriceTV, itemsTV, creditTV, editAddress;
    RecyclerView cartList;
    CartListAdapter cartListAdapter;
    ArrayList<CartModel> cartArray;
    ProgressBar progress;
    /**
     * totalPrice is set by setFooterValues and passed to Checkout. pointPerc stays 0 until an
     * offer arrives.
     */
    float totalPrice = 0, pointPerc = 0;
    EditText addressET;
    /**
     * Decides whether the edit control saves or unlocks the field, and whether its label reads
     * "Save" or "Edit".
     */
    boolean isAddressEditable = false;
    Header header;
    LinearLayout addrLyt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        // The order matters. setupWidgets binds addrLyt and addressET before setAddress uses them,
        // and setUpCartList fills cartArray before setupFooter reads its size.
        setupHeader();
        setupWidgets();
        setUpCartList();
        setupFooter();
    }

    private void setupHeader() {
        header = new Header(this);
        header.displayTitle("My Cart");
        header.hideRightItems();
    }

    private void setupWidgets() {
        editAddress = (TextView) findViewById(R.id.editAddress);
        checkoutBtn = (Button) findViewById(R.id.checkoutBtn);
        progress = (ProgressBar) findViewById(R.id.progress);
        addressET = (EditText) findViewById(R.id.addressET);
        addrLyt = (LinearLayout) findViewById(R.id.addrLyt);

        setAddress();
    }

    private void setAddress() {
        if (CommonUtils.isUserLoggedIn(this)) {
            addrLyt.setVisibility(View.VISIBLE);
            // The address comes from the stored user record, not from the server.
            addressET.setText(CommonUtils.getLoggedInUser(this).getAddress());
        }
        else {
            addrLyt.setVisibility(View.GONE);
        }
    }

    public void onEditClick(View v) {
        // The first click unlocks the field and the next click saves it, so two clicks make one
        // edit cycle.
        if (isAddressEditable) {
            saveAddress();
        }
        else {
            isAddressEditable = true;
            addressET.setEnabled(true);
            // Places the cursor after the existing text so typing appends to it.
            addressET.setSelection(addressET.getText().length());
        }
        // If saveAddress skipped an empty address, isAddressEditable is still true and the label
        // stays "Save".
        editAddress.setText(isAddressEditable ? "Save" : "Edit");
    }

    private void saveAddress() {
        // An empty address is ignored: the field stays editable and no request is sent.
        if (addressET.getText().length() > 0) {
            disableUI();
            isAddressEditable = false;
            addressET.setEnabled(false);

            // The text is captured when the request is sent, so the stored user gets exactly what
            // was submitted.
            final String newAddr = addressET.getText().toString();

            (new LoadInBackground(this)).saveAddress(new PostRequestInterface() {
                @Override
                public void onPostFinished(int serverResult) {
                    enableUI();

                    // Only a SUCCESS result updates the stored user. On any other result the
                    // locked field shows the new text while the stored record keeps the old
                    // address.
                    if (serverResult == InternetService.SUCCESS) {
                        UserService userService = new UserService(Cart.this);
                        UserModel user = CommonUtils.getLoggedInUser(Cart.this);
                        user.setAddress(newAddr);
                        userService.update(user);
                    }
                }

                @Override
                public void setProgressBarVisibility(Boolean visible) {
                    Cart.this.setProgressBarVisibility(visible);
                }
            }, newAddr);
        }
    }

    private void setupFooter() {
        creditTV = (TextView) findViewById(R.id.creditTV);
        itemsTV = (TextView) findViewById(R.id.itemsTV);
        totalPriceTV = (TextView) findViewById(R.id.totalPriceTV);

        setFooterValues();

        (new LoadInBackground(this)).loadOffer(new OfferInterface() {
            @Override
            public void onResult(OfferModel offer) {
                // A null offer leaves pointPerc at 0 and creditTV is not set here.
                if (offer != null) {
                    pointPerc = offer.getPoints();
                    setCredit();
                }
            }

            @Override
            public void setProgressbarVisibility(Boolean visible) {
                Cart.this.setProgressBarVisibility(visible);
            }
        });
    }

    private void setCredit() {
        // The credit is the stored total times the offer percentage over 100, rounded. For
        // example, a total of 1000 at 5 gives 5000 / 100 = 50, shown as "50 *".
        creditTV.setText(Math.round(((new CartService(this)).getTotalPrice() * pointPerc) / 100) + " *");
    }

    public void resetData() {
        // setCart runs first because setFooterValues, the adapter reset and the empty-state
        // layouts all depend on the fresh cartArray.
        setCart();
        setFooterValues();
        cartListAdapter.resetAdapterArray(cartArray);
        setCredit();
        setAddress();
        header.reloadWalletAmount();
        header.reloadItems();
    }

    private void setFooterValues() {
        // Row count and pair count come from different services, for example "3 Products, 5
        // Pairs".
        itemsTV.setText(cartArray.size() + " Products, " + getTotalCartBoxCount() + " Pairs");
        totalPrice = (new CartService(this)).getTotalPrice();
        totalPriceTV.setText("Rs." + totalPrice);
    }
    
    private int getTotalCartBoxCount() {
        return (new CartColorService(this)).getTotalCount();
    }

    private void setUpCartList() {
        setCart();
        cartList = (RecyclerView) findViewById(R.id.cartList);
        cartList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        setUpCartListAdapter();
    }

    private void setCart() {
        RelativeLayout cartLayout = (RelativeLayout) findViewById(R.id.cartItemsLayout);
        RelativeLayout cartEmptyLayout = (RelativeLayout) findViewById(R.id.cartEmptyLayout);
        // The cart is re-read from the store on every call, and an empty result shows the
        // empty-cart layout instead of the list.
        cartArray = (new CartService(this)).getAllCartItems();
        if (cartArray.size() == 0) {
            cartLayout.setVisibility(View.GONE);
            cartEmptyLayout.setVisibility(View.VISIBLE);
        }
        else {
            cartLayout.setVisibility(View.VISIBLE);
            cartEmptyLayout.setVisibility(View.GONE);
        }
    }

    private void setUpCartListAdapter() {
        cartListAdapter = new CartListAdapter(this, cartArray, this);
        cartList.setAdapter(cartListAdapter);
    }

    public void gotoDashBoard(View v) {
        CommonUtils.gotoActivityWithoutStack(this, Dashboard.class);
    }

    public void onCheckoutClick(View v) {
        if (CommonUtils.isUserLoggedIn(this)) {
            // An unsaved address edit triggers a confirmation dialog before checkout.
            if (isAddressEditable) {
                final Dialog alertDialog = new Dialog(this);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.close_confirm_dialog);
                TextView saveTV = (TextView) alertDialog.findViewById(R.id.logout),
                        notNowTV = (TextView) alertDialog.findViewById(R.id.notNow), message = (TextView) alertDialog.findViewById(R.id.message);
                saveTV.setText("Save");
                message.setText("Do you want to save the new address?");
                saveTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // saveAddress only sends the request, so checkout opens without waiting
                        // for the server result.
                        saveAddress();
                        editAddress.setText(isAddressEditable ? "Save" : "Edit");
                        gotoCheckoutPage();
                    }
                });
                notNowTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        isAddressEditable = false;
                        addressET.setEnabled(false);
                        editAddress.setText(isAddressEditable ? "Save" : "Edit");
                        // "Not now" discards the edit by restoring the address from the stored
                        // user.
                        addressET.setText(CommonUtils.getLoggedInUser(Cart.this).getAddress());
                        gotoCheckoutPage();
                    }
                });
                alertDialog.show();
            }
            else {
                gotoCheckoutPage();
            }
        }
        else {
            // Users who are not logged in are sent to Login instead of checkout.
            CommonUtils.startNewActivity(this, Login.class);
        }
    }

    private void gotoCheckoutPage() {
        disableUI();

        stopTasks();

        Intent intent = new Intent(this, Checkout.class);
        intent.putExtra("totalPrice", totalPrice);
        // onActivityResult does not check request code 12 or the result code, so any return from
        // Checkout runs resetData.
        startActivityForResult(intent, 12);
        // startActivityForResult returns at once, so the widgets are re-enabled right after
        // Checkout is launched.
        enableUI();
    }

    public void disableUI() {
        setWidgetsEnabled(false);
    }

    public void enableUI() {
        setWidgetsEnabled(true);
    }

    public void setWidgetsEnabled(boolean isEnabled) {
        editAddress.setEnabled(isEnabled);
        checkoutBtn.setEnabled(isEnabled);
    }

    public void setProgressBarVisibility(Boolean visible) {
        // INVISIBLE keeps the bar's layout space. A null Boolean throws here when it is unboxed.
        progress.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        stopTasks();
        super.onDestroy();
    }

    private void stopTasks() {
        // Only the cart adapter's tasks are cancelled, and only when the adapter and its list
        // exist.
        if (cartListAdapter != null && cartListAdapter.tasks != null) {
            CommonUtils.cancelAllTasks(cartListAdapter.tasks);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        resetData();
    }

    @Override
    public void onConfirm() {
        // Called through ActionConfirmationInterface, since this activity is given to
        // CartListAdapter as its listener, and rebuilds all cart views.
        resetData();
    }
}
