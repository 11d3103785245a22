// Part of the stand-in backend server (real work): activity pages (banners). A banner's detail with
// its sign-up count, the competition videos signed up to it (newest or hottest, paged), one video
// with its author, the videos of the same label, the banner's comments and new comments, the
// follow / unfollow the web pages ask for, and the log of users opening the recorder from a page.
// Banners and their videos come from the data file's "banners" and "bannerVideos" keys.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BannerEndpoints implements Endpoints {

    /** The group registered on each server's state, so tests can read what the app wrote. */
    public static class Banner {
        public int bannerId;
        public int type;
        public String bannerTitle;
        public String title;
        public String details;
        public String imgUrl;
        public String videoUrl;
        public String url;
        public String publishTime;
        public int browseTimes;
        public int shareTimes;
        public int limitNum;
        public int isShowComment;
        public int isShowEnroll;
        /** Users signed up to the banner. */
        public int total;
    }

    public static class Video {
        public int videoId;
        public int bannerId;
        public int bannerLabelId;
        public String videoName;
        public String img;
        public String url;
        public int userId;
        public int commentNum;
        public int hits;
        public long createTime;
    }

    public static class Comment {
        public int id;
        public int bannerId;
        public int userId;
        public String userName;
        public String img;
        public String content;
        public Long createTime;
        public int replyCommId;
        public int replyUserId;
        public String replyUserName;
    }

    private State state;
    public final Map<Integer, Banner> banners = new LinkedHashMap<Integer, Banner>();
    public final List<Video> videos = new ArrayList<Video>();
    public final List<Comment> comments = new ArrayList<Comment>();
    /** userId of each recorder opening logged by pub/log/userRecord, in order. */
    public final List<Long> userRecords = new ArrayList<Long>();
    private int nextCommentId = 1;

    public static BannerEndpoints of(State state) {
        return state.group(BannerEndpoints.class);
    }

    @Override
    public void register(Routes routes, State state) {
        this.state = state;
        for (JsonElement e : state.array("banners")) {
            Banner b = Reply.GSON.fromJson(e, Banner.class);
            banners.put(b.bannerId, b);
        }
        for (JsonElement e : state.array("bannerVideos")) {
            videos.add(Reply.GSON.fromJson(e, Video.class));
        }
        routes.add("pub/bannerDetailInfo", this::detail);
        routes.add("pub/bannerAuditionVideolist", this::videoList);
        routes.add("pub/bannerAuditionVideoInfo", this::videoInfo);
        routes.add("pub/bannerSameVideoInfo", this::sameVideos);
        routes.add("pub/bannerCommentList", this::commentList);
        routes.add("user/addBannerComment", this::addComment);
        routes.add("user/focus/addFocus", this::addFocus);
        routes.add("user/focus/cancelFocus", this::cancelFocus);
        routes.add("pub/log/userRecord", this::userRecord);
    }

    Banner needBanner(Req r) {
        int id = r.num("bannerId", -1);
        Banner b = banners.get(id);
        if (b == null) {
            throw new Reply.Fail("活动不存在");
        }
        return b;
    }

    private List<Video> videosOf(int bannerId) {
        List<Video> list = new ArrayList<Video>();
        for (Video v : videos) {
            if (v.bannerId == bannerId) {
                list.add(v);
            }
        }
        return list;
    }

    /** One page (1-based page, pageSize default 10) of list. */
    static <T> List<T> page(List<T> list, Req r) {
        int page = Math.max(1, r.num("page", 1));
        int size = Math.max(1, r.num("pageSize", 10));
        int from = (page - 1) * size;
        if (from >= list.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** A list of one BannerInfoBean {bannerTitle, bannerFormCount, total, bannerDetailInfo}; each call is one more view. */
    private Object detail(Req r) {
        Banner b = needBanner(r);
        b.browseTimes++;
        JsonObject info = Reply.GSON.toJsonTree(b).getAsJsonObject();
        info.remove("bannerTitle");
        info.remove("total");
        JsonObject o = new JsonObject();
        o.addProperty("bannerTitle", b.bannerTitle);
        o.addProperty("bannerFormCount", videosOf(b.bannerId).size());
        o.addProperty("total", b.total);
        o.add("bannerDetailInfo", info);
        List<JsonObject> list = new ArrayList<JsonObject>();
        list.add(o);
        return list;
    }

    /** type 0: newest first, 1: most played first. */
    private Object videoList(Req r) {
        Banner b = needBanner(r);
        List<Video> list = videosOf(b.bannerId);
        if (r.num("type", 0) == 1) {
            Collections.sort(list, new Comparator<Video>() {
                @Override
                public int compare(Video a, Video c) {
                    return c.hits - a.hits;
                }
            });
        } else {
            Collections.sort(list, new Comparator<Video>() {
                @Override
                public int compare(Video a, Video c) {
                    return Long.compare(c.createTime, a.createTime);
                }
            });
        }
        return page(list, r);
    }

    /** {videoInfo, vipInfo}: vipInfo.focus tells whether the viewer (userId) follows the author. */
    private JsonObject audition(Video v, Req r) {
        JsonObject o = new JsonObject();
        o.add("videoInfo", Reply.GSON.toJsonTree(v));
        State.User author = state.user(String.valueOf(v.userId));
        if (author != null) {
            State.User viewer = state.user(r.get("userId"));
            JsonObject vip = new JsonObject();
            vip.addProperty("id", author.id);
            vip.addProperty("nickName", author.nickName);
            vip.addProperty("img", author.img);
            vip.addProperty("gender", String.valueOf(author.gender));
            vip.addProperty("fans", state.fans(author.id));
            vip.addProperty("focus", viewer != null && state.isFollowing(viewer.id, author.id));
            o.add("vipInfo", vip);
        }
        return o;
    }

    private Object videoInfo(Req r) {
        int videoId = r.num("videoId", -1);
        for (Video v : videos) {
            if (v.videoId == videoId) {
                return audition(v, r);
            }
        }
        throw new Reply.Fail("视频不存在");
    }

    /** The banner's videos of the same label (all labels when bannerLabelId is -1 or absent). */
    private Object sameVideos(Req r) {
        Banner b = needBanner(r);
        int label = r.num("bannerLabelId", -1);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Video v : videosOf(b.bannerId)) {
            if (label == -1 || v.bannerLabelId == label) {
                list.add(audition(v, r));
            }
        }
        return page(list, r);
    }

    /** PingLunListResultBean {total, list}, newest first. */
    private Object commentList(Req r) {
        Banner b = needBanner(r);
        List<Comment> list = new ArrayList<Comment>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.get(i).bannerId == b.bannerId) {
                list.add(comments.get(i));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", list.size());
        o.add("list", Reply.GSON.toJsonTree(page(list, r)));
        return o;
    }

    /** userId, bannerId, content; replyCommentId and replyUserId for a reply. */
    private Object addComment(Req r) {
        State.User u = state.needUser(r.need("userId"));
        Banner b = needBanner(r);
        if (b.isShowComment == 0) {
            throw new Reply.Fail("该活动不能评论");
        }
        Comment c = new Comment();
        c.content = r.need("content").trim();
        if (c.content.isEmpty()) {
            throw new Reply.Fail("评论内容不能为空");
        }
        if (r.get("replyCommentId") != null) {
            int replyId = r.num("replyCommentId", -1);
            Comment replied = null;
            for (Comment x : comments) {
                if (x.id == replyId && x.bannerId == b.bannerId) {
                    replied = x;
                }
            }
            if (replied == null) {
                throw new Reply.Fail("评论不存在");
            }
            c.replyCommId = replied.id;
            c.replyUserId = replied.userId;
            c.replyUserName = replied.userName;
        }
        c.id = nextCommentId++;
        c.bannerId = b.bannerId;
        c.userId = (int) u.id;
        c.userName = u.nickName;
        c.img = u.img;
        c.createTime = System.currentTimeMillis();
        comments.add(c);
        return c;
    }

    private Object addFocus(Req r) {
        State.User u = state.needUser(r.need("userId"));
        State.User other = state.needUser(r.need("focusId"));
        if (u.id == other.id) {
            throw new Reply.Fail("不能关注自己");
        }
        if (!state.follows.add(u.id + ">" + other.id)) {
            throw new Reply.Fail("已关注");
        }
        return "关注成功";
    }

    private Object cancelFocus(Req r) {
        State.User u = state.needUser(r.need("userId"));
        State.User other = state.needUser(r.need("focusId"));
        if (!state.follows.remove(u.id + ">" + other.id)) {
            throw new Reply.Fail("未关注该用户");
        }
        return "取消成功";
    }

    /** A signed-in user opened the recorder from a page. */
    private Object userRecord(Req r) {
        State.User u = state.needUser(r.need("userId"));
        userRecords.add(u.id);
        return "ok";
    }
}
