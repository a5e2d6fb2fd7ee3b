/*
 * Saves remarks tied to a complaint id in a local SQLite table and lists the remarks for one
 * complaint. Each method opens its own writable database and closes it in a finally block,
 * printing and swallowing any error.
 */
package Service;

import DBConnection.DBConnection;

import Model.RemarkModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class RemarkService {
    DBConnection db;
    SQLiteDatabase con;

    public RemarkService(Context ctx) {
        db = new DBConnection(ctx);
    }

    private void open() {
        con = db.getWritableDatabase();
    }

    private void close() {
        con.close();
    }

    public void insert(RemarkModel obj) {
        try {
            open();
            ContentValues cv = new ContentValues();
            cv.put("rem_msg", obj.getMessage());
            cv.put("rem_date", obj.getDate());
            cv.put("rem_comp_id", obj.getComplId());


            con.insert("tbl_remark", null, cv);
            cv.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Walks the cursor from last row to first, so the list comes back in the reverse of the order
     * the query returns rows; with no match the list is empty.
     */
    public ArrayList<RemarkModel> getRemarksOfComplaint(int complId) {
        ArrayList<RemarkModel> array = new ArrayList<>();
        try {
            open();
            String query = "select * from tbl_remark where rem_comp_id = " + complId;
            Cursor cursor = con.rawQuery(query, null);
            if (cursor.moveToLast()) {
                do {
                    // Positions 0, 1 and 2 are passed straight to the constructor, so they must be
                    // message, date and complaint id in that order.
                    RemarkModel obj = new RemarkModel(cursor.getString(0), cursor.getString(1), cursor.getInt(2));
                    array.add(obj);
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return array;
    }

    public void deleteTable() {
        try {
            open();
            String table = "tbl_remark";
            con.delete(table, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }
}
