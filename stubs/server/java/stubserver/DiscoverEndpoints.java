// Part of the stand-in backend server (real work): the discover tab. Its banners (with the log of banner
// clicks), the discover page (hot topics, clubs, recommended album videos, boutique album labels,
// label sections and live playbacks), the topic, club and playback lists, a playback's details (which
// counts a view), and the competitions (arena): their lists and entries, red packets and the WeChat bind.
// Data: the data file's "findBanners", "hotTopics", "clubs", "livePlaybacks" and "competitions" keys,
// plus the album keys AlbumEndpoints serves ("albums", "albumLabels").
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

public class DiscoverEndpoints implements Endpoints {

    private State state;
    /** "userId>competitionId" of each red packet drawn. */
    private final Set<String> drawn = new HashSet<String>();
    /** WeChat openId -> the user it is bound to. */
    private final Map<String, Long> wxBindings = new HashMap<String, Long>();

    @Override
    public void register(Routes routes, State state) {
        this.state = state;
        routes.add("pub/home/getBannerColumns", this::bannerColumns);
        routes.add("pub/log/banner/preview", this::bannerPreview);
        routes.add("pub/home/findnew", this::find);
        routes.add("pub/topic/list", this::topics);
        routes.add("pub/club/list", this::clubs);
        routes.add("pub/live/playbackList", this::playbacks);
        routes.add("user/playback/details", this::playbackDetails);
        routes.add("pub/comption/list", this::competitions);
        routes.add("pub/comption/user/list", this::entries);
        routes.add("user/redpacket/status", this::redPacketStatus);
        routes.add("user/redpacket/draw", this::drawRedPacket);
        routes.add("user/redpacket/getUploadStatus", this::uploadStatus);
        routes.add("user/vip/bind", this::bindWeChat);
    }

    /** {showBanner, banners [{id, name, img, url}]}: banners show when there are any. */
    private Object bannerColumns(Req r) {
        JsonObject o = new JsonObject();
        JsonArray banners = state.array("findBanners");
        o.addProperty("showBanner", banners.size() > 0);
        o.add("banners", banners);
        return o;
    }

    /** A click on a banner of the discover tab or the album list: counts it on the banner ("previews"). */
    private Object bannerPreview(Req r) {
        int id = r.num("bannerId", -1);
        if (id < 0) {
            throw new Reply.Fail("缺少参数 bannerId");
        }
        for (String key : new String[]{"findBanners", "albumBanners"}) {
            JsonObject b = byId(state.array(key), "id", id);
            if (b != null) {
                b.addProperty("previews", b.get("previews").getAsInt() + 1);
                return "ok";
            }
        }
        throw new Reply.Fail("banner不存在");
    }

    /** The discover page as FindBean: sections left empty when there is nothing to show. */
    private Object find(Req r) {
        JsonObject o = new JsonObject();
        o.add("topic", top(sorted(state.array("hotTopics"), "reviewVideoNum"), 4));
        o.add("club", top(state.array("clubs"), 3));
        // 猜你喜欢: the most watched videos of published albums
        List<JsonObject> likes = new ArrayList<JsonObject>();
        for (JsonElement e : state.array("albums")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("status").getAsInt() != 1) {
                continue;
            }
            State.User owner = state.user(a.get("userId").getAsString());
            for (JsonElement v : a.getAsJsonArray("videos")) {
                JsonObject video = v.getAsJsonObject();
                JsonObject like = new JsonObject();
                like.add("videoId", video.get("id"));
                like.add("videoName", video.get("name"));
                like.add("videoCover", video.get("img"));
                like.addProperty("duration", AlbumEndpoints.duration(video.get("duration").getAsLong()));
                like.add("albumId", a.get("id"));
                like.add("albumName", a.get("name"));
                like.add("userId", a.get("userId"));
                like.addProperty("nickName", owner != null ? owner.nickName : "");
                like.addProperty("avatar", owner != null ? owner.img : "");
                like.addProperty("userAuthType", owner != null ? owner.userAuthType : 0);
                like.add("hits", video.get("hits"));
                likes.add(like);
            }
        }
        o.add("like", top(sorted(toArray(likes), "hits"), 4));
        // 精选专辑 and one section per label (its newest videos)
        JsonArray goodAlbums = new JsonArray();
        JsonArray classify = new JsonArray();
        for (JsonElement e : state.array("albumLabels")) {
            JsonObject label = e.getAsJsonObject();
            JsonObject good = new JsonObject();
            good.add("labelId", label.get("id"));
            good.add("name", label.get("name"));
            good.add("img", label.get("img"));
            goodAlbums.add(good);
            List<JsonObject> items = AlbumEndpoints.labelVideos(state, label.get("id").getAsInt());
            if (items.isEmpty()) {
                continue;
            }
            JsonObject section = new JsonObject();
            section.addProperty("type", 3);
            section.add("itemId", label.get("id"));
            section.add("name", label.get("name"));
            JsonArray vos = new JsonArray();
            for (JsonObject v : items.subList(0, Math.min(4, items.size()))) {
                JsonObject vo = new JsonObject();
                vo.addProperty("id", v.get("id").getAsString());
                vo.add("name", v.get("name"));
                vo.add("coverImg", v.get("coverImg"));
                vo.addProperty("duration", AlbumEndpoints.duration(v.get("duration").getAsLong()));
                vo.add("nickName", v.get("nickName"));
                vo.add("albumId", v.get("albumId"));
                vos.add(vo);
            }
            section.add("items", vos);
            classify.add(section);
        }
        o.add("album", goodAlbums);
        o.add("albumClassify", classify);
        o.add("compation", new JsonArray());
        JsonArray playbacks = new JsonArray();
        for (JsonObject p : newestPlaybacks()) {
            playbacks.add(playbackItem(p));
        }
        o.add("livePlayback", top(playbacks, 4));
        return o;
    }

    /** {list}: hot topics, most videos first, paged. */
    private Object topics(Req r) {
        JsonObject o = new JsonObject();
        o.add("list", page(sorted(state.array("hotTopics"), "reviewVideoNum"), r));
        return o;
    }

    /** {list}: clubs in data-file order, paged. */
    private Object clubs(Req r) {
        JsonObject o = new JsonObject();
        o.add("list", page(state.array("clubs"), r));
        return o;
    }

    /** The live playbacks, newest first, paged, as MyLiveListBean (status 4 = playback). */
    private Object playbacks(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject p : newestPlaybacks()) {
            JsonObject item = playbackItem(p);
            item.addProperty("status", 4);
            item.add("createTime", p.get("createTime"));
            list.add(item);
        }
        return page(list, r);
    }

    /**
     * One playback as LivePlayBackBean {id, liveName, playUrl}; each request counts a view. Looks in
     * "livePlaybacks", then in the my-social group's "lives" rows (only a recorded one has a playUrl).
     */
    private Object playbackDetails(Req r) {
        int id = r.num("id", -1);
        JsonObject p = byId(state.array("livePlaybacks"), "id", id);
        if (p == null) {
            p = byId(state.array("lives"), "id", id);
        }
        if (p == null || !p.has("playUrl")) {
            throw new Reply.Fail("回放不存在");
        }
        if (!p.has("lookNum")) {
            p.addProperty("lookNum", 0);
        }
        p.addProperty("lookNum", p.get("lookNum").getAsInt() + 1);
        JsonObject o = new JsonObject();
        o.add("id", p.get("id"));
        o.add("liveName", p.get("liveName"));
        o.add("playUrl", p.get("playUrl"));
        o.add("lookNum", p.get("lookNum"));
        return o;
    }

    /** The competitions, paged: {id, name, img, redPacket, endTime, entryNum}. */
    private Object competitions(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.array("competitions")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("entryNum", c.getAsJsonArray("entries").size());
            c.remove("entries");
            list.add(c);
        }
        return page(list, r);
    }

    /**
     * A competition's entries {list}: type 1 newest, 2 most popular (ranked), 3 those by users that
     * userId follows; each with its author and its rank by popularity.
     */
    private Object entries(Req r) {
        JsonObject c = needCompetition(r);
        JsonArray ranked = sorted(c.getAsJsonArray("entries"), "hotDigree");
        String type = r.get("type") == null ? "2" : r.get("type");
        State.User viewer = state.user(r.get("userId"));
        if ("3".equals(type) && viewer == null) {
            throw new Reply.Fail("请先登录");
        }
        JsonArray list = new JsonArray();
        JsonArray source = "1".equals(type) ? sorted(c.getAsJsonArray("entries"), "createTime") : ranked;
        for (JsonElement e : source) {
            JsonObject entry = e.getAsJsonObject();
            long author = entry.get("userId").getAsLong();
            if ("3".equals(type) && !state.isFollowing(viewer.id, author)) {
                continue;
            }
            JsonObject item = entry.deepCopy();
            State.User u = state.user(String.valueOf(author));
            item.addProperty("nickName", u != null ? u.nickName : "");
            item.addProperty("userImg", u != null ? u.img : "");
            item.addProperty("userAuthType", u != null ? u.userAuthType : 0);
            int rank = 1;
            for (JsonElement x : ranked) {
                if (x.getAsJsonObject().get("videoId").equals(entry.get("videoId"))) {
                    break;
                }
                rank++;
            }
            item.addProperty("rank", rank);
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("list", page(list, r));
        return o;
    }

    /** {status: 1 drawn / 0 not yet, redPacket}: the user's red packet of a competition. */
    private Object redPacketStatus(Req r) {
        State.User u = state.needUser(r.need("userId"));
        JsonObject c = needCompetition(r);
        JsonObject o = new JsonObject();
        o.addProperty("status", drawn.contains(u.id + ">" + c.get("id").getAsInt()) ? 1 : 0);
        o.add("redPacket", c.get("redPacket"));
        return o;
    }

    /** Draws the red packet into the user's wallet: only for a user with an entry in the competition, once. */
    private Object drawRedPacket(Req r) {
        State.User u = state.needUser(r.need("userId"));
        JsonObject c = needCompetition(r);
        if (entryOf(c, u.id) == null) {
            throw new Reply.Fail("请先上传参赛作品");
        }
        String key = u.id + ">" + c.get("id").getAsInt();
        if (drawn.contains(key)) {
            throw new Reply.Fail("红包已领取");
        }
        drawn.add(key);
        // the money goes to the wallet the my-account group shows (balance and a transaction)
        long fen = new java.math.BigDecimal(c.get("redPacket").getAsString()).movePointRight(2).longValue();
        AccountState account = AccountState.of(state);
        account.wallet(u.id).balance += fen;
        account.addTrade(u.id, fen, "红包", 1, 1);
        JsonObject o = new JsonObject();
        // ArenaDetailsModelimpl reads code and msg inside the result as well
        o.addProperty("code", "0");
        o.addProperty("msg", "领取成功");
        o.add("redPacket", c.get("redPacket"));
        return o;
    }

    /** {uploaded: 1 / 0, videoId}: whether the user has an entry in the competition. */
    private Object uploadStatus(Req r) {
        State.User u = state.needUser(r.need("userId"));
        JsonObject entry = entryOf(needCompetition(r), u.id);
        JsonObject o = new JsonObject();
        o.addProperty("uploaded", entry != null ? 1 : 0);
        o.addProperty("videoId", entry != null ? entry.get("videoId").getAsInt() : 0);
        return o;
    }

    /** Binds a WeChat openId to the user; an openId bound to someone else is refused. */
    private Object bindWeChat(Req r) {
        State.User u = state.needUser(r.need("userId"));
        String openId = r.need("openId");
        Long owner = wxBindings.get(openId);
        if (owner != null && owner != u.id) {
            throw new Reply.Fail("该微信已绑定其他账号");
        }
        wxBindings.put(openId, u.id);
        return "绑定成功";
    }

    private JsonObject needCompetition(Req r) {
        JsonObject c = byId(state.array("competitions"), "id", r.num("competitionId", -1));
        if (c == null) {
            throw new Reply.Fail("赛事不存在");
        }
        return c;
    }

    private static JsonObject entryOf(JsonObject competition, long userId) {
        for (JsonElement e : competition.getAsJsonArray("entries")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> newestPlaybacks() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : sorted(state.array("livePlaybacks"), "createTime")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** A playback as the list beans read it: {id, type, liveName, coverImg, lookNum, nickName}. */
    private JsonObject playbackItem(JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("id", p.get("id"));
        o.add("type", p.get("type"));
        o.add("liveName", p.get("liveName"));
        o.add("coverImg", p.get("coverImg"));
        o.addProperty("lookNum", p.get("lookNum").getAsString());
        State.User u = state.user(p.get("userId").getAsString());
        o.addProperty("nickName", u != null ? u.nickName : "");
        return o;
    }

    static JsonObject byId(JsonArray array, String key, int id) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(key).getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    /** The array sorted by a numeric field, largest first (a new array of the same objects). */
    static JsonArray sorted(JsonArray array, final String field) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(b.get(field).getAsDouble(), a.get(field).getAsDouble());
            }
        });
        return toArray(list);
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    static JsonArray top(JsonArray array, int n) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < Math.min(n, array.size()); i++) {
            a.add(array.get(i));
        }
        return a;
    }

    /** One page of the array: page (from 1) and pageSize (10 when absent) as the app sends them. */
    static JsonArray page(JsonArray array, Req r) {
        int page = r.num("page", 1);
        int size = r.num("pageSize", 10);
        if (page < 1 || size < 1) {
            throw new Reply.Fail("分页参数错误");
        }
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(array.size(), page * size); i++) {
            a.add(array.get(i));
        }
        return a;
    }
}
