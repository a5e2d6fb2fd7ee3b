/*
 * Stores category rows in the local SQLite table tbl_category and reads them back as CategoryModel
 * objects. Every public method opens the writable database through the DBConnection helper, runs
 * one statement and closes it again in a finally block, so the shared con field only holds a
 * usable handle during a call. Rows with c_parent_id 0 are treated as top-level categories, and
 * child lists are found by their parent's id. Exceptions are caught, and printed everywhere except
 * the row count, so reads return an empty or partly filled list, null or 0 instead of throwing.
 */
package Service;

import DBConnection.DBConnection;

import Model.CategoryModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class CategoryService {

    /**
     * Handle set by open() at the start of each public call and closed by close() at its end; code
     * should only use it inside that window.
     */
    SQLiteDatabase con;
    /**
     * Created once per service; it supplies a fresh writable database on every open().
     */
    DBConnection db;

    public CategoryService(Context context) {
        db = new DBConnection(context);
    }

    private void open() {
        this.con = db.getWritableDatabase();
    }

    private void close() {
        this.con.close();
    }

    /**
     * Writes one category with SQLiteDatabase.replace, so a row that collides with an existing one
     * on a unique or primary-key column is deleted and rewritten instead of the insert failing;
     * the id is stored as the model gives it, not generated.
     */
    public void insert(CategoryModel model) {

        ContentValues cv;
        try {
            open();
            cv = new ContentValues();
            cv.put("c_id", model.getId());
            cv.put("c_image_url", model.getImgUrl());
            cv.put("c_name", model.getName());
            cv.put("c_parent_id", model.getParentId());
            con.replace("tbl_category", null, cv);
            cv.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Returns every category in whatever order SQLite yields them; fields are read by position, so
     * columns 0 to 3 of the table must stay id, image URL, name and parent id.
     */
    public ArrayList<CategoryModel> getAllCategories() {
        ArrayList<CategoryModel> array = new ArrayList<>();
        try {
            open();
            Cursor c = con.rawQuery("select * from tbl_category", null);
            // moveToFirst is false on an empty table, which leaves the list empty instead of
            // reading a row that is not there.
            if (c.moveToFirst()) {
                do {
                    CategoryModel model = new CategoryModel();
                    model.setId(c.getInt(0));
                    model.setImgUrl(c.getString(1));
                    model.setName(c.getString(2));
                    model.setParentId(c.getInt(3));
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
     * Lists only top-level categories, those whose parent id is 0, sorted by name from A to Z.
     */
    public ArrayList<CategoryModel> getMainCategories() {

        ArrayList<CategoryModel> array = new ArrayList<>();
        try {
            open();
            Cursor c = con.rawQuery("select * from tbl_category where c_parent_id=0 order by c_name asc", null);
            if (c.moveToFirst()) {
                do {
                    CategoryModel model = new CategoryModel();
                    model.setId(c.getInt(0));
                    model.setImgUrl(c.getString(1));
                    model.setName(c.getString(2));
                    model.setParentId(c.getInt(3));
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
     * Same filter and sort as getMainCategories, capped at two rows; with top-level names Bags,
     * Shoes and Belts it returns Bags and then Belts.
     */
    public ArrayList<CategoryModel> getFirstTwoMainCategories() {

        ArrayList<CategoryModel> array = new ArrayList<>();
        try {
            open();
            Cursor c = con.rawQuery("select * from tbl_category where c_parent_id=0 order by c_name asc limit 2", null);
            if (c.moveToFirst()) {
                do {
                    CategoryModel model = new CategoryModel();
                    model.setId(c.getInt(0));
                    model.setImgUrl(c.getString(1));
                    model.setName(c.getString(2));
                    model.setParentId(c.getInt(3));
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
     * Returns the direct children of the category with the given id; passing 0 yields the same
     * rows as getMainCategories, but without the name ordering.
     */
    public ArrayList<CategoryModel> getItemByParentId(int id) {

        ArrayList<CategoryModel> array = new ArrayList<>();
        try {
            open();
            Cursor c = con.rawQuery("select * from tbl_category where c_parent_id=" + id, null);
            if (c.moveToFirst()) {
                do {
                    CategoryModel model = new CategoryModel();
                    model.setId(c.getInt(0));
                    model.setImgUrl(c.getString(1));
                    model.setName(c.getString(2));
                    model.setParentId(c.getInt(3));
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
     * Matches the exact name at any level, since the query does not filter on parent id; if
     * several rows share the name only the first the cursor returns is used, no match gives null,
     * and a null name is bound as the text null.
     */
    public CategoryModel getMainCategoryByName(String name) {
        CategoryModel model = null;
        try {
            open();
            Cursor c = con.rawQuery("select * from tbl_category where c_name=?", new String[]{String.valueOf(name)});
            if (c.moveToFirst()) {
                model = new CategoryModel();
                model.setId(c.getInt(0));
                model.setImgUrl(c.getString(1));
                model.setName(c.getString(2));
                model.setParentId(c.getInt(3));
            }
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Exception -- ", ex.toString());
        } finally {
            close();
        }
        return model;
    }

    /**
     * Returns the category whose c_id matches, or null when there is no such row or the query
     * throws.
     */
    public CategoryModel getCategoryById(int id) {
        CategoryModel model = null;
        try {
            open();
            Cursor c = con.rawQuery("select * from tbl_category where c_id='" + id + "'", null);
            if (c.moveToFirst()) {
                model = new CategoryModel();
                model.setId(c.getInt(0));
                model.setImgUrl(c.getString(1));
                model.setName(c.getString(2));
                model.setParentId(c.getInt(3));
            }
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Exception -- ", ex.toString());
        } finally {
            close();
        }
        return model;
    }

    /**
     * Returns 0 for a top-level category and also when the id is not found or an error occurs, so
     * the result alone cannot tell these cases apart.
     */
    public int getParentId(int id) {
        int pid = 0;
        try {
            open();
            Cursor c = con.rawQuery("select c_parent_id from tbl_category where c_id='" + id + "'", null);
            if (c.moveToFirst()) {
                pid = c.getInt(0);
            }
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Exception -- ", ex.toString());
        } finally {
            close();
        }
        return pid;
    }

    /**
     * Counts all category rows; any exception is swallowed without printing and 0 is returned,
     * which looks the same as an empty table.
     */
    public int getRowCount() {
        int count = 0;
        try {
            open();
            Cursor c = con.rawQuery("select count(*) from tbl_category", null);
            if (c.moveToFirst()) {
                count = c.getInt(0);
            }
            c.close();
        } catch (Exception ex) {

        } finally {
            close();
        }
        return count;
    }

    /**
     * Removes every row but keeps the table, so later inserts work without recreating it.
     */
    public void deleteTable() {
        try {
            open();
            con.delete("tbl_category", null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close();
        }
    }
}
