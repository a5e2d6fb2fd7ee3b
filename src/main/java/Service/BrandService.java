/*
 * Saves and reads brand rows in tbl_brand. Each method opens a writable connection, runs one
 * statement, and closes the connection in a finally block. Errors are printed rather than thrown,
 * so a failed read returns an empty list and a failed write is silent.
 */
package Service;

import DBConnection.DBConnection;

import Model.BrandModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class BrandService {
    DBConnection db;
    SQLiteDatabase con;
    public BrandService(Context context){
        db = new DBConnection(context);
    }
    private void open(){
        con = db.getWritableDatabase();
    }

    private void close(){
        con.close();
    }

    /**
     * The columns are named explicitly here, so the put order does not matter. Reads, by contrast,
     * depend on column position.
     */
    public void insert(BrandModel brand){
        try {
            open();
            ContentValues cv = new ContentValues();
            cv.put("brand_name",brand.getName());
            cv.put("brand_id",brand.getId());
            cv.put("brand_image",brand.getImageUrl());
            con.insert("tbl_brand",null, cv);
            cv.clear();
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            close();
        }
    }

    public ArrayList<BrandModel> getAllBrands(){
        ArrayList<BrandModel> array = new ArrayList<>();
        try{
            open();
            // Reading by position assumes the columns are ordered name, id, image. Rows are
            // collected from last to first, and the list is empty when the table has no rows or
            // the query fails.
            Cursor c = con.rawQuery("select * from tbl_brand",null);
            if(c.moveToLast()){
                do{
                    BrandModel brand = new BrandModel();
                    brand.setName(c.getString(0));
                    brand.setId(c.getInt(1));
                    brand.setImageUrl(c.getString(2));
                    array.add(brand);
                }while(c.moveToPrevious());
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
     * Clears all brands while keeping the table in place.
     */
    public void deleteTable(){
        try{
            open();
            con.delete("tbl_brand",null,null);
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            close();
        }
    }
}
