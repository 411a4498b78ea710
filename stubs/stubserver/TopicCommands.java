// API server stand-in: commands about topics ("collection"): lists, topic page, members, follow, edit, bans, discover.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.Server.Fail;
import stubserver.Server.Req;
import stubserver.Store.Topic;
import stubserver.Store.User;
import stubserver.Store.Yubo;

import static stubserver.Server.m;
import static stubserver.Server.page;

class TopicCommands {
    private final Store st;

    TopicCommands(Server s) {
        st = s.store;
        s.on("collection//", r -> list(r, hot(), null));
        s.on("collection//my", r -> list(r, Store.newest(st.topics.values().stream().filter(t -> t.uid == who(r)), t -> t.ctid), "dateline"));
        s.on("collection//myfollow", r -> list(r, Store.newest(st.topics.values().stream().filter(t -> t.followers.containsKey(who(r))), t -> t.ctid), "dateline"));
        s.on("collection//discover", this::discover);
        s.on("collection/view/", this::view);
        s.on("collection/view/followers", this::followers);
        s.on("collection/follow/follow", this::follow);
        s.on("collection/follow/unfo", this::unfollow);
        s.on("collection/edit/add", this::create);
        s.on("collection/edit/edit", this::edit);
        s.on("collection/edit/editdesc", this::edit);
        s.on("collection/edit/updatebanner", this::banner);
        s.on("memberban", this::ban);
    }

    private int who(Req r) { return r.has("uid") && st.user(r.s("uid")) != null ? r.i("uid") : r.me == null ? -1 : r.me.uid; }

    private List<Topic> hot() {
        return st.topics.values().stream().sorted(Comparator.comparingInt((Topic t) -> t.followers.size() + t.tids.size()).reversed()
                .thenComparing(Comparator.comparingInt((Topic t) -> t.ctid).reversed())).collect(Collectors.toList());
    }

    private Topic topic(Req r) {
        Topic t = st.topics.get(r.i("ctid"));
        if (t == null) throw new Fail("collection_nonexistence", "话题不存在");
        return t;
    }

    private Topic own(Req r) {
        User me = r.login();
        Topic t = topic(r);
        if (t.uid != me.uid) throw new Fail("collection_permission_deny", "只有话题创建者可以进行此操作");
        return t;
    }

    private Map<String, Object> permission(Req r, Topic t) {
        return m("addcollection", st.flag(r.me != null), "banmember", st.flag(r.me != null && t != null && t.uid == r.me.uid));
    }

    private Object list(Req r, List<Topic> topics, String cursor) {
        return m("permission", permission(r, null), "data", page(topics, r, cursor, t -> t.dateline, Server.PAGE).stream().map(t -> st.topicItem(t, r.me)).collect(Collectors.toList()));
    }

    private Object discover(Req r) {
        return m("data", m("topic", page(hot(), r, null, t -> 0, Server.PAGE).stream().map(t -> st.topicItem(t, r.me)).collect(Collectors.toList()),
                "adv", st.discoveradv.stream().map(a -> m("id", a.id, "image", a.image, "url", a.url)).collect(Collectors.toList())));
    }

    private List<Map<String, Object>> followerItems(Topic t, List<Integer> uids) {
        return uids.stream().map(uid -> st.topicFollower(t, uid)).collect(Collectors.toList());
    }

    private List<Integer> followersNewest(Topic t) {
        List<Integer> uids = new ArrayList<>(t.followers.keySet());
        java.util.Collections.reverse(uids);
        return uids;
    }

    private Object view(Req r) {
        Topic t = topic(r);
        if (!r.has("dateline")) t.views++;
        List<Yubo> yubos = Store.newest(t.tids.stream().map(st.yubos::get), y -> y.tid);
        return m("permission", permission(r, t), "data", m("topic", st.topicItem(t, r.me),
                "threadlist", page(yubos, r, "dateline", y -> y.dateline, Server.PAGE).stream().map(y -> st.yuboItem(y, r.me)).collect(Collectors.toList()),
                "followers", followerItems(t, followersNewest(t))));
    }

    private Object followers(Req r) {
        Topic t = topic(r);
        return m("permission", permission(r, t), "data", m("topic", st.topicItem(t, r.me),
                "followers", followerItems(t, page(followersNewest(t), r, null, t.followers::get, Server.PAGE))));
    }

    private Object follow(Req r) {
        User me = r.login();
        Topic t = topic(r);
        if (t.bans.contains(me.uid)) throw new Fail("collection_ban", "您已被禁止关注该话题");
        if (t.followers.containsKey(me.uid)) throw new Fail("collection_followed", "您已经关注了该话题");
        t.followers.put(me.uid, Store.now());
        r.msg("collection_follow_succeed", "关注成功");
        return null;
    }

    private Object unfollow(Req r) {
        User me = r.login();
        Topic t = topic(r);
        if (t.followers.remove(me.uid) == null) throw new Fail("collection_not_followed", "您还没有关注该话题");
        r.msg("collection_unfollow_succeed", "取消关注成功");
        return null;
    }

    private String name(Req r) {
        String name = r.s("name").replace("#", "").trim();
        if (name.isEmpty()) throw new Fail("collection_name_empty", "话题名称不能为空");
        if (st.topic(name) != null) throw new Fail("collection_name_exists", "该话题已存在");
        return name;
    }

    private Object create(Req r) {
        User me = r.login();
        Topic t = st.createTopic(me, name(r), r.s("desc"));
        r.msg("collection_create_succeed", "话题创建成功");
        return m("ctid", String.valueOf(t.ctid));
    }

    private Object edit(Req r) {
        Topic t = own(r);
        if (r.has("name") && !r.s("name").equals(t.name)) t.name = name(r);
        if (r.p.containsKey("desc")) t.desc = r.s("desc");
        r.msg("collection_edit_succeed", "话题修改成功");
        return null;
    }

    private Object banner(Req r) {
        Topic t = own(r);
        Server.Upload f = r.files.get("Filedata");
        if (f == null || Store.imageType(f.data) == null) throw new Fail("collection_banner_invalid", "请上传图片");
        t.bannerPath = st.store("banner", t.ctid + "_" + st.next(), f);
        r.msg("collection_edit_succeed", "话题封面修改成功");
        return null;
    }

    private Object ban(Req r) {
        Topic t = own(r);
        User u = st.user(r.s("uid"));
        if (u == null) throw new Fail("member_ban_user_not_exists", "用户不存在");
        if (u.uid == t.uid) throw new Fail("member_ban_self", "不能禁止自己");
        t.bans.add(u.uid);
        t.followers.remove(u.uid);
        r.msg("member_ban_succeed", "已禁止该用户");
        return null;
    }
}
