// Part of the stand-in backend server (real work): path -> handler table.
package stubserver;

import java.util.HashMap;
import java.util.Map;

public class Routes {

    static final String SERVICE = "/twitter/v11/service/";

    private final Map<String, Handler> map = new HashMap<String, Handler>();

    /** name is the path under /twitter/v11/service/ (e.g. "pub/vip/login"), or "_admin/..." for admin paths. */
    public void add(String name, Handler handler) {
        map.put(name, handler);
    }

    Handler get(String name) {
        return map.get(name);
    }

    /** Turns a request path (any host; doubled slashes allowed) into a route name. */
    static String name(String path) {
        String p = path == null ? "/" : path.replaceAll("/{2,}", "/");
        if (p.startsWith(SERVICE)) {
            p = p.substring(SERVICE.length());
        } else if (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }
}
