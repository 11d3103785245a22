// Part of the stand-in backend server (real work): the Youzan shop sign-in. A signed-in user gets a
// shop token (a new one each time, the latest kept per user); without a user there is no token.
package stubserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class YouzanEndpoints implements Endpoints {

    private State state;
    private final SecureRandom random = new SecureRandom();
    /** userId -> the latest access_token handed out. */
    public final Map<Long, String> tokens = new HashMap<Long, String>();

    public static YouzanEndpoints of(State state) {
        return state.group(YouzanEndpoints.class);
    }

    @Override
    public void register(Routes routes, State state) {
        this.state = state;
        routes.add("user/youzan/login", this::login);
    }

    /** {access_token, cookie_key, cookie_value} for the signed-in user userId. */
    private Object login(Req r) {
        if (r.get("userId") == null) {
            throw new Reply.Fail("请先登录");
        }
        State.User u = state.needUser(r.get("userId"));
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(u.id, token);
        Map<String, String> o = new HashMap<String, String>();
        o.put("access_token", token);
        o.put("cookie_key", "open_cookie_" + u.id);
        o.put("cookie_value", token.substring(0, 16));
        return o;
    }
}
