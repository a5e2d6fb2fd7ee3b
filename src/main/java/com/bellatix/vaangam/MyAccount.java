/*
 * Shows the account screen: a header, the signed-in user's name and email, and a list of eight
 * fixed options handed to MyOptionsAdapter. Logout asks for confirmation first and then sends a
 * background logout request. The callback of that request drives the spinner and then either
 * clears local data and opens the login screen or shows a toast.
 */
package com.bellatix.vaangam;

import AppUtil.ActionConfirmationInterface;
import AppUtil.CommonUtils;
import AppUtil.Header;
import AppUtil.InternetService;
import AppUtil.LoadInBackground;
import AppUtil.MyOptionsAdapter;
import AppUtil.PostRequestInterface;

import Model.OptionModel;
import Model.UserModel;

import Service.CartService;
import Service.NotificationService;
import Service.WishListService;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class MyAccount extends AppCompatActivity {

    RecyclerView myOptions;

    MyOptionsAdapter adapter;

    TextView nameTV, userIdTV;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        setupHeader();
        setupUserDetails();
        setupOptionsList();
    }

    public void setupHeader() {

        Header header = new Header(this);
        header.hideShadow();
        header.changeHeaderColor();
        header.hideCartNNotification();

        header.displayTitle("My Account");

    }

    public void setupUserDetails(){

        nameTV = (TextView) findViewById(R.id.nameTV);
        userIdTV = (TextView) findViewById(R.id.userIdTV);
        // progress is bound here because the logout callback uses it.
        progress = (ProgressBar) findViewById(R.id.progress);

        // The name and email come from the stored logged-in user and are read once, when the
        // screen is created.
        UserModel user = CommonUtils.getLoggedInUser(this);

        nameTV.setText(user.getName());
        userIdTV.setText(user.getEmail());

    }

    public void setupOptionsList(){

        myOptions = (RecyclerView) findViewById(R.id.myOptions);

        myOptions.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));

        // The adapter receives the options in this order, each one a label paired with its icon.
        ArrayList<OptionModel> options = new ArrayList<>();
        options.add(new OptionModel("WishList",R.drawable.green_heart));
        options.add(new OptionModel("My Cart",R.drawable.green_cart));
        options.add(new OptionModel("My Points",R.drawable.green_wallet));
        options.add(new OptionModel("Order History",R.drawable.green_history));
        options.add(new OptionModel("Purchase History",R.drawable.purchase));
        options.add(new OptionModel("Returns",R.drawable.green_return));
        options.add(new OptionModel("Complaints",R.drawable.green_complaint));
        options.add(new OptionModel("Change Password",R.drawable.password));

        adapter = new MyOptionsAdapter(this,options);
        myOptions.setAdapter(adapter);
    }

    public void logout(View view){
        // Nothing is sent until the user confirms. The dialog title and message are the last two
        // arguments.
        CommonUtils.showConfirmationDialog(this, new ActionConfirmationInterface() {
            @Override
            public void onConfirm() {
                // MyAccount.this is required because a plain this here would be the confirmation
                // listener.
                LoadInBackground libg = new LoadInBackground(MyAccount.this);
                libg.logoutUser(new PostRequestInterface() {
                    @Override
                    public void setProgressBarVisibility(Boolean visibility) {
                        // Uses the progress bar bound in setupUserDetails: true shows it and false
                        // hides it.
                        progress.setVisibility(visibility ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onPostFinished(int result) {
                        // Only SUCCESS counts as success. The local wishlist, cart and
                        // notifications are deleted only then, so a failed logout keeps them.
                        if(result == InternetService.SUCCESS){
                            //delete all the items in the table
                            new WishListService(MyAccount.this).deleteTable();
                            new CartService(MyAccount.this).deleteTable();

                            //delete all notifications
                            new NotificationService(MyAccount.this).deleteTable();

                            //start the login page
                            startLoginPage();
                        }else{
                            CommonUtils.showToast(MyAccount.this,"Unable to logout. Please try later");
                        }
                    }
                });
            }
        }, "Logout", "Would you like to log out from " + getResources().getString(R.string.app_name) + "?");

    }

    private void startLoginPage() {
        // Reached only after a successful logout, once the local tables have been deleted.
        CommonUtils.gotoActivityWithoutHistory(this,Login.class);
    }
}
