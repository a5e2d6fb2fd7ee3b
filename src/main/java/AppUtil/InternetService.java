/*
 * Talks to a remote order server over HTTP and copies its replies into local storage through the
 * Service classes. Each request goes through sendDataUsingPost or sendDataUsingGet, which return
 * either the response body or one of the sentinel strings CONN_ERR and NO_NETWORK. postData and
 * getData put SERVICE_URL in front of the script name, trim the body and pass it to
 * parseResultToJson. That wraps it in an object whose one key is ERROR or SUCCESS_MSG, or an empty
 * object for a bare "0". The load and send methods turn that object into the int codes below, or
 * into lists and models, while the parse and store helpers write rows through Services built from
 * the shared Context. The network methods block for up to TIMEOUT on connect and again on read,
 * and Android rejects network I/O on the main thread.
 */
package AppUtil;

import Model.BannerModel;
import Model.BrandModel;
import Model.CategoryModel;
import Model.ComplaintModel;
import Model.EventModel;
import Model.LatestProdModel;
import Model.OfferModel;
import Model.OrderDetailModel;
import Model.OrderListModel;
import Model.OrderModel;
import Model.PaymentModel;
import Model.ProdColorModel;
import Model.ProductModel;
import Model.RemarkModel;
import Model.SizeSelectionModel;
import Model.StockModel;
import Model.UserModel;
import Model.WalletHistoryModel;

import Service.BannerService;
import Service.BrandService;
import Service.CategoryService;
import Service.ComplaintService;
import Service.EventService;
import Service.LatestProdService;
import Service.OrderDetailsService;
import Service.OrderListService;
import Service.PaymentIdService;
import Service.PendingOrderService;
import Service.ProductDetailService;
import Service.ProductService;
import Service.ProductSizeDetailService;
import Service.RemarkService;
import Service.SubBrandService;
import Service.UserService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.bellatix.vaangam.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only the Context and the two key strings, so one instance can serve any number of calls in
 * sequence.
 */
public class InternetService {
    /**
     * Result codes of the int-valued load and send methods: CONN_ERROR_CODE 0 and NO_NTW_CODE 1
     * here, SUCCESS 2 and FAILURE 3 below. sendOrder and sendOrderDetails return server values
     * instead.
     */
    public static final int CONN_ERROR_CODE = 0;
    /**
     * Sentinel bodies: the two send methods return CONN_ERR or NO_NETWORK in place of a server
     * body. parseResultToJson tells them from real replies by exact match, so a server body equal
     * to either text is read as that error.
     */
    public static final String CONN_ERR = "Error in connection!";
    public static final int NO_NTW_CODE = 1;
    public static final String NO_NETWORK = "No internet connection!!";
    /**
     * Keys of the object built by parseResultToJson, which the load methods test with has(). They
     * are instance fields rather than constants, so each instance carries its own copy.
     */
    public String ERROR = "Error";
    public String SUCCESS_MSG = "Success";

    public static final int SUCCESS = 2;
    public static final int FAILURE = 3;
    /**
     * Both URLs use the system property shop.url when it is set, else the built-in default.
     * SERVICE_URL appends "app/", so a property value P gives the request base Papp/, and postData
     * and getData append the script name to that.
     */
    public static final String SERVICE_URL  = System.getProperty("shop.url", "https://shop.example/appOrder/") + "app/";
    public static final String BASE_SERVICE_URL  = System.getProperty("shop.url", "https://shop.example/appOrder/");
    /**
     * Prefix for uploaded images, built from BASE_SERVICE_URL. Being static final, it is fixed
     * when the class is initialised, so a later change to the property has no effect.
     */
    public static final String IMAGE_SERVICE_URL  = BASE_SERVICE_URL + "uploaded_files/";

    /**
     * Milliseconds, applied separately to connecting and to reading on every request, so one call
     * can wait about 30 s in each phase. It is static and not final, so a change reaches all
     * instances from the next request on.
     */
    public static int TIMEOUT = 30000;

    /**
     * Used to reach the connectivity service and the string resources, and to build every Service
     * this class writes through.
     */
    Context context;

    /**
     * Keeps the given Context and nothing else. Each method builds its own Services from it when
     * called.
     */
    public InternetService(Context ctx) {
        context = ctx;
    }

    /**
     * Returns true when any network of type WIFI or MOBILE is connected. Other types are not
     * counted, so a device linked only through another type reads as offline, and the send methods
     * then return NO_NETWORK.
     */
    public boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        // Each entry is checked against both names, ignoring case. The loop never stops early, so
        // only whether a match exists decides the result.
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }

        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * Builds a JSON object from two parallel arrays, taking field i's name from fieldNames and its
     * value from fieldValues. fieldValues must therefore be at least as long as fieldNames.
     */
    public String sendDataUsingPost(String urlString, String[] fieldNames, String[] fieldValues) {

        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < fieldNames.length; i++) {
                String val = fieldValues[i];
                // A value whose text starts with [ or { is parsed and nested as an array or
                // object. Any other value, numbers included, is sent as a string: "5" goes out as
                // "5", not 5.
                if (val.startsWith("["))
                    jsonObject.put(fieldNames[i], new JSONArray(val));
                else if (val.startsWith("{"))
                    jsonObject.put(fieldNames[i], new JSONObject(val));
                else
                    jsonObject.put(fieldNames[i], val);
            }
        } catch (Exception ex) {
            // A value that starts with [ or { but does not parse, or a null value, throws inside
            // the loop. The fields already put are kept, the rest are dropped, and the request is
            // still sent.
            Log.e("Exception", ex.toString());
        }

        return sendDataUsingPost(urlString, jsonObject.toString());

    }

    /**
     * Sends the given object as it is, with none of the [ or { handling of values done by the
     * array overload.
     */
    public String sendDataUsingPost(String urlString, JSONObject jsonObject) {

        return sendDataUsingPost(urlString, jsonObject.toString());

    }

    /**
     * Sends inputString as a UTF-8 JSON body. Returns the body of a 200 reply, CONN_ERR for any
     * other status or any exception, or NO_NETWORK when haveNetworkConnection is false. Every path
     * assigns result, so the return is never null.
     */
    public String sendDataUsingPost(String urlString, String inputString) {
        String result;
        Log.e("Url---", urlString);
        try {
            if (haveNetworkConnection()) {

                URL url = new URL(urlString);
                // setFollowRedirects is static, so this turns off automatic redirects for every
                // HttpURLConnection in the process. A 3xx reply therefore stays as its own status
                // and ends as CONN_ERR.
                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);

                // The body must be fully written and the stream closed before getResponseCode,
                // which completes the exchange and reads the status.
                conn.connect();

                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                // The request is encoded as UTF-8, while convertStreamToString decodes the reply
                // with the platform default charset.
                byte[] dataArray = inputString.getBytes("UTF-8");
                out.write(dataArray);
                out.flush();
                out.close();

                // Only HTTP_OK counts here. Any other status, including 201, becomes CONN_ERR.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The text from convertStreamToString ends with a newline, which postData
                    // removes with trim before classifying.
                    result = convertStreamToString(conn.getInputStream());
                }
                else {
                    result = CONN_ERR;
                }
            }
            else {
                result = NO_NETWORK;
            }

        } catch (Exception e) {
            Log.e("exception", e.toString());
            result = CONN_ERR;
        }

        Log.e("result---", result);
        return result;
    }

    /**
     * Unlike the POST path, this accepts 201 as well as 200. result starts as CONN_ERR, so an
     * exception, which the empty catch swallows without logging, still returns CONN_ERR.
     */
    public String sendDataUsingGet(String urlString) {
        Log.e("sendDataUsingGet", urlString);
        String result = CONN_ERR;
        try {
            if (haveNetworkConnection()) {
                URL url = new URL(urlString);
                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();

                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);

                conn.connect();

                int response = conn.getResponseCode();
                switch (response) {
                    case HttpURLConnection.HTTP_OK:
                    case HttpURLConnection.HTTP_CREATED: {
                        result = convertStreamToString(conn.getInputStream());
                        break;
                    }
                    default: {
                        result = CONN_ERR;
                        break;
                    }
                }
            }
            else {
                result = NO_NETWORK;
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Reads the stream line by line and appends a newline after each one, so "a\r\nb" becomes
     * "a\nb\n". A read error stops the loop, and the text read so far is returned.
     */
    private String convertStreamToString(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Both the raw stream and the reader are closed in finally, whether or not reading
                // failed.
                inputStream.close();
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Posts to SERVICE_URL plus argUrl and trims the body before classifying it, so a reply of
     * "1\n" counts as "1".
     */
    public JSONObject postData(String argUrl, String[] argFieldNames, String[] argValues) {

        String data = sendDataUsingPost(SERVICE_URL + argUrl, argFieldNames, argValues).trim();

        return parseResultToJson(data);
    }

    public JSONObject postData(String argUrl, JSONObject jsonObject) {

        String data = sendDataUsingPost(SERVICE_URL + argUrl, jsonObject).trim();

        return parseResultToJson(data);
    }

    /**
     * GET counterpart of postData. The script receives no parameters beyond what argUrl itself
     * carries.
     */
    public JSONObject getData(String argUrl) {

        String data = sendDataUsingGet(SERVICE_URL + argUrl).trim();

        return parseResultToJson(data);
    }

    /**
     * Maps a trimmed body to an object. CONN_ERR or NO_NETWORK gives {ERROR: body}, "1" or any
     * other text gives {SUCCESS_MSG: body}, and "0" gives {}. An empty object matches neither
     * has(ERROR) nor has(SUCCESS_MSG), which leaves each caller at the result it started with.
     */
    public JSONObject parseResultToJson(String data) {
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject();
            if (data.equals(CONN_ERR) || data.equals(NO_NETWORK))
                resultJson.put(ERROR, data);
            else if (data.equals("1"))
                resultJson.put(SUCCESS_MSG, data);
            // a plain "0" from the server leaves the object empty
            else if (!data.equals("0"))
                resultJson.put(SUCCESS_MSG, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("result", resultJson.toString());
        return resultJson;
    }


    /**
     * Sends user, pwd and fcmid. On a SUCCESS_MSG reply the body is parsed as the user object and
     * stored as the local user row. Returns SUCCESS, CONN_ERROR_CODE or NO_NTW_CODE, or FAILURE
     * for a "0" reply, a body that is not such an object, or any missing field.
     */
    public int loginEmployee(String username, String password, String refreshedToken) {
        int result = FAILURE;

        String[] fieldNames = new String[]{"user", "pwd", "fcmid"};
        String[] values = new String[]{username, password, refreshedToken};

        JSONObject json = postData("login.php", fieldNames, values);

        if (json != null) {
            Log.e("json login", json.toString());
            try {

                // ERROR holds one of the two sentinel strings, so anything other than CONN_ERR
                // here is NO_NETWORK.
                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        result = CONN_ERROR_CODE; // Connection error
                    else
                        result = NO_NTW_CODE;
                } else if (json.has(SUCCESS_MSG)) // employee login successful
                {
                    // The SUCCESS_MSG value is the raw body text, so the user object is parsed a
                    // second time from it here.
                    JSONObject userDetailsJson = new JSONObject(
                            json.getString(SUCCESS_MSG));

                    UserService userService = new UserService(context);
                    // The table is cleared before the fields are read. A reply missing any field
                    // therefore ends with no stored user and FAILURE, not with the previous user
                    // kept.
                    userService.deleteTable();
                    UserModel userModel = new UserModel();
                    userModel.setId(userDetailsJson.getInt("user_id"));
                    userModel.setFirstName(userDetailsJson.getString("name"));
                    userModel.setEmail(userDetailsJson.getString("email"));
                    userModel.setWalletMoney(userDetailsJson.getString("wallet_amount"));
                    userModel.setWalletExpDate(userDetailsJson.getString("exdate"));
                    userModel.setAddress(userDetailsJson.getString("address"));
                    userModel.setTelephone(userDetailsJson.getString("phone_number"));
                    userModel.setCode(userDetailsJson.getString("customer_code"));
                    userModel.setStatus(userDetailsJson.getInt("status"));
                    userService.insert(userModel);
                    result = SUCCESS;
                }

            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Reads the current user's id from CommonUtils before posting. Only a reply of exactly "1"
     * counts as SUCCESS.
     */
    public int logoutEmployee() {
        int result = FAILURE;

        String[] fieldNames = new String[]{"user_id"};
        String[] values = new String[]{String.valueOf(CommonUtils.getLoggedInUser(context).getId())};

        JSONObject json = postData("logout.php", fieldNames, values);
        try {
            if (json != null) {
                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        result = CONN_ERROR_CODE; // Connection error
                    else
                        result = NO_NTW_CODE;
                } else if (json.has(SUCCESS_MSG))
                {
                    boolean res = parseSuccessResponse(json.getString(SUCCESS_MSG));
                    result = (res) ? SUCCESS : FAILURE;

                    // The local user row is cleared only on SUCCESS. On every other outcome it is
                    // left in place.
                    if (result == SUCCESS) {
                        UserService userService = new UserService(context);
                        userService.deleteTable();
                    }
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Fetches the category list by GET and stores it through storeCategories. SUCCESS is returned
     * as soon as the reply carries SUCCESS_MSG, even if storing fails partway, because
     * storeCategories catches its own errors.
     */
    public int loadMainCategory() {
        int result = FAILURE;
        JSONObject json = getData("category.php");

        if (json == null)
            result = CONN_ERROR_CODE;
        else {
            try {

                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        result = CONN_ERROR_CODE;
                    else
                        result = NO_NTW_CODE;
                } else if (json.has(SUCCESS_MSG)) {
                    storeCategories(json.getString(SUCCESS_MSG));
                    result = SUCCESS;
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Expects a JSON array of objects with name, id, parent_id and image. Rows are added without
     * clearing the table first, and a bad row stops the loop while the earlier rows stay stored.
     */
    public void storeCategories(String result) {
        // One model is refilled and inserted for each row, so every field is overwritten on each
        // pass. A new CategoryService is built for every row.
        CategoryModel model = new CategoryModel();

        try {
            JSONArray arrayJ = new JSONArray(result);
            JSONObject jsonObject;
            for (int i = 0; i < arrayJ.length(); i++) {
                jsonObject = arrayJ.getJSONObject(i);
                model.setName(jsonObject.getString("name"));
                // id and parent_id are read as strings and parsed, so both "12" and 12 give 12.
                // Text that is not an integer throws and ends the loop.
                model.setId(Integer.parseInt(jsonObject.getString("id")));
                model.setParentId(Integer.parseInt(jsonObject.getString("parent_id")));
                model.setImgUrl(jsonObject.getString("image"));

                CategoryService categoryService = new CategoryService(context);
                categoryService.insert(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a list only when the reply carries SUCCESS_MSG. Every other case gives null,
     * including offline, either ERROR and a bare "0" reply. The search term is passed on as the
     * path for insertCount.
     */
    public ArrayList<ProductModel> loadSearchProducts(String searchTerm, int startIndex, int count) {
        ArrayList<ProductModel> products = null;

        try {
            // Checked here as well as inside sendDataUsingPost, so the offline case returns null
            // before any request is built.
            if (!haveNetworkConnection())
                return null;
            JSONObject json = postData("searchproduct.php", new String[]{"term", "start", "count"}, new String[]{searchTerm, String.valueOf(startIndex), String.valueOf(count)});

            if (json == null)
                return null;
            else {
                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        return null;
                    else
                        return null;
                } else if (json.has(SUCCESS_MSG)) {
                    products = parseProductResponseString(json.getString(SUCCESS_MSG), searchTerm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return products;
    }


    /**
     * Sorts the reply by substring. Text containing "[{" is parsed as product rows, text with "["
     * but no "[{", such as "[]", gives an empty list, and text with no "[" gives null. Each row
     * goes through ProductService and joins the result only when its insert returns a positive
     * value.
     */
    public ArrayList<ProductModel> parseProductResponseString(String result, String path) {
        ArrayList<ProductModel> prods = new ArrayList<>();
        Log.e("products ------------", result);
        try {
            if (result.contains("[")) {
                if (result.contains("[{")) {
                    JSONArray jsonArray = new JSONArray(result);
                    ProductService productService = new ProductService(context);
                    int count = jsonArray.length();
                    // insertCount gets 1 when fewer than 10 rows arrived and 0 otherwise, together
                    // with path: 7 rows give 1, 10 rows give 0. The count includes rows that later
                    // fail to parse.
                    productService.insertCount(count < 10 ? 1 : 0, path);
                    for (int i = 0; i < count; i++) {
                        // Each row is handled in its own try, so one bad row is logged and skipped
                        // while the others are still stored.
                        parseProductFromJsonArray(productService, jsonArray, prods, i);
                    }
                } else {
                    prods = new ArrayList<>();
                }
            } else {
                prods = null;
            }

        } catch (Exception e) {
            // A "[{" text that does not parse as an array ends here and returns the empty list
            // created above.
            e.printStackTrace();
        }

        return prods;
    }

    /**
     * Sorted like parseProductResponseString. The colour table is cleared only after the reply
     * passes the "[{" check and before any row is stored. An empty "[]" reply therefore keeps the
     * previous colours, while a non-empty one replaces them.
     */
    public ArrayList<ProdColorModel> parseProductDetailsResponseString(String result, int prodId) {
        ArrayList<ProdColorModel> colors = new ArrayList<>();
        Log.e("color result--", result);
        try {
            if (result.contains("[")) {
                if (result.contains("[{")) {
                    JSONArray jsonArray = new JSONArray(result);
                    ProductDetailService prodDetailService = new ProductDetailService(context);
                    prodDetailService.deleteTable();
                    int count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        parseProductDetailsFromJsonArray(prodDetailService, jsonArray, colors, i, prodId);
                    }
                } else {
                    colors = new ArrayList<>();
                }
            } else {
                colors = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return colors;
    }

    /**
     * Builds one colour row for prodId from element i. The colour name is upper-cased, and the hex
     * code gets a # prefix, so "ff0000" is stored as "#ff0000". A missing key logs and skips the
     * row.
     */
    public void parseProductDetailsFromJsonArray(ProductDetailService prodDetailService, JSONArray jsonArray, ArrayList<ProdColorModel> colors, int i, int prodId) {
        JSONObject json;
        try {
            json = jsonArray.getJSONObject(i);
            ProdColorModel colorModel = new ProdColorModel();

            colorModel.setProdId(prodId);
            colorModel.setColor(json.getString("color").toUpperCase());
            colorModel.setImageUrl(json.getString("image"));
            colorModel.setThumbUrl(json.getString("thumb_image"));
            colorModel.setIconUrl(json.getString("icon_image"));
            colorModel.setHexvalue("#" + json.getString("hex"));

            if (prodDetailService.insert(colorModel) > 0) {
                colors.add(colorModel);
            }
        } catch (Exception ex) {
            Log.e("Exception", ex.toString() + " -- not added");
        }
    }

    /**
     * Turns element i of a product array into a ProductModel. pdtid, artno, brand, retail, mrp,
     * thumb_image and image are required, and a missing one drops the row with a log line.
     */
    public void parseProductFromJsonArray(ProductService productService, JSONArray jsonArray, ArrayList<ProductModel> prods, int i) {
        JSONObject json;
        try {

            json = jsonArray.getJSONObject(i);
            ProductModel productModel = new ProductModel();

            productModel.setId(json.getInt("pdtid"));
            productModel.setArtNum(json.getString("artno"));
            productModel.setBrand(json.getString("brand"));
            productModel.setRetailPrice((float) json.getDouble("retail"));
            productModel.setMrp((float) json.getDouble("mrp"));
            productModel.setThumb(json.getString("thumb_image"));
            // category_name is optional. A missing or non-numeric value stores 0 instead of
            // dropping the row, while a numeric string such as "14" is read as 14.
            try {
                productModel.setCategId(json.getInt("category_name"));
            } catch (Exception ex) {
                productModel.setCategId(0);
            }

            productModel.setImage(json.getString("image"));

            if (productService.insert(productModel) > 0) {
                prods.add(productModel);
            }

        } catch (Exception ex) {
            Log.e("Exception", ex.toString() + " -- not added");
        }
    }


    /**
     * Pages the products of one category by start index and count. The result rules match
     * loadSearchProducts, and the category id as text is the path for insertCount.
     */
    public ArrayList<ProductModel> loadAllProducts(int categId, int startIndex, int count) {
        ArrayList<ProductModel> products = null;

        try {
            if (!haveNetworkConnection())
                return null;
            JSONObject json = postData("product.php", new String[]{"id", "start", "count"}, new String[]{String.valueOf(categId), String.valueOf(startIndex), String.valueOf(count)});

            if (json == null)
                return null;
            else {
                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        return null;
                    else
                        return null;
                } else if (json.has(SUCCESS_MSG)) {
                    products = parseProductResponseString(json.getString(SUCCESS_MSG), String.valueOf(categId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return products;
    }

    /**
     * Same request shape and result rules as loadAllProducts, sent to the latest-product script.
     */
    public ArrayList<ProductModel> loadLatetsProducts(int categId, int startIndex, int count) {
        ArrayList<ProductModel> products = null;

        try {
            if (!haveNetworkConnection())
                return null;
            JSONObject json = postData("latestproduct.php", new String[]{"id", "start", "count"}, new String[]{String.valueOf(categId), String.valueOf(startIndex), String.valueOf(count)});

            if (json == null)
                return null;
            else {
                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        return null;
                    else
                        return null;
                } else if (json.has(SUCCESS_MSG)) {
                    products = parseProductResponseString(json.getString(SUCCESS_MSG), String.valueOf(categId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return products;
    }

    /**
     * Same as loadAllProducts but keyed by an offer id, which is also passed as the path.
     */
    public ArrayList<ProductModel> loadOfferProducts(int offerId, int startIndex, int count) {
        ArrayList<ProductModel> products = null;

        try {
            if (!haveNetworkConnection())
                return null;
            JSONObject json = postData("offerdetails.php", new String[]{"id", "start", "count"}, new String[]{String.valueOf(offerId), String.valueOf(startIndex), String.valueOf(count)});

            if (json == null)
                return null;
            else {
                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        return null;
                    else
                        return null;
                } else if (json.has(SUCCESS_MSG)) {
                    products = parseProductResponseString(json.getString(SUCCESS_MSG), String.valueOf(offerId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return products;
    }

    /**
     * Same as loadAllProducts but keyed by a brand name, which is sent unchanged and also used as
     * the path.
     */
    public ArrayList<ProductModel> loadBrandProducts(String brand, int startIndex, int count) {
        ArrayList<ProductModel> products = null;

        try {
            if (!haveNetworkConnection())
                return null;
            JSONObject json = postData("brand.php", new String[]{"brand", "start", "count"}, new String[]{brand, String.valueOf(startIndex), String.valueOf(count)});

            if (json == null)
                return null;
            else {
                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        return null;
                    else
                        return null;
                } else if (json.has(SUCCESS_MSG)) {
                    products = parseProductResponseString(json.getString(SUCCESS_MSG), brand);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return products;
    }

    /**
     * Loads the colour rows of one product. Returns NO_NTW_CODE before sending when offline and
     * FAILURE when an exception escapes. Any reply with SUCCESS_MSG gives SUCCESS, whatever the
     * parser returned, and a "0" reply leaves the starting CONN_ERROR_CODE.
     */
    public int loadProductDetails(int prodId) {
        int result = CONN_ERROR_CODE;
        try {
            if (!haveNetworkConnection())
                return NO_NTW_CODE;
            JSONObject json = postData("product_details.php", new String[]{"id"}, new String[]{String.valueOf(prodId)});

            if (json == null)
                result = CONN_ERROR_CODE;
            else {
                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        result = CONN_ERROR_CODE;
                    else
                        result = NO_NTW_CODE;
                } else if (json.has(SUCCESS_MSG)) {
                    parseProductDetailsResponseString(json.getString(SUCCESS_MSG), prodId);
                    result = SUCCESS;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = FAILURE;
        }

        return result;
    }

    /**
     * Sends a complaint, or a return when isReturn is true, with the same nine fields to either
     * script. The codes match loadProductDetails, except that success needs the exact reply "1",
     * and any other SUCCESS_MSG text gives FAILURE.
     */
    public int addComplaint(String artNum, String purchaseDate, int quantity, String color, String reason, boolean isReturn, String size, String batchNum, String mfgDate) {
        int result = CONN_ERROR_CODE;
        try {
            if (!haveNetworkConnection())
                return NO_NTW_CODE;
            JSONObject json = postData(isReturn ? "returns.php" : "complaint.php", new String[]{"user", "artno", "date", "no", "color", "remarks", "size", "batch_no", "man_date"}, new String[]{String.valueOf(CommonUtils.getLoggedInUser(context).getId()), artNum, purchaseDate, String.valueOf(quantity), color, reason, size, batchNum, mfgDate});

            if (json == null)
                result = CONN_ERROR_CODE;
            else {
                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        result = CONN_ERROR_CODE;
                    else
                        result = NO_NTW_CODE;
                } else if (json.has(SUCCESS_MSG)) {
                    boolean res = parseSuccessResponse(json.getString(SUCCESS_MSG));
                    result = (res) ? SUCCESS : FAILURE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = FAILURE;
        }

        return result;
    }

    /**
     * Exact comparison with "1", with no trimming. Callers pass bodies already trimmed by
     * postData, so "1\n" off the wire still matches.
     */
    public boolean parseSuccessResponse(String jsonString) {
        boolean res = false;
        if (jsonString.equals("1"))
            res = true;
        Log.e("parseSuccess res", String.valueOf(res));
        return res;
    }

    /**
     * Loads the size rows of one product, with the same result codes as loadProductDetails.
     */
    public int loadProductSizeDetails(int prodId) {
        int result = CONN_ERROR_CODE;
        try {
            if (!haveNetworkConnection())
                return NO_NTW_CODE;
            JSONObject json = postData("productsize_details.php", new String[]{"id"}, new String[]{String.valueOf(prodId)});

            if (json == null)
                result = CONN_ERROR_CODE;
            else {
                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        result = CONN_ERROR_CODE;
                    else
                        result = NO_NTW_CODE;
                } else if (json.has(SUCCESS_MSG)) {
                    parseProductSizeDetailsResponseString(json.getString(SUCCESS_MSG), prodId);
                    result = SUCCESS;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = FAILURE;
        }

        return result;
    }

    /**
     * Sorted like parseProductResponseString. The size table is cleared only when the reply
     * contains "[{", so an empty "[]" reply keeps the stored sizes.
     */
    public ArrayList<SizeSelectionModel> parseProductSizeDetailsResponseString(String result, int prodId) {
        ArrayList<SizeSelectionModel> sizes = new ArrayList<>();
        Log.e("size result--", result);
        try {
            if (result.contains("[")) {
                if (result.contains("[{")) {
                    JSONArray jsonArray = new JSONArray(result);
                    ProductSizeDetailService prodSizeService = new ProductSizeDetailService(context);
                    prodSizeService.deleteTable();
                    int count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        parseProductSizeFromJsonArray(prodSizeService, jsonArray, sizes, i, prodId);
                    }
                } else {
                    sizes = new ArrayList<>();
                }
            } else {
                sizes = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sizes;
    }

    /**
     * Turns one element into a row per size. For example, size "S,M,L" with mrp "499" and retail
     * "399" gives three rows for prodId, each at 499.0 and 399.0. A price that is not numeric
     * stops the element, and rows inserted before the exception are kept.
     */
    public void parseProductSizeFromJsonArray(ProductSizeDetailService prodSizeService, JSONArray jsonArray, ArrayList<SizeSelectionModel> sizes, int i, int prodId) {
        JSONObject json;
        try {
            json = jsonArray.getJSONObject(i);
            List<String> sizesArray = getSizesFromCommaSeparatedString(json.getString("size"));
            for (String size : sizesArray) {
                SizeSelectionModel sizeModel = new SizeSelectionModel();

                sizeModel.setProdId(prodId);
                sizeModel.setSize(size);
                sizeModel.setMrp(Float.parseFloat(json.getString("mrp")));
                sizeModel.setRetailPrice(Float.parseFloat(json.getString("retail")));

                if (prodSizeService.insert(sizeModel) > 0) {
                    sizes.add(sizeModel);
                }
            }
        } catch (Exception ex) {
            Log.e("Exception", ex.toString() + " -- not added");
        }
    }

    /**
     * Splits on commas without trimming, so "S, M" yields "S" and " M". Trailing empty pieces are
     * dropped, so "S,M," yields two sizes. The list has a fixed size.
     */
    private List<String> getSizesFromCommaSeparatedString(String commaSeparatedString) {
        return Arrays.asList(commaSeparatedString.split(","));
    }

    /**
     * Reports an order's payment id and returns true only for a reply of "1". It calls
     * sendDataUsingPost directly, not postData, so the raw body, sentinel texts included, reaches
     * parseSyncResponseString. Offline it returns false without sending anything.
     */
    public boolean syncData(OrderModel order) {
        boolean synced = false;
        try {
            if (haveNetworkConnection()) {
                String[] fieldNames = new String[]{"userid", "id", "payid"};
                String[] values = new String[]{String.valueOf(CommonUtils.getLoggedInUser(context).getId()), String.valueOf(order.getId()), order.getPayId()};
                String result = sendDataUsingPost(SERVICE_URL + "update_order.php", fieldNames, values);
                synced = parseSyncResponseString(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return synced;
    }

    /**
     * Trims here because this body has not passed through postData: "1\n" gives true, and CONN_ERR
     * gives false.
     */
    public Boolean parseSyncResponseString(String jsonString) {
        return jsonString.trim().equals("1");
    }

    /**
     * Looks up one product by article number. Gives a list of zero or one product when the reply
     * has SUCCESS_MSG, and null when offline, on an ERROR or "0" reply, or on an exception.
     */
    public ArrayList<ProductModel> loadSingleProduct(String artno) {
        try {
            if (haveNetworkConnection()) {
                ArrayList<ProductModel> list = new ArrayList<>();
                JSONObject json = postData("search2.php", new String[]{"term"}, new String[]{artno});
                if (json != null) {
                    if (json.has(SUCCESS_MSG)) {
                        ProductModel productModel = parseSingleProduct(json.getString(SUCCESS_MSG), artno);
                        if (productModel != null)
                            list.add(productModel);
                        return list;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Posts a whole order object and returns the order id parsed from the reply. It returns 0 when
     * the reply lacks SUCCESS_MSG or cannot be parsed. There is no network check here, so offline
     * postData yields an ERROR object and 0.
     */
    public int sendOrderDetails(JSONObject jsonObject) {
        int result = 0;
        try {
            JSONObject json = postData("order2.php", jsonObject);
            Log.e("json response received", json.toString());
            if (json.has(SUCCESS_MSG)) {
                result = parseOrderDetailResponseString(json.getString(SUCCESS_MSG));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Posts an order and returns the reply as an int, or 0 when it is not a number. isPendingSync
     * marks a retry of an order already kept by PendingOrderService.
     */
    public int sendOrder(JSONObject jsonObject, boolean isPendingSync) {
        int result = 0;
        try {
            JSONObject json = postData("order3.php", jsonObject);
            Log.e("json response received", json.toString());
            if (json.has(SUCCESS_MSG)) {
                result = parseSuccessResponseString(json.getString(SUCCESS_MSG));
                // A retried order is removed from the pending store only on a reply of exactly 1.
                // A retry answered "1" deletes it, while one answered "2" keeps it.
                if(isPendingSync && result == 1){
                    PendingOrderService service = new PendingOrderService(context);
                    service.delete(jsonObject);
                }
            }else{
                // A first attempt whose reply has no SUCCESS_MSG, meaning an ERROR object or a "0"
                // reply, is saved for a later retry. result is still 0 at this point. A first
                // attempt answered with any other text is not saved.
                if(!isPendingSync && result == 0){
                    PendingOrderService service = new PendingOrderService(context);
                    service.insert(jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Expects an object such as {"orderid":57,"wallet_amount":120.5,"exdate":...}, returns 57, and
     * stores the new wallet amount and expiry on the local user. The order id is read first, so a
     * reply missing the wallet fields still returns it but leaves the wallet unchanged.
     */
    public int parseOrderDetailResponseString(String jsonString) {
        int resId = 0;
        try {
            JSONObject json = new JSONObject(jsonString.trim());
            resId = json.getInt("orderid");
            float walletAmt = (float)json.getDouble("wallet_amount");
            String walletExp = json.getString("exdate");
            UserService service = new UserService(context);
            service.updateWallet(walletAmt, walletExp);
        } catch (Exception ex) {

        }
        Log.e("parseSuccess res", String.valueOf(resId));
        return resId;
    }

    /**
     * Parses the trimmed text as an int: "1" gives 1, "12" gives 12, and "ok" or "1.0" gives 0.
     */
    public int parseSuccessResponseString(String jsonString) {
        int resId = 0;
        try {
            resId = Integer.parseInt(jsonString.trim());
        } catch (Exception ex) {

        }

        Log.e("parseSuccess res", String.valueOf(resId));
        return resId;
    }

    /**
     * Builds and stores a product with its colours and sizes from one object, taking the article
     * number from the argument, not the reply. Stores use insertIfNotExists. Once created, the
     * model is returned even if a later step throws, so a reply without a colour array still
     * yields a product with no colours stored.
     */
    public ProductModel parseSingleProduct(String jsonString, String artNum) {
        ProductModel productModel = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONObject json1;

            int productId = json.getInt("pdtid");
            Log.e("single model id", "--" + productId);

            productModel = new ProductModel();
            productModel.setId(productId);
            productModel.setArtNum(artNum);
            productModel.setBrand(json.getString("brand"));
            productModel.setThumb(json.getString("thumb_image"));
            ProductService productService = new ProductService(context);
            productService.insertIfNotExists(productModel);

            // Each colour entry needs pdtdetail_id, color and hex. Unlike
            // parseProductDetailsFromJsonArray, the colour name keeps its case.
            JSONArray jArrayColor = json.getJSONArray("color");
            for (int colorPos = 0; colorPos < jArrayColor.length(); colorPos++) {
                json1 = (JSONObject) jArrayColor.get(colorPos);

                ProdColorModel colorModel = new ProdColorModel();

                colorModel.setId(json1.getInt("pdtdetail_id"));
                colorModel.setProdId(productId);
                colorModel.setColor(json1.getString("color"));
                colorModel.setHexvalue("#" + json1.getString("hex"));

                ProductDetailService colorService = new ProductDetailService(context);
                colorService.insertIfNotExists(colorModel);
            }
            // Each size entry holds a comma list, split by getSizesFromCommaSeparatedString. These
            // size rows carry no prices.
            JSONArray jArraySize = json.getJSONArray("size");

            for (int sizePos = 0; sizePos < jArraySize.length(); sizePos++) {
                json1 = (JSONObject) jArraySize.get(sizePos);
                String sizeString = json1.getString("size");
                List<String> sizes = getSizesFromCommaSeparatedString(sizeString);
                for (String size : sizes) {
                    SizeSelectionModel sizeModel = new SizeSelectionModel();
                    sizeModel.setProdId(productId);
                    sizeModel.setSize(size);

                    ProductSizeDetailService sizeService = new ProductSizeDetailService(context);
                    sizeService.insertIfNotExists(sizeModel);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString() + " -- product not added");
        }

        return productModel;
    }

    /**
     * Returns the user's wallet history. It gives an empty list when the reply has no SUCCESS_MSG
     * or any step throws. No network check is made before posting.
     */
    public ArrayList<WalletHistoryModel> loadWalletHistory() {
        ArrayList<WalletHistoryModel> array = new ArrayList<>();
        try {
            JSONObject json = postData("list_wallethistory.php", new String[]{"user"}, new String[]{String.valueOf(CommonUtils.getLoggedInUser(context).getId())});
            Log.e("wallet history--------", json.toString());
            if (json != null) {
                if (json.has(SUCCESS_MSG))
                    array = parseWalletHistory(json.getString(SUCCESS_MSG));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return array;
    }

    /**
     * Parses only text containing "[{"; "[]" or any other text gives an empty list. A row missing
     * amount, date_time or description stops parsing, and the rows read before it are returned.
     */
    public ArrayList<WalletHistoryModel> parseWalletHistory(String jsonString) {
        ArrayList<WalletHistoryModel> array = new ArrayList<>();
        JSONObject json;
        try {
            if (jsonString.contains("[")) {
                if (jsonString.contains("[{")) {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    int count = jsonArray.length();

                    for (int i = 0; i < count; i++) {
                        json = jsonArray.getJSONObject(i);
                        WalletHistoryModel model = new WalletHistoryModel();
                        model.setAmount(json.getString("amount"));
                        model.setTime(json.getString("date_time"));
                        model.setDescription(json.getString("description"));
                        array.add(model);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return array;
    }

    /**
     * Updates the user's address and returns SUCCESS only for a reply of "1". Offline, an ERROR
     * reply or any other text all give FAILURE, never the network codes.
     */
    public int changeAddress(String address) {
        int result = FAILURE;
        try {
            if (haveNetworkConnection()) {
                JSONObject json = postData("addres_update.php", new String[]{"user", "add"}, new String[]{String.valueOf(CommonUtils.getLoggedInUser(context).getId()), address});
                if (json.has(SUCCESS_MSG)) {
                    boolean res = parseSuccessResponse(json.getString(SUCCESS_MSG));
                    result = (res) ? SUCCESS : FAILURE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Fetches one product by id. Gives a one-item list when the reply is a JSON object, an empty
     * list when it is not, and null when offline, on an ERROR or "0" reply, or on an exception.
     */
    public ArrayList<ProductModel> loadProduct(int id) {
        ArrayList<ProductModel> products;

        try {
            if (!haveNetworkConnection())
                return null;
            products = new ArrayList<>();
            JSONObject json = postData("productdetails.php", new String[]{"id"}, new String[]{String.valueOf(id)});

            if (json == null)
                return null;
            else {
                if (json.has(SUCCESS_MSG)) {
                    ProductModel productModel = parseProduct(json.getString(SUCCESS_MSG), id);
                    if (productModel != null)
                        products.add(productModel);
                    return products;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Unlike parseProductFromJsonArray, the category comes from subcatgry and is required. If any
     * field is missing, the partly filled model is still returned but not inserted. If the text is
     * not an object, null is returned.
     */
    public ProductModel parseProduct(String jsonString, int id) {
        ProductModel productModel = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            productModel = new ProductModel();
            productModel.setId(json.getInt("pdtid"));
            productModel.setArtNum(json.getString("artno"));
            productModel.setBrand(json.getString("brand"));
            productModel.setRetailPrice((float) json.getDouble("retail"));
            productModel.setMrp((float) json.getDouble("mrp"));
            productModel.setThumb(json.getString("thumb_image"));
            productModel.setCategId(json.getInt("subcatgry"));
            productModel.setImage(json.getString("image"));

            ProductService productService = new ProductService(context);
            productService.insert(productModel);
        } catch (Exception ex) {
            Log.e("Exception", ex.toString() + " -- product not added");
        }
        return productModel;
    }


    /**
     * Fetches banners by GET and stores them. Returns SUCCESS only when parseBannerResponseString
     * reports them saved, FAILURE for a "0" reply or a body without "[", and the network codes for
     * ERROR replies.
     */
    public int loadBanners() {
        int result = FAILURE;
        JSONObject json = getData("offer_status.php");

        if (json == null)
            result = CONN_ERROR_CODE;
        else {
            try {

                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        result = CONN_ERROR_CODE;
                    else
                        result = NO_NTW_CODE;
                } else if (json.has(SUCCESS_MSG)) {
                    boolean res = parseBannerResponseString(json.getString(SUCCESS_MSG));
                    result = (res) ? SUCCESS : FAILURE;
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Returns true for any text containing "[", "[]" included, which stores nothing. Rows are
     * added through one BannerService. A row missing id, image, title or status ends parsing with
     * false, while earlier rows stay stored.
     */
    public boolean parseBannerResponseString(String jsonString) {
        boolean saved = false;
        BannerService service = new BannerService(context);
        try {
            if (jsonString.contains("[")) {
                if (jsonString.contains("[{")) {
                    JSONArray jArray = new JSONArray(jsonString);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json = jArray.getJSONObject(i);

                        BannerModel banner = new BannerModel();

                        banner.setId(json.getInt("id"));
                        banner.setImgUrl(json.getString("image"));
                        banner.setTitle(json.getString("title"));
                        banner.setStatus(json.getInt("status"));
                        // priority is optional and defaults to 0 when it is missing or not
                        // numeric.
                        try {
                            banner.setIsMain(json.getInt("priority"));
                        } catch (Exception ex) {
                            banner.setIsMain(0);
                        }

                        service.insert(banner);
                    }
                }
                saved = true;
            }
        } catch (Exception e) {
            Log.e("exception", e.toString());
            e.printStackTrace();
        }

        return saved;
    }

    /**
     * Same result mapping as loadBanners, for the latest-images reply.
     */
    public int loadLatestProdImages() {
        int result = FAILURE;
        JSONObject json = getData("latest.php");

        if (json == null)
            result = CONN_ERROR_CODE;
        else {
            try {

                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        result = CONN_ERROR_CODE;
                    else
                        result = NO_NTW_CODE;
                } else if (json.has(SUCCESS_MSG)) {
                    boolean res = parseLatestResponseString(json.getString(SUCCESS_MSG));
                    result = (res) ? SUCCESS : FAILURE;
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Expects an object keyed by category id whose values are arrays of image URLs:
     * {"5":["a","b"]} stores one row with category 5, first image a and second image b. Only the
     * first four images are kept. Returns true once every key is stored, and false for text
     * without "{" or on any exception.
     */
    public boolean parseLatestResponseString(String jsonString) {
        LatestProdService service = new LatestProdService(context);
        try {
            if (jsonString.contains("{")) {
                JSONObject jsonObject = new JSONObject(jsonString);
                // names() returns null for an empty object, so "{}" throws at the loop test and
                // ends with false.
                JSONArray jsonArray, keysArray = jsonObject.names();
                String key;
                for (int i = 0; i < keysArray.length(); i++) {
                    key = keysArray.getString(i);
                    jsonArray = jsonObject.getJSONArray(key);
                    LatestProdModel latestProd = new LatestProdModel();
                    // The key must be an integer string. A key such as "x" throws, ending with
                    // false after the earlier keys were already stored.
                    latestProd.setCategId(Integer.parseInt(key));
                    int length = jsonArray.length();
                    if (length > 0)
                        latestProd.setImgUrl1((String) jsonArray.get(0));
                    if (length > 1)
                        latestProd.setImgUrl2((String) jsonArray.get(1));
                    if (length > 2)
                        latestProd.setImgUrl3((String) jsonArray.get(2));
                    if (length > 3)
                        latestProd.setImgUrl4((String) jsonArray.get(3));

                    service.insert(latestProd);
                }

                return true;
            }
        } catch (Exception e) {
            Log.e("exception", e.toString());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Loads the order list from the main or the delivery history script, chosen by forMain, and
     * stores it. SUCCESS means the reply had SUCCESS_MSG, since storing errors are caught inside
     * storeOrders.
     */
    public int loadOrders(boolean forMain) {
        int result = FAILURE;
        try {
            JSONObject json = postData(forMain ? "orderhistory.php" : "delivery_history.php", new String[]{"userid"}, new String[]{String.valueOf(CommonUtils.getLoggedInUser(context).getId())});

            if (json != null) {
                if (json.has(SUCCESS_MSG)) {
                    storeOrders(json.getString(SUCCESS_MSG));
                    result = SUCCESS;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Expects an array of order objects with all thirteen fields required. A missing field stops
     * the loop, and the earlier rows stay stored.
     */
    public void storeOrders(String result) {
        // A single model is refilled for every row, and a fresh OrderListService inserts it.
        OrderListModel model = new OrderListModel();
        // "&amp;" is turned back into "&" before parsing, so "A &amp; B" is stored as "A & B".
        // Other entities are left as they are.
        String newString = result.replaceAll("&amp;", "&");
        try {
            JSONArray arrayJ = new JSONArray(newString);
            JSONObject jsonObject;
            for (int i = 0; i < arrayJ.length(); i++) {
                jsonObject = arrayJ.getJSONObject(i);
                model.setId(jsonObject.getInt("id"));
                model.setTotalPrice((float) jsonObject.getDouble("total_amount"));
                model.setUsedWallet((float) jsonObject.getDouble("used_wallet"));
                model.setBalance((float) jsonObject.getDouble("balance"));
                model.setNetPayment((float) jsonObject.getDouble("netpayment"));
                model.setCodPayment((float) jsonObject.getDouble("codamount"));
                model.setPaymentMode(jsonObject.getString("paymentmode"));
                model.setOrderDate(jsonObject.getString("orderdate"));
                model.setStatus(jsonObject.getString("status"));
                model.setAddress(jsonObject.getString("address"));
                model.setRemarks(jsonObject.getString("remarks_admin"));
                model.setPayId(jsonObject.getString("payment_id"));
                model.setInvoiceNum(jsonObject.getString("invoice_number"));

                OrderListService service = new OrderListService(context);
                service.insert(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the item rows of an order, nine fields per row, with a # prefix added to the hex
     * code. A missing field stops the loop and keeps the rows already stored.
     */
    public void storeOrderDetails(String result) {
        OrderDetailModel model = new OrderDetailModel();
        // "&amp;" is turned back into "&" before parsing. One model instance is refilled for each
        // row.
        String newString = result.replaceAll("&amp;", "&");
        try {
            JSONArray arrayJ = new JSONArray(newString);
            JSONObject jsonObject;
            for (int i = 0; i < arrayJ.length(); i++) {
                jsonObject = arrayJ.getJSONObject(i);
                model.setId(jsonObject.getInt("id"));
                model.setColor(jsonObject.getString("color"));
                model.setSize(jsonObject.getString("size"));
                model.setCount(jsonObject.getInt("count"));
                model.setArtNum(jsonObject.getString("artno"));
                model.setBrand(jsonObject.getString("brand"));
                model.setRemarks(jsonObject.getString("remarks"));
                model.setThumb(jsonObject.getString("thumb_image"));
                model.setHex("#" + jsonObject.getString("hex"));

                OrderDetailsService service = new OrderDetailsService(context);
                service.insert(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a new push token with the user id. The result rules match changeAddress.
     */
    public int changeFCMToken(String refreshedToken) {
        int result = FAILURE;
        try {
            if (haveNetworkConnection()) {
                JSONObject json = postData("fcm_update.php", new String[]{"fcmid", "userid"}, new String[]{refreshedToken, String.valueOf(CommonUtils.getLoggedInUser(context).getId())});
                if (json.has(SUCCESS_MSG)) {
                    boolean res = parseSuccessResponse(json.getString(SUCCESS_MSG));
                    result = (res) ? SUCCESS : FAILURE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Loads the items of one order from the main or the delivery script, with the same result rule
     * as loadOrders.
     */
    public int loadOrderDetails(int orderId, boolean forMain) {
        int result = FAILURE;
        try {
            JSONObject json = postData(forMain ? "orderhistorydetails.php" : "delivery_item_details.php", new String[]{"orderid"}, new String[]{String.valueOf(orderId)});

            if (json != null) {
                if (json.has(SUCCESS_MSG)) {
                    storeOrderDetails(json.getString(SUCCESS_MSG));
                    result = SUCCESS;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Fetches the brand list by GET and stores it through storeBrands, with the same code mapping
     * as loadMainCategory.
     */
    public int loadBrands() {
        int result = FAILURE;
        JSONObject json = getData("brand_list.php");
        if (json == null)
            result = CONN_ERROR_CODE;
        else {
            try {

                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        result = CONN_ERROR_CODE;
                    else
                        result = NO_NTW_CODE;
                } else if (json.has(SUCCESS_MSG)) {
                    storeBrands(json.getString(SUCCESS_MSG));
                    result = SUCCESS;
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Each brand takes its name from the filter field and its image from thumb_image. Rows are
     * added with a fresh model and BrandService each.
     */
    public void storeBrands(String result) {
        try {
            JSONArray arrayJ = new JSONArray(result);
            Log.e("brands----------", result);
            for (int i = 0; i < arrayJ.length(); i++) {
                JSONObject json = arrayJ.getJSONObject(i);

                BrandModel brand = new BrandModel();

                brand.setName(json.getString("filter"));
                brand.setImageUrl(json.getString("thumb_image"));

                BrandService brandService = new BrandService(context);
                brandService.insert(brand);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadBrands, for sub-brands.
     */
    public int loadSubBrands() {
        int result = FAILURE;
        JSONObject json = getData("sub_brand_list.php");
        if (json == null)
            result = CONN_ERROR_CODE;
        else {
            try {

                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        result = CONN_ERROR_CODE;
                    else
                        result = NO_NTW_CODE;
                } else if (json.has(SUCCESS_MSG)) {
                    storeSubBrands(json.getString(SUCCESS_MSG));
                    result = SUCCESS;
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * The reply is parsed into an array before the table is cleared, so a body that is not an
     * array leaves the old sub-brands in place. After the clear, a bad row stops the loop with
     * only the earlier rows stored.
     */
    public void storeSubBrands(String result) {
        CategoryModel model = new CategoryModel();

        try {
            JSONArray arrayJ = new JSONArray(result);
            SubBrandService subBrandService = new SubBrandService(context);
            subBrandService.deleteTable();
            JSONObject jsonObject;
            for (int i = 0; i < arrayJ.length(); i++) {
                jsonObject = arrayJ.getJSONObject(i);
                model.setName(jsonObject.getString("sub_brand"));
                model.setId(Integer.parseInt(jsonObject.getString("id")));
                model.setImgUrl(jsonObject.getString("image"));

                subBrandService.insert(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the local user's wallet, or the refund amount when isWallet is false. The parse
     * results are not passed back, so callers get no report of success.
     */
    public void loadMoney(boolean isWallet) {
        try {
            JSONObject json = postData(isWallet ? "search_wallet.php" : "refund_amount.php", new String[]{"userid"}, new String[]{String.valueOf(CommonUtils.getLoggedInUser(context).getId())});

            if (json != null) {
                if (json.has(SUCCESS_MSG)) {
                    if (isWallet)
                        parseWalletResponseString(json.getString(SUCCESS_MSG));
                    else
                        parseRefundResponseString(json.getString(SUCCESS_MSG));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs text containing "{", with wallet_amount as a number and exdate present. Returns true
     * after updating the user, and false otherwise.
     */
    public boolean parseWalletResponseString(String result) {
        try {
            if (result.contains("{")) {
                JSONObject json = new JSONObject(result);
                float amount = (float) json.getDouble("wallet_amount");
                String expDate = json.getString("exdate");
                UserService service = new UserService(context);
                service.updateWallet(amount, expDate);
                return true;
            }
        } catch (Exception e) {
            Log.e("parseWltRespn exception", e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Refund counterpart of parseWalletResponseString. The amount is kept as text, so "250.00" is
     * passed on unchanged.
     */
    public boolean parseRefundResponseString(String result) {
        try {
            if (result.contains("{")) {
                JSONObject json = new JSONObject(result);
                String amount = json.getString("refund_amount");
                UserService service = new UserService(context);
                service.updateRefund(amount);
                return true;
            }
        } catch (Exception e) {
            Log.e("parseWltRespn exception", e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * When the server confirms with "1", a retried stored id is deleted. When a first attempt is
     * not confirmed, whatever the cause (no network, no answer, a body without SUCCESS_MSG), the
     * payment is stored for a later retry and FAILURE is returned.
     */
    public int sendPayId(PaymentModel model, boolean isStoredId) {
        // The payment mode is always sent as "net", and the order id is sent as text.
        int result = FAILURE;
        try {
            if (haveNetworkConnection()) {
                JSONObject json = postData("net_pay.php", new String[]{"paymentmode", "payment_id", "order_id"}, new String[]{"net", model.getPaymentId(), String.valueOf(model.getOrderId())});
                // An ERROR object or a "0" reply skips this block and leaves FAILURE.
                if (json.has(SUCCESS_MSG)) {
                    boolean res = parseSuccessResponse(json.getString(SUCCESS_MSG));
                    result = (res) ? SUCCESS : FAILURE;
                    if (result == SUCCESS) {
                        // Only a retry deletes its stored row. A first attempt that succeeds was
                        // never stored.
                        if (isStoredId) {
                            PaymentIdService service = new PaymentIdService(context);
                            service.delete(model.getOrderId());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This check sits outside the try, so it also runs after an exception. An offline first
        // attempt returns FAILURE and inserts the payment, while an offline retry returns FAILURE
        // and keeps its stored row.
        if (result != SUCCESS && !isStoredId) {
            PaymentIdService service = new PaymentIdService(context);
            service.insert(model);
        }

        return result;
    }

    /**
     * Loads complaints, or returns when isReturn is true, and stores both through storeReturns. It
     * returns SUCCESS whenever the reply has SUCCESS_MSG.
     */
    public int loadComplaints(boolean isReturn) {
        int result = FAILURE;
        try {
            JSONObject json = postData(isReturn ? "return_list.php" : "complaint_list.php", new String[]{"user_id"}, new String[]{String.valueOf(CommonUtils.getLoggedInUser(context).getId())});

            if (json != null) {
                if (json.has(SUCCESS_MSG)) {
                    storeReturns(json.getString(SUCCESS_MSG));
                    result = SUCCESS;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Expects an object with a complaints array and a message array, stored in that order. A
     * failing complaint row ends the whole method, so no messages are stored. One model of each
     * kind is refilled per row.
     */
    public void storeReturns(String result) {
        ComplaintModel model = new ComplaintModel();
        RemarkModel remarkModel = new RemarkModel();
        String newString = result.replaceAll("&amp;", "&");
        try {
            JSONObject wholeJson = new JSONObject(newString);
            JSONArray arrayJ = wholeJson.getJSONArray("complaints");
            JSONObject jsonObject;
            for (int i = 0; i < arrayJ.length(); i++) {
                jsonObject = arrayJ.getJSONObject(i);
                // compalint_id is the key as the reply spells it. The message rows use the same
                // key to point at their complaint.
                model.setId(jsonObject.getInt("compalint_id"));
                model.setArtNum(jsonObject.getString("artno"));
                model.setPurchaseDate(jsonObject.getString("cur_date"));
                model.setColor(jsonObject.getString("color"));
                model.setSize(jsonObject.getString("size"));
                model.setDefectiveCount(jsonObject.getInt("no_of_defective"));
                model.setComplaintDate(jsonObject.getString("date"));
                model.setRemarks(jsonObject.getString("remarks"));
                model.setBatchNum(jsonObject.getString("batch_no"));
                model.setMfgDate(jsonObject.getString("man_date"));


                ComplaintService service = new ComplaintService(context);
                service.insert(model);
            }

            arrayJ = wholeJson.getJSONArray("message");
            for (int i = 0; i < arrayJ.length(); i++) {
                jsonObject = arrayJ.getJSONObject(i);
                remarkModel.setComplId(jsonObject.getInt("compalint_id"));
                remarkModel.setMessage(jsonObject.getString("msg"));
                remarkModel.setDate(jsonObject.getString("date"));
                RemarkService service = new RemarkService(context);
                service.insert(remarkModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the user's customer code, not the id, and stores the returned events.
     */
    public int loadEvents() {
        int result = FAILURE;
        try {
            JSONObject json = postData("events.php", new String[]{"customer"}, new String[]{String.valueOf(CommonUtils.getLoggedInUser(context).getCode())});
            Log.e("events", json.toString());
            if (json != null) {
                if (json.has(SUCCESS_MSG)) {
                    storeEvents(json.getString(SUCCESS_MSG));
                    result = SUCCESS;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }



    /**
     * Each event needs id, date, title, discription as the reply spells it, image and thumb_image.
     * A missing field stops the loop and keeps the earlier rows.
     */
    public void storeEvents(String result) {
        EventModel model = new EventModel();
        String newString = result.replaceAll("&amp;", "&");
        try {
            JSONArray arrayJ = new JSONArray(newString);
            JSONObject jsonObject;
            for (int i = 0; i < arrayJ.length(); i++) {
                jsonObject = arrayJ.getJSONObject(i);

                model.setId(jsonObject.getInt("id"));
                model.setEventDate(jsonObject.getString("date"));
                model.setTitle(jsonObject.getString("title"));
                model.setDescription(jsonObject.getString("discription"));
                model.setImageUrl(jsonObject.getString("image"));
                model.setThumbUrl(jsonObject.getString("thumb_image"));

                EventService service = new EventService(context);
                service.insert(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the password. Any reply with SUCCESS_MSG counts as SUCCESS, whatever its text, while
     * a bare "0" reply gives an empty object and FAILURE. ERROR replies map to the network codes.
     */
    public int changePsw(String oldPsw, String newPsw) {
        int result = FAILURE;

        String[] fieldNames = new String[]{"user", "old_password", "password"};
        String[] values = new String[]{String.valueOf(CommonUtils.getLoggedInUser(context).getId()), oldPsw, newPsw};

        JSONObject json = postData("update_password.php", fieldNames, values);
        try {
            if (json != null) {
                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        result = CONN_ERROR_CODE; // Connection error
                    else
                        result = NO_NTW_CODE;
                } else if (json.has(SUCCESS_MSG))
                {
                    result = SUCCESS;

                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Fetches a fixed product list by GET, using the string resource keeri as the path for
     * insertCount. The result rules match loadSearchProducts.
     */
    public ArrayList<ProductModel> loadLatestKeeriProds() {
        ArrayList<ProductModel> products = null;

        try {
            if (!haveNetworkConnection())
                return null;
            JSONObject json = getData("latestproduct_keery.php");

            if (json == null)
                return null;
            else {
                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        return null;
                    else
                        return null;
                } else if (json.has(SUCCESS_MSG)) {
                    products = parseProductResponseString(json.getString(SUCCESS_MSG), context.getResources().getString(R.string.keeri));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return products;
    }

    /**
     * Returns article-number suggestions for a query. It gives null when offline, on an ERROR or
     * "0" reply, or when the reply has no "[".
     */
    public ArrayList<ProductModel> loadSuggestions(String query) {
        ArrayList<ProductModel> suggestions = null;

        try {
            if (!haveNetworkConnection())
                return null;
            JSONObject json = postData("artno_search.php", new String[]{"term"}, new String[]{query});

            if (json == null)
                return null;
            else {
                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        return null;
                    else
                        return null;
                } else if (json.has(SUCCESS_MSG)) {
                    suggestions = parseSuggResponseString(json.getString(SUCCESS_MSG));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return suggestions;
    }

    /**
     * Any text containing "[" is parsed as an array of objects with pdtid and artno, and "[]"
     * gives an empty list. A bad element stops parsing and returns the suggestions read before it.
     * Nothing is stored.
     */
    public ArrayList<ProductModel> parseSuggResponseString(String result) {
        ArrayList<ProductModel> suggestions = new ArrayList<>();
        try {
            if (result.contains("[")) {
                JSONObject json;
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    json = jsonArray.getJSONObject(i);
                    ProductModel model = new ProductModel();
                    model.setId(json.getInt("pdtid"));
                    model.setArtNum(json.getString("artno"));
                    suggestions.add(model);
                }
            } else {
                suggestions = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return suggestions;
    }

    /**
     * Fetches the current offer. It gives null when offline, on an ERROR or "0" reply, or when
     * parseOfferString fails.
     */
    public OfferModel loadOffer() {
        OfferModel offerModel = null;

        try {
            if (!haveNetworkConnection())
                return null;
            JSONObject json = getData("offers.php");

            if (json == null)
                return null;
            else {
                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        return null;
                    else
                        return null;
                } else if (json.has(SUCCESS_MSG)) {
                    offerModel = parseOfferString(json.getString(SUCCESS_MSG));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return offerModel;
    }

    /**
     * Needs text containing "{". points is read as an int, while discount and ratio are read as
     * strings and parsed to float, so "10" gives 10.0 and a value that is not numeric returns
     * null.
     */
    public OfferModel parseOfferString(String result) {
        try {
            if (result.contains("{")) {
                JSONObject json = new JSONObject(result);
                OfferModel offerModel = new OfferModel();
                offerModel.setPoints(json.getInt("points"));
                offerModel.setDiscount(Float.parseFloat(json.getString("discount")));
                offerModel.setRatio(Float.parseFloat(json.getString("ratio")));
                return offerModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Fetches the stock file list and returns the parsed list, which is not stored locally. It
     * gives null when offline or on an ERROR or "0" reply.
     */
    public ArrayList<StockModel> loadStock(){
        ArrayList<StockModel> stockModels = null;

        try {
            if (!haveNetworkConnection())
                return null;
            JSONObject json = getData("stock.php");

            if (json == null)
                return null;
            else {
                if (json.has(ERROR)) {
                    if (json.get(ERROR).equals(CONN_ERR))
                        return null;
                    else
                        return null;
                } else if (json.has(SUCCESS_MSG)) {
                    stockModels = parseStockString(json.getString(SUCCESS_MSG));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stockModels;
    }

    /**
     * Parses an array of objects with name, file and dat. Text without "{", such as "[]", gives an
     * empty list, and a bad element returns the entries read before it.
     */
    private ArrayList<StockModel> parseStockString(String result) {
        ArrayList<StockModel> stockModels = new ArrayList<>();
        try {
            if (result.contains("{")) {
                JSONObject json;
                JSONArray jArray  = new JSONArray(result);
                for(int i  = 0; i<jArray.length(); i++){
                    json = jArray.getJSONObject(i);
                    StockModel model = new StockModel();
                    model.setName(json.getString("name"));
                    model.setFileName(json.getString("file"));
                    model.setModifDate(json.getString("dat"));
                    stockModels.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stockModels;
    }

}
