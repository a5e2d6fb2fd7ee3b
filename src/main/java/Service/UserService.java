/*
 * Stores and reads the signed-in user's profile and wallet in the local SQLite table tbl_user
 * through a DBConnection helper. Each public method calls open() for a writable handle, runs one
 * insert, update, query or delete, and calls close() in its finally block, so the con field holds
 * a live handle only during a call. Reads take the last row of the cursor as the current user. The
 * wallet and refund updates pass no where clause, so they change every row. Errors are printed and
 * swallowed, and the readers then return default values.
 */
package Service;

import DBConnection.DBConnection;

import Model.UserModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserService {

	/**
	 * Set by open() and released by close(); it is only usable between those two calls inside one
	 * public method.
	 */
	SQLiteDatabase con;
	DBConnection db;

	/**
	 * Only builds the helper; no database is opened until a method calls open().
	 */
	public UserService(Context ctx) {
		db = new DBConnection(ctx);
	}

	private void open() {
		con = db.getWritableDatabase();
	}

	private void close() {
		con.close();
	}

	public void insert(UserModel usermod) {
		try {
			open();

			ContentValues cv = new ContentValues();

			// Column names here must match tbl_user's schema; the row id returned by insert is not
			// used.
			cv.put("user_id", usermod.getId());
			cv.put("user_first_name", usermod.getFirstName());
			cv.put("user_last_name", usermod.getLastName());
			cv.put("user_phone_num", usermod.getTelephone());
			cv.put("user_email", usermod.getEmail());
			cv.put("wlt_money", usermod.getWalletMoney());
			cv.put("wlt_exp_date", usermod.getWalletExpDate());
			cv.put("user_address", usermod.getAddress());
			cv.put("user_refund", usermod.getRefundAmount());
			cv.put("user_code", usermod.getCode());
			cv.put("user_status", usermod.getStatus());

			con.insert("tbl_user", null, cv);

			cv.clear();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close here
			close();
		}
	}
	
	/**
	 * A null where clause updates every row of tbl_user, so this sets the wallet amount for
	 * whatever users are stored.
	 */
	public void updateWallet(float money){
		try {
			open();
			ContentValues cv = new ContentValues();
			
			cv.put("wlt_money", money);
			
			con.update("tbl_user", cv, null, null);

			cv.clear();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close here
			close();
		}
	}
	
	/**
	 * Like the single-argument version, but also overwrites the expiry date on every row.
	 */
	public void updateWallet(float money, String exp){
		try {
			open();
			ContentValues cv = new ContentValues();
			
			cv.put("wlt_money", money);
			cv.put("wlt_exp_date", exp);
			con.update("tbl_user", cv, null, null);

			cv.clear();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close here
			close();
		}
	}
	
	/**
	 * Refund is written as the given string, with no where clause, so every row gets it.
	 */
	public void updateRefund(String amount){
		try {
			open();
			ContentValues cv = new ContentValues();
			
			cv.put("user_refund", amount);
			con.update("tbl_user", cv, null, null);

			cv.clear();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close here
			close();
		}
	}


	public void update(UserModel usermod) {
		try {
			open();
			ContentValues cv = new ContentValues();

			// The id is concatenated into the filter, so only rows whose user_id equals it are
			// changed; if none match, nothing changes.
			String strFilter = "user_id="+usermod.getId();

			cv.put("user_first_name", usermod.getFirstName());
			cv.put("user_last_name", usermod.getLastName());
			cv.put("user_phone_num", usermod.getTelephone());
			cv.put("user_email", usermod.getEmail());
			cv.put("wlt_money", usermod.getWalletMoney());
			cv.put("wlt_exp_date", usermod.getWalletExpDate());
			cv.put("user_address", usermod.getAddress());
			cv.put("user_refund", usermod.getRefundAmount());
			cv.put("user_code", usermod.getCode());
			cv.put("user_status", usermod.getStatus());

			con.update("tbl_user", cv, strFilter, null);

			cv.clear();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close here
			close();
		}
	}


	public UserModel getUserById(int user_id) {
		UserModel user = new UserModel();

		try {
			open();

			// moveToLast means that if several rows share this id the last one wins; if none
			// match, the returned model keeps its defaults.
			Cursor c = con.rawQuery("select * from tbl_user where user_id="
					+ user_id, null);

			if (c.moveToLast()) {
				// Columns are read by position 0 to 10, so the table's column order must stay as
				// listed in insert.
				user.setId(c.getInt(0));
				user.setFirstName(c.getString(1));
				user.setLastName(c.getString(2));
				user.setTelephone(c.getString(3));
				user.setEmail(c.getString(4));
				user.setWalletMoney(c.getString(5));
				user.setWalletExpDate(c.getString(6));
				user.setAddress(c.getString(7));
				user.setRefundAmount(c.getString(8));
				user.setCode(c.getString(9));
				user.setStatus(c.getInt(10));
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close here
			close();
		}
		return user;
	}
	
	/**
	 * No filter: the last row of the full table is treated as the current user, and an empty table
	 * yields a default model.
	 */
	public UserModel getCurrentUser(){
		UserModel user = new UserModel();

		try {
			open();

			Cursor c = con.rawQuery("select * from tbl_user", null);

			if (c.moveToLast()) {
				user.setId(c.getInt(0));
				user.setFirstName(c.getString(1));
				user.setLastName(c.getString(2));
				user.setTelephone(c.getString(3));
				user.setEmail(c.getString(4));
				user.setWalletMoney(c.getString(5));
				user.setWalletExpDate(c.getString(6));
				user.setAddress(c.getString(7));
				user.setRefundAmount(c.getString(8));
				user.setCode(c.getString(9));
				user.setStatus(c.getInt(10));
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close here
			close();
		}
		return user;
	}
	
	/**
	 * Returns 0 when the table is empty or the query throws.
	 */
	public int getCurrentUserId(){
		int id  = 0;
		try {
			open();

			Cursor c = con.rawQuery("select user_id from tbl_user", null);

			if (c.moveToLast()) {
				id = c.getInt(0);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close here
			close();
		}
		return id;
	}
	
	/**
	 * Any stored row counts as logged in; count(*) yields one row, so the result is false only for
	 * an empty table or an error.
	 */
	public boolean isUserLoggedIn(){
		boolean loggedIn = false;
		try {
			open();

			Cursor c = con.rawQuery("select count(*) from tbl_user", null);

			if (c.moveToFirst()) {
				if(c.getInt(0)>0){
					loggedIn = true;
				}
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close here
			close();
		}
		return loggedIn;
	}
	
	/**
	 * True only when the last row's user_status is 1; the cursor is closed before the early
	 * return, and finally still closes the database.
	 */
	public boolean hasPermission(){
		try {
			open();

			Cursor c = con.rawQuery("select user_status from tbl_user", null);

			if (c.moveToLast()) {
				if(c.getInt(0)==1){
					c.close();
					return true;
				}
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close here
			close();
		}
		return false;
	}

	/**
	 * Removes every user row, after which isUserLoggedIn returns false and getCurrentUserId
	 * returns 0.
	 */
	public void deleteTable() {
		try {

			open();

			con.delete("tbl_user", null, null);

			close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close here
			close();
		}
	}

}
