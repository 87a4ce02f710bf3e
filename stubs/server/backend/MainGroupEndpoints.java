// Part of the backend stand-in (stubs/server): what the main screen's background tasks call —
// version check and apk, web-page update list and its files, the daily notice, log upload,
// score and unread counts, logout.
package backend;

import backend.BackendServer.Json;
import backend.BackendServer.Request;
import backend.BackendServer.Response;
import backend.BackendServer.State;
import backend.BackendServer.User;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class MainGroupEndpoints {

    private MainGroupEndpoints() { }

    static void register(BackendServer server) {
        State state = server.state();

        // ApiUrls.userVersionUrl: an update is offered while the app's version code is older.
        server.api("/user/getUserVersion.do", r -> {
            int current = parseInt(r.param("version"));
            if (current >= state.getInt("client.versionCode", 1)) return new Response(200, "text/plain", "false");
            Map<String, String> m = new LinkedHashMap<>();
            m.put("version", state.get("client.versionName", ""));
            m.put("content", state.get("client.content", ""));
            m.put("isForceUpdate", state.get("client.forceUpdate", "0"));
            return Response.json(200, m);
        });
        // The apk of that version, fetched by POST with the user id.
        server.api("/software/client.apk", r -> new Response(200, "application/vnd.android.package-archive",
                "apk " + state.get("client.versionName", "") + " for " + r.param("userId")));

        // ApiUrls.updateUrl: the web-page files changed since the client's bundle version uv.
        server.api("/update.do", r -> {
            String current = state.get("web.version", "");
            Map<String, String> m = new LinkedHashMap<>();
            m.put("status", String.valueOf(!current.equals(r.param("uv"))));
            if (!current.equals(r.param("uv"))) {
                List<Map<String, String>> files = new ArrayList<>();
                for (String name : state.get("web.files", "").split(",")) {
                    if (name.trim().isEmpty()) continue;
                    Map<String, String> f = new LinkedHashMap<>();
                    f.put("downfile", "web/" + current + "/" + name.trim());
                    f.put("locafile", name.trim());
                    files.add(f);
                }
                m.put("uv", current);
                m.put("dfs", Json.array(files));
            }
            return Response.json(200, m);
        });
        server.prefix("/client/web/", r -> {
            String rest = r.path.substring("/client/web/".length());
            int slash = rest.indexOf('/');
            if (slash < 0) return Response.error(404, "not found");
            return new Response(200, "text/html", "<html><body>" + rest.substring(slash + 1) + " (web version "
                    + rest.substring(0, slash) + ")</body></html>");
        });

        // ApiUrls.noticeUrl: today's notice, if the seed has one.
        server.api("/userPush/notice.do", r -> {
            String desc = state.get("notice.desc", "");
            Map<String, String> m = new LinkedHashMap<>();
            m.put("status", String.valueOf(!desc.isEmpty()));
            if (!desc.isEmpty()) {
                Map<String, String> msg = new LinkedHashMap<>();
                for (String k : state.seed.stringPropertyNames())
                    if (k.startsWith("notice.")) msg.put(k.substring(7), state.get(k, ""));
                m.put("msg", Json.object(msg));
            }
            return Response.json(200, m);
        });

        // ApiUrls.errorLogUrl: multipart POST of zipped logs; each zip entry is kept for the user.
        server.api("/resource/uploadErrorLog.do", r -> {
            String userId = r.headers.getOrDefault("userid", "");
            Map<String, String> files = state.uploads.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
            for (int at = indexOf(r.raw, 0); at >= 0; at = indexOf(r.raw, at + 4)) {
                try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(r.raw, at, r.raw.length - at))) {
                    ZipEntry e = zip.getNextEntry();
                    if (e == null) continue;
                    ByteArrayOutputStream content = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = zip.read(buf)) > 0; ) content.write(buf, 0, n);
                    files.put(e.getName(), new String(content.toByteArray(), StandardCharsets.UTF_8));
                } catch (java.io.IOException ignored) { // not a whole entry: look further
                }
            }
            return Response.json(200, "{\"status\":\"true\"}");
        });

        // ApiUrls.userScoreUrl: score and unread counts of the calling user.
        server.api("/score/queryScoreByUser.do", r -> {
            User u = user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            Map<String, String> m = new LinkedHashMap<>();
            m.put("SCORE", String.valueOf(u.score));
            m.put("points", String.valueOf(u.goldCoin));
            m.put("GOLDCOIN", String.valueOf(u.goldCoin));
            m.put("msgcount", String.valueOf(u.unreadMessages));
            m.put("noReadBroadcastNum", String.valueOf(MeEndpoints.unreadBroadcasts(u)));
            return Response.json(200, m);
        });

        // ApiUrls.logoutUrl: the calling user goes offline.
        server.api("/user/dologout.do", r -> {
            User u = user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            u.online = false;
            return Response.json(200, "{\"status\":\"true\"}");
        });
    }

    /** The user named by the userId header (sent with every request) or parameter. */
    static User user(State state, Request r) {
        String id = r.headers.get("userid");
        if (Request.blank(id)) id = r.param("userId");
        return Request.blank(id) ? null : state.usersById.get(id.trim());
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Index of the next zip local header ("PK\3\4") at or after from, else -1. */
    private static int indexOf(byte[] b, int from) {
        for (int i = Math.max(from, 0); i + 3 < b.length; i++)
            if (b[i] == 'P' && b[i + 1] == 'K' && b[i + 2] == 3 && b[i + 3] == 4) return i;
        return -1;
    }
}
