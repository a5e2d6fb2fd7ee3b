/*
 * Stores order-to-payment-id pairs in an SQLite table through a DBConnection helper and reads them
 * back. Each method opens a writable connection into the shared con field and closes it before
 * returning, mostly in a finally block. Errors are printed, and the caller gets the default
 * result: 0 from insert and getTotalCount, or an empty or partial list from getOrders.
 */
package Service;

import DBConnection.DBConnection;

import Model.OrderModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class OrderService {

	DBConnection db;
	SQLiteDatabase con;

	public OrderService(Context context) {
		db = new DBConnection(context);
	}

	private void open() {
		con = db.getWritableDatabase();
	}

	private void close() {
		con.close();
	}

	public int insert(OrderModel model) {
		int res = 0;

		try {
			open();
			ContentValues cv = new ContentValues();

			cv.put("order_id", model.getId());
			cv.put("order_pay_id", model.getPayId());

			// The long row id, or -1 on failure, is narrowed to int. An exception skips this
			// assignment and leaves res at 0.
			res = (int) con.insert("tbl_order", null, cv);

			cv.clear();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return res;
	}

	public ArrayList<OrderModel> getOrders() {

		ArrayList<OrderModel> array = new ArrayList<OrderModel>();

		try {

			open();
			Cursor c = con.rawQuery("select * from " + DBConnection.TBL_ORDER,
					null);

			// Unlike the reverse readers in the other services, this one returns rows in forward
			// cursor order.
			if (c.moveToFirst()) {

				do {
					OrderModel model = new OrderModel();

					model.setId(c.getInt(0));
					model.setPayId(c.getString(1));

					array.add(model);

				} while (c.moveToNext());
			}
			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return array;
	}

	public int getTotalCount() {
		int count = 0;
		try {
			open();
			Cursor c = con.rawQuery("select count(*) from "
					+ "tbl_order", null);

			if (c.moveToFirst()) {
				// count(*) always yields exactly one row, so a failed query is the only case that
				// returns 0 for a non-empty table.
				count = c.getInt(0);
			}

			c.close();
			close();
		} catch (Exception e) {
			e.printStackTrace();
			close();
		}
		return count;
	}

	public void delete(int id) {

		try {
			open();
			// The int id is appended straight into the where clause, so it adds only digits and an
			// optional sign to the SQL text.
			String strFilter = DBConnection.ORDER_ID + "=" + id;

			con.delete("tbl_order", strFilter, null);
			close();
		} catch (Exception e) {
			e.printStackTrace();
			close();
		}

	}

	public void deleteTable() {

		try {
			open();
			con.delete("tbl_order", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

	}

}
