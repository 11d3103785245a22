// Part of the stand-in backend server (real work): live rooms. Hosts create a stream (createStream)
// and end it (deleteStream); viewers enter (rtmpLiveUrls for a user's stream, findBannerZonePlay for
// a banner's room), are listed (chatRoom/userList) and leave (chatRoom/userOut); checkout reports a
// room's state, character/check screens a chat message. A room's
// chat room id is its id; the Rong token handed out is the viewer's user id (a guest gets "guest<n>").
// Banner rooms come from the data file's "liveRooms" ({id, bannerId, zoneId, title, hostId, liveUrls,
// status}; status 1 = ended), blocked chat words from "blockedWords". Whether a room is live is its own
// status (checkout, rtmpLiveUrls, listStreams); a user's isLive (2 = may broadcast, the My tab's live
// entry) is the user's permission, which broadcasting leaves as it is.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveEndpoints implements Endpoints {

    /** One live room: a user's stream or a banner's room. */
    static class Room {
        long id;
        long hostId;
        String title;
        String liveUrls;
        String publishUrl;
        int bannerId;
        int zoneId;
        /** 0 = live, 1 = ended. */
        int status;
        long createTime;
        /** Everyone who entered (lookTotal), and who is in the room now. */
        final Set<Long> looked = new LinkedHashSet<Long>();
        final Set<Long> present = new LinkedHashSet<Long>();
    }

    private State state;
    private final Map<Long, Room> rooms = new LinkedHashMap<Long, Room>();
    private int guests;

    @Override
    public void register(Routes routes, State state) {
        this.state = state;
        for (JsonElement e : state.array("liveRooms")) {
            JsonObject o = e.getAsJsonObject();
            Room room = new Room();
            room.id = o.get("id").getAsLong();
            room.hostId = o.has("hostId") ? o.get("hostId").getAsLong() : 0;
            room.title = o.has("title") ? o.get("title").getAsString() : null;
            room.liveUrls = o.has("liveUrls") ? o.get("liveUrls").getAsString() : null;
            room.bannerId = o.has("bannerId") ? o.get("bannerId").getAsInt() : 0;
            room.zoneId = o.has("zoneId") ? o.get("zoneId").getAsInt() : 0;
            room.status = o.has("status") ? o.get("status").getAsInt() : 0;
            room.createTime = System.currentTimeMillis();
            rooms.put(room.id, room);
        }
        routes.add("user/live/createStream", this::createStream);
        routes.add("user/live/rtmpLiveUrls", this::enterStream);
        routes.add("pub/bannerRedPacket/findBannerZonePlay", this::enterBannerRoom);
        routes.add("user/live/checkout", this::checkout);
        routes.add("user/live/deleteStream", this::deleteStream);
        routes.add("user/live/chatRoom/userList", this::userList);
        routes.add("user/live/chatRoom/userOut", this::userOut);
        routes.add("user/live/listStreams", this::listStreams);
        routes.add("pub/character/check", this::characterCheck);
    }

    private Room needRoom(String id) {
        Room room = null;
        try {
            room = rooms.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException ignored) {
            // not a room id
        }
        if (room == null) {
            throw new Reply.Fail("直播间不存在");
        }
        return room;
    }

    /** title: the host (userId) starts a stream; its chat room id is the room id. */
    private Object createStream(Req r) {
        State.User host = state.needUser(r.need("userId"));
        String title = r.need("title").trim();
        for (Room room : rooms.values()) {
            if (room.hostId == host.id && room.status == 0 && room.bannerId == 0) {
                room.status = 1;
            }
        }
        Room room = new Room();
        room.id = state.nextId();
        room.hostId = host.id;
        room.title = title;
        room.publishUrl = "rtmp://127.0.0.1/live/" + room.id;
        room.liveUrls = "rtmp://127.0.0.1/live/" + room.id;
        room.createTime = System.currentTimeMillis();
        rooms.put(room.id, room);
        JsonObject live = new JsonObject();
        live.addProperty("id", String.valueOf(room.id));
        live.addProperty("publishUrl", room.publishUrl);
        JsonObject o = new JsonObject();
        o.addProperty("id", room.id);
        o.add("live", live);
        o.add("user", hostJson(room, String.valueOf(host.id)));
        return o;
    }

    /** id: a viewer enters a user's stream; the player URL is given only while it is live. */
    private Object enterStream(Req r) {
        Room room = needRoom(r.need("id"));
        String token = enter(room, r.get("userId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", room.id);
        o.addProperty("status", room.status);
        o.addProperty("liveUrls", room.status == 0 ? room.liveUrls : null);
        o.addProperty("userTotal", room.present.size());
        o.add("user", hostJson(room, token));
        return o;
    }

    /** roomId, or bannerId (and zoneId): a viewer enters a banner's live room. */
    private Object enterBannerRoom(Req r) {
        Room room = null;
        if (r.get("roomId") != null) {
            room = needRoom(r.get("roomId"));
        } else {
            int bannerId = r.num("bannerId", -1);
            int zoneId = r.num("zoneId", -1);
            for (Room x : rooms.values()) {
                if (x.bannerId != 0 && x.bannerId == bannerId && (zoneId == -1 || x.zoneId == zoneId)) {
                    room = x;
                }
            }
            if (room == null) {
                throw new Reply.Fail("直播间不存在");
            }
        }
        String token = enter(room, r.get("userId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", room.id);
        o.addProperty("bannerId", room.bannerId);
        o.addProperty("title", room.title);
        o.addProperty("status", room.status);
        o.addProperty("liveUrls", room.status == 0 ? room.liveUrls : null);
        o.addProperty("userTotal", room.present.size());
        o.add("user", hostJson(room, token));
        return o;
    }

    /** Adds a signed-in viewer to the room (not its host); returns the viewer's chat token. */
    private String enter(Room room, String userId) {
        State.User viewer = state.user(userId);
        if (viewer == null) {
            guests++;
            return "guest" + guests;
        }
        if (viewer.id != room.hostId && room.status == 0) {
            room.present.add(viewer.id);
            room.looked.add(viewer.id);
        }
        return String.valueOf(viewer.id);
    }

    /** The room's host as the beans read it, with the chat token of whoever asked. */
    private JsonObject hostJson(Room room, String token) {
        State.User host = state.users.get(room.hostId);
        JsonObject u = new JsonObject();
        u.addProperty("id", room.hostId);
        u.addProperty("name", host != null ? host.nickName : null);
        u.addProperty("img", host != null ? host.img : null);
        u.addProperty("chatRoomId", String.valueOf(room.id));
        u.addProperty("rongToken", token);
        u.addProperty("createTime", room.createTime);
        return u;
    }

    /** id: {status (0 live, 1 ended), lookTotal}. */
    private Object checkout(Req r) {
        Room room = needRoom(r.need("id"));
        JsonObject o = new JsonObject();
        o.addProperty("status", room.status);
        o.addProperty("lookTotal", room.looked.size());
        return o;
    }

    /** id: the host ends the stream; the result is how many watched it. */
    private Object deleteStream(Req r) {
        Room room = needRoom(r.need("id"));
        State.User host = state.needUser(r.need("userId"));
        if (host.id != room.hostId) {
            throw new Reply.Fail("只有主播可以结束直播");
        }
        room.status = 1;
        room.present.clear();
        return room.looked.size();
    }

    /** chatRoomId, page, pageSize: the viewers in the room now, newest first. */
    private Object userList(Req r) {
        Room room = needRoom(r.need("chatRoomId"));
        int page = Math.max(1, r.num("page", 1));
        int pageSize = Math.max(1, r.num("pageSize", 10));
        List<Long> ids = new ArrayList<Long>(room.present);
        JsonArray list = new JsonArray();
        for (int i = ids.size() - 1 - (page - 1) * pageSize, n = 0; i >= 0 && n < pageSize; i--, n++) {
            State.User u = state.users.get(ids.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("id", u.id);
            o.addProperty("name", u.nickName);
            o.addProperty("img", u.img);
            list.add(o);
        }
        return list;
    }

    /** id, userId: the viewer leaves the room. */
    private Object userOut(Req r) {
        Room room = needRoom(r.need("id"));
        State.User u = state.needUser(r.need("userId"));
        room.present.remove(u.id);
        return room.present.size();
    }

    /** The streams live now. */
    private Object listStreams(Req r) {
        JsonArray list = new JsonArray();
        for (Room room : rooms.values()) {
            if (room.status == 0) {
                list.add(item(room, 1));
            }
        }
        return list;
    }

    /** content: refuses an empty message or one holding a blocked word. */
    private Object characterCheck(Req r) {
        String content = r.need("content");
        for (JsonElement e : state.array("blockedWords")) {
            if (content.contains(e.getAsString())) {
                throw new Reply.Fail("内容含有敏感词");
            }
        }
        return content;
    }

    private JsonObject item(Room room, int type) {
        State.User host = state.users.get(room.hostId);
        JsonObject o = new JsonObject();
        o.addProperty("id", room.id);
        o.addProperty("type", type);
        o.addProperty("status", room.status);
        o.addProperty("liveName", room.title);
        o.addProperty("coverImg", host != null ? host.img : null);
        o.addProperty("lookNum", String.valueOf(room.looked.size()));
        o.addProperty("createTime", room.createTime);
        return o;
    }
}
