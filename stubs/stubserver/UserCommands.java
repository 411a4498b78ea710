// API server stand-in: commands about users (start-up, login, register, profile, follows, black list, search, push, cities).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.Server.Fail;
import stubserver.Server.Req;
import stubserver.Store.Link;
import stubserver.Store.User;
import stubserver.Store.Yubo;

import static stubserver.Server.m;
import static stubserver.Server.page;

class UserCommands {
    private final Server s;
    private final Store st;

    UserCommands(Server server) {
        s = server;
        st = server.store;
        s.on("first", this::first);
        s.on("login", this::login);
        s.on("logout", this::logout);
        s.on("register", this::register);
        s.on("checkusername", this::checkUsername);
        s.on("profile", this::profile);
        s.on("profilecp", this::editProfile);
        s.on("uploadavatar", this::uploadAvatar);
        s.on("followadduser", this::follow);
        s.on("followdeluser", this::unfollow);
        s.on("followlist/do", this::followList);
        s.on("friendaddblack", this::black);
        s.on("friendblacklist", this::blackList);
        s.on("miscgetatuser", this::contacts);
        s.on("specialuser", this::stars);
        s.on("bdpush/bind", this::pushBind);
        s.on("bdpush/setini", this::pushSetting);
        s.on("search", this::search);
        s.on("myfollw", this::hotWords);
        s.on("city", this::cities);
    }

    private static List<Map<String, Object>> ads(List<Store.Ad> ads) {
        return ads.stream().filter(a -> a.endtime == 0 || a.endtime >= Store.now()).map(a -> m("id", a.id, "image", a.image,
                "url", a.url, "starttime", a.starttime, "endtime", a.endtime, "dateline", a.dateline)).collect(Collectors.toList());
    }

    private Object first(Req r) {
        return m("data", m("splash", ads(st.splash), "streamadv", ads(st.streamadv)));
    }

    private Object login(Req r) {
        if (!r.has("username")) throw new Fail("login_username_empty", "请输入用户名");
        User u = st.userByName(r.s("username"));
        if (u == null) throw new Fail("login_user_not_exists", "用户不存在，请先注册");
        if (!u.password.equals(r.p.get("password"))) throw new Fail("login_password_invalid", "密码错误，请重新输入");
        s.login(r, u);
        r.msg("login_succeed", "欢迎您回来，" + u.username);
        return null;
    }

    private Object logout(Req r) {
        s.logout(r);
        r.msg("logout_succeed", "您已退出登录");
        return null;
    }

    private void checkName(String name) {
        if (name.isEmpty()) throw new Fail("profile_username_empty", "用户名不能为空");
        if (st.userByName(name) != null) throw new Fail("profile_username_duplicate", "该用户名已被注册");
    }

    private Object register(Req r) {
        String name = r.s("username");
        checkName(name);
        String pw = r.p.getOrDefault("password", "");
        if (pw.isEmpty()) throw new Fail("profile_passwd_empty", "密码不能为空");
        if (!pw.equals(r.p.get("password2"))) throw new Fail("profile_passwd_notmatch", "两次输入的密码不一致");
        User u = new User();
        u.uid = st.users.keySet().stream().max(Integer::compare).orElse(0) + 1;
        u.username = name;
        u.password = pw;
        u.email = r.s("email");
        u.mobile = r.s("mobile");
        u.regdate = Store.now();
        st.users.put(u.uid, u);
        s.login(r, u);
        r.msg("register_succeed", "感谢您注册，" + name);
        return null;
    }

    private Object checkUsername(Req r) {
        checkName(r.s("username"));
        r.msg("check_username_succeed", "该用户名可以使用");
        return null;
    }

    private Map<String, Object> lastfeed(User u) {
        Yubo y = st.yubos.values().stream().filter(x -> x.authorid == u.uid).max(Comparator.comparingInt(x -> x.tid)).orElse(null);
        return y == null ? null : m("tid", String.valueOf(y.tid), "relay", "0", "content", y.message, "subject", "",
                "dateline", y.dateline, "pics", st.pics(y));
    }

    private Object profile(Req r) {
        User u = r.has("uid") ? st.user(r.s("uid")) : r.login();
        if (u == null) throw new Fail("space_does_not_exist", "用户不存在");
        boolean self = r.me == u;
        return m("space", m("uid", String.valueOf(u.uid), "username", u.username, "avatar", st.avatar(u), "verify5", u.verify5,
                "realname", u.realname, "gender", u.gender, "mobile", self ? u.mobile : "", "email", self ? u.email : "",
                "birthyear", u.birthyear, "birthmonth", u.birthmonth, "birthday", u.birthday,
                "field1", u.field1, "field2", u.field2, "field3", u.field3, "field4", u.field4, "bio", u.bio, "sightml", u.sightml,
                "feeds", String.valueOf(st.yubos.values().stream().filter(y -> y.authorid == u.uid).count()),
                "following", String.valueOf(st.follows.stream().filter(l -> l.uid == u.uid).count()),
                "follower", String.valueOf(st.follows.stream().filter(l -> l.target == u.uid).count()),
                "followed", st.flag(st.following(r.me, u.uid)), "lastfeed", lastfeed(u)));
    }

    private Object editProfile(Req r) {
        User u = r.login();
        if (r.p.containsKey("mobile")) u.mobile = r.s("mobile");
        if (r.p.containsKey("realname")) u.realname = r.s("realname");
        if (r.p.containsKey("gender")) u.gender = r.s("gender");
        if (r.p.containsKey("birthyear")) u.birthyear = r.i("birthyear");
        if (r.p.containsKey("birthmonth")) u.birthmonth = r.i("birthmonth");
        if (r.p.containsKey("birthday")) u.birthday = r.i("birthday");
        if (r.p.containsKey("field1")) u.field1 = r.s("field1");
        if (r.p.containsKey("field2")) u.field2 = r.s("field2");
        if (r.p.containsKey("field3")) u.field3 = r.s("field3");
        if (r.p.containsKey("field4")) u.field4 = r.s("field4");
        if (r.p.containsKey("sightml")) u.sightml = r.s("sightml");
        if (r.p.containsKey("bio")) u.bio = r.s("bio");
        r.msg("update_profile_succeed", "个人资料保存成功");
        return null;
    }

    private Object uploadAvatar(Req r) {
        Server.Upload f = r.files.get("Filedata");
        if (r.me == null || f == null || Store.imageType(f.data) == null) {
            r.msg("upload_failed", r.me == null ? "请先登录后再操作" : "请上传图片");
            return m("uploadavatar", "upload_failed");
        }
        r.me.avatarPath = st.store("avatar", r.me.uid + "_" + st.next(), f);
        r.msg("upload_success", "头像上传成功");
        return m("uploadavatar", "upload_success");
    }

    private Object follow(Req r) {
        User me = r.login(), u = st.user(r.s("fuid"));
        if (u == null) throw new Fail("follow_user_not_exists", "用户不存在");
        if (u == me) throw new Fail("follow_not_follow_self", "不能关注自己");
        if (st.following(me, u.uid)) throw new Fail("follow_followed_ta", "您已经关注了TA");
        st.link(st.follows, me.uid, u.uid);
        r.msg("follow_add_succeed", "关注成功");
        return null;
    }

    private Object unfollow(Req r) {
        User me = r.login();
        Link l = Store.find(st.follows, me.uid, r.i("fuid"));
        if (l == null) throw new Fail("follow_not_followed", "您还没有关注TA");
        st.follows.remove(l);
        r.msg("follow_cancel_succeed", "取消关注成功");
        return null;
    }

    private Map<String, Object> followItem(User fan, User idol, User shown, boolean mutual) {
        return m("uid", String.valueOf(fan.uid), "username", fan.username, "followuid", String.valueOf(idol.uid),
                "fusername", idol.username, "avatar", st.avatar(shown), "verify5", shown.verify5, "gender", shown.gender,
                "sightml", shown.sightml, "bkname", "", "mutual", st.flag(mutual));
    }

    private Object followList(Req r) {
        User me = r.me;
        List<Map<String, Object>> data = new ArrayList<>();
        if (me == null) return m("data", data);
        if ("follower".equals(r.s("do"))) {
            boolean mutual = "1".equals(r.s("mutual"));
            if (!mutual && r.i("page") <= 1) {
                me.prevFans = me.readFans;
                me.readFans = st.maxId(st.follows.stream().filter(l -> l.target == me.uid).map(l -> l.id));
            }
            List<Link> fans = Store.newest(st.follows.stream().filter(l -> l.target == me.uid
                    && (!mutual || st.following(me, l.uid)) && (!"1".equals(r.s("new")) || l.id > me.prevFans)), l -> l.id);
            for (Link l : page(fans, r, null, x -> 0, Server.PAGE)) {
                User fan = st.users.get(l.uid);
                data.add(followItem(fan, me, fan, st.following(me, fan.uid)));
            }
        } else {
            List<Link> idols = Store.newest(st.follows.stream().filter(l -> l.uid == me.uid), l -> l.id);
            for (Link l : page(idols, r, null, x -> 0, Server.PAGE)) {
                User idol = st.users.get(l.target);
                data.add(followItem(me, idol, idol, st.following(idol, me.uid)));
            }
        }
        return m("data", data);
    }

    private Object black(Req r) {
        User me = r.login();
        if ("delete".equals(r.s("subop"))) {
            Link l = Store.find(st.blacks, me.uid, r.i("uid"));
            if (l == null) throw new Fail("friend_black_not_exists", "该用户不在黑名单中");
            st.blacks.remove(l);
            r.msg("do_success", "已移出黑名单");
            return null;
        }
        User u = st.userByName(r.s("username"));
        if (u == null) throw new Fail("friend_black_user_not_exists", "用户不存在");
        if (u == me) throw new Fail("friend_black_self", "不能将自己加入黑名单");
        if (Store.find(st.blacks, me.uid, u.uid) != null) throw new Fail("friend_black_exists", "该用户已在黑名单中");
        st.link(st.blacks, me.uid, u.uid);
        r.msg("do_success", "已加入黑名单");
        return null;
    }

    private Object blackList(Req r) {
        List<Map<String, Object>> data = new ArrayList<>();
        if (r.me != null)
            for (Link l : page(Store.newest(st.blacks.stream().filter(l -> l.uid == r.me.uid), l -> l.id), r, null, x -> 0, Server.PAGE))
                data.add(st.memberItem(st.users.get(l.target), l.dateline));
        return m("data", data);
    }

    private Object contacts(Req r) {
        List<Map<String, Object>> data = new ArrayList<>();
        if (r.me != null)
            for (Link l : page(Store.newest(st.follows.stream().filter(l -> l.uid == r.me.uid), l -> l.id), r, null, x -> 0, Server.ALL))
                data.add(st.memberItem(st.users.get(l.target), l.dateline));
        return m("data", data);
    }

    private Object stars(Req r) {
        Map<Integer, Long> counts = st.follows.stream().collect(Collectors.groupingBy(l -> l.target, Collectors.counting()));
        List<Map<String, Object>> data = counts.entrySet().stream()
                .sorted(Map.Entry.<Integer, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey())).limit(20)
                .map(e -> st.users.get(e.getKey()))
                .map(u -> m("uid", String.valueOf(u.uid), "username", u.username, "avatar", st.avatar(u), "verify5", u.verify5,
                        "gender", u.gender, "followed", st.flag(st.following(r.me, u.uid)))).collect(Collectors.toList());
        return m("data", data);
    }

    private Object pushBind(Req r) {
        Map<String, String> ids = Map.of("user_id", r.s("user_id"), "channel_id", r.s("channel_id"), "request_id", r.s("request_id"),
                "device_type", r.s("device_type"));
        st.pushBinds.put(r.s("user_id"), ids);
        if (r.me != null) r.me.push.putAll(ids);
        r.msg("bind_succeed", "绑定成功");
        return m("data", m("user_id", r.s("user_id"), "channel_id", r.s("channel_id"), "request_id", r.s("request_id")));
    }

    private Object pushSetting(Req r) {
        User me = r.login();
        for (String k : new String[]{"replyclose", "recommendclose", "followerclose", "nightclose"})
            if (r.p.containsKey(k)) me.push.put(k, r.s(k));
        r.msg("setting_succeed", "设置成功");
        return null;
    }

    private Object search(Req r) {
        String key = r.s("key");
        List<Map<String, Object>> threads = new ArrayList<>(), members = new ArrayList<>();
        if (!key.isEmpty()) {
            st.searches.merge(key, 1, Integer::sum);
            String k = key.toLowerCase();
            for (Yubo y : Store.newest(st.yubos.values().stream().filter(y -> y.message.toLowerCase().contains(k)), y -> y.tid))
                threads.add(st.yuboItem(y, r.me));
            for (User u : st.users.values())
                if (u.username.toLowerCase().contains(k)) members.add(st.memberItem(u, u.regdate));
        }
        return m("data", m("threads", threads, "members", members,
                "threadcount", String.valueOf(threads.size()), "membercount", String.valueOf(members.size())));
    }

    private Object hotWords(Req r) {
        r.top.put("words", st.searches.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .limit(10).map(Map.Entry::getKey).collect(Collectors.toList()));
        return null;
    }

    private Object cities(Req r) {
        List<Store.City> sorted = st.cities.stream().sorted(Comparator.comparing((Store.City c) -> c.py)).collect(Collectors.toList());
        return m("data", page(sorted, r, null, c -> 0, Server.ALL).stream()
                .map(c -> m("id", c.id, "name", c.name, "py", c.py)).collect(Collectors.toList()));
    }
}
