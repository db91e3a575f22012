// Stands in for the app's own server, which cannot be had: a small working server on the JDK's
// com.sun.net.httpserver, state in memory seeded from the data files beside this file.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The server: routes each request by method and path pattern to an {@link Area}, keeps sessions
 * (JSESSIONID cookie) and answers 401 to /m/home/... without a signed-in member. Start it in-process
 * with {@link #start(int)} (port 0 picks a free port) or alone through {@link #main}.
 */
public final class StandInServer {

    /** The areas served. A new area is a new class implementing Area plus one entry here. */
    static List<Area> areas() {
        return Arrays.<Area>asList(
                new AccountApi(),
                new AccountSettingsApi(),
                new LbsApi(),
                new CouponApi(),
                new NoticeApi(),
                new CityVideoApi(),
                new ReportApi(),
                new HotApi(),
                new ContactApi(),
                new PlaceApi(),
                new MemberApi(),
                new FollowApi(),
                new PostApi(),
                new PublishApi(),
                new CommentApi(),
                new CityApi(),
                new MessageApi(),
                new OrgApi());
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[server] listening on " + s.url() + "  (point the app at it with -Dxcgs.url.base=" + s.url() + ")");
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    final Router router = new Router();
    final Sessions sessions = new Sessions();
    final State state = new State(Paths.get(System.getProperty("xcgs.server.data", "stubs/server")));
    private HttpServer http;

    private StandInServer() {
        for (Area a : areas()) a.routes(router);
    }

    /** e.g. http://127.0.0.1:34567 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    /** Drops every session, as a server restart or session timeout would. */
    public void expireSessions() {
        sessions.map.clear();
    }

    public void stop() {
        http.stop(0);
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        Call call = null;
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> vars = new HashMap<>();
            Route route = router.match(ex.getRequestMethod(), path, vars);
            call = new Call(this, ex, vars, sessions.find(ex.getRequestHeaders().get("Cookie")));
            if (route == null) {
                reply = Reply.error("没有这个接口：" + path).code(404);
            } else if (path.startsWith("/m/home") && call.member() == null) {
                reply = Reply.error("请先登录").code(401);
            } else {
                reply = route.handler.handle(call);
            }
        } catch (Exception e) {
            log("failed " + ex.getRequestURI() + ": " + e);
            reply = Reply.error("服务器出错：" + e).code(500);
        }
        if (call != null && call.sendCookie && call.session != null) {
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + call.session.id + "; Path=/m; HttpOnly");
        }
        byte[] body = reply.body != null ? reply.body : JSON.toJSONString(reply.json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** What a path does. */
    public interface Handler {
        Reply handle(Call c) throws Exception;
    }

    static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;
        final int literals;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
            int n = 0;
            for (String p : parts) if (!p.startsWith("{")) n++;
            literals = n;
        }

        /** Whether the path matches; its {name} parts go into vars (a fresh map for each route). */
        boolean matches(String method, String[] path, Map<String, String> vars) {
            if (!this.method.equals(method) || path.length != parts.length) return false;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                else if (!parts[i].equals(path[i])) return false;
            }
            return true;
        }
    }

    /**
     * Paths are full request paths ("/m/p/lbs/district/{code}"); a {name} part matches one path
     * segment, read with Call.path(name). Where several patterns match, the one with more literal
     * parts wins. A trailing slash in a request is ignored.
     */
    public static final class Router {
        private final List<Route> routes = new ArrayList<>();

        public Router get(String pattern, Handler h) {
            routes.add(new Route("GET", pattern, h));
            return this;
        }

        public Router post(String pattern, Handler h) {
            routes.add(new Route("POST", pattern, h));
            return this;
        }

        Route match(String method, String path, Map<String, String> vars) {
            String[] parts = path.split("/");
            Route best = null;
            for (Route r : routes) {
                Map<String, String> v = new HashMap<>();
                if (r.matches(method, parts, v) && (best == null || r.literals > best.literals)) {
                    best = r;
                    vars.clear();
                    vars.putAll(v);
                }
            }
            return best;
        }
    }

    /** A caller's session: the signed-in member and whatever an area keeps there (e.g. the captcha). */
    public static final class Session {
        public final String id;
        public volatile Long memberId;
        public final Map<String, Object> attrs = new ConcurrentHashMap<>();

        Session(String id) {
            this.id = id;
        }
    }

    static final class Sessions {
        private final SecureRandom random = new SecureRandom();
        final Map<String, Session> map = new ConcurrentHashMap<>();

        Session create() {
            byte[] b = new byte[16];
            random.nextBytes(b);
            StringBuilder id = new StringBuilder();
            for (byte x : b) id.append(String.format("%02X", x));
            Session s = new Session(id.toString());
            map.put(s.id, s);
            return s;
        }

        void remove(String id) {
            map.remove(id);
        }

        /** The first JSESSIONID among the cookies that names a live session, as servlet containers do. */
        Session find(List<String> cookieHeaders) {
            if (cookieHeaders == null) return null;
            for (String header : cookieHeaders) {
                for (String c : header.split(";")) {
                    c = c.trim();
                    if (c.startsWith("JSESSIONID=")) {
                        Session s = map.get(c.substring(11));
                        if (s != null) return s;
                    }
                }
            }
            return null;
        }
    }

    /**
     * The server's shared state: one holder object per class, made on first use (with a
     * constructor taking the State, or none), e.g. state.of(Members.class). Holders read their seed
     * data with table(file).
     */
    public static final class State {
        private final Path dataDir;
        private final Map<Class<?>, Object> holders = new HashMap<>();

        State(Path dataDir) {
            this.dataDir = dataDir;
        }

        public synchronized <T> T of(Class<T> type) {
            Object h = holders.get(type);
            if (h == null) {
                try {
                    try {
                        Constructor<T> c = type.getDeclaredConstructor(State.class);
                        c.setAccessible(true);
                        h = c.newInstance(this);
                    } catch (NoSuchMethodException e) {
                        Constructor<T> c = type.getDeclaredConstructor();
                        c.setAccessible(true);
                        h = c.newInstance();
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot make " + type, e);
                }
                holders.put(type, h);
            }
            return type.cast(h);
        }

        /** A file beside the server, whole; null when there is none. */
        byte[] file(String name) {
            try {
                return Files.readAllBytes(dataDir.resolve(name));
            } catch (IOException e) {
                return null;
            }
        }

        /** The rows of a tab-separated data file beside the server; blank lines and # comments skipped. */
        public List<String[]> table(String file) {
            List<String[]> rows = new ArrayList<>();
            try {
                for (String line : Files.readAllLines(dataDir.resolve(file), StandardCharsets.UTF_8)) {
                    if (line.trim().isEmpty() || line.startsWith("#")) continue;
                    rows.add(line.split("\t", -1));
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + dataDir.resolve(file), e);
            }
            return rows;
        }
    }

    /** A JSON copy, so a reply never shares objects with the state. */
    public static JSONObject copy(JSONObject o) {
        return JSON.parseObject(o.toJSONString());
    }
}
