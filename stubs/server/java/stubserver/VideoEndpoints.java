// Part of the stand-in backend server (real work): video upload and the upload tags. An upload (form
// field data plus the "file" part, and an optional "img" cover part) becomes a video in the shared store
// (SquareEndpoints.Videos), so it shows in the detail screen, the home feeds and the uploader's video lists;
// with a competitionId it is also an entry of that competition (DiscoverEndpoints). The file's bytes are not
// kept: the stored url names the uploaded file. Seed key: videoLabels [{id, name}].
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class VideoEndpoints implements Endpoints {

    private State state;

    @Override
    public void register(Routes routes, State state) {
        this.state = state;
        routes.add("user/video/add", this::add);
        routes.add("user/redpacket/uploadWinnerVideo", this::addWinner);
        routes.add("pub/videoLable/list", this::labels);
    }

    private Object labels(Req r) {
        return state.array("videoLabels");
    }

    private Object addWinner(Req r) {
        if (r.get("competitionId") == null && r.get("bannerId") == null) {
            throw new Reply.Fail("缺少参数 competitionId");
        }
        return add(r);
    }

    /** UploadWinnerVideoBean.ResultEntity: {share{title, content, img, shareUrl, sinaShareUrl, type, videoId}}. */
    private Object add(Req r) {
        State.User u = state.needUser(r.need("userId"));
        String name = r.get("name");
        if (name == null) {
            throw new Reply.Fail("视频标题不能为空");
        }
        Req.FilePart file = null;
        Req.FilePart img = null;
        for (Req.FilePart f : r.files) {
            if ("file".equals(f.name)) {
                file = f;
            } else if ("img".equals(f.name)) {
                img = f;
            }
        }
        if (file == null || file.size == 0) {
            throw new Reply.Fail("没有收到视频文件");
        }
        String labelIds = r.get("labelIds");
        if (labelIds != null) {
            for (String id : labelIds.split(",")) {
                if (!id.trim().isEmpty() && !hasLabel(id.trim())) {
                    throw new Reply.Fail("标签不存在: " + id.trim());
                }
            }
        }
        SquareEndpoints.Video v = new SquareEndpoints.Video();
        v.id = state.nextId();
        v.userId = u.id;
        v.name = name.trim();
        v.descript = r.get("descript");
        v.duration = r.get("duration");
        v.labelIds = labelIds;
        v.location = r.get("location");
        v.competitionId = r.num("competitionId", 0);
        v.url = "http://127.0.0.1/uploads/" + v.id + "/" + file.fileName;
        v.img = img == null ? "" : "http://127.0.0.1/uploads/" + v.id + "/" + img.fileName;
        v.createTime = System.currentTimeMillis();
        SquareEndpoints.Videos.of(state).add(v);
        u.works++;
        // an arena upload is also an entry of the competition the discover group lists (and pays red packets on)
        JsonObject competition = v.competitionId > 0
                ? DiscoverEndpoints.byId(state.array("competitions"), "id", v.competitionId) : null;
        if (competition != null) {
            JsonObject entry = new JsonObject();
            entry.addProperty("videoId", v.id);
            entry.addProperty("userId", u.id);
            entry.addProperty("videoImg", v.img);
            entry.addProperty("praiseNum", 0);
            entry.addProperty("hatesNum", 0);
            entry.addProperty("hotDigree", 0);
            entry.addProperty("createTime", v.createTime);
            competition.getAsJsonArray("entries").add(entry);
        }

        JsonObject share = new JsonObject();
        share.addProperty("title", v.name);
        share.addProperty("content", v.descript == null ? v.name : v.descript);
        share.addProperty("img", v.img);
        share.addProperty("shareUrl", "http://127.0.0.1/video/" + v.id);
        share.addProperty("sinaShareUrl", "http://127.0.0.1/video/" + v.id);
        share.addProperty("type", 1);
        share.addProperty("videoId", v.id);
        JsonObject o = new JsonObject();
        o.add("share", share);
        return o;
    }

    private boolean hasLabel(String id) {
        for (JsonElement e : state.array("videoLabels")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
