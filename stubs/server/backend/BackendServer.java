// Stand-in for the app's backend (ApiUrls.HOST, Urls.HOST and the IMSI -> phone lookup hosts),
// written for tests and the local start. JDK only; not the real service.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class BackendServer {

    public static final String KEYSTORE_FILE = "backend-keystore.p12";
    public static final String KEYSTORE_PASSWORD = "changeit";
    public static final String SEED_FILE = "seed.properties";

    /** A parsed request: path without query, query and form parameters (URL-decoded, UTF-8). */
    public static final class Request {
        public String method = "", target = "", path = "", body = "";
        public byte[] raw = new byte[0]; // the body's bytes as sent
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>(); // names lower-cased
        public boolean secure;

        /** Form value first, then query value, else null. */
        public String param(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }

        /** True for null, blank or the text "null" (the app appends null Strings as "null"). */
        public static boolean blank(String s) {
            return s == null || s.trim().isEmpty() || "null".equals(s.trim());
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Extra headers, e.g. Content-Range. */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        /** A file's bytes as they are (downloads). */
        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(int status, String json) { return new Response(status, "application/json", json); }
        public static Response json(int status, Map<String, ?> map) { return json(status, Json.object(map)); }
        public static Response xml(int status, String xml) { return new Response(status, "text/xml", xml); }
        public static Response error(int status, String msg) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("status", String.valueOf(status));
            m.put("msg", msg);
            return json(status, m);
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** Minimal JSON writer: every value becomes a JSON string; nested JSON travels as text. */
    public static final class Json {
        public static String quote(Object o) {
            String s = o == null ? "" : String.valueOf(o);
            StringBuilder b = new StringBuilder(s.length() + 2).append('"');
            for (char c : s.toCharArray()) {
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20) b.append(String.format("\\u%04x", (int) c)); else b.append(c);
                }
            }
            return b.append('"').toString();
        }

        public static String object(Map<String, ?> map) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<String, ?> e : map.entrySet()) {
                if (b.length() > 1) b.append(',');
                b.append(quote(e.getKey())).append(':').append(quote(e.getValue()));
            }
            return b.append('}').toString();
        }

        public static String array(List<? extends Map<String, ?>> items) {
            StringBuilder b = new StringBuilder("[");
            for (Map<String, ?> m : items) {
                if (b.length() > 1) b.append(',');
                b.append(object(m));
            }
            return b.append(']').toString();
        }
    }

    /** A user of the stand-in. Plain mutable fields; guarded by the State lock. */
    public static final class User {
        public String id, imsi, phone, nickName, icon, city, inviterId;
        public int score, goldCoin, rank, loginTimes, unreadMessages;
        public boolean musicUser, gprsUser, member, online;
        public long created = System.currentTimeMillis(); // when the first login made it
        public List<Map<String, String>> businesses = new ArrayList<>();
    }

    /** In-memory state seeded from seed.properties. */
    public static final class State {
        public final Properties seed;
        public final Map<String, String> phoneByImsi = new ConcurrentHashMap<>();
        public final Map<String, User> usersById = new ConcurrentHashMap<>();
        public final Map<String, User> usersByImsi = new ConcurrentHashMap<>();
        /** Files the app uploaded (logs...), by user id: name -> content. */
        public final Map<String, Map<String, String>> uploads = new ConcurrentHashMap<>();
        private long nextUserId;

        public State(Properties seed) {
            this.seed = seed;
            nextUserId = Long.parseLong(seed.getProperty("user.nextId", "100001").trim());
            for (String k : seed.stringPropertyNames())
                if (k.startsWith("imsi.")) phoneByImsi.put(k.substring(5), seed.getProperty(k).trim());
        }

        public String get(String key, String def) { return seed.getProperty(key, def).trim(); }
        public int getInt(String key, int def) { return Integer.parseInt(get(key, String.valueOf(def))); }

        /** Phone number for an IMSI: the seed table, else a user created with it; "" if unknown. */
        public synchronized String phoneFor(String imsi) {
            if (Request.blank(imsi)) return "";
            String p = phoneByImsi.get(imsi);
            if (p == null && usersByImsi.containsKey(imsi)) p = usersByImsi.get(imsi).phone;
            return p == null ? "" : p;
        }

        /** Finds the user of an IMSI or creates one with the seed defaults; counts the login. */
        public synchronized User login(String imsi, String inviterId) {
            User u = usersByImsi.get(imsi);
            if (u == null) {
                u = new User();
                u.id = String.valueOf(nextUserId++);
                u.imsi = imsi;
                u.phone = phoneFor(imsi);
                u.nickName = get("user.nickPrefix", "user") + u.id;
                u.icon = get("user.icon", "/images/user/default.png");
                u.city = get("user.city", "");
                u.score = getInt("user.score", 0);
                u.goldCoin = getInt("user.goldCoin", 0);
                u.rank = getInt("user.rank", 1);
                u.musicUser = Boolean.parseBoolean(get("user.musicUser", "false"));
                u.gprsUser = Boolean.parseBoolean(get("user.gprsUser", "false"));
                u.member = Boolean.parseBoolean(get("user.isMember", "false"));
                u.unreadMessages = getInt("user.unreadMessages", 0);
                u.inviterId = Request.blank(inviterId) ? "" : inviterId;
                for (String item : get("user.businesses", "").split(",")) {
                    int c = item.indexOf(':');
                    if (c <= 0) continue;
                    Map<String, String> b = new LinkedHashMap<>();
                    b.put("business_id", item.substring(0, c).trim());
                    b.put("business_name", item.substring(c + 1).trim());
                    u.businesses.add(b);
                }
                usersById.put(u.id, u);
                usersByImsi.put(imsi, u);
            }
            u.loginTimes++;
            u.online = true;
            return u;
        }
    }

    private final File dir;
    private final State state;
    private final Map<String, Handler> api = new ConcurrentHashMap<>(); // paths under /client
    private final Map<String, Handler> raw = new ConcurrentHashMap<>(); // full paths
    private final Map<String, Handler> prefixes = new ConcurrentHashMap<>(); // full path prefixes
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stub");
        t.setDaemon(true);
        return t;
    });
    private ServerSocket http, https;

    private BackendServer(File dir, State state) {
        this.dir = dir;
        this.state = state;
        Endpoints.register(this);
    }

    /** The stubs/server folder: system property stubs.dir, else stubs/server under the working directory. */
    public static File stubsDir() {
        String p = System.getProperty("stubs.dir");
        if (p != null && !p.trim().isEmpty()) return new File(p).getAbsoluteFile();
        File f = new File("stubs/server").getAbsoluteFile();
        if (!new File(f, SEED_FILE).isFile() && new File(SEED_FILE).isFile()) f = new File(".").getAbsoluteFile();
        return f;
    }

    public static BackendServer start() throws Exception {
        return start(stubsDir());
    }

    public static BackendServer start(File dir) throws Exception {
        Properties seed = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, SEED_FILE)), StandardCharsets.UTF_8)) {
            seed.load(r);
        }
        BackendServer s = new BackendServer(dir, new State(seed));
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        s.http = new ServerSocket(0, 50, lo);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(s.keystore())) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        s.https = ctx.getServerSocketFactory().createServerSocket(0, 50, lo);
        s.acceptLoop(s.http, false);
        s.acceptLoop(s.https, true);
        return s;
    }

    public int httpPort() { return http.getLocalPort(); }
    public int httpsPort() { return https.getLocalPort(); }
    public State state() { return state; }
    public File keystore() { return new File(dir, KEYSTORE_FILE).getAbsoluteFile(); }

    /** Registers a handler for a backend path below /client, e.g. "/user/dologinNew.do". */
    public void api(String path, Handler h) { api.put(path, h); }

    /** Registers a handler for a full path, e.g. "/portal-client/u/getphone.xml". */
    public void raw(String path, Handler h) { raw.put(path, h); }

    /** Registers a handler for every full path that starts with prefix, e.g. "/client/web/". */
    public void prefix(String prefix, Handler h) { prefixes.put(prefix, h); }

    /** Points the app at this server through the system properties it reads. */
    public void applyHostProperties() {
        for (Map.Entry<String, String> e : hostProperties().entrySet()) System.setProperty(e.getKey(), e.getValue());
    }

    public Map<String, String> hostProperties() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("music.api.host", "https://127.0.0.1:" + httpsPort() + "/client");
        m.put("music.urls.host", "http://127.0.0.1:" + httpPort() + "/client");
        // the other hosts the code names (images, club pages, resources) point here too
        for (String name : new String[] {"musicservice", "wwwclub", "trafficclub", "trafficbank", "service", "portal", "club",
                "wwwportal", "appserver", "clubportal", "musicportal", "promoclub", "memberportal", "mediaportal"})
            m.put("music." + name + ".host", "https://127.0.0.1:" + httpsPort() + "/client");
        m.put("music.icon.host", "http://127.0.0.1:" + httpPort() + "/client");
        m.put("music.wapportal.host", "http://127.0.0.1:" + httpPort() + "/client");
        m.put("music.resources.host", "http://127.0.0.1:" + httpPort() + "/res");
        m.put("music.clubresources.host", "http://127.0.0.1:" + httpPort() + "/res");
        m.put("music.phone.host", "http://127.0.0.1:" + httpPort());
        m.put("music.musicportal.host", "http://127.0.0.1:" + httpPort());
        m.put("music.ssl.truststore", keystore().getPath());
        m.put("music.ssl.truststore.password", KEYSTORE_PASSWORD);
        return m;
    }

    public void stop() {
        closeQuietly(http);
        closeQuietly(https);
        pool.shutdownNow();
    }

    private static void closeQuietly(java.io.Closeable c) {
        try { if (c != null) c.close(); } catch (IOException ignored) { }
    }

    private void acceptLoop(ServerSocket ss, boolean secure) {
        pool.execute(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    pool.execute(() -> serve(s, secure));
                } catch (Exception e) {
                    if (!ss.isClosed()) System.err.println("backend stub: accept failed: " + e);
                }
            }
        });
    }

    private void serve(Socket s, boolean secure) {
        try {
            s.setSoTimeout(30000);
            InputStream in = s.getInputStream();
            Response resp;
            Request req = null;
            try {
                req = read(in, secure);
                resp = req == null ? Response.error(400, "bad request") : dispatch(req);
            } catch (Exception e) {
                resp = Response.error(500, String.valueOf(e));
            }
            OutputStream out = s.getOutputStream();
            String head = "HTTP/1.1 " + resp.status + " " + reason(resp.status) + "\r\n"
                    + "Content-Type: " + resp.contentType + "; charset=utf-8\r\n"
                    + "Content-Length: " + resp.body.length + "\r\n"
                    + extraHeaders(resp)
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.UTF_8));
            out.write(resp.body);
            out.flush();
            if (!(s instanceof SSLSocket)) { // half-close and drain so the client never sees a reset
                s.shutdownOutput();
                s.setSoTimeout(2000);
                byte[] buf = new byte[1024];
                while (in.read(buf) >= 0) { }
            }
        } catch (Exception ignored) {
        } finally {
            closeQuietly(s);
        }
    }

    private final Map<String, Integer> requestCounts = new ConcurrentHashMap<>();

    /** How many requests reached a path (the full path, e.g. "/client/user/dologinNew.do"). */
    public int requestCount(String path) { return requestCounts.getOrDefault(path, 0); }

    private Response dispatch(Request req) throws Exception {
        requestCounts.merge(req.path, 1, Integer::sum);
        Handler h = req.path.startsWith("/client/") ? api.get(req.path.substring("/client".length())) : null;
        if (h == null) h = raw.get(req.path);
        String longest = "";
        for (Map.Entry<String, Handler> e : prefixes.entrySet()) // the longest matching prefix
            if (h == null && req.path.startsWith(e.getKey()) && e.getKey().length() > longest.length()) longest = e.getKey();
        if (h == null && !longest.isEmpty()) h = prefixes.get(longest);
        return h != null ? h.handle(req) : Response.json(404, "{\"status\":\"404\",\"msg\":\"not found\"}");
    }

    private static Request read(InputStream in, boolean secure) throws IOException {
        String line = readLine(in);
        if (line == null || line.trim().isEmpty()) return null;
        Request r = new Request();
        r.secure = secure;
        line = line.trim();
        int a = line.indexOf(' '), b = line.lastIndexOf(' ');
        if (a < 0) return null;
        r.method = line.substring(0, a).toUpperCase();
        r.target = (b > a ? line.substring(a + 1, b) : line.substring(a + 1)).trim();
        String t = r.target;
        if (t.startsWith("http://") || t.startsWith("https://")) { // absolute form
            int p = t.indexOf('/', t.indexOf("//") + 2);
            t = p < 0 ? "/" : t.substring(p);
        }
        int q = t.indexOf('?');
        r.path = q < 0 ? t : t.substring(0, q);
        if (q >= 0) parseParams(t.substring(q + 1), r.query);
        for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
            int c = h.indexOf(':');
            if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
        }
        int len = 0;
        try { len = Integer.parseInt(r.headers.getOrDefault("content-length", "0")); } catch (NumberFormatException ignored) { }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (body.size() < len) {
            int n = in.read(buf, 0, Math.min(buf.length, len - body.size()));
            if (n < 0) break;
            body.write(buf, 0, n);
        }
        // HttpPoster adds a CRLF after the body: take whatever else is already there.
        while (len > 0 && in.available() > 0) {
            int n = in.read(buf);
            if (n < 0) break;
            body.write(buf, 0, n);
        }
        r.raw = body.toByteArray();
        r.body = new String(r.raw, StandardCharsets.UTF_8);
        if (r.body.length() > 0 && !r.headers.getOrDefault("content-type", "").contains("json"))
            parseParams(r.body.trim(), r.form);
        return r;
    }

    /** Reads one line (CRLF or LF) decoded as UTF-8; null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') b.write(c);
        if (c < 0 && b.size() == 0) return null;
        String s = new String(b.toByteArray(), StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    public static void parseParams(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int e = pair.indexOf('=');
            String k = e < 0 ? pair : pair.substring(0, e), v = e < 0 ? "" : pair.substring(e + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) { // malformed escape: keep the raw text
            return s;
        }
    }

    private static String extraHeaders(Response resp) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : resp.headers.entrySet()) b.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        return b.toString();
    }

    private static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 500: return "Internal Server Error";
            default: return "Status";
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start();
        s.applyHostProperties();
        System.out.println("backend stub http port:  " + s.httpPort());
        System.out.println("backend stub https port: " + s.httpsPort());
        for (Map.Entry<String, String> e : s.hostProperties().entrySet())
            System.out.println("-D" + e.getKey() + "=" + e.getValue());
        Thread.currentThread().join();
    }
}
