/*
 * Keeps a short list of recently searched products in a local SQLite table. Adding a product first
 * removes any earlier entry for it, inserts the new one, then trims the table to the ten rows with
 * the highest sr_id. Reading walks the rows backwards so the latest entry leads. Each step opens
 * and closes its own connection, and errors are printed and ignored.
 */
package Service;

import DBConnection.DBConnection;

import Model.ProductModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SearchService {
    DBConnection db;
    SQLiteDatabase con;

    public SearchService(Context ctx){
        db = new DBConnection(ctx);
    }

    private void open(){
        con = db.getWritableDatabase();
    }

    private void close(){
        con.close();
    }

    /**
     * The call order matters: removing the old entry first keeps one row per product, and trimming
     * last counts the row just added among the ten kept.
     */
    public void insert(ProductModel obj){
        deleteSearch(obj.getId());
        try{
            open();
            ContentValues cv = new ContentValues();
            cv.put("sr_prod_id", obj.getId());
            cv.put("sr_art_no", obj.getArtNum());
            con.insert("tbl_search", null, cv);
            cv.clear();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally {
            close();
        }
        deleteOldEntries();
    }

    private void deleteOldEntries(){
        try{
            open();
            // The inner query picks the ten highest sr_id values and the alias a names that
            // derived table; every other row is deleted. With ids 1 to 11, only row 1 goes.
            con.execSQL("Delete from tbl_search where sr_id not in (select sr_id from (select sr_id from tbl_search order by sr_id desc limit 10)a)");
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally {
            close();
        }
    }

    /**
     * Column 0 is skipped; column 1 is the product id and column 2 the article number. Only those
     * two fields are set on each model.
     */
    public ArrayList<ProductModel> getAllRecentSearches(){
        ArrayList<ProductModel> array = new ArrayList<>();
        try{
            open();
            String query = "select * from tbl_search";
            Cursor cursor = con.rawQuery(query, null);
            if(cursor.moveToLast()){
                do{
                    ProductModel obj = new ProductModel();
                    obj.setId(cursor.getInt(1));
                    obj.setArtNum(cursor.getString(2));
                    array.add(obj);
                }while(cursor.moveToPrevious());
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

    public void deleteSearch(int prodId){
        try{
            open();
            String table = "tbl_search";
            String where = "sr_prod_id = "+prodId;
            con.delete(table,where,null);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            close();
        }
    }

    public void deleteTable(){
        try{
            open();
            String table = "tbl_search";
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
