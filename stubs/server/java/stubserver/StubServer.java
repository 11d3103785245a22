// Replaces the app's backend server (not available). Real work: a small HTTP server on 127.0.0.1 that
// keeps its state in memory (seeded from a JSON data file) and answers the app's requests by path.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** The endpoint groups; adding an area's group is one line here. */
    static List<Endpoints> groups() {
        List<Endpoints> list = new ArrayList<Endpoints>();
        list.add(new UserEndpoints());
        list.add(new SquareEndpoints());
        list.add(new VideoEndpoints());
        list.add(new DiscoverEndpoints());
        list.add(new AlbumEndpoints());
        list.add(new TopicEndpoints());
        list.add(new SearchEndpoints());
        list.add(new NewsEndpoints());
        list.add(new MyAccountEndpoints());
        list.add(new LeftEndpoints());
        list.add(new LiveEndpoints());
        list.add(new BannerEndpoints());
        list.add(new ShareEndpoints());
        list.add(new YouzanEndpoints());
        list.add(new MySocialEndpoints());
        return list;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final Routes routes = new Routes();

    private StubServer(int port, File dataFile) throws IOException {
        state = new State(dataFile);
        for (Endpoints group : groups()) {
            state.addGroup(group);
            group.register(routes, state);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port), seeded from dataFile (may be null). */
    public static StubServer start(int port, File dataFile) throws IOException {
        StubServer server = new StubServer(port, dataFile);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        String name = Routes.name(ex.getRequestURI().getPath());
        try {
            Handler handler = routes.get(name);
            if (handler == null) {
                status = 404;
                body = Reply.fail("no such path: " + name);
            } else {
                Req req = Req.read(ex);
                synchronized (state) {
                    body = Reply.ok(handler.handle(req));
                }
            }
        } catch (Reply.Fail f) {
            body = Reply.fail(f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = Reply.fail("server error: " + e);
        }
        System.out.println(ex.getRequestMethod() + " " + name + " -> " + status + " " + abbreviate(body));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String abbreviate(String s) {
        return s.length() > 160 ? s.substring(0, 160) + "..." : s;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: StubServer PORT DATAFILE");
            System.exit(2);
        }
        StubServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("stub server listening on 127.0.0.1:" + server.port());
    }
}
