/*
 * StandInServer: a stand-in for the two servers the SDK talks to, the 602 SDK server
 * (https://sdk-api.example/) and the aggregate server (https://api.example/), for tests and local runs.
 * It binds 127.0.0.1 on a free port; the app reaches it through https.proxyHost / https.proxyPort: the
 * port answers CONNECT and joins the tunnel to an HTTPS server whose key for both hosts the build makes
 * (target/standin.p12, which the tests trust), and every request is routed by its path (see ../shared/SERVER.md).
 * Accounts, SMS codes, tokens, orders and reports are kept in memory and every answer comes from them.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the SDK and aggregate paths from in-memory state and tunnels proxy clients to that
 * service. start binds an HTTPS server on a free loopback port, then the proxy socket on the
 * requested port, then runs a daemon accept loop that hands each client to tunnel. Every request
 * ends in handle, which merges query and form parameters, logs them under the path with leading
 * slashes stripped, and calls route under the instance lock. The test methods take that same lock,
 * so they never see a half-applied change. SDK paths answer with an errno envelope, aggregate
 * paths with an err envelope, and pages as HTML strings.
 */
public class StandInServer implements HttpHandler {
    /**
     * Appended as the last piece of the MD5 input checked on log/appStartup and api/log_role.
     */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /**
     * Base of the page URIs returned by index/indexIconList.
     */
    static final String SDK = "https://sdk-api.example/";
    /**
     * Relative path, so it resolves against the working directory; tls reads it on every start.
     */
    static final String KEYSTORE = "target/standin.p12";
    static final char[] KEYSTORE_PASSWORD = "standin".toCharArray();

    /**
     * mobile, realname and idcard start as "" so equals and isEmpty need no null checks. password
     * stays null for accounts created by mobile sign-up, which the routes report as
     * is_set_password 0.
     */
    static class Account {
        int id;
        String name, password, mobile = "", loginToken, realname = "", idcard = "";
    }

    /**
     * params is the createOrder request map itself, read back by queryOrder for the amount; ext is
     * 1 only when extrasParams was "cut".
     */
    static class Order {
        String orderId, channelOrderId;
        int ext;
        boolean paid;
        Map<String, String> params;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    /**
     * Keyed by user name in insertion order; find also scans these values for a bound mobile.
     */
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    /**
     * Login tokens are fixed when an account is made and are never removed, so a token stays valid
     * for the life of the server.
     */
    private final Map<String, Account> byToken = new HashMap<String, Account>();
    /**
     * userData adds a fresh session on every login or sign-up and none is removed; checkUid looks
     * sessions up here.
     */
    private final Map<String, Account> bySession = new HashMap<String, Account>();
    /**
     * At most one code per mobile: a new sms/send replaces the old one, and useCode removes it
     * once it matches.
     */
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    /**
     * Maps a channel uid, the account id as a string, to the aggregate uid checkUid handed out for
     * it.
     */
    private final Map<String, String> aggregateUids = new HashMap<String, String>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    /**
     * Every request by path, including failed and unknown ones; reports holds only the ones a
     * route accepted.
     */
    private final Map<String, List<Map<String, String>>> requests = new HashMap<String, List<Map<String, String>>>();
    private final Map<String, List<Map<String, String>>> reports = new HashMap<String, List<Map<String, String>>>();
    /**
     * A non-null maintenance page short-circuits route for every path.
     */
    private String notice = "", maintenance;
    private int libao, xiaoxi;
    /**
     * User ids start at 10001; nextOrder feeds the four-digit counter at the end of each order id.
     */
    private int nextUserId = 10001, nextOrder = 1;
    private HttpsServer server;
    private ServerSocket proxy;

    public static StandInServer start() {
        return start(0);
    }

    /**
     * A port of 0 lets the system pick the proxy port; the HTTPS server is always on a
     * system-picked port, reached only through tunnels. A missing keystore surfaces here as
     * IOException wrapped in IllegalStateException.
     */
    static StandInServer start(int port) {
        StandInServer s = new StandInServer();
        try {
            s.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.server.setHttpsConfigurator(new HttpsConfigurator(tls()));
            s.proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("cannot start on 127.0.0.1:" + port, e);
        }
        // Mapping "/" sends every path to handle, which does its own routing.
        s.server.createContext("/", s);
        s.server.start();
        // The loop ends when stop closes the proxy socket and accept throws.
        daemon(new Runnable() {
            public void run() {
                try {
                    while (true) s.tunnel(s.proxy.accept());
                } catch (IOException stopped) {
                }
            }
        });
        return s;
    }

    public int port() {
        // This is the proxy port clients configure, not the HTTPS server's port.
        return proxy.getLocalPort();
    }

    public void stop() {
        // A delay of 0 stops at once; closing the proxy then ends the accept loop.
        server.stop(0);
        close(proxy);
    }

    public static void main(String[] args) throws InterruptedException {
        // Optional first argument is the proxy port. Joining its own thread blocks forever, which
        // keeps the JVM alive since every other thread here is a daemon.
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("StandInServer listening on 127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    // ---- for tests ----

    public synchronized String smsCode(String mobile) {
        // Lets a test read the code sms/send generated; null if none was sent or it was already
        // used.
        return smsCodes.get(mobile);
    }

    public synchronized void setNotice(String text) {
        // null becomes "" so activity/gamenews never returns a null msg.
        notice = text == null ? "" : text;
    }

    /** While set (not null), every request is answered with this page, as a server under maintenance does. */
    public synchronized void setMaintenance(String page) {
        maintenance = page;
    }

    public synchronized void setNewMessage(int libao, int xiaoxi) {
        // These counts feed index/newMessage and the libao count on the gift page.
        this.libao = libao;
        this.xiaoxi = xiaoxi;
    }

    /** Every request's params received on that path ("user/loginByPassword" or "/user/..."), in order. */
    public synchronized List<Map<String, String>> requests(String path) {
        // Stripping leading slashes matches the key form used in handle. The list is copied, but
        // its maps are the live request maps.
        List<Map<String, String>> l = requests.get(path.replaceFirst("^/+", ""));
        return l == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(l);
    }

    /** The reports accepted on log/appStartup, log/appSt, api/log_role and log (aggregate), in order. */
    public synchronized List<Map<String, String>> reports(String path) {
        List<Map<String, String>> l = reports.get(path.replaceFirst("^/+", ""));
        return l == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(l);
    }

    /** Registers an account (password set, mobile "" or null for none); returns its user id. */
    public synchronized int addAccount(String name, String password, String mobile) {
        // Goes through newAccount, so the account also gets an id and a login token.
        Account a = newAccount(name, password);
        a.mobile = mobile == null ? "" : mobile;
        return a.id;
    }

    /** What the server holds for an account (by name or bound mobile), or null. */
    public synchronized Map<String, String> account(String nameOrMobile) {
        Account a = find(nameOrMobile);
        if (a == null) return null;
        // password and login_token may be null values here; fcm is "1" until an ID card is bound.
        return strings("user_id", String.valueOf(a.id), "user_name", a.name, "password", a.password,
                "mobile", a.mobile, "login_token", a.loginToken, "truename", a.realname, "idcard", a.idcard,
                "fcm", fcm(a), "is_set_password", a.password == null ? "0" : "1");
    }

    /** Marks an order paid, as order/finish does; false for an unknown order. */
    public synchronized boolean finishOrder(String orderId) {
        // Also reached from route for order/finish; the lock is reentrant, so calling it while
        // route holds it is fine.
        Order o = orders.get(orderId);
        if (o != null) o.paid = true;
        return o != null;
    }

    public synchronized boolean isPaid(String orderId) {
        Order o = orders.get(orderId);
        return o != null && o.paid;
    }

    // ---- proxy and TLS ----

    private static SSLContext tls() throws IOException, GeneralSecurityException {
        // The same password opens both the store and the key. Null trust managers and random mean
        // the defaults, and no client certificate is requested.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, KEYSTORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Answers the client's CONNECT and joins its socket to the HTTPS server, a thread each way. */
    private void tunnel(final Socket client) {
        // Each tunnel gets its own thread so a slow client cannot hold up accept.
        daemon(new Runnable() {
            public void run() {
                try {
                    InputStream in = client.getInputStream();
                    StringBuilder head = new StringBuilder();
                    // Reads one byte at a time up to the blank line, so none of the TLS bytes that
                    // follow the CONNECT head are consumed before piping starts.
                    for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1; ) head.append((char) c);
                    if (!head.toString().startsWith("CONNECT ")) {
                        close(client);
                        return;
                    }
                    // The host named in the CONNECT line is ignored: every tunnel goes to this
                    // HTTPS server, so both hostnames land in the same handler.
                    final Socket target = new Socket(InetAddress.getByName("127.0.0.1"), server.getAddress().getPort());
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    // Server-to-client copying runs on a new thread while this thread copies
                    // client-to-server.
                    daemon(new Runnable() {
                        public void run() {
                            pipe(target, client);
                        }
                    });
                    pipe(client, target);
                } catch (IOException e) {
                    close(client);
                }
            }
        });
    }

    /** Copies from one socket to the other until either side ends, then closes both. */
    private static void pipe(Socket from, Socket to) {
        // Closing both sockets when one direction ends makes the other direction's read fail, so
        // both pipe threads finish.
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) != -1; ) out.write(b, 0, n);
        } catch (IOException ended) {
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable r) {
        // Daemon threads never keep the JVM running after the caller is done.
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        t.start();
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        // answer is a Map for JSON or a String for HTML; the type chosen below follows that.
        Object answer;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            boolean post = "POST".equalsIgnoreCase(ex.getRequestMethod());
            Map<String, String> p = new LinkedHashMap<String, String>();
            // The query is parsed before the body, so on a duplicate key the form body value wins.
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if (post) parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            synchronized (this) {
                List<Map<String, String>> l = requests.get(path);
                // The request is logged before route runs, so unknown paths, bad signatures and
                // maintenance answers are recorded too.
                if (l == null) requests.put(path, l = new ArrayList<Map<String, String>>());
                l.add(p);
                answer = route(path, post, p);
            }
            if (answer == null) {
                status = 404;
                answer = fail(404, "接口不存在");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = fail(500, "服务器内部错误");
        }
        byte[] body;
        String type;
        if (answer instanceof String) {
            body = ((String) answer).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            // ascii escapes the Chinese messages, so the body is pure ASCII even though the
            // declared charset is UTF-8.
            body = ascii(gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private Object route(String path, boolean post, Map<String, String> p) {
        Account a;
        Order o;
        // Checked after logging in handle, so a maintenance page still leaves each request in
        // requests.
        if (maintenance != null) return maintenance;
        switch (path) {
            // ---- 602 SDK server ----
            case "user/createAccountByRand": {
                // Only proposes a free "yx" plus seven random digits name with a random password;
                // nothing is stored.
                String name;
                do {
                    name = "yx" + digits(7);
                } while (find(name) != null);
                return ok(strings("username", name, "password", randomPassword()));
            }
            case "ios/user/signUpByUserName": {
                String name = val(p, "user_name"), password = val(p, "password");
                if (name.isEmpty() || password.isEmpty()) return fail(1005, "用户名和密码不能为空");
                if (find(name) != null) {
                    // fail(0, …) is then given errno "2044" as a string, so this one reply carries
                    // a string errno while every other code is a number.
                    Map<String, Object> m = fail(0, "该用户名已被注册，请换一个");
                    m.put("errno", "2044");
                    return m;
                }
                // Passing true makes user_id a string in this reply only.
                return ok(userData(newAccount(name, password), true));
            }
            case "user/loginByPassword":
                // The mobile parameter goes through find, which matches a user name as well as a
                // bound mobile. Accounts with a null password cannot log in here.
                a = find(val(p, "mobile"));
                if (a == null || a.password == null || !a.password.equals(val(p, "password")))
                    return fail(1001, "账号或密码错误");
                return ok(userData(a, false));
            case "user/loginByToken":
                a = byToken.get(val(p, "login_token"));
                // The token must belong to the account whose id is sent as user_id.
                if (a == null || !String.valueOf(a.id).equals(val(p, "user_id"))) return fail(1003, "登录已失效，请重新登录");
                return ok(userData(a, false));
            case "user/signUpByMobile": {
                String mobile = val(p, "mobile");
                if (!isMobile(mobile)) return fail(1006, "手机号码格式错误");
                // The code is used up before the lookup, so a retry with the same code fails.
                if (!useCode(mobile, val(p, "code"))) return fail(1002, "验证码错误或已失效");
                a = find(mobile);
                String opt = "login";
                if (a == null) {
                    // A new account is named "sj" plus the mobile; if taken, two random digits are
                    // appended until free. It has no password, so is_set_password is 0.
                    String name = "sj" + mobile;
                    while (find(name) != null) name = "sj" + mobile + digits(2);
                    a = newAccount(name, null);
                    a.mobile = mobile;
                    opt = "reg";
                }
                Map<String, Object> d = userData(a, false);
                d.put("opt_type", opt);
                return ok(d);
            }
            case "sms/send": {
                String mobile = val(p, "mobile");
                if (!isMobile(mobile)) return fail(1006, "手机号码格式错误");
                // A new six-digit code replaces any earlier one for this mobile; it is printed to
                // stdout and readable through smsCode.
                String code = digits(6);
                smsCodes.put(mobile, code);
                System.out.println("SMS " + mobile + " " + code);
                return ok("");
            }
            case "user/getUserInfoByToken": {
                if ((a = byToken.get(val(p, "login_token"))) == null) return fail(1003, "登录已失效，请重新登录");
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                // Unlike account(), is_set_password is a number here, not a string.
                d.put("is_set_password", a.password == null ? 0 : 1);
                d.put("user_name", a.name);
                d.put("mobile", a.mobile);
                d.put("fcm", fcm(a));
                d.put("idcard", a.idcard);
                d.put("truename", a.realname);
                return ok(d);
            }
            case "user/bindIdCard": {
                if ((a = byToken.get(val(p, "login_token"))) == null) return fail(1003, "登录已失效，请重新登录");
                if (!a.idcard.isEmpty()) return fail(1010, "该账号已实名认证");
                // Upper-casing lets a lower-case final x pass idCardValid; an account can bind
                // only once.
                String name = val(p, "truename"), idcard = val(p, "idcard").toUpperCase();
                if (name.isEmpty()) return fail(1011, "请输入真实姓名");
                if (!idCardValid(idcard)) return fail(1012, "身份证号码有误");
                a.realname = name;
                a.idcard = idcard;
                return ok("");
            }
            case "user/mobileBind":
            case "user/unbindPhone": {
                a = byToken.get(val(p, "login_token"));
                if (a == null || !String.valueOf(a.id).equals(val(p, "user_id"))) return fail(1003, "登录已失效，请重新登录");
                String mobile = val(p, "mobile");
                // Both paths share the token check; bind decides which rules follow.
                boolean bind = path.equals("user/mobileBind");
                if (!isMobile(mobile)) return fail(1006, "手机号码格式错误");
                if (bind && !a.mobile.isEmpty()) return fail(1007, "该账号已绑定手机，请先解绑");
                // find also matches user names, so a mobile equal to an existing user name counts
                // as taken.
                if (bind && find(mobile) != null) return fail(1007, "该手机号已绑定其他账号");
                if (!bind && !mobile.equals(a.mobile)) return fail(1008, "手机号与账号绑定的不一致");
                // The code is checked last, so a request that fails an earlier rule does not
                // consume it.
                if (!useCode(mobile, val(p, "code"))) return fail(1002, "验证码错误或已失效");
                a.mobile = bind ? mobile : "";
                return ok("");
            }
            case "user/setPassword":
            case "user/modifyPassword": {
                if ((a = byToken.get(val(p, "login_token"))) == null) return fail(1003, "登录已失效，请重新登录");
                // new_password is preferred; password is the fallback when it is empty.
                String pw = val(p, "new_password").isEmpty() ? val(p, "password") : val(p, "new_password");
                if (pw.isEmpty()) return fail(1005, "密码不能为空");
                if (path.equals("user/setPassword") && a.password != null) return fail(1009, "已设置过密码，请使用修改密码");
                // old_password is checked only when sent, on either path; against a null password
                // it always fails.
                if (p.containsKey("old_password") && !p.get("old_password").equals(a.password)) return fail(1001, "原密码错误");
                a.password = pw;
                return ok("");
            }
            case "index/newMessage": {
                if (byToken.get(val(p, "login_token")) == null) return fail(1003, "登录已失效，请重新登录");
                List<Object> l = new ArrayList<Object>();
                l.add(obj("key", "libao", "count", libao));
                l.add(obj("key", "xiaoxi", "count", xiaoxi));
                return ok(l);
            }
            case "index/indexIconList": {
                if (byToken.get(val(p, "login_token")) == null) return fail(1003, "登录已失效，请重新登录");
                List<Object> l = new ArrayList<Object>();
                // The {login_token} and {game_id} placeholders are left in the URI as literal
                // text.
                l.add(obj("title", "公告", "icon", "", "data", obj("uri", SDK + "news/Index?{login_token}&{game_id}")));
                l.add(obj("title", "礼包", "icon", "", "data", obj("uri", SDK + "gift/index?{login_token}&{game_id}")));
                l.add(obj("title", "客服", "icon", "", "data", obj("uri", "")));
                l.add(obj("title", "账号", "icon", "", "data", obj("uri", "")));
                return ok(obj("icon_version", 1, "list", l));
            }
            case "contact/index":
                return ok(strings("tel", "400-602-6020", "qq", "800060602", "time", "每天 9:00-22:00"));
            case "activity/gamenews": {
                Map<String, Object> m = ok("");
                // msg carries the current notice instead of the usual success text.
                m.put("msg", notice);
                return m;
            }
            case "log/appStartup": {
                // Fields are concatenated in this fixed order with SIGN_KEY last; a missing field
                // adds "". md5 gives upper-case hex, so a lower-case signature never matches.
                String sign = md5(val(p, "is_first") + val(p, "uid") + val(p, "suid") + val(p, "gameid") + val(p, "gameName")
                        + val(p, "deviceId") + val(p, "version") + val(p, "package_name") + val(p, "mac") + val(p, "imei")
                        + val(p, "androidID") + SIGN_KEY);
                if (!sign.equals(val(p, "signature"))) return fail(1004, "签名错误");
                // Only reports whose signature matches are kept.
                return keep(path, p, ok(""));
            }
            case "api/log_role": {
                // Same scheme as appStartup with the role fields, compared against the sign
                // parameter.
                String sign = md5(val(p, "game_id") + val(p, "role_id") + val(p, "role_level") + val(p, "role_name")
                        + val(p, "role_time") + val(p, "server_id") + val(p, "server_name") + val(p, "user_id") + SIGN_KEY);
                if (!sign.equals(val(p, "sign"))) return fail(1004, "签名错误");
                return keep(path, p, ok(""));
            }
            case "log/appSt":
                // Kept without any signature check.
                return keep(path, p, ok(""));
            case "log/appExit": {
                Map<String, Object> m = ok("");
                m.put("msg", "确定要退出游戏吗？");
                return m;
            }
            case "order/finish":
                if (!finishOrder(val(p, "game_sn"))) return fail(1020, "订单不存在");
                return ok("");
            case "order/payCenter":
                o = orders.get(val(p, "game_sn"));
                // The page's button posts to order/finish and then calls paySuccess_V2 on
                // AndroidObject when the page exposes it.
                if (o == null || byToken.get(val(p, "login_token")) == null) return page("支付中心", "<p>订单不存在或登录已失效</p>");
                // Every request value is escaped before it goes into the HTML.
                return page("支付中心", "<p>商品：" + esc(val(p, "subject")) + "</p><p>金额：" + esc(val(p, "total_fee"))
                        + " 分</p><p>订单号：" + esc(o.orderId) + "</p><button onclick=\"pay()\">确认支付</button>"
                        + "<script>function pay(){var x=new XMLHttpRequest();x.open('POST','/order/finish');"
                        + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                        + "x.onload=function(){if(window.AndroidObject)AndroidObject.paySuccess_V2();};"
                        + "x.send('game_sn=" + esc(o.orderId) + "');}</script>");
            case "agreement":
                return page("用户协议", "<p>欢迎使用602游戏服务。注册或登录即表示您同意本协议。</p>");
            case "privacypolicy":
                return page("隐私政策", "<p>我们仅为提供游戏服务收集必要的设备与账号信息。</p>");
            case "user/resetPassword":
                return page("找回密码", "<p>请使用绑定的手机号通过验证码登录后，在账号中心修改密码。</p>");
            case "news/Index":
            case "gift/index":
                if ((a = byToken.get(val(p, "login_token"))) == null) return page("提示", "<p>登录已失效，请重新登录</p>");
                return page(path.startsWith("news") ? "公告" : "礼包", "<p>账号：" + esc(a.name) + "，游戏："
                        + esc(val(p, "game_id")) + "</p><p>" + (path.startsWith("news") ? esc(notice) : "礼包 " + libao + " 个") + "</p>");
            case "paycenter":
                o = orders.get(val(p, "orderId"));
                // A GET shows the payment page; a POST returns an aggregate envelope with a deep
                // link and does not mark the order paid.
                if (!post) {
                    if (o == null) return page("支付", "<p>订单不存在</p>");
                    return page("支付", "<p>订单号：" + esc(o.orderId) + "</p>"
                            + "<button onclick=\"pay('1002')\">微信支付</button><button onclick=\"pay('1003')\">支付宝支付</button>"
                            + "<button onclick=\"if(window.AndroidObject)AndroidObject.payFaile()\">取消</button>"
                            + "<script>function pay(c){var x=new XMLHttpRequest();x.open('POST','/order/finish');"
                            + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                            + "x.onload=function(){if(window.AndroidObject)AndroidObject.paySuccess();};"
                            + "x.send('game_sn=" + esc(o.orderId) + "');}</script>");
                }
                if (o == null) return agg(1, "订单不存在", "");
                String channel = val(p, "paymentChannelId");
                // Only channels 1002 and 1003 are accepted, and each picks its own deep-link
                // prefix.
                if (!channel.equals("1002") && !channel.equals("1003")) return agg(2, "不支持的支付方式", "");
                return agg(0, "成功", strings("orderId", o.orderId, "deepLinkUrl", (channel.equals("1002")
                        ? "weixin://wap/pay?prepayid=" : "alipays://platformapi/startapp?appId=20000067&orderId=") + o.orderId));
            // ---- aggregate server ----
            case "checkUid": {
                Object token = null;
                try {
                    // params is a JSON string; malformed JSON is ignored and ends in the login
                    // failure below.
                    Map<?, ?> params = gson.fromJson(val(p, "params"), Map.class);
                    token = params == null ? null : params.get("session_token");
                } catch (RuntimeException ignored) {
                }
                a = token == null ? null : bySession.get(token.toString());
                if (a == null) return agg(1, "登录校验失败", "");
                String channelUid = String.valueOf(a.id);
                String uid = aggregateUids.get(channelUid);
                // Assigned once per account: the first account seen gets 6000000 + 0 + 1 =
                // 6000001, the next 6000002, and repeats return the stored value.
                if (uid == null) aggregateUids.put(channelUid, uid = String.valueOf(6000000 + aggregateUids.size() + 1));
                // The returned token is fresh random hex on each call and is not stored.
                return agg(0, "成功", strings("uid", uid, "token", hex(16), "channelUid", channelUid));
            }
            case "createOrder": {
                // channelUid must first have been handed out by checkUid.
                if (!aggregateUids.containsKey(val(p, "channelUid"))) return agg(1, "用户未登录", "");
                double amount;
                try {
                    amount = Double.parseDouble(val(p, "amount"));
                } catch (NumberFormatException e) {
                    // An unparseable amount is treated as 0 and so rejected below.
                    amount = 0;
                }
                if (amount <= 0) return agg(2, "金额错误", "");
                o = new Order();
                // With nextOrder at 1 the id ends in "0001"; past 9999 the counter simply grows to
                // five digits. channelOrderId swaps the leading "S6" for "602".
                o.orderId = "S6" + System.currentTimeMillis() + String.format("%04d", nextOrder++);
                o.channelOrderId = "602" + o.orderId.substring(2);
                o.ext = "cut".equals(val(p, "extrasParams")) ? 1 : 0;
                o.params = p;
                orders.put(o.orderId, o);
                Map<String, Object> d = obj("orderId", o.orderId, "channelOrderId", o.channelOrderId, "ext", o.ext,
                        "callbackUrl", "https://api.example/callback/602", "clientParams", "");
                return agg(0, "成功", d);
            }
            case "queryOrder":
                o = orders.get(val(p, "orderId"));
                if (o == null) return agg(2, "订单不存在", "");
                // err 2 means unknown order, 1 unpaid, 0 paid with the amount sent to createOrder.
                if (!o.paid) return agg(1, "订单未支付", "");
                return agg(0, "支付成功", strings("orderId", o.orderId, "amount", val(o.params, "amount")));
            case "log":
                if (val(p, "logType").isEmpty()) return agg(1, "logType 不能为空", "");
                // The answer passed to keep is unused here; the envelope is built on the next
                // line.
                keep(path, p, null);
                return agg(0, "成功", "");
            default:
                return null;
        }
    }

    // ---- state helpers ----

    private Account newAccount(String name, String password) {
        // Registers the account by name and by its new login token; the id counter advances on
        // each call.
        Account a = new Account();
        a.id = nextUserId++;
        a.name = name;
        a.password = password;
        a.loginToken = hex(16);
        accounts.put(name, a);
        byToken.put(a.loginToken, a);
        return a;
    }

    private Account find(String nameOrMobile) {
        // Blank input matches nothing; a name match wins over a mobile match, and among mobile
        // matches the earliest account does.
        if (nameOrMobile == null || nameOrMobile.isEmpty()) return null;
        Account a = accounts.get(nameOrMobile);
        if (a != null) return a;
        for (Account b : accounts.values()) if (b.mobile.equals(nameOrMobile)) return b;
        return null;
    }

    private boolean useCode(String mobile, String code) {
        // An empty code never matches; a matching code is removed so it works once.
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) return false;
        smsCodes.remove(mobile);
        return true;
    }

    private Map<String, Object> userData(Account a, boolean idAsString) {
        // Each call mints a new session, so every login adds one entry to bySession.
        String session = hex(16);
        bySession.put(session, a);
        return obj("user_id", idAsString ? String.valueOf(a.id) : (Object) a.id, "login_token", a.loginToken,
                "user_name", a.name, "mobile", a.mobile, "session_token", session, "is_set_password", a.password == null ? 0 : 1);
    }

    private static String fcm(Account a) {
        // "1" while no ID card is bound, "0" once one is.
        return a.idcard.isEmpty() ? "1" : "0";
    }

    private Map<String, Object> keep(String path, Map<String, String> p, Map<String, Object> answer) {
        List<Map<String, String>> l = reports.get(path);
        if (l == null) reports.put(path, l = new ArrayList<Map<String, String>>());
        // The same map object is also in requests, so both lists show the same parameters.
        l.add(p);
        return answer;
    }

    // ---- answers ----

    private static Map<String, Object> ok(Object data) {
        // SDK envelope: errno 0 with the payload under data.
        return obj("errno", 0, "msg", "成功", "data", data);
    }

    private static Map<String, Object> fail(int errno, String msg) {
        return obj("errno", errno, "msg", msg, "data", "");
    }

    private static Map<String, Object> agg(int err, String msg, Object data) {
        // Aggregate envelope, keyed err rather than errno.
        return obj("err", err, "msg", msg, "data", data);
    }

    private static String page(String title, String body) {
        // title is inserted unescaped; callers pass fixed titles.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        // Arguments alternate key and value; keys must be Strings, and an odd count throws at the
        // last key.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> strings(String... kv) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** JSON with every non-ASCII character escaped, so any client charset reads it right. */
    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            if (c < 128) sb.append(c);
            else sb.append(String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    private static String esc(String s) {
        // & is replaced first so the entities added after it are not escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    // ---- small tools ----

    private static String val(Map<String, String> p, String key) {
        String v = p.get(key);
        // A missing parameter reads as "", which lets routes compare and concatenate without null
        // checks.
        return v == null ? "" : v;
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            // Empty pieces, as in "a=1&&b=2", are skipped; a piece without '=' gets the value "".
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            // URLDecoder turns + into a space; a later duplicate key overwrites an earlier one.
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) != -1; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // Upper-case hex, 32 characters for the 16-byte digest.
            for (byte x : d) sb.append(String.format("%02X", x & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isMobile(String s) {
        // Exactly eleven digits, the first of them 1.
        return s.matches("1\\d{10}");
    }

    /** 18-character resident ID with its ISO 7064 mod 11-2 check character. */
    private static boolean idCardValid(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        // Each of the first 17 digits is multiplied by its weight and sum % 11 picks the expected
        // last character. With seventeen 1s the sum is 100, 100 % 11 = 1, so the last character
        // must be '0'.
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        // Each position is 0 to 9, so leading zeros are kept.
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    private String randomPassword() {
        // 31 characters, without i, l, o, 0 and 1.
        String chars = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        // Two lower-case hex characters per byte, so hex(16) gives 32 characters.
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}
