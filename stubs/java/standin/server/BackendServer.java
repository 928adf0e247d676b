// Stands in for the app's backend (the staff-meal ordering service behind TheNote's URLs) and for the Qiniu
// storage the app uploads pictures to: a small HTTP server on the port of the host setting that answers the app's
// form POSTs ({"code","msg","data"}) from in-memory state seeded from stubs/data/seed.json, takes uploads
// (POST /upload?key&token) and serves files (GET /files/<key>). Its log (stdout) stands in for the SMS gateway.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calnovex.orderus.httputils.TheNote;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class BackendServer implements HttpHandler {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final String base;
    private final State st;
    private final HttpServer server;
    private final Random random = new SecureRandom();
    private final Map<String, String> tokens = new HashMap<>();          // token -> uid
    private final Map<String, String> codes = new HashMap<>();           // mobile|type -> latest code
    private final Map<String, String[]> wxProfiles = new HashMap<>();    // unbound openid -> {nickName, headImgUrl}
    private final Map<String, Map<String, Integer>> carts = new HashMap<>(); // uid|mercid -> goodsId -> num
    private final Set<String> qnTokens = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int orderSeq;

    private BackendServer(String baseUrl) throws IOException {
        base = baseUrl;
        st = State.load(new File("stubs/data/seed.json"), base);
        int port = URI.create(base).getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port < 0 ? 80 : port), 0);
        server.createContext("/", this);
    }

    public static void main(String[] args) {
        start(TheNote.HOST);
        System.out.println("stand-in backend listening at " + TheNote.HOST);
    }

    /** Starts a server with a fresh state from the seed file, listening on the base URL's port on localhost. */
    public static BackendServer start(String baseUrl) {
        try {
            BackendServer backend = new BackendServer(baseUrl);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new RuntimeException("cannot start the stand-in backend at " + baseUrl, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The latest SMS code made for this mobile and purpose (LOGIN, BIND, FINDPWD), or null. */
    public synchronized String lastCode(String mobile, String type) {
        return codes.get(mobile + "|" + type);
    }

    public synchronized void setAppVersion(String versionName, String text, int mustUpdate, String downloadUrl) {
        st.appVersion.versionName = versionName;
        st.appVersion.versionDesc = text;
        st.appVersion.mustUpdate = mustUpdate;
        st.appVersion.downloadUrl = State.url(base, downloadUrl);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] file = file(path.substring("/files/".length()));
                send(ex, file == null ? 404 : 200, "application/octet-stream",
                        file == null ? "not found".getBytes(StandardCharsets.UTF_8) : file);
            } else if (path.equals("/share")) {
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<title>员工订餐</title></head><body><img src=\"" + base + "/files/logo.png\" alt=\"logo\">"
                        + "<h1>员工订餐</h1><p>公司食堂与周边商家，手机点餐，钱包支付，凭二维码取餐。</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/upload")) {
                Map<String, String> query = form(ex.getRequestURI().getRawQuery());
                upload(ex, query.get("key"), query.get("token"));
            } else {
                Map<String, String> p = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                Map<String, Object> answer;
                synchronized (this) {
                    answer = api(path.substring(1), ex.getRequestHeaders().getFirst("token"), p);
                }
                send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8", GSON.toJson(
                        answer == null ? result(4040, "没有这个接口", null) : answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(result(5000, "服务器错误", null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** One backend call: the answer envelope, or null for an unknown path. */
    private Map<String, Object> api(String name, String token, Map<String, String> p) {
        Map<String, Object> open = open(name, p);
        if (open != null) {
            return open;
        }
        State.User u = st.user(tokens.get(token));
        if (u == null) {
            return result(4010, "登录已失效，请重新登录", null);
        }
        switch (name) {
            case "userInfo":
                return ok(userJson(u, null));
            case "editUserInfo": {
                String field = p("filedName", p), value = p("filedValue", p);
                if (field.equals("nickName")) {
                    u.nickName = value;
                } else if (field.equals("signature")) {
                    u.signature = value;
                } else if (field.equals("headImgUrl")) {
                    u.headImgUrl = value;
                } else {
                    return result(2010, "不能修改该资料", null);
                }
                return result(2000, "修改成功", null);
            }
            case "orderMercList": {
                List<Map<String, Object>> list = new ArrayList<>();
                if (u.comUid.equals(st.company.uid)) {
                    for (State.Merchant m : page(st.merchants, p)) {
                        list.add(map("mercid", m.mercid, "name", m.name, "logo", m.logo, "startTime", m.startTime,
                                "endTime", m.endTime, "mobile", m.mobile));
                    }
                }
                return ok(list);
            }
            case "mercGoodsInfo": {
                State.Merchant m = st.merchant(p("mercId", p));
                if (m == null) {
                    return result(2010, "商家不存在", null);
                }
                Map<String, Integer> cart = cart(u, m.mercid);
                List<Object> hot = new ArrayList<>(), other = new ArrayList<>();
                for (State.Group group : m.groups) {
                    List<Object> goods = new ArrayList<>();
                    for (State.Goods g : group.goods) {
                        Map<String, Object> item = map("goodsId", g.goodsId, "name", g.name, "desc", g.desc,
                                "price", money(g.price), "marketPrice", money(g.marketPrice), "pic", g.pic,
                                "goodsNum", cart.containsKey(g.goodsId) ? cart.get(g.goodsId) : 0, "inventory", g.inventory);
                        goods.add(item);
                        if (g.hot) {
                            hot.add(item);
                        }
                    }
                    other.add(map("title", group.title, "list", goods));
                }
                return ok(map("mercInfo", map("mercid", m.mercid, "name", m.name, "contactPerson", m.contactPerson,
                                "startTime", m.startTime, "endTime", m.endTime, "announcement", m.announcement,
                                "logo", m.logo, "pic", String.join("|", m.pics), "contactArea", m.contactArea, "mobile", m.mobile),
                        "cacheInfo", map("goodsNum", cartCount(cart), "price", total(m, cart).setScale(2)),
                        "hotList", map("list", hot), "otherList", other));
            }
            case "addGoodsCache": {
                State.Merchant m = st.merchant(p("mercId", p));
                State.Goods g = m == null ? null : m.goods(p("goodsId", p));
                int num = Integer.parseInt(p("goodsNum", p));
                if (g == null) {
                    return result(2010, "商品不存在", null);
                } else if (num > g.inventory) {
                    return result(2010, "库存不足，" + g.name + "只剩" + g.inventory + "份", null);
                }
                Map<String, Integer> cart = cart(u, m.mercid);
                if (num == 0) {
                    cart.remove(g.goodsId);
                } else {
                    cart.put(g.goodsId, num);
                }
                return ok(map("price", cart.isEmpty() ? "" : money(total(m, cart)), "goodsNum", cartCount(cart)));
            }
            case "goodsCache": {
                List<Object> groups = new ArrayList<>();
                for (State.Merchant m : st.merchants) {
                    Map<String, Integer> cart = cart(u, m.mercid);
                    if (cart.isEmpty() || !(p("mercId", p).isEmpty() || p("mercId", p).equals(m.mercid))) {
                        continue;
                    }
                    List<Object> lines = new ArrayList<>();
                    for (Map.Entry<String, Integer> e : cart.entrySet()) {
                        State.Goods g = m.goods(e.getKey());
                        lines.add(map("goodsId", g.goodsId, "pic", g.pic, "goodName", g.name, "goodsNum", e.getValue(),
                                "goodsPrice", money(g.price)));
                    }
                    groups.add(map("mercid", m.mercid, "mercName", m.name, "totalAmount", money(total(m, cart)),
                            "list", lines));
                }
                return ok(groups);
            }
            case "SubOrderAndPay": {
                State.Merchant m = st.merchant(p("mercId", p));
                if (m == null) {
                    return result(2010, "商家不存在", null);
                }
                Map<String, Integer> cart = cart(u, m.mercid);
                BigDecimal total = total(m, cart);
                if (cart.isEmpty()) {
                    return result(2010, "购物车是空的，请先选择商品", null);
                } else if (total.compareTo(u.wallet) > 0) {
                    return result(2010, "余额不足", null);
                }
                State.Order o = new State.Order();
                String now = now();
                o.orderNum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", ++orderSeq % 1000);
                o.uid = u.uid;
                o.mercid = m.mercid;
                o.status = 1;
                o.ctime = now;
                o.sendTime = p("sendTime", p).equals("2") ? "明日送达" : "今日送达";
                o.canelTime = "";
                o.desc = "凭二维码取餐";
                o.userDesc = p("desc", p);
                o.lines = new LinkedHashMap<>(cart);
                st.orders.add(o);
                u.wallet = u.wallet.subtract(total);
                log(u, 2, "dec", total, m.name, now);
                cart.clear();
                return result(2000, "下单成功", null);
            }
            case "showOrderDetail": {
                List<State.Order> mine = new ArrayList<>();
                for (int i = st.orders.size() - 1; i >= 0; i--) { // kept in time order: newest first
                    if (st.orders.get(i).uid.equals(u.uid)) {
                        mine.add(st.orders.get(i));
                    }
                }
                List<Object> list = new ArrayList<>();
                for (State.Order o : page(mine, p)) {
                    State.Merchant m = st.merchant(o.mercid);
                    list.add(map("orderNum", o.orderNum, "mercname", m.name, "ctime", o.ctime,
                            "status", o.status, "totalAmount", money(total(m, o.lines)), "sunList", lines(m, o.lines)));
                }
                return ok(map("list", list));
            }
            case "orderInfo": {
                State.Order o = st.order(p("orderNum", p));
                if (o == null || !o.uid.equals(u.uid)) {
                    return result(2010, "订单不存在", null);
                }
                State.Merchant m = st.merchant(o.mercid);
                return ok(map("orderNum", o.orderNum, "status", o.status, "ctime", o.ctime,
                        "mercname", m.name, "sendTime", o.sendTime, "canelTime", o.canelTime,
                        "desc", o.desc, "userDesc", o.userDesc, "qrCodeParam", o.orderNum,
                        "totalAmount", money(total(m, o.lines)), "list", lines(m, o.lines)));
            }
            case "delOrder": {
                State.Order o = st.order(p("orderNum", p));
                if (o == null || !o.uid.equals(u.uid)) {
                    return result(2010, "订单不存在", null);
                } else if (o.status != 1) {
                    return result(2010, "商家已处理的订单不能删除", null);
                }
                State.Merchant m = st.merchant(o.mercid);
                st.orders.remove(o);
                u.wallet = u.wallet.add(total(m, o.lines));
                log(u, 2, "inc", total(m, o.lines), m.name, now());
                return result(2000, "订单已删除，金额已退回钱包", null);
            }
            case "walletChangeLog": {
                List<Object> list = new ArrayList<>();
                for (int i = st.walletLog.size() - 1; i >= 0; i--) { // kept in time order: newest first
                    State.LogEntry e = st.walletLog.get(i);
                    if (e.uid.equals(u.uid) && String.valueOf(e.type).equals(p("type", p))) {
                        list.add(map("changeType", e.changeType, "money", money(e.money), "comName", e.comName,
                                "cTime", e.cTime));
                    }
                }
                return ok(list);
            }
            case "delBindCom":
                if (u.comUid.isEmpty()) {
                    return result(2010, "您还没有加入公司", null);
                }
                u.comUid = "";
                return result(2000, "已解除与公司的绑定", null);
            case "businessInfo":
                return ok(st.business);
            case "subAdvice":
                if (p("content", p).isEmpty()) {
                    return result(2010, "请填写反馈内容", null);
                }
                System.out.println("[standin feedback] uid " + u.uid + ": " + p("content", p) + " pictures: " + p("pic", p));
                return result(2000, "提交成功，感谢您的反馈", null);
            default:
                return null;
        }
    }

    /** Calls without the token header; null when the name is none of them (then {@link #api} checks the token). */
    private Map<String, Object> open(String name, Map<String, String> p) {
        String mobile = p("mobile", p);
        switch (name) {
            case "sendCode": {
                if (!mobile.matches("\\d{11}")) {
                    return result(2010, "请输入正确的手机号", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile + "|" + p("type", p), code);
                System.out.println("[standin sms] to " + mobile + " (" + p("type", p) + ", " + p("appType", p)
                        + "): code " + code);
                return result(2000, "验证码已发送", null);
            }
            case "memberVerifyLogin": {
                if (!codeOk(mobile, "LOGIN", p("verify", p))) {
                    return result(2010, "验证码错误", null);
                }
                State.User u = st.userByMobile(mobile);
                return result(2000, "登录成功", login(u != null ? u : st.newUser(mobile, "", "")));
            }
            case "memberPwdLogin": {
                State.User u = st.userByMobile(mobile);
                if (u == null || p("pwd", p).isEmpty() || !u.password.equals(p("pwd", p))) {
                    return result(2010, "账号或密码错误", null);
                }
                return result(2000, "登录成功", login(u));
            }
            case "memTokenLogin": {
                State.User u = st.user(tokens.get(p("token", p)));
                if (u == null) {
                    return result(4010, "登录已失效，请重新登录", null);
                }
                return result(2000, "登录成功", userJson(u, p("token", p)));
            }
            case "wxLogin": {
                String openid = p("openid", p);
                State.User u = openid.isEmpty() ? null : st.userByOpenid(openid);
                if (u == null) {
                    wxProfiles.put(openid, new String[]{p("nickName", p), p("headImgUrl", p)});
                    return result(2040, "请绑定手机号", null);
                }
                return result(2000, "登录成功", login(u));
            }
            case "wxBindMobile": {
                String openid = p("openid", p);
                if (openid.isEmpty()) {
                    return result(2010, "微信信息缺失，请重新登录", null);
                } else if (!codeOk(mobile, "BIND", p("verifyCode", p))) {
                    return result(2010, "验证码错误", null);
                }
                State.User u = st.userByMobile(mobile);
                if (u == null) {
                    String[] wx = wxProfiles.containsKey(openid) ? wxProfiles.get(openid) : new String[]{"", ""};
                    u = st.newUser(mobile, wx[0], wx[1]);
                }
                u.openid = openid;
                wxProfiles.remove(openid);
                return result(2000, "绑定成功", login(u));
            }
            case "memberFindPwd": {
                if (st.userByMobile(mobile) == null) {
                    return result(2010, "该手机号还没有注册", null);
                } else if (p("password", p).isEmpty()) {
                    return result(2010, "请输入新密码", null);
                } else if (!codeOk(mobile, "FINDPWD", p("verify", p))) {
                    return result(2010, "验证码错误", null);
                }
                st.userByMobile(mobile).password = p("password", p);
                return result(2000, "修改密码成功", null);
            }
            case "appVersionUpdate":
                return ok(st.appVersion);
            case "qntoken": {
                // Upload tokens here are random strings kept in a set for the server's lifetime
                // and never expire. Qiniu's upload tokens are signed put policies that carry their
                // own deadline.
                String token = "qn-" + hex(16);
                qnTokens.add(token);
                return ok(token);
            }
            default:
                return null;
        }
    }

    /** The Qiniu stand-in's upload: stores the raw body under key when the token came from qntoken. */
    private void upload(HttpExchange ex, String key, String token) throws IOException {
        // Key and token come from the query, and the whole request body is the file. Qiniu's form
        // upload takes key, token and file as fields of a multipart form.
        byte[] body = readAll(ex.getRequestBody());
        int status;
        Map<String, Object> answer;
        synchronized (this) {
            if (!qnTokens.contains(token)) {
                status = 401;
                answer = map("error", "invalid upload token");
            } else {
                uploads.put(key, body);
                status = 200;
                // The hash here is the hex SHA-1 of the body. Qiniu answers with its own etag, a
                // URL-safe Base64 value.
                answer = map("key", key, "hash", sha1(body));
            }
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** An uploaded file, else a seeded placeholder image from the files folder beside the seed; null if neither. */
    private byte[] file(String key) throws IOException {
        synchronized (this) {
            if (uploads.containsKey(key)) {
                return uploads.get(key);
            }
        }
        File f = new File("stubs/data/files", key);
        return key.contains("/") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
    }

    // ---- state helpers ----

    private Map<String, Object> login(State.User u) {
        String token = hex(16);
        tokens.put(token, u.uid);
        return userJson(u, token);
    }

    private Map<String, Object> userJson(State.User u, String token) {
        Map<String, Object> json = map("uid", u.uid, "headImgUrl", u.headImgUrl, "nickName", u.nickName,
                "mobile", u.mobile, "signature", u.signature, "wallet", money(u.wallet), "comInfo",
                u.comUid.equals(st.company.uid) ? st.company
                        : map("uid", "", "name", "", "contactArea", "", "mobile", "", "contactPerson", ""));
        if (token != null) {
            json.put("token", token);
        }
        return json;
    }

    private boolean codeOk(String mobile, String type, String code) {
        return !code.isEmpty() && code.equals(codes.get(mobile + "|" + type));
    }

    private Map<String, Integer> cart(State.User u, String mercid) {
        String key = u.uid + "|" + mercid;
        if (!carts.containsKey(key)) {
            carts.put(key, new LinkedHashMap<String, Integer>());
        }
        return carts.get(key);
    }

    private static int cartCount(Map<String, Integer> cart) {
        int n = 0;
        for (int num : cart.values()) {
            n += num;
        }
        return n;
    }

    /** The sum of a cart's or an order's lines (goodsId -> num) at the merchant's prices. */
    private static BigDecimal total(State.Merchant m, Map<String, Integer> cart) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> e : cart.entrySet()) {
            total = total.add(m.goods(e.getKey()).price.multiply(BigDecimal.valueOf(e.getValue())));
        }
        return total;
    }

    private static List<Object> lines(State.Merchant m, Map<String, Integer> lines) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : lines.entrySet()) {
            State.Goods g = m.goods(e.getKey());
            list.add(map("goodsId", g.goodsId, "pic", g.pic, "goodName", g.name, "num", e.getValue(),
                    "price", money(g.price)));
        }
        return list;
    }

    private void log(State.User u, int type, String changeType, BigDecimal money, String comName, String time) {
        State.LogEntry e = new State.LogEntry();
        e.uid = u.uid;
        e.type = type;
        e.changeType = changeType;
        e.money = money;
        e.comName = comName;
        e.cTime = time;
        st.walletLog.add(e);
    }

    // ---- small helpers ----

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = Integer.parseInt(p("page", p)), size = Integer.parseInt(p("pageSize", p));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> ok(Object data) {
        return result(2000, "ok", data);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String p(String name, Map<String, String> p) {
        return p.containsKey(name) ? p.get(name) : "";
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    private static String sha1(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        try {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
