/*
 * Stand-in for the game SDK's server: the sign-in and billing service behind ApiUrls (accounts,
 * SMS codes, small accounts, notices, app info and exit config, pay ways, coupons, platform coins,
 * orders) and the log upload path, which can't be had here. It is a small HTTP server in the JVM on
 * 127.0.0.1:18080 that speaks the SDK's wire format both ways (request and reply bodies are
 * gzip of the Base64 of the UTF-8 JSON text) and answers from what the requests carry and from its
 * own memory. Billing answers unpaid: an order's status stays 0 (and the coin balance 0) until a
 * test's own call (markPaid, setPtb) changes it; only an order that coins and a coupon cover in
 * full is paid at once.
 *
 * Passwords travel in plain text (the SDK hashes nothing but the QQ/WeChat keys, which are stored
 * when the account is made and compared later); SMS codes are random 6-digit numbers per mobile,
 * printed to System.out and used up by the register or password reset that checks them.
 *
 * API for tests (all static; state is shared with the copy of this class that the system class
 * loader holds, so calls from a Robolectric sandbox reach the server that is running):
 *   start()                      bind 127.0.0.1:18080 once; a port already taken is taken as ours
 *   reset()                      every account, order, code, record and setting back to defaults
 *   appInfo(json)                merge fields into the App/info reply (version_code, ismust, url,
 *                                discount, name, ... or code 0 with a msg)
 *   appFlags(json)               merge AppBean flags into App/info's ext (smallAccount, showWelcome...)
 *   appExit(json)                merge fields into the App/appexit reply; null = no exit config
 *   notices(json)                merge counts into User/notice's data (user, active, float_view...)
 *   payways(types...)            pay ways Pay/payway lists: "alipay", "wechat", "qq"
 *   payTask(type, template)      pay_task for a pay type; {orderid} and {amount} (fen) are filled in;
 *                                an http URL makes the SDK open it as an H5 page
 *   addUser(username, password[, mobile])  a username account; returns its usid
 *   smsCode(mobile)              the last SMS code sent to that mobile (null if none is pending)
 *   setPtb(account, fen)         coin balance of the account (username, mobile, fast id or usid)
 *   addCoupon(account, title, money, limitMoney, validDate)  a coupon (fen; seconds, 0 = forever)
 *   markPaid(orderid)            the order turns paid (coins and coupon used up); false if unknown
 *   lastOrderId()                the id of the last order made, or null
 *   requests(path)               request JSON objects received on a path ("User/login" or
 *                                "/Api/User/login.html"), oldest first
 *   uploads()                    files received on /upload: file name to bytes
 * Defaults after reset(): app info code 1 with version_code 0 (never newer than the app), discount
 * 1.0; flags as AppBean's except smallAccount and showWelcome off; an exit config with images this
 * server serves (GET /img/NAME.png, a generated placeholder); all notice counts 0; pay ways alipay,
 * wechat, qq with an order string, a weixin:// and a mqqapi:// URI as pay_task. Other GETs get a
 * tiny HTML page (web pages, H5 pay); an unknown API path answers code 0 with a msg.
 */
package sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.imageio.ImageIO;

public final class SdkServer {
    public static final int PORT = Integer.getInteger("stub.port", 18080);
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";

    private static final Class<?> ROOT = rootClass();
    private static final Object LOCK = new Object();
    private static final Random RND = new SecureRandom();
    private static HttpServer server;

    private static final class User {
        int uid, gender, ptb;
        long logintime;
        String username = "", mobile = "", password = "", fastid = "0", qq = "", qqkey = "",
                wechat = "", wechatkey = "", nickname = "", token = "", sgin = "", regagent = "";
        final List<JsonObject> smalls = new ArrayList<>(), coupons = new ArrayList<>();
    }

    private static final class Order {
        JsonObject bean;
        User user;
        int ptbUsed;
        JsonObject coupon;
    }

    private static final class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    private static int nextUid, nextUsid, nextFast, nextCoupon, nextOrder;
    private static List<User> users;
    private static List<Order> orders;
    private static Map<String, String> sms, fastIssued, payTasks;
    private static Map<String, List<String>> requests;
    private static Map<String, byte[]> uploads;
    private static JsonObject appInfo, appFlags, appExit, notices;
    private static List<String> payways;

    static { resetState(); }

    private SdkServer() {}

    // ---- API for tests ----

    public static void start() {
        if (remote()) { up("start"); return; }
        synchronized (LOCK) {
            if (server != null) return;
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                s.createContext("/", SdkServer::handle);
                s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                    Thread t = new Thread(r, "sdk-server");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
                server = s;
            } catch (BindException e) {
                // the port is taken: another copy of this server already answers there
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void reset() {
        if (remote()) { up("reset"); return; }
        synchronized (LOCK) { resetState(); }
    }

    public static void appInfo(String json) { if (remote()) up("appInfo", json); else merge(appInfo, json); }

    public static void appFlags(String json) { if (remote()) up("appFlags", json); else merge(appFlags, json); }

    public static void appExit(String json) {
        if (remote()) { up("appExit", json); return; }
        synchronized (LOCK) {
            if (json == null) appExit = null;
            else { if (appExit == null) appExit = defaultAppExit(); merge(appExit, json); }
        }
    }

    public static void notices(String json) { if (remote()) up("notices", json); else merge(notices, json); }

    public static void payways(String... types) {
        if (remote()) { up("payways", (Object) types); return; }
        synchronized (LOCK) { payways = new ArrayList<>(java.util.Arrays.asList(types)); }
    }

    public static void payTask(String payType, String template) {
        if (remote()) { up("payTask", payType, template); return; }
        synchronized (LOCK) { payTasks.put(payType, template); }
    }

    public static int addUser(String username, String password) { return addUser(username, password, ""); }

    public static int addUser(String username, String password, String mobile) {
        if (remote()) return (Integer) up("addUser", username, password, mobile);
        synchronized (LOCK) {
            User u = newUser("");
            u.username = username;
            u.password = password;
            u.mobile = mobile == null ? "" : mobile;
            return usid(u);
        }
    }

    public static String smsCode(String mobile) {
        if (remote()) return (String) up("smsCode", mobile);
        synchronized (LOCK) { return sms.get(mobile); }
    }

    public static void setPtb(String account, int fen) {
        if (remote()) { up("setPtb", account, fen); return; }
        synchronized (LOCK) { find(account).ptb = fen; }
    }

    public static int addCoupon(String account, String title, int money, int limitMoney, int validDate) {
        if (remote()) return (Integer) up("addCoupon", account, title, money, limitMoney, validDate);
        synchronized (LOCK) {
            User u = find(account);
            u.coupons.add(o("id", ++nextCoupon, "gcid", nextCoupon, "uid", u.uid, "title", title, "content", title,
                    "money", money, "limit_money", limitMoney, "serverid", "", "state", 0, "valid_date", validDate));
            return nextCoupon;
        }
    }

    public static boolean markPaid(String orderid) {
        if (remote()) return (Boolean) up("markPaid", orderid);
        synchronized (LOCK) {
            for (Order x : orders) if (x.bean.get("orderid").getAsString().equals(orderid)) { paid(x); return true; }
            return false;
        }
    }

    public static String lastOrderId() {
        if (remote()) return (String) up("lastOrderId");
        synchronized (LOCK) {
            return orders.isEmpty() ? null : orders.get(orders.size() - 1).bean.get("orderid").getAsString();
        }
    }

    public static List<JsonObject> requests(String path) {
        List<JsonObject> out = new ArrayList<>();
        for (String text : requestTexts(path)) out.add(JsonParser.parseString(text).getAsJsonObject());
        return out;
    }

    /** The raw JSON texts behind requests(path) (plain strings, so they cross class loaders). */
    @SuppressWarnings("unchecked")
    public static List<String> requestTexts(String path) {
        if (remote()) return (List<String>) up("requestTexts", path);
        synchronized (LOCK) {
            List<String> l = requests.get(key(path));
            return l == null ? new ArrayList<String>() : new ArrayList<>(l);
        }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, byte[]> uploads() {
        if (remote()) return (Map<String, byte[]>) up("uploads");
        synchronized (LOCK) { return new LinkedHashMap<>(uploads); }
    }

    // ---- one state for every class loader ----

    private static Class<?> rootClass() {
        try {
            ClassLoader sys = ClassLoader.getSystemClassLoader();
            if (SdkServer.class.getClassLoader() == sys) return SdkServer.class;
            return Class.forName(SdkServer.class.getName(), true, sys);
        } catch (Throwable t) {
            return SdkServer.class;
        }
    }

    private static boolean remote() { return ROOT != SdkServer.class; }

    private static Object up(String name, Object... args) {
        for (Method m : ROOT.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterTypes().length != args.length) continue;
            try {
                return m.invoke(null, args);
            } catch (InvocationTargetException e) {
                Throwable c = e.getCause();
                throw c instanceof RuntimeException ? (RuntimeException) c : new IllegalStateException(c);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no method " + name);
    }

    private static void resetState() {
        nextUid = 10000; nextUsid = 20000; nextFast = 30000; nextCoupon = 0; nextOrder = 0;
        users = new ArrayList<>();
        orders = new ArrayList<>();
        sms = new HashMap<>();
        fastIssued = new HashMap<>();
        requests = new HashMap<>();
        uploads = new LinkedHashMap<>();
        payways = new ArrayList<>(java.util.Arrays.asList("alipay", "wechat", "qq"));
        payTasks = new HashMap<>();
        payTasks.put("alipay", "out_trade_no={orderid}&total_fee={amount}&subject=order");
        payTasks.put("wechat", "weixin://wxpay/bizpayurl?orderid={orderid}&amount={amount}");
        payTasks.put("qq", "mqqapi://forward/pay?orderid={orderid}&amount={amount}");
        appInfo = obj("{\"code\":1,\"msg\":\"\",\"name\":\"Demo Game\",\"type\":\"game\",\"version_code\":0,"
                + "\"version_name\":\"0.0\",\"ismust\":0,\"update_log\":\"\",\"url\":\"" + BASE + "download/game.apk\","
                + "\"icon\":\"" + BASE + "img/icon.png\",\"publicity\":\"\",\"discount\":1.0}");
        appFlags = obj("{\"smallAccount\":false,\"fastRegister\":true,\"floatView\":true,\"supportPtb\":true,"
                + "\"supportConpons\":true,\"showWelcome\":false,\"otherRegister\":false,\"menuAccount\":true,"
                + "\"menuNews\":true,\"menuServer\":false,\"menuGift\":true,\"menuApp\":false,\"menuSetting\":false,"
                + "\"gameSpeed\":false,\"defaultMenu\":1}");
        appExit = defaultAppExit();
        notices = obj("{\"user\":0,\"active\":0,\"open\":0,\"gift\":0,\"money\":0,\"setting\":0,\"float_view\":0}");
    }

    private static JsonObject defaultAppExit() {
        return obj("{\"code\":1,\"msg\":\"\",\"ad_font_color\":\"#333333\",\"ad_img_url\":\"" + BASE + "img/exit_ad.png\","
                + "\"ad_img_link\":\"" + BASE + "Home/Games/news\",\"logo\":\"" + BASE + "img/logo.png\",\"site\":\"" + BASE + "\"}");
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod())) {
                if (path.startsWith("/img/")) send(ex, 200, "image/png", png(path));
                else send(ex, 200, "text/html; charset=utf-8", ("<html><body><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/upload")) {
                send(ex, upload(ex.getRequestHeaders().getFirst("Content-Type"), body) ? 200 : 400, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else {
                String reply;
                try {
                    String text = new String(Base64.getMimeDecoder().decode(new String(gunzip(body), StandardCharsets.UTF_8).trim()), StandardCharsets.UTF_8);
                    JsonObject q = JsonParser.parseString(text).getAsJsonObject();
                    synchronized (LOCK) {
                        requests.computeIfAbsent(key(path), k -> new ArrayList<>()).add(text);
                        reply = answer(key(path), q);
                    }
                } catch (Fail f) {
                    reply = error(f.getMessage());
                } catch (RuntimeException | IOException e) {
                    reply = error("bad request: " + e);
                }
                send(ex, 200, "text/html", gzip(Base64.getEncoder().encodeToString(reply.getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8)));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private static String answer(String path, JsonObject q) {
        User u;
        JsonObject r;
        switch (path) {
            case "App/info":
                r = appInfo.deepCopy();
                r.addProperty("ext", appFlags.toString());
                return r.toString();
            case "App/appexit":
                return appExit == null ? "null" : appExit.toString();
            case "User/checkUsername":
                return code(byField("username", need(q, "username")) == null ? 1 : 2, "");
            case "User/checkMobile":
                return code(byField("mobile", need(q, "mobile")) == null ? 1 : 2, "");
            case "Tools/SMSSendRegister":
            case "Tools/SMSSendFroget": {
                String mobile = need(q, "mobile");
                if (!mobile.matches("1\\d{10}")) throw new Fail("手机号码格式不正确");
                boolean known = byField("mobile", mobile) != null;
                if (path.endsWith("Register") && known) throw new Fail("该手机号已注册");
                if (path.endsWith("Froget") && !known) throw new Fail("该手机号未注册");
                String c = String.format("%06d", RND.nextInt(1000000));
                sms.put(mobile, c);
                System.out.println("[SdkServer] SMS code for " + mobile + ": " + c);
                return code(1, "验证码已发送");
            }
            case "User/register":
                return register(q);
            case "User/login":
            case "User/smsValidLogin":
                u = auth(q);
                login(u);
                return userReply(u, 1);
            case "User/ObtainFastId": {
                String id = "YK" + (++nextFast), pw = hex(4);
                fastIssued.put(id, pw);
                return o("code", 1, "msg", "", "fastid", id, "password", pw).toString();
            }
            case "User/forgetPassword": {
                u = byField("mobile", need(q, "mobile"));
                if (u == null) throw new Fail("该手机号未注册");
                useCode(u.mobile, s(q, "valid"));
                u.password = password(q, "password");
                login(u);
                return userReply(u, 1);
            }
            case "User/setUserInfo":
                u = auth(q);
                if (q.has("new_password")) u.password = password(q, "new_password");
                if (q.has("nickname")) {
                    String n = s(q, "nickname");
                    if (n.length() < 2 || n.length() > 25) throw new Fail("昵称长度须为2到25个字符");
                    u.nickname = n;
                }
                if (q.has("gender")) u.gender = q.get("gender").getAsInt();
                return userReply(u, 1);
            case "User/logout":
            case "Role/role":
            case "User/setting":
                return code(1, "");
            case "User/notice":
                auth(q);
                return o("code", 1, "data", notices.deepCopy()).toString();
            case "Small/small":
                return list(auth(q).smalls);
            case "Small/addSmall":
                r = addSmall(auth(q)).deepCopy();
                r.addProperty("code", 1);
                return r.toString();
            case "Small/loginSmall": {
                u = auth(q);
                JsonObject small = small(u, q.has("usid") ? q.get("usid").getAsInt() : -1);
                small.addProperty("lastlogintime", System.currentTimeMillis() / 1000);
                return code(1, "");
            }
            case "Pay/payway": {
                List<JsonObject> l = new ArrayList<>();
                String[] names = {"alipay", "支付宝", "wechat", "微信支付", "qq", "QQ钱包"};
                for (int i = 0; i < 3; i++)
                    if (payways.contains(names[2 * i]))
                        l.add(o("id", i + 1, "patype", names[2 * i], "payway", names[2 * i + 1], "sort", i + 1, "state", 1));
                return list(l);
            }
            case "Pay/coupons": {
                u = auth(q);
                int money = q.has("money") ? q.get("money").getAsInt() : 0;
                String server = s(q, "serverid");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : u.coupons)
                    if (c.get("state").getAsInt() == 0 && c.get("limit_money").getAsInt() <= money
                            && (c.get("serverid").getAsString().isEmpty() || c.get("serverid").getAsString().equals(server))) l.add(c);
                return list(l);
            }
            case "Pay/ptb":
                return o("code", 1, "msg", "", "amount", auth(q).ptb).toString();
            case "Pay/order":
                return order(q);
            case "Pay/orderStatus": {
                u = auth(q);
                String id = s(q, "orderid");
                for (Order x : orders) if (x.user == u && x.bean.get("orderid").getAsString().equals(id)) return x.bean.toString();
                throw new Fail("订单不存在");
            }
            case "Pay/orderList": {
                u = auth(q);
                int page = Math.max(1, q.has("page") ? q.get("page").getAsInt() : 1);
                int limit = Math.max(1, q.has("limit") ? q.get("limit").getAsInt() : 30);
                List<JsonObject> mine = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).user == u) mine.add(orders.get(i).bean);
                int from = Math.min(mine.size(), (page - 1) * limit);
                return list(mine.subList(from, Math.min(mine.size(), from + limit)));
            }
            default:
                throw new Fail("unknown path: " + path);
        }
    }

    // ---- accounts ----

    private static String register(JsonObject q) {
        String type = s(q, "type");
        User u;
        switch (type) {
            case "username":
                String name = need(q, "username");
                if (name.length() < 6 || name.length() > 32) throw new Fail("用户名长度须为6到32位");
                if (byField("username", name) != null) throw new Fail("用户名已被注册");
                String password = password(q, "password");
                u = newUser(s(q, "agent"));
                u.username = name;
                u.password = password;
                break;
            case "mobile":
                String mobile = need(q, "mobile");
                if (byField("mobile", mobile) != null) throw new Fail("该手机号已注册");
                String mobilePassword = password(q, "password");
                useCode(mobile, s(q, "valid"));
                u = newUser(s(q, "agent"));
                u.mobile = mobile;
                u.password = mobilePassword;
                break;
            case "fastid":
                String id = need(q, "fastid"), pw = s(q, "password");
                u = byField("fastid", id);
                if (u == null) {
                    if (!pw.equals(fastIssued.get(id))) throw new Fail("游客账号无效");
                    fastIssued.remove(id);
                    u = newUser(s(q, "agent"));
                    u.fastid = id;
                    u.password = pw;
                } else if (!u.password.equals(pw)) {
                    throw new Fail("密码错误");
                }
                break;
            case "qq":
            case "wechat":
                boolean qq = type.equals("qq");
                String openid = need(q, type), key = need(q, type + "key");
                u = byField(type, openid);
                if (u != null) {
                    if (!key.equals(qq ? u.qqkey : u.wechatkey)) throw new Fail("授权已失效");
                    login(u);
                    return userReply(u, 2);
                }
                u = newUser(s(q, "agent"));
                if (qq) { u.qq = openid; u.qqkey = key; } else { u.wechat = openid; u.wechatkey = key; }
                try {
                    JsonElement ext = JsonParser.parseString(s(q, type + "ext"));
                    if (ext.isJsonObject() && ext.getAsJsonObject().has("nickname")) u.nickname = ext.getAsJsonObject().get("nickname").getAsString();
                } catch (RuntimeException ignored) {
                    // no usable profile: the nickname stays blank
                }
                break;
            default:
                throw new Fail("未知的注册方式");
        }
        login(u);
        return userReply(u, 1);
    }

    /** The account that the login params (LoginUtils.putLoginParams) name, with its secret checked. */
    private static User auth(JsonObject q) {
        String type = s(q, "type");
        if (type.equals("sms")) {
            User u = byField("mobile", need(q, "mobile"));
            if (u == null) throw new Fail("账号不存在");
            if (!s(q, "mobile_valid").equals(sms.get(u.mobile))) throw new Fail("验证码错误");
            return u;
        }
        if (!java.util.Arrays.asList("username", "mobile", "fastid", "qq", "wechat").contains(type)) throw new Fail("请先登录");
        User u = byField(type, need(q, type));
        if (u == null) throw new Fail("账号不存在");
        boolean third = type.equals("qq") || type.equals("wechat");
        String secret = type.equals("qq") ? u.qqkey : type.equals("wechat") ? u.wechatkey : u.password;
        if (!secret.equals(s(q, third ? type + "key" : "password"))) throw new Fail(third ? "授权已失效" : "密码错误");
        return u;
    }

    private static User byField(String f, String v) {
        if (v.isEmpty() || (f.equals("fastid") && v.equals("0"))) return null;
        for (User u : users) {
            String x = f.equals("username") ? u.username : f.equals("mobile") ? u.mobile : f.equals("fastid") ? u.fastid
                    : f.equals("qq") ? u.qq : u.wechat;
            if (v.equals(x)) return u;
        }
        return null;
    }

    private static User find(String account) {
        for (String f : new String[]{"username", "mobile", "fastid"}) {
            User u = byField(f, account);
            if (u != null) return u;
        }
        for (User u : users) for (JsonObject sm : u.smalls) if (sm.get("usid").getAsString().equals(account)) return u;
        throw new IllegalArgumentException("no account " + account);
    }

    private static User newUser(String agent) {
        User u = new User();
        u.uid = ++nextUid;
        u.regagent = agent;
        users.add(u);
        addSmall(u);
        return u;
    }

    private static JsonObject addSmall(User u) {
        JsonObject sm = o("usid", ++nextUsid, "name", "小号" + (u.smalls.size() + 1),
                "cdt", System.currentTimeMillis() / 1000, "lastlogintime", 0);
        u.smalls.add(sm);
        return sm;
    }

    private static JsonObject small(User u, int usid) {
        for (JsonObject sm : u.smalls) if (sm.get("usid").getAsInt() == usid) return sm;
        throw new Fail("小号不存在");
    }

    private static int usid(User u) { return u.smalls.get(0).get("usid").getAsInt(); }

    private static void login(User u) {
        u.logintime = System.currentTimeMillis() / 1000;
        u.token = hex(16);
        u.sgin = md5(u.uid + "|" + usid(u) + "|" + u.logintime + "|" + u.token);
    }

    private static String userReply(User u, int code) {
        return o("code", code, "msg", "", "uid", u.uid, "usid", usid(u), "username", u.username, "mobile", u.mobile,
                "nickname", u.nickname, "gender", u.gender, "fastid", u.fastid, "qq", u.qq, "wechat", u.wechat,
                "token", u.token, "sgin", u.sgin, "logintime", u.logintime).toString();
    }

    private static void useCode(String mobile, String valid) {
        if (valid.isEmpty() || !valid.equals(sms.get(mobile))) throw new Fail("验证码错误");
        sms.remove(mobile);
    }

    private static String password(JsonObject q, String field) {
        String p = s(q, field);
        if (p.length() < 6) throw new Fail("密码长度须6位及以上");
        return p;
    }

    // ---- billing ----

    private static String order(JsonObject q) {
        User u = auth(q);
        int usid = q.has("usid") ? q.get("usid").getAsInt() : usid(u);
        small(u, usid);
        int amount = q.has("amount") ? q.get("amount").getAsInt() : 0;
        if (amount <= 0 || amount > 10000000) throw new Fail("充值金额不正确");
        String payType = s(q, "pay_type");
        if (!payways.contains(payType)) throw new Fail("不支持的支付方式");
        double discount = appInfo.has("discount") ? appInfo.get("discount").getAsDouble() : 1.0;
        int due = discount != 1.0 ? (int) (amount * discount) : amount;
        Order ord = new Order();
        ord.user = u;
        int couponId = q.has("coupon") ? q.get("coupon").getAsInt() : 0;
        if (couponId != 0) {
            for (JsonObject c : u.coupons) if (c.get("id").getAsInt() == couponId) ord.coupon = c;
            long valid = ord.coupon == null ? 0 : ord.coupon.get("valid_date").getAsLong();
            if (ord.coupon == null || ord.coupon.get("state").getAsInt() != 0 || ord.coupon.get("limit_money").getAsInt() > amount
                    || (valid != 0 && valid * 1000 < System.currentTimeMillis())) throw new Fail("优惠券不可用");
            due -= ord.coupon.get("money").getAsInt();
        }
        int transaction = Math.max(0, due);
        if (q.has("ptb") && q.get("ptb").getAsInt() == 1) ord.ptbUsed = Math.min(u.ptb, transaction);
        int pay = transaction - ord.ptbUsed;
        String id = String.format("%d%04d", System.currentTimeMillis(), ++nextOrder);
        String task = pay == 0 ? "None" : payTasks.get(payType).replace("{orderid}", id).replace("{amount}", String.valueOf(pay));
        ord.bean = o("code", 1, "msg", "", "orderid", id, "agent", s(q, "agent"), "regagent", u.regagent,
                "create_time", System.currentTimeMillis() / 1000, "discount", discount,
                "gameid", s(q, "gameid").matches("\\d+") ? Integer.parseInt(s(q, "gameid")) : 0,
                "gamename", s(appInfo, "name"), "gcuid", ord.coupon == null ? 0 : couponId, "order_amount", amount,
                "transaction_amount", transaction, "pay_amount", pay, "pay_type", pay == 0 ? "ptb" : payType,
                "pay_task", task, "productname", s(q, "name"), "productdesc", s(q, "description"),
                "roleid", s(q, "roleid"), "serverid", s(q, "serverid"), "status", 0);
        orders.add(ord);
        if (pay == 0) paid(ord);
        return o("code", 1, "msg", "", "orderid", id, "pay_amount", pay, "pay_task", task).toString();
    }

    private static void paid(Order ord) {
        if (ord.bean.get("status").getAsInt() == 1) return;
        ord.bean.addProperty("status", 1);
        ord.user.ptb = Math.max(0, ord.user.ptb - ord.ptbUsed);
        if (ord.coupon != null) ord.coupon.addProperty("state", 1);
    }

    // ---- helpers ----

    private static String key(String p) {
        if (p.startsWith("/")) p = p.substring(1);
        if (p.startsWith("Api/")) p = p.substring(4);
        return p.endsWith(".html") ? p.substring(0, p.length() - 5) : p;
    }

    private static String s(JsonObject q, String f) {
        JsonElement e = q.get(f);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String need(JsonObject q, String f) {
        String v = s(q, f).trim();
        if (v.isEmpty()) throw new Fail("缺少参数 " + f);
        return v;
    }

    private static JsonObject obj(String json) { return JsonParser.parseString(json).getAsJsonObject(); }

    private static void merge(JsonObject into, String json) {
        synchronized (LOCK) { for (Map.Entry<String, JsonElement> e : obj(json).entrySet()) into.add(e.getKey(), e.getValue()); }
    }

    /** A JSON object from key, value pairs (numbers, strings, booleans, JSON elements). */
    private static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) r.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) r.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) r.addProperty((String) kv[i], (Boolean) v);
            else r.addProperty((String) kv[i], v == null ? null : v.toString());
        }
        return r;
    }

    private static String code(int code, String msg) { return o("code", code, "msg", msg).toString(); }

    private static String error(String msg) { return code(0, msg); }

    private static String list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject x : items) a.add(x);
        return o("code", 1, "data", a).toString();
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean upload(String contentType, byte[] body) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!m.find()) return false;
        String d = "--" + m.group(1), all = new String(body, StandardCharsets.ISO_8859_1);
        boolean got = false;
        for (int i = all.indexOf(d); i >= 0; ) {
            int start = i + d.length(), next = all.indexOf(d, start);
            if (all.startsWith("--", start) || next < 0) break;
            String part = all.substring(start, next);
            int h = part.indexOf("\r\n\r\n");
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (h >= 0 && part.substring(0, h).contains("name=\"file\"") && fm.find()) {
                String content = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
                synchronized (LOCK) { uploads.put(fm.group(1), content.getBytes(StandardCharsets.ISO_8859_1)); }
                got = true;
            }
            i = next;
        }
        return got;
    }

    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() & 0xffffff).getRGB();
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? rgb : 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) { gz.write(data); }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
