// Part of the stand-in backend server (real work): the notices (消息) a user receives. Replies and
// invitations add one through NewsEndpoints.notify; a follow by another user (State.follows) adds one
// the next time the followed user reads the list. The list pages by createTime; clear deletes one
// notice of the caller's, or all of them (ids=-1). Seed key: newsNotices [{toUserId, fromUserId, title, content, url}].
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class NewsEndpoints implements Endpoints {

    /** One notice, shaped as the app's NewInfoBean. */
    public static class Notice {
        public long id;
        public transient long toUserId;
        public String title;
        public String content;
        public String img;
        public String bgImg;
        public String url;
        public long createTime;
        public int userAuthType;
    }

    private State state;
    /** Newest last. */
    public final List<Notice> notices = new ArrayList<Notice>();
    /** Follows already turned into a notice ("from>to"). */
    private final Set<String> seenFollows = new HashSet<String>();
    private long lastTime;

    /** The news group serving this state (null when none is registered). */
    public static NewsEndpoints of(State state) {
        return state.group(NewsEndpoints.class);
    }

    /** Adds a notice for toUserId from user `from` (may be null); does nothing when no news group runs. */
    public static void notify(State state, long toUserId, State.User from, String title, String content, String url) {
        NewsEndpoints g = state.group(NewsEndpoints.class);
        if (g != null) {
            g.add(toUserId, from, title, content, url);
        }
    }

    @Override
    public void register(Routes routes, State state) {
        this.state = state;
        // follows present at start are old news
        seenFollows.addAll(state.follows);
        for (com.google.gson.JsonElement e : state.array("newsNotices")) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            add(o.get("toUserId").getAsLong(), state.user(o.has("fromUserId") ? o.get("fromUserId").getAsString() : null),
                    o.get("title").getAsString(), o.has("content") ? o.get("content").getAsString() : null,
                    o.has("url") ? o.get("url").getAsString() : null);
        }
        routes.add("user/privateLetter/list", this::list);
        routes.add("user/privateLetter/clear", this::clear);
    }

    private void add(long toUserId, State.User from, String title, String content, String url) {
        Notice n = new Notice();
        n.id = state.nextId();
        n.toUserId = toUserId;
        n.title = title;
        n.content = content;
        n.url = url;
        if (from != null) {
            n.img = from.img;
            n.userAuthType = from.userAuthType;
        }
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        n.createTime = lastTime;
        notices.add(n);
    }

    /** Turns follows made since the last look into notices for the followed user. */
    private void catchUpFollows() {
        for (String f : new ArrayList<String>(state.follows)) {
            if (seenFollows.add(f)) {
                String[] ids = f.split(">");
                State.User from = state.user(ids[0]);
                State.User to = state.user(ids[1]);
                if (from != null && to != null) {
                    add(to.id, from, from.nickName + " 关注了你", "快去看看TA的主页吧",
                            "yanzhi://yanzhi.cn?type=view&userId=" + from.id);
                }
            }
        }
    }

    private State.User needLogin(Req r) {
        if (r.get("userId") == null) {
            throw new Reply.Fail("请先登录");
        }
        return state.needUser(r.get("userId"));
    }

    private Object list(Req r) {
        State.User me = needLogin(r);
        catchUpFollows();
        long before = Long.MAX_VALUE;
        if (r.get("createTime") != null) {
            try {
                before = Long.parseLong(r.get("createTime").trim());
            } catch (NumberFormatException e) {
                throw new Reply.Fail("参数 createTime 不是数字");
            }
        }
        int size = Math.max(1, r.num("pageSize", 10));
        List<Notice> page = new ArrayList<Notice>();
        for (int i = notices.size() - 1; i >= 0 && page.size() < size; i--) {
            Notice n = notices.get(i);
            if (n.toUserId == me.id && n.createTime < before) {
                page.add(n);
            }
        }
        return page;
    }

    private Object clear(Req r) {
        State.User me = needLogin(r);
        long ids = r.num("ids", 0);
        if (ids == -1) {
            for (int i = notices.size() - 1; i >= 0; i--) {
                if (notices.get(i).toUserId == me.id) {
                    notices.remove(i);
                }
            }
            return "删除成功";
        }
        for (int i = 0; i < notices.size(); i++) {
            Notice n = notices.get(i);
            if (n.id == ids && n.toUserId == me.id) {
                notices.remove(i);
                return "删除成功";
            }
        }
        throw new Reply.Fail("消息不存在");
    }
}
