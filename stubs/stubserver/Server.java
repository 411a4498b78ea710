// A stand-in for the app's API server: HTTP, params, cookie sessions, routing and the JSON envelope.
package stubserver;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {
    static final String COOKIE = "qdy_auth";
    static final int MAX_AGE = 30 * 24 * 3600;
    static final int PAGE = 10, ALL = 100000;

    interface Handler { Object handle(Req r) throws Exception; }

    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String val;
        Fail(String val, String str) { super(str); this.val = val; }
    }

    static class Upload { String type; byte[] data; }

    static class Req {
        final String method;
        final Map<String, String> p = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        final Map<String, Object> top = new LinkedHashMap<>();
        Store.Session session;
        Store.User me;
        String setCookie;
        String[] message;
        Map<String, Object> values;
        Req(String method) { this.method = method; }
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        boolean has(String k) { return !s(k).isEmpty(); }
        int i(String k) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return 0; } }
        long l(String k) { try { return Long.parseLong(s(k)); } catch (NumberFormatException e) { return 0; } }
        void msg(String val, String str) { message = new String[]{val, str}; }
        Store.User login() {
            if (me == null) throw new Fail("to_login", "请先登录后再操作");
            return me;
        }
    }

    public final Store store = new Store();
    private final Map<String, Handler> commands = new HashMap<>();
    private HttpServer http;

    public static void main(String[] args) throws Exception {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server stand-in on port " + s.port());
    }

    public static Server start(int port) throws IOException {
        Server s = new Server();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public Server() {
        store.loadDefault();
        new UserCommands(this);
        new YuboCommands(this);
        new TopicCommands(this);
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public void addSplashAd(String image, String url, long starttime, long endtime) {
        synchronized (store) { store.splash.add(store.ad(image, url, starttime, endtime)); }
    }

    public void addStreamAd(String image, String url) {
        synchronized (store) { store.streamadv.add(store.ad(image, url, 0, 0)); }
    }

    public void addDiscoverAd(String image, String url) {
        synchronized (store) { store.discoveradv.add(store.ad(image, url, 0, 0)); }
    }

    public void addCity(String id, String name, String py, double lng, double lat) {
        synchronized (store) { store.cities.add(new Store.City(id, name, py, lng, lat)); }
    }

    /** Stores a file (e.g. an ad picture) served at path; returns its URL. */
    public String putFile(String path, byte[] data, String type) {
        synchronized (store) { return store.putFile(path, data, type); }
    }

    void on(String key, Handler h) { commands.put(key, h); }

    static String key(Map<String, String> p) {
        String m = p.getOrDefault("module", "");
        switch (m) {
            case "followlist": return p.containsKey("view") ? "followlist/view" : "followlist/do";
            case "recommendlist": return p.containsKey("op") ? "recommendlist/op" : "recommendlist";
            case "collection": return "collection/" + p.getOrDefault("action", "") + "/" + p.getOrDefault("op", "");
            case "login": return "logout".equals(p.get("action")) ? "logout" : "login";
            case "bdpush": return "bdpush/" + p.getOrDefault("op", "");
            default: return m;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("/api/mobile/index.php".equals(path)) {
                api(ex);
            } else {
                Store.FileItem f;
                synchronized (store) { f = store.file(path, ex.getRequestURI().getRawQuery()); }
                if (f == null) send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, f.type, f.data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws Exception {
        Req r = new Req(ex.getRequestMethod());
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("multipart/")) parseMultipart(body, ct, r);
        else if (body.length > 0) parseForm(new String(body, StandardCharsets.ISO_8859_1), r.p);
        String sid = cookie(ex.getRequestHeaders().get("Cookie"));
        Object out;
        synchronized (store) {
            r.session = sid == null ? null : store.sessions.get(sid);
            r.me = r.session == null ? null : store.users.get(r.session.uid);
            Handler h = commands.get(key(r.p));
            Map<String, Object> vars;
            try {
                if (h == null) throw new Fail("undefined_action", "未知的请求");
                out = h.handle(r);
                vars = out instanceof Map ? cast(out) : null;
            } catch (Fail f) {
                r.msg(f.val, f.getMessage());
                vars = new LinkedHashMap<>();
                out = null;
            }
            if (!(out instanceof String)) out = envelope(r, vars);
        }
        if (r.setCookie != null) setCookieHeader(ex.getResponseHeaders(), r.setCookie);
        if (out instanceof String) send(ex, 200, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object o) { return (Map<String, Object>) o; }

    private Map<String, Object> envelope(Req r, Map<String, Object> vars) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (r.message == null && "POST".equals(r.method)) r.msg("unknown_error", "操作失败");
        if (r.message != null) {
            Map<String, Object> msg = m("messageval", r.message[0], "messagestr", r.message[1]);
            if (r.values != null) msg.put("values", r.values);
            out.put("Message", msg);
        }
        Store.User u = r.me;
        Map<String, Object> v = m("formhash", r.session == null ? store.guestHash : r.session.formhash,
                "member_uid", u == null ? "0" : String.valueOf(u.uid),
                "member_username", u == null ? "" : u.username,
                "member_avatar", u == null ? "" : store.avatar(u),
                "verify5", u == null ? "0" : u.verify5,
                "auth", r.session == null ? "" : r.session.auth);
        if (u != null) v.put("notice", store.notice(u));
        if (vars != null) v.putAll(vars);
        out.put("Variables", v);
        out.putAll(r.top);
        return out;
    }

    /** Starts a session for u and sets its cookie on the response. */
    void login(Req r, Store.User u) {
        if (r.session != null) store.sessions.values().remove(r.session);
        r.session = store.newSession(u.uid);
        r.me = u;
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        r.setCookie = COOKIE + "=" + r.session.sid + "; Max-Age=" + MAX_AGE
                + "; Expires=" + f.format(new Date(System.currentTimeMillis() + MAX_AGE * 1000L)) + "; Path=/";
    }

    void logout(Req r) {
        if (r.session != null) store.sessions.values().remove(r.session);
        r.session = null;
        r.me = null;
        r.setCookie = COOKIE + "=deleted; Max-Age=0; Path=/";
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /**
     * One page of a list sorted newest first: the items older than the cursor param when it is sent, else the page-th
     * slice. Lists with a cursor end a page after all items sharing its last dateline, so the next cursor skips none.
     */
    static <T> List<T> page(List<T> sorted, Req r, String cursor, ToLongFunction<T> date, int size) {
        long cur = cursor == null ? 0 : r.l(cursor);
        int from = 0;
        if (cur > 0) while (from < sorted.size() && date.applyAsLong(sorted.get(from)) >= cur) from++;
        else from = Math.min((Math.max(1, r.i("page")) - 1) * size, sorted.size());
        int end = Math.min(from + size, sorted.size());
        while (cursor != null && end > from && end < sorted.size() && date.applyAsLong(sorted.get(end)) == date.applyAsLong(sorted.get(end - 1))) end++;
        return sorted.subList(from, end);
    }

    private static String cookie(List<String> headers) {
        if (headers == null) return null;
        for (String h : headers)
            for (String c : h.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && COOKIE.equals(kv[0])) return kv[1];
            }
        return null;
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            p.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        byte[] raw = URLDecoder.decode(s, StandardCharsets.ISO_8859_1).getBytes(StandardCharsets.ISO_8859_1);
        return new String(raw, StandardCharsets.UTF_8);
    }

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");

    private static void parseMultipart(byte[] body, String contentType, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher n = NAME.matcher(head), fn = FILENAME.matcher(head), t = PART_TYPE.matcher(head);
            if (n.find()) {
                if (fn.find()) {
                    Upload u = new Upload();
                    u.type = t.find() ? t.group(1).trim() : "application/octet-stream";
                    u.data = data;
                    r.files.put(n.group(1), u);
                } else {
                    r.p.put(n.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    /**
     * Headers.add would send "Set-cookie" (the JDK server lowercases all but the first letter), while the app looks
     * the header up by the exact name "Set-Cookie"; so the entry goes into the Headers' own map as it is.
     */
    @SuppressWarnings("unchecked")
    private static void setCookieHeader(Headers h, String value) {
        try {
            Class<?> uc = Class.forName("sun.misc.Unsafe");
            Field f = uc.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object u = f.get(null);
            long off = (long) uc.getMethod("objectFieldOffset", Field.class).invoke(u, Headers.class.getDeclaredField("map"));
            ((Map<String, List<String>>) uc.getMethod("getObject", Object.class, long.class).invoke(u, h, off))
                    .put("Set-Cookie", new ArrayList<>(List.of(value)));
        } catch (ReflectiveOperationException | RuntimeException e) {
            h.add("Set-Cookie", value);
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(data); }
    }
}
