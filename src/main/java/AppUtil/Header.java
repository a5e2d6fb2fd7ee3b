/*
 * Wires the shared header bar of the host activity: the back button finishes the activity, and the
 * wallet, notification and cart areas open Wallet, Notifications and Cart through
 * CommonUtils.startNewActivity. Badge counts come from new CartService and NotificationService
 * instances on each call, and the wallet text comes from the logged-in UserModel. The constructor
 * finds and fills every view at once, so the activity's layout must already be set. reloadItems
 * and reloadWalletAmount refresh the counts and the wallet later. The remaining methods hide or
 * restyle parts of the header on demand and look up their views on each call.
 */
package AppUtil;

import Model.UserModel;

import Service.CartService;
import Service.NotificationService;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatix.vaangam.Cart;
import com.bellatix.vaangam.Notifications;
import com.bellatix.vaangam.R;
import com.bellatix.vaangam.Wallet;

public class Header {
    Activity activity;
    TextView validityTV,walletMoneyTV;
    public Header(Activity activity) {
        this.activity = activity;
        // setUpHeaderElements must run first because it caches walletMoneyTV and validityTV, which
        // reloadWalletAmount and changeHeaderColor write to.
        setUpHeaderElements();
        setCartCount();
        setNotificationCount();
    }

    /**
     * Refreshes only the two badges; the wallet text needs a separate reloadWalletAmount call.
     */
    public void reloadItems(){
        setCartCount();
        setNotificationCount();
    }
    public  void setUpHeaderElements(){
        ImageView backBtn = (ImageView) activity.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        setupWalletMoney();

        RelativeLayout notification_layout = (RelativeLayout)activity.findViewById(R.id.notification_layout);
        notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startNewActivity(activity, Notifications.class);
            }
        });

        RelativeLayout cartLayout = (RelativeLayout)activity.findViewById(R.id.cartLayout);
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startNewActivity(activity, Cart.class);
            }
        });
    }

    public void displayTitle(String title)
    {
        ImageView backBtn = (ImageView) activity.findViewById(R.id.backBtn);
        TextView titleTV = (TextView) activity.findViewById(R.id.titleTV);
        ImageView menuIcon = (ImageView) activity.findViewById(R.id.menuIcon);
        menuIcon.setVisibility(View.GONE);
        backBtn.setVisibility(View.VISIBLE);
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText(title);
    }

    public void hideShadow(){
        View headerShadow = activity.findViewById(R.id.headerShadow);
        headerShadow.setVisibility(View.GONE);
    }

    public void hideRightItems() {
        LinearLayout rightLyt = (LinearLayout) activity.findViewById(R.id.rightLyt);
        rightLyt.setVisibility(View.GONE);
    }

    private void setupWalletMoney() {
        LinearLayout walletMoneyLyt = (LinearLayout)activity.findViewById(R.id.walletMoneyLyt);
        walletMoneyTV = (TextView)activity.findViewById(R.id.walletMoneyTV);
        validityTV = (TextView)activity.findViewById(R.id.validityTV);

        // Filled here because the two TextViews were just assigned above.
        reloadWalletAmount();
        walletMoneyLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startNewActivity(activity, Wallet.class);
            }
        });
    }

    public void changeHeaderColor() {
        LinearLayout backLyt = (LinearLayout)activity.findViewById(R.id.header_lyt);
        backLyt.setBackgroundResource(R.color.colorPrimary);
        int whiteColor = activity.getResources().getColor(R.color.white);
        // Uses the cached wallet views, so it works only after setupWalletMoney has run, which the
        // constructor ensures.
        walletMoneyTV.setTextColor(whiteColor);
        validityTV.setTextColor(whiteColor);
        TextView titleTV = (TextView)activity.findViewById(R.id.titleTV);
        titleTV.setTextColor(whiteColor);
        ImageView backBtn = (ImageView)activity.findViewById(R.id.backBtn);
        backBtn.setImageResource(R.drawable.back_white);
    }
    public void hideCartNNotification(){
        activity.findViewById(R.id.notification_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.cartLayout).setVisibility(View.GONE);
    }

    public void reloadWalletAmount() {
        UserModel user = CommonUtils.getLoggedInUser(activity);
        // The user is read before the login check but is only dereferenced when logged in.
        if(CommonUtils.isUserLoggedIn(activity)) {
            String displayWallet = user.getDisplayWallet();
            walletMoneyTV.setText(displayWallet);
            // Only the exact text "0" hides the validity line; any other text, for example "150",
            // shows the line with the remaining wallet time.
            if(displayWallet.equals("0")){
                validityTV.setVisibility(View.GONE);
            }else {
                validityTV.setVisibility(View.VISIBLE);
                validityTV.setText(user.getWalletRemTime());
            }
        }else {
            // When logged out, both texts are blanked but validityTV keeps whatever visibility it
            // had.
            walletMoneyTV.setText("");
            validityTV.setText("");
        }
    }

    public void setCartCount(){
        int count = new CartService(activity).getCartCount();
        TextView cartCount = (TextView)activity.findViewById(R.id.cartCount);
        cartCount.setText(String.valueOf(count));
        if(count==0){
            // INVISIBLE rather than GONE keeps the badge's space, so the header layout does not
            // shift when the count reaches zero.
            cartCount.setVisibility(View.INVISIBLE);
        }else{
            cartCount.setVisibility(View.VISIBLE);
        }
    }

    public void setNotificationCount(){
        // Same rule as the cart badge: a zero count hides the badge without freeing its space.
        int count = new NotificationService(activity).getTotalCount();
        Log.e("count",count+"--");
        TextView notificationCount = (TextView)activity.findViewById(R.id.notificationCount);
        notificationCount.setText(String.valueOf(count));
        if(count==0){
            notificationCount.setVisibility(View.INVISIBLE);
        }else{
            notificationCount.setVisibility(View.VISIBLE);
        }
    }
}
