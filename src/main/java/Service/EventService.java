/*
 * Persists events in tbl_event and maps them to EventModel objects for a full listing or a lookup
 * by id. Each call opens the database through DBConnection, runs one statement and closes it in a
 * finally block, so no handle stays open between calls. Read errors are printed and leave an empty
 * or partial list, or null for the single lookup.
 */
package Service;

import DBConnection.DBConnection;

import Model.EventModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class EventService {
    SQLiteDatabase con;
    DBConnection db;

    public EventService(Context context) {
        db = new DBConnection(context);
    }

    private void open() {
        con = db.getWritableDatabase();
    }

    private void close() {
        con.close();
    }

    /**
     * Inserts with the caller's event_id; when SQLite rejects the row, insert returns -1 and
     * nothing reaches the caller.
     */
    public void insert(EventModel model) {
        ContentValues cv;
        try {
            open();
            cv = new ContentValues();
            cv.put("event_id", model.getId());
            cv.put("event_date", model.getEventDate());
            cv.put("event_title", model.getTitle());
            cv.put("event_descr", model.getDescription());
            cv.put("event_image", model.getImageUrl());
            cv.put("event_thumb", model.getThumbUrl());
            con.insert("tbl_event", null, cv);
            cv.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close();
        }
    }

    public ArrayList<EventModel> getAllEvents() {

        ArrayList<EventModel> array = new ArrayList<>();
        try {
            open();
            Cursor c = con.rawQuery("select * from tbl_event", null);
            // Reading from the last row backwards reverses the select's row order in the returned
            // list.
            if (c.moveToLast()) {
                do {
                    EventModel model = new EventModel();
                    // Fields are mapped by column position 0 to 5, matching the order used in
                    // getEventById.
                    model.setId(c.getInt(0));
                    model.setEventDate(c.getString(1));
                    model.setTitle(c.getString(2));
                    model.setDescription(c.getString(3));
                    model.setImageUrl(c.getString(4));
                    model.setThumbUrl(c.getString(5));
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
     * Uses moveToLast, so if several rows share the id the last one the cursor holds is returned;
     * no match or an error gives null.
     */
    public EventModel getEventById(int eventId) {
        EventModel model = null;
        try {
            open();
            Cursor c = con.rawQuery("select * from tbl_event where event_id = " + eventId, null);
            if (c.moveToLast()) {
                model = new EventModel();
                model.setId(c.getInt(0));
                model.setEventDate(c.getString(1));
                model.setTitle(c.getString(2));
                model.setDescription(c.getString(3));
                model.setImageUrl(c.getString(4));
                model.setThumbUrl(c.getString(5));
            }
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close();
        }
        return model;
    }


    /**
     * Deletes all events but keeps the table for later inserts.
     */
    public void deleteTable() {
        try {
            open();
            con.delete("tbl_event", null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close();
        }
    }
}
