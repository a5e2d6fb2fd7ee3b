/*
 * Saves complaint records into tbl_complaint and reads them back as ComplaintModel objects. Each
 * method opens the writable database through DBConnection, runs one statement and closes it in a
 * finally block. Errors are printed and swallowed, so a failed read returns an empty or partly
 * filled list.
 */
package Service;

import DBConnection.DBConnection;

import Model.ComplaintModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class ComplaintService {
    SQLiteDatabase con;
    DBConnection db;

    public ComplaintService(Context context) {
        db = new DBConnection(context);
    }

    private void open() {
        this.con = db.getWritableDatabase();
    }

    private void close() {
        this.con.close();
    }

    /**
     * Uses insert rather than replace, so if compl_id carries a unique or primary-key constraint a
     * duplicate id makes SQLite reject the row; insert reports that by returning -1, which is
     * ignored here.
     */
    public void insert(ComplaintModel model) {
        ContentValues cv;
        try {
            open();
            cv = new ContentValues();
            cv.put("compl_id", model.getId());
            cv.put("compl_art_num", model.getArtNum());
            cv.put("compl_purchase_date", model.getPurchaseDate());
            cv.put("compl_num_defect", model.getDefectiveCount());
            cv.put("compl_color", model.getColor());
            cv.put("compl_size", model.getSize());
            cv.put("compl_date", model.getComplaintDate());
            cv.put("compl_remarks", model.getRemarks());
            cv.put("compl_batch_num", model.getBatchNum());
            cv.put("compl_mfg_date", model.getMfgDate());
            con.insert("tbl_complaint", null, cv);
            cv.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close();
        }
    }

    public ArrayList<ComplaintModel> getAllComplaints() {

        ArrayList<ComplaintModel> array = new ArrayList<>();
        try {
            open();

            Cursor c = con.rawQuery("select * from tbl_complaint", null);
            // Walks from the last row back to the first, so the list is the reverse of the order
            // the unordered select returns; moveToLast is false on an empty table and the list
            // stays empty.
            if (c.moveToLast()) {
                do {
                    ComplaintModel model = new ComplaintModel();
                    // Columns are read by position 0 to 9, so the table's column order must match
                    // the order of these setters.
                    model.setId(c.getInt(0));
                    model.setArtNum(c.getString(1));
                    model.setPurchaseDate(c.getString(2));
                    model.setDefectiveCount(c.getInt(3));
                    model.setColor(c.getString(4));
                    model.setSize(c.getString(5));
                    model.setComplaintDate(c.getString(6));
                    model.setRemarks(c.getString(7));
                    model.setBatchNum(c.getString(8));
                    model.setMfgDate(c.getString(9));
                    array.add(model);
                } while (c.moveToPrevious());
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
     * Clears every complaint row while leaving the table in place.
     */
    public void deleteTable() {
        try {
            open();
            con.delete("tbl_complaint", null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close();
        }
    }

}
