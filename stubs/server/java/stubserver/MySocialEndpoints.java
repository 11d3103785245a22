// Part of the stand-in backend server (real work): the my-social group. A user's page counts and the
// My tab's unread counts (wrapping pub/vip/detail), a user's videos (the shared SquareEndpoints.Videos
// store; the uploader deletes them) and shown albums (status 1 of the data file's "albums", listed and
// counted alike), subscribed albums
// ("albumSubscriptions"), fans / follows lists (State.follows), new fans since the user last opened
// the fans list, recommended users and following several at once (wrapping user/focus/addFocus), the
// dynamic messages (comments on the user's videos, replies to the user's comments and topic posts,
// read from the video and topic stores; reading marks them read, delete and empty hide them for that
// user), joined topics and arena posts (TopicEndpoints), play history ("playHistory" rows the square
// group adds) and the user's lives ("livePlaybacks" and "lives" rows).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MySocialEndpoints implements Endpoints {

    /** One dynamic message, made from a comment or a topic post. messageType: 1 comment on your video,
     *  4 reply in a topic, 5 reply to your comment. */
    static class Message {
        long id;
        long userId;
        int messageType;
        String content;
        long commentId;
        long videoId;
        long topicId;
        String replyContent;
        String videoCover;
        long createTime;
    }

    /** Topic post message ids are offset so they never meet comment ids. */
    private static final long TOPIC_MESSAGE = 1000000000L;

    private State state;
    /** Fans each user has already seen in the fans list (the rest are "new"). */
    private final Map<Long, Set<Long>> seenFans = new HashMap<Long, Set<Long>>();
    /** When each user last read their dynamic messages / last emptied them. */
    private final Map<Long, Long> readAt = new HashMap<Long, Long>();
    private final Map<Long, Long> emptiedAt = new HashMap<Long, Long>();
    private final Map<Long, Set<Long>> deleted = new HashMap<Long, Set<Long>>();

    @Override
    public void register(Routes routes, State state) {
        this.state = state;
        // Every user starts having seen the fans they already have.
        for (State.User u : state.users.values()) {
            seenFans.put(u.id, new HashSet<Long>(fanIds(u.id)));
        }
        final Handler detail = routes.get("pub/vip/detail");
        routes.add("pub/vip/detail", new Handler() {
            @Override
            public Object handle(Req r) throws Exception {
                return detail(detail, r);
            }
        });
        final Handler addFocus = routes.get("user/focus/addFocus");
        routes.add("user/focus/addFocus", new Handler() {
            @Override
            public Object handle(Req r) throws Exception {
                return addFocus(addFocus, r);
            }
        });
        routes.add("pub/vip/videolist", this::videoList);
        routes.add("pub/vip/albumlist", this::albumList);
        routes.add("pub/vip/video/self/list", this::videoMoreList);
        routes.add("pub/fans/list", this::fansList);
        routes.add("pub/fans/newList", this::newFans);
        routes.add("pub/focus/list", this::focusList);
        routes.add("user/recommendVip", this::recommend);
        routes.add("user/vip/dynamicMessage/list", this::messageList);
        routes.add("user/vip/dynamicMessage/del", this::messageDelete);
        routes.add("user/vip/dynamicMessage/emptied", this::messageEmpty);
        routes.add("user/myCompetitiont", this::myCompetitions);
        routes.add("user/myTopic", this::myTopicPosts);
        routes.add("user/myNewTopic", this::joinedTopics);
        routes.add("user/video/delete", this::deleteVideo);
        routes.add("user/album/collet/list", this::subscribedAlbums);
        addIfAbsent(routes, "user/video/playHistory", this::playHistory);
        addIfAbsent(routes, "user/video/emptiedHistory", this::emptyHistory);
        addIfAbsent(routes, "user/myLive", this::myLives);
        addIfAbsent(routes, "user/live/push", this::livePush);
    }

    private static void addIfAbsent(Routes routes, String name, Handler h) {
        if (routes.get(name) == null) {
            routes.add(name, h);
        }
    }

    /** A top-level array of the data file, added to it when absent, so rows stay in the state. */
    private JsonArray rows(String key) {
        JsonElement e = state.seed.get(key);
        if (e == null || !e.isJsonArray()) {
            state.seed.add(key, new JsonArray());
        }
        return state.seed.getAsJsonArray(key);
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    /** Rows of key whose userId is uid, in data file order. */
    private List<JsonObject> rowsOf(String key, long uid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : rows(key)) {
            if (num(e.getAsJsonObject(), "userId") == uid) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    // ---- users and follows ----

    private List<Long> fanIds(long id) {
        List<Long> out = new ArrayList<Long>();
        for (State.User u : state.users.values()) {
            if (state.isFollowing(u.id, id)) {
                out.add(u.id);
            }
        }
        return out;
    }

    private List<Long> focusIds(long id) {
        List<Long> out = new ArrayList<Long>();
        for (State.User u : state.users.values()) {
            if (state.isFollowing(id, u.id)) {
                out.add(u.id);
            }
        }
        return out;
    }

    /** A user as FansBean / FenSiOrGuanZhuBean / SquareMoreInfoBean.UserInfo read it; focus = viewer follows them. */
    private JsonObject brief(State.User u, State.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("nickName", u.nickName);
        o.addProperty("img", u.img);
        o.addProperty("remark", u.remark);
        o.addProperty("badge", u.badge);
        o.addProperty("gender", String.valueOf(u.gender));
        o.addProperty("userAuthType", u.userAuthType);
        o.addProperty("focus", viewer != null && state.isFollowing(viewer.id, u.id));
        return o;
    }

    /** The viewer: the signed-in userId the app adds to every request (may be absent). */
    private State.User viewer(Req r) {
        return state.user(r.get("userId"));
    }

    /** otherUserId, else the signed-in user; refuses when neither names a user. */
    private State.User owner(Req r) {
        String id = r.get("otherUserId") != null ? r.get("otherUserId") : r.need("userId");
        return state.needUser(id);
    }

    /** The earlier detail plus works / albumNum (shown albums, as the album list), and for the owner's own page the unread counts (messInfo). */
    private Object detail(Handler previous, Req r) throws Exception {
        if (previous == null) {
            throw new Reply.Fail("用户不存在");
        }
        JsonObject o = Reply.GSON.toJsonTree(previous.handle(r)).getAsJsonObject();
        JsonObject info = o.getAsJsonObject("userInfo");
        long id = info.get("id").getAsLong();
        info.addProperty("works", videosOf(id).size());
        info.addProperty("albumNum", albumsOf(id).size());
        State.User viewer = viewer(r);
        if (viewer != null && viewer.id == id) {
            int[] n = new int[6];
            Long read = readAt.get(id);
            for (Message m : messagesOf(id)) {
                if (read == null || m.createTime > read) {
                    n[m.messageType]++;
                }
            }
            JsonObject mess = new JsonObject();
            mess.addProperty("comments", n[1]);
            mess.addProperty("topicReply", n[4]);
            mess.addProperty("replys", n[5]);
            mess.addProperty("fans", newFanIds(id).size());
            for (String k : new String[]{"praises", "ats", "systems", "circles", "topicPraise", "featuresPraise",
                    "featuresReply"}) {
                mess.addProperty(k, 0);
            }
            o.add("messInfo", mess);
        }
        o.add("subVideos", new JsonArray());
        return o;
    }

    /** focusId may list several ids ("3,4", the find-users page): all are followed, or none when one is refused. */
    private Object addFocus(Handler previous, Req r) throws Exception {
        String focusId = r.need("focusId");
        if (!focusId.contains(",") && previous != null) {
            return previous.handle(r);
        }
        State.User u = state.needUser(r.need("userId"));
        List<State.User> targets = new ArrayList<State.User>();
        for (String one : focusId.split(",")) {
            State.User other = state.needUser(one);
            if (other.id == u.id) {
                throw new Reply.Fail("不能关注自己");
            }
            if (state.isFollowing(u.id, other.id)) {
                throw new Reply.Fail("已关注");
            }
            targets.add(other);
        }
        for (State.User other : targets) {
            state.follows.add(u.id + ">" + other.id);
        }
        return "关注成功";
    }

    private List<Long> newFanIds(long id) {
        Set<Long> seen = seenFans.get(id);
        List<Long> out = new ArrayList<Long>();
        for (Long f : fanIds(id)) {
            if (seen == null || !seen.contains(f)) {
                out.add(f);
            }
        }
        return out;
    }

    private JsonObject fansJson(List<Long> ids, int total, State.User viewer) {
        JsonArray list = new JsonArray();
        for (Long f : ids) {
            list.add(brief(state.users.get(f), viewer));
        }
        JsonObject o = new JsonObject();
        o.addProperty("fansNum", total);
        o.add("fansList", list);
        return o;
    }

    /** {fansNum, fansList}; the owner reading page 1 of their own fans has seen them all. */
    private Object fansList(Req r) {
        State.User owner = owner(r);
        State.User viewer = viewer(r);
        List<Long> all = fanIds(owner.id);
        int page = r.num("page", 1);
        if (viewer != null && viewer.id == owner.id && page <= 1) {
            seenFans.put(owner.id, new HashSet<Long>(all));
        }
        return fansJson(page(all, page, r.num("pageSize", 20)), all.size(), viewer);
    }

    private Object newFans(Req r) {
        State.User owner = owner(r);
        List<Long> fresh = newFanIds(owner.id);
        return fansJson(fresh, fresh.size(), viewer(r));
    }

    private Object focusList(Req r) {
        State.User owner = owner(r);
        State.User viewer = viewer(r);
        JsonArray out = new JsonArray();
        for (Long f : page(focusIds(owner.id), r.num("page", 1), r.num("pageSize", 20))) {
            out.add(brief(state.users.get(f), viewer));
        }
        return out;
    }

    /** Other users, most fans first, with isFocus for the viewer and up to three of their videos. */
    private Object recommend(Req r) {
        final State.User viewer = viewer(r);
        List<State.User> users = new ArrayList<State.User>();
        for (State.User u : state.users.values()) {
            if (viewer == null || u.id != viewer.id) {
                users.add(u);
            }
        }
        Collections.sort(users, new Comparator<State.User>() {
            @Override
            public int compare(State.User a, State.User b) {
                return state.fans(b.id) - state.fans(a.id);
            }
        });
        JsonArray out = new JsonArray();
        for (State.User u : page(users, r.num("page", 1), r.num("pageSize", 20))) {
            JsonObject o = brief(u, viewer);
            o.remove("focus");
            o.addProperty("isFocus", viewer != null && state.isFollowing(viewer.id, u.id));
            JsonArray vs = new JsonArray();
            for (SquareEndpoints.Video v : videosOf(u.id)) {
                if (vs.size() < 3) {
                    JsonObject s = new JsonObject();
                    s.addProperty("id", v.id);
                    s.addProperty("name", v.name);
                    s.addProperty("img", v.img);
                    vs.add(s);
                }
            }
            o.add("videos", vs);
            out.add(o);
        }
        return out;
    }

    // ---- videos and albums ----

    private SquareEndpoints.Videos store() {
        return SquareEndpoints.Videos.of(state);
    }

    /** A user's videos, newest first. */
    private List<SquareEndpoints.Video> videosOf(long userId) {
        List<SquareEndpoints.Video> out = new ArrayList<SquareEndpoints.Video>();
        for (SquareEndpoints.Video v : store().newest()) {
            if (v.userId == userId) {
                out.add(v);
            }
        }
        return out;
    }

    /** A user's shown albums (status 1): the album list and the page's albumNum both count these. */
    private List<JsonObject> albumsOf(long userId) {
        List<JsonObject> shown = new ArrayList<JsonObject>();
        for (JsonObject a : rowsOf("albums", userId)) {
            if (num(a, "status") == 1) {
                shown.add(a);
            }
        }
        return shown;
    }

    /** UserVideoBean list; orderRule 2 = most played first, otherwise newest first. */
    private Object videoList(Req r) {
        State.User owner = owner(r);
        List<SquareEndpoints.Video> list = videosOf(owner.id);
        if ("2".equals(r.get("orderRule"))) {
            Collections.sort(list, new Comparator<SquareEndpoints.Video>() {
                @Override
                public int compare(SquareEndpoints.Video a, SquareEndpoints.Video b) {
                    return b.hits - a.hits;
                }
            });
        }
        JsonArray out = new JsonArray();
        for (SquareEndpoints.Video v : page(list, r.num("page", 1), r.num("pageSize", 10))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", v.id);
            o.addProperty("name", v.name);
            o.addProperty("img", v.img);
            o.addProperty("albumName", v.albumName);
            o.addProperty("hits", v.hits);
            o.addProperty("createTime", v.createTime);
            out.add(o);
        }
        return out;
    }

    /** UserAlbumBean list of the albums the user made (shown ones only). */
    private Object albumList(Req r) {
        State.User owner = owner(r);
        JsonArray out = new JsonArray();
        for (JsonObject a : page(albumsOf(owner.id), r.num("page", 1), r.num("pageSize", 10))) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "bgImg", "coverImg", "publishTime"}) {
                o.add(k, a.get(k));
            }
            o.add("albumName", a.get("name"));
            out.add(o);
        }
        return out;
    }

    /** SquareMoreInfoBean.MoreBean list {userInfo, videoInfo} of one user's videos. */
    private Object videoMoreList(Req r) {
        State.User owner = owner(r);
        State.User viewer = viewer(r);
        SquareEndpoints.Videos store = store();
        JsonArray out = new JsonArray();
        for (SquareEndpoints.Video v : page(videosOf(owner.id), r.num("page", 1), r.num("pageSize", 10))) {
            JsonObject info = new JsonObject();
            info.addProperty("id", v.id);
            info.addProperty("name", v.name);
            info.addProperty("descript", v.descript);
            info.addProperty("img", v.img);
            info.addProperty("url", v.url);
            info.addProperty("createTime", v.createTime);
            info.addProperty("commentNum", store.commentsOf(v.id).size());
            info.addProperty("praiseNum", store.count(store.praises, v.id));
            info.addProperty("hatesNum", store.count(store.hates, v.id));
            info.addProperty("hotDigree", v.hits);
            info.addProperty("praise", viewer != null && store.praises.contains(viewer.id + ">" + v.id));
            info.addProperty("hate", viewer != null && store.hates.contains(viewer.id + ">" + v.id));
            JsonObject o = new JsonObject();
            o.add("userInfo", brief(owner, viewer));
            o.add("videoInfo", info);
            out.add(o);
        }
        return out;
    }

    /** Only the uploader deletes a video. */
    private Object deleteVideo(Req r) {
        State.User u = state.needUser(r.need("userId"));
        SquareEndpoints.Video v = store().need(r.need("videoId"));
        if (v.userId != u.id) {
            throw new Reply.Fail("只能删除自己的视频");
        }
        store().videos.remove(v.id);
        return "删除成功";
    }

    /** SubscribeAlbumbean.ResultBean list of the albums the user subscribed to, newest first. */
    private Object subscribedAlbums(Req r) {
        State.User u = state.needUser(r.need("userId"));
        List<Long> subs = new ArrayList<Long>();
        for (JsonElement e : rows("albumSubscriptions")) {
            // [userId, albumId] pairs, as the album group keeps them
            if (e.getAsJsonArray().get(0).getAsLong() == u.id) {
                subs.add(e.getAsJsonArray().get(1).getAsLong());
            }
        }
        Collections.reverse(subs);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (long albumId : subs) {
            for (JsonElement e : rows("albums")) {
                JsonObject a = e.getAsJsonObject();
                if (num(a, "id") == albumId) {
                    State.User maker = state.users.get(num(a, "userId"));
                    JsonObject o = new JsonObject();
                    o.add("id", a.get("id"));
                    o.add("name", a.get("name"));
                    o.add("img", a.get("coverImg"));
                    o.addProperty("headImg", maker != null ? maker.img : null);
                    o.addProperty("nickName", maker != null ? maker.nickName : null);
                    o.addProperty("userAuthType", maker != null ? String.valueOf(maker.userAuthType) : "0");
                    o.add("status", a.get("status"));
                    o.addProperty("videoNum", a.has("videos") ? a.getAsJsonArray("videos").size() : 0);
                    list.add(o);
                }
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : page(list, r.num("page", 1), r.num("pageSize", 10))) {
            out.add(o);
        }
        return out;
    }

    /** PlayHistoryBean list, latest play first. */
    private Object playHistory(Req r) {
        State.User u = state.needUser(r.need("userId"));
        List<JsonObject> mine = rowsOf("playHistory", u.id);
        Collections.reverse(mine);
        JsonArray out = new JsonArray();
        for (JsonObject h : page(mine, r.num("page", 1), r.num("pageSize", 10))) {
            out.add(h);
        }
        return out;
    }

    private Object emptyHistory(Req r) {
        State.User u = state.needUser(r.need("userId"));
        JsonArray all = rows("playHistory");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (num(all.get(i).getAsJsonObject(), "userId") == u.id) {
                all.remove(i);
            }
        }
        return "已清空";
    }

    /** MyLiveListBean list: the user's lives ("lives") and past ones ("livePlaybacks"), newest first. */
    private Object myLives(Req r) {
        State.User u = state.needUser(r.need("userId"));
        List<JsonObject> mine = rowsOf("lives", u.id);
        mine.addAll(rowsOf("livePlaybacks", u.id));
        Collections.sort(mine, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(num(b, "createTime"), num(a, "createTime"));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject l : page(mine, r.num("page", 1), r.num("pageSize", 10))) {
            out.add(l);
        }
        return out;
    }

    /** Opens a live row for the user (status 1 = on air) and answers CreateLiveBean.ResultBean. The push
     *  address names this server; nothing is streamed (the streaming SDK is a stand-in). */
    private Object livePush(Req r) {
        State.User u = state.needUser(r.need("userId"));
        long id = state.nextId();
        JsonObject l = new JsonObject();
        l.addProperty("id", id);
        l.addProperty("userId", u.id);
        l.addProperty("type", 1);
        l.addProperty("status", 1);
        l.addProperty("liveName", u.nickName + "的直播");
        l.addProperty("coverImg", u.img);
        l.addProperty("lookNum", "0");
        l.addProperty("createTime", System.currentTimeMillis());
        rows("lives").add(l);
        JsonObject live = new JsonObject();
        live.addProperty("id", String.valueOf(id));
        live.addProperty("publishUrl", "rtmp://127.0.0.1/live/" + id);
        JsonObject user = new JsonObject();
        user.addProperty("id", u.id);
        user.addProperty("name", u.nickName);
        user.addProperty("img", u.img);
        user.addProperty("chatRoomId", "live" + id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("live", live);
        o.add("user", user);
        return o;
    }

    // ---- dynamic messages ----

    /** The user's messages, newest first, without the ones they deleted or emptied. */
    private List<Message> messagesOf(long uid) {
        List<Message> out = new ArrayList<Message>();
        SquareEndpoints.Videos store = store();
        for (SquareEndpoints.Comment c : store.comments) {
            SquareEndpoints.Video v = store.videos.get(c.videoId);
            if (c.userId == uid || v == null) {
                continue;
            }
            int type = c.replyUserId == uid ? 5 : (c.replyUserId == 0 && v.userId == uid ? 1 : 0);
            if (type != 0) {
                Message m = new Message();
                m.id = c.id;
                m.userId = c.userId;
                m.messageType = type;
                m.content = c.content;
                m.commentId = c.id;
                m.videoId = v.id;
                m.replyContent = v.name;
                m.videoCover = v.img;
                m.createTime = c.createTime;
                out.add(m);
            }
        }
        TopicEndpoints topics = TopicEndpoints.of(state);
        if (topics != null) {
            for (TopicEndpoints.Post p : topics.posts.values()) {
                if ("t".equals(p.kind) && p.replyUserId == uid && p.userId != uid && p.isDel == 0) {
                    TopicEndpoints.Topic t = topics.topics.get(p.parentId);
                    Message m = new Message();
                    m.id = TOPIC_MESSAGE + p.id;
                    m.userId = p.userId;
                    m.messageType = 4;
                    m.content = p.content;
                    m.commentId = p.id;
                    m.topicId = p.parentId;
                    m.replyContent = t != null ? t.name : null;
                    m.createTime = p.createTime;
                    out.add(m);
                }
            }
        }
        Long emptied = emptiedAt.get(uid);
        Set<Long> gone = deleted.get(uid);
        List<Message> kept = new ArrayList<Message>();
        for (Message m : out) {
            if ((emptied == null || m.createTime > emptied) && (gone == null || !gone.contains(m.id))) {
                kept.add(m);
            }
        }
        Collections.sort(kept, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                return Long.compare(b.createTime, a.createTime);
            }
        });
        return kept;
    }

    /** MyTopNewsBean.TopMessInfo list; reading the first page marks all read. */
    private Object messageList(Req r) {
        State.User u = state.needUser(r.need("userId"));
        List<Message> mine = messagesOf(u.id);
        int page = r.num("page", 1);
        if (page <= 1) {
            readAt.put(u.id, mine.isEmpty() ? System.currentTimeMillis() : Math.max(System.currentTimeMillis(),
                    mine.get(0).createTime));
        }
        JsonArray out = new JsonArray();
        for (Message m : page(mine, page, r.num("pageSize", 10))) {
            State.User from = state.users.get(m.userId);
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("userId", m.userId);
            o.addProperty("nickName", from != null ? from.nickName : null);
            o.addProperty("userAvatar", from != null ? from.img : null);
            o.addProperty("userAuthType", from != null ? from.userAuthType : 0);
            o.addProperty("content", m.content);
            o.addProperty("createTime", m.createTime);
            o.addProperty("commentId", m.commentId);
            o.addProperty("isDel", 0);
            o.addProperty("messageType", m.messageType);
            JsonObject reply = new JsonObject();
            reply.addProperty("isDel", 0);
            reply.addProperty("content", m.replyContent);
            reply.addProperty("videoCover", m.videoCover);
            reply.addProperty("videoId", m.videoId);
            reply.addProperty("topicId", m.topicId);
            o.add("reply", reply);
            out.add(o);
        }
        return out;
    }

    private Object messageDelete(Req r) {
        State.User u = state.needUser(r.need("userId"));
        String id = r.need("id").trim();
        for (Message m : messagesOf(u.id)) {
            if (String.valueOf(m.id).equals(id)) {
                if (!deleted.containsKey(u.id)) {
                    deleted.put(u.id, new HashSet<Long>());
                }
                deleted.get(u.id).add(m.id);
                return "删除成功";
            }
        }
        throw new Reply.Fail("消息不存在");
    }

    private Object messageEmpty(Req r) {
        State.User u = state.needUser(r.need("userId"));
        emptiedAt.put(u.id, System.currentTimeMillis());
        return "已清空";
    }

    // ---- topics and arena ----

    private TopicEndpoints topics() {
        TopicEndpoints t = TopicEndpoints.of(state);
        if (t == null) {
            throw new Reply.Fail("专题服务不可用");
        }
        return t;
    }

    /** The user's shown main posts (not replies) of one kind ("t" topics, "c" competitions), newest first. */
    private List<TopicEndpoints.Post> postsOf(long uid, String kind) {
        List<TopicEndpoints.Post> out = new ArrayList<TopicEndpoints.Post>();
        for (TopicEndpoints.Post p : topics().posts.values()) {
            if (p.userId == uid && kind.equals(p.kind) && p.mainId == 0 && p.isDel == 0) {
                out.add(p);
            }
        }
        Collections.sort(out, new Comparator<TopicEndpoints.Post>() {
            @Override
            public int compare(TopicEndpoints.Post a, TopicEndpoints.Post b) {
                return Long.compare(b.createTime, a.createTime);
            }
        });
        return out;
    }

    private int replyCount(TopicEndpoints.Post main) {
        int n = 0;
        for (TopicEndpoints.Post p : topics().posts.values()) {
            if (p.mainId == main.id && p.isDel == 0) {
                n++;
            }
        }
        return n;
    }

    /** CanYuTopicBean {total, list}: the user's posts in topics; type 1 text / photo comments, 2 video reviews. */
    private Object joinedTopics(Req r) {
        State.User owner = owner(r);
        int type = r.num("type", 1);
        List<TopicEndpoints.Post> mine = new ArrayList<TopicEndpoints.Post>();
        for (TopicEndpoints.Post p : postsOf(owner.id, "t")) {
            if ((type == 2) == (p.videoId != 0)) {
                mine.add(p);
            }
        }
        JsonArray list = new JsonArray();
        for (TopicEndpoints.Post p : page(mine, r.num("page", 1), r.num("pageSize", 10))) {
            TopicEndpoints.Topic t = topics().topics.get(p.parentId);
            JsonObject o = new JsonObject();
            o.addProperty("topicId", p.parentId);
            o.addProperty("name", t != null ? t.name : null);
            o.addProperty("content", p.content);
            o.addProperty("createTime", p.createTime);
            o.addProperty("commentNum", String.valueOf(replyCount(p)));
            o.addProperty("praiseNum", String.valueOf(p.praisedBy.size()));
            o.add("imgs", Reply.GSON.toJsonTree(p.imgs));
            o.addProperty("videoId", p.videoId);
            o.addProperty("videoImg", p.videoImg);
            o.addProperty("videoUrl", p.videoUrl);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", mine.size());
        o.add("list", list);
        return o;
    }

    /** One entry per competition the user posted in. */
    private Object myCompetitions(Req r) {
        State.User owner = owner(r);
        Set<Long> seen = new HashSet<Long>();
        JsonArray out = new JsonArray();
        for (TopicEndpoints.Post p : postsOf(owner.id, "c")) {
            TopicEndpoints.Competition c = topics().competitions.get(p.parentId);
            if (c != null && seen.add(c.id)) {
                out.add(Reply.GSON.toJsonTree(c));
            }
        }
        return out;
    }

    /** MyArenaListBean.MyTopic list: the user's own competition posts. */
    private Object myTopicPosts(Req r) {
        State.User owner = owner(r);
        State.User viewer = viewer(r);
        JsonArray out = new JsonArray();
        for (TopicEndpoints.Post p : page(postsOf(owner.id, "c"), r.num("page", 1), r.num("pageSize", 10))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("competitionId", p.parentId);
            o.addProperty("userId", owner.id);
            o.addProperty("userName", owner.nickName);
            o.addProperty("img", owner.img);
            o.addProperty("userAuthType", owner.userAuthType);
            o.addProperty("content", p.content);
            o.addProperty("createTime", p.createTime);
            o.add("imgs", Reply.GSON.toJsonTree(p.imgs));
            o.addProperty("praiseNum", p.praisedBy.size());
            o.addProperty("isPraise", viewer != null && p.praisedBy.contains(viewer.id) ? 1 : 0);
            o.addProperty("videoId", p.videoId);
            o.addProperty("videoImg", p.videoImg);
            o.addProperty("videoUrl", p.videoUrl);
            out.add(o);
        }
        return out;
    }

    private static <T> List<T> page(List<T> all, int page, int pageSize) {
        int from = Math.max(0, (page - 1) * pageSize);
        if (pageSize <= 0 || from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
