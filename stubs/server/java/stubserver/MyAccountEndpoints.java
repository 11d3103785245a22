// Part of the stand-in backend server (real work): the my-account screens. The wallet (home,
// balance, transactions and their detail), withdrawals checked against the balance, the minimum and
// the pay password (three wrong ones lock the account), setting / resetting the pay password after a
// real-name check with an SMS code, binding WeChat for withdrawals, professional certification with
// photos, and the collected topics (专题, from TopicEndpoints) with batch cancel. Topic collections are
// rows {userId, id, name, img2, reviewVideoNum, state} of the data file's "collectTopics" key, changed
// in place. Video collections are made by SquareEndpoints (toCollect) as "collectVideos" rows
// {userId, id, name, img, duration, status}, listed and batch-cancelled here; play history and lives are
// served by SquareEndpoints / MySocialEndpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MyAccountEndpoints implements Endpoints {

    private State state;
    private AccountState account;

    @Override
    public void register(Routes routes, State state) {
        this.state = state;
        this.account = AccountState.of(state);
        routes.add("user/wallet/home", this::walletHome);
        routes.add("user/account/balance", this::balance);
        routes.add("user/account/tradeList", this::tradeList);
        routes.add("user/account/tradeDetail", this::tradeDetail);
        routes.add("user/account/withdrawCash", this::withdraw);
        routes.add("user/account/setPayPwd", this::setPayPwd);
        routes.add("user/account/realNamePayPwd", this::realNamePayPwd);
        routes.add("user/account/updatePayPwd", this::updatePayPwd);
        routes.add("user/vip/getMobile", this::mobile);
        routes.add("user/vip/bindThirdpartyAccount", this::bindWeChat);
        routes.add("user/careerCertificat", this::uploadCareer);
        routes.add("user/findCareerCertificat", this::findCareer);
        routes.add("user/collectTopic", this::collectTopic);
        routes.add("user/topic/collet/list", this::collectedTopics);
        routes.add("user/cancelCollectTopic", this::cancelTopics);
        routes.add("user/collectService/list", this::collectedVideos);
        routes.add("user/collectService/cancelCollectBatch", this::cancelVideos);
        routes.add("_admin/wallet/credit", this::adminCredit);
    }

    private State.User user(Req r) {
        return state.needUser(r.need("userId"));
    }

    // ------------------------------------------------------------------ wallet

    /** As WalletHomeBean: balance (yuan text), minAmount, status, authStatus, payStatus, withdrawRule. */
    private Object walletHome(Req r) {
        State.User u = user(r);
        AccountState.Wallet w = account.wallet(u.id);
        JsonObject o = new JsonObject();
        o.addProperty("balance", AccountState.yuan(w.balance));
        o.addProperty("minAmount", w.minAmount);
        o.addProperty("status", w.status);
        o.addProperty("authStatus", account.auth(u.id).authStatus);
        o.addProperty("payStatus", w.payPassword == null ? 0 : 1);
        o.addProperty("withdrawRule", "单次提现不少于" + w.minAmount + "元，提现到已绑定的微信账户");
        return o;
    }

    /** As AccountBalanceBean.BalanceBean: balance and withdrawAmount in yuan, minAmount, needWxAuth. */
    private Object balance(Req r) {
        AccountState.Wallet w = account.wallet(user(r).id);
        JsonObject o = new JsonObject();
        o.addProperty("balance", w.balance / 100.0);
        o.addProperty("withdrawAmount", w.balance / 100.0);
        o.addProperty("minAmount", w.minAmount);
        o.addProperty("needWxAuth", w.wxBound ? 0 : 1);
        return o;
    }

    /** The user's transactions, newest first, paged by page / pageSize. */
    private Object tradeList(Req r) {
        long uid = user(r).id;
        List<AccountState.Trade> mine = new ArrayList<AccountState.Trade>();
        for (AccountState.Trade t : account.trades) {
            if (t.userId == uid) {
                mine.add(t);
            }
        }
        Collections.reverse(mine);
        return page(mine, r);
    }

    private Object tradeDetail(Req r) {
        long uid = user(r).id;
        int id = r.num("id", -1);
        for (AccountState.Trade t : account.trades) {
            if (t.id == id && t.userId == uid) {
                return t;
            }
        }
        throw new Reply.Fail("交易记录不存在");
    }

    /**
     * withdrawAmount in fen (the app sends yuan * 100 as "1234.0"), payPassword. A wrong password
     * is answered with code 0 and wrongCode 14 (first), 15 (second) or 13 (third: account locked),
     * as the app's WithDrawCashBean reads it; the balance is lowered only on success.
     */
    private Object withdraw(Req r) {
        State.User u = user(r);
        AccountState.Wallet w = account.wallet(u.id);
        long fen;
        try {
            fen = Math.round(Double.parseDouble(r.need("withdrawAmount")));
        } catch (NumberFormatException e) {
            throw new Reply.Fail("提现金额不正确");
        }
        String password = r.need("payPassword");
        if (account.auth(u.id).authStatus != 3) {
            throw new Reply.Fail("请先完成实名认证");
        }
        if (w.status == 2) {
            throw new Reply.Fail("账户已冻结");
        }
        if (w.payPassword == null) {
            throw new Reply.Fail("请先设置支付密码");
        }
        JsonObject o = new JsonObject();
        o.addProperty("tradeNo", "");
        o.addProperty("withdrawAmount", 0);
        o.addProperty("intoAccountAmount", 0);
        if (w.status == 1) {
            o.addProperty("wrongCode", "13");
            return o;
        }
        if (!password.equals(w.payPassword)) {
            w.wrongCount++;
            if (w.wrongCount >= 3) {
                w.status = 1;
                o.addProperty("wrongCode", "13");
            } else {
                o.addProperty("wrongCode", w.wrongCount == 1 ? "14" : "15");
            }
            return o;
        }
        w.wrongCount = 0;
        if (!w.wxBound) {
            throw new Reply.Fail("请先绑定微信");
        }
        if (fen <= 0 || fen < Math.round(w.minAmount * 100)) {
            throw new Reply.Fail("提现金额小于最低提现额度" + w.minAmount + "元");
        }
        if (fen > w.balance) {
            throw new Reply.Fail("余额不足");
        }
        w.balance -= fen;
        AccountState.Trade t = account.addTrade(u.id, fen, "提现", 2, 0);
        o.addProperty("tradeNo", String.valueOf(t.id));
        o.addProperty("withdrawAmount", fen / 100.0);
        o.addProperty("intoAccountAmount", fen / 100.0);
        o.addProperty("wrongCode", "");
        return o;
    }

    /** First pay password: password (6+ letters, digits, underscore). */
    private Object setPayPwd(Req r) {
        AccountState.Wallet w = account.wallet(user(r).id);
        if (w.payPassword != null) {
            throw new Reply.Fail("支付密码已设置");
        }
        w.payPassword = checkPayPassword(r.need("password"));
        return "支付密码设置成功";
    }

    /** realName, idNo, phone and the code sent to it (user/auth/smsPhone) against the passed verification. */
    private Object realNamePayPwd(Req r) {
        State.User u = user(r);
        String realName = r.need("realName").trim();
        String idNo = r.need("idNo").trim();
        String phone = r.need("phone").trim();
        AccountState.Auth a = account.auth(u.id);
        if (a.authStatus != 3) {
            throw new Reply.Fail("请先完成实名认证");
        }
        if (!realName.equals(a.realName) || !idNo.equalsIgnoreCase(a.idNo)) {
            throw new Reply.Fail("姓名或身份证号与实名认证信息不符");
        }
        if (!phone.equals(boundPhone(u))) {
            throw new Reply.Fail("手机号与绑定手机号不符");
        }
        state.checkCode(phone, r.need("code"));
        state.useCode(phone);
        account.wallet(u.id).resetAllowed = true;
        return "验证成功";
    }

    /** New pay password (payPassword, or password) after realNamePayPwd; also unlocks the account. */
    private Object updatePayPwd(Req r) {
        AccountState.Wallet w = account.wallet(user(r).id);
        if (!w.resetAllowed) {
            throw new Reply.Fail("请先验证身份信息");
        }
        String password = r.get("payPassword") != null ? r.get("payPassword") : r.need("password");
        w.payPassword = checkPayPassword(password);
        w.resetAllowed = false;
        w.wrongCount = 0;
        if (w.status == 1) {
            w.status = 0;
        }
        return "支付密码修改成功";
    }

    /** {phone, countryCode}: the phone of the verification record, else the account's phone. */
    private Object mobile(Req r) {
        State.User u = user(r);
        String phone = boundPhone(u);
        if (phone == null) {
            throw new Reply.Fail("未绑定手机号");
        }
        JsonObject o = new JsonObject();
        o.addProperty("phone", phone);
        AccountState.Auth a = account.auths.get(u.id);
        o.addProperty("countryCode", a != null && a.phone != null ? String.valueOf(a.countryCode)
                : u.countryCode != null ? u.countryCode : "86");
        return o;
    }

    String boundPhone(State.User u) {
        AccountState.Auth a = account.auths.get(u.id);
        if (a != null && a.phone != null) {
            return a.phone;
        }
        return u.phone;
    }

    /** type 1 = WeChat: openId and unionId from the authorization. */
    private Object bindWeChat(Req r) {
        State.User u = user(r);
        r.need("openId");
        r.need("unionId");
        if (!"1".equals(r.get("type"))) {
            throw new Reply.Fail("不支持的账号类型");
        }
        account.wallet(u.id).wxBound = true;
        return "绑定成功";
    }

    /** Credits a user's wallet (a red packet): GET /_admin/wallet/credit?userId=..&fen=.. */
    private Object adminCredit(Req r) {
        State.User u = state.needUser(r.form.get("userId"));
        long fen = Long.parseLong(r.form.get("fen"));
        account.wallet(u.id).balance += fen;
        account.addTrade(u.id, fen, "红包", 1, 1);
        return AccountState.yuan(account.wallet(u.id).balance);
    }

    private static String checkPayPassword(String password) {
        if (password.length() < 6 || !password.matches("^[A-Za-z0-9_]+$")) {
            throw new Reply.Fail("支付密码不能低于6位,只允许数字+字母+下划线");
        }
        return password;
    }

    // ------------------------------------------------------------------ certification

    /** career plus files idImg and img1..img3 (one business card per profession); goes to review. */
    private Object uploadCareer(Req r) {
        State.User u = user(r);
        String career = r.need("career").trim();
        Map<String, Req.FilePart> files = new TreeMap<String, Req.FilePart>();
        for (Req.FilePart f : r.files) {
            files.put(f.name, f);
        }
        AccountState.Career old = account.careers.get(u.id);
        AccountState.Career c = new AccountState.Career();
        c.userId = u.id;
        c.career = career;
        c.status = 2;
        c.idImg = files.containsKey("idImg") ? imageUrl(u, files.get("idImg"))
                : old != null ? old.idImg : null;
        if (c.idImg == null) {
            throw new Reply.Fail("请上传身份证照片");
        }
        StringBuilder cards = new StringBuilder();
        for (String name : Arrays.asList("img1", "img2", "img3")) {
            if (files.containsKey(name)) {
                cards.append(cards.length() > 0 ? "," : "").append(imageUrl(u, files.get(name)));
            }
        }
        int professions = career.split(",").length;
        if (cards.length() == 0 || cards.toString().split(",").length < professions) {
            throw new Reply.Fail("请上传您的职业名片");
        }
        c.vcardImg = cards.toString();
        account.careers.put(u.id, c);
        u.career = career;
        return "保存成功";
    }

    /** The user's certification, or a null result when none was submitted. */
    private Object findCareer(Req r) {
        return account.careers.get(user(r).id);
    }

    static String imageUrl(State.User u, Req.FilePart f) {
        return "http://img.cloudvideo.example/upload/" + u.id + "/" + f.fileName;
    }

    // ------------------------------------------------------------------ collections, history, lives

    /** A top-level array of the data file, added to it when absent, so changes stay in the state. */
    JsonArray rows(String key) {
        JsonElement e = state.seed.get(key);
        if (e == null || !e.isJsonArray()) {
            state.seed.add(key, new JsonArray());
        }
        return state.seed.getAsJsonArray(key);
    }

    /** The rows of key whose userId is the user's, newest (last added) first, without userId. */
    private List<JsonObject> mine(String key, long uid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : rows(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("userId") && o.get("userId").getAsLong() == uid) {
                out.add(o);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** topicId: collects a topic of TopicEndpoints for the user. */
    private Object collectTopic(Req r) {
        long uid = user(r).id;
        TopicEndpoints topics = TopicEndpoints.of(state);
        TopicEndpoints.Topic t = null;
        try {
            t = topics == null ? null : topics.topics.get(Long.parseLong(r.need("topicId").trim()));
        } catch (NumberFormatException e) {
            // not a number: no such topic
        }
        if (t == null) {
            throw new Reply.Fail("专题不存在");
        }
        for (JsonObject o : mine("collectTopics", uid)) {
            if (o.get("id").getAsLong() == t.id) {
                throw new Reply.Fail("已经收藏过了");
            }
        }
        JsonObject tj = Reply.GSON.toJsonTree(t).getAsJsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("userId", uid);
        o.addProperty("id", t.id);
        o.addProperty("name", t.name);
        o.addProperty("img2", t.img);
        o.addProperty("reviewVideoNum", tj.has("reviewVideoNum") && !tj.get("reviewVideoNum").isJsonNull()
                ? tj.get("reviewVideoNum").getAsString() : "0");
        o.addProperty("state", 1);
        rows("collectTopics").add(o);
        return "收藏成功";
    }

    /** {total, list}: one page of the user's collected topics (CollectionTopicListBean). */
    private Object collectedTopics(Req r) {
        List<JsonObject> all = mine("collectTopics", user(r).id);
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add("list", Reply.GSON.toJsonTree(page(all, r)));
        return o;
    }

    /** CollectionVideoListBean {total, list} of the user's "collectVideos" rows (SquareEndpoints adds them). */
    private Object collectedVideos(Req r) {
        List<JsonObject> all = mine("collectVideos", user(r).id);
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add("list", Reply.GSON.toJsonTree(page(all, r)));
        return o;
    }

    /** videoId: one id or a comma list; refused whole when one is not collected. */
    private Object cancelVideos(Req r) {
        removeCollected("collectVideos", user(r).id, r.ids("videoId"), "视频");
        return "取消收藏成功";
    }

    private Object cancelTopics(Req r) {
        removeCollected("collectTopics", user(r).id, r.ids("topicId"), "专题");
        return "取消收藏成功";
    }

    private void removeCollected(String key, long uid, Set<Long> ids, String what) {
        Set<Long> found = new HashSet<Long>();
        for (JsonObject o : mine(key, uid)) {
            if (ids.contains(o.get("id").getAsLong())) {
                found.add(o.get("id").getAsLong());
            }
        }
        if (!found.containsAll(ids)) {
            throw new Reply.Fail("该" + what + "未收藏");
        }
        for (Iterator<JsonElement> it = rows(key).iterator(); it.hasNext(); ) {
            JsonObject o = it.next().getAsJsonObject();
            if (o.get("userId").getAsLong() == uid && ids.contains(o.get("id").getAsLong())) {
                it.remove();
            }
        }
    }

    /** Items page (from 1) of pageSize (default 10). */
    static <T> List<T> page(List<T> all, Req r) {
        int page = Math.max(1, r.num("page", 1));
        int size = Math.max(1, r.num("pageSize", 10));
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
