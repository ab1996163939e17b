// In-memory stand-in of the app's backend (for tests and the start command): server, router, envelope, session check.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import static stub.backend.Json.*;

/**
 * Serves every route on 127.0.0.1:port whatever the Host header names, so all the app's hosts reach it.
 * Each domain registers its routes in its own class (see {@link #routes}).
 */
public final class BackendStandIn {
    public interface Handler { Object handle(Req r) throws Exception; }

    /** A business error: HTTP 200 with code "500" and the reason in msg/message. */
    public static class Fail extends RuntimeException { Fail(String m) { super(m); } }

    /** A non-envelope answer (image, file). */
    public static class Raw {
        final byte[] bytes; final String type;
        public Raw(byte[] bytes, String type) { this.bytes = bytes; this.type = type; }
    }

    private static final class Route {
        final String method; final String[] parts; final boolean open; final Handler h;
        Route(String method, String pattern, boolean open, Handler h) {
            this.method = method; this.parts = pattern.substring(1).split("/"); this.open = open; this.h = h;
        }
    }

    private static final List<Route> ROUTES = new ArrayList<>();
    private static HttpServer server;

    static {
        routes();
    }

    private static void routes() {
        AuthRoutes.register();
        CommonRoutes.register();
        FileRoutes.register();
        CatalogueRoutes.register();
        MineRoutes.register();
        MedicalRoutes.register();
        NoticeRoutes.register();
        UserRoutes.register();
        TransportRoutes.register();
        HandleRoutes.register();
        StockRoutes.register();
        TicketRoutes.register();
        ReportRoutes.register();
    }

    /** A route that needs a logged-in session. */
    public static void on(String method, String pattern, Handler h) { ROUTES.add(new Route(method, pattern, false, h)); }

    /** A route open to anonymous callers. */
    public static void open(String method, String pattern, Handler h) { ROUTES.add(new Route(method, pattern, true, h)); }

    public static Fail fail(String msg) { return new Fail(msg); }

    /** One page of stored rows as the app reads it: pageNum (or page) counts from 1. */
    public static JsonObject page(Req r, List<JsonObject> all) {
        int size = Math.max(1, r.i("pageSize", 15)), num = Math.max(1, r.i("pageNum", r.i("page", 1)));
        List<JsonObject> rows = all.subList(Math.min(all.size(), (num - 1) * size), Math.min(all.size(), num * size));
        return o("rows", rows, "size", rows.size(), "totalRecords", all.size(), "pageNum", num, "pageSize", size);
    }

    /** A list filter on a row's text field: a blank filter passes every row, else the field must contain it. */
    public static boolean has(JsonObject x, String k, String part) {
        return part == null || part.isEmpty() || (s(x, k) != null && s(x, k).contains(part));
    }

    /** A list filter on a value: a blank filter passes every value, else the value must equal it. */
    public static boolean eq(String v, String filter) {
        return filter == null || filter.isEmpty() || filter.equals(v);
    }

    /** Starts the server with freshly seeded data; when it already runs, only the data is seeded again. */
    public static synchronized void start(int port) throws Exception {
        synchronized (Store.class) { Store.reset(); }
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendStandIn::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; }));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** The last SMS code sent to this phone (any sendType), or null. */
    public static String lastSmsCode(String phone) {
        synchronized (Store.class) { String[] c = Store.sms.get(phone); return c == null ? null : c[0]; }
    }

    /** The text of the last captcha image served. */
    public static String lastCaptcha() { return Store.lastCaptcha; }

    /** Sets the version record that the update check returns (updateType HINT_ONCE, HINT_OPEN or e.g. FORCE). */
    public static void setAppVersion(int intVersion, String updateType, String content) {
        synchronized (Store.class) {
            Store.appVersion.addProperty("intVersion", intVersion);
            Store.appVersion.add("updateType", nv(updateType, updateType));
            Store.appVersion.addProperty("content", content);
        }
    }

    /** One request: query, form and path values in one map, the JSON body, uploaded parts, the caller. */
    public static final class Req {
        public final HttpExchange ex;
        public final Map<String, String> p = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        public JsonElement body;
        public String token, msg = "操作成功";
        public JsonObject user;

        Req(HttpExchange ex) { this.ex = ex; }

        public String p(String k) { return p.get(k); }

        public int i(String k, int def) {
            try { return Integer.parseInt(p.get(k).trim()); } catch (Exception e) { return def; }
        }

        public JsonObject json() { return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(); }

        public JsonObject company() { return user == null ? null : Store.companies.get(s(user, "companyId")); }

        public String header(String k) { return ex.getRequestHeaders().getFirst(k); }

        /** Tokens the caller names: x-auth-token, then the SESSION pair of the cookie header. */
        List<String> tokens() {
            List<String> l = new ArrayList<>();
            String cookie = header("cookie");
            if (cookie != null) for (String c : cookie.split(";")) if (c.trim().startsWith("SESSION=")) l.add(c.trim().substring(8));
            if (header("x-auth-token") != null) l.add(header("x-auth-token"));
            return l;
        }

        public void setCookie(String t) { ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + t + "; Path=/; HttpOnly"); }
    }

    private static void serve(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            String path = ex.getRequestURI().getPath();
            Route route = null;
            for (Route rt : ROUTES) if (rt.method.equals(ex.getRequestMethod()) && match(rt.parts, path, r.p)) { route = rt; break; }
            if (route == null) { send(ex, 404, envelope("404", "接口不存在", null)); return; }
            read(ex, r);
            Object out;
            synchronized (Store.class) {
                for (String t : r.tokens()) {
                    String uid = Store.sessions.get(t);
                    if (uid != null && Store.users.containsKey(uid)) { r.token = t; r.user = Store.users.get(uid); break; }
                }
                if (!route.open && r.user == null) { send(ex, 401, envelope("401", "登录已过期", null)); return; }
                try {
                    Object data = route.h.handle(r);
                    out = data instanceof Raw ? data : envelope("200", r.msg, el(data));
                } catch (Fail f) {
                    out = envelope("500", f.getMessage(), null);
                }
            }
            if (out instanceof Raw) {
                ex.getResponseHeaders().set("Content-Type", ((Raw) out).type);
                send(ex, 200, ((Raw) out).bytes);
            } else send(ex, 200, out);
        } catch (Throwable e) {
            e.printStackTrace();
            try { send(ex, 500, envelope("500", String.valueOf(e), null)); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    private static boolean match(String[] parts, String path, Map<String, String> vars) {
        String[] seg = path.substring(1).split("/", -1);
        if (parts[parts.length - 1].equals("**") ? seg.length < parts.length : seg.length != parts.length) return false;
        Map<String, String> v = new HashMap<>();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("**")) break;
            if (parts[i].startsWith("{")) v.put(parts[i].substring(1, parts[i].length() - 1), seg[i]);
            else if (!parts[i].equals(seg[i])) return false;
        }
        vars.putAll(v);
        return true;
    }

    private static JsonObject envelope(String code, String msg, JsonElement data) {
        JsonObject o = o("code", code, "success", "200".equals(code), "msg", msg, "message", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static void read(HttpExchange ex, Req r) throws Exception {
        query(ex.getRequestURI().getRawQuery(), r.p);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        byte[] b = bo.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (b.length == 0) return;
        if (type != null && type.startsWith("multipart/")) multipart(b, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        else if (type != null && type.startsWith("application/x-www-form-urlencoded")) query(new String(b, StandardCharsets.UTF_8), r.p);
        else r.body = new JsonParser().parse(new String(b, StandardCharsets.UTF_8));
    }

    private static void query(String q, Map<String, String> p) throws Exception {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] b, String boundary, Req r) {
        String all = new String(b, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name == null) continue;
            if (file != null) { r.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1)); r.fileNames.put(name, file); }
            else r.p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        return i < 0 ? null : head.substring(i + key.length() + 3, head.indexOf('"', i + key.length() + 3));
    }

    private static void send(HttpExchange ex, int status, Object body) throws Exception {
        byte[] b;
        if (body instanceof byte[]) b = (byte[]) body;
        else {
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            b = GSON.toJson((JsonElement) body).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }
}
