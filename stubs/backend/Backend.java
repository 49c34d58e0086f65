/*
 * Stand-in for the carrier's back end (the .example hosts the app calls under /MVNO-WX, /MVNO-API,
 * /MVNO-PAY and /api). It answers from stubs/backend/data.json and keeps what calls change in
 * memory for the rest of the run. ID-card reading answers the identity of the customer, card or order
 * the upload belongs to, face checks pass when both images were uploaded, payment pages are plain HTML
 * pages naming what they were asked for, and WeChat/Alipay payment is not done (orders stay unpaid).
 * The home banners', product tiles' and value-added offers' pictures are plain one-colour PNGs under
 * stubs/backend/download.
 * Secrets come from the same settings as the libhxtool stand-in: libhxtool.string, libhxtool.key.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** A refusal: answered as {code, msg, msgEng}. */
    static class No extends RuntimeException {
        final int code;
        final String eng;
        No(int code, String msg, String eng) { super(msg); this.code = code; this.eng = eng; }
    }

    /** One request: query, form, multipart fields and the JSON body merged into p; uploaded files. */
    static class Req {
        String path, device;
        JSONObject p = new JSONObject();
        Map<String, byte[]> files = new HashMap<>();
        String s(String k) { String v = p.getString(k); return v == null ? "" : v.trim(); }
    }

    interface Route { Object on(Req r) throws Exception; }

    static final Map<String, Route> routes = new HashMap<>();
    public static JSONObject db;   // tests may change it at runtime
    static final Random rnd = new SecureRandom();
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();   // activation/reservation/transfer orders
    public static final Map<String, java.util.concurrent.CountDownLatch> held = new ConcurrentHashMap<>();  // path -> latch: tests may hold a path's replies (a slow network) until they count it down
    public static final Map<String, JSONObject> uploads = new ConcurrentHashMap<>();  // file id -> {owner, type, size, bytes}; tests may add what a step that cannot run here uploads
    static final Map<String, String> deviceOwner = new ConcurrentHashMap<>();  // deviceid -> last number or order named
    static final java.util.Set<String> tokens = ConcurrentHashMap.newKeySet();  // tokens /api/user/login issued this run
    static boolean started;
    static final java.io.File DATA = new java.io.File(System.getProperty("backend.data", "stubs/backend/data.json"));

    public static synchronized void start() throws Exception {
        if (started) return;
        db = JSON.parseObject(new String(read(new FileInputStream(DATA)), StandardCharsets.UTF_8),
                com.alibaba.fastjson.parser.Feature.OrderedField);
        db = (JSONObject) moved(db, (int) ChronoUnit.MONTHS.between(YearMonth.of(2026, 12), YearMonth.now()));
        for (Object c : db.getJSONArray("cards")) {
            JSONObject card = (JSONObject) c;
            card.put("orderStatus", "1");
            if ("0".equals(card.getString("orderId"))) continue;   // a card the data gives no order: its ID step opens one (opened)
            card.put("orderId", newId("O"));
            orders.put(card.getString("orderId"), card);
        }
        char[] pw = System.getProperty("backend.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new FileInputStream(System.getProperty("backend.keystore", "target/backend/server.p12")), pw);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", Backend::serve);
            s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            s.start();
        }
        started = true;
        System.out.println("backend: serving on 127.0.0.1:443 and :80");
    }

    static HttpServer http;
    static HttpsServer https;

    public static void main(String[] args) throws Exception { start(); }

    // ---------------------------------------------------------------- plumbing

    static void serve(HttpExchange ex) {
        try {
            Req r = parse(ex);
            String path = r.path.replaceAll("/+", "/");
            Route h = routes.get(path);
            if (held.containsKey(path)) held.get(path).await(30, java.util.concurrent.TimeUnit.SECONDS);
            if (h == null && path.startsWith("/api/html/")) h = Backend::page;
            if (h == null && path.startsWith("/download/")) h = Backend::download;
            Object out;
            if (h == null) {
                out = null;
            } else {
                try {
                    checkSign(ex, r);
                    checkToken(ex.getRequestHeaders().getFirst("token"));
                    out = h.on(r);
                } catch (No no) {
                    out = reply(no.code, no.getMessage(), no.eng, null);
                }
            }
            System.out.println("backend: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + r.p + " -> " + out);
            byte[] b = out == null ? "not found".getBytes() : out instanceof byte[] ? (byte[]) out : out.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? (r.path.endsWith(".png") ? "image/png" : "image/jpeg") : out instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(out == null ? 404 : 200, b.length);
            ex.getResponseBody().write(b);
        } catch (Exception e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    static Req parse(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.path = ex.getRequestURI().toString().replaceAll("\\?.*", "");   // a path written with "//" would parse as a host
        r.device = ex.getRequestHeaders().getFirst("deviceid");
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = read(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String parm = ex.getRequestHeaders().getFirst("parm");
        if (body.length == 0 && parm != null && URLDecoder.decode(parm, "UTF-8").startsWith("{")) {
            r.p.putAll(JSON.parseObject(URLDecoder.decode(parm, "UTF-8")));   // a download sends its JSON in the parm header only
        }
        if (type.startsWith("multipart/")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) r.p.putAll(JSON.parseObject(text));
            else form(r, text);
        }
        return r;
    }

    static void form(Req r, String q) throws Exception {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            if (head.contains("filename=")) r.files.put(m.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            else r.p.put(m.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /** The sign header is MD5(body + secret + timestamp); the body travels URL-encoded in parm. */
    static void checkSign(HttpExchange ex, Req r) throws Exception {
        String sign = ex.getRequestHeaders().getFirst("sign");
        String parm = ex.getRequestHeaders().getFirst("parm");
        if (sign == null || parm == null) return;
        String ts = ex.getRequestHeaders().getFirst("timestamp");
        if (!sign.equalsIgnoreCase(md5(URLDecoder.decode(parm, "UTF-8") + System.getProperty("libhxtool.string") + ts)))
            throw new No(400, "签名校验失败", "Signature check failed");
    }

    /**
     * A token in the form /api/user/login issues that it did not issue this run (one kept from before
     * a restart) has expired; no token, or the fixed "1" that the transfer screen sends, is no session.
     */
    static void checkToken(String token) {
        if (token != null && token.matches("T\\d{18}") && !tokens.contains(token)) throw new No(401, "登录已失效", "The login has expired");
    }

    /** A file under stubs/backend/download, such as the update package that appVersionInfo names or a banner's, product tile's or offer's picture. */
    static Object download(Req r) throws Exception {
        java.io.File f = new java.io.File(DATA.getParentFile(), r.path);
        return f.isFile() ? read(new FileInputStream(f)) : null;
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    static JSONObject reply(int code, String msg, String eng, Object datas) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("msgEng", eng);
        o.put("datas", datas);
        return o;
    }

    static JSONObject ok(Object datas) { return reply(200, "成功", "Success", datas); }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** The app's Des3: 3DES CBC, iv "01234567", Base64, key from libhxtool.key. */
    static String des3Decode(String text) throws Exception {
        Cipher c = Cipher.getInstance("desede/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(System.getProperty("libhxtool.key").getBytes())),
                new IvParameterSpec("01234567".getBytes()));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    static String newId(String prefix) { return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + rnd.nextInt(9000)); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String cycle(int back) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -back);
        return new SimpleDateFormat("yyyyMM").format(c.getTime());
    }

    static final Pattern DATED = Pattern.compile("2026(-?)(\\d{2})(?:-(\\d{2}))?(.*)");

    /**
     * The data file is written as of December 2026: its dates in 2026 move on by the months since
     * then, so that its "this month" is always the current month.
     */
    static Object moved(Object o, int months) {
        if (o instanceof JSONObject) {
            JSONObject to = new JSONObject(true);
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) to.put((String) moved(e.getKey(), months), moved(e.getValue(), months));
            return to;
        }
        if (o instanceof JSONArray) {
            JSONArray to = new JSONArray();
            for (Object e : (JSONArray) o) to.add(moved(e, months));
            return to;
        }
        Matcher m = o instanceof String ? DATED.matcher((String) o) : null;
        if (m == null || months == 0 || !m.matches()) return o;
        YearMonth month = YearMonth.of(2026, Integer.parseInt(m.group(2))).plusMonths(months);
        String day = m.group(3) == null ? "" : String.format("-%02d", Math.min(Integer.parseInt(m.group(3)), month.lengthOfMonth()));
        return month.getYear() + m.group(1) + String.format("%02d", month.getMonthValue()) + day + m.group(4);
    }

    static String money(double d) { return String.format("%.2f", d); }

    // ---------------------------------------------------------------- customers, SMS codes, orders

    /** The customer who owns the number, remembered as this device's current owner; unknown numbers are refused. */
    static JSONObject cust(Req r, String number) {
        for (Object o : db.getJSONArray("customers")) {
            JSONObject c = (JSONObject) o;
            for (Object n : c.getJSONArray("numbers")) {
                if (((JSONObject) n).getString("serviceNum").equals(number)) {
                    if (r.device != null) deviceOwner.put(r.device, number);
                    return c;
                }
            }
        }
        throw new No(400, "号码" + number + "不存在", "The number " + number + " does not exist");
    }

    static JSONObject custByCert(String certNum) {
        for (Object o : db.getJSONArray("customers"))
            if (((JSONObject) o).getString("certNum").equalsIgnoreCase(certNum)) return (JSONObject) o;
        return null;
    }

    static void sendSms(String number) {
        if (!number.matches("1\\d{10}")) throw new No(400, "手机号码格式不正确", "Invalid phone number");
        String code = String.format("%06d", rnd.nextInt(1000000));
        smsCodes.put(number, code);
        System.out.println("SMS to " + number + ": " + code);
    }

    static void checkSms(String number, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(number))) throw new No(402, "验证码错误", "Wrong verification code");
        smsCodes.remove(number);
    }

    static void checkPwd(JSONObject c, String md5Pwd) throws Exception {
        String have = c.getString("pwdMd5") != null ? c.getString("pwdMd5") : md5(c.getString("password"));
        if (!have.equalsIgnoreCase(md5Pwd)) throw new No(400, "号码或密码错误", "Wrong number or password");
    }

    static JSONObject order(Req r, String orderId) {
        JSONObject o = orders.get(orderId);
        if (o == null) throw new No(400, "订单不存在", "The order does not exist");
        if (r.device != null) deviceOwner.put(r.device, orderId);
        return o;
    }

    /** The card (its order, once it has one) of the number; the screens send the ICCID's last five characters (or all of it). */
    static JSONObject card(Req r, String svcNumber, String cardNumber) {
        for (Object c : db.getJSONArray("cards")) {
            JSONObject o = (JSONObject) c;
            if (svcNumber.equals(o.getString("svcNumber")) && (cardNumber == null || (cardNumber.length() >= 5 && String.valueOf(o.getString("cardNumber")).toUpperCase().endsWith(cardNumber.toUpperCase())))) {
                if (r.device != null) deviceOwner.put(r.device, "0".equals(o.getString("orderId")) ? svcNumber : o.getString("orderId"));   // no order yet: the uploads belong to the card
                return o;
            }
        }
        throw new No(400, "号码与卡号不匹配", "The number and the card do not match");
    }

    /** The card's order: a card with none yet (orderId "0") gets one. */
    static JSONObject opened(JSONObject o) {
        if ("0".equals(o.getString("orderId"))) {
            o.put("orderId", newId("O"));
            orders.put(o.getString("orderId"), o);
        }
        return o;
    }

    static JSONArray products(JSONObject c) { return c.getJSONArray("products"); }

    static JSONObject main(JSONObject c) {
        for (Object p : products(c)) if ("mainProducts".equals(((JSONObject) p).getString("kind"))) return (JSONObject) p;
        return null;
    }

    static String mainFlag(JSONObject c, String number) { return c.getString("mainTelPhone").equals(number) ? "1" : "0"; }

    // ---------------------------------------------------------------- bills and usage

    static JSONArray items(JSONObject m) {
        JSONArray a = new JSONArray();
        if (m != null) for (Map.Entry<String, Object> e : m.entrySet()) a.add(obj("name", e.getKey(), "value", e.getValue()));
        return a;
    }

    static double sum(JSONObject m) {
        double d = 0;
        if (m != null) for (Object v : m.values()) d += Double.parseDouble(v.toString());
        return d;
    }

    /** A month's bill in the shape the bill screens read. */
    static JSONObject bill(String serviceNum, String time, JSONObject b) {
        JSONObject set = b == null ? null : b.getJSONObject("setMeal"), extra = b == null ? null : b.getJSONObject("extraSetMeal"),
                basics = b == null ? null : b.getJSONObject("basics");
        return obj("serviceNum", serviceNum, "time", time, "setMealTotal", money(sum(set)), "extraSetMealTotal", money(sum(extra)),
                "basicsTotal", money(sum(basics)), "totalBilling", money(sum(set) + sum(extra) + sum(basics)),
                "detailed", obj("setMeal", items(set), "extraSetMeal", items(extra), "basics", items(basics)));
    }

    /** This month so far: the fees of the products in force. */
    static JSONObject realTime(JSONObject c) {
        JSONObject set = new JSONObject(true);
        for (Object o : products(c)) {
            JSONObject p = (JSONObject) o;
            if ("1".equals(p.getString("state"))) set.put(p.getString("productName"), p.getString("resAdjustFee"));
        }
        return obj("setMeal", set, "extraSetMeal", new JSONObject(), "basics", new JSONObject());
    }

    /** A number's bill so far this month: the main number carries the customer's products. */
    static JSONObject realTimeBill(JSONObject c, String serviceNum) {
        return bill(serviceNum, cycle(0), serviceNum.equals(c.getString("mainTelPhone")) ? realTime(c) : null);
    }

    static double used(JSONObject c, String month, String type) {
        JSONObject u = c.getJSONObject("usage").getJSONObject(month);
        return u == null || u.getString(type) == null ? 0 : Double.parseDouble(u.getString(type));
    }

    // ---------------------------------------------------------------- handlers

    static {
        // log-in and passwords
        routes.put("/MVNO-WX/app/common/sendDynamicPasswordSMS", r -> { cust(r, r.s("telPhone")); sendSms(r.s("telPhone")); return ok(null); });
        routes.put("/api/commonRes/sendSmsCode", r -> { sendSms(r.s("linkPhone")); return ok(null); });
        routes.put("/MVNO-WX/app/login/staticPasswordLogin", r -> {
            JSONObject c = cust(r, r.s("telPhone"));
            checkPwd(c, r.s("password"));
            return ok(obj("mainTelFlag", mainFlag(c, r.s("telPhone")), "pwdInitFlag", c.getString("pwdInitFlag")));
        });
        routes.put("/MVNO-WX/app/login/dynamicPasswordLogin", r -> {
            JSONObject c = cust(r, r.s("telPhone"));
            checkSms(r.s("telPhone"), r.s("password"));
            return ok(obj("mainTelFlag", mainFlag(c, r.s("telPhone")), "pwdInitFlag", c.getString("pwdInitFlag")));
        });
        routes.put("/api/user/login", r -> {
            checkPwd(cust(r, r.s("loginname")), md5(des3Decode(r.s("password"))));
            String token = newId("T");
            tokens.add(token);
            return ok(obj("token", token));
        });
        routes.put("/MVNO-WX/app/login/pwdRetrieve", r -> {
            JSONObject c = cust(r, r.s("telPhone"));
            if (!c.getString("certNum").equalsIgnoreCase(r.s("certNum"))) throw new No(400, "证件号码与号码不符", "ID number does not match");
            checkSms(r.s("telPhone"), r.s("dynamicPassword"));
            c.put("pwdMd5", r.s("newPassword"));
            c.put("pwdInitFlag", "0");
            return ok(null);
        });
        routes.put("/MVNO-WX/app/cust/pwdReset", r -> {
            JSONObject c = cust(r, r.s("telPhone"));
            checkPwd(c, r.s("password"));
            checkSms(r.s("telPhone"), r.s("dynamicPassword"));
            c.put("pwdMd5", r.s("newPassword"));
            c.put("pwdInitFlag", "0");
            return ok(null);
        });
        routes.put("/MVNO-WX/app/login/recordLoginInfo", r -> ok(null));

        // customer, account, bills, usage
        routes.put("/MVNO-WX/app/cust/queryCustInfo", r -> {
            JSONObject c = cust(r, r.s("telPhone"));
            JSONArray all = new JSONArray(), sub = new JSONArray();
            for (Object o : c.getJSONArray("numbers")) {
                JSONObject n = (JSONObject) o;
                all.add(n.getString("serviceNum").equals(c.getString("mainTelPhone")) ? 0 : all.size(), obj("serviceNum", n.get("serviceNum"), "userType", n.get("userType")));   // the main number first
                if (!n.getString("serviceNum").equals(c.getString("mainTelPhone"))) sub.add(n.get("serviceNum"));
            }
            return ok(obj("chlId", c.get("chlId"), "certNum", c.get("certNum"), "serviceStatus", "1", "netAge", c.get("netAge"),
                    "cityName", c.get("cityName"), "authenticationState", c.get("authenticationState"), "mainTelPhone", c.get("mainTelPhone"),
                    "creditFee", c.get("creditFee"), "accessNetTime", c.get("accessNetTime"), "custName", c.get("custName"),
                    "allTelPhoneInfo", all, "subTelPhone", sub));
        });
        routes.put("/MVNO-WX/app/account/queryNumberAccount", r -> {
            JSONObject c = cust(r, r.s("telPhone"));
            double bal = c.getDouble("balance"), frozen = c.getDouble("frozen"), real = Double.parseDouble(bill("", "", realTime(c)).getString("totalBilling"));
            JSONArray nums = new JSONArray();
            for (Object o : c.getJSONArray("numbers")) nums.add(((JSONObject) o).get("serviceNum"));
            JSONObject rem = c.getJSONObject("remain");
            return ok(obj("acctType", c.get("acctType"), "availableBalance", money(bal), "time", now(), "realCharge", money(real),
                    "frozenBlance", money(frozen), "totalBalance", money(bal + frozen), "payableExpenses", money(real), "creditFee", c.get("creditFee"),
                    "historicalArrears", money(bal < 0 ? -bal : 0), "usedNumber", nums, "availableFlow", rem.get("flow"),
                    "availableVoice", rem.get("voice"), "availableMessage", rem.get("sms"), "extraFlow", rem.get("extraFlow"), "extraVoice", rem.get("extraVoice"),
                    "extraMessage", rem.get("extraSms")));
        });
        routes.put("/MVNO-WX/app/account/queryBillingDetails", r -> {
            JSONObject c = cust(r, r.s("userCode"));
            JSONArray a = new JSONArray();
            // newest month first, as the bill screen's tabs and bars read them, whatever the data file's order
            for (String month : new java.util.TreeSet<>(c.getJSONObject("bills").keySet())) a.add(0, bill(r.s("userCode"), month, c.getJSONObject("bills").getJSONObject(month)));
            return ok(new JSONArray(a.subList(0, Math.min(6, a.size()))));   // the latest six billed months at most
        });
        routes.put("/MVNO-WX/app/account/queryBillingDetailsGroupTel", r -> {
            JSONObject c = cust(r, r.s("telPhone"));
            String month = r.s("billingCycle");
            JSONArray a = new JSONArray();
            for (Object o : c.getJSONArray("numbers")) {
                String n = ((JSONObject) o).getString("serviceNum");
                a.add(bill(n, month, n.equals(c.getString("mainTelPhone")) ? c.getJSONObject("bills").getJSONObject(month) : null));
            }
            return ok(a);
        });
        routes.put("/MVNO-WX/app/account/queryRealTimeBillingDetails", r -> {
            JSONObject c = cust(r, r.s("telPhone"));
            JSONArray a = new JSONArray();
            for (Object o : c.getJSONArray("numbers")) a.add(realTimeBill(c, ((JSONObject) o).getString("serviceNum")));
            return ok(obj("time", now(), "realTimeBillingTotal", bill(c.getString("mainTelPhone"), cycle(0), realTime(c)), "realTimeBillingByNumber", a));
        });
        routes.put("/MVNO-WX/app/account/queryUsageAmount", r -> {
            JSONObject c = cust(r, r.s("userCode"));
            JSONArray a = new JSONArray(), share = new JSONArray();
            for (Object o : c.getJSONArray("numbers")) if (!r.s("userCode").equals(((JSONObject) o).getString("serviceNum"))) share.add(((JSONObject) o).get("serviceNum"));
            // this month's use is charged to the products in order until each is used up
            Map<String, Double> left = new HashMap<>();
            String[][] kinds = {{"flow", "流量", "60"}, {"voice", "语音", "10"}, {"sms", "短信", "50"}};
            for (String[] k : kinds) left.put(k[0], used(c, cycle(0), k[2]));
            for (Object o : products(c)) {
                JSONObject p = (JSONObject) o;
                if (!"1".equals(p.getString("state")) || !(p.containsKey("flow") || p.containsKey("voice") || p.containsKey("sms"))) continue;   // a product with no resources (漏电提醒, 来电显示) has no rows
                JSONArray list = new JSONArray();
                for (String[] k : kinds) {
                    if (p.getString(k[0]) == null) continue;   // a product lists only the resources it has
                    double total = p.getDouble(k[0]), use = Math.min(total, left.get(k[0]));
                    left.put(k[0], left.get(k[0]) - use);
                    String f = "flow".equals(k[0]) ? "%.2f" : "%.0f";   // minutes and messages are whole numbers
                    list.add(obj("resourceType", k[1], "totalAmount", String.format(f, total), "usedAmount", String.format(f, use), "availableAmount", String.format(f, total - use), "subsQuantity", "1"));
                }
                a.add(obj("productName", p.get("productName"), "shareSubPhone", share, "productDetailList", list));
            }
            return ok(a);
        });
        routes.put("/MVNO-WX/app/account/queryUsageAmountDetail", r -> {
            JSONObject c = cust(r, r.s("userCode"));
            JSONArray six = new JSONArray(), one = new JSONArray();
            for (int i = 0; i <= 5; i++) {   // this month first: the screen reverses them
                double u = used(c, cycle(i), r.s("type"));
                six.add(obj("time", cycle(i), "use", money("60".equals(r.s("type")) ? u / 1024 : u)));
            }
            one.add(obj("time", cycle(0), "use", money(used(c, cycle(0), r.s("type")))));
            return ok(obj("queryTime", now(), "sixMonthUse", six, "oneMonthUse", one));
        });
        routes.put("/MVNO-WX/app/cust/dataUDRSearchByCycle", r -> {
            JSONObject c = cust(r, r.s("telPhone"));
            String month = r.s("cycle").isEmpty() ? cycle(0) : r.s("cycle");
            JSONArray a = new JSONArray();
            double fee = 0, voice = 0, flow = 0;
            int n = 0;
            for (Object o : c.getJSONArray("udr")) {
                JSONObject u = (JSONObject) o;
                String t = u.getString(u.containsKey("sendTime") ? "sendTime" : "beginTime").replace("-", "").substring(0, 6);
                // each record is one number's: the asked number's records of the type and month, and the month's totals made from them
                if (!u.getString("serviceNum").equals(r.s("telPhone")) || !u.getString("type").equals(r.s("type")) || !t.equals(month)) continue;
                n++;
                fee += u.getDouble("fee");
                if (u.containsKey("voiceTime")) { String[] ms = u.getString("voiceTime").split("[分秒]"); voice += Integer.parseInt(ms[0]) + Integer.parseInt(ms[1]) / 60.0; }   // "3分12秒": minutes
                if (u.containsKey("sumFlow")) flow += Double.parseDouble(u.getString("sumFlow").replace("MB", ""));
                if (r.p.getIntValue("page") <= 1) a.add(u);
            }
            return ok(obj("smsUsed", "1".equals(r.s("type")) ? n : 0, "mmsUsed", "0", "voiceUsed", money(voice),
                    "flowUsed", money(flow) + "MB", "fee", money(fee), "detailValue", a));
        });
        routes.put("/MVNO-WX/app/account/queryPaymentLog", r -> {
            JSONArray all = cust(r, r.s("userCode")).getJSONArray("payments"), a = new JSONArray();
            int page = Math.max(1, r.p.getIntValue("page")), limit = r.p.getIntValue("limit") > 0 ? r.p.getIntValue("limit") : 10;
            for (int i = all.size() - 1 - (page - 1) * limit, n = 0; i >= 0 && n < limit; i--, n++) a.add(all.get(i));
            return ok(a);
        });
        routes.put("/MVNO-WX/app/cust/querySuspendedInfo", r -> {
            if (r.s("telPhone").isEmpty()) return ok(obj("isDebtStop", "0", "isSelfCheckStrongStop", "0", "isRegulatoryNoticeStrongStop", "0"));   // no number (logged out): no stop
            JSONObject c = cust(r, r.s("telPhone"));
            return ok(obj("isDebtStop", inDebt(c) ? "1" : "0", "isSelfCheckStrongStop", c.get("selfCheckStrongStop"),
                    "isRegulatoryNoticeStrongStop", c.get("regulatoryNoticeStrongStop")));
        });
        routes.put("/MVNO-WX/app/cust/mainNumChange", r -> {
            JSONObject c = cust(r, r.s("oldMainNum"));
            if (cust(r, r.s("newMainNum")) != c) throw new No(400, "新主号码不属于该客户", "The new main number belongs to another customer");
            c.put("mainTelPhone", r.s("newMainNum"));
            return ok(null);
        });
        routes.put("/MVNO-WX/app/number/phoneList", r -> {
            JSONObject c = cust(r, r.s("telPhone"));
            JSONArray a = new JSONArray();
            for (Object o : c.getJSONArray("numbers")) {
                JSONObject n = (JSONObject) o;
                a.add(obj("serviceNum", n.get("serviceNum"), "custId", c.get("custId"), "subsId", n.get("subsId"), "lossAndUnhookStatus", n.getIntValue("lossAndUnhookStatus")));
            }
            return ok(obj("list", a));
        });
        routes.put("/MVNO-WX/app/order/submitLossOrUnhook", r -> {
            for (Object o : cust(r, r.s("telPhone")).getJSONArray("numbers")) {
                JSONObject n = (JSONObject) o;
                if (!n.getString("serviceNum").equals(r.s("telPhone"))) continue;
                int now = n.getIntValue("lossAndUnhookStatus");
                if (now != ("100018".equals(r.s("busOperCode")) ? 0 : 1)) throw new No(400, "号码当前状态不能办理该业务", "Not allowed in the current state");
                n.put("lossAndUnhookStatus", now == 0 ? 1 : 0);
            }
            return ok(null);
        });
        routes.put("/MVNO-WX/app/cust/unSubsSvcNum", r -> {
            JSONObject c = cust(r, r.s("serviceNum"));
            if (r.s("serviceNum").equals(c.getString("mainTelPhone"))) throw new No(400, "主号码不能注销", "The main number cannot be cancelled");
            c.getJSONArray("numbers").removeIf(n -> ((JSONObject) n).getString("serviceNum").equals(r.s("serviceNum")));
            if (r.device != null) deviceOwner.put(r.device, c.getString("mainTelPhone"));   // the device's owner is a number the customer still holds
            return ok(null);
        });
        routes.put("/MVNO-API/net/usersUnderCustQuery", r -> {
            JSONObject q = JSON.parseObject(r.s("data"));
            JSONObject c = custByCert(q.getString("certNum"));
            JSONArray a = new JSONArray();
            if (c != null) for (Object o : c.getJSONArray("numbers")) {
                JSONObject n = (JSONObject) o;
                a.add(obj("serviceNum", n.get("serviceNum"), "subsId", n.getInteger("subsId"), "custId", c.getInteger("custId"), "serviceStatus", "1",
                        "userType", n.get("userType"), "chlId", c.get("chlId"), "acctName", c.get("custName")));
            }
            return obj("header", obj("resultCode", c == null ? "100001" : "000000", "resultMessage", c == null ? "证件下无号码" : "成功"), "listVos", a);
        });

        // products
        routes.put("/MVNO-WX/app/cust/querySubsInfo", r -> {
            JSONObject d = obj("mainProducts", new JSONArray(), "dataProducts", new JSONArray(), "additionalProducts", new JSONArray());
            for (Object o : products(cust(r, r.s("telPhone")))) d.getJSONArray(((JSONObject) o).getString("kind")).add(o);
            return ok(d);
        });
        routes.put("/MVNO-WX/app/product/qryLXorLDInfo", r -> {
            JSONObject c = cust(r, r.s("telPhone"));
            JSONObject offer = offer(r.s("type"));
            boolean has = false;
            for (Object o : products(c)) has |= offer.getString("productId").equals(((JSONObject) o).getString("productId"));
            return ok(obj("productId", offer.get("productId"), "fee", offer.get("fee"), "productDesc", offer.get("productDesc"), "isNotSubs", has ? "1" : "0"));
        });
        routes.put("/MVNO-WX/app/product/subsLXorLD", r -> {
            JSONObject c = cust(r, r.s("serviceNum"));
            JSONObject offer = offer(r.s("type"));
            if (!offer.getString("productId").equals(r.s("productId"))) throw new No(400, "产品不存在", "No such product");
            for (Object o : products(c))
                if (r.s("productId").equals(((JSONObject) o).getString("productId"))) throw new No(400, "已订购该产品", "Already subscribed");
            products(c).add(obj("kind", "additionalProducts", "subsProductId", newId("S"), "productId", offer.get("productId"), "productName", offer.get("productName"),
                    "state", "1", "resAdjustFee", offer.get("fee"), "productDesc", offer.getJSONObject("productDesc").getString("subsNotice"),
                    "absActiveTime", now().substring(0, 10), "absInactiveTime", "2099-12-31"));
            return ok(null);
        });
        routes.put("/MVNO-WX/app/product/unSubsProduct", r -> {
            if (!products(cust(r, r.s("serviceNum"))).removeIf(o -> r.s("subsProductId").equals(((JSONObject) o).getString("subsProductId"))
                    && !"mainProducts".equals(((JSONObject) o).getString("kind"))))
                throw new No(400, "未找到可退订的产品", "No such subscription");
            return ok(null);
        });
        routes.put("/MVNO-WX/app/product/appProuductArea", r -> {
            JSONArray a = new JSONArray();
            int i = 0;
            for (Object o : db.getJSONArray("offers")) {
                JSONObject p = (JSONObject) o;
                a.add(obj("isLogin", p.get("isLogin"), "title", p.get("productName"), "message", p.getJSONObject("productDesc").get("productInfo"),
                        "linkUrl", p.get("linkUrl"), "imageUrl", p.get("imageUrl"), "tag", p.get("tag"), "sort", ++i));
            }
            return ok(a);
        });

        // SMS-intention services (kept per customer)
        routes.put("/MVNO-WX/app/number/querySmsIntentStatus", r -> ok(obj("status", cust(r, r.s("telPhone")).getString("smsIntent") == null ? "0" : cust(r, r.s("telPhone")).getString("smsIntent"))));
        routes.put("/MVNO-WX/app/order/smsIntentServiceopr", r -> {
            JSONObject c = cust(r, r.s("telPhone"));
            c.put("smsIntent", r.s("type"));
            if ("0".equals(r.s("type"))) { c.remove("industries"); c.remove("rejectNumbers"); }   // closing empties both lists
            return ok(null);
        });
        routes.put("/MVNO-WX/app/number/querySmsCategoryintent", r -> {
            JSONArray mine = list(cust(r, r.s("telPhone")), "industries"), ordered = new JSONArray(), un = new JSONArray();
            for (Map.Entry<String, Object> e : db.getJSONObject("industries").entrySet())
                (mine.contains(e.getKey()) ? ordered : un).add(obj("name", e.getValue(), "value", e.getKey()));
            return ok(obj("orderedList", ordered, "unOrderedList", un));
        });
        routes.put("/MVNO-WX/app/order/submitSmsCategoryintent", r -> {
            if (!db.getJSONObject("industries").containsKey(r.s("intentionType"))) throw new No(400, "行业不存在", "No such category");
            toggle(list(cust(r, r.s("telPhone")), "industries"), r.s("type"), r.s("intentionType"));
            return ok(null);
        });
        routes.put("/MVNO-WX/app/number/querySmsNumberIntent", r -> ok(obj("orderedList", list(cust(r, r.s("telPhone")), "rejectNumbers"))));
        routes.put("/MVNO-WX/app/order/submitSmsNumberIntent", r -> {
            toggle(list(cust(r, r.s("telPhone")), "rejectNumbers"), r.s("type"), r.s("rejectNumber"));
            return ok(null);
        });
        routes.put("/api/comm/submitSuggestion", r -> {
            list(cust(r, r.s("svcNumber")), "suggestions").add(obj("type", r.s("suggestionsType"), "text", r.s("suggestionText"), "time", now()));
            return ok(null);
        });
        routes.put("/api/user/realNameRegisterVerify", r -> {
            JSONObject c = cust(r, r.s("svcNumber"));
            return ok(obj("numberOperType", "0", "certNum", c.get("certNum"), "certName", c.get("custName")));
        });
        routes.put("/api/user/callForwardVerify", r -> {
            JSONObject c = cust(r, r.s("svcNumber"));
            if (inDebt(c)) throw new No(603, "您的号码已欠费，请充值后再办理呼叫转移", "The number is in arrears: top up first");
            if (number(c, r.s("svcNumber")).getIntValue("lossAndUnhookStatus") == 1) throw new No(400, "号码已挂失，不能办理呼叫转移", "The number is reported lost");
            return routes.get("/api/user/realNameRegisterVerify").on(r);
        });
        routes.put("/api/user/callForwardProgressQuery", r -> {
            JSONObject n = number(cust(r, r.s("svcNumber")), r.s("svcNumber"));
            String status = n.getString("callForwardStatus");
            return ok(obj("auditStatus", status == null ? "0" : status, "failReason", n.getString("callForwardFailReason") == null ? "" : n.get("callForwardFailReason")));
        });

        // settings and catalogue
        routes.put("/MVNO-WX/app/common/appGetCfgParam", r -> ok(obj("url", db.getJSONObject("config").getString("privacyUrl"))));
        routes.put("/MVNO-WX/app/common/appGetNowCycle", r -> ok(obj("nowCycle", cycle(0))));
        routes.put("/MVNO-WX/app/common/appGetNumMonthCycle", r -> {
            JSONArray a = new JSONArray();
            for (int i = 0; i < Math.max(1, r.p.getIntValue("monthNum")); i++) a.add(cycle(i));
            return ok(obj("numMonthCycle", a));
        });
        routes.put("/MVNO-WX/app/common/appGetSystemParam", r -> {
            JSONObject cfg = db.getJSONObject("config");
            switch (r.s("paramCode")) {
                case "PAY_DISCOUNT": JSONArray d = cfg.getJSONArray("payDiscount");
                    return ok(new JSONArray().fluentAdd(obj("columnValue", d.getIntValue(0), "subParamCode", d.get(1), "columnDesc", d.get(2))));
                case "COMMON_PRODUCT_TYPE": return ok(new JSONArray().fluentAdd(obj("subParamCode", cfg.getString("commonProductType") + "0000000000")));
                case "MAIN_PRODUCT_CHG": return ok(new JSONArray().fluentAdd(obj("subParamCode", cfg.getString("mainProductChg") + "0000000000")));
                default: throw new No(400, "参数不存在", "No such parameter");
            }
        });
        routes.put("/MVNO-WX/app/common/appVersionInfo", r -> {
            JSONObject cfg = db.getJSONObject("config");
            return ok(obj("version", cfg.get("version"), "versionUrl", cfg.get("versionUrl"), "versionDesc", cfg.get("versionDesc"), "updateFlag", cfg.get("updateFlag")));
        });
        routes.put("/MVNO-WX/searchPitPath/appBanner", r -> {
            JSONArray a = new JSONArray();
            for (Object o : db.getJSONObject("config").getJSONArray("banner")) {
                JSONArray b = (JSONArray) o;
                a.add(obj("columnValue", b.get(0), "columnDesc", b.get(1), "subParamCode", b.get(2), "backgroundColor", b.get(3)));
            }
            return ok(a);
        });
        routes.put("/api/user/getSysCfg", r -> {
            Object value = db.getJSONObject("config").getJSONObject("sysCfg").get(r.s("cfgKey"));
            if (value == null) throw new No(400, "参数不存在", "No such parameter");
            return ok(value);
        });
        routes.put("/api/user/getChargeDetailSwitch", r -> ok(obj("detailQuerySwitch", db.getJSONObject("config").get("chargeDetailSwitch"))));
        routes.put("/api/user/appCanLocalUpload", r -> ok(obj("uploadConfig", 1)));
        routes.put("/api/comm/selectAreaInfo", r -> {
            // provinces are asked for under parent "00"; each area names its province and city by the code's first digits
            JSONArray a = new JSONArray(), src = db.getJSONObject("areas").getJSONArray(r.s("parentAreaCode").matches("0*") ? "0" : r.s("parentAreaCode"));
            if (src != null) for (Object o : src) {
                String code = ((JSONArray) o).getString(0);
                a.add(obj("areaCode", code, "areaName", ((JSONArray) o).get(1), "provinceCode", code.substring(0, 2) + "0000", "cityCode", code.substring(0, 4) + "00"));
            }
            return ok(obj("area", a));
        });

        // activation, reservation, real-name orders
        routes.put("/api/user/getSvcNumAndCardInfo", r -> {
            JSONObject o = card(r, r.s("svcNumber"), r.s("cardNumber"));
            if (!"1".equals(o.getString("orderStatus")) && !"13".equals(o.getString("orderStatus")))   // 13: submitted, awaiting payment
                throw new No(400, "该号码已办理过开户", "This number has already been activated");
            return ok(obj("productType", o.get("productType"), "productName", o.get("productName"), "proto", o.get("proto"), "productId", o.get("productId"),
                    "orderStatus", o.get("orderStatus"), "custname", o.get("custname"), "productDesc", o.get("productDesc"), "iccid", o.get("cardNumber"),
                    "chnlCode", o.get("chnlCode"), "orderId", o.get("orderId"), "picnamez", o.getString("picnamez") == null ? "" : o.get("picnamez"),
                    "numberOperType", o.get("numberOperType"), "numberFee", o.get("numberFee"), "minFee", o.get("minFee"), "ageType", o.get("ageType"),
                    "selectProductList", o.get("selectProductList")));
        });
        routes.put("/api/numCardRes/confirmCardNumber", r -> {
            JSONObject o = card(r, r.s("svcNumber"), r.s("cardNumber"));
            if (!"1".equals(o.getString("orderStatus"))) throw new No(400, "该号码已被预约或开户", "This number is taken");
            return ok(obj("chnlCode", o.get("chnlCode"), "numberOperType", o.get("numberOperType"), "iccid", o.get("cardNumber"), "productId", o.get("productId")));
        });
        routes.put("/api/user/chackCustcertnoSas", r -> {
            JSONObject c = custByCert(r.s("custcertno"));
            if (c != null && c.getJSONArray("numbers").size() >= 5) throw new No(400, "该证件名下号码已达上限", "Too many numbers under this ID");
            return ok(null);
        });
        Route submit = r -> {
            JSONObject o = r.s("orderId").isEmpty() ? card(r, r.s("svcNumber"), null) : order(r, r.s("orderId"));
            uploaded(r);
            if (r.p.containsKey("smsCode")) checkSms(r.s("linkPhone"), r.s("smsCode"));
            for (String k : new String[]{"custcertno", "custname", "gender", "nation", "birthdayDate", "address", "issuingauthority", "certvalidDate", "certexpDate", "linkPhone", "picnamez", "picnamef", "picnamehand", "piclivebest"})
                if (!r.s(k).isEmpty()) o.put(k, r.s(k));
            if (r.path.contains("/openUser")) return ok(obj("orderId", opened(o).get("orderId")));   // the ID step opens the order: the face check and signing submit it
            opened(o).put("orderStatus", "2");
            o.put("status", 1);
            return ok(obj("orderId", o.get("orderId")));
        };
        routes.put("/api/user/openUserWithSmsCode", submit);
        routes.put("/api/user/openUserReservation", submit);
        routes.put("/api/user/submitOrderSas", submit);
        routes.put("/api/user/submitOrderRealName", r -> {   // type 1: re-registration, 2: identity check for call forwarding
            JSONObject n = number(cust(r, r.s("svcNumber")), r.s("svcNumber"));
            uploaded(r);
            n.put("2".equals(r.s("type")) ? "callForwardStatus" : "realNameStatus", "1");   // applied, under review
            return ok(null);
        });
        routes.put("/api/user/submitOrderReservationPay", r -> {
            JSONObject o = order(r, r.s("orderId"));
            uploaded(r);
            o.put("productId", r.s("productId"));
            for (Object p : list(o, "selectProductList"))   // a card with a plan list takes the chosen plan: a later lookup answers it alone, with its prepaid amount and minimum fee
                if (r.s("productId").equals(((JSONObject) p).getString("productId")))
                    o.putAll(obj("productType", "0", "productName", ((JSONObject) p).get("productName"), "productDesc", ((JSONObject) p).get("productDesc"), "numberFee", ((JSONObject) p).get("preAmount"), "minFee", ((JSONObject) p).get("minFee")));
            o.put("orderStatus", Double.parseDouble(o.getString("numberFee")) > 0 ? "13" : "2");
            o.put("status", 1);   // signed and submitted, awaiting audit (and payment, if any)
            return ok(obj("orderId", o.get("orderId")));
        });
        routes.put("/api/user/savePicAttach", r -> { uploaded(r); order(r, r.s("orderId")).put("picAttach", r.s("picAttachA") + "," + r.s("picAttachB")); return ok(null); });
        routes.put("/api/order/getOrderInfo", r -> ok(obj("orderStatus", order(r, r.s("orderId")).get("orderStatus"))));
        routes.put("/api/user/selfActivationResultSas", r -> {
            JSONObject o = null;
            if (!"3".equals(r.s("orderType"))) for (JSONObject x : orders.values()) if (r.s("svcNumber").equals(x.getString("svcNumber")) && x.containsKey("cardNumber")) o = x;
            if (o == null) {   // no card order, or a re-registration's progress (orderType 3): the number's own real-name review, under its customer's ID
                JSONObject c = cust(r, r.s("svcNumber")), n = number(c, r.s("svcNumber"));
                o = obj("custcertno", c.get("certNum"), "status", n.getIntValue("realNameStatus"), "refusalReason", n.get("realNameFailReason"));
            }
            if (!r.s("custcertno").isEmpty() && !r.s("custcertno").equalsIgnoreCase(o.getString("custcertno"))) throw new No(400, "证件号码与订单不符", "ID number does not match");
            int status = o.getIntValue("status");   // a refused review (7, 10) answers the order's refusal reason as its message
            return status == 7 || status == 10 ? reply(200, o.getString("refusalReason"), o.getString("refusalReason"), obj("status", status)) : ok(obj("status", status));
        });
        routes.put("/api/order/subscribeSubmit", r -> {
            JSONObject o = card(r, r.s("svcNumber"), r.s("cardNumber"));
            if (!"1".equals(o.getString("orderStatus"))) throw new No(400, "该号码已被预约", "This number is already reserved");
            checkSms(r.s("linkPhone"), r.s("smsCode"));
            r.p.remove("cardNumber");   // the app sends only the ICCID's last 5 digits; the card keeps its own
            opened(o).putAll(r.p);
            o.put("orderStatus", "5");
            return ok(obj("orderId", o.get("orderId")));
        });
        routes.put("/api/order/subscribeLinkPhone", r -> ok(obj("linkPhone", reserved(r).get("linkPhone"))));
        routes.put("/api/order/subscribeCancel", r -> {
            JSONObject o = reserved(r);
            if (!r.s("linkPhone").equals(o.getString("linkPhone"))) throw new No(400, "联系电话与预约不符", "The contact number does not match");
            checkSms(r.s("linkPhone"), r.s("smsCode"));
            o.put("orderStatus", "1");
            return ok(null);
        });

        // transfer of ownership
        routes.put("/MVNO-WX/app/cust/transferConditionCheckFirst", r -> {
            JSONObject c = cust(r, r.s("telPhone"));
            String front = "CERT" + c.getString("custId");   // the owner's ID-card front kept on file: no picture of it was uploaded here, so a plain card-sized JPEG
            if (!uploads.containsKey(front)) {
                ByteArrayOutputStream jpg = new ByteArrayOutputStream();
                javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(428, 270, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpg);
                uploads.put(front, obj("id", front, "owner", r.s("telPhone"), "type", "1", "size", jpg.size(), "bytes", jpg.toByteArray()));
            }
            return ok(obj("checkResult", c.getDouble("balance") < 0 ? 0 : 1, "certFrontFileId", front));
        });
        routes.put("/api/transferUser/appTransferFrequency", r -> {
            int done = 0;
            for (JSONObject o : orders.values()) if (r.s("svcNumber").equals(o.getString("svcNumber")) && o.containsKey("newUserCertNum")) done++;
            cust(r, r.s("svcNumber"));
            return ok(obj("checkResult", done < 3 ? 1 : 0));
        });
        routes.put("/api/transferUser/appSubmitTransferOrder", r -> {
            JSONObject c = cust(r, r.s("svcNumber"));
            if (!c.getString("custName").equals(r.s("oldUserName"))) throw new No(400, "原机主姓名不符", "The owner's name does not match");
            uploaded(r);
            JSONObject o = new JSONObject(r.p);
            o.put("orderId", newId("T"));
            o.put("status", "12");
            o.put("cutOffTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 7 * 86400000L)));
            orders.put(o.getString("orderId"), o);
            return ok(obj("orderId", o.get("orderId"), "cutOffTime", o.get("cutOffTime")));
        });
        routes.put("/api/transferUser/appQueryTransferInfo", r -> {
            for (JSONObject o : orders.values())
                if (r.s("svcNumber").equals(o.getString("svcNumber")) && r.s("newUserCertNum").equalsIgnoreCase(o.getString("newUserCertNum"))) {
                    JSONObject c = cust(r, r.s("svcNumber")), m = main(c);   // the plan the number has (its customer's, shared by its numbers) and its charges so far this month
                    return ok(obj("status", o.get("status"), "svcNumber", o.get("svcNumber"), "productName", m.get("productName"), "productDesc", m.get("productDesc"),
                            "realCharge", realTimeBill(c, r.s("svcNumber")).get("totalBilling"), "cutOffTime", o.get("cutOffTime"), "orderId", o.get("orderId"), "ageType", ageType(o.getString("newUserCertNum"))));
                }
            throw new No(704, "未查询到过户订单", "No transfer order");
        });
        routes.put("/MVNO-WX/app/cust/transferConditionCheckSecond", r -> {
            cust(r, r.s("telPhone"));
            return ok(obj("ageType", ageType(r.s("certNum"))));
        });
        routes.put("/api/transferUser/appAcceptTransferOrder", r -> {
            JSONObject o = order(r, r.s("orderId"));
            if (!"12".equals(o.getString("status"))) throw new No(400, "订单状态不能办理", "The order cannot be handled now");
            uploaded(r);
            String accepted = r.s("status");
            o.putAll(r.p);
            // the accept screen reads 12 as awaiting, 9 as expired and 99 as rejected; accepted is "1", shown without actions
            o.put("status", "1".equals(accepted) ? "1" : "99");
            if ("1".equals(accepted)) {   // the number moves to the new owner
                JSONObject from = cust(r, o.getString("svcNumber")), to = custByCert(o.getString("newUserCertNum"));
                if (to == null) throw new No(400, "新机主不是本网客户", "The new owner is not a customer");
                JSONObject n = number(from, o.getString("svcNumber"));
                from.getJSONArray("numbers").remove(n);
                to.getJSONArray("numbers").add(n);
                if (n.getString("serviceNum").equals(from.getString("mainTelPhone")) && !from.getJSONArray("numbers").isEmpty())   // his main number moved: the first one he still holds is his main number now
                    from.put("mainTelPhone", from.getJSONArray("numbers").getJSONObject(0).getString("serviceNum"));
            }
            return ok(obj("orderId", o.get("orderId")));
        });
        routes.put("/MVNO-WX/app/account/queryCancelAcctInfo", r -> {
            JSONObject c = custByCert(r.s("certNum"));
            if (c == null) throw new No(400, "证件号码下无账户", "No account under this ID");
            return ok(obj("custName", c.get("custName"), "certNum", c.get("certNum"), "totalAmount", money(Math.max(0, -c.getDouble("balance")))));
        });

        // files, ID-card reading and face checks
        routes.put("/api/uploadFileSas", Backend::upload);
        routes.put("/api/uploadHandWriting", r -> {
            JSONObject up = store(r, "3");
            return ok(obj("checkResult", up.getIntValue("size") > 0 ? "1" : "0", "fileId", up.get("id"), "uploadDate", now()));
        });
        routes.put("/api/urlConvertPdf", r -> {
            String id = newId("PDF");
            uploads.put(id, obj("id", id, "owner", owner(r), "type", "pdf", "size", 1));
            return ok(obj("opId", id));
        });
        routes.put("/MVNO-WX/app/common/downloadImage", r -> {
            JSONObject up = uploads.get(r.s("fileId"));
            if (up == null) throw new No(400, "文件不存在", "No such file");
            return up.get("bytes");   // the bytes uploaded under the id
        });
        Route compare = r -> {
            JSONObject a = uploads.get(r.s("picnamez")), b = uploads.get(r.s("picnamehand").isEmpty() ? r.s("piclivebest") : r.s("picnamehand"));
            if (a == null || b == null || a.getIntValue("size") == 0 || b.getIntValue("size") == 0) throw new No(400, "人像比对未通过", "Face comparison failed");
            return ok(null);
        };
        routes.put("/api/faceComparisonSas", compare);
        routes.put("/api/faceComparisonSasNew", compare);
        routes.put("/api/faceVerify", r -> {
            String ids = r.s("opIds").replaceAll("[\\[\\]\" ]", "");
            if (ids.isEmpty()) throw new No(400, "活体检测未通过", "Liveness check failed");
            for (String id : ids.split(",")) if (!uploads.containsKey(id)) throw new No(400, "活体检测未通过", "Liveness check failed");
            return ok(null);
        });
        routes.put("/api/opId2Check", r -> {
            JSONObject up = uploads.get(r.s("opId"));
            if (up == null) throw new No(400, "照片不存在", "No such photo");
            return ok(null);
        });
        routes.put("/MVNO-WX/app/custInfoPhotoCompare", r -> {
            cust(r, r.s("telPhone"));
            if (!uploads.containsKey(r.s("piclivebest"))) throw new No(400, "人像比对未通过", "Face comparison failed");
            return ok(null);
        });

        // pages opened in a WebView, and the recharge number check
        routes.put("/MVNO-WX/newPay/chackNumIsValid", r -> {
            boolean known;
            try { cust(r, r.s("phoneNum")); known = true; } catch (No no) { known = false; }
            return obj("success", true, "status", "1", "result", known ? "1" : "0", "msg", known ? "" : "号码不存在", "msgEng", known ? "" : "The number does not exist");
        });
        routes.put("/MVNO-WX/newPay/payApply", r -> {
            JSONObject c = cust(r, r.s("telPhone"));
            String id = newId("P");
            c.getJSONArray("payments").add(obj("orderId", id, "state", "10", "telphone", r.s("telPhone"), "paymentAmount", money(Double.parseDouble(r.s("payFee"))),
                    "time", now(), "busiOperCode", "充值"));
            return page(r).replace("</body>", "<p>充值订单 " + id + "：" + r.s("telPhone") + " 充值 " + r.s("payFee") + " 元，未支付（本环境不提供微信/支付宝支付）。</p></body>");
        });
        for (String p : new String[]{"/api/account/selfHelpRecharge", "/MVNO-WX/newPay/cancelAcctPayApply", "/MVNO-PAY/pay/choosePlatform",
                "/MVNO-WX/app/redirectToUnbindingH5", "/MVNO-WX/app/product/commonProductType", "/MVNO-WX/app/product/mainProductChg", "/MVNO-WX/traffic/trafficArea"})
            routes.put(p, Backend::page);
    }

    static JSONObject offer(String type) {
        for (Object o : db.getJSONArray("offers")) if (type.equals(((JSONObject) o).getString("type"))) return (JSONObject) o;
        throw new No(400, "产品不存在", "No such product");
    }

    static JSONArray list(JSONObject c, String key) {
        if (c.getJSONArray(key) == null) c.put(key, new JSONArray());
        return c.getJSONArray(key);
    }

    /** type "1" adds, "0" removes. */
    static void toggle(JSONArray a, String type, String value) {
        if (value.isEmpty()) throw new No(400, "参数不能为空", "Missing value");
        if ("1".equals(type)) { if (a.contains(value)) throw new No(400, "已添加", "Already added"); a.add(value); }
        else if (!a.remove(value)) throw new No(400, "未添加", "Not added");
    }

    /** "1" for a holder of 60 or more by the ID number's birth year, else "0". */
    static String ageType(String certNum) {
        return certNum.length() == 18 && Integer.parseInt(cycle(0).substring(0, 4)) - Integer.parseInt(certNum.substring(6, 10)) >= 60 ? "1" : "0";
    }

    /** Whether the customer's balance with the credit line is below zero: stopped for debt. */
    static boolean inDebt(JSONObject c) {
        return c.getDouble("balance") + c.getDouble("creditFee") < 0;
    }

    /** The number's own entry among the customer's numbers. */
    static JSONObject number(JSONObject c, String serviceNum) {
        for (Object n : c.getJSONArray("numbers")) if (((JSONObject) n).getString("serviceNum").equals(serviceNum)) return (JSONObject) n;
        throw new No(400, "号码" + serviceNum + "不存在", "The number " + serviceNum + " does not exist");
    }

    static final String[] PHOTOS = {"picnamez", "picnamef", "picnamehand", "piclivebest", "piclivestdA", "piclivestdB", "picAttachA", "picAttachB",
            "picAttachC", "incomeProofA", "incomeProofB", "accessprotocol", "oldUserPicnamez", "oldUserPiclivebest"};

    /** A submit names only files that were uploaded (photos, signed pages); an id never uploaded is refused. */
    static void uploaded(Req r) {
        for (String k : PHOTOS)
            if (!r.s(k).isEmpty() && !uploads.containsKey(r.s(k))) throw new No(400, "照片不存在，请重新上传", "A photo was not uploaded: upload it again");
    }

    static JSONObject reserved(Req r) {
        for (JSONObject o : orders.values())
            if (r.s("svcNumber").equals(o.getString("svcNumber")) && "5".equals(o.getString("orderStatus"))) {
                if (!r.s("custcertno").equalsIgnoreCase(o.getString("custcertno"))) throw new No(400, "证件号码与预约不符", "ID number does not match");
                return o;
            }
        throw new No(607, "未查询到预约记录", "No reservation found");
    }

    /** The number or order this device named last: the customer or order an upload belongs to. */
    static String owner(Req r) {
        if (!r.s("orderId").isEmpty() && orders.containsKey(r.s("orderId"))) return r.s("orderId");
        String o = r.device == null ? null : deviceOwner.get(r.device);
        return o == null ? "" : o;
    }

    static JSONObject store(Req r, String type) {
        byte[] f = r.files.isEmpty() ? new byte[0] : r.files.values().iterator().next();
        String id = newId("F");
        JSONObject up = obj("id", id, "owner", owner(r), "type", type, "size", f.length, "fileName", r.s("fileName"), "bytes", f);
        uploads.put(id, up);
        return up;
    }

    /** type 1: ID front, 2: ID back, 5: passport, 6: its cover, 7/9: Taiwan/Hong Kong-Macao permit, 8/10: the permit's back, others: photos. */
    static Object upload(Req r) throws Exception {
        JSONObject up = store(r, r.s("type"));
        if (up.getIntValue("size") == 0) throw new No(400, "上传文件为空", "The file is empty");
        String id = up.getString("id"), t = r.s("type");
        JSONObject d = obj("picnamehand", id);
        if (t.matches("1|2|5|7|9")) {
            d.put("2".equals(t) ? "picnamef" : "picnamez", id);
            d.put("cardInfo", idCard(up.getString("owner"), t).toJSONString());
        } else if (t.matches("6|8|10")) {
            d.put("picnamef", id);
        }
        return ok(d);
    }

    /** What the ID-card reading "recognises": the identity of the owner of the upload. */
    static JSONObject idCard(String owner, String type) throws Exception {
        JSONObject who = orders.get(owner);
        for (Object o : db.getJSONArray("cards")) if (who == null && ((JSONObject) o).getString("svcNumber").equals(owner)) who = (JSONObject) o;   // a card with no order yet
        String name, cert, gender, nation = "汉", birth, address, authority, valid, exp;
        JSONObject c = null;
        if (who == null) {
            for (Object o : db.getJSONArray("customers"))
                for (Object n : ((JSONObject) o).getJSONArray("numbers")) if (((JSONObject) n).getString("serviceNum").equals(owner)) c = (JSONObject) o;
            if (c == null) throw new No(400, "证件识别失败", "The document could not be read");
            name = c.getString("custName"); cert = c.getString("certNum"); gender = c.getString("gender"); nation = c.getString("nation");
            birth = c.getString("birth"); address = c.getString("address"); authority = c.getString("authority"); valid = c.getString("certValid"); exp = c.getString("certExp");
        } else {
            if (who.getString("custcertno") == null) throw new No(400, "证件识别失败", "The document could not be read");
            name = who.getString("custname"); cert = who.getString("custcertno"); gender = who.getString("gender"); nation = who.getString("nation"); birth = who.getString("birthdayDate");
            address = who.getString("address"); authority = who.getString("issuingauthority"); valid = who.getString("certvalidDate"); exp = who.getString("certexpDate");
        }
        if (type.matches("5|7|9")) {
            String code = "";   // the passport's country code: the one the app's country list gives the holder's country
            if ("5".equals(type)) for (Object o : JSON.parseObject(new String(read(new FileInputStream("src/main/assets/country.json")), StandardCharsets.UTF_8)).getJSONArray("list"))
                if (((JSONObject) o).getString("chn").equals(address)) code = ((JSONObject) o).getString("countryCode");
            JSONObject p = new JSONObject(true);
            String[][] f = "5".equals(type) ? new String[][]{{"姓名拼音", name}, {"护照号", cert}, {"有效期", exp}, {"性别", gender}, {"出生日期", birth}, {"国籍", address}, {"国家码", code}}
                    : new String[][]{{"name_chn", name}, {"card_number", cert}, {"valid_date", valid + "-" + exp}, {"sex", gender}, {"birthday", birth}, {"issue_authority", authority}};
            for (String[] kv : f) p.put(kv[0], new JSONArray().fluentAdd(obj("word", kv[1]).toJSONString()));
            return p;
        }
        String[][] f = "1".equals(type) ? new String[][]{{"姓名", name}, {"性别", gender}, {"民族", nation}, {"出生", birth}, {"住址", address}, {"公民身份号码", cert}}
                : new String[][]{{"签发机关", authority}, {"签发日期", valid}, {"失效日期", exp}};
        JSONObject o = new JSONObject(true);
        for (String[] kv : f) o.put(kv[0], obj("words", kv[1]).toJSONString());
        return o;
    }

    /** A plain page naming what it was asked for. */
    static String page(Req r) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + r.path + "</title></head><body><h3>" + r.path + "</h3><ul>");
        for (Map.Entry<String, Object> e : r.p.entrySet()) sb.append("<li>").append(e.getKey()).append(" = ").append(e.getValue()).append("</li>");
        return sb.append("</ul><p>本环境不提供在线支付与签约页面。</p></body></html>").toString();
    }
}
