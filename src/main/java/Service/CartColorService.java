/*
 * Keeps color, size, count and price rows in tbl_cart_color, keyed by cart_id, the id of a
 * tbl_cart entry. CartService reads these rows back grouped first by color and then by size to
 * build order JSON and line counts. Each method opens and closes its own connection; some close in
 * a finally block, while others call close in both the try and the catch.
 */
package Service;

import DBConnection.DBConnection;

import Model.CartColorModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class CartColorService {
    DBConnection db;
    SQLiteDatabase con;

    public CartColorService(Context context){
        db = new DBConnection(context);
    }

    private void open(){
        con = db.getWritableDatabase();
    }

    private void close(){
        con.close();
    }

    /**
     * Returns the row id from SQLiteDatabase.insert cast to int. That is -1 when SQLite rejects
     * the row and stays 0 if an exception is thrown first.
     */
    public int insert(CartColorModel model){
        int res = 0;
        try {
            open();
            ContentValues cv = new ContentValues();
            cv.put("cart_id",model.getId());
            cv.put("cart_color", model.getColor());
            cv.put("cart_count", model.getCount());
            cv.put("cart_hex", model.getHexValue());
            cv.put("cart_size", model.getSize());
            cv.put("cart_price", model.getPrice());
            res = (int) con.insert("tbl_cart_color",null, cv);
            cv.clear();
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            close();
        }
        return res;
    }

    public ArrayList<CartColorModel> getShortColorDetails(int cartId){
        ArrayList<CartColorModel> array = new ArrayList<>();
        try{
            open();
            // Grouping by color sums the counts, so rows red/M with count 2 and red/L with count 3
            // collapse into one red entry with count 5. cart_hex comes from one row of the group.
            // Entries come back in ascending color-name order.
            Cursor c = con.rawQuery("select cart_color, cart_hex, sum(cart_count) from tbl_cart_color where cart_id="+cartId+" group by cart_color order by cart_color",null);
            if(c.moveToFirst()){
                do{
                    CartColorModel model = new CartColorModel();
                    // The query does not select cart_id, so the id is copied from the argument.
                    // Size and price stay unset in these models.
                    model.setId(cartId);
                    model.setColor(c.getString(0));
                    model.setHexValue(c.getString(1));
                    model.setCount(c.getInt(2));
                    array.add(model);
                }while(c.moveToNext());
            }
            c.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }finally {
            close();
        }
        return array;
    }

    public ArrayList<CartColorModel>getColorSizeDetails(int cartId, String color){
        ArrayList<CartColorModel> array = new ArrayList<>();
        try{
            open();
            // The color is bound as a parameter while cartId is concatenated. Grouping by size
            // sums counts per size: red/M rows with counts 1 and 2 give M with count 3, and
            // cart_price comes from one row of that group. Every row here has the same color, so
            // the ORDER BY leaves the sizes in whatever order the grouping yields.
            Cursor c = con.rawQuery("select cart_size, sum(cart_count), cart_price from tbl_cart_color where cart_id="+cartId+" and cart_color = ? group by cart_size order by cart_color",new String[]{color});
            if(c.moveToFirst()){
                do{
                    CartColorModel model = new CartColorModel();
                    model.setSize(c.getString(0));
                    model.setCount(c.getInt(1));
                    model.setPrice(c.getFloat(2));
                    array.add(model);
                }while(c.moveToNext());
            }
            c.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }finally {
            close();
        }
        return array;
    }

    public ArrayList<String> getDistinctColors(int cartId){
        ArrayList<String> array = new ArrayList<>();
        try{
            open();
            // Returns each color used by the entry once, in ascending order. CartService walks
            // this list before calling getColorSizeDetails for each color.
            Cursor c = con.rawQuery("select distinct cart_color from tbl_cart_color where cart_id="+cartId+" order by cart_color",null);
            if(c.moveToFirst()){
                do{
                    array.add(c.getString(0));
                }while(c.moveToNext());
            }
            c.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }finally {
            close();
        }
        return array;
    }

    /**
     * Sums the counts across all carts' rows, not one cart's. The result stays 0 when the query
     * throws.
     */
    public int getTotalCount(){
        int count = 0;
        try{
            open();
            Cursor c = con.rawQuery("select sum(cart_count) from tbl_cart_color",null);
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
     * Removes only the rows of one cart entry. CartService.delete does not call this, so the
     * caller must run both to drop an entry completely.
     */
    public void delete(int cartId){
        try{
            open();
            String strFilter = "cart_id="+cartId;
            con.delete("tbl_cart_color",strFilter,null);
            close();
        }catch(Exception ex){
            ex.printStackTrace();
            close();
        }
    }

    /**
     * Empties the whole table; CartService.deleteTable calls this after clearing tbl_cart.
     */
    public void deleteTable(){
        try{
            open();
            con.delete("tbl_cart_color",null, null);
        }catch(Exception ex){
            ex.printStackTrace();
        }finally {
            close();
        }
    }
}
