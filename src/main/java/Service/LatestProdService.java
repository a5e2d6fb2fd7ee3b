/*
 * Keeps latest-product image sets in tbl_latest_prod_image, each row holding a category id and
 * four image URL columns. Each method opens the database through DBConnection, runs one statement
 * and closes it in a finally block; errors are printed and swallowed.
 */
package Service;

import DBConnection.DBConnection;

import Model.LatestProdModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class LatestProdService {

    SQLiteDatabase con;
    DBConnection db;

    public LatestProdService(Context context) {
        db = new DBConnection(context);
    }

    private void open() {
        this.con = db.getWritableDatabase();
    }

    private void close() {
        this.con.close();
    }

    /**
     * The model's category id goes into ban_id, the column getAllLatestProds sorts by.
     */
    public void insert(LatestProdModel model) {

        ContentValues cv;
        try {
            open();
            cv = new ContentValues();
            cv.put("ban_id", model.getCategId());
            cv.put("lat_img1", model.getImgUrl1());
            cv.put("lat_img2", model.getImgUrl2());
            cv.put("lat_img3", model.getImgUrl3());
            cv.put("lat_img4", model.getImgUrl4());
            con.insert("tbl_latest_prod_image", null, cv);
            cv.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close();
        }
    }

    public ArrayList<LatestProdModel> getAllLatestProds() {

        ArrayList<LatestProdModel> array = new ArrayList<>();
        try {
            open();
            // Sorted by ban_id ascending, so sets stored for ids 3, 1 and 2 come back as 1, 2, 3.
            Cursor c = con.rawQuery("select * from tbl_latest_prod_image order by ban_id asc", null);
            if (c.moveToFirst()) {
                do {
                    // Constructor arguments are taken by column position: ban_id first, then the
                    // four image columns in table order.
                    LatestProdModel model = new LatestProdModel(c.getInt(0)
                            , c.getString(1), c.getString(2)
                            , c.getString(3), c.getString(4));
                    array.add(model);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close();
        }
        return array;
    }

    /**
     * Removes all image sets while keeping the table.
     */
    public void deleteTable() {
        try {
            open();
            con.delete("tbl_latest_prod_image", null, null);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close();
        }
    }
}
