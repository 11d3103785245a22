// Part of the stand-in backend server (real work): accounts. Login (password or third-party id; the
// user's userNameUnique is "1" when another user has the same nickname),
// phone and e-mail verification codes, registration, password reset and change, the country list,
// a user's detail page, the user's own info update (with avatar upload) and binding a phone.
// Codes are logged on stdout and readable at GET /_admin/codes?to=...
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

public class UserEndpoints implements Endpoints {

    private State state;

    @Override
    public void register(Routes routes, State state) {
        this.state = state;
        routes.add("pub/vip/login", this::login);
        routes.add("pub/smsPhoneService/sendSms", this::sendCode);
        routes.add("pub/vip/emailSend", this::sendCode);
        routes.add("pub/smsPhoneService/checkSms", this::checkCode);
        routes.add("pub/vip/emailCheck", this::checkCode);
        routes.add("pub/vip/register", this::register);
        routes.add("pub/vip/emailRegister", this::emailRegister);
        routes.add("pub/vip/updatepassword", this::resetPassword);
        routes.add("pub/vip/emailFindPwd", this::emailFindPassword);
        routes.add("user/vip/updatePassword", this::changePassword);
        routes.add("pub/country/list", this::countries);
        routes.add("pub/vip/detail", this::detail);
        routes.add("user/vip/updateInfo", this::updateInfo);
        routes.add("user/vip/bindUserPhone", this::bindPhone);
        routes.add("pub/log/page", this::log);
        routes.add("pub/log/event", this::log);
        routes.add("_admin/codes", this::adminCodes);
    }

    /** The user as the app's UserInfoDB / UesrInfoBean read it, without password and e-mail. */
    JsonObject userJson(State.User u) {
        JsonObject o = Reply.GSON.toJsonTree(u).getAsJsonObject();
        o.remove("password");
        o.remove("email");
        o.addProperty("fans", state.fans(u.id));
        o.addProperty("focus", state.focus(u.id));
        String unique = "0";
        for (State.User other : state.users.values()) {
            if (other.id != u.id && u.nickName != null && u.nickName.equals(other.nickName)) {
                unique = "1";
            }
        }
        // "1" = another user has the same nickname (UserInfoDB.getUnique reads userNameUnique; the
        // log-in screen then asks for a new one)
        o.addProperty("userNameUnique", unique);
        return o;
    }

    private Object login(Req r) {
        int loginType = r.num("loginType", 0);
        String username = r.need("username");
        State.User u;
        if (loginType == 0) {
            String password = r.need("password");
            u = state.byAccount(username);
            if (u == null) {
                throw new Reply.Fail("账号不存在");
            }
            if (!password.equals(u.password)) {
                throw new Reply.Fail("密码错误");
            }
        } else {
            // QQ (1), WeChat (2), Weibo (3): username is the platform's user id; first login makes the account
            u = null;
            for (State.User x : state.users.values()) {
                if (x.loginType == loginType && username.equals(x.username)) {
                    u = x;
                }
            }
            if (u == null) {
                u = newUser(username, r);
                u.loginType = loginType;
                u.nickName = r.get("nickName") != null ? r.get("nickName") : u.nickName;
                u.img = r.get("img");
                u.gender = r.num("gender", 0);
            }
        }
        return userJson(u);
    }

    /** sendSms and emailSend: type 1 = register (account must be free), 2 = reset (must exist), 3 = bind phone. */
    private Object sendCode(Req r) {
        String to = r.need("username");
        String type = r.get("type");
        State.User u = state.byAccount(to);
        if ("1".equals(type) && u != null) {
            throw new Reply.Fail("该账号已注册");
        }
        if ("2".equals(type) && u == null) {
            throw new Reply.Fail("该账号未注册");
        }
        if ("3".equals(type) && u != null && !String.valueOf(u.id).equals(r.get("userId"))) {
            throw new Reply.Fail("该手机号已被绑定");
        }
        state.newCode(to);
        return "验证码已发送";
    }

    /** checkSms and emailCheck: the code stays valid for the register or reset call that follows. */
    private Object checkCode(Req r) {
        state.checkCode(r.need("username"), r.need("code"));
        return "验证码正确";
    }

    private Object register(Req r) {
        String username = r.need("username");
        String password = r.need("password");
        if (state.byAccount(username) != null) {
            throw new Reply.Fail("该账号已注册");
        }
        if (r.get("code") != null) {
            state.checkCode(username, r.get("code"));
        }
        checkPassword(password);
        State.User u = newUser(username, r);
        u.phone = r.get("phone") != null ? r.get("phone") : username;
        u.password = password;
        state.useCode(username);
        return userJson(u);
    }

    /** type 1 registers the e-mail address, type 2 sets a new password for it. */
    private Object emailRegister(Req r) {
        String email = r.need("username");
        String password = r.need("password");
        state.checkCode(email, r.need("code"));
        checkPassword(password);
        State.User u = state.byAccount(email);
        if ("2".equals(r.get("type"))) {
            if (u == null) {
                throw new Reply.Fail("该账号未注册");
            }
        } else {
            if (u != null) {
                throw new Reply.Fail("该账号已注册");
            }
            u = newUser(email, r);
            u.email = email;
        }
        u.password = password;
        state.useCode(email);
        return userJson(u);
    }

    /** Forgotten password by phone: username, code and the new password. */
    private Object resetPassword(Req r) {
        String username = r.need("username");
        String password = r.need("password");
        state.checkCode(username, r.need("code"));
        State.User u = state.byAccount(username);
        if (u == null) {
            throw new Reply.Fail("该账号未注册");
        }
        checkPassword(password);
        u.password = password;
        state.useCode(username);
        return userJson(u);
    }

    /** Forgotten password by e-mail: "mails" a code (logged), used with emailRegister type 2. */
    private Object emailFindPassword(Req r) {
        String email = r.need("username").trim();
        if (state.byAccount(email) == null) {
            throw new Reply.Fail("该邮箱未注册");
        }
        state.newCode(email);
        return "邮件已发送";
    }

    /** Logged-in change: userId, oldPassword, newPassword. */
    private Object changePassword(Req r) {
        State.User u = state.needUser(r.need("userId"));
        if (!r.need("oldPassword").equals(u.password)) {
            throw new Reply.Fail("原密码错误");
        }
        String password = r.need("newPassword");
        checkPassword(password);
        u.password = password;
        return "密码修改成功";
    }

    /** {hotList, allList} of {countryName, countryCode, countryLetter}; hot ones are marked "hot": true in the data file. */
    private Object countries(Req r) {
        JsonArray hot = new JsonArray();
        JsonArray all = new JsonArray();
        for (JsonElement e : state.array("countries")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("hot") && c.get("hot").getAsBoolean()) {
                hot.add(c);
            }
            all.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("hotList", hot);
        o.add("allList", all);
        return o;
    }

    /** A user's page: otherUserId is the user shown, userId the viewer (isFans = viewer follows them). */
    private Object detail(Req r) {
        String otherId = r.get("otherUserId") != null ? r.get("otherUserId") : r.need("userId");
        State.User other = state.needUser(otherId);
        State.User viewer = state.user(r.get("userId"));
        JsonObject o = new JsonObject();
        o.addProperty("isFans", viewer != null && state.isFollowing(viewer.id, other.id));
        o.addProperty("circleUrl", "http://h5.app.example/circle?userId=" + other.id);
        o.add("userInfo", userJson(other));
        return o;
    }

    /** userId, nickName, gender, remark and the avatar file part "img": the changed user. */
    private Object updateInfo(Req r) {
        State.User u = state.needUser(r.need("userId"));
        String nickName = r.need("nickName").trim();
        if (nickName.length() > 15) {
            throw new Reply.Fail("昵称不能超过15个字");
        }
        u.nickName = nickName;
        u.gender = r.num("gender", u.gender);
        if (r.data.containsKey("remark")) {
            u.remark = r.data.get("remark");
        }
        for (Req.FilePart f : r.files) {
            if ("img".equals(f.name)) {
                if (f.size == 0) {
                    throw new Reply.Fail("头像文件为空");
                }
                // the upload is not kept; the user's img names it
                u.img = "http://127.0.0.1/upload/avatar/" + u.id + "/" + f.fileName;
            }
        }
        return userJson(u);
    }

    /** userId, phone, code (sent by sendSms type 3), countryCode: binds the phone to the account. */
    private Object bindPhone(Req r) {
        State.User u = state.needUser(r.need("userId"));
        String phone = r.need("phone").trim();
        State.User other = state.byAccount(phone);
        if (other != null && other.id != u.id) {
            throw new Reply.Fail("该手机号已被绑定");
        }
        state.checkCode(phone, r.need("code"));
        u.phone = phone;
        if (r.get("countryCode") != null) {
            u.countryCode = r.get("countryCode");
        }
        state.useCode(phone);
        return true;
    }

    /** GET /_admin/codes?to=... : the latest code sent to that phone or e-mail (all codes without to). */
    /** pub/log/page (source) and pub/log/event (name): kept in the data's "logs" rows. */
    private Object log(Req r) {
        if (!state.seed.has("logs")) {
            state.seed.add("logs", new JsonArray());
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", r.get("userId"));
        entry.addProperty("source", r.get("source"));
        entry.addProperty("name", r.get("name"));
        state.seed.getAsJsonArray("logs").add(entry);
        return "ok";
    }

    private Object adminCodes(Req r) {
        String to = r.form.get("to");
        if (to == null) {
            return new TreeMap<String, String>(state.codes);
        }
        String code = state.codes.get(to.trim().toLowerCase());
        if (code == null) {
            throw new Reply.Fail("no code for " + to);
        }
        Map<String, String> o = new TreeMap<String, String>();
        o.put("to", to.trim());
        o.put("code", code);
        return o;
    }

    private State.User newUser(String username, Req r) {
        State.User u = new State.User();
        u.id = state.nextId();
        u.username = username;
        u.nickName = "用户" + u.id;
        u.countryCode = r.get("countryCode");
        u.channelCode = r.get("channelCode");
        u.uuid = r.get("uuid");
        u.createTime = System.currentTimeMillis();
        state.users.put(u.id, u);
        return u;
    }

    private static void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 18) {
            throw new Reply.Fail("密码不能少于6位，大于18位");
        }
    }
}
