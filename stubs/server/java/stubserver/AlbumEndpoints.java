// Part of the stand-in backend server (real work): albums. The album list (most subscribed first) with
// its banners, an album's detail with its videos (hottest or newest, paged) and whether the viewer
// subscribes, subscribe and unsubscribe (one album or a comma list), a label's albums and a label's videos.
// Data: the data file's "albums" (each with its "videos"), "albumLabels", "albumBanners" and
// "albumSubscriptions" keys. Subscriptions stay in state.seed "albumSubscriptions" as [userId, albumId]
// pairs, newest last, changed in place so My -> subscriptions can read them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlbumEndpoints implements Endpoints {

    private State state;

    @Override
    public void register(Routes routes, State state) {
        this.state = state;
        if (!state.seed.has("albumSubscriptions")) {
            state.seed.add("albumSubscriptions", new JsonArray());
        }
        routes.add("pub/album/rankingList", this::rankingList);
        routes.add("pub/album/videoList", this::videoList);
        routes.add("user/collectAlbum", this::subscribe);
        routes.add("user/cancelCollectAlbum", this::unsubscribe);
        routes.add("pub/albumLabel/getAlbumListByLabel", this::labelAlbums);
        routes.add("pub/albumLabel/video/list", this::labelVideoList);
    }

    /** {albumList (published albums, most subscribers first, paged), bannerList}. */
    private Object rankingList(Req r) {
        List<JsonObject> albums = published();
        Collections.sort(albums, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return subscribers(b.get("id").getAsInt()) - subscribers(a.get("id").getAsInt());
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject a : albums) {
            State.User owner = state.user(a.get("userId").getAsString());
            JsonObject o = new JsonObject();
            o.add("albumId", a.get("id"));
            o.add("albumName", a.get("name"));
            o.add("coverImg", a.get("coverImg"));
            o.addProperty("img", owner != null ? owner.img : "");
            o.addProperty("nickName", owner != null ? owner.nickName : "");
            o.addProperty("userAuthType", owner != null ? owner.userAuthType : 0);
            o.add("labels", labels(a));
            o.add("videoList", a.getAsJsonArray("videos"));
            o.addProperty("subscribeNum", subscribers(a.get("id").getAsInt()));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("albumList", DiscoverEndpoints.page(list, r));
        o.add("bannerList", state.array("albumBanners"));
        return o;
    }

    /**
     * {albumDetails, videoList}: type 0 hottest first, 1 newest first, paged; isCollect "1" when
     * userId subscribes. An album taken down (status 0) comes back with its status and no videos.
     */
    private Object videoList(Req r) {
        JsonObject a = needAlbum(r);
        State.User owner = state.user(a.get("userId").getAsString());
        State.User viewer = state.user(r.get("userId"));
        JsonObject d = new JsonObject();
        d.add("name", a.get("name"));
        d.add("descript", a.get("descript"));
        d.add("bgImg", a.get("bgImg"));
        d.add("albumPublishTime", a.get("publishTime"));
        d.addProperty("isCollect", viewer != null && subscription(viewer.id, a.get("id").getAsInt()) != null ? "1" : "0");
        d.add("status", a.get("status"));
        d.add("userId", a.get("userId"));
        d.addProperty("nickName", owner != null ? owner.nickName : "");
        d.addProperty("img", owner != null ? owner.img : "");
        d.addProperty("userAuthType", owner != null ? owner.userAuthType : 0);
        d.add("labels", labels(a));
        JsonArray videos = new JsonArray();
        if (a.get("status").getAsInt() == 1) {
            String field = "0".equals(r.get("type")) ? "hits" : "createTime";
            for (JsonElement e : DiscoverEndpoints.sorted(a.getAsJsonArray("videos"), field)) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.addProperty("hits", v.get("hits").getAsString());
                videos.add(v);
            }
        }
        JsonObject o = new JsonObject();
        o.add("albumDetails", d);
        o.add("videoList", DiscoverEndpoints.page(videos, r));
        return o;
    }

    private Object subscribe(Req r) {
        State.User u = state.needUser(r.need("userId"));
        JsonObject a = needAlbum(r);
        int albumId = a.get("id").getAsInt();
        if (a.get("status").getAsInt() != 1) {
            throw new Reply.Fail("专辑已下架");
        }
        if (subscription(u.id, albumId) != null) {
            throw new Reply.Fail("已订阅该专辑");
        }
        JsonArray s = new JsonArray();
        s.add(u.id);
        s.add(albumId);
        subscriptions().add(s);
        return "订阅成功";
    }

    /** albumId: one id or a comma list (My -> subscriptions' batch cancel); refused whole when one is not subscribed. */
    private Object unsubscribe(Req r) {
        State.User u = state.needUser(r.need("userId"));
        List<JsonArray> found = new ArrayList<JsonArray>();
        for (long albumId : r.ids("albumId")) {
            JsonArray s = subscription(u.id, (int) albumId);
            if (s == null) {
                throw new Reply.Fail("未订阅该专辑");
            }
            found.add(s);
        }
        for (JsonArray s : found) {
            subscriptions().remove(s);
        }
        return "取消成功";
    }

    /** {albumLabelName, albumLabelBigImg, remark, albumList (the label's published albums, paged)}. */
    private Object labelAlbums(Req r) {
        JsonObject label = needLabel(r);
        JsonArray list = new JsonArray();
        for (JsonObject a : published()) {
            if (!hasLabel(a, label.get("id").getAsInt())) {
                continue;
            }
            State.User owner = state.user(a.get("userId").getAsString());
            JsonObject o = new JsonObject();
            o.add("albumId", a.get("id"));
            o.add("name", a.get("name"));
            o.add("coverImg", a.get("coverImg"));
            o.add("publishTime", a.get("publishTime"));
            o.add("userId", a.get("userId"));
            o.addProperty("userName", owner != null ? owner.nickName : "");
            o.addProperty("img", owner != null ? owner.img : "");
            o.addProperty("userAuthType", String.valueOf(owner != null ? owner.userAuthType : 0));
            o.add("labels", labels(a));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("albumLabelName", label.get("name"));
        o.add("albumLabelBigImg", label.get("bigImg"));
        o.add("remark", label.get("remark"));
        o.add("albumList", DiscoverEndpoints.page(list, r));
        return o;
    }

    /** {id, name, img, bigImg, remark, videoList (the videos of the label's albums, newest first, paged)}. */
    private Object labelVideoList(Req r) {
        JsonObject label = needLabel(r);
        JsonArray videos = new JsonArray();
        for (JsonObject v : labelVideos(state, label.get("id").getAsInt())) {
            videos.add(v);
        }
        JsonObject o = new JsonObject();
        o.add("id", label.get("id"));
        o.add("name", label.get("name"));
        o.add("img", label.get("img"));
        o.add("bigImg", label.get("bigImg"));
        o.add("remark", label.get("remark"));
        o.add("videoList", DiscoverEndpoints.page(videos, r));
        return o;
    }

    /** The videos of a label's published albums, newest first, as AlbumVideoListBean.VideoListBean. */
    static List<JsonObject> labelVideos(State state, int labelId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : state.array("albums")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("status").getAsInt() != 1 || !hasLabel(a, labelId)) {
                continue;
            }
            State.User owner = state.user(a.get("userId").getAsString());
            for (JsonElement x : a.getAsJsonArray("videos")) {
                JsonObject v = x.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", v.get("id").getAsString());
                o.add("name", v.get("name"));
                o.add("coverImg", v.get("img"));
                o.add("lookNum", v.get("hits"));
                o.add("duration", v.get("duration"));
                o.addProperty("nickName", owner != null ? owner.nickName : "");
                o.addProperty("userAuthType", owner != null ? owner.userAuthType : 0);
                o.add("sign", v.get("sign"));
                o.add("albumId", a.get("id"));
                o.add("createTime", v.get("createTime"));
                list.add(o);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong());
            }
        });
        return list;
    }

    /** Seconds as m:ss (125 -> "2:05"). */
    static String duration(long seconds) {
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    private JsonArray subscriptions() {
        return state.seed.getAsJsonArray("albumSubscriptions");
    }

    private JsonArray subscription(long userId, int albumId) {
        for (JsonElement e : subscriptions()) {
            JsonArray s = e.getAsJsonArray();
            if (s.get(0).getAsLong() == userId && s.get(1).getAsInt() == albumId) {
                return s;
            }
        }
        return null;
    }

    private int subscribers(int albumId) {
        int n = 0;
        for (JsonElement e : subscriptions()) {
            if (e.getAsJsonArray().get(1).getAsInt() == albumId) {
                n++;
            }
        }
        return n;
    }

    private List<JsonObject> published() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : state.array("albums")) {
            if (e.getAsJsonObject().get("status").getAsInt() == 1) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject needAlbum(Req r) {
        JsonObject a = DiscoverEndpoints.byId(state.array("albums"), "id", r.num("albumId", -1));
        if (a == null) {
            throw new Reply.Fail("专辑不存在");
        }
        return a;
    }

    private JsonObject needLabel(Req r) {
        JsonObject l = DiscoverEndpoints.byId(state.array("albumLabels"), "id", r.num("labelId", -1));
        if (l == null) {
            throw new Reply.Fail("专辑分类不存在");
        }
        return l;
    }

    private static boolean hasLabel(JsonObject album, int labelId) {
        for (JsonElement e : album.getAsJsonArray("labelIds")) {
            if (e.getAsInt() == labelId) {
                return true;
            }
        }
        return false;
    }

    /** The album's labels as [{name}]. */
    private JsonArray labels(JsonObject album) {
        JsonArray out = new JsonArray();
        for (JsonElement e : album.getAsJsonArray("labelIds")) {
            JsonObject l = DiscoverEndpoints.byId(state.array("albumLabels"), "id", e.getAsInt());
            if (l != null) {
                JsonObject o = new JsonObject();
                o.add("name", l.get("name"));
                out.add(o);
            }
        }
        return out;
    }
}
