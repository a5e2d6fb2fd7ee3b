/*
 * Builds the two side-bar option lists and carries out a selection from them.
 * getAllSideBarOptionsArray returns list 0 (account and shopping screens) or list 1 (returns,
 * complaints, feedback and policies). OnOptionSelect maps a (listType, position) pair to a screen
 * using the same ordering. The Stock entry at the end of list 0 is added only when UserService
 * reports permission. An unknown list type gives an empty list, and selecting from it does
 * nothing.
 */
package AppUtil;

import Model.OptionModel;

import Service.UserService;

import android.app.Activity;
import android.content.Intent;

import com.bellatix.vaangam.Cart;
import com.bellatix.vaangam.Categories;
import com.bellatix.vaangam.Complaint;
import com.bellatix.vaangam.Events;
import com.bellatix.vaangam.Login;
import com.bellatix.vaangam.OrderHistory;
import com.bellatix.vaangam.PrivacyPolicy;
import com.bellatix.vaangam.R;
import com.bellatix.vaangam.StockList;
import com.bellatix.vaangam.Wallet;
import com.bellatix.vaangam.WishList;

import java.util.ArrayList;

public class OptionsHelper {

    Activity activity;

    public OptionsHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static, so adapters such as MyOptionsAdapter can call it without an instance. Logged-in
     * users get the complaints screen, started for a result with request code 2; everyone else is
     * sent to Login.
     */
    public static void openComplaintsActivity(final Activity activity, boolean isReturn) {
        if (CommonUtils.isUserLoggedIn(activity)){
            Intent intent = new Intent(activity, Complaint.class);
            intent.putExtra("isReturn", isReturn);
            activity.startActivityForResult(intent, 2);
        }
        else
            CommonUtils.startNewActivity(activity, Login.class);
    }

    public static void openTermsActivity(final Activity activity, int reqCode) {
        Intent intent = new Intent(activity, PrivacyPolicy.class);
        // OnOptionSelect passes 0 for the Privacy Policy entry, 1 for Terms & Conditions and 2 for
        // Refund Policy.
        intent.putExtra("reqCode", reqCode);
        activity.startActivityForResult(intent, 2);
    }

    public ArrayList<OptionModel> getAllSideBarOptionsArray(int listType) {
        ArrayList<OptionModel> options = new ArrayList<>();
        switch (listType) {
            case 0: {
                options.add(new OptionModel("Points", R.drawable.wallet_white));
                options.add(new OptionModel("Category", R.drawable.categories_white));
                options.add(new OptionModel("My Cart", R.drawable.cart_white));
                options.add(new OptionModel("Order History", R.drawable.white_history));
                options.add(new OptionModel("Purchase History", R.drawable.purchase_white));
                options.add(new OptionModel("Wishlist", R.drawable.white_heart));
                options.add(new OptionModel("Events", R.drawable.event));
                // Stock is added last, so when present it is index 7, which OnOptionSelect routes
                // to StockList.
                if (new UserService(activity).hasPermission())
                    options.add(new OptionModel("Stock", R.drawable.event));
                break;
            }
            case 1: {
                options.add(new OptionModel("Returns", R.drawable.returns));
                options.add(new OptionModel("Complaints", R.drawable.complaints));
                options.add(new OptionModel("Rate Us", R.drawable.star));
                options.add(new OptionModel("Privacy Policy", R.drawable.lock));
                options.add(new OptionModel("Terms & Conditions", R.drawable.file));
                options.add(new OptionModel("Refund Policy", R.drawable.refund));
                break;
            }
        }
        return options;
    }

    /**
     * optionPos must match the index that getAllSideBarOptionsArray uses for the same listType.
     * For example, list 1 position 2 is "Rate Us", and selecting it shows the feedback dialog.
     */
    public void OnOptionSelect(int listType, int optionPos) {
        switch (listType) {
            case 0: {
                switch (optionPos) {
                    case 0:
                        // The Points entry needs a login: logged-out users go to Login instead of
                        // Wallet.
                        CommonUtils.startNewActivity(activity, CommonUtils.isUserLoggedIn(activity) ? Wallet.class : Login.class);
                        break;
                    case 1:
                        CommonUtils.startNewActivity(activity, Categories.class);
                        break;
                    case 2:
                        CommonUtils.startNewActivity(activity, Cart.class);
                        break;
                    case 3:
                        // Order History and Purchase History open the same screen, with isOrder
                        // set to true and false.
                        startHistoryPage(true);
                        break;
                    case 4:
                        startHistoryPage(false);
                        break;
                    case 5:
                        CommonUtils.startNewActivity(activity, WishList.class);
                        break;
                    case 6:
                        CommonUtils.startNewActivity(activity, Events.class);
                        break;
                    case 7:
                        CommonUtils.startNewActivity(activity, StockList.class);
                        break;
                }
                break;
            }
            case 1: {
                switch (optionPos) {
                    case 0:
                        // Returns and Complaints share one screen and are told apart by isReturn.
                        openComplaintsActivity(activity, true);
                        break;
                    case 1:
                        openComplaintsActivity(activity, false);
                        break;
                    case 2:
                        CommonUtils.showFeedbackDialog(activity);
                        break;
                    case 3:
                        openTermsActivity(activity, 0);
                        break;
                    case 4:
                        openTermsActivity(activity, 1);
                        break;
                    case 5:
                        openTermsActivity(activity, 2);
                        break;
                }
                break;
            }
        }
    }

    private void startHistoryPage(boolean isOrder) {
        Intent intent = new Intent(activity, OrderHistory.class);
        intent.putExtra("isOrder", isOrder);
        // Uses the same request code 2 as the complaints and policy screens, so the hosting
        // activity receives one result code for all of them.
        activity.startActivityForResult(intent, 2);
    }
}
