/*
 * Replacement of the shop's HTTP backend, for running and testing the app on this machine (the real
 * server can't be had here). It answers every <name>.php the app calls under /appOrder/app/, the
 * files of the upload folder (/appOrder/uploaded_files/) and the policy pages at /appOrder/, from the
 * seed stubs/server/shop.json and the state it keeps in memory: logins check the password, lists
 * page by start/count, orders, payments, points, complaints, returns, addresses and passwords are
 * stored and show in the later answers. Plain http on 127.0.0.1 and a free port; JSON with org.json.
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopServer {
    static final String SEED = "stubs/server/shop.json";
    static final String FILES = "stubs/server/uploaded_files";

    private static String url;
    private static JSONObject db;

    private ShopServer() {
    }

    /**
     * Starts the one server of this JVM from the seed (path relative to the working directory),
     * points the app at it through the system property shop.url and returns that address. Later
     * calls return the same address.
     */
    public static synchronized String start() {
        if (url != null)
            return url;
        try {
            reset();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/appOrder/", ShopServer::serve);
            // Started from a daemon thread, so the server's own thread is a daemon too and does
            // not keep the JVM alive once the tests or the launcher are done.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/appOrder/";
            System.setProperty("shop.url", url);
            return url;
        } catch (Exception e) {
            throw new IllegalStateException("shop server did not start", e);
        }
    }

    /** Puts the stored state back to the seed. */
    public static synchronized void reset() throws IOException, JSONException {
        db = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
    }

    /** A copy of the stored state, in the seed's shape (users, orders with their rows, complaints, ...). */
    public static synchronized JSONObject state() throws JSONException {
        return new JSONObject(db.toString());
    }

    private static void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "text/html; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().substring("/appOrder/".length());
            if (path.startsWith("app/") && path.endsWith(".php")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                JSONObject req = body.startsWith("{") ? new JSONObject(body) : new JSONObject();
                String res;
                synchronized (ShopServer.class) {
                    res = answer(path.substring(4), req);
                }
                out = res == null ? null : res.getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("uploaded_files/")) {
                Path file = Paths.get(FILES, path.substring("uploaded_files/".length()));
                out = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
                type = URLConnection.guessContentTypeFromName(path);
            } else {
                out = page(path);
            }
        } catch (Exception e) {
            code = 500;
            out = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (out == null) {
            code = 404;
            type = "text/plain";
            out = "Not found".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** The policy pages that the app shows, made from the seed's shop and page texts. */
    private static byte[] page(String name) throws JSONException {
        JSONArray text = db.getJSONObject("pages").optJSONArray(name);
        if (text == null)
            return null;
        JSONObject shop = db.getJSONObject("shop");
        String title = text.getString(0) + " - " + shop.getString("name");
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text.getString(1) + "</p><p>" + shop.getString("name") + ", " + shop.getString("address")
                + ", " + shop.getString("email") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** The body for one endpoint, or null for a name the shop does not have. */
    private static String answer(String name, JSONObject req) throws JSONException {
        JSONObject u, o, p;
        JSONArray out = new JSONArray();
        switch (name) {
            case "login.php":
                for (JSONObject user : rows("users"))
                    if (user.getString("username").equals(req.optString("user")) && user.getString("password").equals(req.optString("pwd")))
                        return userJson(user.put("fcm", req.optString("fcmid")));
                return "0";
            case "logout.php":
                u = byId("users", req.optInt("user_id"));
                if (u == null)
                    return "0";
                u.put("fcm", "");
                return "1";
            case "fcm_update.php":
                u = byId("users", req.optInt("userid"));
                if (u == null || !req.has("fcmid"))
                    return "0";
                u.put("fcm", req.getString("fcmid"));
                return "1";
            case "update_password.php":
                u = byId("users", req.optInt("user"));
                if (u == null || !u.getString("password").equals(req.optString("old_password")) || req.optString("password").isEmpty())
                    return "0";
                u.put("password", req.getString("password"));
                return "1";
            case "addres_update.php":
                u = byId("users", req.optInt("user"));
                if (u == null || !req.has("add"))
                    return "0";
                u.put("address", req.getString("add"));
                return "1";
            case "category.php":
                for (JSONObject c : rows("categories"))
                    out.put(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name"))
                            .put("parent_id", c.getString("parent_id")).put("image", c.getString("image")));
                return out.toString();
            case "product.php":
                return page(products(inCategory(req.optInt("id")), false), req);
            case "latestproduct.php":
                return page(products(inCategory(req.optInt("id")), true), req);
            case "searchproduct.php": {
                String term = req.optString("term").toLowerCase(Locale.ROOT);
                return page(products(x -> x.getString("artno").toLowerCase(Locale.ROOT).contains(term)
                        || x.getString("brand").toLowerCase(Locale.ROOT).contains(term), false), req);
            }
            case "offerdetails.php": {
                JSONObject banner = byId("banners", req.optInt("id"));
                JSONArray ids = banner == null ? new JSONArray() : banner.getJSONArray("products");
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < ids.length(); i++)
                    list.add(byId("products", ids.getInt(i)));
                return page(list, req);
            }
            case "brand.php": {
                String brand = req.optString("brand");
                return page(products(x -> brand.equalsIgnoreCase(x.getString("brand")) || brand.equalsIgnoreCase(x.optString("sub")), false), req);
            }
            case "latestproduct_keery.php": {
                List<JSONObject> list = products(x -> x.getString("brand").equals(db.getString("house_brand")), true);
                for (JSONObject x : list.subList(0, Math.min(20, list.size())))
                    out.put(product(x, "category_name"));
                return out.toString();
            }
            case "artno_search.php": {
                String term = req.optString("term").toLowerCase(Locale.ROOT);
                for (JSONObject x : rows("products"))
                    if (out.length() < 10 && x.getString("artno").toLowerCase(Locale.ROOT).contains(term))
                        out.put(new JSONObject().put("pdtid", x.getInt("id")).put("artno", x.getString("artno")));
                return out.toString();
            }
            case "productdetails.php":
                p = byId("products", req.optInt("id"));
                return p == null ? "[]" : product(p, "subcatgry").toString();
            case "product_details.php":
                p = byId("products", req.optInt("id"));
                for (int i = 0; p != null && i < p.getJSONArray("colors").length(); i++) {
                    String image = color(p, i).getString(1);
                    out.put(new JSONObject().put("color", p.getJSONArray("colors").getString(i)).put("hex", color(p, i).getString(0))
                            .put("image", image).put("thumb_image", image).put("icon_image", image));
                }
                return out.toString();
            case "productsize_details.php":
                p = byId("products", req.optInt("id"));
                for (int i = 0; p != null && i < sizes(p).length(); i++) {
                    JSONArray s = sizes(p).getJSONArray(i);
                    out.put(new JSONObject().put("size", s.getString(0)).put("mrp", num(p.getDouble("mrp") + s.getDouble(1)))
                            .put("retail", num(p.getDouble("retail") + s.getDouble(1))));
                }
                return out.toString();
            case "search2.php":
                for (JSONObject x : rows("products")) {
                    if (!x.getString("artno").equalsIgnoreCase(req.optString("term")))
                        continue;
                    JSONArray colors = new JSONArray(), sizes = new JSONArray();
                    for (int i = 0; i < x.getJSONArray("colors").length(); i++)
                        colors.put(new JSONObject().put("pdtdetail_id", x.getInt("id") * 10 + i + 1)
                                .put("color", x.getJSONArray("colors").getString(i)).put("hex", color(x, i).getString(0)));
                    for (int i = 0; i < sizes(x).length(); i++)
                        sizes.put(new JSONObject().put("size", sizes(x).getJSONArray(i).getString(0)));
                    return product(x, "category_name").put("color", colors).put("size", sizes).toString();
                }
                return "[]";
            case "offer_status.php":
                for (JSONObject b : rows("banners"))
                    if (b.getInt("status") == 1)
                        out.put(new JSONObject().put("id", b.getInt("id")).put("image", b.getString("image"))
                                .put("title", b.getString("title")).put("status", 1).put("priority", b.getInt("priority")));
                return out.toString();
            case "latest.php": {
                // The thumbnails of the four newest products of each main category that has any.
                JSONObject latest = new JSONObject();
                for (JSONObject c : rows("categories")) {
                    if (c.getInt("parent_id") != 0)
                        continue;
                    JSONArray images = new JSONArray();
                    for (JSONObject x : products(inCategory(c.getInt("id")), true))
                        if (images.length() < 4)
                            images.put(color(x, 0).getString(1));
                    if (images.length() > 0)
                        latest.put(c.getString("id"), images);
                }
                return latest.toString();
            }
            case "brand_list.php":
                for (JSONObject b : rows("brands"))
                    out.put(new JSONObject().put("filter", b.getString("name")).put("thumb_image", b.getString("logo")));
                return out.toString();
            case "sub_brand_list.php":
                for (JSONObject b : rows("sub_brands"))
                    if (b.getString("brand").equals(db.getString("house_brand")))
                        out.put(new JSONObject().put("id", b.getString("id")).put("sub_brand", b.getString("name")).put("image", b.getString("image")));
                return out.toString();
            case "events.php": {
                List<JSONObject> list = rows("events");
                Collections.sort(list, Comparator.comparing(x -> x.optString("date")));
                for (JSONObject e : list)
                    if (e.optString("customer").isEmpty() || e.optString("customer").equals(req.optString("customer")))
                        out.put(new JSONObject().put("id", e.getInt("id")).put("date", e.getString("date")).put("title", e.getString("title"))
                                .put("discription", e.getString("description")).put("image", e.getString("image")).put("thumb_image", e.optString("thumb", e.getString("image"))));
                return out.toString();
            }
            case "search_wallet.php":
                u = byId("users", req.optInt("userid"));
                return u == null ? "0" : new JSONObject().put("wallet_amount", u.getDouble("wallet")).put("exdate", u.getString("exdate")).toString();
            case "refund_amount.php": {
                u = byId("users", req.optInt("userid"));
                if (u == null)
                    return "0";
                double refund = 0;
                for (JSONObject c : rows("complaints"))
                    if (c.getInt("user") == u.getInt("id") && c.getString("kind").equals("return"))
                        refund += c.optDouble("refund", 0);
                return new JSONObject().put("refund_amount", String.format(Locale.ROOT, "%.2f", refund)).toString();
            }
            case "list_wallethistory.php": {
                List<JSONObject> list = rows("wallet_history");
                Collections.reverse(list);
                Collections.sort(list, Comparator.comparing((JSONObject x) -> x.optString("date_time")).reversed());
                for (JSONObject w : list)
                    if (w.getInt("user") == req.optInt("user"))
                        out.put(new JSONObject().put("amount", w.getString("amount")).put("date_time", w.getString("date_time"))
                                .put("description", w.getString("description")));
                return out.toString();
            }
            case "order2.php":
                return placeOrder(req);
            case "order3.php": {
                o = byId("orders", req.optInt("orderid"));
                if (o == null || o.getInt("user") != req.optInt("user") || byId("products", req.optInt("product")) == null)
                    return "2";
                // Idempotent on (orderid, orderNo): a resend replaces the lines it sent before.
                JSONArray kept = new JSONArray();
                int next = 1;
                for (JSONObject order : rows("orders"))
                    for (int i = 0; i < order.getJSONArray("rows").length(); i++)
                        next = Math.max(next, order.getJSONArray("rows").getJSONObject(i).getInt("id") + 1);
                for (int i = 0; i < o.getJSONArray("rows").length(); i++)
                    if (o.getJSONArray("rows").getJSONObject(i).getInt("no") != req.optInt("orderNo"))
                        kept.put(o.getJSONArray("rows").getJSONObject(i));
                JSONArray details = req.optJSONArray("details");
                for (int i = 0; details != null && i < details.length(); i++) {
                    JSONArray data = details.getJSONObject(i).getJSONArray("data");
                    for (int j = 0; j < data.length(); j++)
                        kept.put(new JSONObject().put("id", next++).put("no", req.optInt("orderNo")).put("product", req.optInt("product"))
                                .put("color", details.getJSONObject(i).getString("color")).put("size", data.getJSONObject(j).getString("size"))
                                .put("price", data.getJSONObject(j).optDouble("price", 0)).put("offer", data.getJSONObject(j).optDouble("offer", 0))
                                .put("count", data.getJSONObject(j).optInt("count")).put("remarks", req.optString("remarks")));
                }
                o.put("rows", kept);
                return "1";
            }
            case "net_pay.php":
                o = byId("orders", req.optInt("order_id"));
                if (o == null || req.optString("payment_id").isEmpty())
                    return "0";
                // Paid online: nothing is left to pay on the order.
                o.put("payment_id", req.getString("payment_id")).put("paymentmode", req.optString("paymentmode", "net")).put("netpayment", 0);
                return "1";
            case "update_order.php":
                o = byId("orders", req.optInt("id"));
                if (o == null || o.getInt("user") != req.optInt("userid") || req.optString("payid").isEmpty())
                    return "0";
                o.put("payment_id", req.getString("payid"));
                return "1";
            case "orderhistory.php":
            case "delivery_history.php": {
                // Orders still open are the order history; delivered ones are the purchases.
                List<JSONObject> list = rows("orders");
                Collections.reverse(list);
                for (JSONObject x : list)
                    if (x.getInt("user") == req.optInt("userid") && x.getBoolean("delivered") == name.startsWith("delivery"))
                        out.put(new JSONObject().put("id", x.getInt("id")).put("total_amount", x.getDouble("total"))
                                .put("used_wallet", x.getDouble("used_wallet")).put("balance", x.getDouble("balance"))
                                .put("netpayment", x.getDouble("netpayment")).put("codamount", x.getDouble("codamount"))
                                .put("paymentmode", x.getString("paymentmode")).put("orderdate", x.getString("orderdate"))
                                .put("status", x.getString("status")).put("address", x.getString("address"))
                                .put("remarks_admin", x.getString("remarks_admin")).put("payment_id", x.getString("payment_id"))
                                .put("invoice_number", x.getString("invoice_number")));
                return out.toString();
            }
            case "orderhistorydetails.php":
            case "delivery_item_details.php":
                o = byId("orders", req.optInt("orderid"));
                for (int i = 0; o != null && i < o.getJSONArray("rows").length(); i++) {
                    JSONObject r = o.getJSONArray("rows").getJSONObject(i);
                    p = byId("products", r.getInt("product"));
                    JSONArray c = db.getJSONObject("colors").optJSONArray(r.getString("color"));
                    out.put(new JSONObject().put("id", r.getInt("id")).put("color", r.getString("color")).put("size", r.getString("size"))
                            .put("count", r.getInt("count")).put("artno", p.getString("artno")).put("brand", p.getString("brand"))
                            .put("remarks", r.getString("remarks")).put("thumb_image", c == null ? color(p, 0).getString(1) : c.getString(1))
                            .put("hex", c == null ? "000000" : c.getString(0)));
                }
                return out.toString();
            case "complaint.php":
            case "returns.php": {
                u = byId("users", req.optInt("user"));
                String artno = req.optString("artno");
                List<JSONObject> found = products(x -> x.getString("artno").equalsIgnoreCase(artno), false);
                if (u == null || found.isEmpty())
                    return "2";
                int id = 1;
                for (JSONObject c : rows("complaints"))
                    id = Math.max(id, c.getInt("id") + 1);
                int no;
                try {
                    no = Integer.parseInt(req.optString("no").trim());
                } catch (NumberFormatException e) {
                    no = 0;
                }
                db.getJSONArray("complaints").put(new JSONObject().put("id", id).put("user", u.getInt("id"))
                        .put("kind", name.equals("returns.php") ? "return" : "complaint").put("artno", found.get(0).getString("artno"))
                        .put("cur_date", req.optString("date")).put("color", req.optString("color")).put("size", req.optString("size"))
                        .put("no", no).put("date", date("yyyy-MM-dd", new Date())).put("remarks", req.optString("remarks"))
                        .put("batch_no", req.optString("batch_no")).put("man_date", req.optString("man_date")).put("messages", new JSONArray()));
                return "1";
            }
            case "complaint_list.php":
            case "return_list.php": {
                JSONArray messages = new JSONArray();
                List<JSONObject> list = rows("complaints");
                Collections.reverse(list);
                for (JSONObject c : list) {
                    if (c.getInt("user") != req.optInt("user_id") || !c.getString("kind").equals(name.startsWith("return") ? "return" : "complaint"))
                        continue;
                    out.put(new JSONObject().put("compalint_id", c.getInt("id")).put("artno", c.getString("artno"))
                            .put("cur_date", c.getString("cur_date")).put("color", c.getString("color")).put("size", c.getString("size"))
                            .put("no_of_defective", c.getInt("no")).put("date", c.getString("date")).put("remarks", c.getString("remarks"))
                            .put("batch_no", c.getString("batch_no")).put("man_date", c.getString("man_date")));
                    for (int i = 0; i < c.getJSONArray("messages").length(); i++) {
                        JSONObject m = c.getJSONArray("messages").getJSONObject(i);
                        messages.put(new JSONObject().put("compalint_id", c.getInt("id")).put("msg", m.getString("msg")).put("date", m.getString("date")));
                    }
                }
                return new JSONObject().put("complaints", out).put("message", messages).toString();
            }
            case "offers.php": {
                JSONObject offer = db.getJSONObject("offer");
                return new JSONObject().put("points", offer.getInt("points")).put("discount", offer.getString("discount"))
                        .put("ratio", offer.getString("ratio")).toString();
            }
            case "stock.php": {
                List<JSONObject> list = rows("stock");
                Collections.sort(list, Comparator.comparing((JSONObject x) -> x.optString("dat")).reversed());
                for (JSONObject s : list)
                    out.put(new JSONObject().put("name", s.getString("name")).put("file", s.getString("file")).put("dat", s.getString("dat")));
                return out.toString();
            }
            default:
                return null;
        }
    }

    /**
     * Stores the order header sent by checkout. The points used are debited and the points the order
     * earns (credit_wallet) credited, each with a wallet-history row; a credit makes the points
     * valid for at least a year from now. Answers the new order id with the new balance and validity.
     */
    private static String placeOrder(JSONObject req) throws JSONException {
        JSONObject u = byId("users", req.optInt("user"));
        if (u == null)
            return "0";
        int id = 1;
        for (JSONObject x : rows("orders"))
            id = Math.max(id, x.getInt("id") + 1);
        Date now = new Date();
        String time = date("yyyy-MM-dd HH:mm:ss", now);
        double used = Math.max(0, Math.min(req.optDouble("usedwallet", 0), u.getDouble("wallet")));
        double credit = Math.max(0, req.optDouble("credit_wallet", 0));
        db.getJSONArray("orders").put(new JSONObject().put("id", id).put("user", u.getInt("id")).put("total", req.optDouble("total", 0))
                .put("used_wallet", used).put("balance", req.optDouble("balance", 0)).put("paymentmode", req.optString("paymentmode"))
                .put("netpayment", req.optDouble("netpayment", 0)).put("codamount", req.optDouble("codamount", 0))
                .put("address", req.optString("address", u.getString("address"))).put("credit_wallet", req.optString("credit_wallet", "0"))
                .put("count", req.optInt("count")).put("discount", req.optDouble("discount", 0)).put("whole_amount", req.optDouble("whole_amount", 0))
                .put("redeem", req.optDouble("redeem", 0)).put("orderdate", time).put("status", "Pending").put("remarks_admin", "")
                .put("payment_id", "").put("invoice_number", "").put("delivered", false).put("rows", new JSONArray()));
        if (used > 0)
            db.getJSONArray("wallet_history").put(new JSONObject().put("user", u.getInt("id")).put("amount", "-" + num(used))
                    .put("date_time", time).put("description", "Redeemed on order #" + id));
        if (credit > 0) {
            Calendar validity = Calendar.getInstance();
            validity.add(Calendar.YEAR, 1);
            String renewed = date("yyyy-MM-dd", validity.getTime());
            if (renewed.compareTo(u.getString("exdate")) > 0)
                u.put("exdate", renewed);
            db.getJSONArray("wallet_history").put(new JSONObject().put("user", u.getInt("id")).put("amount", num(credit))
                    .put("date_time", time).put("description", "Credited for order #" + id));
        }
        u.put("wallet", u.getDouble("wallet") - used + credit);
        return new JSONObject().put("orderid", id).put("wallet_amount", u.getDouble("wallet")).put("exdate", u.getString("exdate")).toString();
    }

    private static String userJson(JSONObject u) throws JSONException {
        return new JSONObject().put("user_id", u.getInt("id")).put("name", u.getString("name")).put("email", u.getString("email"))
                .put("wallet_amount", num(u.getDouble("wallet"))).put("exdate", u.getString("exdate")).put("address", u.getString("address"))
                .put("phone_number", u.getString("phone_number")).put("customer_code", u.getString("customer_code"))
                .put("status", u.getInt("status")).toString();
    }

    /** A row of the product lists; the category id goes under catKey (productdetails.php names it apart). */
    private static JSONObject product(JSONObject p, String catKey) throws JSONException {
        String image = color(p, 0).getString(1);
        return new JSONObject().put("pdtid", p.getInt("id")).put("artno", p.getString("artno")).put("brand", p.getString("brand"))
                .put("retail", p.getDouble("retail")).put("mrp", p.getDouble("mrp")).put("thumb_image", image).put("image", image)
                .put(catKey, p.getInt("cat"));
    }

    /** One page of a product list: count rows from start, [] past the end. */
    private static String page(List<JSONObject> list, JSONObject req) throws JSONException {
        int start = Math.max(0, req.optInt("start")), count = Math.max(0, req.optInt("count", 10));
        JSONArray out = new JSONArray();
        for (int i = start; i < list.size() && i < start + count; i++)
            out.put(product(list.get(i), "category_name"));
        return out.toString();
    }

    /** Products in a category or in one of its sub-categories. */
    private static RowFilter inCategory(int id) {
        return x -> x.getInt("cat") == id || byId("categories", x.getInt("cat")).getInt("parent_id") == id;
    }

    /** The products that pass, in seed order or newest first. */
    private static List<JSONObject> products(RowFilter test, boolean newestFirst) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject x : rows("products"))
            if (test.test(x))
                list.add(x);
        if (newestFirst)
            Collections.sort(list, Comparator.comparing((JSONObject x) -> x.optString("added") + String.format(Locale.ROOT, "%06d", x.optInt("id"))).reversed());
        return list;
    }

    /** A Predicate on a stored row whose test may throw JSONException. */
    private interface RowFilter {
        boolean test(JSONObject x) throws JSONException;
    }

    /** [hex, image] of the product's i-th colour. */
    private static JSONArray color(JSONObject p, int i) throws JSONException {
        return db.getJSONObject("colors").getJSONArray(p.getJSONArray("colors").getString(i));
    }

    /** The product's size rows: [sizes, amount added to mrp and retail]. */
    private static JSONArray sizes(JSONObject p) throws JSONException {
        return db.getJSONObject("sizes").getJSONArray(p.getString("sizes"));
    }

    private static List<JSONObject> rows(String table) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < db.getJSONArray(table).length(); i++)
            list.add(db.getJSONArray(table).getJSONObject(i));
        return list;
    }

    private static JSONObject byId(String table, int id) throws JSONException {
        for (JSONObject x : rows(table))
            if (x.getInt("id") == id)
                return x;
        return null;
    }

    /** A number as the shop writes it: 450 or 12.5. */
    private static String num(double d) throws JSONException {
        return JSONObject.numberToString(d);
    }

    private static String date(String format, Date d) {
        return new SimpleDateFormat(format, Locale.ROOT).format(d);
    }
}
