// Part of the stand-in backend server (real work): sharing. The share text for a video, competition,
// activity page (banner), live, withdrawal or club, built from the data file's "shareTexts"
// templates (one per type; "{id}" in shareUrl is replaced by the shared thing's id) or, for a
// banner, from the banner itself; the reports of a share that went out (counted per banner, kept in
// order otherwise); a user's other videos by album for the "see more" pop-up (data file key
// "seeMoreAlbums"). Binding a phone (DianZanBangDingPopupWindow) is UserEndpoints' user/vip/bindUserPhone.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareEndpoints implements Endpoints {

    private State state;
    /** Each reported share: the request's fields (userId, shareType, type, ids), in order. */
    public final List<Map<String, String>> shares = new ArrayList<Map<String, String>>();

    public static ShareEndpoints of(State state) {
        return state.group(ShareEndpoints.class);
    }

    @Override
    public void register(Routes routes, State state) {
        this.state = state;
        routes.add("user/vip/shareText", this::shareText);
        routes.add("user/bannerShare", this::bannerShare);
        routes.add("user/shareService/toShare", this::toShare);
        routes.add("user/redpacket/toShareWinnerVideo", this::toShare);
        routes.add("pub/video/seeMore", this::seeMore);
    }

    /** The id field each share type names its subject by. */
    private static String idKey(int type) {
        switch (type) {
            case 1:
            case 2:
            case 8:
                return "videoId";
            case 3:
            case 5:
            case 9:
                return "competitionId";
            case 4:
                return "bannerId";
            case 6:
                return "streamId";
            case 7:
                return "tradeNo";
            case 14:
                return "clubId";
            default:
                return null;
        }
    }

    /** ShareEntity {title, content, img, shareUrl, sinaShareUrl, type, videoId, clubId}. */
    private Object shareText(Req r) {
        int type = r.num("type", -1);
        String key = idKey(type);
        if (key == null) {
            throw new Reply.Fail("不支持的分享类型");
        }
        String id = type == 5 ? r.get(key) : r.need(key);
        JsonObject o = new JsonObject();
        if (type == 4) {
            BannerEndpoints.Banner b = BannerEndpoints.of(state).needBanner(r);
            o.addProperty("title", b.title);
            o.addProperty("content", b.bannerTitle);
            o.addProperty("img", b.imgUrl);
            o.addProperty("shareUrl", b.url);
            o.addProperty("sinaShareUrl", b.url);
        } else {
            JsonObject template = null;
            for (JsonElement e : state.array("shareTexts")) {
                if (e.getAsJsonObject().get("type").getAsInt() == type) {
                    template = e.getAsJsonObject();
                }
            }
            if (template == null) {
                throw new Reply.Fail("暂无分享文案");
            }
            String url = template.get("shareUrl").getAsString().replace("{id}", id == null ? "" : id);
            o.addProperty("title", template.get("title").getAsString());
            o.addProperty("content", template.get("content").getAsString());
            o.addProperty("img", template.has("img") ? template.get("img").getAsString() : "");
            o.addProperty("shareUrl", url);
            o.addProperty("sinaShareUrl", url);
        }
        o.addProperty("type", type);
        if ("videoId".equals(key)) {
            o.addProperty("videoId", Long.parseLong(id.trim()));
        }
        if ("clubId".equals(key)) {
            o.addProperty("clubId", r.num("clubId", 0));
        }
        return o;
    }

    /** An activity page was shared: counts one more share on the banner. */
    private Object bannerShare(Req r) {
        BannerEndpoints.Banner b = BannerEndpoints.of(state).needBanner(r);
        r.need("shareType");
        b.shareTimes++;
        shares.add(new HashMap<String, String>(r.data));
        return b.shareTimes;
    }

    /** A video, topic, club or live was shared to platform shareType. */
    private Object toShare(Req r) {
        r.need("shareType");
        shares.add(new HashMap<String, String>(r.data));
        return "ok";
    }

    /** {albumList [{id, name}], videoList [one page of the album's videos]} of user videoUserId. */
    private Object seeMore(Req r) {
        long owner = r.num("videoUserId", -1);
        int albumId = r.num("albumId", -1);
        JsonArray albums = new JsonArray();
        JsonArray videos = null;
        for (JsonElement e : state.array("seeMoreAlbums")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("userId").getAsLong() != owner) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("id", a.get("id"));
            item.add("name", a.get("name"));
            albums.add(item);
            if (a.get("id").getAsInt() == albumId || (albumId == -1 && videos == null)) {
                videos = a.getAsJsonArray("videos");
            }
        }
        if (videos == null) {
            throw new Reply.Fail("专辑不存在");
        }
        List<JsonElement> list = new ArrayList<JsonElement>();
        for (JsonElement v : videos) {
            list.add(v);
        }
        JsonObject o = new JsonObject();
        o.add("albumList", albums);
        o.add("videoList", Reply.GSON.toJsonTree(BannerEndpoints.page(list, r)));
        return o;
    }
}
