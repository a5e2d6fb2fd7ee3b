/*
 * Records ordered items by article, color and size in tbl_order_details. Reads return either one
 * row per article number or per-color quantity totals for one article. Each method opens the
 * database through DBConnection for one statement and closes it afterwards, some in finally and
 * some on both the normal and the catch path. Errors are printed, so reads can return empty or
 * partly filled lists.
 */
package Service;

import DBConnection.DBConnection;

import Model.OrderColorModel;
import Model.OrderDetailModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class OrderDetailsService {
    SQLiteDatabase con;
    DBConnection db;

    public OrderDetailsService(Context context) {
        db = new DBConnection(context);
    }

    private void open() {
        this.con = db.getWritableDatabase();
    }

    private void close() {
        this.con.close();
    }

    /**
     * Plain insert with the caller's id; a row SQLite rejects is dropped without notice because
     * the -1 result is not checked.
     */
    public void insert(OrderDetailModel model) {
        ContentValues cv;
        try {
            open();
            cv = new ContentValues();
            cv.put("order_detl_id", model.getId());
            cv.put("order_detl_color", model.getColor());
            cv.put("order_detl_size", model.getSize());
            cv.put("order_detl_count", model.getCount());
            cv.put("order_detl_art_num", model.getArtNum());
            cv.put("order_detl_brand", model.getBrand());
            cv.put("order_detl_remark", model.getRemarks());
            cv.put("order_detl_thumb", model.getThumb());
            cv.put("order_detl_hex", model.getHex());

            con.insert("tbl_order_details", null, cv);
            cv.clear();
            close();
        } catch (Exception ex) {
            close();
            ex.printStackTrace();
        }
    }

    public ArrayList<OrderDetailModel> getOrderDetails() {

        ArrayList<OrderDetailModel> array = new ArrayList<>();
        try {
            open();

            // GROUP BY on the article number yields one row per article; SQLite fills the
            // non-grouped columns from one row of that group, so color, size and count describe a
            // single entry, not a total.
            Cursor c = con.rawQuery("select * from tbl_order_details group by order_detl_art_num", null);
            if (c.moveToLast()) {
                do {
                    OrderDetailModel model = new OrderDetailModel();
                    model.setId(c.getInt(0));
                    model.setColor(c.getString(1));
                    model.setSize(c.getString(2));
                    // Count is read as text and parsed; a null or non-numeric value throws here,
                    // the catch ends the loop, and the rows mapped so far are returned.
                    model.setCount(Integer.parseInt(c.getString(3)));
                    model.setArtNum(c.getString(4));
                    model.setBrand(c.getString(5));
                    model.setRemarks(c.getString(6));
                    model.setHex(c.getString(7));
                    model.setThumb(c.getString(8));
                    array.add(model);
                } while (c.moveToPrevious());
            }
            c.close();
            close();
        } catch (Exception ex) {
            close();
            ex.printStackTrace();
        }
        return array;
    }

    public ArrayList<OrderColorModel> getShortColorDetails(String artNum) {

        ArrayList<OrderColorModel> array = new ArrayList<>();
        try {
            open();

            // Totals the counts per color for one article and sorts by color name, so rows red 2,
            // red 3 and blue 1 give blue 1 and red 5; the hex value comes from one row of each
            // color group.
            Cursor c = con.rawQuery("select order_detl_color, order_detl_hex, sum(order_detl_count) from tbl_order_details where order_detl_art_num=? group by order_detl_color order by order_detl_color", new String[]{String.valueOf(artNum)});
            if (c.moveToFirst()) {
                do {
                    OrderColorModel model = new OrderColorModel();
                    // The article number is not selected, so the argument is copied into each
                    // model.
                    model.setArtNum(artNum);
                    model.setColor(c.getString(0));
                    model.setHexValue(c.getString(1));
                    model.setCount(c.getInt(2));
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
     * Clears all order lines, keeping the table.
     */
    public void deleteTable() {
        try {
            open();
            con.delete("tbl_order_details", null, null);
            close();
        } catch (Exception ex) {
            close();
            ex.printStackTrace();
        }
    }
}
