/*
 * Stores product rows in a local SQLite table and reads them back, either one at a time by id or
 * as lists for a category in storage order, by ascending or descending retail price, or by
 * descending id. It also keeps a separate one-row record that pairs a page total with a url. Every
 * public method asks db for a writable database through open(), does its work, and closes it in a
 * finally block, so no connection is held between calls. Failures are printed and swallowed, and
 * the caller gets the method's default result: 0, false, null or an empty list.
 */
package Service;

import DBConnection.DBConnection;

import Model.ProductModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class ProductService {
    /**
     * Helper that hands out database handles; it is created once per service and reused for every
     * open().
     */
    DBConnection db;
    /**
     * Handle from the most recent open(), reassigned on each call and closed at the end of each
     * public method.
     */
    SQLiteDatabase con;

    public ProductService(Context ctx){
        db = new DBConnection(ctx);
    }

    private void open(){
        con = db.getWritableDatabase();
    }

    private void close(){
        con.close();
    }

    /**
     * Writes the product with SQLite's insert-or-replace, so a row that clashes on a unique or
     * primary key column is removed and the new one is added in its place. Returns the row id cast
     * to int, -1 if replace reports an error, or 0 if an exception is thrown first.
     */
    public int insert(ProductModel obj){
        int res = 0;
        try{
            open();
            ContentValues cv = new ContentValues();
            cv.put("pro_id", obj.getId());
            cv.put("pro_art_num", obj.getArtNum());
            cv.put("pro_brand", obj.getBrand());
            cv.put("pro_retail_price", obj.getRetailPrice());
            cv.put("pro_mrp", obj.getMrp());
            cv.put("pro_thumb",obj.getThumb());
            cv.put("pro_wished", obj.getWished());
            cv.put("pro_categ_id", obj.getCategId());
            cv.put("pro_image", obj.getImage());

            // The long row id is narrowed to int here.
            res = (int)con.replace("tbl_product", null, cv);
            cv.clear();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally {
            close();
        }
        return res;
    }

    /**
     * Adds the product only when no row has its id. The check runs first with its own open and
     * close, then a second connection is opened for the insert. Returns 0 when the id already
     * exists, otherwise the new row id or -1.
     */
    public int insertIfNotExists(ProductModel obj){
        int res = 0;
        if(!isPresent(obj.getId())) {
            try {
                open();
                ContentValues cv = new ContentValues();
                cv.put("pro_id", obj.getId());
                cv.put("pro_art_num", obj.getArtNum());
                cv.put("pro_brand", obj.getBrand());
                cv.put("pro_retail_price", obj.getRetailPrice());
                cv.put("pro_mrp", obj.getMrp());
                cv.put("pro_thumb", obj.getThumb());
                cv.put("pro_wished", obj.getWished());
                cv.put("pro_categ_id", obj.getCategId());
                cv.put("pro_image", obj.getImage());

                res = (int) con.insert("tbl_product", null, cv);
                cv.clear();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close();
            }
        }
        return res;
    }

    /**
     * count(*) always yields exactly one row, so moveToFirst succeeds on a normal query and the
     * answer rests on whether the count is above zero, e.g. 0 gives false and 1 gives true.
     */
    public boolean isPresent(int prodId){
        boolean result = false;
        try{
            open();
            String query = "select count(*) from tbl_product where pro_id="+prodId;
            Cursor cursor = con.rawQuery(query, null);
            if(cursor.moveToFirst())
            {
                if(cursor.getInt(0) > 0)
                    result = true;
            }
            cursor.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            close();
        }
        return result;
    }

    /**
     * Returns every product in the category, in whatever order the query produces, or an empty
     * list when none match.
     */
    public ArrayList<ProductModel> getDetails(int categId){
        ArrayList<ProductModel> array = new ArrayList<>();
        try{
            open();
            String query = "select * from tbl_product where pro_categ_id="+ categId;
            Cursor cursor = con.rawQuery(query, null);
            if(cursor.moveToFirst()){
                do{
                    ProductModel obj = new ProductModel();
                    // Columns are read by position, so this relies on tbl_product's columns being
                    // in the order id, article number, brand, retail price, mrp, thumb, wished,
                    // category id, image; a changed column order would put values in the wrong
                    // fields.
                    obj.setId(cursor.getInt(0));
                    obj.setArtNum(cursor.getString(1));
                    obj.setBrand(cursor.getString(2));
                    obj.setRetailPrice(cursor.getFloat(3));
                    obj.setMrp(cursor.getFloat(4));
                    obj.setThumb(cursor.getString(5));
                    obj.setWished(cursor.getInt(6));
                    obj.setCategId(cursor.getInt(7));
                    obj.setImage(cursor.getString(8));
                    array.add(obj);
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally {
            close();
        }
        return array;
    }
    /**
     * Returns null both when no row has this id and when the query fails, so callers must check
     * for null.
     */
    public ProductModel getProdById(int prodId){
        ProductModel prod = null;
        try {
            open();
            String query = "select * from tbl_product where pro_id="+prodId ;
            Cursor cursor = con.rawQuery(query, null);
            // Only the first matching row is used; any further rows with the same id are ignored.
            if(cursor.moveToFirst()){
                prod = new ProductModel();
                prod.setId(cursor.getInt(0));
                prod.setArtNum(cursor.getString(1));
                prod.setBrand(cursor.getString(2));
                prod.setRetailPrice(cursor.getFloat(3));
                prod.setMrp(cursor.getFloat(4));
                prod.setThumb(cursor.getString(5));
                prod.setWished(cursor.getInt(6));
                prod.setCategId(cursor.getInt(7));
                prod.setImage(cursor.getString(8));
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
        return prod;
    }


    /**
     * Same mapping as getDetails, but rows come back cheapest first, e.g. retail prices 500, 120,
     * 300 are returned as 120, 300, 500.
     */
    public ArrayList<ProductModel> SortByPriceLH(int categId){
        ArrayList<ProductModel> array = new ArrayList<>();
        try{
            open();
            String query = "select * from tbl_product where pro_categ_id="+ categId + " order by pro_retail_price ASC";
            Cursor cursor = con.rawQuery(query, null);
            if(cursor.moveToFirst()){
                do{
                    ProductModel obj = new ProductModel();
                    obj.setId(cursor.getInt(0));
                    obj.setArtNum(cursor.getString(1));
                    obj.setBrand(cursor.getString(2));
                    obj.setRetailPrice(cursor.getFloat(3));
                    obj.setMrp(cursor.getFloat(4));
                    obj.setThumb(cursor.getString(5));
                    obj.setWished(cursor.getInt(6));
                    obj.setCategId(cursor.getInt(7));
                    obj.setImage(cursor.getString(8));
                    array.add(obj);
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally {
            close();
        }
        return array;
    }

    /**
     * Mirror of SortByPriceLH with the order reversed, so 500, 120, 300 comes back as 500, 300,
     * 120.
     */
    public ArrayList<ProductModel> SortByPriceHL(int categId){
        ArrayList<ProductModel> array = new ArrayList<>();
        try{
            open();
            String query = "select * from tbl_product where pro_categ_id="+ categId + " order by pro_retail_price DESC";
            Cursor cursor = con.rawQuery(query, null);
            if(cursor.moveToFirst()){
                do{
                    ProductModel obj = new ProductModel();
                    obj.setId(cursor.getInt(0));
                    obj.setArtNum(cursor.getString(1));
                    obj.setBrand(cursor.getString(2));
                    obj.setRetailPrice(cursor.getFloat(3));
                    obj.setMrp(cursor.getFloat(4));
                    obj.setThumb(cursor.getString(5));
                    obj.setWished(cursor.getInt(6));
                    obj.setCategId(cursor.getInt(7));
                    obj.setImage(cursor.getString(8));
                    array.add(obj);
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally {
            close();
        }
        return array;
    }

    public ArrayList<ProductModel> sortByNewArrival(int categId){
        ArrayList<ProductModel> array = new ArrayList<>();
        try{
            open();
            // Descending pro_id, so the newest (largest id) comes first.
            String query = "select * from tbl_product where pro_categ_id="+ categId + " order by pro_id DESC";
            Cursor cursor = con.rawQuery(query, null);
            if(cursor.moveToFirst()){
                do{
                    ProductModel obj = new ProductModel();
                    obj.setId(cursor.getInt(0));
                    obj.setArtNum(cursor.getString(1));
                    obj.setBrand(cursor.getString(2));
                    obj.setRetailPrice(cursor.getFloat(3));
                    obj.setMrp(cursor.getFloat(4));
                    obj.setThumb(cursor.getString(5));
                    obj.setWished(cursor.getInt(6));
                    obj.setCategId(cursor.getInt(7));
                    obj.setImage(cursor.getString(8));
                    array.add(obj);
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally {
            close();
        }
        return array;
    }

    /**
     * Empties both the count table and the product table on one connection; if the first delete
     * throws, the second is skipped.
     */
    public void deleteTable(){
        try{
            open();
            String table = "tbl_prod_count";
            con.delete(table,null,null);
            table = "tbl_product";
            con.delete(table,null,null);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            close();
        }
    }

    public void clearCount(){
        try{
            open();
            String table = "tbl_prod_count";
            con.delete(table,null,null);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            close();
        }
    }

    /**
     * Replaces the stored page total: clearCount empties tbl_prod_count on its own connection
     * first, so after this call the table holds just the row added here.
     */
    public void insertCount(int totalPage, String url){
        try{
            clearCount();
            open();
            ContentValues cv = new ContentValues();
            cv.put("prod_count", totalPage);
            cv.put("prod_count_path", url);

            con.insert("tbl_prod_count", null, cv);
            cv.clear();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally {
            close();
        }
    }

    /**
     * The url is passed as a bound argument, so it is matched as a value. Returns 0 when no row
     * has this url.
     */
    public int getTotalCount(String url){
        int totalCount = 0;
        try{
            open();
            String query = "select * from tbl_prod_count where prod_count_path=?";
            Cursor cursor = con.rawQuery(query, new String[]{url});
            if(cursor.moveToFirst()){
                // select * is read at column 0, which assumes prod_count is the first column of
                // tbl_prod_count.
                totalCount = cursor.getInt(0);
            }
            cursor.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            close();
        }
        return totalCount;
    }
}
