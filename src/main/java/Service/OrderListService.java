/*
 * Stores and reads order summary rows through a DBConnection helper, using one writable SQLite
 * connection per call. Each public method opens the connection into the shared con field, runs one
 * insert, query or delete, and closes it again, so calls on one instance must not overlap. Reads
 * walk the cursor from last to first, so the list comes back in reverse table order. Failures are
 * printed and swallowed: insert and deleteTable return nothing, the list read returns whatever
 * rows it collected, and the single-row lookup returns null.
 */
package Service;

import DBConnection.DBConnection;

import Model.OrderListModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class OrderListService {

	DBConnection db;
	/**
	 * Set by open() and used until close(); it holds no live connection between calls.
	 */
	SQLiteDatabase con;

	public OrderListService(Context context) {
		db = new DBConnection(context);
	}

	private void open() {
		con = db.getWritableDatabase();
	}

	private void close() {
		con.close();
	}

	public void insert(OrderListModel model) {

		try {
			open();
			ContentValues cv = new ContentValues();

			cv.put("order_list_id", model.getId());
			cv.put("order_total", model.getTotalPrice());
			cv.put("order_wallet", model.getUsedWallet());
			cv.put("order_bal", model.getBalance());
			cv.put("order_cod_pay", model.getCodPayment());
			cv.put("order_net_pay", model.getNetPayment());
			cv.put("order_credit", model.getWalletCredit());
			cv.put("order_pay_mode", model.getPaymentMode());
			cv.put("order_date", model.getOrderDate());
			cv.put("order_status", model.getStatus());
			cv.put("order_addr", model.getAddress());
			cv.put("order_rem", model.getRemarks());
			cv.put("order_invoice", model.getInvoiceNum());

			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; here the
			// value is only logged, and the caller gets nothing back.
			long res = con.insert("tbl_order_list", null, cv);
			Log.e("insert order", String.valueOf(res));

			cv.clear();
			close();

		} catch (Exception e) {
			close();
			e.printStackTrace();
		}
	}

	public ArrayList<OrderListModel> getAllOrderlistItems() {

		ArrayList<OrderListModel> array = new ArrayList<OrderListModel>();

		try {

			open();

			Cursor c = con.rawQuery("select * from "
					+ DBConnection.TBL_ORDER_LIST, null);

			// Starting at the last row and stepping back with moveToPrevious reverses the query's
			// row order. An empty table skips the loop and returns an empty list.
			if (c.moveToLast()) {

				do {
					OrderListModel model = new OrderListModel();

					// Columns are read by position, so this mapping depends on the column order
					// that select * returns.
					model.setId(c.getInt(0));
					model.setTotalPrice(c.getFloat(1));
					model.setUsedWallet(c.getFloat(2));
					model.setBalance(c.getFloat(3));
					model.setNetPayment(c.getFloat(4));
					model.setCodPayment(c.getFloat(5));
					model.setWalletCredit(c.getFloat(6));
					model.setPaymentMode(c.getString(7));
					model.setOrderDate(c.getString(8));
					model.setStatus(c.getString(9));
					model.setAddress(c.getString(10));
					model.setRemarks(c.getString(11));
					model.setInvoiceNum(c.getString(12));

					array.add(model);

				} while (c.moveToPrevious());
			}
			c.close();
			close();

		} catch (Exception e) {
			close();
			e.printStackTrace();
		}

		return array;
	}

	public OrderListModel getOrderById(int orderId) {

		OrderListModel model = null;

		try {

			open();

			Cursor c = con.rawQuery("select * from "
					+ DBConnection.TBL_ORDER_LIST + " where "
					+ DBConnection.ORDER_LIST_ID + " = " + orderId, null);

			// If several rows share the id, moveToLast picks the final one. With no match, model
			// stays null and null is returned.
			if (c.moveToLast()) {

				model = new OrderListModel();

				model.setId(c.getInt(0));
				model.setTotalPrice(c.getFloat(1));
				model.setUsedWallet(c.getFloat(2));
				model.setBalance(c.getFloat(3));
				model.setNetPayment(c.getFloat(4));
				model.setCodPayment(c.getFloat(5));
				model.setWalletCredit(c.getFloat(6));
				model.setPaymentMode(c.getString(7));
				model.setOrderDate(c.getString(8));
				model.setStatus(c.getString(9));
				model.setAddress(c.getString(10));
				model.setRemarks(c.getString(11));
				model.setInvoiceNum(c.getString(12));

			}
			c.close();
			close();

		} catch (Exception e) {
			close();
			e.printStackTrace();
		}

		return model;
	}

	public void deleteTable() {

		try {
			open();

			// A null where clause deletes every row in the table.
			con.delete("tbl_order_list", null, null);

			close();

		} catch (Exception e) {
			close();
			e.printStackTrace();
		}

	}

}
