// API server stand-in: commands about reports ("yubo"): posting, pictures, feeds, comments, praises, favourites.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubserver.Server.Fail;
import stubserver.Server.Req;
import stubserver.Store.Attach;
import stubserver.Store.Link;
import stubserver.Store.Post;
import stubserver.Store.Topic;
import stubserver.Store.User;
import stubserver.Store.Yubo;

import static stubserver.Server.m;
import static stubserver.Server.page;

class YuboCommands {
    private static final Pattern ATTACH = Pattern.compile("attachnew\\[(\\d+)\\]");
    private static final Pattern TOPIC = Pattern.compile("#([^#\\r\\n]+)#");
    private final Store st;

    YuboCommands(Server s) {
        st = s.store;
        s.on("newthread", this::checkPost);
        s.on("forumupload", this::upload);
        s.on("follownewthread", this::post);
        s.on("viewthread", this::view);
        s.on("sendreply", this::reply);
        s.on("recommend", this::praise);
        s.on("recommendlist", this::praiseList);
        s.on("recommendlist/op", this::myPraises);
        s.on("favthread", this::fav);
        s.on("favoritedel", this::unfav);
        s.on("myfavthread", this::favList);
        s.on("followlist/view", this::feed);
        s.on("myfollow", this::userFeed);
        s.on("mythread", this::myComments);
        s.on("followdelfeed", this::delete);
        s.on("miscreport", this::report);
    }

    private Yubo yubo(Req r, String key) {
        Yubo y = st.yubos.get(r.i(key));
        if (y == null) throw new Fail("thread_nonexistence", "鱼博不存在或已被删除");
        return y;
    }

    private Object checkPost(Req r) {
        if (r.me != null && r.me.uploadhash == null) r.me.uploadhash = st.token(8);
        return m("allowperm", m("uploadhash", r.me == null ? "" : r.me.uploadhash));
    }

    private Object upload(Req r) {
        User u = st.user(r.s("uid"));
        Server.Upload f = r.files.get("Filedata");
        if (u == null || u.uploadhash == null || !u.uploadhash.equals(r.s("hash"))) return "UPLOAD|2|0|0|0";
        if (f == null || f.data.length == 0) return "UPLOAD|1|0|0|0";
        Attach a = new Attach();
        a.aid = ++st.lastAid;
        a.uid = u.uid;
        a.path = st.store("attachment/forum", String.valueOf(a.aid), f);
        a.image = Store.imageType(f.data) != null;
        st.attachments.put(a.aid, a);
        return "UPLOAD|0|" + a.aid + "|" + (a.image ? 1 : 0) + "|0";
    }

    private Object post(Req r) {
        User me = r.login();
        String message = r.p.getOrDefault("message", "");
        List<Integer> aids = new ArrayList<>();
        for (String k : r.p.keySet()) {
            Matcher mt = ATTACH.matcher(k);
            Attach a = mt.find() ? st.attachments.get(Integer.parseInt(mt.group(1))) : null;
            if (a != null && a.uid == me.uid && a.tid == 0) aids.add(a.aid);
        }
        if (message.trim().isEmpty() && aids.isEmpty()) throw new Fail("post_sm_isnull", "内容不能为空");
        Set<String> names = new LinkedHashSet<>();
        for (Matcher mt = TOPIC.matcher(message); mt.find(); ) if (!mt.group(1).trim().isEmpty()) names.add(mt.group(1).trim());
        for (String n : names) {
            Topic t = st.topic(n);
            if (t != null && t.bans.contains(me.uid)) throw new Fail("collection_ban", "您已被禁止在话题“" + n + "”中发言");
        }
        Yubo y = new Yubo();
        y.tid = ++st.lastTid;
        y.authorid = me.uid;
        y.message = message;
        y.location = r.p.get("location");
        Store.City c = st.cityAt(y.location);
        y.city = c == null ? null : c.id;
        y.dateline = Store.now();
        aids.sort(Integer::compare);
        y.aids.addAll(aids);
        for (int aid : aids) st.attachments.get(aid).tid = y.tid;
        st.yubos.put(y.tid, y);
        addPost(y, me, message, y.location, true, null);
        for (String n : names) {
            Topic t = st.topic(n);
            (t == null ? st.createTopic(me, n, "") : t).tids.add(y.tid);
        }
        r.msg("post_newthread_succeed", "发布成功");
        return null;
    }

    private Post addPost(Yubo y, User me, String message, String location, boolean first, Post replied) {
        Post p = new Post();
        p.pid = ++st.lastPid;
        p.tid = y.tid;
        p.authorid = me.uid;
        p.message = message;
        p.location = location;
        p.first = first;
        p.dateline = Store.now();
        p.position = st.posts.values().stream().filter(x -> x.tid == y.tid).mapToInt(x -> x.position).max().orElse(0) + 1;
        if (replied != null) {
            p.reppid = replied.pid;
            p.quote = st.users.get(replied.authorid).username + "：" + replied.message;
        }
        st.posts.put(p.pid, p);
        return p;
    }

    private Map<String, Object> postItem(Post p, Yubo y) {
        User a = st.users.get(p.authorid);
        Map<String, Object> att = new LinkedHashMap<>();
        List<String> imagelist = new ArrayList<>();
        if (p.first)
            for (int aid : y.aids) {
                imagelist.add(String.valueOf(aid));
                String url = Store.HOST + st.attachments.get(aid).path;
                att.put(String.valueOf(aid), m("aid", String.valueOf(aid), "pics", m("big", url, "small", url)));
            }
        return m("pid", String.valueOf(p.pid), "tid", String.valueOf(p.tid), "first", st.flag(p.first), "author", a.username,
                "authorid", String.valueOf(a.uid), "username", a.username, "avatar", st.avatar(a), "message", p.message,
                "quote", p.quote, "dbdateline", p.dateline, "dateline", st.date(p.dateline), "position", String.valueOf(p.position),
                "imagelist", imagelist, "attachments", att);
    }

    private Object view(Req r) {
        Yubo y = yubo(r, "tid");
        if (r.i("page") <= 1) y.views++;
        List<Post> list = new ArrayList<>(page(st.comments(y.tid), r, null, p -> 0, Server.PAGE));
        if (r.i("page") <= 1) list.add(0, st.firstPost(y.tid));
        Map<String, Object> item = st.yuboItem(y, r.me), members = new LinkedHashMap<>();
        List<Map<String, Object>> postlist = new ArrayList<>();
        for (Post p : list) {
            postlist.add(postItem(p, y));
            members.put(String.valueOf(p.authorid), m("verify5", st.users.get(p.authorid).verify5));
        }
        Map<String, Object> thread = m("tid", item.get("tid"), "author", item.get("author"), "authorid", item.get("authorid"),
                "avatar", item.get("avatar"), "verify5", item.get("verify5"), "subject", y.message, "dateline", y.dateline,
                "replies", item.get("replies"), "recommend_add", item.get("recommend_add"), "recommend", item.get("recommend"),
                "favorited", item.get("favorited"), "favid", item.get("favid"), "followed", item.get("followed"),
                "views", String.valueOf(y.views), "city", item.get("city"));
        return m("fid", "", "thread", thread, "postlist", postlist, "pics", new ArrayList<>(), "members", members);
    }

    private Object reply(Req r) {
        User me = r.login();
        Yubo y = yubo(r, "tid");
        String message = r.p.getOrDefault("message", "");
        if (message.trim().isEmpty()) throw new Fail("post_sm_isnull", "内容不能为空");
        Post replied = st.posts.get(r.i("reppid"));
        addPost(y, me, message, r.p.get("location"), false, replied != null && replied.tid == y.tid ? replied : null);
        r.msg("post_reply_succeed", "回复发布成功");
        return null;
    }

    private Object praise(Req r) {
        User me = r.login();
        Yubo y = yubo(r, "tid");
        if (Store.find(st.praises, me.uid, y.tid) != null) throw new Fail("recommend_duplicate", "您已经赞过该鱼博");
        st.link(st.praises, me.uid, y.tid);
        r.msg("recommend_succeed", "感谢您的赞");
        return null;
    }

    private Object praiseList(Req r) {
        Yubo y = yubo(r, "tid");
        List<Map<String, Object>> members = new ArrayList<>();
        for (Link l : page(Store.newest(st.praises.stream().filter(l -> l.target == y.tid), l -> l.id), r, null, l -> 0, Server.PAGE)) {
            User u = st.users.get(l.uid);
            members.add(m("uid", String.valueOf(u.uid), "username", u.username, "avatar", st.avatar(u), "verify5", u.verify5,
                    "dateline", l.dateline));
        }
        return m("members", members);
    }

    private Map<String, Object> yuboTid(Yubo y) {
        User a = st.users.get(y.authorid);
        List<Post> c = st.comments(y.tid);
        Post last = c.isEmpty() ? st.firstPost(y.tid) : c.get(c.size() - 1);
        long praises = st.praises.stream().filter(l -> l.target == y.tid).count();
        return m("tid", String.valueOf(y.tid), "author", a.username, "authorid", String.valueOf(a.uid), "subject", "",
                "content", y.message, "dateline", String.valueOf(y.dateline), "lastpost", String.valueOf(last.dateline),
                "lastposter", st.users.get(last.authorid).username, "views", String.valueOf(y.views),
                "replies", String.valueOf(c.size()), "comments", String.valueOf(c.size()), "recommend_add", String.valueOf(praises),
                "recommends", String.valueOf(praises), "favtimes", String.valueOf(st.favs.stream().filter(l -> l.target == y.tid).count()),
                "attachment", y.aids.isEmpty() ? "0" : "2", "displayorder", "0", "closed", "0", "status", "0");
    }

    private Object myPraises(Req r) {
        User me = r.me;
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> threads = new LinkedHashMap<>(), members = new LinkedHashMap<>();
        if (me != null) {
            boolean toMe = "praisedme".equals(r.s("op"));
            if (toMe && r.i("page") <= 1 && !r.has("timeline"))
                me.readPraise = st.maxId(st.praisesOfMine(me).map(l -> l.id));
            Stream<Link> all = toMe ? st.praisesOfMine(me) : st.praises.stream().filter(l -> l.uid == me.uid);
            for (Link l : page(Store.newest(all, l -> l.id), r, "timeline", l -> l.dateline, Server.PAGE)) {
                User u = st.users.get(l.uid);
                list.add(m("tid", String.valueOf(l.target), "uid", String.valueOf(u.uid), "dateline", String.valueOf(l.dateline)));
                threads.put(String.valueOf(l.target), yuboTid(st.yubos.get(l.target)));
                members.put(String.valueOf(u.uid), m("uid", String.valueOf(u.uid), "username", u.username, "avatar", st.avatar(u),
                        "verify5", u.verify5));
            }
        }
        return m("data", m("list", list, "threads", threads, "members", members));
    }

    private Object fav(Req r) {
        User me = r.login();
        Yubo y = yubo(r, "id");
        if (Store.find(st.favs, me.uid, y.tid) != null) throw new Fail("favorite_repeat", "您已收藏过该鱼博，请勿重复收藏");
        Link l = st.link(st.favs, me.uid, y.tid);
        r.values = m("favid", String.valueOf(l.id));
        r.msg("favorite_do_success", "收藏成功");
        return null;
    }

    private Object unfav(Req r) {
        User me = r.login();
        Link l = st.favs.stream().filter(x -> x.id == r.i("favid") && x.uid == me.uid).findFirst().orElse(null);
        if (l == null) throw new Fail("favorite_does_not_exist", "该收藏不存在");
        st.favs.remove(l);
        r.msg("do_success", "已取消收藏");
        return null;
    }

    private List<Map<String, Object>> items(Stream<Yubo> yubos, Req r) {
        List<Yubo> sorted = Store.newest(yubos, y -> y.tid);
        int cursor = r.i("dbtid");
        List<Yubo> pg = cursor > 0 ? sorted.stream().filter(y -> y.tid < cursor).limit(Server.PAGE).collect(Collectors.toList())
                : page(sorted, r, r.has("dateline") ? "dateline" : null, y -> y.dateline, Server.PAGE);
        return pg.stream().map(y -> st.yuboItem(y, r.me)).collect(Collectors.toList());
    }

    private Object favList(Req r) {
        User me = r.me;
        Set<Integer> tids = me == null ? Set.of() : st.favs.stream().filter(l -> l.uid == me.uid).map(l -> l.target).collect(Collectors.toSet());
        List<Yubo> sorted = Store.newest(st.yubos.values().stream().filter(y -> tids.contains(y.tid)), y -> y.tid);
        return m("data", page(sorted, r, "dateline", y -> y.dateline, Server.PAGE).stream().map(y -> st.yuboItem(y, me)).collect(Collectors.toList()));
    }

    private Object feed(Req r) {
        User me = r.me;
        Stream<Yubo> s = st.yubos.values().stream().filter(y -> me == null || Store.find(st.blacks, me.uid, y.authorid) == null);
        if ("follow".equals(r.s("view"))) s = s.filter(y -> st.following(me, y.authorid));
        else if (r.has("city")) s = s.filter(y -> r.s("city").equals(y.city));
        return m("data", items(s, r));
    }

    private Object userFeed(Req r) {
        User u = r.has("uid") ? st.user(r.s("uid")) : r.me;
        int uid = u == null ? -1 : u.uid;
        return m("data", items(st.yubos.values().stream().filter(y -> y.authorid == uid), r));
    }

    private Object myComments(Req r) {
        User me = r.me;
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> members = new LinkedHashMap<>();
        if (me != null) {
            boolean toMe = "quote".equals(r.s("type"));
            if (toMe && r.i("page") <= 1 && !r.has("timeline")) me.readQuote = st.maxId(st.toMe(me).map(p -> p.pid));
            Stream<Post> all = toMe ? st.toMe(me) : st.posts.values().stream().filter(p -> !p.first && p.authorid == me.uid);
            for (Post p : page(Store.newest(all, p -> p.pid), r, "timeline", p -> p.dateline, Server.PAGE)) {
                Yubo y = st.yubos.get(p.tid);
                User ya = st.users.get(y.authorid), pa = st.users.get(p.authorid);
                data.add(m("thread", m("tid", String.valueOf(y.tid), "author", ya.username, "authorid", String.valueOf(ya.uid),
                                "avatar", st.avatar(ya), "subject", "", "content", y.message, "dbdateline", String.valueOf(y.dateline),
                                "pics", st.pics(y)),
                        "post", m("pid", String.valueOf(p.pid), "tid", String.valueOf(p.tid), "author", pa.username,
                                "authorid", String.valueOf(pa.uid), "avatar", st.avatar(pa), "message", p.message,
                                "dateline", String.valueOf(p.dateline), "first", "0", "position", String.valueOf(p.position))));
                members.put(String.valueOf(pa.uid), m("verify5", pa.verify5));
            }
        }
        return m("data", data, "members", members);
    }

    private Object delete(Req r) {
        User me = r.login();
        Yubo y = yubo(r, r.has("tid") ? "tid" : "id");
        if (y.authorid != me.uid) throw new Fail("no_privilege", "只能删除自己的鱼博");
        st.deleteYubo(y);
        r.msg("delete_succeed", "删除成功");
        return null;
    }

    private Object report(Req r) {
        User me = r.login();
        Store.Report rep = new Store.Report();
        rep.id = st.next();
        rep.uid = me.uid;
        rep.rid = r.i("rid");
        rep.rtype = r.s("rtype");
        rep.message = r.s("message");
        rep.dateline = Store.now();
        st.reports.add(rep);
        r.msg("report_succeed", "举报成功，感谢您的反馈");
        return null;
    }
}
