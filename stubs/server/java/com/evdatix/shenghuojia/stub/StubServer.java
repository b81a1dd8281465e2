/*
 * Stand-in for the shop's backend server, which can't be had. It is a small working replacement
 * that listens on 127.0.0.1 only (JDK HttpServer + Gson). Its state is kept in memory and its
 * catalogue comes from catalog.json on the class path. It answers every /api/... path the app
 * calls (shared/notes/api.md) with HTTP 200 and {"IsSuccess":..}. It also serves placeholder
 * images (/img/<name>.png, /ddcar/demo.jpg), the storefront and rule pages (/Pages/<Name>.html), the update file
 * (/download/...), and the admin paths for what happens outside the app: the warehouse ships an
 * order (/admin/ship?order=..) and customer service decides a refund (/admin/refund?order=..&ok=true).
 */
package com.evdatix.shenghuojia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

/**
 * One instance owns all shop state in memory and nothing is written to disk, so a restart begins
 * again from catalog.json. Requests run on a pool of threads, but every path that reads or changes
 * state (api, page, upload, image) takes the lock on this object, and so do the public helpers
 * below. The whole shop therefore acts as if it had one thread, and a test helper never sees a
 * request half done.
 */
public final class StubServer {
    /**
     * decrypt tries these keys in this order and keeps the first plaintext that begins with "{".
     * Adding a key changes nothing for requests that an earlier key already opens.
     */
    private static final String[] DES_KEYS = {"12345678", "YOUR_DES_KEY", "YOUR_KEY", "DES_KEY_PLACEHOLDER"};
    /** Paths the app calls without the UserAccount/Token headers (needToken=false in ApiImpl). */
    private static final Set<String> NO_TOKEN = Set.of("Account/Login", "Account/CheckUserAccount",
            "Account/SendVerificationCode", "Account/VerificationCode", "Account/Register", "Account/UploadFilesIOS",
            "Account/UploadFiles", "Account/ResetPwd", "Account/RegisterSupplier", "BaseInfo/GetAdInfo",
            "BaseInfo/GetSysTBRegion", "BaseInfo/GetSysTBType", "BaseInfo/GetSysTBCode", "BaseInfo/GetBeginPicture",
            "BaseInfo/GetAllType", "BaseInfo/GetTypeLevel2And3");
    /**
     * CODE_TTL is 600000 ms (10 minutes), the time a sent code stays valid. VERIFIED_TTL is
     * 1800000 ms (30 minutes), the time after a good check during which register, resetPwd and
     * editPayPwd accept the phone as proven.
     */
    private static final long CODE_TTL = 10 * 60_000L, VERIFIED_TTL = 30 * 60_000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * nextNo uses this to put the current day into order, temp and recharge numbers, so numbers
     * made on different days cannot collide even though seq never resets.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    /**
     * The parsed catalogue stays live for the whole run. The constructor adds ImgUrl2 to its
     * level-3 categories, and publishVersion rewrites its version object, so readers see those
     * changes.
     */
    private final JsonObject cat;
    private final JsonObject rules;
    /**
     * The product objects are the catalogue's own objects, kept in catalogue order under nid.
     * Payment, setGoods and the order checks change nNum, sales and Money_1 on them in place, so
     * every later listing sees the new stock and prices.
     */
    private final Map<Integer, JsonObject> goods = new LinkedHashMap<>();
    private final Map<String, JsonObject> brands = new LinkedHashMap<>(), suppliers = new LinkedHashMap<>();
    /**
     * Built once from all three category levels and used to show a type name for a product's type
     * code. A code with no entry gives "" wherever it is read.
     */
    private final Map<String, String> typeNames = new HashMap<>();
    /**
     * Counts of keywords searched on a product list's first page; keywords adds these counts to
     * the catalogue weights when ranking.
     */
    private final Map<String, Integer> searches = new HashMap<>();
    /**
     * Keyed by the account's phone (its Account field). The API finds the caller here by the
     * UserAccount header.
     */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();          // phone -> {code, sent millis}
    private final Map<String, Long> verified = new HashMap<>();           // phone -> verified millis
    /**
     * Holds temp (LS...) and real (DD...) orders in one map, in creation order. orders() and
     * orderList reverse that order to list the newest first.
     */
    private final Map<String, Order> orders = new LinkedHashMap<>();      // temp and real numbers
    /**
     * Keyed by the CZ number that Me/UserRecharge returns, so sign can tell a recharge number from
     * an order number.
     */
    private final Map<String, Recharge> recharges = new HashMap<>();
    private final List<Refund> refunds = new ArrayList<>();
    private final List<Map<String, String>> supplierApps = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Random random = new Random();
    /**
     * One counter for every prefix, raised before use. The first number made in a run ends in
     * 0001, and LS, DD and CZ numbers never share a counter value.
     */
    private int seq;

    /**
     * A shop account. f holds the text profile fields, and get gives "" for a missing key, so
     * callers can test isEmpty without a null check. tokens grows by one on each login and is
     * cleared only by resetPwd, so any earlier token stays valid until then.
     */
    private static final class Account {
        final Map<String, String> f = new LinkedHashMap<>();
        final List<String> tokens = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        final List<String[]> favs = new ArrayList<>();                    // {fGuid, product strGuid}
        final List<Entry> ledger = new ArrayList<>();
        final List<byte[]> uploads = new ArrayList<>();
        double balance;
        String get(String k) { return f.getOrDefault(k, ""); }
        /**
         * Finds this account's coupon with that guid, or null. A guid from another account
         * therefore never matches.
         */
        Coupon coupon(String guid) { return coupons.stream().filter(c -> c.guid.equals(guid)).findFirst().orElse(null); }
    }

    private static final class Coupon {
        String guid, name, from, remark, usedBy;
        LocalDateTime start, end;
        double value;
        /**
         * A coupon is usable only while unused and while now lies inside [start, end], with both
         * ends included.
         */
        boolean usable() { LocalDateTime n = LocalDateTime.now(); return usedBy == null && !n.isBefore(start) && !n.isAfter(end); }
    }

    /**
     * amount is positive for money in (opening balance, refund) and negative for a payment.
     * consumption sums only the negative entries.
     */
    private record Entry(LocalDateTime time, String remark, double amount) {}
    /**
     * price is the unit price when the line was made. confirmOrder compares it with the
     * catalogue's current Money_1 to detect a price change.
     */
    private record Line(JsonObject g, int qty, double price) {}
    private record Recharge(String no, String tel, double amount) {}

    private static final class Refund {
        /**
         * state runs from pending customer-service review to refund failed or refund complete.
         * refundList maps these to the app's types "0", "1" and "2". oper stays "" until
         * refund(...) decides.
         */
        String guid, no, tel, reason, state = "待客服确认", backFun, oper = "";
        int oldState;
        double money;
        LocalDateTime time = LocalDateTime.now();
    }

    /**
     * An inner class because its totals read rules. temp is true for LS orders from CreateOrder.
     * Once confirmed, realNo points to the DD order that carries the state from then on.
     */
    private final class Order {
        String no, tel, realNo, area, address, name, couponGuid = "", payType = "", urgent = "0", sendTime = "", ratings = "";
        boolean temp, deleted;
        int state;
        double coupon, payYE, payOnline;
        LocalDateTime time = LocalDateTime.now();
        final List<Line> lines = new ArrayList<>();

        double goodsSum() { return lines.stream().mapToDouble(l -> l.qty * l.price).sum(); }
        /**
         * Freight is free once the goods sum reaches rules.freeFreightFrom; otherwise it is the
         * flat rules.freight. For example, with a threshold of 100, a sum of 99.99 still pays
         * freight.
         */
        double freight() { return goodsSum() >= num(rules, "freeFreightFrom") ? 0 : num(rules, "freight"); }
        double discount() {
            // Only lines whose PromotionCode contains 满返 count. Each full mfEvery of their value
            // returns mfBack. For example, with mfEvery 100 and mfBack 10, a qualifying sum of 250
            // gives floor(2.5) × 10 = 20.
            double mf = lines.stream().filter(l -> str(l.g, "PromotionCode").contains("满返")).mapToDouble(l -> l.qty * l.price).sum();
            return Math.floor(mf / num(rules, "mfEvery")) * num(rules, "mfBack");
        }
        /**
         * The amount to pay is goods + freight - coupon - discount, rounded to cents and never
         * below 0. For example, goods 80, freight 10, coupon 5 and discount 0 give 85.00, and a
         * coupon larger than the total gives 0.
         */
        double due() { return Math.max(0, r2(goodsSum() + freight() - coupon - discount())); }
    }

    // ------------------------------------------------------------------ start / stop / state for tests

    private StubServer(int port) throws Exception {
        // Set before any AWT use, so the placeholder images can be drawn on a machine with no
        // display.
        System.setProperty("java.awt.headless", "true");
        // Binds the loopback address only. A backlog of 0 lets the system pick its default queue
        // length.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Read back from the bound socket, so with port 0 the base URL names the port the system
        // actually chose.
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        // catalog.json must be on the class path. If it is missing, the null stream makes the
        // reader throw, and start reports that as IllegalStateException.
        try (InputStreamReader r = new InputStreamReader(StubServer.class.getResourceAsStream("/catalog.json"), StandardCharsets.UTF_8)) {
            cat = new JsonParser().parse(r).getAsJsonObject();
        }
        rules = cat.getAsJsonObject("rules");
        // Brands are keyed by strPPCode and suppliers by strSupplierCode, in catalogue order. A
        // repeated code keeps the later entry.
        for (JsonElement e : cat.getAsJsonArray("brands")) brands.put(str(e, "strPPCode"), e.getAsJsonObject());
        for (JsonElement e : cat.getAsJsonArray("suppliers")) suppliers.put(str(e, "strSupplierCode"), e.getAsJsonObject());
        for (JsonElement l1 : cat.getAsJsonArray("categories")) {
            typeNames.put(str(l1, "strTypeCode"), str(l1, "strTypeName"));
            for (JsonElement l2 : l1.getAsJsonObject().getAsJsonArray("TypeLevel2Mode")) {
                typeNames.put(str(l2, "strTypeCode"), str(l2, "strTypeName"));
                for (JsonElement l3 : l2.getAsJsonObject().getAsJsonArray("TypeLevel3Mode")) {
                    typeNames.put(str(l3, "strTypeCode"), str(l3, "strTypeName"));
                    // A path relative to the server; the app gets it as it stands, without the
                    // base URL.
                    l3.getAsJsonObject().addProperty("ImgUrl2", "/img/c-" + str(l3, "strTypeCode") + ".png");
                }
            }
        }
        for (JsonElement e : cat.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            // A product's guid is "G-" plus its nid, so nid 12 becomes "G-12". byGuid, favourites
            // and Goods/GetGoods look products up by this value.
            g.addProperty("strGuid", "G-" + g.get("nid").getAsInt());
            goods.put(g.get("nid").getAsInt(), g);
        }
        // Each field is read with getAsString, so catalogue accounts must hold only primitive
        // values. newAccount also gives them the new-user coupons, and Balance is required because
        // num does not check for a missing key.
        for (JsonElement e : cat.getAsJsonArray("accounts")) {
            Map<String, String> m = new HashMap<>();
            e.getAsJsonObject().entrySet().forEach(x -> m.put(x.getKey(), x.getValue().getAsString()));
            Account a = newAccount(m);
            a.balance = num(e.getAsJsonObject(), "Balance");
            // An opening ledger entry is added only for a positive balance, so it appears in
            // GetUserMoney and is never counted as spending.
            if (a.balance > 0) a.ledger.add(new Entry(LocalDateTime.now(), "账户初始余额", a.balance));
        }
        // Daemon threads do not keep the JVM alive by themselves. main holds it open with join,
        // and stop ends the pool.
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        // A single context receives every path; handle routes by prefix.
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 = a free port). */
    public static StubServer start(int port) {
        // Wraps the constructor's checked failures (bind, catalogue read) so callers need no
        // throws clause.
        try { return new StubServer(port); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    public String baseUrl() { return base; }

    /**
     * stop(0) closes the listener at once without waiting for open exchanges; shutdownNow then
     * interrupts the worker threads.
     */
    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws Exception {
        // The first argument, if any, is the port; 0 asks for any free one.
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub-server] listening on " + s.baseUrl() + " (Ctrl+C to stop)");
        // The main thread waits on itself, which never returns, so the process runs until it is
        // killed.
        Thread.currentThread().join();
    }

    /** The last verification code sent to a phone (the SMS gateway is outside), or null. */
    public synchronized String lastCode(String phone) { String[] c = codes.get(phone); return c == null ? null : c[0]; }

    /**
     * null for an unknown phone; otherwise the balance rounded to cents.
     */
    public synchronized Double balance(String tel) { Account a = accounts.get(tel); return a == null ? null : r2(a.balance); }

    /** A copy of an account's stored fields (Pwd, PayPwd, LinkMan, Tel, UrgentPhone, ShopName, AreaCode, Address, ...) plus Balance, Token (latest), Coupons, Favorites, Uploads; null if none. */
    public synchronized Map<String, String> account(String tel) {
        Account a = accounts.get(tel);
        if (a == null) return null;
        Map<String, String> m = new LinkedHashMap<>(a.f);
        m.put("Balance", money(a.balance));
        m.put("Token", a.tokens.isEmpty() ? null : a.tokens.get(a.tokens.size() - 1));
        m.put("Coupons", String.valueOf(a.coupons.size()));
        m.put("Favorites", a.favs.stream().map(x -> x[1]).collect(Collectors.joining(",")));
        m.put("Uploads", String.valueOf(a.uploads.size()));
        return m;
    }

    /** Real order numbers of an account, newest first. */
    public synchronized List<String> orders(String tel) {
        // Temp orders are left out, including deleted ones; reversing creation order puts the
        // newest first.
        List<String> l = orders.values().stream().filter(o -> !o.temp && o.tel.equals(tel)).map(o -> o.no).collect(Collectors.toList());
        java.util.Collections.reverse(l);
        return l;
    }

    /** State of an order (a temp number resolves to its real order; 0 = temp not yet confirmed), or null. */
    public synchronized Integer orderState(String no) { Order o = resolve(no); return o == null ? null : o.temp ? 0 : o.state; }

    /** The warehouse ships a paid order: 20 -> 30. */
    public synchronized boolean ship(String no) {
        // Only a real order in state 20 (paid) can be shipped; anything else returns false and
        // changes nothing.
        Order o = resolve(no);
        if (o == null || o.temp || o.state != 20) return false;
        o.state = 30;
        return true;
    }

    /** Outside the app, a supplier changes a price or the warehouse's stock changes (null leaves it as it is). */
    public synchronized void setGoods(int nid, Double price, Integer stock) {
        // nid must exist in the catalogue. The change is made on the shared product object, so
        // open orders see it at their next confirm or pay.
        JsonObject g = goods.get(nid);
        if (price != null) g.addProperty("Money_1", price);
        if (stock != null) g.addProperty("nNum", stock);
    }

    /** Customer service decides the pending refund of an order: approved -> -20 and money back to the balance; refused -> back to its old state. */
    public synchronized boolean refund(String no, boolean approve) {
        Order o = resolve(no);
        // Finds the first pending refund for the resolved order's real number. The null test on o
        // sits inside the filter, so an unknown number simply finds nothing.
        Refund r = refunds.stream().filter(x -> o != null && x.no.equals(o.no) && x.state.equals("待客服确认")).findFirst().orElse(null);
        if (r == null) return false;
        r.oper = now();
        // Approval moves the order to -20 and credits the refund's money to the owner's balance
        // with a ledger entry. Refusal returns the order to the state saved when the refund was
        // asked for.
        if (approve) {
            r.state = "退款完成";
            o.state = -20;
            Account a = accounts.get(o.tel);
            a.balance = r2(a.balance + r.money);   // only the balance part was ever paid: online payments never complete
            a.ledger.add(new Entry(LocalDateTime.now(), "订单退款 " + o.no, r.money));
        } else {
            r.state = "退款失败";
            o.state = r.oldState;
        }
        return true;
    }

    /**
     * A new list, though it holds the same maps that registerSupplier stored.
     */
    public synchronized List<Map<String, String>> supplierApplications() { return new ArrayList<>(supplierApps); }

    /** Publishes an app version: GetAppVersion reports it and /download/ serves it; forced = the app must update. */
    public synchronized void publishVersion(String version, boolean forced) {
        // Changes the catalogue's version object, which both GetAppVersion and the /download/ body
        // read.
        cat.getAsJsonObject("version").addProperty("strVersion", version);
        cat.getAsJsonObject("version").addProperty("strForceUpdate", forced ? "1" : "0");
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) {
        try {
            // Routes by path prefix. The parameters are read first, for every path, so the request
            // body is always consumed before the answer is sent.
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.startsWith("/api/")) {
                JsonObject r;
                // Every API call runs whole under the object lock, so two calls never interleave
                // their reads and writes of orders, stock or balances.
                synchronized (this) { r = api(path.substring(5), p, ex.getRequestHeaders()); }
                // Logs each call's result, with the failure message when IsSuccess is false.
                System.out.println("[stub-server] " + ex.getRequestMethod() + " " + path + " -> " + r.get("IsSuccess")
                        + (r.get("IsSuccess").getAsBoolean() ? "" : " " + r.get("Message")));
                send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                // /img/<name>.png with optional w and h (each default 300). For example,
                // /img/g-3.png?w=720 draws the name "g-3" at 720×300.
                send(ex, 200, "image/png", image(path.substring(5, path.length() - 4), intOr(p.get("w"), 300), intOr(p.get("h"), 300)));
            } else if (path.equals("/ddcar/demo.jpg")) {   // the default product picture (ActivityGoodsInfoDetail_1)
                send(ex, 200, "image/png", image("demo", 300, 300));
            } else if (path.startsWith("/qr/") && path.endsWith(".png")) {
                // /qr/<account>.png draws the pattern for that account's invite link, the same
                // image Me/GetUserInvitationCodeQR returns in base64.
                send(ex, 200, "image/png", qr(invite(path.substring(4, path.length() - 4))));
            } else if (path.startsWith("/upload/")) {
                byte[] b;
                synchronized (this) { b = upload(path); }
                // 404 when the account or upload index does not exist.
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); else send(ex, 200, "image/jpeg", b);
            } else if (path.startsWith("/Pages/")) {
                String html;
                // /Pages/Index.html becomes the name "Index". replace removes every ".html" in the
                // name, not only the ending.
                synchronized (this) { html = page(path.substring(7).replace(".html", ""), p); }
                if (html == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/download/")) {
                send(ex, 200, "application/vnd.android.package-archive",
                        ("stand-in update package " + str(cat.getAsJsonObject("version"), "strVersion")).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/admin/ship") || path.equals("/admin/refund")) {
                // order defaults to ""; a refund is approved unless ok is exactly "false", so a
                // missing ok approves.
                boolean ok = path.endsWith("ship") ? ship(p.getOrDefault("order", "")) : refund(p.getOrDefault("order", ""), !"false".equals(p.get("ok")));
                send(ex, 200, "application/json; charset=utf-8", (ok ? ok(null) : fail("订单状态不允许此操作")).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Sending the 500 can itself fail, for example when headers were already sent; that
            // second failure is dropped so the worker thread carries on.
            try { send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
        }
    }

    /**
     * Content-Length is the body length. close ends the exchange, so each response is complete
     * once this returns.
     */
    private static void send(HttpExchange ex, int code, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /**
     * Query parameters are read first, then the body's. A key in both keeps the body's value. A
     * multipart body is read but not parsed, and a missing Content-Type becomes the text "null",
     * so that body is parsed as a form.
     */
    private static Map<String, String> params(HttpExchange ex) throws java.io.IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes();
        if (!type.startsWith("multipart/")) parseForm(new String(body, StandardCharsets.UTF_8), p);
        return p;
    }

    /**
     * Pairs without '=' or with an empty key are skipped. A value may itself contain '=', and a
     * later duplicate key wins. For example, "a=1&b=x%3Dy" gives a→"1" and b→"x=y"; URLDecoder
     * also turns '+' into a space.
     */
    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Base64(DES/ECB/PKCS5Padding(UTF-8 JSON)), trying each key the app uses; plain JSON is accepted too. */
    static JsonObject decrypt(String s) {
        String t = s.trim();
        if (t.startsWith("{")) try { return new JsonParser().parse(t).getAsJsonObject(); } catch (Exception e) { return null; }
        byte[] raw;
        try { raw = Base64.getMimeDecoder().decode(t); } catch (Exception e) { return null; }
        for (String k : DES_KEYS) {
            try {
                Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k.getBytes(StandardCharsets.UTF_8))));
                String json = new String(c.doFinal(raw), StandardCharsets.UTF_8).trim();
                if (json.startsWith("{")) return new JsonParser().parse(json).getAsJsonObject();
            } catch (Exception ignored) { }
        }
        return null;
    }

    // ------------------------------------------------------------------ API

    private JsonObject api(String name, Map<String, String> p, Headers h) {
        // EncryptData is removed, and its fields are merged into the parameters, replacing plain
        // parameters of the same name. JSON nulls are skipped, primitives become their text, and
        // objects or arrays become their JSON text.
        String enc = p.remove("EncryptData");
        if (enc != null) {
            JsonObject j = decrypt(enc);
            if (j == null) return fail("数据解密失败");
            for (Map.Entry<String, JsonElement> e : j.entrySet())
                if (!e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        // For paths outside NO_TOKEN the UserAccount header must name an account and the Token
        // header must be one of its tokens. For NO_TOKEN paths me stays null, so only
        // token-checked cases below may use me.
        Account me = NO_TOKEN.contains(name) ? null : accounts.get(h.getFirst("UserAccount"));
        if (!NO_TOKEN.contains(name) && (me == null || !me.tokens.contains(String.valueOf(h.getFirst("Token"))))) return fail("登录已失效，请重新登录");
        switch (name) {
            case "Account/Login": return login(p);
            case "Account/CheckUserAccount": return accounts.containsKey(s(p, "strAccount")) ? ok(null) : fail("该手机号未注册");
            case "Account/SendVerificationCode": return sendCode(s(p, "straccount"), s(p, "strModuleName"));
            case "Account/VerificationCode": return checkCode(s(p, "straccount"), s(p, "Code"));
            case "Account/Register": return register(p);
            case "Account/UploadFilesIOS": case "Account/UploadFiles": return upload(p);
            case "Account/ResetPwd": return resetPwd(p);
            case "Account/CheckPayPwdState": return me.get("PayPwd").isEmpty() ? fail("未设置支付密码") : ok(null);
            // Compares the stored pay password with strPayPwd as sent. With no pay password set,
            // every attempt fails.
            case "Account/CheckPayPwd": return !me.get("PayPwd").isEmpty() && me.get("PayPwd").equals(s(p, "strPayPwd")) ? ok(null) : fail("支付密码输入不正确");
            case "Me/EditPayPwd": return editPayPwd(me, p);
            case "Me/UpdateUserInfo": return updateUserInfo(me, p);
            case "Account/RegisterSupplier": return registerSupplier(p);
            case "BaseInfo/GetAdInfo": return ok(ads(s(p, "AdType")));
            // Both the splash picture and Goods/GetProductSub are served as ads of a fixed type.
            case "BaseInfo/GetBeginPicture": return ok(ads("AB0101"));
            case "Goods/GetProductSub": return ok(ads("AB010Q"));
            case "BaseInfo/GetAppVersion": {
                // Copied so that the absolute download URL goes only to the response and never
                // into the catalogue.
                JsonObject v = cat.getAsJsonObject("version").deepCopy();
                v.addProperty("strDownloadUrl", abs(str(v, "strDownloadUrl")));
                return ok(arr(v));
            }
            case "BaseInfo/GetSysTBRegion": return ok(cat.get("regions"));
            case "BaseInfo/GetSysTBType": return ok(cat.get("shopTypes"));
            case "BaseInfo/GetSysTBCode": {
                JsonElement c = cat.getAsJsonObject("codes").get(s(p, "ParentCode"));
                return ok(c == null ? new JsonArray() : c);
            }
            // nTop missing or 0 returns every keyword.
            case "BaseInfo/GetKeyWord": return ok(keywords(intOr(p.get("nTop"), 0)));
            case "Promotion/GetRegisterPromotionInfo": return ok(arr(obj("nid", 1, "strRemark", str(cat, "registerPromotion"))));
            case "BaseInfo/GetAllType": {
                JsonObject o = ok(null);
                o.add("TypeLevel1Mode", cat.get("categories"));
                return o;
            }
            case "BaseInfo/GetProductType": case "BaseInfo/GetTypeLevel2And3": return ok(subTypes(s(p, "TypeCode")));
            case "BaseInfo/GetProductTopSub": return ok(brandList("", true));
            case "BaseInfo/GetAllProductSub": case "BaseInfo/GetProductSub": return ok(brandList(s(p, "TypeCode"), false));
            case "BaseInfo/GetProductTopSubForType": return ok(brandList(s(p, "TypeCode"), true));
            case "Goods/GetProductList": return productList(p);
            case "Goods/GetGoodsBrandsAndType": return brandsAndTypes(p);
            case "Goods/GetGoods": {
                JsonArray a = new JsonArray();
                // An array of zero or one product: the guid must match and the product must be
                // sold in AreaCode.
                goods.values().stream().filter(g -> str(g, "strGuid").equals(s(p, "guid")) && inArea(g, s(p, "AreaCode")))
                        .forEach(g -> a.add(product(g)));
                return ok(a);
            }
            case "Goods/GetGoodsList": {
                JsonArray a = new JsonArray();
                // nIdList is comma-separated. Unknown, unparsable or out-of-area ids are skipped,
                // and the rest keep the list's order.
                for (String n : s(p, "nIdList").split(",")) {
                    JsonObject g = goods.get(intOr(n.trim(), -1));
                    if (g != null && inArea(g, s(p, "AreaCode"))) a.add(product(g));
                }
                return ok(a);
            }
            case "Supplier/GetSupplierInfo": return supplierInfo(s(p, "sGuid"));
            case "Goods/GetSupplierGoodsList": {
                String code = s(p, "SupplierCode");
                // Pages start at 0 here, with 10 products each.
                return page(goods.values().stream().filter(g -> str(g, "strDepCode").equals(code) && inArea(g, s(p, "AreaCode")))
                        .collect(Collectors.toList()), intOr(p.get("PageIndex"), 0));
            }
            case "UserOrder/CreateOrder": return createOrder(me, p);
            case "UserOrder/GetTempOrderInfo": case "UserOrder/GetOrderInfo": {
                // preferReal is false, so an LS number shows the temp order's lines, with nState
                // 0.
                Order o = mine(me, s(p, "strTicketNum"), false);
                return o == null ? fail("订单不存在") : ok(lines(o));
            }
            case "UserOrder/GetUserPayInfo": return payInfo(me, p);
            case "UserOrder/ConfirmOrder": return confirmOrder(me, p);
            case "UserOrder/OrderConfirmPayment": return payWithBalance(me, s(p, "strTicketNum"));
            case "UserOrder/GetOrderList": return orderList(me, s(p, "strType"), intOr(p.get("PageIndex"), 0));
            case "UserOrder/GetNumOfOrder": {
                JsonObject d = new JsonObject();
                // The states counted are 10 awaiting payment, 20 paid, 30 shipped, 40 received and
                // -30 refund asked, keyed by the names the app reads. Deleted and temp orders are
                // left out.
                int[] st = {10, 20, 30, 40, -30};
                String[] k = {"payment", "deliver", "confirm", "Appraise", "Refund"};
                for (int i = 0; i < st.length; i++) {
                    int s = st[i];
                    d.addProperty(k[i], orders.values().stream().filter(o -> !o.temp && !o.deleted && o.tel.equals(me.get("Account")) && o.state == s).count());
                }
                return ok(d);
            }
            // Each action is one allowed state change: cancel 10→-10, receive 30→40, rate 40→99,
            // refund request 30→-30.
            case "UserOrder/OrderDelete": return move(me, p, 10, -10, "只能取消待付款订单");
            case "UserOrder/OrderConfirmReceipt": return move(me, p, 30, 40, "订单未发货");
            case "UserOrder/OrderEvaluate": return move(me, p, 40, 99, "订单不能评价");
            case "UserOrder/OrderShippedRefund": return move(me, p, 30, -30, "订单不能申请退款");
            case "UserOrder/GetRefundList": return refundList(me, s(p, "strType"));
            case "Payment/AliPaySign": case "Payment/WeChatSign": return sign(me, name.endsWith("AliPaySign"), p);
            // Always fails: the state of a WeChat payment never changes here.
            case "Payment/WeChatPayOK": return fail("未收到微信支付结果");
            case "Me/UserRecharge": {
                double amount = dbl(p.get("fPrice"));
                // dbl gives 0 for bad text, and !(amount > 0) also rejects NaN, so only a positive
                // amount makes a recharge.
                if (!(amount > 0)) return fail("充值金额有误");
                // Only recorded, so that sign can find the number and its amount; the balance does
                // not change here.
                Recharge r = new Recharge(nextNo("CZ"), me.get("Account"), r2(amount));
                recharges.put(r.no(), r);
                return ok(new JsonPrimitive(r.no()));
            }
            case "Me/MyMoney": return ok(obj("Balance", money(me.balance)));
            case "Me/ConsumptionDetail": return consumption(me, p);
            case "Me/GetUserMoney": {
                JsonArray a = new JsonArray();
                // The ledger is walked from the end, so the newest entries come first.
                for (int i = me.ledger.size() - 1; i >= 0; i--) {
                    Entry e = me.ledger.get(i);
                    if (inMonth(e.time(), p.get("year"), p.get("month")))
                        a.add(obj("dtAddTime", e.time().format(TIME), "strRemark", e.remark(), "fBalancePay", r2(e.amount())));
                }
                return ok(a);
            }
            // Coupon pages start at 1, unlike product and order pages, which start at 0.
            case "Coupon/GetAccountCoupon": return coupons(me, p.get("Status"), intOr(p.get("PageIndex"), 1));
            case "Me/GetUserFavorites": {
                JsonArray a = new JsonArray();
                for (String[] f : me.favs) {
                    // A favourite always names an existing product, because it is added only after
                    // byGuid finds one and products are never removed.
                    JsonObject g = byGuid(f[1]);
                    a.add(obj("fGuid", f[0], "strGuid", f[1], "strProductGuid", f[1], "strName", str(g, "strName"),
                            "strPhotoUrl", "/img/g-" + g.get("nid").getAsInt() + ".png", "fMoney", num(g, "Money_1"), "nNum", g.get("nNum").getAsInt()));
                }
                return ok(a);
            }
            case "Me/AddProductFavorites": {
                String guid = s(p, "strProductGuid");
                if (byGuid(guid) == null) return fail("商品不存在");
                // Adding the same product twice keeps the first favourite. Each favourite gets its
                // own id, which is the key DeleteUserFavorites uses.
                if (me.favs.stream().noneMatch(f -> f[1].equals(guid))) me.favs.add(new String[]{uuid(), guid});
                return ok(null);
            }
            // Deletes by favourite id (fGuid), not by product guid.
            case "Me/DeleteUserFavorites": return me.favs.removeIf(f -> f[0].equals(s(p, "strGuid"))) ? ok(null) : fail("收藏不存在");
            case "Me/GetUserInvitationCodeQR": {
                // The same base64 PNG appears under three spellings of the key.
                String b64 = Base64.getEncoder().encodeToString(qr(invite(me.get("Account"))));
                return ok(obj("QRCode", b64, "qRCode", b64, "qrCode", b64));
            }
            default: return fail("未知接口: " + name);
        }
    }

    // --- account

    private Account newAccount(Map<String, String> m) {
        // Only the listed keys are copied, and missing ones become "", so a raw request map can be
        // passed as it stands. Every new account gets a fresh copy of each new-user coupon.
        Account a = new Account();
        for (String k : List.of("Account", "Pwd", "PayPwd", "ShopName", "ShopType", "ShopTypeName", "LinkMan", "Tel", "AreaCode", "Area",
                "Address", "CardType", "BusinessLicenseID", "Remark", "ModuleCode"))
            a.f.put(k, m.getOrDefault(k, ""));
        a.f.put("UrgentPhone", "");
        a.f.put("Status", "1");   // 1 = submitted for audit (ActivityCheckStatus)
        a.f.put("RegisterTime", now());
        for (JsonElement e : cat.getAsJsonArray("newUserCoupons")) {
            Coupon c = new Coupon();
            c.guid = uuid();
            c.name = str(e, "strCouponName");
            c.from = str(e, "strCouponFromExplain");
            c.remark = str(e, "strRemark");
            c.value = num(e.getAsJsonObject(), "fCouponValue");
            // Validity is counted from today. For example, startDays 0 and endDays 30 give a
            // coupon usable from today's midnight through 23:59:59 thirty days ahead.
            c.start = LocalDateTime.now().toLocalDate().plusDays(e.getAsJsonObject().get("startDays").getAsInt()).atStartOfDay();
            c.end = LocalDateTime.now().toLocalDate().plusDays(e.getAsJsonObject().get("endDays").getAsInt()).atTime(23, 59, 59);
            a.coupons.add(c);
        }
        // Replaces any account with the same phone; register checks for that case before calling
        // here.
        accounts.put(a.get("Account"), a);
        return a;
    }

    private JsonObject login(Map<String, String> p) {
        // Spaces are removed from the account phone. The app sends a hex MD5 of the password,
        // which is compared, ignoring case, with the MD5 of the stored Pwd.
        String tel = s(p, "straccount").replace(" ", "");
        Account a = accounts.get(tel);
        if (a == null) return fail("账号不存在");
        if (!md5(a.get("Pwd")).equalsIgnoreCase(s(p, "pwd"))) return fail("账号或密码错误");
        String token = uuid();
        // Each login adds a token; earlier tokens stay valid.
        a.tokens.add(token);
        JsonObject o = obj("strTel", tel, "Token", token, "strName", a.get("LinkMan"), "strPhone", a.get("Tel"), "strShopName", a.get("ShopName"),
                "strAddress", a.get("Address"), "strAreaCode", a.get("AreaCode"), "bIsGoldUser", false, "bIsPromotion", !a.get("Remark").isEmpty(),
                "strPayPwd", a.get("PayPwd"));
        // Copies IsSuccess, Message and Data (null) into the login object, so its fields sit
        // beside the envelope instead of inside Data.
        ok(null).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private JsonObject sendCode(String phone, String module) {
        // Only an 11-digit number that starts with 1 is accepted.
        if (!phone.matches("1\\d{10}")) return fail("请输入11位有效手机号码");
        // Always six digits, for example 42 gives "000042". A new code replaces any earlier one
        // for the phone.
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[stub-server] SMS to " + phone + " (" + module + "): verification code " + code);
        return ok(obj("code", "******"));   // delivered by SMS only
    }

    private JsonObject checkCode(String phone, String code) {
        String[] c = codes.get(phone);
        // The code must match and be at most CODE_TTL old. A wrong guess leaves the code in place,
        // while success removes it, so each code works once.
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_TTL) return fail("验证码错误或已过期");
        codes.remove(phone);
        verified.put(phone, System.currentTimeMillis());
        return ok(null);
    }

    /**
     * The check is strictly less than VERIFIED_TTL, and a verification can be used any number of
     * times within that window.
     */
    private boolean verified(String phone) { Long t = verified.get(phone); return t != null && System.currentTimeMillis() - t < VERIFIED_TTL; }

    /**
     * The checks run in order: phone format, not yet registered, verified within VERIFIED_TTL, a
     * password, shop name and area. The first that fails gives its message.
     */
    private JsonObject register(Map<String, String> p) {
        String tel = s(p, "Account");
        if (!tel.matches("1\\d{10}")) return fail("请输入11位有效手机号码");
        if (accounts.containsKey(tel)) return fail("该手机号已注册");
        if (!verified(tel)) return fail("请先验证手机号码");
        if (s(p, "Pwd").isEmpty()) return fail("请设置登录密码");
        if (s(p, "ShopName").isEmpty() || s(p, "AreaCode").isEmpty()) return fail("请完善店铺资料");
        newAccount(p);
        return ok(null);
    }

    /**
     * The account must already exist, and whitespace is removed before decoding. Base64 that
     * cannot be decoded counts as empty. The returned path is 1-based, so an account's first
     * upload is /upload/<account>/1.jpg.
     */
    private JsonObject upload(Map<String, String> p) {
        Account a = accounts.get(s(p, "strAccount"));
        if (a == null) return fail("账号不存在");
        byte[] b;
        try { b = Base64.getMimeDecoder().decode(s(p, "strImgCode").replaceAll("\\s", "")); } catch (Exception e) { b = new byte[0]; }
        if (b.length == 0) return fail("没有图片数据");
        a.uploads.add(b);
        return ok(new JsonPrimitive("/upload/" + a.get("Account") + "/" + a.uploads.size() + ".jpg"));
    }

    /**
     * Splitting "/upload/<account>/2.jpg" gives four parts. Any other shape, an unknown account or
     * an index outside 1..uploads.size() gives null.
     */
    private byte[] upload(String path) {
        String[] s = path.split("/");   // "", "upload", account, n.jpg
        Account a = s.length == 4 ? accounts.get(s[2]) : null;
        int n = s.length == 4 ? intOr(s[3].replace(".jpg", ""), 0) : 0;
        return a == null || n < 1 || n > a.uploads.size() ? null : a.uploads.get(n - 1);
    }

    /**
     * With OldPwd the stored password must match it as sent. Without it, the account's phone must
     * have been verified within VERIFIED_TTL. Clearing tokens makes every session log in again.
     */
    private JsonObject resetPwd(Map<String, String> p) {
        Account a = accounts.get(s(p, "Store_Account"));
        if (a == null) return fail("账号不存在");
        if (s(p, "NewPwd").isEmpty()) return fail("新密码不能为空");
        if (!s(p, "OldPwd").isEmpty()) {
            if (!a.get("Pwd").equals(s(p, "OldPwd"))) return fail("原密码不正确");
        } else if (!verified(a.get("Account"))) return fail("请先验证手机号码");
        a.f.put("Pwd", s(p, "NewPwd"));
        a.tokens.clear();
        return ok(null);
    }

    /**
     * The new pay password must be six digits. Without an old one, the change is allowed if none
     * is set yet, or if the account phone or the contact Tel was verified recently.
     */
    private JsonObject editPayPwd(Account me, Map<String, String> p) {
        if (!s(p, "Store_Account").equals(me.get("Account"))) return fail("账号不匹配");
        String old = s(p, "OldPwd"), nw = s(p, "NewPwd");
        if (!nw.matches("\\d{6}")) return fail("请输入6位数字支付密码");
        if (!old.isEmpty()) {
            if (!old.equals(me.get("PayPwd"))) return fail("原支付密码不正确");
        } else if (!me.get("PayPwd").isEmpty() && !verified(me.get("Account")) && !verified(me.get("Tel"))) return fail("请先验证手机号码");
        me.f.put("PayPwd", nw);
        return ok(null);
    }

    /**
     * strPhone must be a valid phone. UrgentPhone changes only when its key is sent, even as "".
     */
    private JsonObject updateUserInfo(Account me, Map<String, String> p) {
        if (!s(p, "strPhone").matches("1\\d{10}")) return fail("请输入11位有效手机号码");
        me.f.put("Tel", s(p, "strPhone"));
        if (p.containsKey("strUrgentPhone")) me.f.put("UrgentPhone", s(p, "strUrgentPhone"));
        return ok(null);
    }

    /**
     * Saved for test inspection through supplierApplications; no account is made.
     */
    private JsonObject registerSupplier(Map<String, String> p) {
        if (s(p, "strComName").isEmpty() || s(p, "strLinkMan").isEmpty() || s(p, "strPhone").isEmpty()) return fail("请完善供应商资料");
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : List.of("strComName", "strLinkMan", "strPhone", "strAddress", "strRemark")) m.put(k, s(p, k));
        m.put("dtAddTime", now());
        supplierApps.add(m);
        return ok(null);
    }

    // --- catalogue

    private JsonArray ads(String type) {
        JsonArray a = new JsonArray();
        int n = 0;
        for (JsonElement e : cat.getAsJsonArray("ads")) {
            n++;
            if (!str(e, "AdType").equals(type)) continue;
            a.add(obj("nid", n, "strGuid", "ad-" + n, "strADType", type, "nOrder", a.size() + 1, "ImgUrl", abs(str(e, "ImgUrl")),
                    "strADUrl", abs(str(e, "strADUrl")), "strRemark", str(e, "strRemark")));
        }
        return a;
    }

    /**
     * A keyword's rank is its catalogue weight plus its search count, for example weight 5 and 3
     * searches give 8. Searched words not in the catalogue join the list, and equal totals keep
     * catalogue order because the sort is stable.
     */
    private JsonArray keywords(int top) {
        Map<String, Integer> w = new LinkedHashMap<>();
        for (JsonElement e : cat.getAsJsonArray("keywords")) w.put(str(e, "strKeyWord"), e.getAsJsonObject().get("weight").getAsInt());
        searches.forEach((k, v) -> w.merge(k, v, Integer::sum));
        JsonArray a = new JsonArray();
        w.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(top > 0 ? top : Long.MAX_VALUE)
                .forEach(x -> a.add(obj("strKeyWord", x.getKey())));
        return a;
    }

    /**
     * A level-1 code gives its level-2 list, a level-2 code gives its level-3 list, and anything
     * else gives an empty array. The catalogue's own arrays are returned.
     */
    private JsonArray subTypes(String code) {
        for (JsonElement l1 : cat.getAsJsonArray("categories")) {
            if (str(l1, "strTypeCode").equals(code)) return l1.getAsJsonObject().getAsJsonArray("TypeLevel2Mode");
            for (JsonElement l2 : l1.getAsJsonObject().getAsJsonArray("TypeLevel2Mode"))
                if (str(l2, "strTypeCode").equals(code)) return l2.getAsJsonObject().getAsJsonArray("TypeLevel3Mode");
        }
        return new JsonArray();
    }

    /**
     * nid is the brand's place in the whole brand map, counted before filtering.
     */
    private JsonArray brandList(String type, boolean hotOnly) {
        JsonArray a = new JsonArray();
        int n = 0;
        for (JsonObject b : brands.values()) {
            n++;
            // && binds before ||: a brand is skipped when only hot brands are wanted and it is not
            // hot, or when a type is given and neither code is a prefix of the other. For example,
            // type "01" matches parent "0102", and type "0102" matches parent "01".
            if (hotOnly && !b.get("hot").getAsBoolean() || !type.isEmpty() && !str(b, "strParentCode").startsWith(type) && !type.startsWith(str(b, "strParentCode"))) continue;
            String c = str(b, "strPPCode");
            a.add(obj("nid", n, "strGuid", "pp-" + c, "strPPName", str(b, "strPPName"), "strPPCode", c, "strParentCode", str(b, "strParentCode"),
                    "strRemark", str(b, "strRemark"), "strTypeCode", str(b, "strParentCode"), "ImgUrl", abs("/img/pp-" + c + ".png"),
                    "strMobileUrl", abs("/Pages/Brand.html?TypeCode=" + c), "strStart", "1"));
        }
        return a;
    }

    /**
     * A flat copy with the brand, type and supplier names joined in; an unknown code gives "".
     * Image paths are relative. For 2 photos, strPhotoList is "|/img/g-5-1.png|/img/g-5-2.png" for
     * nid 5, with a leading '|'.
     */
    private JsonObject product(JsonObject g) {
        JsonObject o = new JsonObject();
        int nid = g.get("nid").getAsInt();
        o.addProperty("nid", nid);
        for (String k : List.of("strGuid", "strName", "strGG", "strRemark", "strPPCode", "strTypeCode", "strDepCode", "PromotionCode"))
            o.addProperty(k, str(g, k));
        o.addProperty("strProductGuid", str(g, "strGuid"));
        o.addProperty("Money_1", num(g, "Money_1"));
        for (String k : List.of("nMinOrder", "nMaxOrder", "nNum")) o.addProperty(k, g.get(k).getAsInt());
        if (g.has("PurchaseNum")) o.addProperty("PurchaseNum", str(g, "PurchaseNum"));
        o.addProperty("strPPName", str(brands.get(str(g, "strPPCode")), "strPPName"));
        o.addProperty("strTypeName", typeNames.getOrDefault(str(g, "strTypeCode"), ""));
        o.addProperty("strDepName", str(suppliers.get(str(g, "strDepCode")), "strSupplierName"));
        o.addProperty("strPhotoUrl", "/img/g-" + nid + ".png");
        int photos = g.get("photos").getAsInt();
        if (photos > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i <= photos; i++) sb.append("|/img/g-").append(nid).append('-').append(i).append(".png");
            o.addProperty("strPhotoList", sb.toString());
        }
        o.addProperty("nSaleNum", g.get("sales").getAsInt());
        return o;
    }

    private JsonObject byGuid(String guid) { return goods.values().stream().filter(g -> str(g, "strGuid").equals(guid)).findFirst().orElse(null); }

    /**
     * A product with no areas list is sold everywhere; otherwise the area code must be in its
     * list.
     */
    private static boolean inArea(JsonObject g, String area) {
        if (!g.has("areas")) return true;
        for (JsonElement e : g.getAsJsonArray("areas")) if (e.getAsString().equals(area)) return true;
        return false;
    }

    /**
     * Filters products by area, TypeCode (an exact brand code or a prefix of the type code),
     * keyword, price band and promotion column. The keyword is found in the joined text of name,
     * spec, brand name and type name, so it can match across their join.
     */
    private List<JsonObject> match(Map<String, String> p) {
        String tc = s(p, "TypeCode"), kw = s(p, "Kw").trim(), pt = s(p, "PriceType"), area = s(p, "AreaCode");
        // Turns a column title into a promotion code fragment, for example "买赠专区" becomes "满赠"; an
        // empty column does not filter.
        String promo = s(p, "ColumnName").replace("专区", "").replace("买赠", "满赠");
        double[][] ranges = {{0, 1e9}, {0, 50}, {50, 100}, {100, 500}, {500, 1e9}};
        // PriceType is clamped to 0..4 and unparsable text gives 0 (all prices). Each band
        // includes its lower bound and excludes its upper, so band 2 is [50, 100): 50 is in and
        // 100 is not.
        double[] r = ranges[Math.max(0, Math.min(4, intOr(pt, 0)))];
        return goods.values().stream().filter(g -> inArea(g, area))
                .filter(g -> tc.isEmpty() || str(g, "strPPCode").equals(tc) || str(g, "strTypeCode").startsWith(tc))
                .filter(g -> kw.isEmpty() || (str(g, "strName") + str(g, "strGG") + str(brands.get(str(g, "strPPCode")), "strPPName")
                        + typeNames.getOrDefault(str(g, "strTypeCode"), "")).contains(kw))
                .filter(g -> num(g, "Money_1") >= r[0] && num(g, "Money_1") < r[1])
                .filter(g -> promo.isEmpty() || str(g, "PromotionCode").contains(promo))
                .collect(Collectors.toList());
    }

    private JsonObject productList(Map<String, String> p) {
        List<JsonObject> l = match(p);
        Comparator<JsonObject> bySales = Comparator.comparingInt(g -> g.get("sales").getAsInt());
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(g -> num(g, "Money_1"));
        // 2 and 3 sort by sales (high first, low first), 4 and 5 by price (high first, low first).
        // Any other value keeps catalogue order, and ties keep it too because List.sort is stable.
        switch (intOr(p.get("Sort"), 1)) {
            case 2: l.sort(bySales.reversed()); break;
            case 3: l.sort(bySales); break;
            case 4: l.sort(byPrice.reversed()); break;
            case 5: l.sort(byPrice); break;
            default: break;
        }
        int page = intOr(p.get("PageIndex"), 0);
        String kw = s(p, "Kw").trim();
        // Only page 0 counts the keyword, so paging through one search counts it once.
        if (!kw.isEmpty() && page == 0) searches.merge(kw, 1, Integer::sum);
        return page(l, page);
    }

    private JsonObject page(List<JsonObject> l, int page) {
        JsonArray a = new JsonArray();
        // Pages start at 0 with 10 items each: page 2 skips 20 and shows items 21-30, and a
        // negative page acts as 0. Count is the total number of matches, not the size of the page.
        l.stream().skip(Math.max(0, page) * 10L).limit(10).forEach(g -> a.add(product(g)));
        JsonObject o = ok(a);
        o.addProperty("Count", l.size());
        return o;
    }

    private JsonObject brandsAndTypes(Map<String, String> p) {
        JsonArray b = new JsonArray(), t = new JsonArray();
        List<JsonObject> l = match(p);
        // Each brand appears once, in order of first match; each entry gives the code and name
        // under two key spellings.
        for (String c : l.stream().map(g -> str(g, "strPPCode")).distinct().collect(Collectors.toList())) {
            String n = str(brands.get(c), "strPPName");
            b.add(obj("BrandName", n, "BrandCode", c, "brandName", n, "brandCode", c));
        }
        l.stream().map(g -> str(g, "strTypeCode")).distinct().forEach(c -> t.add(obj("strTypeCode", c, "strTypeName", typeNames.getOrDefault(c, ""))));
        return ok(obj("Brand", b, "brand", b, "Type", t));
    }

    private JsonObject supplierInfo(String sGuid) {
        // Found by sGuid and copied, so the added image fields do not enter the catalogue. The
        // banner is relative with a 720×300 size, while the logo is absolute.
        JsonObject s = suppliers.values().stream().filter(x -> str(x, "sGuid").equals(sGuid)).findFirst().orElse(null);
        if (s == null) return fail("供应商不存在");
        JsonObject o = s.deepCopy();
        o.addProperty("strBannerMobile", "/img/banner-" + str(s, "strSupplierCode") + ".png?w=720&h=300");
        o.addProperty("strStoreLogo", abs("/img/logo-" + str(s, "strSupplierCode") + ".png"));
        return ok(arr(o));
    }

    // --- orders

    private String nextNo(String prefix) { return prefix + LocalDateTime.now().format(DAY) + String.format("%04d", ++seq); }

    /** An order of this user; a temp number resolves to its real order when asked to (or when it has one and real is preferred). */
    private Order mine(Account me, String no, boolean preferReal) {
        Order o = orders.get(no);
        if (o == null || !o.tel.equals(me.get("Account"))) return null;
        return preferReal && o.temp && o.realNo != null ? orders.get(o.realNo) : o;
    }

    /**
     * Unlike mine, this does not check who owns the order; the admin helpers use it.
     */
    private Order resolve(String no) { Order o = orders.get(no); return o != null && o.temp && o.realNo != null ? orders.get(o.realNo) : o; }

    /**
     * strNidList and strNumList are parallel lists split on '|'. A blank id is skipped without
     * using up a quantity, so "3||5" with "2|4" gives nid 3 × 2 and nid 5 × 4. A missing quantity
     * is 0, which fails unless nMinOrder is 0 or less.
     */
    private JsonObject createOrder(Account me, Map<String, String> p) {
        String[] nids = s(p, "strNidList").split("\\|"), nums = s(p, "strNumList").split("\\|");
        Order o = new Order();
        o.temp = true;
        o.tel = me.get("Account");
        o.area = s(p, "strArea");
        // getOrDefault uses the account's address and contact only when the key is absent; a key
        // sent empty stays empty.
        o.address = p.getOrDefault("strAddress", me.get("Address"));
        o.name = p.getOrDefault("strName", me.get("LinkMan"));
        for (int i = 0, j = 0; i < nids.length; i++) {
            if (nids[i].trim().isEmpty()) continue;
            JsonObject g = goods.get(intOr(nids[i].trim(), -1));
            int qty = j < nums.length ? intOr(nums[j++].trim(), 0) : 0;
            // The checks run in order: product exists, sold in the area, minimum quantity, stock.
            // Stock is only checked here and is taken only at payment.
            if (g == null) return fail("商品不存在: " + nids[i]);
            if (!inArea(g, o.area)) return fail(str(g, "strName") + "不在服务区域");
            if (qty < g.get("nMinOrder").getAsInt()) return fail(str(g, "strName") + "的最小订购量为" + g.get("nMinOrder").getAsInt());
            if (qty > g.get("nNum").getAsInt()) return fail(str(g, "strName") + "库存不足");
            o.lines.add(new Line(g, qty, num(g, "Money_1")));
        }
        if (o.lines.isEmpty()) return fail("请选择商品");
        // The number is drawn only after every line passed, so a rejected order uses no sequence
        // value.
        o.no = nextNo("LS");
        orders.put(o.no, o);
        return ok(new JsonPrimitive(o.no));
    }

    /**
     * One object per line. Order totals such as due, freight and discount repeat on each line, and
     * a temp order reports state 0.
     */
    private JsonArray lines(Order o) {
        JsonArray a = new JsonArray();
        for (Line l : o.lines) {
            int nid = l.g.get("nid").getAsInt();
            a.add(obj("strTicketNum", o.no, "nState", o.temp ? 0 : o.state, "nid", nid, "strProductGuid", str(l.g, "strGuid"),
                    "strName2", str(l.g, "strName"), "strGG", str(l.g, "strGG"), "strPhotoUrl", "/img/g-" + nid + ".png",
                    "strDepName1", str(suppliers.get(str(l.g, "strDepCode")), "strSupplierName"), "PromotionCode", str(l.g, "PromotionCode"),
                    "fNum", l.qty, "nCountNum", l.qty, "nNum", l.qty, "fMoney1", l.price, "ProductMoney", l.price, "dtAddTime", o.time.format(TIME),
                    "fCountPrice", o.due(), "fFreightPrice", o.freight(), "fOtherPrice", o.discount(), "fPayCoupon", o.coupon, "fPayYE", o.payYE,
                    "fPayOnlineALi", 0, // online payments never complete against the stand-in SDKs
                    "nPayScore", 0, "strPayOnlineType", o.payType, "bUrgent", o.urgent, "dtNeedSendTime", o.sendTime));
        }
        return a;
    }

    /**
     * strTicketNum is optional: without it freight and discount are 0.00. With it, the order must
     * be this account's. Usable coupons are listed from highest value down.
     */
    private JsonObject payInfo(Account me, Map<String, String> p) {
        Order o = p.containsKey("strTicketNum") ? mine(me, s(p, "strTicketNum"), false) : null;
        if (p.containsKey("strTicketNum") && o == null) return fail("订单不存在");
        JsonArray c = new JsonArray();
        me.coupons.stream().filter(Coupon::usable).sorted(Comparator.comparingDouble((Coupon x) -> x.value).reversed()).forEach(x -> c.add(coupon(x)));
        String f = money(o == null ? 0 : o.freight()), b = money(me.balance), d = money(o == null ? 0 : o.discount());
        return ok(obj("Freight", f, "freight", f, "Balance", b, "balance", b, "Discount", d, "discount", d, "points", "0", "Coupon", c, "coupon", c));
    }

    /**
     * The first confirm of an LS order makes a DD order in state 10 with the same lines and links
     * it through realNo. Later confirms with either number work on that DD order, and any state
     * but 10 is refused.
     */
    private JsonObject confirmOrder(Account me, Map<String, String> p) {
        Order t = mine(me, s(p, "strTicketNum"), false);
        if (t == null) return fail("订单不存在");
        Order o = t.temp && t.realNo != null ? orders.get(t.realNo) : t;
        if (o.temp) {
            Order r = new Order();
            r.no = nextNo("DD");
            r.tel = t.tel;
            r.area = t.area;
            r.address = t.address;
            r.name = t.name;
            r.state = 10;
            r.lines.addAll(t.lines);
            orders.put(r.no, r);
            t.realNo = r.no;
            o = r;
        }
        if (o.state != 10) return fail("订单状态已变更");
        // Prices or stock changed since the order was made: its lines follow the catalogue and the app is asked to reload.
        boolean changed = false;
        // Walking backwards lets a line be removed without moving lines not yet seen. For example,
        // a line of 5 with 3 now in stock becomes 3 at today's price, and with 0 in stock it is
        // dropped.
        for (int i = o.lines.size() - 1; i >= 0; i--) {
            Line l = o.lines.get(i);
            int qty = Math.min(l.qty, l.g.get("nNum").getAsInt());
            if (qty == l.qty && num(l.g, "Money_1") == l.price) continue;
            changed = true;
            if (qty > 0) o.lines.set(i, new Line(l.g, qty, num(l.g, "Money_1"))); else o.lines.remove(i);
        }
        if (o.lines.isEmpty()) return fail("订单商品已无库存");
        // Copies the adjusted lines back to the LS order, so GetTempOrderInfo shows what will be
        // paid for.
        if (t != o) { t.lines.clear(); t.lines.addAll(o.lines); }
        // After a change the coupon and payment split are not applied. The app reloads and
        // confirms again, and that second call finds nothing changed.
        if (changed) return ok(obj("IsModify", true, "strTicketNum", o.no));
        String cg = s(p, "CouponGuid");
        Coupon c = cg.isEmpty() ? null : me.coupon(cg);
        // A coupon guid that is given must name a usable coupon of this account. The coupon is
        // only recorded here and is marked used at payment.
        if (!cg.isEmpty() && (c == null || !c.usable())) return fail("优惠券不可用");
        o.couponGuid = cg;
        o.coupon = c == null ? 0 : c.value;
        o.urgent = p.getOrDefault("bUrgent", "0");
        o.sendTime = s(p, "dtNeedSendTime");
        // Bad or missing amounts count as 0. The balance part may exceed the balance by at most
        // 0.001.
        double ye = dbl(p.get("fPayYE")), online = dbl(p.get("fPayOnline"));
        if (ye > me.balance + 0.001) return fail("余额不足");
        o.payYE = r2(ye);
        o.payOnline = r2(online);
        // IsModify is true when balance plus online differs from due by more than 0.05, when the
        // app's coupon amount differs by more than 0.01, or when stock is short. For example, due
        // 85.00 with 50 + 35 gives false.
        boolean modify = Math.abs(ye + online - o.due()) > 0.05 || Math.abs(dbl(p.get("fPayCoupon")) - o.coupon) > 0.01
                || o.lines.stream().anyMatch(l -> l.qty > l.g.get("nNum").getAsInt());
        return ok(obj("IsModify", modify, "strTicketNum", o.no));
    }

    /**
     * Only payment wholly from the balance completes here: payYE must equal due within 0.05, so
     * due 85 with payYE 50 is refused. The coupon and stock are checked again because they may
     * have changed since confirmation.
     */
    private JsonObject payWithBalance(Account me, String no) {
        Order o = mine(me, no, true);
        if (o == null || o.temp) return fail("订单不存在");
        if (o.state != 10) return fail("订单状态已变更");
        if (Math.abs(o.payYE - o.due()) > 0.05) return fail("余额不足以支付全部金额，请选择在线支付");
        if (me.balance < o.payYE - 0.001) return fail("余额不足");
        Coupon c = o.couponGuid.isEmpty() ? null : me.coupon(o.couponGuid);
        if (c != null && !c.usable()) return fail("优惠券不可用");
        for (Line l : o.lines) if (l.qty > l.g.get("nNum").getAsInt()) return fail(str(l.g, "strName") + "库存不足");
        // Takes the balance, writes a negative ledger entry, marks the coupon used by this order,
        // moves stock into sales and sets state 20 with pay type "4".
        me.balance = r2(me.balance - o.payYE);
        me.ledger.add(new Entry(LocalDateTime.now(), "订单支付 " + o.no, -o.payYE));
        if (c != null) c.usedBy = o.no;
        for (Line l : o.lines) {
            l.g.addProperty("nNum", l.g.get("nNum").getAsInt() - l.qty);
            l.g.addProperty("sales", l.g.get("sales").getAsInt() + l.qty);
        }
        o.payType = "4";
        o.state = 20;
        return ok(obj("strTicketNum", o.no, "Balance", money(me.balance)));
    }

    /**
     * strType is a state as text, such as "20", and "" means all. Pages hold 10 orders, but each
     * order adds one item per line, so Data can hold more than 10 items while Count counts orders.
     */
    private JsonObject orderList(Account me, String type, int page) {
        List<Order> l = orders.values().stream().filter(o -> !o.temp && !o.deleted && o.tel.equals(me.get("Account"))
                && (type.isEmpty() || String.valueOf(o.state).equals(type))).collect(Collectors.toList());
        java.util.Collections.reverse(l);
        JsonArray a = new JsonArray();
        l.stream().skip(Math.max(0, page) * 10L).limit(10).forEach(o -> a.addAll(lines(o)));
        JsonObject r = ok(a);
        r.addProperty("Count", l.size());
        return r;
    }

    /**
     * The order must be this user's, real, not deleted and in state from. Cancel sets deleted,
     * which hides it from lists. Rating saves "quality/speed/attitude". A refund request records
     * the amount paid from the balance and the state it came from (30).
     */
    private JsonObject move(Account me, Map<String, String> p, int from, int to, String error) {
        Order o = mine(me, s(p, "strTicketNum"), true);
        if (o == null || o.temp || o.deleted) return fail("订单不存在");
        if (o.state != from) return fail(error);
        if (to == -10) o.deleted = true;
        if (to == 99) o.ratings = s(p, "sQuality") + "/" + s(p, "sSpeed") + "/" + s(p, "sAttitude");
        if (to == -30) {
            Refund r = new Refund();
            r.guid = uuid();
            r.no = o.no;
            r.tel = o.tel;
            r.reason = s(p, "strReson");
            // nBackFun 0 or missing records a refund to the account balance; any other number
            // records a refund by the original route.
            r.backFun = intOr(p.get("nBackFun"), 0) == 0 ? "退回账户余额" : "原路退回";
            r.oldState = o.state;
            r.money = o.payYE;
            refunds.add(r);
        }
        o.state = to;
        return ok(null);
    }

    private JsonObject refundList(Account me, String type) {
        // "0" means pending, "1" refused and "2" completed; any other type, including "", lists
        // all of this account's refunds.
        String want = switch (type) { case "0" -> "待客服确认"; case "1" -> "退款失败"; case "2" -> "退款完成"; default -> null; };
        List<JsonObject> l = new ArrayList<>();
        int n = 0;
        for (Refund r : refunds) {
            n++;
            if (!r.tel.equals(me.get("Account")) || want != null && !want.equals(r.state)) continue;
            // nId is the place in the list of all refunds, counting 1 upward from the oldest.
            // Adding at index 0 puts the newest first, and the supplier shown is the first line's.
            l.add(0, obj("nId", n, "strGuid", r.guid, "dtAddTime", r.time.format(TIME), "strAddAccount", r.tel, "dtOperDate", r.oper,
                    "strOperAccount", r.oper.isEmpty() ? "" : "客服", "strTicketNum", r.no, "strReson", r.reason, "strState", r.state,
                    "strBackFun", r.backFun, "fBackMoney", r.money, "strBackRemark", "", "nOldOrderState", r.oldState,
                    "strSupplierCode", str(orders.get(r.no).lines.get(0).g, "strDepCode")));
        }
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        JsonObject res = ok(a);
        res.addProperty("Count", a.size());
        return res;
    }

    /** Alipay / WeChat signing: the order data the SDKs are handed. The stand-in SDKs answer "not paid", so nothing changes here. */
    private JsonObject sign(Account me, boolean alipay, Map<String, String> p) {
        String no = s(p, "TicketNum");
        Order o = mine(me, no, true);
        Recharge r = recharges.get(no);
        if (o == null && (r == null || !r.tel().equals(me.get("Account")))) return fail("订单不存在");
        if (o != null && (o.temp || o.state != 10)) return fail("订单状态已变更");
        if (o != null) no = o.no;
        String fee = money(p.containsKey("total_fee") ? dbl(p.get("total_fee")) : o != null ? o.payOnline : r.amount());
        String subject = o != null ? "订单" + no : "账户充值";
        if (alipay) {
            // Quoted key=value pairs; sign is the MD5 of exactly that text, so any change to the
            // pairs changes the sign.
            String info = "out_trade_no=\"" + no + "\"&subject=\"" + subject + "\"&total_fee=\"" + fee + "\"";
            return ok(obj("retrnStr", info + "&sign=\"" + md5(info) + "\"&sign_type=\"MD5\""));
        }
        // prepayid is "wx" plus the first 20 hex digits of MD5(number + fee), so the same order
        // and fee always give the same id.
        JsonObject d = obj("appid", "wxstub0000000000", "partnerid", "1900000000", "prepayid", "wx" + md5(no + fee).substring(0, 20),
                "noncestr", uuid().substring(0, 16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay");
        // Signed over the object's JSON text before sign is added, as upper-case hex.
        d.addProperty("sign", md5(d.toString()).toUpperCase(Locale.ROOT));
        return ok(d);
    }

    // --- wallet, coupons

    private static boolean inMonth(LocalDateTime t, String year, String month) {
        return (year == null || year.isEmpty() || String.valueOf(t.getYear()).equals(year))
                && (month == null || month.isEmpty() || String.valueOf(t.getMonthValue()).equals(month.replaceFirst("^0", "")));
    }

    /**
     * Only negative entries count, shown as positive sums over all time, the year and the month.
     * year and month default to now, but a key sent empty matches any. For example, -30 this month
     * and -20 last year give total 50, year 30 and month 30.
     */
    private JsonObject consumption(Account me, Map<String, String> p) {
        String y = p.getOrDefault("year", String.valueOf(LocalDateTime.now().getYear()));
        String m = p.getOrDefault("month", String.valueOf(LocalDateTime.now().getMonthValue()));
        double[] s = new double[3];
        for (Entry e : me.ledger) {
            if (e.amount() >= 0) continue;
            s[0] -= e.amount();
            if (inMonth(e.time(), y, null)) s[1] -= e.amount();
            if (inMonth(e.time(), y, m)) s[2] -= e.amount();
        }
        return ok(obj("total", money(s[0]), "year", money(s[1]), "month", money(s[2])));
    }

    private JsonObject coupon(Coupon c) {
        return obj("strGuid", c.guid, "strCouponName", c.name, "strCouponFromExplain", c.from, "fCouponValue", c.value,
                "dtStartTime", c.start.format(TIME), "dtEndTime", c.end.format(TIME), "strRemark", c.remark);
    }

    /**
     * Status "1" lists used coupons and "0" unused ones not yet expired, including those not yet
     * started. Any other value lists unused expired ones. Pages start at 1, and the list sits
     * under Data.Data.
     */
    private JsonObject coupons(Account me, String status, int page) {
        LocalDateTime now = LocalDateTime.now();
        List<Coupon> l = me.coupons.stream().filter(c -> "1".equals(status) ? c.usedBy != null
                : "0".equals(status) ? c.usedBy == null && !now.isAfter(c.end) : c.usedBy == null && now.isAfter(c.end)).collect(Collectors.toList());
        JsonArray a = new JsonArray();
        l.stream().skip(Math.max(0, page - 1) * 10L).limit(10).forEach(c -> a.add(coupon(c)));
        JsonObject r = ok(obj("Data", a));
        r.addProperty("Count", l.size());
        return r;
    }

    // ------------------------------------------------------------------ pages and images

    private String page(String name, Map<String, String> p) {
        StringBuilder b = new StringBuilder();
        String title;
        if (name.equals("Index")) {
            // An unknown or missing strAccount gives the generic title; strArea limits the hot
            // products.
            Account a = accounts.get(p.getOrDefault("strAccount", ""));
            String area = p.getOrDefault("strArea", "");
            title = a == null ? "首页" : a.get("ShopName");
            b.append("<p class=bar><a href=\"javascript:AndroidWebView.search()\">搜索商品</a> <a href=\"javascript:AndroidWebView.service()\">客服</a></p>");
            if ("true".equals(p.get("bIsPromotion"))) b.append("<p class=promo>邀请好友注册开店，下单即享返券。</p>");
            b.append("<p class=bar>");
            String[] nav = {"新活动", "优惠券", "钱包", "订单"};
            for (int i = 0; i < 4; i++) b.append("<a href=\"javascript:AndroidWebView.navLink('").append(i + 1).append("')\">").append(nav[i]).append("</a> ");
            b.append("</p>");
            for (JsonElement e : ads("AB0108"))
                b.append("<a href=\"javascript:AndroidWebView.HomeBanner('").append(str(e, "strRemark")).append("','").append(str(e, "strADUrl"))
                        .append("')\"><img class=banner src=\"").append(str(e, "ImgUrl")).append("\"></a>");
            b.append("<h3>促销专区</h3><p class=bar><a href=\"javascript:AndroidWebView.mf('mf')\">满返专区</a> <a href=\"javascript:AndroidWebView.mf('mz')\">买赠专区</a></p><h3>分类</h3><p class=bar>");
            for (JsonElement e : cat.getAsJsonArray("categories"))
                b.append("<a href=\"javascript:AndroidWebView.classify('").append(str(e, "strTypeCode")).append("')\">").append(str(e, "strTypeName")).append("</a> ");
            b.append("<a href=\"javascript:AndroidWebView.classify('more')\">更多</a></p><h3>热门品牌</h3><p class=bar>");
            for (JsonElement e : brandList("", true))
                b.append("<a href=\"javascript:AndroidWebView.brand('").append(str(e, "strPPCode")).append("')\">").append(str(e, "strPPName")).append("</a> ");
            b.append("<a href=\"javascript:AndroidWebView.brand('0')\">全部品牌</a></p><h3>金牌供应商</h3><p class=bar>");
            for (JsonObject s : suppliers.values())
                b.append("<a href=\"javascript:AndroidWebView.goldSupplier('").append(str(s, "sGuid")).append("')\">").append(str(s, "strSupplierName")).append("</a> ");
            b.append("</p><h3>热销商品</h3>");
            // The hot products are the six best sellers that are in stock and sold in the area.
            goods.values().stream().filter(g -> inArea(g, area) && g.get("nNum").getAsInt() > 0)
                    .sorted(Comparator.comparingInt((JsonObject g) -> g.get("sales").getAsInt()).reversed()).limit(6)
                    .forEach(g -> b.append(goodsCard(g, false)));
        } else if (name.equals("Brand") || name.equals("Goods")) {
            String key = name.equals("Brand") ? p.getOrDefault("TypeCode", "") : p.getOrDefault("guid", "");
            // Brand pages match strPPCode against TypeCode and goods pages match strGuid against
            // guid. No match gives a 404.
            List<JsonObject> l = goods.values().stream().filter(g -> str(g, name.equals("Brand") ? "strPPCode" : "strGuid").equals(key)).collect(Collectors.toList());
            if (l.isEmpty()) return null;
            title = name.equals("Brand") ? str(brands.get(key), "strPPName") : str(l.get(0), "strName");
            l.forEach(g -> b.append(goodsCard(g, true)));
        } else {
            JsonObject pg = cat.getAsJsonObject("pages").getAsJsonObject(name);
            if (pg == null) return null;
            title = str(pg, "title");
            b.append(str(pg, "body"));
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title><style>body{font-family:sans-serif;margin:8px}a{margin-right:8px}.banner{width:100%}.card{display:flex;gap:8px;margin:6px 0}"
                + ".card img{width:72px;height:72px}.promo{color:#c00}</style></head><body><h2>" + title + "</h2>" + b + "</body></html>";
    }

    private String goodsCard(JsonObject g, boolean link) {
        String name = str(g, "strName");
        // Only brand and goods pages link each card to the product; the home page shows plain
        // names.
        String label = link ? "<a href=\"javascript:AndroidWebView.goods('" + str(g, "strGuid") + "')\">" + name + "</a>" : name;
        return "<div class=card><img src=\"/img/g-" + g.get("nid").getAsInt() + ".png\"><div>" + label + "<br>" + str(g, "strGG")
                + "<br>￥" + money(num(g, "Money_1")) + " " + str(g, "PromotionCode") + "</div></div>";
    }

    private String invite(String tel) {
        // The account is URL-encoded into the invite link that the QR pattern and splash page
        // carry.
        return base + "/Pages/Splash.html?invite=" + URLEncoder.encode(tel, StandardCharsets.UTF_8);
    }

    /** A placeholder PNG: a colour from the name, a lighter frame and disc. */
    private synchronized byte[] image(String name, int w, int h) {
        // Sizes are clamped to 16..2000, so w=5000 draws 2000. Results are cached by name and
        // size, and the cache has no limit.
        w = Math.max(16, Math.min(w, 2000));
        h = Math.max(16, Math.min(h, 2000));
        String key = name + "@" + w + "x" + h;
        byte[] cached = images.get(key);
        if (cached != null) return cached;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // The hue comes from the low 16 bits of the name's hash, so the same name always gets the
        // same colour.
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.setColor(c.brighter());
        // The frame is inset by an eighth of the shorter side and the disc is half that side,
        // centred. At 300×300 the inset is 37 and the disc is 150 wide at (75, 75).
        int m = Math.min(w, h) / 8;
        g.drawRect(m, m, w - 2 * m, h - 2 * m);
        g.fillOval(w / 2 - Math.min(w, h) / 4, h / 2 - Math.min(w, h) / 4, Math.min(w, h) / 2, Math.min(w, h) / 2);
        g.dispose();
        images.put(key, png(img));
        return images.get(key);
    }

    private static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG writing to memory is wrapped as an unchecked error, so png can be used in
        // expressions.
        try { ImageIO.write(img, "png", out); } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
        return out.toByteArray();
    }

    /** A QR-style PNG for the invite link: three finder squares and a module pattern from the link's MD5. It is not a scannable QR code. */
    private static byte[] qr(String text) {
        // 21 modules of 8 px each with a 4-module white border, so (21 + 8) × 8 = 232 px square.
        int n = 21, s = 8, q = 4;
        BufferedImage img = new BufferedImage((n + 2 * q) * s, (n + 2 * q) * s, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        String bits = md5(text);
        for (int y = 0; y < n; y++)
            for (int x = 0; x < n; x++) {
                // && binds before ||, so the finders are the 7×7 corners at top left, top right
                // and bottom left.
                boolean finder = (x < 7 || x >= n - 7) && y < 7 || x < 7 && y >= n - 7;
                int fx = x >= n - 7 ? x - (n - 7) : x, fy = y >= n - 7 ? y - (n - 7) : y;
                // A finder module is on for its outer ring and its 3×3 centre. Any other module
                // takes bit (x+y) mod 4 of the hex digit at (y·21 + x) mod 32 of the MD5; for
                // example x=10, y=0 reads digit 10, bit 2.
                boolean on = finder ? (fx == 0 || fx == 6 || fy == 0 || fy == 6 || fx >= 2 && fx <= 4 && fy >= 2 && fy <= 4)
                        : (Character.digit(bits.charAt((y * n + x) % 32), 16) >> ((x + y) % 4) & 1) == 1;
                if (on) g.fillRect((x + q) * s, (y + q) * s, s, s);
            }
        g.dispose();
        return png(img);
    }

    // ------------------------------------------------------------------ helpers

    private String abs(String path) { return path.startsWith("http") ? path : base + path; }

    /** A JSON object from key/value pairs. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /**
     * The envelope every API answer uses; null data becomes JSON null.
     */
    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSuccess", true);
        o.addProperty("Message", "");
        o.add("Data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    /**
     * The message is written under both Message and info.
     */
    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSuccess", false);
        o.addProperty("Message", msg);
        o.addProperty("info", msg);
        o.add("Data", JsonNull.INSTANCE);
        return o;
    }

    private static String s(Map<String, String> p, String k) { return p.getOrDefault(k, ""); }

    /**
     * A null element, a non-object, a missing key or JSON null all give "".
     */
    private static String str(JsonElement o, String k) {
        if (o == null || !o.isJsonObject()) return "";
        JsonElement e = o.getAsJsonObject().get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /**
     * The key must be present; unlike str, this has no default.
     */
    private static double num(JsonObject o, String k) { return o.get(k).getAsDouble(); }

    /**
     * Trims first; null, "" or "7.5" give the default, and " 7 " gives 7.
     */
    private static int intOr(String v, int d) { try { return Integer.parseInt(v.trim()); } catch (Exception e) { return d; } }

    /**
     * Null or unparsable text gives 0.
     */
    private static double dbl(String v) { try { return Double.parseDouble(v.trim()); } catch (Exception e) { return 0; } }

    /**
     * Rounds to cents: 12.3456 becomes 1234.56, then 1235, then 12.35.
     */
    private static double r2(double v) { return Math.round(v * 100) / 100.0; }

    /**
     * Locale.US keeps '.' as the decimal mark, whatever the machine's default locale.
     */
    private static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    private static String now() { return LocalDateTime.now().format(TIME); }

    /**
     * 32 hex characters without dashes, used for tokens, coupon, favourite and refund ids.
     */
    private static String uuid() { return UUID.randomUUID().toString().replace("-", ""); }

    /**
     * Lower-case hex, always 32 characters, because %02x writes each byte, including negative
     * ones, as two digits.
     */
    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
}
