/*
 * Caches product color variants in an SQLite table keyed by product id, through a DBConnection
 * helper. Each variant holds image, thumbnail and icon URLs, a color name and a hex value. Each
 * method opens a writable connection into the shared con field and closes it in a finally block,
 * printing and swallowing errors. insertIfNotExists first calls isPresent, which opens and closes
 * its own connection, then opens a fresh one for the insert, so the check and the write are two
 * separate steps. The readers return variants or color names for one product sorted by color, or
 * image URLs across all products.
 */
package Service;

import DBConnection.DBConnection;

import Model.ProdColorModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class ProductDetailService {

	private Context context;
	DBConnection db;
	SQLiteDatabase con;

	public ProductDetailService(Context context) {
		this.context = context;
		db = new DBConnection(context);
	}

	private void open() {
		con = db.getWritableDatabase();
	}

	private void close() {
		con.close();
	}

	public int insert(ProdColorModel model) {
		int res = 0;

		try {
			open();
			ContentValues cv = new ContentValues();

			cv.put("prod_id", model.getProdId());
			cv.put("prod_image", model.getImageUrl());
			cv.put("pro_color", model.getColor());
			cv.put("pro_thumb", model.getThumbUrl());
			cv.put("pro_hex", model.getHexvalue());
			cv.put("pro_icon", model.getIconUrl());

			// The row id is narrowed to int. A result of -1 means SQLite rejected the insert, and
			// 0 means an exception was thrown.
			res = (int) con.insert("tbl_product_details", null, cv);

			cv.clear();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return res;
	}

	public int insertIfNotExists(ProdColorModel model) {
		int res = 0;

		// If the same product id and color are already stored, the method returns 0 without
		// opening a write connection.
		if (!isPresent(model.getProdId(), model.getColor())) {
			try {
				open();
				ContentValues cv = new ContentValues();

				cv.put("prod_id", model.getProdId());
				cv.put("prod_image", model.getImageUrl());
				cv.put("pro_color", model.getColor());
				cv.put("pro_thumb", model.getThumbUrl());
				cv.put("pro_hex", model.getHexvalue());
				cv.put("pro_icon", model.getIconUrl());

				res = (int) con.insert("tbl_product_details", null, cv);

				cv.clear();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				close();
			}
		}
		return res;
	}

	public boolean isPresent(int prodId, String color) {
		boolean isPresent = false;

		try {
			open();
			// color is bound as an argument rather than spliced into the query
			Cursor c = con.rawQuery("select count(*) from "
					+ DBConnection.TBL_PRODUCT_DETAILS + " where "
					+ DBConnection.PROD_ID + "=" + prodId + " and "
					+ DBConnection.PROD_COLOR + " = ?",
					new String[] { String.valueOf(color) });
			// count(*) always returns one row, so the flag turns true only when at least one
			// matching row exists.
			if (c.moveToFirst()) {
				if (c.getInt(0) > 0)
					isPresent = true;
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return isPresent;
	}

	public ArrayList<ProdColorModel> getDetails(int prodId) {

		ArrayList<ProdColorModel> array = new ArrayList<ProdColorModel>();

		try {

			open();
			// Returns every stored variant of the product, sorted ascending by color; no match
			// gives an empty list.
			Cursor c = con.rawQuery("select * from "
					+ DBConnection.TBL_PRODUCT_DETAILS + " where "
					+ DBConnection.PROD_ID + "=" + prodId + " order by "
					+ DBConnection.PROD_COLOR + " asc", null);

			if (c.moveToFirst()) {

				do {
					ProdColorModel model = new ProdColorModel();

					// Columns are mapped by position: 0 to id, then image, color, thumbnail, hex
					// and icon. The mapping relies on the column order that select * returns.
					model.setId(c.getInt(0));
					model.setImageUrl(c.getString(1));
					model.setColor(c.getString(2));
					model.setThumbUrl(c.getString(3));
					model.setHexvalue(c.getString(4));
					model.setIconUrl(c.getString(5));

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

	public ArrayList<String> getAllColorStrings(int prodId) {
		ArrayList<String> array = new ArrayList<String>();
		try {

			open();
			// distinct collapses repeated colors, so two rows for the same product with color
			// "red" produce a single "red" entry.
			Cursor c = con.rawQuery("select distinct "
					+ DBConnection.PROD_COLOR + " from "
					+ DBConnection.TBL_PRODUCT_DETAILS + " where "
					+ DBConnection.PROD_ID + "=" + prodId + " order by "
					+ DBConnection.PROD_COLOR + " asc", null);

			if (c.moveToFirst()) {

				do {
					String color = c.getString(0);

					array.add(color);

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

	public void deleteTable() {

		try {
			open();

			con.delete("tbl_product_details", null, null);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

	}

	public ArrayList<String> getAllImageUrls(boolean isIcon) {

		String table = "tbl_product_details";
		// true selects the icon URL column and false the full image column. Only these two fixed
		// names can reach the SQL text.
		String column = isIcon ? "pro_icon"
				: "prod_image";

		ArrayList<String> array = new ArrayList<String>();
		try {
			open();

			// No where clause is applied, so URLs from every product are returned in table order,
			// with repeats kept.
			Cursor c = con.rawQuery("select " + column + " from " + table, null);

			if (c.moveToFirst()) {

				do {
					String imgUrl = c.getString(0);

					array.add(imgUrl);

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

}
