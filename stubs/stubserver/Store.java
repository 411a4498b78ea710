// Data of the API server stand-in: users, sessions, reports, comments, topics and operator data, kept in memory.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static stubserver.Server.m;

public class Store {
    public static final String HOST = "http://api.angling.example";

    public static class User {
        public int uid;
        public String username, password, email = "", mobile = "", realname = "", gender = "0", verify5 = "0";
        public String field1 = "", field2 = "", field3 = "", field4 = "", bio = "", sightml = "";
        public int birthyear, birthmonth, birthday;
        public String avatarPath, uploadhash;
        public long regdate;
        public int readQuote, readPraise, readFans, prevFans;
        public final Map<String, String> push = new LinkedHashMap<>();
    }

    public static class Session { public String sid, formhash, auth; public int uid; }

    public static class Yubo {
        public int tid, authorid, views;
        public String message, location, city;
        public long dateline;
        public final List<Integer> aids = new ArrayList<>();
    }

    public static class Post {
        public int pid, tid, authorid, reppid, position;
        public boolean first;
        public String message, quote = "", location;
        public long dateline;
    }

    public static class Attach { public int aid, uid, tid; public String path; public boolean image; }

    /** A praise, favourite, follow or black-list entry: uid did it to target (tid or uid); id orders them. */
    public static class Link { public int id, uid, target; public long dateline; }

    public static class Topic {
        public int ctid, uid, views;
        public String name, desc = "", logo = "", bannerPath;
        public long dateline;
        public final Map<Integer, Long> followers = new LinkedHashMap<>();
        public final Set<Integer> bans = new LinkedHashSet<>();
        public final List<Integer> tids = new ArrayList<>();
    }

    public static class Report { public int id, uid, rid; public String rtype, message; public long dateline; }

    public static class Ad { public String id, image, url; public long starttime, endtime, dateline; }

    public static class City {
        public String id, name, py;
        public double lng, lat;
        public City(String id, String name, String py, double lng, double lat) {
            this.id = id; this.name = name; this.py = py; this.lng = lng; this.lat = lat;
        }
    }

    public static class FileItem { public byte[] data; public String type; }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<Integer, Yubo> yubos = new LinkedHashMap<>();
    public final Map<Integer, Post> posts = new LinkedHashMap<>();
    public final Map<Integer, Attach> attachments = new LinkedHashMap<>();
    public final List<Link> praises = new ArrayList<>(), favs = new ArrayList<>(), follows = new ArrayList<>(), blacks = new ArrayList<>();
    public final Map<Integer, Topic> topics = new LinkedHashMap<>();
    public final List<Report> reports = new ArrayList<>();
    public final Map<String, Integer> searches = new LinkedHashMap<>();
    public final Map<String, Map<String, String>> pushBinds = new LinkedHashMap<>();
    public final List<City> cities = new ArrayList<>();
    public final List<Ad> splash = new ArrayList<>(), streamadv = new ArrayList<>(), discoveradv = new ArrayList<>();
    public final Map<String, FileItem> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    final String guestHash = token(4);
    private int seq;
    int lastTid, lastPid, lastAid;

    int next() { return ++seq; }

    static long now() { return System.currentTimeMillis() / 1000; }

    String token(int bytes) {
        StringBuilder sb = new StringBuilder();
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    Session newSession(int uid) {
        Session s = new Session();
        s.sid = token(16);
        s.formhash = token(4);
        s.auth = token(12);
        s.uid = uid;
        sessions.put(s.sid, s);
        return s;
    }

    // ---- operator data ----

    void loadDefault() {
        try (InputStream in = Store.class.getResourceAsStream("data.json")) {
            if (in != null) { load(new InputStreamReader(in, StandardCharsets.UTF_8)); return; }
        } catch (IOException ignored) { }
        File f = new File("stubs/stubserver/data.json");
        try {
            if (!f.isFile()) f = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI().resolve("../../" + f));
        } catch (Exception ignored) { }
        if (f.isFile()) load(f);
    }

    void load(File f) {
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) { load(r); }
        catch (IOException e) { throw new RuntimeException(e); }
    }

    private void load(Reader reader) {
        JsonObject o = JsonParser.parseReader(reader).getAsJsonObject();
        for (JsonElement e : arr(o, "cities")) {
            JsonObject c = e.getAsJsonObject();
            cities.add(new City(str(c, "id"), str(c, "name"), str(c, "py"), num(c, "lng"), num(c, "lat")));
        }
        for (JsonElement e : arr(o, "splash")) { JsonObject a = e.getAsJsonObject(); splash.add(ad(str(a, "image"), str(a, "url"), (long) num(a, "starttime"), (long) num(a, "endtime"))); }
        for (JsonElement e : arr(o, "streamadv")) { JsonObject a = e.getAsJsonObject(); streamadv.add(ad(str(a, "image"), str(a, "url"), 0, 0)); }
        for (JsonElement e : arr(o, "discoveradv")) { JsonObject a = e.getAsJsonObject(); discoveradv.add(ad(str(a, "image"), str(a, "url"), 0, 0)); }
    }

    private static Iterable<JsonElement> arr(JsonObject o, String k) { return o.has(k) ? o.getAsJsonArray(k) : new ArrayList<>(); }
    private static String str(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsString() : ""; }
    private static double num(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsDouble() : 0; }

    Ad ad(String image, String url, long start, long end) {
        Ad a = new Ad();
        a.id = String.valueOf(next());
        a.image = image;
        a.url = url;
        a.starttime = start;
        a.endtime = end;
        a.dateline = now();
        return a;
    }

    String putFile(String path, byte[] data, String type) {
        FileItem f = new FileItem();
        f.data = data;
        f.type = type;
        files.put(path, f);
        return HOST + path;
    }

    FileItem file(String path, String query) {
        if ("/uc_server/avatar.php".equals(path) && query != null) {
            for (String kv : query.split("&"))
                if (kv.startsWith("uid=")) {
                    User u = user(kv.substring(4));
                    return u == null || u.avatarPath == null ? null : files.get(u.avatarPath);
                }
        }
        return files.get(path);
    }

    static String imageType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8) return "image/jpeg";
        if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        if (d.length > 12 && d[0] == 'R' && d[1] == 'I' && d[2] == 'F' && d[3] == 'F' && d[8] == 'W' && d[9] == 'E') return "image/webp";
        return null;
    }

    /** Stores an uploaded file under dir and returns its path. */
    String store(String dir, String name, Server.Upload u) {
        String type = imageType(u.data);
        String ext = type == null ? "bin" : type.equals("image/jpeg") ? "jpg" : type.substring(6);
        String path = "/data/" + dir + "/" + name + "." + ext;
        putFile(path, u.data, type == null ? u.type : type);
        return path;
    }

    City cityAt(String location) {
        if (location == null) return null;
        String[] p = location.split("\\|");
        double lng, lat;
        try { lng = Double.parseDouble(p[0]); lat = Double.parseDouble(p[1]); } catch (RuntimeException e) { return null; }
        return cities.stream().filter(c -> c.lng != 0 || c.lat != 0)
                .min(Comparator.comparingDouble(c -> Math.pow(c.lng - lng, 2) + Math.pow(c.lat - lat, 2))).orElse(null);
    }

    City city(String id) { return cities.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null); }

    // ---- lookups ----

    User user(String uid) {
        try { return users.get(Integer.parseInt(uid.trim())); } catch (RuntimeException e) { return null; }
    }

    public User userByName(String name) {
        return users.values().stream().filter(u -> u.username.equals(name)).findFirst().orElse(null);
    }

    String avatar(User u) {
        return u.avatarPath != null ? HOST + u.avatarPath : HOST + "/uc_server/avatar.php?uid=" + u.uid + "&size=small";
    }

    public static Link find(List<Link> list, int uid, int target) {
        return list.stream().filter(l -> l.uid == uid && l.target == target).findFirst().orElse(null);
    }

    Link link(List<Link> list, int uid, int target) {
        Link l = new Link();
        l.id = next();
        l.uid = uid;
        l.target = target;
        l.dateline = now();
        list.add(l);
        return l;
    }

    boolean following(User me, int uid) { return me != null && find(follows, me.uid, uid) != null; }

    /** Newest first. */
    static <T> List<T> newest(Stream<T> s, java.util.function.ToIntFunction<T> id) {
        return s.sorted(Comparator.comparingInt(id).reversed()).collect(Collectors.toList());
    }

    List<Post> comments(int tid) {
        return posts.values().stream().filter(p -> p.tid == tid && !p.first).collect(Collectors.toList());
    }

    Post firstPost(int tid) { return posts.values().stream().filter(p -> p.tid == tid && p.first).findFirst().orElse(null); }

    Stream<Post> toMe(User u) {
        return posts.values().stream().filter(p -> !p.first && p.authorid != u.uid && (yubos.get(p.tid).authorid == u.uid
                || p.reppid > 0 && posts.containsKey(p.reppid) && posts.get(p.reppid).authorid == u.uid));
    }

    Stream<Link> praisesOfMine(User u) {
        return praises.stream().filter(l -> l.uid != u.uid && yubos.get(l.target).authorid == u.uid);
    }

    int maxId(Stream<Integer> ids) { return ids.max(Integer::compare).orElse(0); }

    Map<String, Object> notice(User u) {
        int quote = (int) toMe(u).filter(p -> p.pid > u.readQuote).count();
        int rec = (int) praisesOfMine(u).filter(l -> l.id > u.readPraise).count();
        int fans = (int) follows.stream().filter(l -> l.target == u.uid && l.id > u.readFans).count();
        return m("prompt", quote + rec + fans, "quote", quote, "recommend", rec, "follower", fans);
    }

    Topic topic(String name) { return topics.values().stream().filter(t -> t.name.equals(name)).findFirst().orElse(null); }

    Topic createTopic(User u, String name, String desc) {
        Topic t = new Topic();
        t.ctid = topics.size() + 1;
        t.uid = u.uid;
        t.name = name;
        t.desc = desc;
        t.dateline = now();
        topics.put(t.ctid, t);
        return t;
    }

    void deleteYubo(Yubo y) {
        yubos.remove(y.tid);
        posts.values().removeIf(p -> p.tid == y.tid);
        praises.removeIf(l -> l.target == y.tid);
        favs.removeIf(l -> l.target == y.tid);
        for (Topic t : topics.values()) t.tids.remove((Integer) y.tid);
    }

    // ---- JSON items ----

    List<Map<String, Object>> pics(Yubo y) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int aid : y.aids) {
            Attach a = attachments.get(aid);
            if (a != null) list.add(m("big", HOST + a.path, "small", HOST + a.path));
        }
        return list;
    }

    Map<String, Object> city(Yubo y) {
        City c = y.city == null ? null : city(y.city);
        return c == null ? null : m("id", c.id, "name", c.name);
    }

    String flag(boolean b) { return b ? "1" : "0"; }

    Map<String, Object> yuboItem(Yubo y, User me) {
        User a = users.get(y.authorid);
        Link fav = me == null ? null : find(favs, me.uid, y.tid);
        return m("tid", String.valueOf(y.tid), "uid", String.valueOf(a.uid), "username", a.username,
                "author", a.username, "authorid", String.valueOf(a.uid), "avatar", avatar(a), "verify5", a.verify5,
                "content", y.message, "dateline", y.dateline, "replies", comments(y.tid).size(),
                "recommend_add", praises.stream().filter(l -> l.target == y.tid).count(),
                "recommend", flag(me != null && find(praises, me.uid, y.tid) != null),
                "favorited", flag(fav != null), "favid", fav == null ? "" : String.valueOf(fav.id),
                "followed", flag(following(me, a.uid)), "sticky", "0", "pics", pics(y), "city", city(y));
    }

    Map<String, Object> memberItem(User u, long dateline) {
        return m("uid", String.valueOf(u.uid), "username", u.username, "avatar", avatar(u), "dateline", dateline,
                "verify5", u.verify5, "sightml", u.sightml, "gender", u.gender);
    }

    String date(long secs) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(secs * 1000)); }

    Map<String, Object> topicItem(Topic t, User me) {
        User o = users.get(t.uid);
        Yubo last = t.tids.isEmpty() ? null : yubos.get(t.tids.get(t.tids.size() - 1));
        String shortdesc = t.desc.length() > 40 ? t.desc.substring(0, 40) : t.desc;
        return m("ctid", String.valueOf(t.ctid), "uid", String.valueOf(t.uid), "username", o.username, "name", t.name,
                "dateline", String.valueOf(t.dateline), "follownum", String.valueOf(t.followers.size()),
                "threadnum", String.valueOf(t.tids.size()),
                "commentnum", String.valueOf(t.tids.stream().mapToInt(tid -> comments(tid).size()).sum()),
                "desc", t.desc, "shortdesc", shortdesc, "logo", t.logo, "banner", t.bannerPath == null ? "" : HOST + t.bannerPath,
                "views", String.valueOf(t.views), "keyword", t.name, "arraykeyword", List.of(t.name), "urlkeyword", List.of(),
                "lastpost", last == null ? "" : String.valueOf(last.tid),
                "lastsubject", last == null ? "" : last.message,
                "lastposttime", last == null ? "" : String.valueOf(last.dateline),
                "lastposter", last == null ? "" : users.get(last.authorid).username,
                "lastupdate", String.valueOf(last == null ? t.dateline : last.dateline),
                "followstatus", flag(me != null && t.followers.containsKey(me.uid)));
    }

    Map<String, Object> topicFollower(Topic t, int uid) {
        User u = users.get(uid);
        return m("uid", String.valueOf(uid), "username", u.username, "avatar", avatar(u), "verify5", u.verify5,
                "ctid", String.valueOf(t.ctid), "dateline", String.valueOf(t.followers.get(uid)), "lastvisit", String.valueOf(t.followers.get(uid)));
    }
}
