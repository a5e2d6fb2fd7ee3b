/*
 * Keeps payment ids keyed by order id in an SQLite table through a DBConnection helper. Each
 * method opens a writable connection into the shared con field, does one insert, delete or full
 * read, then closes it. Exceptions are printed and swallowed. getAllItems walks the cursor
 * backwards, so the list comes back in reverse row order.
 */
package Service;

import DBConnection.DBConnection;

import Model.PaymentModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class PaymentIdService {

	DBConnection db;
	SQLiteDatabase con;

	public PaymentIdService(Context context) {
		db = new DBConnection(context);
	}

	private void open() {
		con = db.getWritableDatabase();
	}

	private void close() {
		con.close();
	}

	public void insert(PaymentModel model) {
		try {
			open();
			ContentValues cv = new ContentValues();

			cv.put("pay_order", model.getOrderId());
			cv.put("payment_id", model.getPaymentId());

			// The returned row id, or -1 on failure, is discarded, so callers cannot tell whether
			// the row was written.
			con.insert("tbl_payment", null, cv);

			cv.clear();
			close();
		} catch (Exception e) {
			e.printStackTrace();
			close();
		}
	}

	public void delete(int orderId) {
		try {
			open();

			// The filter matches on order id alone, so every payment row for that order is
			// removed.
			String strFilter = DBConnection.PAY_ORDER_ID + "=" + orderId;

			con.delete("tbl_payment", strFilter, null);
			close();
		} catch (Exception e) {
			e.printStackTrace();
			close();
		}
	}

	public ArrayList<PaymentModel> getAllItems() {

		ArrayList<PaymentModel> array = new ArrayList<PaymentModel>();

		try {

			open();

			Cursor c = con.rawQuery("select * from "
					+ DBConnection.TBL_PAYMENT, null);

			if (c.moveToLast()) {

				do {
					PaymentModel model = new PaymentModel();

					// Column 0 is read as the order id and column 1 as the payment id, which
					// matches the pay_order and payment_id values written by insert only if the
					// table lists them in that order.
					model.setOrderId(c.getInt(0));
					model.setPaymentId(c.getString(1));

					array.add(model);

				} while (c.moveToPrevious());
			}
			c.close();
			close();

		} catch (Exception e) {
			e.printStackTrace();
			close();
		}

		return array;
	}

	public void deleteTable() {

		try {
			open();
			con.delete("tbl_payment", null, null);
			close();
		} catch (Exception e) {
			e.printStackTrace();
			close();
		}
	}

}
