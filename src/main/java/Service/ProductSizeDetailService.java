/*
 * Keeps size and price rows for products in a local SQLite table, where one product may have many
 * sizes and each size carries its own mrp and retail price. Rows can be added outright or only
 * when the product id and size pair is new, and read back as full rows or as a sorted list of
 * distinct size strings. Each public method opens its own writable database and closes it in a
 * finally block; errors are printed and the default result is returned.
 */
package Service;

import DBConnection.DBConnection;

import Model.SizeSelectionModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class ProductSizeDetailService {
    DBConnection db;
    SQLiteDatabase con;

    public ProductSizeDetailService(Context ctx){
        db = new DBConnection(ctx);
    }

    private void open(){
        con = db.getWritableDatabase();
    }

    private void close(){
        con.close();
    }

    /**
     * Plain insert that allows duplicates of the same product and size; returns the new row id, -1
     * if insert reports an error, or 0 if an exception is thrown.
     */
    public int insert(SizeSelectionModel obj){
        int res = 0;
        try{
            open();
            ContentValues cv = new ContentValues();
            cv.put("prod_id", obj.getProdId());
            cv.put("prod_size", obj.getSize());
            cv.put("pro_mrp", obj.getMrp());
            cv.put("pro_retail", obj.getRetailPrice());
            res = (int)con.insert("tbl_product_size", null, cv);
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
     * The pair of product id and size is what counts as a duplicate here; the same product with a
     * new size is still added. Returns 0 when the pair already exists.
     */
    public int insertIfNotExists(SizeSelectionModel obj){
        int res = 0;
        if(!isPresent(obj.getProdId(),obj.getSize())) {
            try {
                open();
                ContentValues cv = new ContentValues();
                cv.put("prod_id", obj.getProdId());
                cv.put("prod_size", obj.getSize());
                cv.put("pro_mrp", obj.getMrp());
                cv.put("pro_retail", obj.getRetailPrice());
                res = (int) con.insert("tbl_product_size", null, cv);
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
     * The size goes in as a bound argument while the integer id is joined into the text. One
     * matching row is enough for true.
     */
    public boolean isPresent(int prodId, String size){
        boolean result = false;
        try{
            open();
            String query = "select count(*) from tbl_product_size where prod_id="+prodId+" and prod_size = ?";
            Cursor cursor = con.rawQuery(query, new String[]{size});
            if(cursor.moveToFirst()) {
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
     * Rows are read by position as product id, size, mrp, retail price; the two prices are read as
     * double and narrowed to float for the model.
     */
    public ArrayList<SizeSelectionModel> getDetails(int prodId){
        ArrayList<SizeSelectionModel> array = new ArrayList<>();
        try{
            open();
            String query = "select * from tbl_product_size where prod_id="+prodId+" order by prod_size asc";
            Cursor cursor = con.rawQuery(query, null);
            if(cursor.moveToFirst()){
                do{
                    SizeSelectionModel obj = new SizeSelectionModel();
                    obj.setProdId(cursor.getInt(0));
                    obj.setSize(cursor.getString(1));
                    obj.setMrp((float) cursor.getDouble(2));
                    obj.setRetailPrice((float) cursor.getDouble(3));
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
     * distinct collapses repeated sizes, so two rows for size M on one product give a single M in
     * the list.
     */
    public ArrayList<String> getAllSizeStrings(int prodId){
        ArrayList<String> array = new ArrayList<>();
        try{
            open();
            String query = "select distinct prod_size from tbl_product_size where prod_id="+prodId+" order by prod_size asc";
            Cursor cursor = con.rawQuery(query, null);
            if(cursor.moveToFirst()){
                do{
                    array.add(cursor.getString(0));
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

    public void deleteTable(){
        try{
            open();
            String table = "tbl_product_size";
            con.delete(table,null,null);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            close();
        }
    }
}
