/*
 * Stores sub-brand entries, each with an id, image url and name, in a local SQLite table and reads
 * them all back or counts them. Inserts use insert-or-replace, so a row that clashes on a unique
 * key is swapped for the new one. Each method opens its own writable database and closes it in a
 * finally block.
 */
package Service;

import DBConnection.DBConnection;

import Model.CategoryModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SubBrandService {
    DBConnection db;
    SQLiteDatabase con;

    public SubBrandService(Context ctx) {
        db = new DBConnection(ctx);
    }

    private void open() {
        con = db.getWritableDatabase();
    }

    private void close() {
        con.close();
    }

    public void insert(CategoryModel obj) {
        try {
            open();
            ContentValues cv = new ContentValues();
            cv.put("c_id", obj.getId());
            cv.put("c_image_url", obj.getImgUrl());
            cv.put("c_name", obj.getName());

            // The result of replace is discarded, so callers cannot tell whether the write
            // succeeded.
            con.replace("tbl_sub_brand", null, cv);
            cv.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Columns are read by position as id, image url and name; an empty table gives an empty list.
     */
    public ArrayList<CategoryModel> getAllSubBrands(){
        ArrayList<CategoryModel> array = new ArrayList<>();
        try{
            open();
            String query = "select * from tbl_sub_brand";
            Cursor cursor = con.rawQuery(query, null);
            if(cursor.moveToFirst()){
                do{
                    CategoryModel obj = new CategoryModel();
                    obj.setId(cursor.getInt(0));
                    obj.setImgUrl(cursor.getString(1));
                    obj.setName(cursor.getString(2));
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
     * Returns the number of stored sub-brands, or 0 when the count query fails, since this catch
     * prints nothing.
     */
    public int getRowCount(){
        int rowCount = 0;
        try{
            open();
            String query = "select count(*) from tbl_sub_brand";
            Cursor cursor = con.rawQuery(query, null);
            if(cursor.moveToFirst()){
                rowCount = cursor.getInt(0);
            }
            cursor.close();
        }
        catch(Exception e){
            // on failure the count stays as read so far
        }
        finally {
            close();
        }
        return rowCount;
    }

    public void deleteTable() {
        try {
            open();
            String table = "tbl_sub_brand";
            con.delete(table, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }
}
