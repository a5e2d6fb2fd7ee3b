/*
 * Defines the app's local SQLite database, wallet_db, and hands it to Android's SQLiteOpenHelper,
 * which opens or creates the file on first use. The schema is built from column-name and
 * table-name constants joined into one create statement per table. onCreate runs every create
 * statement on a fresh file. onUpgrade is called when the stored version is below 3: it drops
 * every table and rebuilds them through onCreate, so an upgrade discards all stored rows. No
 * foreign keys are declared, so tables relate only through shared column values, and the string
 * value of a constant, not its Java name, is what ends up in the schema.
 */
package DBConnection;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBConnection extends SQLiteOpenHelper {

    /**
     * Columns of tbl_user. Wallet money, wallet expiry date and refund are stored as text, so a
     * reader must parse them before doing arithmetic.
     */
    public static final String USER_ID = "user_id";
    public static final String USER_FIRST_NAME = "user_first_name";
    public static final String USER_LAST_NAME = "user_last_name";
    public static final String USER_PHONE_NUM = "user_phone_num";
    public static final String USER_EMAIL = "user_email";

    public static final String USER_WALLET_MONEY = "wlt_money";
    public static final String USER_WALLET_EXP_DATE = "wlt_exp_date";
    public static final String USER_ADDRESS = "user_address";

    public static final String USER_REFUND = "user_refund";
    public static final String USER_CODE = "user_code";
    public static final String USER_STATUS = "user_status";


    /**
     * Columns of tbl_category; the parent id is stored as an integer, the same type as c_id.
     */
    public static final String C_ID = "c_id";
    public static final String C_IMAGE_URl = "c_image_url";
    public static final String C_NAME = "c_name";
    public static final String C_PARENT_ID = "c_parent_id";

    /**
     * Columns of tbl_product, the only table with a wished flag.
     */
    public static final String PRO_ID = "pro_id";
    public static final String PRO_ART_NUM = "pro_art_num";
    public static final String PRO_BRAND = "pro_brand";
    public static final String PRO_RETAIL_PRICE = "pro_retail_price";
    public static final String PRO_MRP = "pro_mrp";
    public static final String PRO_THUMB = "pro_thumb";
    public static final String PRO_WISHED = "pro_wished";
    public static final String PRO_CATEG_ID = "pro_categ_id";
    public static final String PRO_IMAGE = "pro_image";

    /**
     * Columns shared by tbl_product_details and tbl_product_size, with prod_id also appearing in
     * tbl_cart. Several values start with pro_ rather than prod_, and PROD_THUMB holds the same
     * string as PRO_THUMB. Those columns sit in different tables, so they do not clash.
     */
    public static final String PROD_ID = "prod_id";
    public static final String PROD_IMAGE = "prod_image";
    public static final String PROD_COLOR = "pro_color";
    public static final String PROD_THUMB = "pro_thumb";
    public static final String PROD_HEX = "pro_hex";
    public static final String PROD_ICON = "pro_icon";

    /**
     * PROD_MRP holds the same string as PRO_MRP, so the size table's price columns are named
     * pro_mrp and pro_retail whichever constant is used.
     */
    public static final String PROD_SIZE = "prod_size";
    public static final String PROD_RETAIL_PRICE = "pro_retail";
    public static final String PROD_MRP = "pro_mrp";

    /**
     * Columns of tbl_wishlist, which mirror the product columns without a wished flag or image.
     */
    public static final String WISH_ID = "wish_id";
    public static final String WISH_ART_NUM = "wish_art_num";
    public static final String WISH_BRAND = "wish_brand";
    public static final String WISH_RETAIL_PRICE = "wish_retail_price";
    public static final String WISH_MRP = "wish_mrp";
    public static final String WISH_THUMB = "wish_thumb";
    public static final String WISH_CATEG_ID = "wish_categ_id";

    /**
     * Columns of tbl_cart; each cart row also carries a prod_id column.
     */
    public static final String CART_ID = "cart_id";
    public static final String CART_ART_NUM = "cart_art_num";
    public static final String CART_BRAND = "cart_brand";
    public static final String CART_TOTAL_PRICE = "cart_total_price";
    public static final String CART_THUMB = "cart_thumb";
    public static final String CART_REMARKS = "cart_remarks";

    /**
     * Per-variant cart columns, stored in tbl_cart_color beside a cart_id value.
     */
    public static final String CART_COLOR = "cart_color";
    public static final String CART_COUNT = "cart_count";
    public static final String CART_HEX = "cart_hex";
    public static final String CART_SIZE = "cart_size";
    public static final String CART_PRICE = "cart_price";

    /**
     * Columns of tbl_order, which pairs an order id with a textual payment id.
     */
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_PAY_ID = "order_pay_id";

    /**
     * Columns of tbl_notification; not_blob holds raw bytes.
     */
    public static final String NOT_ID = "not_id";
    public static final String NOT_BLOB = "not_blob";
    public static final String NOT_PROD_ID = "not_prod_id";
    public static final String NOT_MSG = "not_msg";
    public static final String NOT_TITLE = "not_title";
    public static final String NOT_TYPE = "not_type";


    /**
     * Columns of tbl_banner.
     */
    public static final String BAN_ID = "ban_id";
    public static final String BAN_IMG = "ban_img";
    public static final String BAN_IS_MAIN = "ban_is_main";
    public static final String BAN_TITLE = "ban_title";
    public static final String BAN_STATUS = "ban_status";


    /**
     * LAT_CATG_ID holds the string "ban_id", the same as BAN_ID, so tbl_latest_prod_image's first
     * column is named ban_id. Queries on that table must use this name.
     */
    public static final String LAT_CATG_ID = "ban_id";
    public static final String LAT_IMG1 = "lat_img1";
    public static final String LAT_IMG2 = "lat_img2";
    public static final String LAT_IMG3 = "lat_img3";
    public static final String LAT_IMG4 = "lat_img4";


    /**
     * Columns of tbl_prod_count.
     */
    public static final String PROD_COUNT = "prod_count";
    public static final String PROD_COUNT_PATH = "prod_count_path";

    /**
     * Columns of tbl_order_list. The monetary fields are declared float, while pay mode, date,
     * status and invoice are text.
     */
    public static final String ORDER_LIST_ID = "order_list_id";
    public static final String ORDER_TOTAL = "order_total";
    public static final String ORDER_USED_WALLET = "order_wallet";
    public static final String ORDER_BALANCE = "order_bal";
    public static final String ORDER_NET_PAY = "order_net_pay";
    public static final String ORDER_COD_PAY = "order_cod_pay";
    public static final String ORDER_CREDIT = "order_credit";
    public static final String ORDER_PAY_MODE = "order_pay_mode";
    public static final String ORDER_DATE = "order_date";
    public static final String ORDER_STATUS = "order_status";
    public static final String ORDER_ADDR = "order_addr";
    public static final String ORDER_REMARK = "order_rem";
    public static final String ORDER_INVOICE = "order_invoice";


    /**
     * Columns of tbl_order_details.
     */
    public static final String ORDER_DETL_ID = "order_detl_id";
    public static final String ORDER_DETL_COLOR = "order_detl_color";
    public static final String ORDER_DETL_SIZE = "order_detl_size";
    public static final String ORDER_DETL_COUNT = "order_detl_count";
    public static final String ORDER_DETL_ART_NUM = "order_detl_art_num";
    public static final String ORDER_DETL_BRAND = "order_detl_brand";
    public static final String ORDER_DETL_REMARK = "order_detl_remark";
    public static final String ORDER_DETL_HEX = "order_detl_hex";
    public static final String ORDER_DETL_THUMB = "order_detl_thumb";


    /**
     * Columns of tbl_pending_order. PEN_ORDER_NUM's value starts with prn_, and the count is
     * stored as text, not integer.
     */
    public static final String PEN_ORDER_ID = "pend_order_id";
    public static final String PEN_PROD_ID = "pen_prod_id";
    public static final String PEN_ORDER_NUM = "prn_order_num";
    public static final String PEN_DETAILS = "pen_details";
    public static final String PEN_REMARKS = "pen_remarks";
    public static final String PEN_COUNT = "pen_count";
    public static final String PEN_USER = "pen_user";


    /**
     * Columns of tbl_payment, which pairs an order value with a payment id.
     */
    public static final String PAY_ORDER_ID = "pay_order";
    public static final String PAYMENT_ID = "payment_id";

    /**
     * Columns of tbl_brand.
     */
    public static final String BRAND_NAME = "brand_name";
    public static final String BRAND_ID = "brand_id";
    public static final String BRAND_IMAGE = "brand_image";

    /**
     * Columns of tbl_complaint. Dates are text, and the defect count is an integer.
     */
    public static final String COMPL_ID = "compl_id";
    public static final String COMPL_ART_NUM = "compl_art_num";
    public static final String COMPL_PURCHASE_DATE = "compl_purchase_date";
    public static final String COMPL_NUM_DEFECT = "compl_num_defect";
    public static final String COMPL_COLOR = "compl_color";
    public static final String COMPL_SIZE = "compl_size";
    public static final String COMPL_DATE = "compl_date";
    public static final String COMPL_REMARKS = "compl_remarks";
    public static final String COMPL_BATCH_NUM = "compl_batch_num";
    public static final String COMPL_MFG_DATE = "compl_mfg_date";


    /**
     * Columns of tbl_remark; rem_comp_id holds a complaint id value, and the constant's value is
     * rem_comp_id, not rem_compl_id.
     */
    public static final String REM_MSG = "rem_msg";
    public static final String REM_DATE = "rem_date";
    public static final String REM_COMPL_ID = "rem_comp_id";

    /**
     * Columns of tbl_event.
     */
    public static final String EVENT_ID = "event_id";
    public static final String EVENT_DATE = "event_date";
    public static final String EVENT_TITLE = "event_title";
    public static final String EVENT_DESCR = "event_descr";
    public static final String EVENT_IMAGE = "event_image";
    public static final String EVENT_THUMB = "event_thumb";

    /**
     * These hold the same strings as C_ID, C_IMAGE_URl and C_NAME, so tbl_sub_brand uses the
     * category column names without a parent column.
     */
    public static final String SB_ID = "c_id";
    public static final String SB_IMAGE_URl = "c_image_url";
    public static final String SB_NAME = "c_name";

    /**
     * Columns of tbl_search.
     */
    public static final String SR_ID = "sr_id";
    public static final String SR_PROD_ID = "sr_prod_id";
    public static final String SR_ART_NO = "sr_art_no";


    // Table name
    public static final String TBL_USER = "tbl_user";
    /**
     * Each table name here has exactly one create statement in onCreate and one drop in onUpgrade.
     * A new table needs both, plus a higher version, before existing installs get it.
     */
    public static final String TBL_CATEGORY = "tbl_category";
    public static final String TBL_PRODUCT = "tbl_product";
    public static final String TBL_PRODUCT_DETAILS = "tbl_product_details";
    public static final String TBL_PRODUCT_SIZE = "tbl_product_size";
    public static final String TBL_WISHLIST = "tbl_wishlist";
    public static final String TBL_CART = "tbl_cart";
    public static final String TBL_CART_COLOR = "tbl_cart_color";
    public static final String TBL_ORDER = "tbl_order";
    public static final String TBL_NOTIFICATION = "tbl_notification";
    public static final String TBL_BANNER = "tbl_banner";
    public static final String TBL_LATEST_PROD_IMG = "tbl_latest_prod_image";
    public static final String TBL_PROD_COUNT = "tbl_prod_count";
    public static final String TBL_ORDER_LIST = "tbl_order_list";
    public static final String TBL_ORDER_DETAILS = "tbl_order_details";
    public static final String TBL_PENDING_ORDER = "tbl_pending_order";
    public static final String TBL_PAYMENT = "tbl_payment";
    public static final String TBL_BRAND = "tbl_brand";
    public static final String TBL_COMPLAINT = "tbl_complaint";
    public static final String TBL_REMARK = "tbl_remark";
    public static final String TBL_EVENT = "tbl_event";
    public static final String TBL_SUB_BRAND = "tbl_sub_brand";
    public static final String TBL_SEARCH = "tbl_search";


    /* ************************************* Table Creation Queries ********************************* */
    public static final String dbName = "wallet_db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. A higher value runs
     * onUpgrade on existing installs, and a lower value makes the default onDowngrade throw.
     */
    private static final int version = 3;

    /**
     * An integer primary key makes user_id an alias for SQLite's rowid. An insert without it gets
     * the next rowid, and an insert with an existing id fails on the key constraint.
     */
    public static String CREATE_TBL_USER = "create table " + TBL_USER + "(" + USER_ID + " integer primary key, "
            + USER_FIRST_NAME + " text, "
            + USER_LAST_NAME + " text, "
            + USER_PHONE_NUM + " text, "
            + USER_EMAIL + " text, "
            + USER_WALLET_MONEY + " text, "
            + USER_WALLET_EXP_DATE + " text, "
            + USER_ADDRESS + " text, "
            + USER_REFUND + " text, "
            + USER_CODE + " text, "
            + USER_STATUS + " integer"
            + ")";


    /**
     * c_id is an integer primary key, so each category id appears once.
     */
    public static String CREATE_TBL_CATEGORY = "create table " + TBL_CATEGORY + "(" + C_ID + " integer primary key, "
            + C_IMAGE_URl + " text, "
            + C_NAME + " text, "
            + C_PARENT_ID + " integer"
            + ")";


    /**
     * SQLite gives the declared type float REAL affinity and boolean NUMERIC affinity; neither
     * declaration restricts what a row may hold.
     */
    public static String CREATE_TBL_PRODUCT = "create table " + TBL_PRODUCT + "(" + PRO_ID + " integer primary key, "
            + PRO_ART_NUM + " text, "
            + PRO_BRAND + " text, "
            + PRO_RETAIL_PRICE + " float, "
            + PRO_MRP + " float, "
            + PRO_THUMB + " text, "
            + PRO_WISHED + " boolean, "
            + PRO_CATEG_ID + " integer, "
            + PRO_IMAGE + " text"
            + ")";


    /**
     * prod_id is a plain integer here, not a key, so many detail rows may share one product id.
     */
    public static String CREATE_TBL_PRODUCT_DETL = "create table " + TBL_PRODUCT_DETAILS + "(" + PROD_ID + " integer, "
            + PROD_IMAGE + " text, "
            + PROD_COLOR + " text, "
            + PROD_THUMB + " text, "
            + PROD_HEX + " text, "
            + PROD_ICON + " text"
            + ")";


    /**
     * Size rows are also keyed by a non-unique prod_id, and each carries its own mrp and retail
     * price.
     */
    public static String CREATE_TBL_PRODUCT_SIZE = "create table " + TBL_PRODUCT_SIZE + "(" + PROD_ID + " integer, "
            + PROD_SIZE + " text, "
            + PRO_MRP + " float, "
            + PROD_RETAIL_PRICE + " float"
            + ")";


    /**
     * wish_id is the primary key, so a product id can appear only once in the wishlist.
     */
    public static String CREATE_TBL_WISHLIST = "create table " + TBL_WISHLIST + "(" + WISH_ID + " integer primary key, "
            + WISH_ART_NUM + " text, "
            + WISH_BRAND + " text, "
            + WISH_RETAIL_PRICE + " float, "
            + WISH_MRP + " float, "
            + WISH_THUMB + " text, "
            + WISH_CATEG_ID + " integer"
            + ")";


    /**
     * cart_id is the primary key, while prod_id is an ordinary column, so the same product can
     * appear in more than one cart row.
     */
    public static String CREATE_TBL_CART = "create table " + TBL_CART + "(" + CART_ID + " integer primary key, "
            + PROD_ID + " integer, "
            + CART_ART_NUM + " text, "
            + CART_BRAND + " text, "
            + CART_TOTAL_PRICE + " float, "
            + CART_THUMB + " text, "
            + CART_REMARKS + " text"
            + ")";


    /**
     * cart_id is not a key here, so several colour and size rows may share one cart id.
     */
    public static String CREATE_TBL_CART_COLOR = "create table " + TBL_CART_COLOR + "(" + CART_ID + " integer, "
            + CART_COLOR + " text, "
            + CART_COUNT + " integer, "
            + CART_HEX + " text, "
            + CART_SIZE + " text, "
            + CART_PRICE + " float"
            + ")";


    /**
     * Neither column is a key, so duplicate order rows are accepted.
     */
    public static String CREATE_TBL_ORDER = "create table " + TBL_ORDER + "(" + ORDER_ID + " integer, "
            + ORDER_PAY_ID + " text"
            + ")";

    /**
     * With autoincrement, SQLite gives each new notification an id larger than any it has handed
     * out before, so ids of deleted rows are never reused.
     */
    public static String CREATE_TBL_NOTIFICATION = "create table " + TBL_NOTIFICATION + "(" + NOT_ID + " integer primary key autoincrement, "
            + NOT_PROD_ID + " integer, "
            + NOT_MSG + " text, "
            + NOT_BLOB + " blob, "
            + NOT_TITLE + " text, "
            + NOT_TYPE + " integer"
            + ")";

    /**
     * Banner rows have no key; is-main and status are integers, e.g. 0 or 1 when used as flags.
     */
    public static String CREATE_TBL_BANNER = "create table " + TBL_BANNER + "(" + BAN_ID + " integer, "
            + BAN_IS_MAIN + " integer, "
            + BAN_IMG + " text, "
            + BAN_TITLE + " text, "
            + BAN_STATUS + " integer"
            + ")";


    /**
     * Up to four image paths are stored per row, keyed by a non-unique id column named ban_id.
     */
    public static String CREATE_TBL_LATEST = "create table " + TBL_LATEST_PROD_IMG + "(" + LAT_CATG_ID + " integer, "
            + LAT_IMG1 + " text, "
            + LAT_IMG2 + " text, "
            + LAT_IMG3 + " text, "
            + LAT_IMG4 + " text"
            + ")";


    /**
     * Two columns: a count and its path text, with no key.
     */
    public static String CREATE_TBL_PROD_COUNT = "create table " + TBL_PROD_COUNT + "(" + PROD_COUNT + " integer, "
            + PROD_COUNT_PATH + " text"
            + ")";


    /**
     * order_list_id is the primary key, so writing an existing id without a conflict clause fails.
     */
    public static String CREATE_TBL_ORDERLIST = "create table " + TBL_ORDER_LIST + "(" + ORDER_LIST_ID + " integer primary key, "
            + ORDER_TOTAL + " float, "
            + ORDER_USED_WALLET + " float, "
            + ORDER_BALANCE + " float, "
            + ORDER_NET_PAY + " float, "
            + ORDER_COD_PAY + " float, "
            + ORDER_CREDIT + " float, "
            + ORDER_PAY_MODE + " text, "
            + ORDER_DATE + " text, "
            + ORDER_STATUS + " text, "
            + ORDER_ADDR + " text, "
            + ORDER_REMARK + " text, "
            + ORDER_INVOICE + " text"
            + ")";


    /**
     * order_detl_id is the primary key, so each row id appears once.
     */
    public static String CREATE_TBL_ORDER_DETL = "create table " + TBL_ORDER_DETAILS + "(" + ORDER_DETL_ID + " integer primary key, "
            + ORDER_DETL_COLOR + " text, "
            + ORDER_DETL_SIZE + " text, "
            + ORDER_DETL_COUNT + " integer, "
            + ORDER_DETL_ART_NUM + " text, "
            + ORDER_DETL_BRAND + " text, "
            + ORDER_DETL_REMARK + " text, "
            + ORDER_DETL_HEX + " text, "
            + ORDER_DETL_THUMB + " text"
            + ")";

    /**
     * pend_order_id is not a key, and the product id, order number, details and count columns are
     * all text.
     */
    public static String CREATE_TBL_PEND_ORDER = "create table " + TBL_PENDING_ORDER + "(" + PEN_ORDER_ID + " integer, "
            + PEN_PROD_ID + " text, "
            + PEN_ORDER_NUM + " text, "
            + PEN_DETAILS + " text, "
            + PEN_REMARKS + " text, "
            + PEN_COUNT + " text, "
            + PEN_USER + " integer"
            + ")";


    /**
     * Payment rows have no key, so one order value may appear with several payment ids.
     */
    public static String CREATE_TBL_PAYMENT = "create table " + TBL_PAYMENT + "(" + PAY_ORDER_ID + " integer, "
            + PAYMENT_ID + " text"
            + ")";


    /**
     * The column order here puts name before id, and brand_id is not a key.
     */
    public static String CREATE_TBL_BRAND = "create table " + TBL_BRAND + "(" + BRAND_NAME + " text, "
            + BRAND_ID + " integer, "
            + BRAND_IMAGE + " text"
            + ")";


    /**
     * compl_id is not declared as a key, so duplicate complaint ids are accepted.
     */
    public static String CREATE_TBL_COMPLAINT = "create table " + TBL_COMPLAINT + "(" + COMPL_ID + " integer, "
            + COMPL_ART_NUM + " text, "
            + COMPL_PURCHASE_DATE + " text, "
            + COMPL_NUM_DEFECT + " integer, "
            + COMPL_COLOR + " text, "
            + COMPL_SIZE + " text, "
            + COMPL_DATE + " text, "
            + COMPL_REMARKS + " text, "
            + COMPL_BATCH_NUM + " text, "
            + COMPL_MFG_DATE + " text"
            + ")";


    /**
     * Remarks have no key of their own and are tied to a complaint only through rem_comp_id.
     */
    public static String CREATE_TBL_REMARK = "create table " + TBL_REMARK + "(" + REM_MSG + " text, "
            + REM_DATE + " text, "
            + REM_COMPL_ID + " integer"
            + ")";


    /**
     * event_id is the primary key, with date, text and image fields stored as text.
     */
    public static String CREATE_TBL_EVENT = "create table " + TBL_EVENT + "(" + EVENT_ID + " integer primary key, "
            + EVENT_DATE + " text, "
            + EVENT_TITLE + " text, "
            + EVENT_DESCR + " text, "
            + EVENT_IMAGE + " text, "
            + EVENT_THUMB + " text"
            + ")";

    /**
     * The sub-brand id is the primary key, in a column named c_id like the category table's.
     */
    public static String CREATE_TABLE_SUB_BRAND = "create table " + TBL_SUB_BRAND + "(" + SB_ID + " integer primary key, "
            + SB_IMAGE_URl + " text, "
            + SB_NAME + " text"
            + ")";


    /**
     * Autoincrement ids keep search rows in insertion order even after deletions.
     */
    public static String CREATE_TBL_SEARCH = "create table " + TBL_SEARCH + "(" + SR_ID + " integer primary key autoincrement, "
            + SR_PROD_ID + " integer, "
            + SR_ART_NO + " text"
            + ")";


    /**
     * The null factory makes queries use the default cursor. No file is opened until
     * getReadableDatabase or getWritableDatabase is first called.
     */
    public DBConnection(Context context) {
        super(context, dbName, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called only when the database file does not exist yet, inside the helper's transaction,
        // so a failing statement leaves no partial schema. Without foreign keys, the order of
        // these statements does not matter.
        db.execSQL(CREATE_TBL_USER);
        db.execSQL(CREATE_TBL_CATEGORY);
        db.execSQL(CREATE_TBL_PRODUCT);
        db.execSQL(CREATE_TBL_PRODUCT_DETL);
        db.execSQL(CREATE_TBL_PRODUCT_SIZE);
        db.execSQL(CREATE_TBL_WISHLIST);
        db.execSQL(CREATE_TBL_CART);
        db.execSQL(CREATE_TBL_CART_COLOR);
        db.execSQL(CREATE_TBL_ORDER);
        db.execSQL(CREATE_TBL_NOTIFICATION);
        db.execSQL(CREATE_TBL_BANNER);
        db.execSQL(CREATE_TBL_LATEST);
        db.execSQL(CREATE_TBL_PROD_COUNT);
        db.execSQL(CREATE_TBL_ORDERLIST);
        db.execSQL(CREATE_TBL_ORDER_DETL);
        db.execSQL(CREATE_TBL_PEND_ORDER);
        db.execSQL(CREATE_TBL_BRAND);
        db.execSQL(CREATE_TBL_PAYMENT);
        db.execSQL(CREATE_TBL_COMPLAINT);
        db.execSQL(CREATE_TBL_REMARK);
        db.execSQL(CREATE_TBL_EVENT);
        db.execSQL(CREATE_TABLE_SUB_BRAND);
        db.execSQL(CREATE_TBL_SEARCH);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped whatever oldVersion and newVersion are, so all local rows are
        // lost on upgrade. "if exists" keeps the drop from failing on a table an older schema
        // never had.
        db.execSQL("drop table if exists " + TBL_USER);
        db.execSQL("drop table if exists " + TBL_CATEGORY);
        db.execSQL("drop table if exists " + TBL_PRODUCT);
        db.execSQL("drop table if exists " + TBL_PRODUCT_DETAILS);
        db.execSQL("drop table if exists " + TBL_PRODUCT_SIZE);
        db.execSQL("drop table if exists " + TBL_WISHLIST);
        db.execSQL("drop table if exists " + TBL_CART);
        db.execSQL("drop table if exists " + TBL_CART_COLOR);
        db.execSQL("drop table if exists " + TBL_ORDER);
        db.execSQL("drop table if exists " + TBL_NOTIFICATION);
        db.execSQL("drop table if exists " + TBL_BANNER);
        db.execSQL("drop table if exists " + TBL_LATEST_PROD_IMG);
        db.execSQL("drop table if exists " + TBL_PROD_COUNT);
        db.execSQL("drop table if exists " + TBL_ORDER_LIST);
        db.execSQL("drop table if exists " + TBL_ORDER_DETAILS);
        db.execSQL("drop table if exists " + TBL_PENDING_ORDER);
        db.execSQL("drop table if exists " + TBL_BRAND);
        db.execSQL("drop table if exists " + TBL_PAYMENT);
        db.execSQL("drop table if exists " + TBL_COMPLAINT);
        db.execSQL("drop table if exists " + TBL_REMARK);
        db.execSQL("drop table if exists " + TBL_EVENT);
        db.execSQL("drop table if exists " + TBL_SUB_BRAND);
        db.execSQL("drop table if exists " + TBL_SEARCH);

        // Rebuilds the current schema on the emptied database; the helper then records the new
        // version.
        onCreate(db);
    }
}
