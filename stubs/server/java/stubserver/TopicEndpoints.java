// Part of the stand-in backend server (real work): topics. Competition topics ("头条": a headline post
// and the posts answering it) and new topics ("专题": a topic's videos and its comments with replies);
// posts with photo / video file parts, replies, praise, report, delete (own posts only), expert
// invitations, winner info, and the headline list. The competitions are the data file's "competitions"
// (DiscoverEndpoints lists them) with their headline post and rule from "competitionTopics"
// [{competitionId, remark, comTopicRule, headline: {userId, content}}]; the topics are its "hotTopics"
// with their videos (ids in SquareEndpoints' video store) from "topicDetails" [{topicId,
// interactiveTitle, videoIds}]. Other groups read the live data through TopicEndpoints.of(state).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TopicEndpoints implements Endpoints {

    /** A competition topic. */
    public static class Competition {
        public long id;
        public String competitionName;
        public long competitionCreateTime;
        public int readNum;
        public String remark;
        public String comTopicRule;
        public String img;
        public long headlineId;
    }

    /** A new topic (专题) with its videos as TopicDetailBean.HotTopicItemsBean reads them. */
    public static class Topic {
        public long id;
        public String name;
        public String descript;
        public String img;
        public int reviewVideoNum;
        public String interactiveTitle;
        public List<Long> videoIds = new ArrayList<Long>();
    }

    /** A post: on a competition (kind "c") or a topic (kind "t"); a reply has mainId != 0. */
    public static class Post {
        public long id;
        public String kind;
        public long parentId;
        public long userId;
        public String content;
        public long createTime;
        public List<String> imgs = new ArrayList<String>();
        public long videoId;
        public String videoImg;
        public String videoUrl;
        public long mainId;
        public long replyId;
        public long replyUserId;
        public boolean replyOfReply;
        /** 0 shown, 2 deleted by its author. */
        public int isDel;
        public final Set<Long> praisedBy = new HashSet<Long>();
        public final Set<Long> reportedBy = new HashSet<Long>();
    }

    /** The topic group serving this state (null when none is registered). */
    public static TopicEndpoints of(State state) {
        return state.group(TopicEndpoints.class);
    }

    private State state;
    public final Map<Long, Competition> competitions = new LinkedHashMap<Long, Competition>();
    public final Map<Long, Topic> topics = new LinkedHashMap<Long, Topic>();
    public final Map<Long, Post> posts = new LinkedHashMap<Long, Post>();
    /** "competitionId>inviterId>inviteeId". */
    public final Set<String> invitations = new HashSet<String>();
    /** "competitionId>userId" -> winner info {realName, idCard, status}. */
    public final Map<String, Map<String, Object>> winners = new LinkedHashMap<String, Map<String, Object>>();
    private long lastTime;

    @Override
    public void register(Routes routes, State state) {
        this.state = state;
        seed();
        routes.add("user/topicInfo", this::topicInfo);
        routes.add("user/topicCommentList", this::topicCommentList);
        routes.add("user/competition/topicPub", this::competitionPub);
        routes.add("user/topicCommentDelete", this::competitionDelete);
        routes.add("user/topicCommentPraise", this::praise);
        routes.add("user/newTopicInfo", this::newTopicInfo);
        routes.add("user/newTopicCommentList", this::newTopicCommentList);
        routes.add("user/newTopicPub", this::newTopicPub);
        routes.add("user/moreReplyList", this::moreReplyList);
        routes.add("user/newTopicCommentDelete", this::newTopicDelete);
        routes.add("user/commentReport", this::report);
        routes.add("user/competition/invite/list", this::inviteList);
        routes.add("user/competition/invite", this::invite);
        routes.add("user/redpacket/winnerInfo", this::winnerInfo);
        routes.add("user/redpacket/uploadWinnerInfo", this::uploadWinnerInfo);
        routes.add("pub/headlines/list", this::headlines);
    }

    private void seed() {
        for (JsonElement e : state.array("hotTopics")) {
            JsonObject o = e.getAsJsonObject();
            Topic t = new Topic();
            t.id = o.get("id").getAsLong();
            t.name = str(o, "name");
            t.descript = str(o, "descript");
            t.img = str(o, "img");
            t.reviewVideoNum = o.has("reviewVideoNum") ? o.get("reviewVideoNum").getAsInt() : 0;
            topics.put(t.id, t);
        }
        for (JsonElement e : state.array("topicDetails")) {
            JsonObject o = e.getAsJsonObject();
            Topic t = topics.get(o.get("topicId").getAsLong());
            if (t != null) {
                t.interactiveTitle = str(o, "interactiveTitle");
                for (JsonElement id : o.getAsJsonArray("videoIds")) {
                    t.videoIds.add(id.getAsLong());
                }
            }
        }
        for (JsonElement e : state.array("competitions")) {
            JsonObject o = e.getAsJsonObject();
            Competition c = new Competition();
            c.id = o.get("id").getAsLong();
            c.competitionName = str(o, "name");
            c.img = str(o, "img");
            c.competitionCreateTime = now();
            competitions.put(c.id, c);
        }
        for (JsonElement e : state.array("competitionTopics")) {
            JsonObject o = e.getAsJsonObject();
            Competition c = competitions.get(o.get("competitionId").getAsLong());
            if (c == null) {
                continue;
            }
            c.remark = str(o, "remark");
            c.comTopicRule = str(o, "comTopicRule");
            if (o.has("headline")) {
                JsonObject h = o.getAsJsonObject("headline");
                Post p = newPost("c", c.id, h.get("userId").getAsLong(), str(h, "content"));
                c.headlineId = p.id;
            }
        }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    /** Strictly increasing times, so paging by createTime never skips a post. */
    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    /** Adds a post (kind "c" on competition parentId, "t" on topic parentId) by userId. */
    public Post newPost(String kind, long parentId, long userId, String content) {
        Post p = new Post();
        p.id = state.nextId();
        p.kind = kind;
        p.parentId = parentId;
        p.userId = userId;
        p.content = content;
        p.createTime = now();
        posts.put(p.id, p);
        return p;
    }

    private Competition needCompetition(Req r) {
        Competition c = competitions.get((long) r.num("competitionId", -1));
        if (c == null) {
            throw new Reply.Fail("头条不存在");
        }
        return c;
    }

    private Topic needTopic(String key, Req r) {
        Topic t = topics.get((long) r.num(key, -1));
        if (t == null) {
            throw new Reply.Fail("专题不存在");
        }
        return t;
    }

    private Post needPost(String key, Req r) {
        Post p = posts.get((long) r.num(key, -1));
        if (p == null || p.isDel != 0) {
            throw new Reply.Fail("评论不存在");
        }
        return p;
    }

    private State.User needLogin(Req r) {
        if (r.get("userId") == null) {
            throw new Reply.Fail("请先登录");
        }
        return state.needUser(r.get("userId"));
    }

    private long viewer(Req r) {
        State.User u = state.user(r.get("userId"));
        return u == null ? -1 : u.id;
    }

    private String name(long userId) {
        State.User u = state.users.get(userId);
        return u == null ? null : u.nickName;
    }

    // ---- competition topics ----

    private Map<String, Object> myTopic(Post p, long viewer) {
        State.User u = state.users.get(p.userId);
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("id", p.id);
        o.put("competitionId", p.parentId);
        o.put("userId", p.userId);
        o.put("userName", u == null ? null : u.nickName);
        o.put("img", u == null ? null : u.img);
        o.put("userAuthType", u == null ? 0 : u.userAuthType);
        o.put("content", p.content);
        o.put("createTime", p.createTime);
        o.put("imgs", p.imgs);
        o.put("praiseNum", p.praisedBy.size());
        o.put("isPraise", p.praisedBy.contains(viewer) ? 1 : 0);
        o.put("replyUserName", p.replyUserId != 0 ? name(p.replyUserId) : null);
        o.put("videoId", p.videoId);
        o.put("videoImg", p.videoImg);
        o.put("videoUrl", p.videoUrl);
        return o;
    }

    private Object topicInfo(Req r) {
        Competition c = needCompetition(r);
        c.readNum++;
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("competitionName", c.competitionName);
        o.put("competitionCreateTime", c.competitionCreateTime);
        o.put("readNum", c.readNum);
        o.put("remark", c.remark);
        Post h = posts.get(c.headlineId);
        o.put("headline", h == null || h.isDel != 0 ? null : myTopic(h, viewer(r)));
        return o;
    }

    private Object topicCommentList(Req r) {
        Competition c = needCompetition(r);
        List<Post> all = new ArrayList<Post>();
        for (Post p : posts.values()) {
            if ("c".equals(p.kind) && p.parentId == c.id && p.id != c.headlineId && p.isDel == 0) {
                all.add(0, p);
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Post p : page(all, r)) {
            list.add(myTopic(p, viewer(r)));
        }
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("total", all.size());
        o.put("comTopicRule", c.comTopicRule);
        o.put("list", list);
        return o;
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int page = Math.max(1, r.num("page", 1));
        int size = Math.max(1, r.num("pageSize", 10));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** Fills a new post from the form: type 1 video, 2 photos, 3 text, 4 reply; file parts become its media. */
    private Post publish(Req r, String kind, long parentId, State.User u) {
        int type = r.num("type", 3);
        String content = r.get("content");
        List<Req.FilePart> photos = new ArrayList<Req.FilePart>();
        Req.FilePart video = null;
        Req.FilePart cover = null;
        for (Req.FilePart f : r.files) {
            if ("file".equals(f.name)) {
                video = f;
            } else if ("img".equals(f.name)) {
                cover = f;
            } else if (f.name != null && f.name.startsWith("img")) {
                photos.add(f);
            }
        }
        if (type == 1 && video == null) {
            throw new Reply.Fail("请上传视频");
        }
        if (type == 2 && photos.isEmpty() && content == null) {
            throw new Reply.Fail("请上传图片");
        }
        if (content == null && photos.isEmpty() && video == null) {
            throw new Reply.Fail("内容不能为空");
        }
        Post target = null;
        if (type == 4) {
            target = needPost("replyCommentId", r);
            if (!kind.equals(target.kind) || target.parentId != parentId) {
                throw new Reply.Fail("评论不存在");
            }
        }
        Post p = newPost(kind, parentId, u.id, content);
        String base = "http://media.cloudvideo.example/topic/" + p.id + "/";
        for (Req.FilePart f : photos) {
            p.imgs.add(base + f.name + "-" + f.fileName);
        }
        if (video != null) {
            p.videoId = p.id;
            p.videoUrl = base + video.fileName;
            p.videoImg = cover != null ? base + cover.fileName : null;
        }
        if (target != null) {
            p.mainId = target.mainId != 0 ? target.mainId : target.id;
            p.replyId = target.id;
            p.replyUserId = target.userId;
            p.replyOfReply = target.mainId != 0;
            if (target.userId != u.id) {
                NewsEndpoints.notify(state, target.userId, u, u.nickName + " 回复了你", content,
                        link(kind, parentId));
            }
        }
        return p;
    }

    private static String link(String kind, long parentId) {
        return "c".equals(kind) ? "yanzhi://yanzhi.cn?type=topic&competitionId=" + parentId
                : "yanzhi://yanzhi.cn?type=newTopic&newTopicId=" + parentId;
    }

    private Object competitionPub(Req r) {
        State.User u = needLogin(r);
        Competition c = needCompetition(r);
        return myTopic(publish(r, "c", c.id, u), u.id);
    }

    /** Deletes the caller's own post; a main post's replies stay, under it. */
    private void deleteOwn(Post p, State.User u) {
        if (p.userId != u.id) {
            throw new Reply.Fail("只能删除自己的评论");
        }
        p.isDel = 2;
    }

    private boolean hasLiveReplies(Post main) {
        for (Post x : replies(main)) {
            if (x.isDel == 0) {
                return true;
            }
        }
        return false;
    }

    private Object competitionDelete(Req r) {
        State.User u = needLogin(r);
        Competition c = needCompetition(r);
        Post p = needPost("topicCommentId", r);
        if (!"c".equals(p.kind) || p.parentId != c.id) {
            throw new Reply.Fail("评论不存在");
        }
        deleteOwn(p, u);
        return "删除成功";
    }

    /** type 1 praise, 2 take the praise back. */
    private Object praise(Req r) {
        State.User u = needLogin(r);
        Post p = needPost("topicCommentId", r);
        if (r.num("type", 1) == 1) {
            if (!p.praisedBy.add(u.id)) {
                throw new Reply.Fail("已经赞过了");
            }
        } else if (!p.praisedBy.remove(u.id)) {
            throw new Reply.Fail("还没有赞过");
        }
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("praiseNum", p.praisedBy.size());
        o.put("isPraise", p.praisedBy.contains(u.id) ? 1 : 0);
        return o;
    }

    // ---- new topics ----

    private Map<String, Object> reply(Post p) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("id", p.id);
        o.put("userId", p.userId);
        o.put("userName", name(p.userId));
        o.put("content", p.isDel == 0 ? p.content : "");
        o.put("createTime", p.createTime);
        o.put("isDel", p.isDel);
        o.put("replyId", p.replyId);
        o.put("replyUserId", p.replyUserId);
        o.put("replyUserName", p.replyUserId != 0 ? name(p.replyUserId) : null);
        o.put("replyOfReply", p.replyOfReply);
        return o;
    }

    private List<Post> replies(Post main) {
        List<Post> list = new ArrayList<Post>();
        for (Post x : posts.values()) {
            if (x.mainId == main.id) {
                list.add(x);
            }
        }
        return list;
    }

    private Map<String, Object> comment(Post p, long viewer) {
        State.User u = state.users.get(p.userId);
        Map<String, Object> o = reply(p);
        o.put("avatar", u == null ? null : u.img);
        o.put("userAuthType", u == null ? 0 : u.userAuthType);
        o.put("imgList", p.imgs);
        o.put("isPraise", p.praisedBy.contains(viewer) ? 1 : 0);
        o.put("isShowDel", p.userId == viewer ? 1 : 0);
        o.put("praiseNum", p.praisedBy.size());
        o.put("videoId", p.videoId);
        o.put("videoCover", p.videoImg);
        o.put("videoUrl", p.videoUrl);
        if (p.mainId == 0) {
            List<Post> rs = replies(p);
            List<Object> shown = new ArrayList<Object>();
            for (Post x : rs.subList(0, Math.min(5, rs.size()))) {
                shown.add(reply(x));
            }
            o.put("replyList", shown);
            o.put("moreReply", rs.size() > 5);
            o.put("moreReplyNum", Math.max(0, rs.size() - 5));
        }
        return o;
    }

    /** The topic and its videos, shaped as TopicDetailBean (isPraise / isCollect for the caller). */
    private Object newTopicInfo(Req r) {
        Topic t = needTopic("topicId", r);
        long viewer = viewer(r);
        SquareEndpoints.Videos store = SquareEndpoints.Videos.of(state);
        List<Object> items = new ArrayList<Object>();
        for (Long id : t.videoIds) {
            SquareEndpoints.Video v = store.videos.get(id);
            if (v == null) {
                continue;
            }
            State.User u = state.users.get(v.userId);
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", String.valueOf(v.id));
            o.put("name", v.name);
            o.put("coverImg", v.img);
            o.put("videoUrl", v.url);
            o.put("duration", v.duration);
            o.put("sign", v.descript);
            o.put("userId", v.userId);
            o.put("nickName", u == null ? null : u.nickName);
            o.put("userImg", u == null ? null : u.img);
            o.put("career", u == null ? null : u.career);
            o.put("userAuthType", u == null ? 0 : u.userAuthType);
            o.put("isCollect", store.collects.contains(viewer + ">" + v.id) ? 1 : 0);
            o.put("isPraise", store.praises.contains(viewer + ">" + v.id) ? 1 : 0);
            items.add(o);
        }
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("name", t.name);
        o.put("interactiveTitle", t.interactiveTitle);
        boolean collect = false;
        for (JsonElement e : state.array("collectTopics")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").getAsLong() == viewer && c.get("id").getAsLong() == t.id) {
                collect = true;
            }
        }
        o.put("collect", collect);
        o.put("hotTopicItems", items);
        return o;
    }

    private Object newTopicCommentList(Req r) {
        Topic t = needTopic("topicId", r);
        List<Post> all = new ArrayList<Post>();
        for (Post p : posts.values()) {
            if ("t".equals(p.kind) && p.parentId == t.id && p.mainId == 0 && (p.isDel == 0 || hasLiveReplies(p))) {
                all.add(0, p);
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Post p : page(all, r)) {
            list.add(comment(p, viewer(r)));
        }
        return list;
    }

    /** competitionId carries the topic id here (as the app sends it). */
    private Object newTopicPub(Req r) {
        State.User u = needLogin(r);
        Topic t = needTopic("competitionId", r);
        return comment(publish(r, "t", t.id, u), u.id);
    }

    private Object moreReplyList(Req r) {
        Post main = needPost("commentId", r);
        List<Object> list = new ArrayList<Object>();
        for (Post x : page(replies(main), r)) {
            list.add(reply(x));
        }
        return list;
    }

    private Object newTopicDelete(Req r) {
        State.User u = needLogin(r);
        Post p = needPost("topicCommentId", r);
        if (!"t".equals(p.kind) || p.parentId != r.num("competitionId", -1)) {
            throw new Reply.Fail("评论不存在");
        }
        deleteOwn(p, u);
        // DeleteCommentBean: whether the main comment still shows (it has replies), and it as it is now
        Post main = p.mainId == 0 ? p : posts.get(p.mainId);
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("hasReply", hasLiveReplies(main) ? "1" : "0");
        o.put("topicComment", comment(main, u.id));
        return o;
    }

    private Object report(Req r) {
        State.User u = needLogin(r);
        Post p = needPost("commentId", r);
        if (!p.reportedBy.add(u.id)) {
            throw new Reply.Fail("你已经举报过该评论");
        }
        return "举报成功";
    }

    // ---- invitations, winner info, headlines ----

    private Object inviteList(Req r) {
        State.User me = needLogin(r);
        Competition c = needCompetition(r);
        List<State.User> others = new ArrayList<State.User>();
        for (State.User u : state.users.values()) {
            if (u.id != me.id) {
                others.add(u);
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (State.User u : page(others, r)) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", u.id);
            o.put("nickName", u.nickName);
            o.put("img", u.img);
            o.put("remark", u.remark);
            o.put("userAuthType", u.userAuthType);
            o.put("isInvite", invitations.contains(c.id + ">" + me.id + ">" + u.id));
            list.add(o);
        }
        return list;
    }

    private Object invite(Req r) {
        State.User me = needLogin(r);
        Competition c = needCompetition(r);
        State.User to = state.needUser(r.need("inviteesId"));
        if (to.id == me.id) {
            throw new Reply.Fail("不能邀请自己");
        }
        if (!invitations.add(c.id + ">" + me.id + ">" + to.id)) {
            throw new Reply.Fail("已经邀请过了");
        }
        NewsEndpoints.notify(state, to.id, me, me.nickName + " 邀请你参加打擂", c.competitionName, link("c", c.id));
        return "邀请成功";
    }

    private Object winnerInfo(Req r) {
        State.User me = needLogin(r);
        Competition c = needCompetition(r);
        Map<String, Object> o = winners.get(c.id + ">" + me.id);
        if (o == null) {
            o = new LinkedHashMap<String, Object>();
            o.put("status", 0);
        }
        return o;
    }

    private Object uploadWinnerInfo(Req r) {
        State.User me = needLogin(r);
        Competition c = needCompetition(r);
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("realName", r.need("realName"));
        o.put("idCard", r.need("idCard"));
        o.put("status", 1);
        winners.put(c.id + ">" + me.id, o);
        return "true";
    }

    private Object headlines(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Competition c : competitions.values()) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", c.id);
            o.put("competitionName", c.competitionName);
            o.put("img", c.img);
            o.put("readNum", c.readNum);
            list.add(o);
        }
        return page(list, r);
    }
}
