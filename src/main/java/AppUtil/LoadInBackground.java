/*
 * Runs the app's server requests off the main thread as Android AsyncTask subclasses and hands the
 * results to screen callbacks. The public methods create inner tasks and start them. A typical
 * task shows a progress indicator in onPreExecute, calls one InternetService method in
 * doInBackground, then in onPostExecute passes the result code to showTimeoutDialog and notifies
 * the listener. Every task reads the enclosing activity field at run time, both to build
 * InternetService and to open the ConnectionError screen. Image tasks instead fetch bytes through
 * CommonUtils, hand them to LoadImageInterface on the worker thread, and ask for a redraw on the
 * main thread.
 */
package AppUtil;

import Model.BrandModel;
import Model.CartModel;
import Model.CategoryModel;
import Model.EventModel;
import Model.OfferModel;
import Model.OrderDetailModel;
import Model.PaymentModel;
import Model.ProductModel;
import Model.StockModel;
import Model.WalletHistoryModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.bellatix.vaangam.ConnectionError;
import com.bellatix.vaangam.StockList;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoadInBackground {
    /**
     * Read by every task when it runs to construct InternetService, and by both showTimeoutDialog
     * overloads to start ConnectionError. Only the Activity constructor sets it.
     */
    Activity activity;
    Context context;

    /**
     * Tasks and showTimeoutDialog dereference activity, so an instance that starts tasks needs
     * this constructor; with the Context one activity stays null and opening the error screen
     * throws NullPointerException.
     */
    public LoadInBackground(Activity activity)
    {
        this.activity = activity;
    }
    public LoadInBackground(Context context) {
        this.context = context;
    }
    /**
     * The task is not returned, so the caller cannot cancel it; the outcome arrives only through
     * pri.onPostFinished after the progress bar has been shown and hidden.
     */
    public void loginUser(String username,String password,PostRequestInterface pri,String fcmId)
    {
        new Login(username,password,pri,fcmId).execute();
    }

    public void logoutUser(PostRequestInterface pri)
    {
        new Logout(pri).execute();
    }

    /**
     * Request code 0 makes LoadData call loadMainCategory. The listener hears back only when no
     * connection-error screen was opened.
     */
    public void startLoadingCategories(GetReqstInterface GRI)
    {
        new LoadData(GRI,0).execute();
    }

    /**
     * Request code 2 selects loadSubBrands in LoadData.
     */
    public AsyncTask loadSubBrands(GetReqstInterface GRI)
    {
        return new LoadData(GRI,2).execute();
    }

    /**
     * The only caller that sets isKeeri, the last constructor argument, and every other selector
     * is false, so doInBackground falls through to the isKeeri branch. Start 0 and count 20 are
     * stored but loadLatestKeeriProds takes no arguments.
     */
    public AsyncTask loadLatestKeeriProds(LoadProductsInterface LPI)
    {
        AsyncTask task = new LoadProduct(LPI,false,null,0,false,0,20,false,0,false,null,true);
        // On Honeycomb and later, plain execute queues tasks on one shared serial executor; the
        // thread pool lets this load run alongside tasks already queued there. Older releases fall
        // back to execute.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,(Void[])null);
        else
            task.execute((Void)null);

        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so cancelling this task
        // leaves the listener's progress bar visible because nothing here hides it.
        return task;
    }

    /**
     * Returns the running task. categId is both used for the category and latest requests and
     * handed back with the array in setNewArrayForAdapter, so the listener receives it even for
     * search, offer or brand loads.
     */
    public AsyncTask loadProducts(LoadProductsInterface LPI, int categId, boolean isSearch, String query, boolean isLatest, int start, int count,boolean isOffer,int offerId,boolean isBrand,String brand)
    {
        AsyncTask task = new LoadProduct(LPI,isSearch,query,categId,isLatest,start,count,isOffer,offerId,isBrand,brand,false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,(Void[])null);
        else
            task.execute((Void)null);
        return task;
    }

    /**
     * The listener gets prodId back in onPostFinished, not the service's result code; see
     * LoadProductDetails.
     */
    public AsyncTask loadProductDetails(PostRequestInterface PRI,int prodId)
    {
        return new LoadProductDetails(PRI,prodId).execute();
    }

    public AsyncTask loadProductSizeDetails(PostRequestInterface PRI,int prodId)
    {
        return new LoadProductSizeDetails(PRI,prodId).execute();
    }

    /**
     * Arguments are forwarded unchanged and in the same order to InternetService.addComplaint;
     * nothing is checked here.
     */
    public AsyncTask addComplaint(PostRequestInterface PRI,String artNum,String dateOfPurch,int quantity,String color,String remarks,boolean isReturn,String size,String batchNum,String mfgDate)
    {
        return new AddComplaint(PRI,artNum,dateOfPurch,quantity,color,remarks,isReturn,size,batchNum,mfgDate).execute();
    }

    /**
     * Result starts at FAILURE, which showTimeoutDialog does not treat as an error, and is replaced
     * by the service's code.
     */
    private class Login extends AsyncTask<String,String,String>
    {
        /**
         * Kept on the task object until it is collected, since doInBackground reads them on the
         * worker thread after the constructor returns.
         */
        String username,password,fcmId;
        int result = InternetService.FAILURE;
        PostRequestInterface pri;
        public Login(String username,String password,PostRequestInterface pri,String fcmId)
        {
            this.pri = pri;
            this.username = username;
            this.password = password;
            this.fcmId = fcmId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground starts, so the bar is visible for the
            // whole request.
            pri.setProgressBarVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread. AsyncTask runs onPostExecute on the main thread only after
            // this returns, so result is set before it is read there.
            result = new InternetService(activity).loginEmployee(username,password,fcmId);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The error screen is opened first, yet the listener is still called, so
            // onPostFinished also receives CONN_ERROR_CODE and NO_NTW_CODE and must cope with them
            // while that screen is starting.
            showTimeoutDialog(result);
            pri.onPostFinished(result);
            pri.setProgressBarVisibility(false);
        }
    }

    private class Logout extends AsyncTask<String,String,String>
    {
        int result = InternetService.FAILURE;
        PostRequestInterface pri;
        public Logout(PostRequestInterface pri)
        {
            this.pri = pri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pri.setProgressBarVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // Same flow as Login: the code from logoutEmployee goes to showTimeoutDialog, then to
            // the listener.
            result = new InternetService(activity).logoutEmployee();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            showTimeoutDialog(result);
            pri.onPostFinished(result);
            pri.setProgressBarVisibility(false);
        }
    }

    public class LoadProduct extends AsyncTask<String,String,String>{
        /**
         * Boxed Booleans: the if tests in doInBackground unbox them, so a null passed to the
         * constructor would throw NullPointerException there. The public starters pass primitives,
         * which autobox.
         */
        Boolean isSearch=false,isLatest=false;
        /**
         * Stays null until doInBackground. A null here is what marks a failed load for
         * onPostExecute.
         */
        ArrayList<ProductModel>array = null;
        LoadProductsInterface LPI;
        String query;
        int categId;
        int start,count;
        Boolean isOffer,isBrand,isKeeri;
        int offerId;
        String brand;

        public LoadProduct(LoadProductsInterface LPI,Boolean isSearch,String query,int categId,Boolean isLatest,int start,int count,boolean isOffer,int offerId,boolean isBrand,String brand,boolean isKeeri)
        {
            this.LPI = LPI;
            this.isSearch = isSearch;
            this.query = query;
            this.categId = categId;
            this.isLatest = isLatest;
            this.start = start;
            this.count = count;
            this.isOffer = isOffer;
            this.offerId = offerId;
            this.isBrand = isBrand;
            this.brand = brand;
            this.isKeeri = isKeeri;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LPI.setProgressbarVisible();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first true flag in this chain picks the request. For example, isLatest and
            // isOffer both true loads latest products for categId and offerId is ignored; with
            // every flag false, loadAllProducts(categId,start,count) runs.
            if(isSearch)
                array = new InternetService(activity).loadSearchProducts(query,start,count);
            else if(isLatest)
                array = new InternetService(activity).loadLatetsProducts(categId,start,count);
            else if(isOffer)
                array = new InternetService(activity).loadOfferProducts(offerId,start,count);
            else if(isBrand)
                array = new InternetService(activity).loadBrandProducts(brand,start,count);
            else if(isKeeri)
                array = new InternetService(activity).loadLatestKeeriProds();
            else
                array = new InternetService(activity).loadAllProducts(categId,start,count);

            // An empty list still counts as success; only null makes onPostExecute open the
            // connection-error screen.
            return array==null?null:"done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // CONN_ERROR_CODE forces the connection-error screen. The adapter is still handed the
            // null array and categId afterwards, so the listener must accept null.
            if(s==null)
                showTimeoutDialog(InternetService.CONN_ERROR_CODE);
            // The bar is hidden before the array is delivered, on success and on failure alike.
            LPI.setProgressbarInVisible();
            LPI.setNewArrayForAdapter(categId,array);
        }
    }

    public class AddComplaint extends AsyncTask<String,String,String>
    {
        PostRequestInterface PRI;
        String artNum,dateOfPurch;
        int quantity;
        String color,remarks;
        int result = InternetService.FAILURE;
        boolean isReturn;
        String size,batchNum,mfgDate;

        public AddComplaint(PostRequestInterface PRI,String artNum,String dateOfPurch,int quantity,String color,String remarks,boolean isReturn,String size,String batchNum,String mfgDate)
        {
            this.PRI = PRI;
            this.artNum = artNum;
            this.dateOfPurch = dateOfPurch;
            this.quantity = quantity;
            this.color = color;
            this.remarks = remarks;
            this.isReturn = isReturn;
            this.size=size;
            this.batchNum = batchNum;
            this.mfgDate = mfgDate;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PRI.setProgressBarVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
            result =  new InternetService(activity).addComplaint(artNum,dateOfPurch,quantity,color,remarks,isReturn,size,batchNum,mfgDate);
            // Always returns "done"; success or failure travels in result, which onPostExecute
            // inspects.
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Opens the error screen for a connection code, then reports the same code to the
            // listener.
            showTimeoutDialog(result);
            PRI.onPostFinished(result);
            PRI.setProgressBarVisibility(false);
        }
    }

    public class LoadProductSizeDetails extends AsyncTask<String,String,String>
    {
        PostRequestInterface PRI;
        int prodId;
        int result = InternetService.FAILURE;

        public LoadProductSizeDetails(PostRequestInterface PRI,int prodId)
        {
            this.PRI = PRI;
            this.prodId = prodId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PRI.setProgressBarVisibility(true);
        }
        @Override
        protected String doInBackground(String... params) {
            // Same pattern as AddComplaint: the service's code alone decides the error screen and
            // is passed on.
            result = new InternetService(activity).loadProductSizeDetails(prodId);
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            showTimeoutDialog(result);
            PRI.onPostFinished(result);
            PRI.setProgressBarVisibility(false);
        }
    }

    public class LoadProductDetails extends AsyncTask<String,String,String>
    {
        PostRequestInterface PRI;
        int prodId;
        /**
         * Starts at 0 rather than FAILURE, but doInBackground overwrites it before onPostExecute
         * reads it.
         */
        int resCode;

        public LoadProductDetails(PostRequestInterface PRI,int prodId)
        {
            this.PRI = PRI;
            this.prodId = prodId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PRI.setProgressBarVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
            resCode = new InternetService(activity).loadProductDetails(prodId);
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            showTimeoutDialog(resCode);
            // Passes prodId, not resCode, so the listener learns which product finished but not
            // whether it loaded; a connection failure shows only as the error screen.
            PRI.onPostFinished(prodId);
            PRI.setProgressBarVisibility(false);
        }
    }

    public AsyncTask loadSingleProduct(LoadProductsInterface LPI,String artNum)
    {
        return new LoadSingleProduct(LPI,artNum).execute();
    }

    public AsyncTask sendOrder(OrderInterface OI,JSONObject order,int orderNum)
    {
        // orderNum is not sent to the server; it comes back unchanged in onOrderComplete so each
        // result can be matched to its order.
        return new SendOrder(OI,order,orderNum).execute();
    }

    public AsyncTask sendOrderDetails(PostRequestInterface pri,JSONObject order)
    {
        return new SendOrderDetails(pri,order).execute();
    }

    public AsyncTask saveAddress(PostRequestInterface pri,String address)
    {
        return new EditAddress(pri,address).execute();
    }

    public AsyncTask loadWalletHistory(WalletHistoryInterface whi)
    {
        // Results arrive as a list through OnResultReceived, with no error screen.
        return new LoadWalletHistory(whi).execute();
    }

    public AsyncTask loadWalletMoney(PostRequestInterface PRI)
    {
        // The isWallet flag is true here and false in loadRefundMoney; that flag is the only
        // difference between the two.
        return new LoadMoney(PRI,true).execute();
    }

    public AsyncTask loadRefundMoney(PostRequestInterface PRI)
    {
        return new LoadMoney(PRI,false).execute();
    }

    public AsyncTask loadProduct(LoadProductsInterface LPI, int id)
    {
        return new LoadProductFromServer(LPI,id).execute();
    }

    /**
     * Only the first non-null model among product, cartModel, order and category receives the
     * image and the reload; passing both product and cartModel updates the product only.
     */
    public AsyncTask loadImageForUrl(LoadImageInterface imageInterface, String url, ProductModel productModel, CartModel cartModel, OrderDetailModel order, CategoryModel category)
    {
        return new LoadImage(imageInterface,productModel,cartModel,order,category).execute(url);
    }

    public AsyncTask loadImageForUrl(LoadImageInterface imageInterface, String url, BrandModel brandModel)
    {
       // The brand-only constructor leaves the other model fields null, so both callbacks reach
       // the brandModel branch.
       return new LoadImage(imageInterface,brandModel).execute(url);
    }

    public AsyncTask loadImageForUrl(LoadImageInterface imageInterface, String url, EventModel eventModel)
    {
        return new LoadImage(imageInterface,eventModel).execute(url);
    }

    public AsyncTask loadBanners(GetReqstInterface gri)
    {
        return new LoadBanners(gri).execute();
    }

    public AsyncTask loadLatestProductImages(GetReqstInterface gri)
    {
        return new LoadLatestProds(gri).execute();
    }

    /**
     * Each URL gets its own task on the default executor; the returned list holds only the tasks
     * actually started.
     */
    public ArrayList<AsyncTask> startLoadingImagesForUrlArray(LoadImageInterface imageInterface,ArrayList<String> imageUrlArray)
    {
        ArrayList<AsyncTask> tasks = new ArrayList<>();
        // Size is read once, so the list must not change length while the loop runs.
        int count = imageUrlArray.size();
        String url;
        for(int i = 0;i<count;i++) {
            url = imageUrlArray.get(i);
            // Null entries start no task. For ["a", null, "c"], two tasks are returned, for
            // positions 0 and 2, so an index in the returned list does not match the item
            // position.
            if(url!=null)
                tasks.add(new LoadImageForPosition(imageInterface,i).execute(url,"null"));
        }

        return tasks;
    }

    public AsyncTask loadImageForPosition(LoadImageInterface imageInterface,String url,int position)
    {
        // The second argument "null" is a literal string that doInBackground never reads.
        return new LoadImageForPosition(imageInterface,position).execute(url,"null");
    }

    public AsyncTask loadOrders(PostRequestInterface PRI,boolean isOrder)
    {
        return new LoadOrders(PRI,isOrder).execute();
    }

    public AsyncTask loadOrderDetails(PostRequestInterface PRI,int orderId,boolean isOrder)
    {
        return new LoadOrderDetails(PRI,orderId,isOrder).execute();
    }

    /**
     * Request code 1 selects loadBrands in LoadData.
     */
    public AsyncTask loadBrands(GetReqstInterface GRI)
    {
        return new LoadData(GRI,1).execute();
    }

    public AsyncTask sendPaymentId(PostRequestInterface PRI,PaymentModel paymentModel)
    {
        return new SendPaymentID(PRI,paymentModel).execute();
    }

    public AsyncTask loadComplaints(PostRequestInterface PRI,boolean isReturn)
    {
        return new LoadComplaints(PRI,isReturn).execute();
    }

    public AsyncTask loadEvents(PostRequestInterface PRI)
    {
        return new LoadEvents(PRI).execute();
    }

    public AsyncTask loadStock(StockList.StockInterface SI)
    {
        // The listener type is nested in StockList; results come back through onStockReceive.
        return new LoadStock(SI).execute();
    }

    public void changePassword(PostRequestInterface PRI,String oldPsw,String newPsw)
    {
        // Not returned, so the caller cannot cancel it; see ChangePassword for how its result is
        // reported.
        new ChangePassword(PRI,oldPsw,newPsw).execute();
    }

    public AsyncTask loadSearchSuggestions(SearchSuggestionsInterface SSI,String query)
    {
        return new LoadSearchSuggestions(SSI,query).execute();
    }

    public AsyncTask loadOffer(OfferInterface OI)
    {
        return new LoadOffer(OI).execute();
    }

    public class LoadStock extends AsyncTask<String,String,String>
    {
        StockList.StockInterface SI;
        ArrayList<StockModel>result;

        public LoadStock(StockList.StockInterface SI)
        {
            this.SI = SI;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SI.setProgressbarVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // No check on the returned list; it is handed to onStockReceive as it is, and no error
            // screen is ever opened.
            result = new InternetService(activity).loadStock();
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            SI.onStockReceive(result);
            SI.setProgressbarVisibility(false);
        }
    }

    public class LoadOffer extends AsyncTask<String,String,String>
    {
        OfferModel result;
        OfferInterface OI;

        public LoadOffer(OfferInterface OI)
        {
            this.OI = OI;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OI.setProgressbarVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // Whatever loadOffer returned is passed to onResult unchecked.
            result = new InternetService(activity).loadOffer();
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            OI.onResult(result);
            OI.setProgressbarVisibility(false);
        }
    }

    public class LoadSearchSuggestions extends AsyncTask<String,String,String>
    {
        String query;
        SearchSuggestionsInterface SSI;
        ArrayList<ProductModel>result;

        public LoadSearchSuggestions(SearchSuggestionsInterface SSI,String query)
        {
            this.SSI = SSI;
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SSI.setProgressBarVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // Each call makes a fresh request for its own query string; earlier tasks are not
            // cancelled here.
            result = new InternetService(activity).loadSuggestions(query);
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Plain execute uses the serial executor on Honeycomb and later, so suggestions for
            // successive queries are delivered in the order the tasks were started.
            SSI.onResult(result);
            SSI.setProgressBarVisibility(false);
        }
    }

    private class ChangePassword extends AsyncTask<String,String,String>
    {
        PostRequestInterface pri;
        String oldPassword, newPassword;
        int resCode = InternetService.FAILURE;
        public ChangePassword(PostRequestInterface pri,String oldPassword,String newPassword)
        {
            this.pri = pri;
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pri.setProgressBarVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the worker thread; resCode stays FAILURE only if changePsw throws.
            resCode = new InternetService(activity).changePsw(oldPassword,newPassword);
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Unlike Login, no error screen is opened and the bar is hidden before the listener
            // runs, so the listener must handle CONN_ERROR_CODE and NO_NTW_CODE itself.
            pri.setProgressBarVisibility(false);
            pri.onPostFinished(resCode);
        }
    }

    public class LoadEvents extends AsyncTask<String,String,String>
    {
        PostRequestInterface pri;
        int result = InternetService.FAILURE;
        public LoadEvents(PostRequestInterface pri)
        {
            this.pri = pri;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pri.setProgressBarVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // The loaded events are not carried by this task; only the code returned by loadEvents
            // is reported.
            result = new InternetService(activity).loadEvents();
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            showTimeoutDialog(result);
            pri.onPostFinished(result);
            pri.setProgressBarVisibility(false);
        }
    }

    public class LoadComplaints extends AsyncTask<String,String,String>
    {
        boolean isReturn;
        PostRequestInterface pri;
        int result = InternetService.FAILURE;
        public LoadComplaints(PostRequestInterface pri,boolean isReturn)
        {
            this.pri = pri;
            this.isReturn = isReturn;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pri.setProgressBarVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // isReturn is forwarded unchanged to loadComplaints; only the code comes back.
            result = new InternetService(activity).loadComplaints(isReturn);
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            showTimeoutDialog(result);
            pri.onPostFinished(result);
            pri.setProgressBarVisibility(false);
        }
    }

    public class SendPaymentID extends AsyncTask<String,String,String>
    {
        PaymentModel paymentModel;
        PostRequestInterface pri;
        /**
         * result starts at CONN_ERROR_CODE, not FAILURE as in most tasks. It is overwritten by
         * sendPayId before onPostExecute, so the default matters only if that call is changed.
         */
        int result = InternetService.CONN_ERROR_CODE;

        public SendPaymentID(PostRequestInterface pri,PaymentModel paymentModel)
        {
            this.pri = pri;
            this.paymentModel = paymentModel;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pri.setProgressBarVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // The payment model goes to sendPayId together with a fixed false argument.
            result = new InternetService(activity).sendPayId(paymentModel,false);
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            showTimeoutDialog(result);
            pri.onPostFinished(result);
            pri.setProgressBarVisibility(false);
        }
    }

    public class LoadOrderDetails extends AsyncTask<String,String,String>
    {
        PostRequestInterface pri;
        int orderId;
        int result = InternetService.FAILURE;
        boolean isOrder;

        public LoadOrderDetails(PostRequestInterface pri,int orderId,boolean isOrder)
        {
            this.pri = pri;
            this.orderId = orderId;
            this.isOrder = isOrder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pri.setProgressBarVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // orderId and isOrder are forwarded unchanged; only the result code comes back.
            result = new InternetService(activity).loadOrderDetails(orderId,isOrder);
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            showTimeoutDialog(result);
            pri.onPostFinished(result);
            pri.setProgressBarVisibility(false);
        }
    }

    public class LoadOrders extends AsyncTask<String,String,String>
    {
        boolean isOrder;
        PostRequestInterface pri;
        int result = InternetService.FAILURE;

        public LoadOrders(PostRequestInterface pri,boolean isOrder)
        {
            this.pri = pri;
            this.isOrder = isOrder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pri.setProgressBarVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // Same flow as LoadOrderDetails, without an order id.
            result = new InternetService(activity).loadOrders(isOrder);
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            showTimeoutDialog(result);
            pri.onPostFinished(result);
            pri.setProgressBarVisibility(false);
        }
    }

    public class LoadLatestProds extends AsyncTask<String,String,String>
    {
        GetReqstInterface GRI;
        int resCode = InternetService.FAILURE;

        public LoadLatestProds(GetReqstInterface GRI)
        {
            this.GRI = GRI;
        }

        @Override
        protected void onPreExecute() {
            // No progress bar is shown for this load.
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            resCode = new InternetService(activity).loadLatestProdImages();
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            showTimeoutDialog(resCode);
            // The listener is called even after the error screen opens, unlike LoadData, which
            // withholds its callback in that case.
            GRI.OnResultReceive(resCode);
        }
    }

    public class LoadImageForPosition extends AsyncTask<String,String,String>
    {
        LoadImageInterface imageInterface;
        int position;
        String url;

        public LoadImageForPosition(LoadImageInterface imageInterface,int pos)
        {
            this.imageInterface = imageInterface;
            // The item index is kept so the same value can be used for storing the bytes and for
            // the later redraw.
            position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // Any exception from the download or from the listener is caught and printed, so the
            // task always reaches onPostExecute.
            try {
                url = params[0];
                if(url!=null){
                    Log.e("image url load -- ", InternetService.IMAGE_SERVICE_URL + url);
                    // The image path is appended to IMAGE_SERVICE_URL, so callers pass a path
                    // relative to that base.
                    byte[] bArray =CommonUtils.getBlobFromUrl(InternetService.IMAGE_SERVICE_URL + url);
                    // setImageForItem is called here on the worker thread, so it must not touch
                    // views; the redraw happens in reloadList on the main thread.
                    if(bArray!=null)
                                    imageInterface.setImageForItem(position, bArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs whether or not an image was stored, so the row at position is redrawn even
            // after a failed download.
            imageInterface.reloadList(position);
        }
    }

    public class LoadBanners extends AsyncTask<String,String,String>
    {
        int resCode = InternetService.FAILURE;
        GetReqstInterface GRI;

        public LoadBanners(GetReqstInterface GRI)
        {
            this.GRI = GRI;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            resCode = new InternetService(activity).loadBanners();
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // No error screen; the listener gets every code, including connection errors.
            GRI.OnResultReceive(resCode);
        }
    }

    /**
     * Which constructor was used decides which model fields are non-null, and that steers both
     * callbacks.
     */
    public class LoadImage extends AsyncTask<String,String,String>
    {
        LoadImageInterface imageInterface;
        ProductModel product;
        CartModel cartModel;
        OrderDetailModel order;
        CategoryModel category;
        String url;
        BrandModel brandModel;
        EventModel eventModel;
        int position;

        public LoadImage(LoadImageInterface imageInterface,ProductModel product,CartModel cartModel,OrderDetailModel order,CategoryModel category)
        {
            this.imageInterface = imageInterface;
            this.product = product;
            this.cartModel = cartModel;
            this.order = order;
            this.category = category;
        }

        public LoadImage(LoadImageInterface imageInterface,BrandModel brandModel)
        {
            this.imageInterface = imageInterface;
            this.brandModel = brandModel;
        }

        public LoadImage(LoadImageInterface imageInterface,EventModel eventModel)
        {
            this.imageInterface = imageInterface;
            this.eventModel = eventModel;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                url = params[0];
                Log.e("url--", url);
                // A null or empty url skips the download, and onPostExecute still calls reloadList
                // for the model.
                if(url!=null && url.length() > 0){
                    byte[] bArray =CommonUtils.getBlobFromUrl(InternetService.IMAGE_SERVICE_URL + url);
                    if(bArray!=null){
                        // Same priority order as onPostExecute, so the model that received bytes
                        // is the one reloaded.
                        if(product!=null)
                            imageInterface.setImageForItem(product,bArray);
                        else if(cartModel!=null)
                            imageInterface.setImageForItem(cartModel,bArray);
                        else if(order!=null)
                            imageInterface.setImageForItem(order,bArray);
                        else if(category!=null)
                            imageInterface.setImageForItem(category,bArray);
                        else if(eventModel!=null)
                            imageInterface.setImageForItem(eventModel,bArray);
                        else if(brandModel!=null)
                            imageInterface.setImageForItem(brandModel,bArray);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The task itself is passed with the model, so the listener can compare it with the
            // AsyncTask that loadImageForUrl returned.
            if(product!=null)
                imageInterface.reloadList(product,this);
            else if(cartModel!=null)
                imageInterface.reloadList(cartModel,this);
            else if(order!=null)
                imageInterface.reloadList(order,this);
            else if(category!=null)
                imageInterface.reloadList(category,this);
            else if(eventModel!=null)
                imageInterface.reloadList(eventModel,this);
            else if(brandModel!=null)
                imageInterface.reloadList(brandModel,this);
        }
    }

    public class LoadProductFromServer extends AsyncTask<String,String,String>{
        ArrayList<ProductModel> array = null;
        LoadProductsInterface LPI;
        int prodId;
        public LoadProductFromServer(LoadProductsInterface LPI,int id)
        {
            this.LPI = LPI;
            prodId = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LPI.setProgressbarVisible();
        }

        @Override
        protected String doInBackground(String... params) {
            array = new InternetService(activity).loadProduct(prodId);
            // As in LoadProduct, only a null array counts as failure.
            return array == null ? null : "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(s == null)
                showTimeoutDialog(InternetService.CONN_ERROR_CODE);
            LPI.setProgressbarInVisible();
            // Category id 0 is sent because this request has none; LoadSingleProduct does the
            // same.
            LPI.setNewArrayForAdapter(0, array);
        }
    }

    public class EditAddress extends AsyncTask<String,String,String>{
        String address;
        /**
         * Starts at CONN_ERROR_CODE, like SendPaymentID, and is overwritten by changeAddress
         * before onPostExecute runs.
         */
        int result = InternetService.CONN_ERROR_CODE;
        PostRequestInterface pri;
        public EditAddress(PostRequestInterface pri,String address)
        {
            this.address = address;
            this.pri = pri;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pri.setProgressBarVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the code from changeAddress is kept; the new address is not stored by this
            // class.
            result =  new InternetService(activity).changeAddress(address);
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            showTimeoutDialog(result);
            pri.onPostFinished(result);
            pri.setProgressBarVisibility(false);
        }
    }

    public class LoadMoney extends AsyncTask<String,String,String>
    {
        PostRequestInterface pri;
        boolean isWallet;

        public LoadMoney(PostRequestInterface pri,boolean isWallet)
        {
            this.pri = pri;
            this.isWallet = isWallet;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request; hidden in onPostExecute after the listener is told
            // SUCCESS.
            pri.setProgressBarVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
             new InternetService(activity).loadMoney(isWallet);
            return "done";
        }

        /**
         * The value returned by loadMoney is not read. The listener always gets SUCCESS, and no
         * connection-error screen is shown, whatever the request did.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pri.onPostFinished(InternetService.SUCCESS);
            pri.setProgressBarVisibility(false);
        }
    }

    public class LoadWalletHistory extends AsyncTask<String,String,String>
    {
        ArrayList<WalletHistoryModel> array;
        WalletHistoryInterface whi;

        public LoadWalletHistory(WalletHistoryInterface whi)
        {
            this.whi = whi;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            whi.setProgressBarVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // Stored as returned and delivered in onPostExecute without a null check or error
            // screen.
            array = new InternetService(activity).loadWalletHistory();
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            whi.OnResultReceived(array);
            whi.setProgressBarVisibility(false);
        }
    }

    public class SendOrderDetails extends AsyncTask<String,String,String>{
        JSONObject order;
        PostRequestInterface pri;
        /**
         * 0 means the request produced no usable answer. onPostExecute opens the error screen for
         * it, so sendOrderDetails must return a nonzero value on success.
         */
        int result = 0;

        public SendOrderDetails(PostRequestInterface pri,JSONObject order)
        {
            this.pri = pri;
            this.order = order;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pri.setProgressBarVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
            result =  new InternetService(activity).sendOrderDetails(order);
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // For example, a result of 0 opens ConnectionError, while any other value, including
            // InternetService.FAILURE if it is nonzero, goes straight to the listener.
            if(result == 0)
                showTimeoutDialog(InternetService.CONN_ERROR_CODE);
            // The bar is hidden before the listener runs, so a listener that starts another
            // request can show it again.
            pri.setProgressBarVisibility(false);
            pri.onPostFinished(result);
        }
    }

    public class SendOrder extends AsyncTask<String,String,String>{
        int result = 0;
        JSONObject order;
        int orderNum=0;
        OrderInterface OI;
        public SendOrder(OrderInterface OI,JSONObject order,int num)
        {
            this.OI = OI;
            this.order = order;
            this.orderNum = num;
        }
        @Override
        protected void onPreExecute() {
            // No progress bar and no error screen; the outcome reaches OI only.
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The fixed false argument is passed to sendOrder; the order JSON is sent as given.
            result =  new InternetService(activity).sendOrder(order,false);
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The raw result goes with orderNum, so the listener alone decides what a failure code
            // means.
            OI.onOrderComplete(orderNum,result);
        }
    }

    public class LoadSingleProduct extends AsyncTask<String,String,String>{
        ArrayList<ProductModel> array = null;
        LoadProductsInterface LPI;
        String artNum;
        public LoadSingleProduct(LoadProductsInterface LPI,String artNum)
        {
            this.LPI = LPI;
            this.artNum = artNum;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LPI.setProgressbarVisible();
        }

        @Override
        protected String doInBackground(String... params) {
            array = new InternetService(activity).loadSingleProduct(artNum);
            // A null list marks failure and triggers the error screen in onPostExecute.
            return array == null ? null : "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(s == null)
                showTimeoutDialog(InternetService.CONN_ERROR_CODE);
            LPI.setProgressbarInVisible();
            LPI.setNewArrayForAdapter(0,array);
        }
    }

    public class LoadData extends AsyncTask<String,String,String>{
        GetReqstInterface GRI;
        /**
         * Chooses the request in doInBackground; loadCategories-style starters pass 0, 1 or 2.
         */
        int reqCode;
        int resCode = InternetService.FAILURE;

        public LoadData(GetReqstInterface GRI,int reqCode)
        {
            this.reqCode = reqCode;
            this.GRI=GRI;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // reqCode 0 loads main categories, 1 brands and 2 sub-brands. Any other value makes no
            // request and leaves resCode at FAILURE, which the dialog ignores and GRI then receives.
            switch (reqCode)
            {
                case 0:
                    resCode = new InternetService(activity).loadMainCategory();
                    break;
                case 1:
                    resCode = new InternetService(activity).loadBrands();
                    break;
                case 2:
                    resCode = new InternetService(activity).loadSubBrands();
                    break;
            }
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // showTimeoutDialog returns false after opening the error screen, so on
            // CONN_ERROR_CODE or NO_NTW_CODE the listener is not called at all and must rely on
            // the host's onActivityResult.
            if (showTimeoutDialog(resCode))
                GRI.OnResultReceive(resCode);
        }
    }

    /**
     * Public and not final: both showTimeoutDialog overloads read it when they run, so the value
     * compared in onActivityResult must match whatever it holds then.
     */
    public static int CONN_ERR_REQ_CODE = 20;

    /**
     * Opens the ConnectionError screen and returns false only for CONN_ERROR_CODE or NO_NTW_CODE.
     * Any other code, including the default FAILURE, returns true and shows nothing. The host
     * activity gets the screen's result in onActivityResult under CONN_ERR_REQ_CODE.
     */
    public boolean showTimeoutDialog(int result)
    {
        // true by default, so only the two connection codes below turn the result into false.
        boolean res = true;

        // For example, SUCCESS or FAILURE skips this block and returns true, while NO_NTW_CODE
        // starts ConnectionError and returns false.
        if(result == InternetService.NO_NTW_CODE || result == InternetService.CONN_ERROR_CODE) {
            Intent intent = new Intent(activity, ConnectionError.class);
            activity.startActivityForResult(intent, CONN_ERR_REQ_CODE);
            res = false;
        }
        return res;
    }

    /**
     * Opens the error screen unconditionally, with the same request code as the overload that
     * checks a result.
     */
    public void showTimeoutDialog()
    {
        Intent intent = new Intent(activity, ConnectionError.class);
        activity.startActivityForResult(intent, CONN_ERR_REQ_CODE);
    }

}
