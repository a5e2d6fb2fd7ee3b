/*
 * Manages the local cart in tbl_cart and turns it, together with the color and size rows in
 * tbl_cart_color, into JSON for placing an order. insert stores a cart entry and returns its
 * cart_id, which is the key for that entry's CartColorService rows. getCartDetailJson builds the
 * order summary (amounts, wallet use, the COD split and earned points), and getCartJArray builds
 * one object per entry with its colors and sizes; both query the database on each call.
 * deleteTable empties both tables.
 */
package Service;

import AppUtil.CommonUtils;

import DBConnection.DBConnection;

import Model.CartColorModel;
import Model.CartModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartService {
    DBConnection db;
    /**
     * Kept so the service can create CartColorService instances and look up the logged-in user.
     */
    Context context;
    SQLiteDatabase con;

    public CartService(Context context){
        db = new DBConnection(context);
        this.context = context;
    }

    private void open(){
        con = db.getWritableDatabase();
    }

    private void close(){
        con.close();
    }


    /**
     * Closes the connection before getLastInsertedId opens its own. On success, the returned id is
     * max(cart_id) rather than the rowId from insert. A result of 0 means the insert returned -1
     * or threw.
     */
    public int insert(CartModel model){
        int id = 0;
        try{
            open();
            ContentValues cv = new ContentValues();
            cv.put("prod_id", model.getProdId());
            cv.put("cart_art_num", model.getArtNum());
            cv.put("cart_brand", model.getBrand());
            cv.put("cart_total_price", model.getTotalPrice());
            cv.put("cart_thumb", model.getThumb());
            cv.put("cart_remarks", model.getRemarks());
            long rowId = con.insert("tbl_cart",null,cv);
            cv.clear();
            close();
            if(rowId > 0){
                id = getLastInsertedId();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            close();
        }
        return id;
    }

    private int getLastInsertedId(){
        int result = 0;
        try{
            open();
            // Returns the highest cart_id in the table, or 0 when nothing can be read.
            Cursor c = con.rawQuery("select max(cart_id) from tbl_cart",null);
            if(c.moveToFirst()){
                result = c.getInt(0);
            }
            c.close();
            close();
        }catch(Exception ex){
            ex.printStackTrace();
            close();
        }
        return result;
    }

    public void update(CartModel model){
        try {
            open();
            ContentValues cv = new ContentValues();
            String strFilter = "cart_id="+model.getCartId();
            con.update("tbl_cart",cv, strFilter, null);
            cv.clear();
            close();
        }catch(Exception ex){
            ex.printStackTrace();
            close();
        }
    }

    public void delete(CartModel model){
        delete(model.getCartId());
    }

    /**
     * Removes only the tbl_cart row; that entry's rows in tbl_cart_color stay unless
     * CartColorService.delete runs with the same id.
     */
    public void delete(int cartId){
        try{
            open();
            String strFilter = "cart_id="+cartId;
            con.delete("tbl_cart",strFilter, null);
            close();
        }catch (Exception ex){
            ex.printStackTrace();
            close();
        }
    }

    public boolean isProdInCart(int prodId){
        boolean result = false;
        try{
            open();
            // Returns true if at least one entry carries this prod_id, regardless of how many
            // pieces that entry holds.
            Cursor c = con.rawQuery("select count(*) from tbl_cart where prod_id = "+prodId,null);
            if(c.moveToFirst()){
                if(c.getInt(0) > 0){
                    result = true;
                }
            }
            c.close();
            close();
        }catch(Exception ex){
            ex.printStackTrace();
            close();
        }
        return result;
    }

    public ArrayList<CartModel> getAllCartItems(){
        ArrayList<CartModel> array = new ArrayList<>();
        try{
            open();
            // Reads by position, assuming the column order cart_id, prod_id, art number, brand,
            // total price, thumb, remarks. Entries come from last to first, and that order later
            // sets orderNo in getCartJArray.
            Cursor c = con.rawQuery("select * from tbl_cart",null);
            if(c.moveToLast()){
                do{
                    CartModel model = new CartModel();
                    model.setCartId(c.getInt(0));
                    model.setProdId(c.getInt(1));
                    model.setArtNum(c.getString(2));
                    model.setBrand(c.getString(3));
                    model.setTotalPrice(c.getFloat(4));
                    model.setThumb(c.getString(5));
                    model.setRemarks(c.getString(6));
                    array.add(model);
                }while(c.moveToPrevious());
            }
            c.close();
            close();
        }catch(Exception ex){
            ex.printStackTrace();
            close();
        }
        return array;
    }

    public int getCartCount(){
        int count = 0;
        try{
            open();
            // Counts cart entries, not pieces; CartColorService.getTotalCount sums the pieces
            // instead.
            Cursor c = con.rawQuery("select count(*) from tbl_cart",null);
            if(c.moveToFirst()){
                count = c.getInt(0);
            }
            c.close();
            close();
        }catch(Exception ex){
            ex.printStackTrace();
            close();
        }
        return count;
    }

    /**
     * Closes its own handle first; CartColorService then opens and closes a separate one to clear
     * tbl_cart_color. If clearing tbl_cart throws, the color rows are left in place.
     */
    public void deleteTable(){
        try {
            open();
            con.delete("tbl_cart", null,null);
            close();
            CartColorService colService = new CartColorService(context);
            colService.deleteTable();
        }catch(Exception ex){
            ex.printStackTrace();
            close();
        }
    }

    /**
     * Only total and balance are rounded to two places, and every other amount is passed through
     * as given. usedWallet is reported but not subtracted from balance.
     */
    public JSONObject getCartDetailJson(int userId, String payMode, double usedWallet, boolean isCOD, String address, double total, double pointPerc,
                                        double discountPrice, double redeemPrice, double wholePrice) throws JSONException{
        JSONObject jsonObject = new JSONObject();
        // Example: total 500 with redeemPrice 120 gives a balance of 380. With isCOD true,
        // codamount is 380 and netpayment is 0; otherwise the reverse.
        double balance =  CommonUtils.getTwoDecimalPtFloat(total - redeemPrice);
        Log.e("balance", String.valueOf(balance));
        jsonObject.put("total", CommonUtils.getTwoDecimalPtFloat(total));
        jsonObject.put("usedwallet",usedWallet);
        jsonObject.put("balance", balance);
        jsonObject.put("paymentmode",payMode);
        jsonObject.put("netpayment", isCOD ? 0 : balance);
        jsonObject.put("codamount", isCOD ? balance : 0);
        jsonObject.put("address",address);
        jsonObject.put("user",userId);
        // Uses the database sum of cart_total_price rather than the total argument. For example, a
        // cart sum of 1234.5 with pointPerc 2 gives 24.69, which Math.round turns into 25, sent as
        // the string "25".
        jsonObject.put("credit_wallet", Math.round(getTotalPrice() * pointPerc / 100.0) +"");
        // This count matches the number of size objects getCartJArray emits, because both keep
        // only sizes whose summed count is positive.
        jsonObject.put("count",getCartOrderCount());
        jsonObject.put("discount",discountPrice);
        jsonObject.put("whole_amount",wholePrice);
        jsonObject.put("redeem",redeemPrice);
        Log.e("jsonObject--", jsonObject.toString());
        return jsonObject;
    }

    /**
     * Produces one JSON object per cart entry, in getAllCartItems order. Each color and size query
     * opens its own connection, so a large cart makes many short database round trips.
     */
    public ArrayList<JSONObject> getCartJArray(int orderId, double offer) throws JSONException{
        CartColorService colorService = new CartColorService(context);
        ArrayList<CartModel> cartArray = getAllCartItems();
        int userId = CommonUtils.getLoggedInUser(context).getId();
        ArrayList<JSONObject>jArray = new ArrayList<>();
        for(int i=0;i<cartArray.size();i++){
            CartModel cartModel = cartArray.get(i);
            JSONArray colorsJArray = new JSONArray();
            JSONObject json = new JSONObject();
            json.put("product", cartModel.getProdId());
            json.put("remarks",cartModel.getRemarks());
            json.put("orderid",orderId);
            // The 1-based position in the reversed entry list, so the first entry read from the
            // cursor's end gets 1.
            json.put("orderNo",i+1);
            json.put("user",userId);
            int cartId = cartModel.getCartId();
            ArrayList<String> colors = colorService.getDistinctColors(cartId);
            for(String color:colors){
                JSONObject colorJson = new JSONObject();
                colorJson.put("color",color);
                ArrayList<CartColorModel> colorModels = colorService.getColorSizeDetails(cartId, color);
                JSONArray sizeJArray = new JSONArray();
                for(CartColorModel colorModel:colorModels){
                    JSONObject sizeJson = new JSONObject();
                    sizeJson.put("size",colorModel.getSize());
                    sizeJson.put("price",colorModel.getPrice());
                    // The same offer value is copied into every size object.
                    sizeJson.put("offer", offer);
                    int count = colorModel.getCount();
                    // Sizes whose summed count is 0 or less are dropped. A color left with no
                    // sizes is omitted, and an entry whose colors are all omitted is still sent,
                    // with an empty details array.
                    if(count > 0){
                        sizeJson.put("count",count);
                        sizeJArray.put(sizeJson);
                    }
                }
                if(sizeJArray.length() > 0) {
                    colorJson.put("data", sizeJArray);
                    colorsJArray.put(colorJson);
                }
            }
            json.put("details",colorsJArray);
            jArray.add(json);
        }
        Log.e("jArray--", jArray.toString());
        return jArray;
    }

    public float getTotalPrice(){
        float sum = 0;
        try{
            open();
            // Sums the stored per-entry totals across the whole cart; the result stays 0 when the
            // query throws.
            Cursor c = con.rawQuery("select sum(cart_total_price) from tbl_cart",null);
            if(c.moveToFirst()){
                sum = c.getFloat(0);
            }
            c.close();
            close();
        }catch(Exception ex){
            ex.printStackTrace();
            close();
        }
        return sum;
    }

    /**
     * Counts the (entry, color, size) groups with a positive summed count. For example, an entry
     * with red/M 2, red/L 0 and blue/S 1 adds 2.
     */
    public int getCartOrderCount() throws JSONException {
        int cartCount = 0;
        CartColorService cartColorService = new CartColorService(context);
        ArrayList<CartModel> cartArray = getAllCartItems();
        for (int i = 0; i < cartArray.size(); i++) {
            CartModel cartModel = cartArray.get(i);
            int cartId = cartModel.getCartId();
            ArrayList<String> colors = cartColorService.getDistinctColors(cartId);
            for (String color : colors) {
                ArrayList<CartColorModel> colorModels = cartColorService.getColorSizeDetails(cartId, color);
                for (CartColorModel colorModel : colorModels) {
                    int count = colorModel.getCount();
                    if (count > 0) {
                        cartCount++;
                    }
                }
            }
        }
        return cartCount;
    }

}
