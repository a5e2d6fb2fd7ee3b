/*
 * Static helpers shared by the app's screens: moving between activities, small dialogs, input
 * checks, turning bitmaps and URLs into bytes, list height sizing, search view styling, and
 * mapping push notification types to the screen to open. The methods keep no state of their own;
 * each works on the activity, context or view passed in. Login state is read through a UserService
 * created anew on each call. Both dialogs dismiss themselves before running the chosen action.
 */
package AppUtil;

import Model.UserModel;

import Service.UserService;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatix.vaangam.Complaint;
import com.bellatix.vaangam.Events;
import com.bellatix.vaangam.Login;
import com.bellatix.vaangam.MyAccount;
import com.bellatix.vaangam.OrderHistory;
import com.bellatix.vaangam.PrivacyPolicy;
import com.bellatix.vaangam.ProductView;
import com.bellatix.vaangam.Products;
import com.bellatix.vaangam.R;
import com.bellatix.vaangam.Splash;
import com.bellatix.vaangam.Wallet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

public class CommonUtils {

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an instance of the target already in the task and removes
     * the activities above it. The current activity is then finished, so Back does not return to
     * it.
     */
    public static void gotoActivityWithoutStack(Activity oldActivity, Class newClass) {
        Intent intent = new Intent(oldActivity,newClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
        oldActivity.startActivity(intent);
        oldActivity.finish();
    }

    /**
     * NEW_TASK with CLEAR_TASK empties the whole task before the target starts, so the target
     * becomes the only activity in it.
     */
    public static void gotoActivityWithoutHistory(Activity oldActivity, Class newClass) {
        Intent intent = new Intent(oldActivity,newClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        oldActivity.startActivity(intent);
        oldActivity.finish();
    }

    /**
     * Results come back to the caller's onActivityResult with request code 2, so callers must
     * check for that code.
     */
    public static void startNewActivity(Activity activity, Class newClass) {
        Intent intent = new Intent(activity,newClass);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * requestWindowFeature must run before the activity sets its content view, so this belongs
     * early in onCreate.
     */
    public static void setActivityFullScreen(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Null and empty messages are skipped, so callers can pass a server message without checking
     * it first.
     */
    public static void showToast(Context context,String msg) {
        if(msg != null && msg.length()>0)
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Finished tasks are gathered first and removed afterwards, because removing from the list
     * while the for-each loop walks it would throw ConcurrentModificationException.
     */
    public static void removeFinishedTasks(ArrayList<AsyncTask> tasks) {
        ArrayList<AsyncTask> finishedTasks = new ArrayList<>();

        for (AsyncTask task : tasks) {
            if(task.getStatus()== AsyncTask.Status.FINISHED)
                finishedTasks.add(task);
        }
        tasks.removeAll(finishedTasks);
    }

    /**
     * Only tasks in the RUNNING state are cancelled, with interruption; pending tasks are not
     * cancelled, yet the list is emptied either way.
     */
    public static void cancelAllTasks(ArrayList<AsyncTask> tasks) {

        for (AsyncTask task : tasks) {
            if(task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
        }
        tasks.clear();
    }

    public static void cancelTask(AsyncTask task) {
            if(task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
    }

    /**
     * Yes closes the dialog and opens the app's store page; No only closes it.
     */
    public static void showFeedbackDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.feedback_dialog);

        TextView yesTV = (TextView) dialog.findViewById(R.id.yesTV);
        TextView noTV = (TextView) dialog.findViewById(R.id.noTV);

        yesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openAppInPlayStore(activity);
            }
        });

        noTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The market scheme opens the store app. When no app handles it, ActivityNotFoundException is
     * caught and the same package id is opened as a web page instead.
     */
    public static void openAppInPlayStore(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /**
     * btnText labels the confirm button and messageString fills the body. Confirm dismisses the
     * dialog before calling onConfirm, while the other button only dismisses, so ACI is not called
     * on cancel.
     */
    public static void showConfirmationDialog(Context context,final ActionConfirmationInterface ACI,String btnText,String messageString) {
        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.close_confirm_dialog);

        TextView logoutTV = (TextView) alertDialog.findViewById(R.id.logout);
        TextView notNowTV = (TextView) alertDialog.findViewById(R.id.notNow);
        TextView message = (TextView) alertDialog.findViewById(R.id.message);

        logoutTV.setText(btnText);
        message.setText(messageString);

        logoutTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                ACI.onConfirm();
            }
        });


        notNowTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Every field is checked, with no early exit, so each empty field gets its error mark in one
     * pass. The result is true only when none is empty, and an empty array gives true.
     */
    public static boolean verifyTextInAllETs(EditText[] allETs) {
        Boolean result = true;
        for (EditText et : allETs) {
            if (!verifyTextInET(et))
                result = false;
        }
        return result;
    }

    /**
     * Filled fields get their error cleared, so an error set by a previous check disappears once
     * the user has typed something.
     */
    public static boolean verifyTextInET(EditText et) {
        Boolean result = true;

        if(et.getText().toString().length()<=0) {
            result = false;
            et.setError("This field is required");
        } else
            et.setError(null);
        return result;
    }

    /**
     * The drawable must be a BitmapDrawable or the cast throws. The bitmap is encoded as JPEG at
     * quality 100.
     */
    public static byte[] getByteArrayFromDrawable(Context context,int DrawableID) {

        Bitmap icon = ((BitmapDrawable)context.getResources().getDrawable(DrawableID)).getBitmap();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    public static boolean isUserLoggedIn(Context context) {
        return (new UserService(context).isUserLoggedIn());
    }

    public static UserModel getLoggedInUser(Context context) {
        return (new UserService(context).getCurrentUser());
    }

    public static void openMyAccountOrLogin(Activity activity) {
        CommonUtils.startNewActivity(activity, isUserLoggedIn(activity) ? MyAccount.class : Login.class);
    }

    /**
     * Adds up the measured height of every adapter row, plus dividers and 20 pixels, and returns
     * the list's own layout params with that height without applying them. Example: three rows of
     * 100 px and a 2 px divider give 300 + 2*2 + 20 = 324. With zero rows the divider term is
     * negative, giving 20 minus one divider height. A null adapter returns null.
     */
    public static ViewGroup.LayoutParams getListViewHeight(ListView myListView) {

        ListAdapter listAdapter = myListView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return null;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(myListView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        int limitCount = listAdapter.getCount();
        for (int i = 0; i < limitCount; i++) {
            listItem = listAdapter.getView(i, listItem, myListView);
            // Only the view built for the first row gets layout params of the wanted width and
            // wrap-content height; later rows are passed that view back as convertView.
            if (i == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        int totalDividersHeight = myListView.getDividerHeight() *
                (limitCount - 1);
        params.height = totalHeight + totalDividersHeight+20;
        return params;
    }

    /**
     * Maps a notification type to the screen it opens, and types with no case, such as 2, 4 and
     * 10, open Splash. itemId arrives as a float and is cast to int, dropping any fraction, so
     * 42.0 becomes 42. Types 6, 11 and 12 build the same order history intent, and 3 and 13 the
     * same wallet intent. Types 7, 8, 9 and 14 carry no notification extra.
     */
    public static Intent onReceivePushNotification(Context context, int notificationType, float itemId, String itemName) {
        Intent notifyIntent = new Intent(context,Splash.class);

        switch (notificationType) {
            case 0 : {
                notifyIntent = new Intent(context, ProductView.class);
                notifyIntent.putExtra("product",(int)itemId);
                notifyIntent.putExtra("notification",true);
                break;
            }

            case 1 : {
                notifyIntent = new Intent(context, Products.class);
                notifyIntent.putExtra("cid",(int)itemId);
                notifyIntent.putExtra("notification",true);
                break;
            }

            case 3 : {
                notifyIntent = new Intent(context,Wallet.class);
                notifyIntent.putExtra("notification",true);
                break;
            }

            // Type 5 passes itemName as a brand filter instead of a numeric id.
            case 5 : {
                notifyIntent = new Intent(context, Products.class);
                notifyIntent.putExtra("brand",itemName);
                notifyIntent.putExtra("notification",true);
                break;
            }

            case 6 : {
                notifyIntent = new Intent(context, OrderHistory.class);
                notifyIntent.putExtra("isOrder",true);
                notifyIntent.putExtra("notification",true);
                break;
            }

            case 7 : {
                notifyIntent = new Intent(context, Complaint.class);
                notifyIntent.putExtra("isReturn",true);
                break;
            }

            case 8 : {
                notifyIntent = new Intent(context, Complaint.class);
                notifyIntent.putExtra("isReturn",false);
                break;
            }

            case 9 : {
                notifyIntent = new Intent(context,Events.class);
                break;
            }

            case 11 : {
                notifyIntent = new Intent(context, OrderHistory.class);
                notifyIntent.putExtra("isOrder",true);
                notifyIntent.putExtra("notification",true);
                break;
            }

            case 12 : {
                notifyIntent = new Intent(context,OrderHistory.class);
                notifyIntent.putExtra("isOrder",true);
                notifyIntent.putExtra("notification",true);
                break;
            }

            case 13 : {
                notifyIntent = new Intent(context,Wallet.class);
                notifyIntent.putExtra("notification",true);
                break;
            }

            case 14 : {
                notifyIntent = new Intent(context,Splash.class);
                break;
            }
        }

        return notifyIntent;
    }

    /**
     * PNG is lossless, so the quality of 100 is ignored. A null bitmap throws NullPointerException
     * inside the try, and the method then returns null.
     */
    public static byte[] getByteArrayFromBitmap(Bitmap bmp) {
        byte[] byteArray = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byteArray = stream.toByteArray();
        } catch (NullPointerException e) {}

        return byteArray;
    }

    /**
     * Framework views inside the SearchView are found by name. The search and magnifier icons get
     * the app drawable, the text field gets the hint resource, and the plate behind the text gets
     * a transparent background.
     */
    public static void setSearchViewBackground(Activity activity,SearchView searchView,int searchHint) {
        CommonUtils.setSearchViewResImage(activity,searchView,"android:id/search_button", R.drawable.search);
        CommonUtils.setSearchViewResImage(activity,searchView,"android:id/search_mag_icon", R.drawable.search);
        CommonUtils.setSearchViewETHint(activity,searchView,"android:id/search_src_text", searchHint);
        CommonUtils.setSearchViewBorder(activity,searchView,"android:id/search_plate", R.color.transparent);
    }

    public static void setSearchViewResImage(Activity activity, SearchView searchView, String searchButtonIDStr, int searchButtonResID) {
        // The name already includes package and type, so the other two lookup arguments can be
        // null.
        int searchButtonID = activity.getResources().getIdentifier(searchButtonIDStr, null, null);
        ImageView photo = (ImageView) searchView.findViewById(searchButtonID);
        photo.setImageResource(searchButtonResID);
    }

    public static void setSearchViewETHint(Activity activity,SearchView searchView,String searchTextETIDStr,int hint) {
        int searchTextETID  = activity.getResources().getIdentifier(searchTextETIDStr, null, null);

        EditText searchText  = ((EditText) searchView.findViewById(searchTextETID));
        searchText.setHint(hint);
    }

    public static void setSearchViewBorder(Activity activity,SearchView searchView,String searchPlateIDStr,int resBackground) {
        int searchPlateID  = activity.getResources().getIdentifier(searchPlateIDStr, null, null);
        View searchPlate = searchView.findViewById(searchPlateID);
        searchPlate.setBackgroundResource(resBackground);
    }

    /**
     * Measures rows the same way as getListViewHeight, but adds 50 pixels instead of 20 and
     * applies the height to the list itself; with a null adapter it does nothing. Example: three
     * rows of 100 px and a 2 px divider give 354.
     */
    public static void setListViewHeightBasedOnChildren(ListView myListView) {
        ListAdapter listAdapter = myListView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(myListView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            listItem = listAdapter.getView(i, listItem, myListView);
            if (i == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        int totalDividersHeight = myListView.getDividerHeight() *
                (listAdapter.getCount() - 1);
        params.height = totalHeight + totalDividersHeight+50;
        myListView.setLayoutParams(params);
    }

    /**
     * Keeps two decimals by truncating toward zero. The 0.0001 added first lifts values that sit
     * just below a cent in binary: 0.29 * 100 is 28.999..., which alone would truncate to 28, but
     * 0.2901 * 100 gives 29 and so 0.29. Example: 2.345 becomes 234.51, is cast to 234 and returns
     * 2.34.
     */
    public static double getTwoDecimalPtFloat(double floatValue) {
        int temp=(int)((floatValue+0.0001)*100.0);
        return ((double)temp)/100.0;
    }

    public static void openPrivacyPolicy(Activity activity) {
        openPolicyPage(activity,true);
    }

    public static void openTermsNConditions(Activity activity) {
        openPolicyPage(activity,false);
    }

    /**
     * Both policy pages open the same activity; only the isPrivacy extra differs, true from
     * openPrivacyPolicy and false from openTermsNConditions.
     */
    private static void openPolicyPage(Activity activity,boolean isPrivacy) {
        Intent intent = new Intent(activity, PrivacyPolicy.class);
        intent.putExtra("isPrivacy",isPrivacy);
        activity.startActivity(intent);
    }

    /**
     * getCurrentFocus returns null when no view has focus; the resulting exception is caught and
     * printed, so the call then only logs.
     */
    public static void hideKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Hide:
        try {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole response into memory, and try-with-resources closes the stream even on
     * failure. Any exception, such as a bad URL or a network error, is swallowed and null is
     * returned, so callers must handle null. On Android's main thread the network call throws
     * NetworkOnMainThreadException, which also ends in null.
     */
    public static byte[] getBlobFromUrl(String imageURL) {
        Log.e("load img :", imageURL);
        byte[] imgBlob=null;
        try {
            try (InputStream in = new URL(imageURL).openStream()) {
                imgBlob = IOUtils.toByteArray(in);
            }
        } catch (Exception e) {
        }
         return imgBlob;
    }

}
