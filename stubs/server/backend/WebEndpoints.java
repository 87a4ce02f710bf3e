// Part of the backend stand-in (stubs/server/backend), written for tests and the local start: the web
// pages of the main tabs, the files DownloadManageWebActivity downloads, and the endpoints of the
// web-page jobs (download score report, download finished, member-rights claim).
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;
import backend.BackendServer.State;
import backend.BackendServer.User;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class WebEndpoints {

    /** What these endpoints stored on one server. */
    public static final class Records {
        /** Flow bytes credited per user id (score report). */
        public final Map<String, Long> flow = new ConcurrentHashMap<>();
        /** Flow bytes credited per "userId|appId", so one file earns at most its size. */
        public final Map<String, Long> flowByApp = new ConcurrentHashMap<>();
        /** Finished app downloads: userId, packageName, sourceUrl, appId. */
        public final List<Map<String, String>> finished = Collections.synchronizedList(new ArrayList<>());
        /** Member-rights claims: userid, imsidn, type, proid. */
        public final List<Map<String, String>> claims = Collections.synchronizedList(new ArrayList<>());
        /** The last code sent with a claim, per phone (imsidn): what the user reads in the SMS. */
        public final Map<String, String> codes = new ConcurrentHashMap<>();
    }

    private static final Map<State, Records> RECORDS = new ConcurrentHashMap<>();

    private WebEndpoints() { }

    public static Records records(BackendServer server) {
        return RECORDS.computeIfAbsent(server.state(), s -> new Records());
    }

    static void register(BackendServer server) {
        State state = server.state();
        Records rec = records(server);

        // HTML5 pages (MainGroup tabs, pages the JS bridge opens): a small page naming its path.
        server.prefix("/client/new2014/", r -> {
            if (!r.path.endsWith(".html")) return Response.error(404, "not found");
            String name = r.path.substring("/client".length());
            return new Response(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                    + "</title></head><body><h1>" + name + "</h1></body></html>");
        });

        // Files for DownloadManageWebActivity (the page's downurl): /client/download/<name>, made from
        // the name (a .zip holds <base>/index.html), web.download.bytes long otherwise; a Range request
        // (a resumed download) gets its part.
        server.prefix("/client/download/", r -> {
            String name = r.path.substring("/client/download/".length());
            if (name.isEmpty() || name.indexOf('.') < 0) return Response.error(404, "no such file");
            byte[] file = name.endsWith(".zip") ? zip(name) : bytes(name, state.getInt("web.download.bytes", 32768));
            String range = r.headers.get("range");
            if (range == null || !range.startsWith("bytes=")) return new Response(200, "application/octet-stream", file);
            String[] ab = range.substring(6).split("-", -1);
            int from = Integer.parseInt(ab[0].trim());
            int to = ab[1].trim().isEmpty() ? file.length - 1 : Math.min(file.length - 1, Integer.parseInt(ab[1].trim()));
            if (from > to) return Response.error(416, "range not satisfiable");
            byte[] part = new byte[to - from + 1];
            System.arraycopy(file, from, part, 0, part.length);
            return new Response(206, "application/octet-stream", part);
        });

        // ReportScoreTask (ApiUrls.buildScoreReportUrl), resent by FlowUploadTask: credits the bytes
        // of this download session (total), at most the file size (fileze) per user and app; data is
        // the credit.
        server.api("/downloadForgifts/newDownloadForgiftsLog.do", r -> {
            Map<String, String> m = new LinkedHashMap<>();
            User u = Request.blank(r.param("userId")) ? null : state.usersById.get(r.param("userId").trim());
            long total = number(r.param("total")), size = number(r.param("fileze"));
            if (u == null || total < 0) {
                m.put("status", "false");
                m.put("code", "-1");
                m.put("msg", u == null ? "用户不存在" : "下载流量有误");
                return Response.json(200, m);
            }
            String key = u.id + "|" + r.param("packAgeId");
            long credit;
            synchronized (rec) {
                long before = rec.flowByApp.getOrDefault(key, 0L);
                credit = size > 0 ? Math.max(0, Math.min(total, size - before)) : total;
                rec.flowByApp.put(key, before + credit);
                rec.flow.merge(u.id, credit, Long::sum);
            }
            m.put("status", "true");
            m.put("code", "1");
            m.put("data", String.valueOf(credit));
            m.put("msg", "");
            return Response.json(200, m);
        });

        // ApiUrls.appDownFinishUrl (ClearCacheTask, the installed-app checks): records the finished download.
        server.api("/activityKit/appDownFinish.do", r -> {
            Map<String, String> d = new LinkedHashMap<>();
            d.put("userId", String.valueOf(r.param("userId")));
            d.put("packageName", String.valueOf(r.param("packageName")));
            d.put("appId", String.valueOf(r.param("appId")));
            d.put("sourceUrl", String.valueOf(r.param("sourceUrl")));
            rec.finished.add(d);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("status", "true");
            m.put("code", "1");
            m.put("msg", "");
            return Response.json(200, m);
        });

        // MemberRightsTask and GetRightsDialog (ApiUrls.sendRzCodeUrl): records the claim of right
        // proid for a known user and the code "sent by SMS" to the phone (MemberRightsEndpoints checks
        // it); no money is involved in the claim itself.
        server.api("/memberinfo/sendRzCode.do", r -> {
            Map<String, String> m = new LinkedHashMap<>();
            String userId = r.param("userid");
            boolean known = !Request.blank(userId) && state.usersById.containsKey(userId.trim());
            if (!known || Request.blank(r.param("proid"))) {
                m.put("status", "false");
                m.put("code", "0");
                m.put("msg", known ? "没有该权益" : "用户不存在");
                return Response.json(200, m);
            }
            Map<String, String> c = new LinkedHashMap<>();
            for (String k : new String[] {"userid", "imsidn", "type", "proid"}) c.put(k, String.valueOf(r.param(k)));
            rec.claims.add(c);
            if (!Request.blank(r.param("imsidn")))
                rec.codes.put(r.param("imsidn").trim(), String.format("%06d", new java.util.Random().nextInt(1000000)));
            m.put("status", "true");
            m.put("code", "1");
            m.put("msg", "");
            return Response.json(200, m);
        });
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static byte[] bytes(String name, int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) b[i] = (byte) (name.hashCode() + i * 31);
        return b;
    }

    private static byte[] zip(String name) throws Exception {
        String base = name.substring(0, name.lastIndexOf('.'));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry(base + "/index.html"));
            z.write(("<html><body>" + base + "</body></html>").getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return out.toByteArray();
    }
}
