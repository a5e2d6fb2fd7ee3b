/*
 * Keeps a wishlist of products in the local SQLite table tbl_wishlist, mapping ProductModel fields
 * to wish_* columns. Each public method opens a writable handle, runs one statement, and closes it
 * at the end of the try or in the catch, so the con field is live only during a call. Rows are
 * keyed by wish_id, which holds the product id; isProdWished and delete look items up by that id.
 */
package Service;

import DBConnection.DBConnection;

import Model.ProductModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class WishListService {

	SQLiteDatabase con;
	DBConnection db;

	public WishListService(Context ctx) {
		db = new DBConnection(ctx);
	}

	private void open() {
		con = db.getWritableDatabase();
	}

	private void close() {
		con.close();
	}

	/**
	 * The product's own id is stored as wish_id, which later lookups and deletes match against.
	 */
	public void insert(ProductModel wishmod) {
		try {
			open();

			ContentValues cv = new ContentValues();

			cv.put("wish_id", wishmod.getId());
			cv.put("wish_art_num", wishmod.getArtNum());
			cv.put("wish_brand", wishmod.getBrand());
			cv.put("wish_retail_price", wishmod.getRetailPrice());
			cv.put("wish_mrp", wishmod.getMrp());
			cv.put("wish_thumb", wishmod.getThumb());
			cv.put("wish_categ_id", wishmod.getCategId());

			con.insert("tbl_wishlist", null, cv);

			cv.clear();

			// Close here
			close();
		} catch (Exception e) {
			e.printStackTrace();
			// Close here
			close();
		}
	}

	public void update(ProductModel wishmod) {
		try {
			open();
			ContentValues cv = new ContentValues();

			String strFilter = "wish_id=" + wishmod.getId();

			con.update("tbl_wishlist", cv, strFilter, null);

			cv.clear();

			// Close here
			close();
		} catch (Exception e) {
			e.printStackTrace();
			// Close here
			close();
		}
	}

	/**
	 * Deletes every row whose wish_id equals the product id; no match leaves the table unchanged.
	 */
	public void delete(ProductModel wishmod) {
		try {
			open();

			String strFilter = "wish_id=" + wishmod.getId();

			con.delete("tbl_wishlist", strFilter, null);

			// Close here
			close();
		} catch (Exception e) {
			e.printStackTrace();
			// Close here
			close();
		}
	}

	/**
	 * True when at least one row has this id; false when none match or the query throws.
	 */
	public boolean isProdWished(int id) {
		boolean wished = false;
		try {

			open();

			Cursor c = con.rawQuery(
					"select count(*) from tbl_wishlist where wish_id = " + id,
					null);

			if (c.moveToFirst()) {
				if (c.getInt(0) > 0) {
					wished = true;
				}
			}
			c.close();
			close();
		} catch (Exception e) {
			e.printStackTrace();
			// Close here
			close();
		}
		return wished;
	}

	/**
	 * Starts at the last row and steps back with moveToPrevious, so items come out in reverse of
	 * the query's row order; columns are read by position 0 to 6.
	 */
	public ArrayList<ProductModel> getAllWishlistItems() {
		ArrayList<ProductModel> array = new ArrayList<ProductModel>();

		try {
			open();

			Cursor c = con.rawQuery("select * from tbl_wishlist", null);

			if (c.moveToLast()) {
				do {
					ProductModel wish = new ProductModel();

					wish.setId(c.getInt(0));
					wish.setArtNum(c.getString(1));
					wish.setBrand(c.getString(2));
					wish.setRetailPrice(c.getFloat(3));
					wish.setMrp(c.getFloat(4));
					wish.setThumb(c.getString(5));
					wish.setCategId(c.getInt(6));

					array.add(wish);
				} while (c.moveToPrevious());
			}
			c.close();
			close();
		} catch (Exception e) {
			e.printStackTrace();
			// Close here
			close();
		}

		return array;
	}
	
	/**
	 * Returns 0 for an empty table or when the query throws.
	 */
	public int getWishCount() {
		int cnt = 0;
		
		try {
			open();

			Cursor c = con.rawQuery("select count(*) from tbl_wishlist", null);

			if (c.moveToFirst()) {
				cnt = c.getInt(0);
			}
			c.close();
			close();
		} catch (Exception e) {
			e.printStackTrace();
			// Close here
			close();
		}
		
		return cnt;
	}

	/**
	 * Removes every wishlist row, after which getWishCount returns 0.
	 */
	public void deleteTable() {
		try {
			open();
			con.delete("tbl_wishlist", null, null);
			close();
		} catch (Exception e) {
			e.printStackTrace();
			// Close here
			close();
		}
	}

}
