// Part of the stand-in backend server (real work): the reply envelope the app's BaseRequestCallBack reads,
// {"code":"0","msg":"...","result":...}; code "0" is success, anything else a refusal with msg.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class Reply {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Thrown by a handler to answer a non-zero code with this message. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    public static String ok(Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", "success");
        o.add("result", GSON.toJsonTree(result));
        return GSON.toJson(o);
    }

    public static String fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("msg", msg);
        o.add("result", null);
        return GSON.toJson(o);
    }
}
