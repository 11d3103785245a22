// Part of the stand-in backend server (real work): the left-menu screens. The version check (from
// the data file's "appVersion"), feedback with up to three pictures (kept in order, readable at GET
// /_admin/feedback), and real-name verification: an SMS code
// to the phone, the submission with both ID photos (it goes to review) and the record read back.
// GET /_admin/auth/review?userId=..&pass=1 (or pass=0&msg=..) passes or refuses a review.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class LeftEndpoints implements Endpoints {

    /** One feedback as received. */
    public static class Feedback {
        public long userId;
        public String uuid;
        public String content;
        public String concater;
        public int images;
        public long createTime;
    }

    private State state;
    private AccountState account;
    public final List<Feedback> feedbacks = new ArrayList<Feedback>();

    @Override
    public void register(Routes routes, State state) {
        this.state = state;
        this.account = AccountState.of(state);
        routes.add("pub/version/check", this::versionCheck);
        routes.add("pub/feedback/add", this::feedback);
        routes.add("user/auth/smsPhone", this::authCode);
        routes.add("user/auth/upload", this::authUpload);
        routes.add("user/auth/details", this::authDetails);
        routes.add("_admin/feedback", this::adminFeedback);
        routes.add("_admin/auth/review", this::adminReview);
    }

    /** {message, url} when the data file's appVersion.version is newer than appversion. */
    private Object versionCheck(Req r) {
        JsonObject latest = state.seed.has("appVersion") ? state.seed.getAsJsonObject("appVersion") : null;
        String current = r.get("appversion");
        if (latest == null || current != null && compare(current, latest.get("version").getAsString()) >= 0) {
            throw new Reply.Fail("当前已是最新版本");
        }
        JsonObject o = new JsonObject();
        o.addProperty("message", latest.get("message").getAsString());
        o.addProperty("url", latest.get("url").getAsString());
        return o;
    }

    /** Compares dotted versions ("1.2.10" > "1.2.9"). */
    static int compare(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0;
            int q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** content (required), concater, uuid; pictures as file parts. Works without a login too. */
    private Object feedback(Req r) {
        Feedback f = new Feedback();
        f.content = r.need("content").trim();
        f.concater = r.get("concater");
        f.uuid = r.get("uuid");
        State.User u = state.user(r.get("userId"));
        f.userId = u != null ? u.id : 0;
        f.images = r.files.size();
        if (f.images > 3) {
            throw new Reply.Fail("最多上传3张图片");
        }
        f.createTime = System.currentTimeMillis();
        feedbacks.add(f);
        return "提交成功";
    }

    private Object adminFeedback(Req r) {
        return feedbacks;
    }

    /**
     * phone, countryCode, type: 1 = for the verification form (any phone not verified by another
     * user), 2 = for the pay password reset (the phone bound to this user).
     */
    private Object authCode(Req r) {
        State.User u = state.needUser(r.need("userId"));
        String phone = r.need("phone").trim();
        if ("2".equals(r.get("type"))) {
            AccountState.Auth a = account.auths.get(u.id);
            String bound = a != null && a.phone != null ? a.phone : u.phone;
            if (!phone.equals(bound)) {
                throw new Reply.Fail("手机号与绑定手机号不符");
            }
        } else {
            for (AccountState.Auth other : account.auths.values()) {
                if (other.userId != u.id && other.authStatus == 3 && phone.equals(other.phone)) {
                    throw new Reply.Fail("该手机号已被其他账号认证");
                }
            }
        }
        state.newCode(phone);
        return "验证码已发送";
    }

    /** realName, idNo, phone, code, countryCode and files idImg1 / idImg2: the record goes to review (1). */
    private Object authUpload(Req r) {
        State.User u = state.needUser(r.need("userId"));
        AccountState.Auth a = account.auth(u.id);
        if (a.authStatus == 1 || a.authStatus == 3) {
            throw new Reply.Fail(a.authStatus == 1 ? "实名认证审核中" : "已通过实名认证");
        }
        String realName = r.need("realName").trim();
        String idNo = r.need("idNo").trim();
        String phone = r.need("phone").trim();
        if (!idNo.matches("^[a-zA-Z0-9]+$")) {
            throw new Reply.Fail("证件号只能有由数字和字母组成!");
        }
        Req.FilePart front = null;
        Req.FilePart back = null;
        for (Req.FilePart f : r.files) {
            if ("idImg1".equals(f.name)) {
                front = f;
            } else if ("idImg2".equals(f.name)) {
                back = f;
            }
        }
        if (front == null || back == null) {
            throw new Reply.Fail("请上传证件正反面照片");
        }
        state.checkCode(phone, r.need("code"));
        state.useCode(phone);
        a.realName = realName;
        a.idNo = idNo;
        a.phone = phone;
        a.countryCode = r.num("countryCode", 86);
        a.idImg1 = MyAccountEndpoints.imageUrl(u, front);
        a.idImg2 = MyAccountEndpoints.imageUrl(u, back);
        a.failMessage = null;
        a.authStatus = 1;
        return "提交成功";
    }

    /** The user's verification record (status 0 with the account's phone when none was submitted). */
    private Object authDetails(Req r) {
        State.User u = state.needUser(r.need("userId"));
        AccountState.Auth a = account.auths.get(u.id);
        if (a == null || a.authStatus == 0) {
            JsonObject o = new JsonObject();
            o.addProperty("authStatus", 0);
            o.addProperty("phone", u.phone);
            o.addProperty("countryCode", u.countryCode != null ? num(u.countryCode) : 86);
            return o;
        }
        return a;
    }

    private Object adminReview(Req r) {
        State.User u = state.needUser(r.form.get("userId"));
        AccountState.Auth a = account.auths.get(u.id);
        if (a == null || a.authStatus != 1) {
            throw new Reply.Fail("没有待审核的实名认证");
        }
        if ("1".equals(r.form.get("pass"))) {
            a.authStatus = 3;
        } else {
            a.authStatus = 2;
            a.failMessage = r.form.get("msg");
        }
        return a;
    }
}
