/*
 * Queues pending orders in an SQLite table, filled either from a PendingOrderModel or from a JSON
 * object, and turns the queue back into JSON objects. Each database method opens a writable
 * connection into the shared con field and closes it before returning. Errors are printed and
 * swallowed. insert(JSONObject), getPendOrdersJArray and delete(JSONObject) all use the same keys,
 * so an object produced by the reader can be passed back to delete. A row is identified by its
 * order id together with its order number.
 */
package Service;

import DBConnection.DBConnection;

import Model.PendingOrderModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingOrderService {

	DBConnection db;
	SQLiteDatabase con;

	public PendingOrderService(Context context) {
		db = new DBConnection(context);
	}

	private void open() {
		con = db.getWritableDatabase();
	}

	private void close() {
		con.close();
	}

	public void insert(PendingOrderModel model) {

		try {
			open();
			ContentValues cv = new ContentValues();

			cv.put("pend_order_id", model.getOrderId());
			cv.put("pen_prod_id", model.getProdId());
			cv.put("prn_order_num", model.getOrderNum());
			cv.put("pen_details", model.getDetails());
			cv.put("pen_remarks", model.getRemarks());
			cv.put("pen_user", model.getUserId());

			con.insert("tbl_pending_order", null, cv);

			cv.clear();
			close();

		} catch (Exception e) {
			close();
			e.printStackTrace();
		}

	}

	public void insert(JSONObject json) {

		try {
			open();
			ContentValues cv = new ContentValues();

			// Each get call throws JSONException when its key is missing or cannot be converted.
			// That skips the insert, and the catch only closes the connection and prints the
			// error.
			cv.put("pend_order_id", json.getInt("orderid"));
			cv.put("pen_prod_id", json.getInt("product"));
			cv.put("prn_order_num", json.getInt("orderNo"));
			cv.put("pen_details", json.getString("details"));
			cv.put("pen_remarks", json.getString("remarks"));
			cv.put("pen_user", json.getInt("user"));

			con.insert("tbl_pending_order", null, cv);

			cv.clear();
			close();

		} catch (Exception e) {
			close();
			e.printStackTrace();
		}

	}

	public ArrayList<PendingOrderModel> getPendingOrders() {

		ArrayList<PendingOrderModel> array = new ArrayList<PendingOrderModel>();

		try {

			open();

			Cursor c = con.rawQuery("select * from "
					+ DBConnection.TBL_PENDING_ORDER, null);

			// Walks the cursor from the last row to the first, so the list comes back in reverse
			// row order. An empty table yields an empty list.
			if (c.moveToLast()) {

				do {
					PendingOrderModel model = new PendingOrderModel();

					model.setOrderId(c.getInt(0));
					model.setProdId(c.getInt(1));
					model.setOrderNum(c.getInt(2));
					model.setDetails(c.getString(3));
					model.setRemarks(c.getString(4));
					// The user id comes from column 6; column 5 is not read into the model.
					model.setUserId(c.getInt(6));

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

	/**
	 * Unlike the other methods, this one does not catch errors, so a JSONException propagates to
	 * the caller.
	 */
	public ArrayList<JSONObject> getPendOrdersJArray() throws JSONException {

		ArrayList<PendingOrderModel> pendArray = getPendingOrders();
		ArrayList<JSONObject> jArray = new ArrayList<JSONObject>();

		for (int i = 0; i < pendArray.size(); i++) {
			PendingOrderModel pendModel = pendArray.get(i);
			JSONObject json = new JSONObject();

			json.put("product", pendModel.getProdId());
			json.put("remarks", pendModel.getRemarks());
			json.put("orderid", pendModel.getOrderId());
			json.put("orderNo", pendModel.getOrderNum());
			json.put("user", pendModel.getUserId());
			// The stored details string is parsed into a JSONArray, so it must hold JSON array
			// text. Otherwise the constructor throws and no list is returned.
			json.put("details", new JSONArray(pendModel.getDetails()));

			jArray.add(json);

		}
		Log.e("getPendOrdersJArray--", jArray.toString());

		return jArray;

	}

	public void delete(JSONObject order) {

		try {
			// These are the same orderid and orderNo keys that insert(JSONObject) reads and
			// getPendOrdersJArray writes.
			int id = order.getInt("orderid");
			int orderNum = order.getInt("orderNo");
			open();
			// Both conditions must match, so when one order id has several order numbers, only the
			// given pair is deleted.
			con.delete("tbl_pending_order", DBConnection.PEN_ORDER_ID
					+ "="
					+ id
					+ " and "
					+ DBConnection.PEN_ORDER_NUM
					+ "="
					+ orderNum, null);

			close();
		} catch (Exception e) {
			close();

			e.printStackTrace();
		}

	}

	public void delete(int orderId, int orderNum) {

		try {
			open();
			con.delete("tbl_pending_order", DBConnection.PEN_ORDER_ID
					+ "="
					+ orderId
					+ " and "
					+ DBConnection.PEN_ORDER_NUM
					+ "="
					+ orderNum, null);

			close();
		} catch (Exception e) {
			close();

			e.printStackTrace();
		}

	}

	public void deleteTable() {

		try {
			open();
			con.delete("tbl_pending_order", null, null);

			close();
		} catch (Exception e) {

			close();
			e.printStackTrace();
		}

	}

}
