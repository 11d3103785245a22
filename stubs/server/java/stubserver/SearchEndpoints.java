// Part of the stand-in backend server (real work): search. Hot words (the most searched queries, the
// data file's "hotWords" first), suggestions and results by kind, read from the live state the other
// groups keep: users (State.users), videos (SquareEndpoints.Videos, uploads included), published albums
// (state.seed "albums", subscriptions in "albumSubscriptions") and topics (TopicEndpoints). When nothing
// matches, the reply carries recommendations instead (status 0).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 10;

    private State state;
    /** Query -> times searched, in first-seen order. */
    public final Map<String, Integer> queries = new LinkedHashMap<String, Integer>();

    @Override
    public void register(Routes routes, State state) {
        this.state = state;
        for (JsonElement e : state.array("hotWords")) {
            queries.put(e.getAsString(), 0);
        }
        routes.add("pub/search/hotWords", this::hotWords);
        routes.add("pub/search/suggest", this::suggest);
        routes.add("pub/search/list", this::search);
    }

    private static boolean matches(String text, String q) {
        return text != null && text.toLowerCase().contains(q.toLowerCase());
    }

    private Object hotWords(Req r) {
        List<Map.Entry<String, Integer>> all = new ArrayList<Map.Entry<String, Integer>>(queries.entrySet());
        // stable sort: equal counts keep their first-seen order
        Collections.sort(all, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, Integer> e : all.subList(0, Math.min(10, all.size()))) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("words", e.getKey());
            list.add(o);
        }
        return list;
    }

    private Object suggest(Req r) {
        String q = r.need("name").trim();
        Set<String> words = new LinkedHashSet<String>();
        for (State.User u : state.users.values()) {
            if (matches(u.nickName, q)) {
                words.add(u.nickName);
            }
        }
        for (SquareEndpoints.Video v : SquareEndpoints.Videos.of(state).videos.values()) {
            if (matches(v.name, q)) {
                words.add(v.name);
            }
        }
        for (JsonObject a : albums()) {
            if (matches(str(a, "name"), q)) {
                words.add(str(a, "name"));
            }
        }
        for (TopicEndpoints.Topic t : topics()) {
            if (matches(t.name, q)) {
                words.add(t.name);
            }
        }
        List<String> list = new ArrayList<String>(words);
        return list.subList(0, Math.min(10, list.size()));
    }

    /** type 0 every kind, 1 users, 2 videos, 3 albums, 4 topics; paged by page (10 a kind). */
    private Object search(Req r) {
        String q = r.need("name").trim();
        int type = r.num("type", 0);
        int page = Math.max(1, r.num("page", 1));
        if (type < 0 || type > 4) {
            throw new Reply.Fail("搜索类型错误");
        }
        State.User viewer = state.user(r.get("userId"));
        if (page == 1) {
            queries.put(q, queries.containsKey(q) ? queries.get(q) + 1 : 1);
        }
        List<Object> vips = new ArrayList<Object>();
        List<Object> videos = new ArrayList<Object>();
        List<Object> albumList = new ArrayList<Object>();
        List<Object> topicList = new ArrayList<Object>();
        if (type == 0 || type == 1) {
            List<State.User> found = new ArrayList<State.User>();
            for (State.User u : state.users.values()) {
                if (matches(u.nickName, q)) {
                    found.add(u);
                }
            }
            for (State.User u : page(found, page)) {
                Map<String, Object> o = new LinkedHashMap<String, Object>();
                o.put("id", u.id);
                o.put("nickName", u.nickName);
                o.put("img", u.img);
                o.put("career", u.career);
                o.put("remark", u.remark);
                o.put("userAuthType", u.userAuthType);
                o.put("focus", viewer != null && state.isFollowing(viewer.id, u.id));
                vips.add(o);
            }
        }
        if (type == 0 || type == 2) {
            List<SquareEndpoints.Video> found = new ArrayList<SquareEndpoints.Video>();
            for (SquareEndpoints.Video v : SquareEndpoints.Videos.of(state).videos.values()) {
                if (matches(v.name, q) || matches(v.descript, q)) {
                    found.add(0, v);
                }
            }
            for (SquareEndpoints.Video v : page(found, page)) {
                State.User u = state.users.get(v.userId);
                Map<String, Object> o = new LinkedHashMap<String, Object>();
                o.put("id", v.id);
                o.put("name", v.name);
                o.put("img", v.img);
                o.put("userId", v.userId);
                o.put("nickName", u == null ? null : u.nickName);
                o.put("userImg", u == null ? null : u.img);
                o.put("userAuthType", u == null ? 0 : u.userAuthType);
                videos.add(o);
            }
        }
        if (type == 0 || type == 3) {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject a : albums()) {
                if (matches(str(a, "name"), q) || matches(str(a, "descript"), q)) {
                    found.add(a);
                }
            }
            for (JsonObject a : page(found, page)) {
                State.User u = state.user(str(a, "userId"));
                Map<String, Object> o = new LinkedHashMap<String, Object>();
                o.put("id", a.get("id").getAsInt());
                o.put("name", str(a, "name"));
                o.put("img", str(a, "coverImg"));
                o.put("userId", u == null ? 0 : u.id);
                o.put("userName", u == null ? null : u.nickName);
                o.put("userImg", u == null ? null : u.img);
                o.put("isCollect", viewer != null && subscribed(viewer.id, a.get("id").getAsInt()));
                o.put("labels", labels(a));
                albumList.add(o);
            }
        }
        if (type == 0 || type == 4) {
            List<TopicEndpoints.Topic> found = new ArrayList<TopicEndpoints.Topic>();
            for (TopicEndpoints.Topic t : topics()) {
                if (matches(t.name, q) || matches(t.descript, q)) {
                    found.add(t);
                }
            }
            for (TopicEndpoints.Topic t : page(found, page)) {
                Map<String, Object> o = new LinkedHashMap<String, Object>();
                o.put("id", t.id);
                o.put("name", t.name);
                o.put("descript", t.descript);
                o.put("img", t.img);
                o.put("reviewVideoNum", String.valueOf(t.reviewVideoNum));
                topicList.add(o);
            }
        }
        boolean found = !(vips.isEmpty() && videos.isEmpty() && albumList.isEmpty() && topicList.isEmpty());
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("status", found ? 1 : 0);
        o.put("searchVips", vips);
        o.put("searchVideos", videos);
        o.put("searchAlbums", albumList);
        o.put("searchTopic", topicList);
        boolean recommend = !found && type == 0;
        o.put("recommendVips", recommend ? recommendVips() : new ArrayList<Object>());
        o.put("recommendVideos", recommend ? recommendVideos() : new ArrayList<Object>());
        o.put("recommendAlbums", recommend ? recommendAlbums() : new ArrayList<Object>());
        return o;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /** The users with the most fans. */
    private List<Object> recommendVips() {
        List<State.User> users = new ArrayList<State.User>(state.users.values());
        Collections.sort(users, new Comparator<State.User>() {
            @Override
            public int compare(State.User a, State.User b) {
                return state.fans(b.id) - state.fans(a.id);
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (State.User u : users.subList(0, Math.min(6, users.size()))) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", u.id);
            o.put("nickName", u.nickName);
            o.put("img", u.img);
            list.add(o);
        }
        return list;
    }

    /** The most watched videos. */
    private List<Object> recommendVideos() {
        List<SquareEndpoints.Video> all = new ArrayList<SquareEndpoints.Video>(SquareEndpoints.Videos.of(state).videos.values());
        Collections.sort(all, new Comparator<SquareEndpoints.Video>() {
            @Override
            public int compare(SquareEndpoints.Video a, SquareEndpoints.Video b) {
                return b.hits - a.hits;
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (SquareEndpoints.Video v : all.subList(0, Math.min(6, all.size()))) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", v.id);
            o.put("name", v.name);
            o.put("img", v.img);
            list.add(o);
        }
        return list;
    }

    private List<Object> recommendAlbums() {
        List<Object> list = new ArrayList<Object>();
        for (JsonObject a : albums()) {
            if (list.size() == 3) {
                break;
            }
            State.User u = state.user(str(a, "userId"));
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("albumId", a.get("id").getAsInt());
            o.put("name", str(a, "name"));
            o.put("coverImg", str(a, "coverImg"));
            o.put("publishTime", str(a, "publishTime"));
            o.put("userId", u == null ? 0 : u.id);
            o.put("userName", u == null ? null : u.nickName);
            o.put("img", u == null ? null : u.img);
            o.put("userAuthType", u == null ? 0 : u.userAuthType);
            o.put("labels", labels(a));
            list.add(o);
        }
        return list;
    }

    /** Published albums (status 1). */
    private List<JsonObject> albums() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : state.array("albums")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("status") || a.get("status").getAsInt() == 1) {
                list.add(a);
            }
        }
        return list;
    }

    private List<Object> labels(JsonObject album) {
        List<Object> list = new ArrayList<Object>();
        if (album.has("labelIds")) {
            for (JsonElement id : album.getAsJsonArray("labelIds")) {
                for (JsonElement l : state.array("albumLabels")) {
                    if (l.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                        Map<String, Object> o = new LinkedHashMap<String, Object>();
                        o.put("name", str(l.getAsJsonObject(), "name"));
                        list.add(o);
                    }
                }
            }
        }
        return list;
    }

    private boolean subscribed(long userId, int albumId) {
        for (JsonElement e : state.array("albumSubscriptions")) {
            // [userId, albumId] pairs, as the album group keeps them
            JsonArray s = e.getAsJsonArray();
            if (s.get(0).getAsLong() == userId && s.get(1).getAsInt() == albumId) {
                return true;
            }
        }
        return false;
    }

    private List<TopicEndpoints.Topic> topics() {
        TopicEndpoints g = TopicEndpoints.of(state);
        return g == null ? new ArrayList<TopicEndpoints.Topic>() : new ArrayList<TopicEndpoints.Topic>(g.topics.values());
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }
}
