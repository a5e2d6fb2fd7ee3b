/*
 * Stores notifications, including an image held as a blob, in tbl_notification, and offers
 * listing, counting and deletion by row id, by product or of everything. Each method opens the
 * database through DBConnection for a single statement and then closes it. Most close in finally,
 * while getTotalCount and delete close once on the success path and once in the catch block.
 */
package Service;

import DBConnection.DBConnection;

import Model.NotificationModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class NotificationService {
    SQLiteDatabase con;
    DBConnection db;

    public NotificationService(Context context) {
        db = new DBConnection(context);
    }

    private void open() {
        this.con = db.getWritableDatabase();
    }

    private void close() {
        this.con.close();
    }

    /**
     * Returns the new row id cast to int: SQLite gives -1 when the insert fails, and 0 remains if
     * an exception is thrown before insert returns.
     */
    public int insert(NotificationModel model) {

        ContentValues cv;
        int res = 0;
        try {
            open();
            cv = new ContentValues();
            cv.put("not_prod_id", model.getProdId());
            cv.put("not_msg", model.getMessage());
            // Stored in the column that getAllNotifications reads back with getBlob at position 3.
            cv.put("not_blob", model.getImage());
            cv.put("not_title", model.getTitle());
            cv.put("not_type", model.getType());
            res = (int) con.insert("tbl_notification", null, cv);
            cv.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close();
        }
        return res;
    }


    public ArrayList<NotificationModel> getAllNotifications() {
        ArrayList<NotificationModel> array = new ArrayList<>();
        // Declared outside the try so the finally block can close the cursor even when mapping a
        // row throws.
        Cursor c = null;
        try {
            open();
            c = con.rawQuery("select * from tbl_notification", null);
            // The backwards walk returns notifications in reverse of the select's row order.
            if (c.moveToLast()) {
                do {
                    NotificationModel model = new NotificationModel();
                    model.setId(c.getInt(0));
                    model.setProdId(c.getInt(1));
                    model.setMessage(c.getString(2));
                    model.setImage(c.getBlob(3));
                    model.setTitle(c.getString(4));
                    model.setType(c.getInt(5));
                    array.add(model);
                } while (c.moveToPrevious());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            close();
        }
        return array;
    }

    /**
     * Counts every notification regardless of type; returns 0 on an empty table or on error.
     */
    public int getTotalCount() {
        int count = 0;
        try {
            open();
            Cursor c = con.rawQuery("select count(*) from tbl_notification", null);
            if (c.moveToFirst()) {
                count = c.getInt(0);
            }
            c.close();
            close();
        } catch (Exception ex) {
            ex.printStackTrace();
            close();
        }
        return count;
    }

    /**
     * Deletes one notification by not_id; an id with no row deletes nothing.
     */
    public void delete(int id) {
        try {
            open();
            String strFilter = "not_id=" + id;
            con.delete("tbl_notification", strFilter, null);
            close();
        } catch (Exception ex) {
            ex.printStackTrace();
            close();
        }
    }

    /**
     * Deletes the stored product notifications (type 0) of one product.
     */
    public void deleteOfProduct(int prodId) {
        try {
            open();
            con.delete("tbl_notification", "not_type=0 and not_prod_id=?", new String[]{String.valueOf(prodId)});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Removes every notification of every type.
     */
    public void deleteTable() {
        try {
            open();
            con.delete("tbl_notification", null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close();
        }
    }
}
