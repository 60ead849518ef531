// Stand-in for the shop's API server (api.shop.example), which cannot be had here: a small HTTP server on 127.0.0.1
// that serves the *.html paths the app calls, from the catalogue in shop-data.json and the state it keeps in memory.
package com.mivonor.lylx.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * 商城接口服务器的替身：路径表 path -> handler，回答 {code, message, model}。
 * 目录（商品、品牌、店铺、用户、晒单、话题、资讯、优惠券、拼团、VIP 套餐）来自 shop-data.json，
 * 其余（验证码、token、购物车、订单、地址、收藏、足迹、评论、点赞、关注……）都是内存中的状态。
 */
public class ShopServer {

    public static final String SUCCESS = "success";
    public static final String TOKEN_EXPIRED = "ERR_TOKEN_EXPIRED";
    public static final String NOT_EXISTED = "ERR_NOT_EXISTED";
    public static final String FAILED = "ERR_FAILED";
    /** token 有效期 */
    public static final long TOKEN_TTL = 30L * 24 * 3600 * 1000;
    /** 未支付订单的支付期限 */
    public static final long PAY_TTL = 30L * 60 * 1000;

    private static volatile ShopServer latest;

    interface Handler {
        JsonElement handle(Req r);
    }

    /** 失败的回答：code 与提示 */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> raw = new HashSet<>();
    private final Random random = new Random();
    /** 上传凭证的签名密钥 */
    private final byte[] uploadSecret = Long.toHexString(random.nextLong()).getBytes(StandardCharsets.UTF_8);
    private HttpServer http;
    private String base;

    // 目录
    final JsonObject data;
    final Map<Long, JsonObject> goods = new LinkedHashMap<>();
    final Map<Long, JsonObject> skus = new HashMap<>();
    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    final List<JsonObject> posts = new ArrayList<>();
    final List<JsonObject> articles = new ArrayList<>();
    // 状态
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Object[]> tokens = new HashMap<>();
    final Map<Long, List<JsonObject>> carts = new HashMap<>();
    final List<JsonObject> orders = new ArrayList<>();
    final Map<Long, List<JsonObject>> addresses = new HashMap<>();
    final List<JsonObject> favorites = new ArrayList<>();
    final Map<Long, LinkedHashMap<Long, Long>> tracks = new HashMap<>();
    final List<JsonObject> reviews = new ArrayList<>();
    final Set<String> zans = new HashSet<>();
    final Set<String> follows = new HashSet<>();
    final Set<String> blacks = new HashSet<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> postComments = new ArrayList<>();
    final List<JsonObject> articleComments = new ArrayList<>();
    final Set<String> topicFollows = new HashSet<>();
    final Map<Long, List<JsonObject>> userCoupons = new HashMap<>();
    final Map<Long, Long> vipEnd = new HashMap<>();
    final List<JsonObject> vipOrders = new ArrayList<>();
    final List<JsonObject> incomes = new ArrayList<>();
    final List<JsonObject> groupJoins = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<JsonObject> pushStats = new ArrayList<>();
    private long seq = 100000;

    public ShopServer() {
        data = loadData();
        for (JsonElement e : data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            goods.put(g.get("shareId").getAsLong(), g);
            for (JsonElement s : g.getAsJsonArray("skus")) {
                JsonObject sku = s.getAsJsonObject();
                sku.addProperty("shareId", g.get("shareId").getAsLong());
                skus.put(sku.get("id").getAsLong(), sku);
            }
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("userId").getAsLong(), u);
        }
        for (JsonElement e : data.getAsJsonArray("posts")) posts.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("articles")) articles.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("reviews")) {
            JsonObject rv = e.getAsJsonObject();
            rv.addProperty("commentId", ++seq);
            rv.addProperty("time", System.currentTimeMillis());
            reviews.add(rv);
        }
        for (JsonObject u : users.values()) {
            long uid = u.get("userId").getAsLong();
            if (u.get("income").getAsDouble() > 0) {
                incomes.add(obj("userId", uid, "amount", u.get("income").getAsDouble(), "kind", "order",
                        "orderFee", u.get("income").getAsDouble() * 10, "status", "已到账"));
            }
        }
        Routes.install(this);
    }

    // ---------------------------------------------------------------- start / stop

    /** 在 127.0.0.1 上启动；port 为 0 时取一个空闲端口 */
    public static ShopServer start(int port) throws IOException {
        ShopServer server = new ShopServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newFixedThreadPool(4));
        server.http.start();
        server.base = "http://127.0.0.1:" + server.getPort() + "/";
        latest = server;
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8866;
        ShopServer server = start(port);
        System.out.println("shop API stand-in on " + server.baseUrl()
                + "  (run the app with -Dlylx.api.base=" + server.baseUrl() + " -Dlylx.api.base.http=" + server.baseUrl() + ")");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** 形如 http://127.0.0.1:port/ 的基准地址 */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** 最近启动的服务器 */
    public static ShopServer latest() {
        return latest;
    }

    // ---------------------------------------------------------------- accessors for tests

    /** 最近发给该手机号的验证码 */
    public synchronized String verifyCode(String mobile) {
        return codes.get(mobile);
    }

    /** 最近启动的服务器发给该手机号的验证码 */
    public static String lastCode(String mobile) {
        return latest.verifyCode(mobile);
    }

    /** 标记订单已支付（没有支付服务，只有测试会调用） */
    public synchronized boolean markPaid(String orderNum) {
        for (JsonObject v : vipOrders) {
            if (v.get("vipOrderNum").getAsString().equals(orderNum) && !v.get("paid").getAsBoolean()) {
                long uid = v.get("userId").getAsLong();
                long from = Math.max(System.currentTimeMillis(), vipEnd.getOrDefault(uid, 0L));
                vipEnd.put(uid, from + v.get("days").getAsLong() * 86400000L);
                v.addProperty("paid", true);
                return true;
            }
        }
        Routes.expireOrders(this);
        JsonObject o = findOrder(orderNum);
        if (o == null || o.get("status").getAsInt() != 1) return false;
        o.addProperty("status", 2);
        o.addProperty("payTime", System.currentTimeMillis());
        return true;
    }

    /** 标记订单已发货 */
    public synchronized boolean markShipped(String orderNum) {
        JsonObject o = findOrder(orderNum);
        if (o == null || o.get("status").getAsInt() != 2) return false;
        o.addProperty("status", 3);
        o.addProperty("expressNum", "SF" + (1000000000L + (++seq)));
        o.addProperty("shipTime", System.currentTimeMillis());
        return true;
    }

    /** 关闭一个未付款的订单（客户端没有取消订单的接口，测试用） */
    public synchronized boolean cancelOrder(String orderNum) {
        JsonObject o = findOrder(orderNum);
        if (o == null || o.get("status").getAsInt() != 1) return false;
        Routes.closeOrder(this, o, 4);
        return true;
    }

    /** 使订单的支付期限立即到期 */
    public synchronized void expireOrder(String orderNum) {
        JsonObject o = findOrder(orderNum);
        if (o != null) o.addProperty("endTime", System.currentTimeMillis() - 1);
    }

    /** 使 token 立即过期 */
    public synchronized void expireToken(String token) {
        Object[] t = tokens.get(token);
        if (t != null) t[1] = 0L;
    }

    public synchronized List<JsonObject> ordersOf(long userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders) if (o.get("userId").getAsLong() == userId) list.add(o);
        return list;
    }

    public synchronized List<JsonObject> cartOf(long userId) {
        return new ArrayList<>(cart(userId));
    }

    /** 拼团聊天圈的成员记录（groupBuyId、userId） */
    public synchronized List<JsonObject> groupJoins() {
        return new ArrayList<>(groupJoins);
    }

    /** 推送统计：每条 pushId 与 event（1 展示，2 打开） */
    public synchronized List<JsonObject> pushStats() {
        return new ArrayList<>(pushStats);
    }

    /** 该用户的浏览足迹：商品 shareId（先看的在前） */
    public synchronized List<Long> tracksOf(long userId) {
        return new ArrayList<>(tracks.getOrDefault(userId, new LinkedHashMap<>()).keySet());
    }

    /** 该用户的收货地址（副本） */
    public synchronized List<JsonObject> addressesOf(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : addresses.getOrDefault(userId, new ArrayList<>())) out.add(a.deepCopy());
        return out;
    }

    public synchronized JsonObject user(long userId) {
        return users.get(userId);
    }

    /** 社区关系（测试用）：kind 为 zan、follow、black 或 topicFollow，key 为 "用户:对象" */
    public synchronized boolean social(String kind, String key) {
        switch (kind) {
            case "zan": return zans.contains(key);
            case "follow": return follows.contains(key);
            case "black": return blacks.contains(key);
            default: return topicFollows.contains(key);
        }
    }

    /** 社区记录（测试用）：posts、postComments、articleComments、reports、reviews 或 favorites 的副本 */
    public synchronized List<JsonObject> records(String kind) {
        switch (kind) {
            case "posts": return new ArrayList<>(posts);
            case "postComments": return new ArrayList<>(postComments);
            case "articleComments": return new ArrayList<>(articleComments);
            case "reports": return new ArrayList<>(reports);
            case "reviews": return new ArrayList<>(reviews);
            default: return new ArrayList<>(favorites);
        }
    }

    public synchronized long userIdOfToken(String token) {
        Object[] t = tokens.get(token);
        return t == null ? -1 : (Long) t[0];
    }

    // ---------------------------------------------------------------- http

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** 不包 {code, message, model} 的路径（广告接口） */
    void onRaw(String path, Handler h) {
        routes.put(path, h);
        raw.add(path);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/{2,}", "/");
        try {
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            if (path.startsWith("h5/")) {
                String page = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h3>" + path.substring(3)
                        + "</h3></body></html>";
                send(ex, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("file/")) {
                byte[] b;
                synchronized (this) {
                    b = files.get(path.substring(5));
                }
                send(ex, b == null ? 404 : 200, "application/octet-stream", b == null ? new byte[0] : b);
                return;
            }
            if (path.isEmpty() && "POST".equals(ex.getRequestMethod())) {
                // 七牛表单上传：multipart 的 token、key、file 字段，文件之后在 file/<key> 取回
                Map<String, String> form = multipart(ex);
                String[] t = form.getOrDefault("token", "").split(":");
                // Only the signature and the deadline are checked: the access key in the first
                // field and the scope in the upload policy are never looked at, and only tokens
                // signed with this server's own random key pass. Qiniu, by contrast, looks up the
                // secret key by the access key and requires the scope to name an existing bucket.
                if (t.length != 3 || !t[1].equals(b64(hmac(t[2])))
                        || new JsonParser().parse(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8))
                        .getAsJsonObject().get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
                    send(ex, 401, "application/json", gson.toJson(obj("error", "bad token")).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                byte[] file = form.get("file").getBytes(StandardCharsets.ISO_8859_1);
                CRC32 crc = new CRC32();
                crc.update(file);
                String key;
                synchronized (this) {
                    // When the form has no key field, this stub stores the file under "u" plus the
                    // next sequence number. Qiniu instead names such a file after its hash by
                    // default.
                    key = form.containsKey("key") ? new String(form.get("key").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : "u" + (++seq);
                    files.put(key, file);
                }
                // The hash returned here is the CRC32 of the uploaded bytes in hex. Qiniu returns
                // its SHA-1 based etag of the file instead.
                send(ex, 200, "application/json", gson.toJson(obj("key", key, "hash", Long.toHexString(crc.getValue())))
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                if (type != null && type.contains("json")) {
                    params.put("body", body);
                } else {
                    parseForm(body, params);
                }
            }
            Handler h = routes.get(path);
            if (h != null && raw.contains(path)) {
                JsonElement model;
                synchronized (this) {
                    model = h.handle(new Req(this, path, params));
                }
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(model).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject env = new JsonObject();
            if (h == null) {
                env.addProperty("code", NOT_EXISTED);
                env.addProperty("message", "接口不存在: " + path);
            } else {
                try {
                    JsonElement model;
                    synchronized (this) {
                        Routes.expireOrders(this);
                        model = h.handle(new Req(this, path, params));
                    }
                    env.addProperty("code", SUCCESS);
                    env.addProperty("message", "");
                    env.add("model", model == null ? JsonNull.INSTANCE : model);
                } catch (Fail f) {
                    env.addProperty("code", f.code);
                    env.addProperty("message", f.getMessage());
                }
            }
            send(ex, 200, "application/json;charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject env = obj("code", FAILED, "message", "服务器错误: " + e);
            send(ex, 200, "application/json;charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** multipart/form-data 的各字段，值按 ISO-8859-1 保留原字节 */
    private static Map<String, String> multipart(HttpExchange ex) throws IOException {
        String boundary = "--" + ex.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        Map<String, String> form = new HashMap<>();
        for (String part : new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int i = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (i > 0 && m.find() && m.start() < i) form.put(m.group(1), part.substring(i + 4, part.length() - 2));
        }
        return form;
    }

    /** 上传凭证，格式同七牛：<accessKey>:<签名>:<urlsafe-base64 的上传策略 {scope, deadline}> */
    String uploadToken() {
        String policy = b64(gson.toJson(obj("scope", "lylx", "deadline", System.currentTimeMillis() / 1000 + 3600)).getBytes(StandardCharsets.UTF_8));
        return "lylx-ak:" + b64(hmac(policy)) + ":" + policy;
    }

    private byte[] hmac(String s) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(uploadSecret, "HmacSHA1"));
            return mac.doFinal(s.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    /** 以路径名的散列为颜色的 8x8 纯色 PNG */
    static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0xffffff | 0x404040;
        int w = 8;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        out.write(new byte[]{(byte) (body.length >>> 24), (byte) (body.length >>> 16), (byte) (body.length >>> 8), (byte) body.length});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    private static JsonObject loadData() {
        String name = "com/mivonor/lylx/server/shop-data.json";
        try {
            InputStream in = ShopServer.class.getClassLoader().getResourceAsStream(name);
            if (in == null) {
                // 不在类路径上时（stubs 不是资源目录），从项目目录读
                in = Files.newInputStream(new File("stubs/" + name).toPath());
            }
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new JsonParser().parse(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(name + " is neither on the class path nor under stubs/ of the working directory", e);
        }
    }

    // ---------------------------------------------------------------- helpers shared by the routes

    /** 键值对组成的 JSON 对象 */
    JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : gson.toJsonTree(v));
        }
        return o;
    }

    JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    JsonElement tree(Object o) {
        return gson.toJsonTree(o);
    }

    JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }

    long nextId() {
        return ++seq;
    }

    /** 目录中的图片路径（img/、h5/）或上传的 key 在本服务器上的地址 */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path;
        path = path.replaceAll("^/+", "");
        return base + (path.startsWith("img/") || path.startsWith("h5/") || path.startsWith("file/") ? path : "file/" + path);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String price(double d) {
        return String.format(java.util.Locale.US, "%.2f", d);
    }

    String newCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[shop stand-in] verify code for " + mobile + ": " + code);
        return code;
    }

    String newToken(long userId) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(token, new Object[]{userId, System.currentTimeMillis() + TOKEN_TTL});
        return token;
    }

    /** token 对应的用户；token 为空时 null；不认得或过期时回答 ERR_TOKEN_EXPIRED */
    JsonObject tokenUser(String token) {
        if (token == null || token.isEmpty()) return null;
        Object[] t = tokens.get(token);
        if (t == null || (Long) t[1] < System.currentTimeMillis()) {
            throw new Fail(TOKEN_EXPIRED, "登录已过期，请重新登录");
        }
        return users.get((Long) t[0]);
    }

    JsonObject good(long shareId) {
        JsonObject g = goods.get(shareId);
        if (g == null) throw new Fail(NOT_EXISTED, "商品不存在");
        return g;
    }

    JsonObject named(String list, String key, long id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    String shopName(long shopId) {
        JsonObject s = named("shops", "id", shopId);
        return s == null ? "" : s.get("name").getAsString();
    }

    String brandName(long brandId) {
        JsonObject b = named("brands", "id", brandId);
        return b == null ? "" : b.get("name").getAsString();
    }

    int stock(JsonObject g) {
        int n = 0;
        for (JsonElement s : g.getAsJsonArray("skus")) n += s.getAsJsonObject().get("stock").getAsInt();
        return n;
    }

    /** USAListPOJO 形状的商品 */
    JsonObject usa(JsonObject g) {
        double p = g.get("price").getAsDouble(), o = g.get("oriPrice").getAsDouble();
        return obj("itemId", g.get("itemId"), "shareId", g.get("shareId"), "itemTitle", g.get("title"),
                "itemCurPrice", price(p), "itemOriPrice", price(o), "itemImgUrl", url(g.get("img").getAsString()),
                "discount", String.format(java.util.Locale.US, "%.1f", p / o * 10), "itemVolume", g.get("volume"),
                "shopName", shopName(g.get("shopId").getAsLong()), "brandName", brandName(g.get("brandId").getAsLong()),
                "freeDelivery", g.get("freeDelivery"), "freeTax", g.get("freeTax"), "soldOut", stock(g) == 0,
                "imgWidth", 750, "imgHeight", 750, "domesticPrice", o, "labelList", new JsonArray(),
                "price", p, "oriPrice", o, "imgUrl", url(g.get("img").getAsString()), "itemImg", url(g.get("img").getAsString()),
                "timestamp", System.currentTimeMillis());
    }

    /** SharePOJO 形状的商品（soldOut 为 0/1） */
    JsonObject share(JsonObject g) {
        return obj("shareId", g.get("shareId"), "imgUrl", url(g.get("img").getAsString()), "soldOut", stock(g) == 0 ? 1 : 0,
                "itemTitle", g.get("title"), "price", g.get("price"), "oriPrice", g.get("oriPrice"), "shopName", shopName(g.get("shopId").getAsLong()),
                "labelPOJOList", new JsonArray());
    }

    JsonArray usaList(Iterable<Long> shareIds) {
        JsonArray a = new JsonArray();
        for (Long id : shareIds) if (goods.containsKey(id)) a.add(usa(goods.get(id)));
        return a;
    }

    List<JsonObject> cart(long userId) {
        return carts.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    JsonObject findOrder(String orderNum) {
        for (JsonObject o : orders) if (o.get("orderNum").getAsString().equals(orderNum)) return o;
        return null;
    }

    JsonObject userBrief(long userId) {
        JsonObject u = users.get(userId);
        return obj("userId", userId, "userName", u == null ? "" : u.get("userName").getAsString(),
                "userAvatar", u == null ? "" : url(u.get("avatar").getAsString()));
    }

    static <T> List<T> filter(Iterable<T> items, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : items) if (p.test(t)) out.add(t);
        return out;
    }

    static JsonPrimitive str(Object o) {
        return new JsonPrimitive(String.valueOf(o));
    }
}
