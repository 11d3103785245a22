// Part of the stand-in backend server (real work): videos and what users do with them. The video
// detail, hits and play log, likes and hates, collections, comments with replies and @-mentions,
// reports, the @-user list (from State.follows), and the home feeds read from that state (home video
// pages, the selected feed, hottest ranking, past issues). Seed keys: videos, comments, praises,
// homeNotices, boutique, goodAlbums, namePinyin. Other groups reach the video store with Videos.of(state).
// Collections are the my-account group's "collectVideos" rows (it lists and cancels them), plays go to
// its "playHistory" rows; follow/unfollow are answered by the banner group.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class SquareEndpoints implements Endpoints {

    public static class Video {
        public long id;
        public long userId;
        public String name;
        public String descript;
        public String img;
        public String url;
        public String duration;
        public String labelIds;
        public String location;
        public int albumId;
        public String albumName;
        public int competitionId;
        public int hits;
        public long createTime;
    }

    public static class Comment {
        public long id;
        public long videoId;
        public long userId;
        public String content;
        public long replyCommId;
        public long replyUserId;
        public String atUserData;
        public long createTime;
    }

    /** The video store: one per State, shared by the square and video groups (and any other that reads videos). */
    public static class Videos {
        private static final Map<State, Videos> ALL = new WeakHashMap<State, Videos>();

        public final Map<Long, Video> videos = new LinkedHashMap<Long, Video>();
        public final List<Comment> comments = new ArrayList<Comment>();
        /** "userId>videoId", in the order they were made. */
        public final Set<String> praises = new LinkedHashSet<String>();
        public final Set<String> hates = new LinkedHashSet<String>();
        /**
         * "userId>videoId" for each collection: a live view of the my-account group's "collectVideos" rows
         * {userId, id, name, img, duration, status}, which it lists and cancels.
         */
        public final Set<String> collects;
        /** {userId, videoId} reports. */
        public final List<long[]> reports = new ArrayList<long[]>();

        public static synchronized Videos of(State state) {
            Videos v = ALL.get(state);
            if (v == null) {
                v = new Videos(state);
                ALL.put(state, v);
            }
            return v;
        }

        private Videos(final State state) {
            long now = System.currentTimeMillis();
            collects = new AbstractSet<String>() {
                @Override
                public Iterator<String> iterator() {
                    List<String> keys = new ArrayList<String>();
                    for (JsonElement e : rows(state, "collectVideos")) {
                        JsonObject o = e.getAsJsonObject();
                        keys.add(o.get("userId").getAsLong() + ">" + o.get("id").getAsLong());
                    }
                    return keys.iterator();
                }

                @Override
                public int size() {
                    return rows(state, "collectVideos").size();
                }
            };
            for (JsonElement e : state.array("videos")) {
                Video v = Reply.GSON.fromJson(e, Video.class);
                if (v.createTime == 0) {
                    v.createTime = now - v.id * 3600 * 1000L;
                }
                videos.put(v.id, v);
            }
            // the albums' videos (album group's data) open in the same detail screen
            for (JsonElement e : state.array("albums")) {
                JsonObject a = e.getAsJsonObject();
                if (!a.has("videos")) {
                    continue;
                }
                for (JsonElement x : a.getAsJsonArray("videos")) {
                    JsonObject o = x.getAsJsonObject();
                    if (videos.containsKey(o.get("id").getAsLong())) {
                        continue;
                    }
                    Video v = new Video();
                    v.id = o.get("id").getAsLong();
                    v.userId = a.get("userId").getAsLong();
                    v.name = o.has("name") ? o.get("name").getAsString() : "";
                    v.descript = o.has("descript") ? o.get("descript").getAsString() : null;
                    v.img = o.has("img") ? o.get("img").getAsString() : "";
                    v.url = o.has("url") ? o.get("url").getAsString() : "";
                    v.duration = o.has("duration") ? o.get("duration").getAsString() : null;
                    v.hits = o.has("hits") ? o.get("hits").getAsInt() : 0;
                    v.createTime = o.has("createTime") ? o.get("createTime").getAsLong() : now;
                    v.albumId = a.get("id").getAsInt();
                    v.albumName = a.has("name") ? a.get("name").getAsString() : null;
                    videos.put(v.id, v);
                }
            }
            for (JsonElement e : state.array("comments")) {
                Comment c = Reply.GSON.fromJson(e, Comment.class);
                if (c.createTime == 0) {
                    c.createTime = now - (1000 - c.id) * 60 * 1000L;
                }
                comments.add(c);
            }
            for (JsonElement e : state.array("praises")) {
                praises.add(e.getAsJsonArray().get(0).getAsLong() + ">" + e.getAsJsonArray().get(1).getAsLong());
            }
            // new videos and comments take ids from state.nextId(): move it past the seeded ones
            long max = 0;
            for (Video v : videos.values()) {
                max = Math.max(max, v.id);
            }
            for (Comment c : comments) {
                max = Math.max(max, c.id);
            }
            while (state.nextId() < max) {
                // skip ids the data file already uses
            }
        }

        public Video need(String id) {
            Video v = null;
            try {
                v = id == null ? null : videos.get(Long.parseLong(id.trim()));
            } catch (NumberFormatException ignored) {
                // not a number: no such video
            }
            if (v == null) {
                throw new Reply.Fail("视频不存在");
            }
            return v;
        }

        public Video add(Video v) {
            videos.put(v.id, v);
            return v;
        }

        /** Newest first. */
        public List<Video> newest() {
            List<Video> list = new ArrayList<Video>(videos.values());
            Collections.sort(list, new Comparator<Video>() {
                @Override
                public int compare(Video a, Video b) {
                    return Long.compare(b.createTime, a.createTime);
                }
            });
            return list;
        }

        public int count(Set<String> set, long videoId) {
            int n = 0;
            for (String s : set) {
                if (s.endsWith(">" + videoId)) {
                    n++;
                }
            }
            return n;
        }

        public List<Comment> commentsOf(long videoId) {
            List<Comment> list = new ArrayList<Comment>();
            for (int i = comments.size() - 1; i >= 0; i--) {
                if (comments.get(i).videoId == videoId) {
                    list.add(comments.get(i));
                }
            }
            return list;
        }
    }

    private State state;
    private Videos store;

    @Override
    public void register(Routes routes, State state) {
        this.state = state;
        this.store = Videos.of(state);
        routes.add("pub/video/detail", this::detail);
        routes.add("pub/video/hits", this::hits);
        routes.add("pub/log/videoPlay", this::playLog);
        routes.add("user/praiseService/toPraise", this::praise);
        routes.add("user/praiseService/cancelPraise", this::cancelPraise);
        routes.add("pub/praise/findVideoPraiseList", this::praiseList);
        routes.add("user/video/hates", this::hate);
        routes.add("user/video/cancle/hates", this::cancelHate);
        routes.add("user/collectService/toCollect", this::collect);
        routes.add("user/report/toReport", this::report);
        routes.add("pub/comment/list", this::commentList);
        routes.add("user/comment/add", this::addComment);
        routes.add("user/comment/delComment", this::delComment);
        routes.add("user/atService/findUser", this::atUsers);
        routes.add("pub/home/recommend/topic", this::homeVideos);
        routes.add("pub/home/videos", this::dailyVideos);
        routes.add("pub/home/recommend/daily", this::dailyVideos);
        routes.add("pub/home/boutique", this::boutique);
        routes.add("pub/video/top", this::top);
        routes.add("pub/good/album", this::goodAlbums);
        routes.add("pub/notice", this::notice);
        routes.add("pub/vip/duplicateNamesTips", this::duplicateNames);
    }

    private State.User author(Video v) {
        State.User u = state.users.get(v.userId);
        if (u == null) {
            u = new State.User();
            u.id = v.userId;
            u.nickName = "";
        }
        return u;
    }

    private long viewer(Req r) {
        State.User u = state.user(r.get("userId"));
        return u == null ? -1 : u.id;
    }

    private JsonObject commentJson(Comment c) {
        JsonObject o = new JsonObject();
        State.User u = state.users.get(c.userId);
        o.addProperty("id", c.id);
        o.addProperty("userId", c.userId);
        o.addProperty("userName", u == null ? "" : u.nickName);
        o.addProperty("img", u == null ? "" : u.img);
        o.addProperty("content", c.content);
        o.addProperty("createTime", c.createTime);
        o.addProperty("replyCommId", c.replyCommId);
        o.addProperty("replyUserId", c.replyUserId);
        State.User ru = state.users.get(c.replyUserId);
        o.addProperty("replyUserName", ru == null ? null : ru.nickName);
        o.addProperty("atUserData", c.atUserData);
        return o;
    }

    /** SquareMoreInfoBean.MoreBean: {userInfo, videoInfo} as seen by the viewer. */
    JsonObject moreBean(Video v, long viewer, int topComments) {
        State.User u = author(v);
        JsonObject user = new JsonObject();
        user.addProperty("id", u.id);
        user.addProperty("nickName", u.nickName);
        user.addProperty("img", u.img);
        user.addProperty("remark", u.remark);
        user.addProperty("badge", u.badge);
        user.addProperty("userAuthType", u.userAuthType);
        user.addProperty("focus", state.isFollowing(viewer, u.id));
        JsonObject video = new JsonObject();
        video.addProperty("id", v.id);
        video.addProperty("name", v.name);
        video.addProperty("descript", v.descript);
        video.addProperty("img", v.img);
        video.addProperty("url", v.url);
        video.addProperty("createTime", v.createTime);
        List<Comment> cs = store.commentsOf(v.id);
        video.addProperty("commentNum", cs.size());
        video.addProperty("praiseNum", store.count(store.praises, v.id));
        video.addProperty("hatesNum", store.count(store.hates, v.id));
        video.addProperty("hotDigree", hot(v));
        video.addProperty("praise", store.praises.contains(viewer + ">" + v.id));
        video.addProperty("hate", store.hates.contains(viewer + ">" + v.id));
        video.addProperty("collect", collected(viewer, v.id));
        video.addProperty("winnerVideo", false);
        JsonArray comments = new JsonArray();
        for (int i = 0; i < cs.size() && i < topComments; i++) {
            comments.add(commentJson(cs.get(i)));
        }
        video.add("comments", comments);
        JsonObject o = new JsonObject();
        o.add("userInfo", user);
        o.add("videoInfo", video);
        return o;
    }

    private int hot(Video v) {
        return v.hits + 10 * store.count(store.praises, v.id) + 5 * store.commentsOf(v.id).size()
                + 5 * collectors(v.id);
    }

    private Object detail(Req r) {
        Video v = store.need(r.need("videoId"));
        return moreBean(v, viewer(r), 3);
    }

    private Object hits(Req r) {
        Video v = store.need(r.need("videoId"));
        v.hits++;
        return v.hits;
    }

    /** A signed-in viewer's play goes to the play history rows ("playHistory", read by the my-account group). */
    private Object playLog(Req r) {
        Video v = store.need(r.need("videoId"));
        long viewer = viewer(r);
        if (viewer != -1) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", viewer);
            o.addProperty("id", v.id);
            o.addProperty("name", v.name);
            o.addProperty("img", v.img);
            o.addProperty("duration", r.num("duration", 0));
            o.addProperty("hits", v.hits);
            rows("playHistory").add(o);
        }
        return "ok";
    }

    /** Likes and hates answer a nested {code, msg}: "1" asks for a bound phone in a competition. */
    private Object nested(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("result", null);
        return o;
    }

    private Object mark(Req r, Set<String> set, String already, String done) {
        State.User u = state.needUser(r.need("userId"));
        Video v = store.need(r.need("videoId"));
        if (r.get("competitionId") != null && (u.phone == null || u.phone.isEmpty())) {
            return nested("1", "请先绑定手机号");
        }
        if (!set.add(u.id + ">" + v.id)) {
            throw new Reply.Fail(already);
        }
        return nested("0", done);
    }

    private Object unmark(Req r, Set<String> set, String missing, String done) {
        State.User u = state.needUser(r.need("userId"));
        Video v = store.need(r.need("videoId"));
        if (!set.remove(u.id + ">" + v.id)) {
            throw new Reply.Fail(missing);
        }
        return done;
    }

    private Object praise(Req r) {
        return mark(r, store.praises, "已经赞过了", "点赞成功");
    }

    private Object cancelPraise(Req r) {
        return unmark(r, store.praises, "还没有赞过", "取消成功");
    }

    private Object hate(Req r) {
        return mark(r, store.hates, "已经踩过了", "操作成功");
    }

    private Object cancelHate(Req r) {
        return unmark(r, store.hates, "还没有踩过", "取消成功");
    }

    private static <T> List<T> page(List<T> all, Req r, int dfltSize) {
        int page = Math.max(1, r.num("page", 1));
        int size = Math.max(1, r.num("pageSize", dfltSize));
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** Who liked a video, newest first: VideoPraiseListBean.PraiseUserBean, focus as seen by userId. */
    private Object praiseList(Req r) {
        Video v = store.need(r.need("videoId"));
        long viewer = viewer(r);
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (String s : store.praises) {
            if (s.endsWith(">" + v.id)) {
                State.User u = state.users.get(Long.parseLong(s.substring(0, s.indexOf('>'))));
                if (u != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", u.id);
                    o.addProperty("nickName", u.nickName);
                    o.addProperty("img", u.img);
                    o.addProperty("remark", u.remark);
                    o.addProperty("userAuthType", u.userAuthType);
                    o.addProperty("focus", state.isFollowing(viewer, u.id));
                    all.add(0, o);
                }
            }
        }
        return page(all, r, 20);
    }

    /** A top-level array of the data file, added when absent, so rows other groups read stay in the state. */
    static JsonArray rows(State state, String key) {
        JsonElement e = state.seed.get(key);
        if (e == null || !e.isJsonArray()) {
            state.seed.add(key, new JsonArray());
        }
        return state.seed.getAsJsonArray(key);
    }

    private JsonArray rows(String key) {
        return rows(state, key);
    }

    boolean collected(long userId, long videoId) {
        return store.collects.contains(userId + ">" + videoId);
    }

    int collectors(long videoId) {
        return store.count(store.collects, videoId);
    }

    private Object collect(Req r) {
        State.User u = state.needUser(r.need("userId"));
        Video v = store.need(r.need("videoId"));
        if (collected(u.id, v.id)) {
            throw new Reply.Fail("已经收藏过了");
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("id", v.id);
        o.addProperty("name", v.name);
        o.addProperty("img", v.img);
        o.addProperty("duration", v.duration);
        o.addProperty("status", 1);
        rows("collectVideos").add(o);
        return "收藏成功";
    }

    private Object report(Req r) {
        State.User u = state.needUser(r.need("userId"));
        Video v = store.need(r.need("videoId"));
        store.reports.add(new long[]{u.id, v.id});
        return "举报成功";
    }

    /** PingLunListBean.PingLunListResultBean: {total, list}, newest first. */
    private Object commentList(Req r) {
        Video v = store.need(r.need("videoId"));
        List<Comment> all = store.commentsOf(v.id);
        JsonArray list = new JsonArray();
        for (Comment c : page(all, r, 10)) {
            list.add(commentJson(c));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add("list", list);
        return o;
    }

    private Object addComment(Req r) {
        State.User u = state.needUser(r.need("userId"));
        Video v = store.need(r.need("videoId"));
        String content = r.get("content");
        if (content == null) {
            throw new Reply.Fail("评论内容不能为空");
        }
        Comment c = new Comment();
        c.id = state.nextId();
        c.videoId = v.id;
        c.userId = u.id;
        c.content = content;
        c.createTime = System.currentTimeMillis();
        if (r.get("replyCommId") != null) {
            Comment to = null;
            for (Comment x : store.comments) {
                if (String.valueOf(x.id).equals(r.get("replyCommId").trim()) && x.videoId == v.id) {
                    to = x;
                }
            }
            if (to == null) {
                throw new Reply.Fail("回复的评论不存在");
            }
            c.replyCommId = to.id;
            c.replyUserId = to.userId;
        }
        if (r.get("atUserData") != null) {
            // [{userId, nickName, index}]: every mentioned user must exist
            for (JsonElement e : com.google.gson.JsonParser.parseString(r.get("atUserData")).getAsJsonArray()) {
                state.needUser(e.getAsJsonObject().get("userId").getAsString());
            }
            c.atUserData = r.get("atUserData");
        }
        store.comments.add(c);
        return commentJson(c);
    }

    private Object delComment(Req r) {
        State.User u = state.needUser(r.need("userId"));
        String id = r.need("commentId").trim();
        for (int i = 0; i < store.comments.size(); i++) {
            Comment c = store.comments.get(i);
            if (String.valueOf(c.id).equals(id)) {
                if (c.userId != u.id && store.videos.get(c.videoId) != null && store.videos.get(c.videoId).userId != u.id) {
                    throw new Reply.Fail("不能删除别人的评论");
                }
                store.comments.remove(i);
                return "删除成功";
            }
        }
        throw new Reply.Fail("评论不存在");
    }

    /** The users userId follows, as AiTeUserInfoDB {userId, nickName, img, pinYin}. */
    private Object atUsers(Req r) {
        State.User u = state.needUser(r.need("userId"));
        JsonObject pinyin = state.seed.has("namePinyin") ? state.seed.getAsJsonObject("namePinyin") : new JsonObject();
        JsonArray list = new JsonArray();
        for (State.User x : state.users.values()) {
            if (state.isFollowing(u.id, x.id)) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", x.id);
                o.addProperty("nickName", x.nickName);
                o.addProperty("img", x.img);
                String py = x.nickName == null ? "#" : pinyin.has(x.nickName) ? pinyin.get(x.nickName).getAsString()
                        : x.nickName.toLowerCase();
                o.addProperty("pinYin", py);
                list.add(o);
            }
        }
        return list;
    }

    /** The home pager: every video newest first, as HomeTopicVideoBean of type 2 (a video). */
    private Object homeVideos(Req r) {
        JsonArray list = new JsonArray();
        for (Video v : store.newest()) {
            State.User u = author(v);
            JsonObject o = new JsonObject();
            o.addProperty("id", v.id);
            o.addProperty("type", 2);
            o.addProperty("name", v.name);
            o.addProperty("descript", v.descript);
            o.addProperty("coverImg", v.img);
            o.addProperty("userName", u.nickName);
            o.addProperty("userImg", u.img);
            o.addProperty("userAuthType", u.userAuthType);
            o.addProperty("colletNum", collectors(v.id));
            o.addProperty("pariseNum", store.count(store.praises, v.id));
            o.addProperty("readNum", v.hits);
            o.addProperty("reviewVideoNum", store.commentsOf(v.id).size());
            list.add(o);
        }
        return list;
    }

    private static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private JsonObject recommendVideo(Video v) {
        State.User u = author(v);
        JsonObject o = new JsonObject();
        o.addProperty("videoId", v.id);
        o.addProperty("videoName", v.name);
        o.addProperty("videoCover", v.img);
        o.addProperty("videoDescript", v.descript);
        o.addProperty("userId", String.valueOf(u.id));
        o.addProperty("nickName", u.nickName);
        o.addProperty("avator", u.img);
        o.addProperty("userAuthType", u.userAuthType);
        o.addProperty("time", String.valueOf(v.createTime));
        JsonArray album = new JsonArray();
        if (v.albumId != 0) {
            JsonObject a = new JsonObject();
            a.addProperty("albumId", v.albumId);
            a.addProperty("albumName", v.albumName);
            album.add(a);
        }
        o.add("album", album);
        return o;
    }

    /** Past issues: one AlbumSquareBean.AlbumResultBean per day that has videos, newest day first, paged by day. */
    private Object dailyVideos(Req r) {
        Map<Long, JsonArray> days = new LinkedHashMap<Long, JsonArray>();
        for (Video v : store.newest()) {
            long day = dayStart(v.createTime);
            if (!days.containsKey(day)) {
                days.put(day, new JsonArray());
            }
            days.get(day).add(recommendVideo(v));
        }
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (Map.Entry<Long, JsonArray> e : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("date", String.valueOf(e.getKey()));
            o.add("recommendVideoList", e.getValue());
            o.add("liveList", new JsonArray());
            all.add(o);
        }
        return page(all, r, 4);
    }

    /**
     * The selected feed: the sections of the data file's "boutique" list (banners, topics, lives), with the
     * "推荐" section (type 4) filled from the newest videos.
     */
    private Object boutique(Req r) {
        JsonArray out = new JsonArray();
        boolean recommend = false;
        for (JsonElement e : state.array("boutique")) {
            JsonObject section = e.getAsJsonObject().deepCopy();
            if (section.has("type") && section.get("type").getAsInt() == 4) {
                section.add("items", recommendItems());
                recommend = true;
            }
            out.add(section);
        }
        if (!recommend) {
            JsonObject section = new JsonObject();
            section.addProperty("type", 4);
            section.addProperty("name", "今日推荐");
            section.add("items", recommendItems());
            out.add(section);
        }
        return out;
    }

    private JsonArray recommendItems() {
        JsonArray items = new JsonArray();
        List<Video> newest = store.newest();
        for (int i = 0; i < newest.size() && i < 10; i++) {
            Video v = newest.get(i);
            State.User u = author(v);
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(v.id));
            o.addProperty("name", v.name);
            o.addProperty("descript", v.descript);
            o.addProperty("coverImg", v.img);
            o.addProperty("duration", v.duration);
            o.addProperty("lookNum", String.valueOf(v.hits));
            o.addProperty("url", v.url);
            o.addProperty("albumId", v.albumId);
            o.addProperty("albumName", v.albumName);
            o.addProperty("nickName", u.nickName);
            o.addProperty("userImg", u.img);
            o.addProperty("userAuthType", u.userAuthType);
            o.addProperty("userId", u.id);
            items.add(o);
        }
        return items;
    }

    /** Hottest videos: type 1 = this week, 2 = this month, 3 = all time; ranked by hot degree. */
    private Object top(Req r) {
        int type = r.num("type", 1);
        long since = type == 1 ? System.currentTimeMillis() - 7 * 24 * 3600 * 1000L
                : type == 2 ? System.currentTimeMillis() - 30 * 24 * 3600 * 1000L : 0;
        List<Video> list = new ArrayList<Video>();
        for (Video v : store.videos.values()) {
            if (v.createTime >= since) {
                list.add(v);
            }
        }
        Collections.sort(list, new Comparator<Video>() {
            @Override
            public int compare(Video a, Video b) {
                return Integer.compare(hot(b), hot(a));
            }
        });
        JsonArray out = new JsonArray();
        for (int i = 0; i < list.size() && i < 50; i++) {
            Video v = list.get(i);
            State.User u = author(v);
            JsonObject o = new JsonObject();
            o.addProperty("number", i + 1);
            o.addProperty("videoId", v.id);
            o.addProperty("videoName", v.name);
            o.addProperty("videoCover", v.img);
            o.addProperty("albumId", v.albumId);
            o.addProperty("albumName", v.albumName);
            o.addProperty("userId", u.id);
            o.addProperty("nickName", u.nickName);
            o.addProperty("avator", u.img);
            o.addProperty("userAuthType", u.userAuthType);
            out.add(o);
        }
        return out;
    }

    /** Boutique album labels {labelId, name, img} from the data file. */
    private Object goodAlbums(Req r) {
        return state.array("goodAlbums");
    }

    /** The newest notice {id, img, url} of the data file. */
    private Object notice(Req r) {
        JsonArray notices = state.array("homeNotices");
        if (notices.size() == 0) {
            throw new Reply.Fail("暂无公告");
        }
        return notices.get(notices.size() - 1);
    }

    /** A tip {id, img, url} when another user has the same nickname; refused otherwise. */
    private Object duplicateNames(Req r) {
        String nickName = r.need("nickName");
        int same = 0;
        for (State.User u : state.users.values()) {
            if (nickName.equals(u.nickName)) {
                same++;
            }
        }
        if (same < 2) {
            throw new Reply.Fail("昵称没有重名");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", 0);
        o.addProperty("img", "");
        o.addProperty("url", "editUser");
        return o;
    }
}
