// Part of the stand-in backend server (real work): the shared in-memory state (users, follows,
// verification codes, ids), seeded from the data file. Each area's group reads its own keys from seed.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class State {

    /** A user account; the reply drops password and email (see UserEndpoints.userJson). */
    public static class User {
        public long id;
        public String username;
        public String password;
        public String phone;
        public String email;
        public String countryCode;
        public int loginType;
        public String nickName;
        public String img;
        public String remark;
        public String career;
        public int gender;
        public int status;
        public int userAuthType;
        public int userVerified;
        public int works;
        public int collects;
        public int albumNum;
        public int commptions;
        public int hot;
        public int badge;
        public int isLive;
        public long createTime;
        public String channelCode;
        public String uuid;
    }

    /** The whole data file, for areas that read their own keys. */
    public final JsonObject seed;
    /** The endpoint groups serving this state, so that one group can reach another's data. */
    private final Map<Class<?>, Endpoints> groups = new HashMap<Class<?>, Endpoints>();
    public final Map<Long, User> users = new LinkedHashMap<Long, User>();
    /** "fromId>toId": fromId follows toId. */
    public final Set<String> follows = new HashSet<String>();
    /** Latest verification code per phone number or e-mail address (lower case). */
    public final Map<String, String> codes = new HashMap<String, String>();

    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;

    State(File dataFile) throws IOException {
        if (dataFile != null) {
            String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
            seed = JsonParser.parseString(text).getAsJsonObject();
        } else {
            seed = new JsonObject();
        }
        for (JsonElement e : array("users")) {
            User u = Reply.GSON.fromJson(e, User.class);
            if (u.username == null) {
                u.username = u.phone != null ? u.phone : u.email;
            }
            if (u.createTime == 0) {
                u.createTime = System.currentTimeMillis();
            }
            users.put(u.id, u);
            nextId = Math.max(nextId, u.id + 1);
        }
        for (JsonElement e : array("follows")) {
            JsonArray pair = e.getAsJsonArray();
            follows.add(pair.get(0).getAsLong() + ">" + pair.get(1).getAsLong());
        }
    }

    /** A top-level array of the data file, empty when absent. */
    public JsonArray array(String key) {
        JsonElement e = seed.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public long nextId() {
        return nextId++;
    }

    /** The user with this id (as the app sends it, a decimal string), or null. */
    public User user(String id) {
        if (id == null) {
            return null;
        }
        try {
            return users.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Like user(id), but refuses when there is no such user. */
    public User needUser(String id) {
        User u = user(id);
        if (u == null) {
            throw new Reply.Fail("用户不存在");
        }
        return u;
    }

    /** The user whose username, phone or e-mail is account, or null. */
    public User byAccount(String account) {
        if (account == null) {
            return null;
        }
        String a = account.trim();
        for (User u : users.values()) {
            if (a.equals(u.username) || a.equals(u.phone) || a.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    public boolean isFollowing(long from, long to) {
        return follows.contains(from + ">" + to);
    }

    public int fans(long id) {
        int n = 0;
        for (String f : follows) {
            if (f.endsWith(">" + id)) {
                n++;
            }
        }
        return n;
    }

    public int focus(long id) {
        int n = 0;
        for (String f : follows) {
            if (f.startsWith(id + ">")) {
                n++;
            }
        }
        return n;
    }

    /** Makes a new 6-digit code for a phone or e-mail, keeps it and logs it (as the SMS or mail). */
    public String newCode(String to) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(to.trim().toLowerCase(), code);
        System.out.println("code for " + to.trim() + ": " + code);
        return code;
    }

    /** Refuses unless code is the latest one sent to `to`. */
    public void checkCode(String to, String code) {
        String kept = codes.get(to.trim().toLowerCase());
        if (kept == null) {
            throw new Reply.Fail("请先获取验证码");
        }
        if (code == null || !kept.equals(code.trim())) {
            throw new Reply.Fail("验证码错误");
        }
    }

    /** A code is used up once the account change it was sent for is done. */
    public void useCode(String to) {
        codes.remove(to.trim().toLowerCase());
    }

    synchronized void addGroup(Endpoints group) {
        groups.put(group.getClass(), group);
    }

    /** The group of that type serving this state (null when none is registered). */
    public synchronized <T extends Endpoints> T group(Class<T> type) {
        return type.cast(groups.get(type));
    }
}
