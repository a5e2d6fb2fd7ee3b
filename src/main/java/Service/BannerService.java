/*
 * Stores and reads banners in the local SQLite table tbl_banner through DBConnection. Every public
 * method opens a writable connection, runs one statement, and closes the connection in a finally
 * block, so no handle stays open between calls. Exceptions are printed rather than thrown, so
 * callers see an empty list, null or nothing on failure. List queries walk the cursor from its
 * last row to its first, so results come back in reverse of the cursor's row order.
 */
package Service;

import DBConnection.DBConnection;

import Model.BannerModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class BannerService {
    DBConnection db;
    SQLiteDatabase con;
    /**
     * Only creates the helper; no database is opened until a method runs.
     */
    public BannerService(Context context){
        db = new DBConnection(context);
    }
    /**
     * Reassigns con on each call, so each open must be paired with close before the next method
     * runs.
     */
    private void open(){
        con = db.getWritableDatabase();
    }
    private void close(){
        con.close();
    }

    /**
     * Writes the banner's own id into ban_id instead of letting the database pick one. A failed
     * insert is only printed, and the caller gets no signal.
     */
    public void insert(BannerModel model){
        try{
            open();
            ContentValues cv = new ContentValues();
            cv.put("ban_id",model.getId());
            cv.put("ban_img",model.getImgUrl());
            cv.put("ban_is_main",model.getIsMain());
            cv.put("ban_title",model.getTitle());
            con.insert("tbl_banner",null, cv);
            cv.clear();
        }catch(Exception ex){
            ex.printStackTrace();
        }finally {
            close();
        }
    }

    public ArrayList<BannerModel> getMainBanners(){
        ArrayList<BannerModel> array = new ArrayList<>();
        try{
            open();
            // Starting at moveToLast and stepping with moveToPrevious reverses the cursor order.
            // An empty result skips the loop and the empty list is returned.
            Cursor c = con.rawQuery("select * from tbl_banner where ban_is_main = 1",null);
            if(c.moveToLast()){
                do{
                    // Columns are read by position (0 to 4) from select *, so this mapping depends
                    // on tbl_banner's column order and shifts if the schema changes.
                    BannerModel model = new BannerModel(
                            c.getInt(0),
                            c.getInt(1),
                            c.getString(2),
                            c.getString(3),
                            c.getInt(4)
                    );
                    array.add(model);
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


    public BannerModel getBannerById(int id){
        BannerModel model = null;
        try{
            open();
            // If several rows share the id, moveToLast takes the last one. The method returns null
            // when no row matches or when the query fails.
            Cursor c = con.rawQuery("select * from tbl_banner where ban_id = "+id,null);
            if(c.moveToLast()){
                model = new BannerModel(
                        c.getInt(0),
                        c.getInt(1),
                        c.getString(2),
                        c.getString(3),
                        c.getInt(4)
                );
            }
            c.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }finally {
            close();
        }
        return model;
    }

    public ArrayList<String> getMainBannerUrls(){
        ArrayList<String> array = new ArrayList<>();
        try{
            open();
            // Uses the same filter and the same reverse walk as getMainBanners, but selects only
            // the image column, so callers get URL strings without building models.
            Cursor c = con.rawQuery("select ban_img from tbl_banner where ban_is_main = 1",null);
            if(c.moveToLast()){
                do{
                    array.add(c.getString(0));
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

    public ArrayList<BannerModel> getSubBanners(){
        ArrayList<BannerModel> array = new ArrayList<>();
        try{
            open();
            // Only rows with ban_is_main exactly 0 are returned. A row with any value other than 0
            // or 1 appears in neither this list nor the main list.
            Cursor c = con.rawQuery("select * from tbl_banner where ban_is_main = 0",null);
            if(c.moveToLast()){
                do{
                    BannerModel model = new BannerModel(
                            c.getInt(0),
                            c.getInt(1),
                            c.getString(2),
                            c.getString(3),
                            c.getInt(4)
                    );
                    array.add(model);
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
     * Removes every row but keeps the table, so the next inserts start from an empty banner list.
     */
    public void deleteTable(){
        try{
            open();
            con.delete("tbl_banner",null,null);
        }catch(Exception ex){
            ex.printStackTrace();
        }finally {
            close();
        }
    }
}
