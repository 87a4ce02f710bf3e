// Part of the backend stand-in (stubs/server): area J — the campus zone (its app packages and the
// contest client, served under /client/download/campus/, the package download reports and the
// flow reports), the music packs of the old stack (list, detail, task-mode downloaded size, the
// download check, the prize claim, help page) and the drink campaign (flow packages, last
// winners, prize table, the apps with each user's once-a-month download, the download check, the
// finished download record, its info page).
package backend;

import backend.BackendServer.Json;
import backend.BackendServer.Request;
import backend.BackendServer.Response;
import backend.BackendServer.State;
import backend.BackendServer.User;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SchoolAreaEndpoints {

    private SchoolAreaEndpoints() { }

    /** The campus download reports in order: userId, filename, fileze, downtype, phone. */
    private static final List<Map<String, String>> downloadReports = Collections.synchronizedList(new ArrayList<>());
    /** The used flow each user reported last (M). */
    private static final Map<String, String> flows = new ConcurrentHashMap<>();
    /** Music-pack prizes claimed: "userId|object". */
    private static final Set<String> claims = ConcurrentHashMap.newKeySet();
    /** Campaign apps downloaded: "userId|yyyy-MM|appId". */
    private static final Set<String> cocaDownloads = ConcurrentHashMap.newKeySet();

    /** A copy: the server's threads add reports while a test reads them. */
    public static List<Map<String, String>> downloadReports() { synchronized (downloadReports) { return new ArrayList<>(downloadReports); } }
    public static String flowOf(String userId) { return flows.get(userId); }
    public static boolean cocaDownloaded(String userId, String appId) { return cocaDownloads.contains(userId + "|" + month() + "|" + appId); }

    static void register(BackendServer server) {
        State state = server.state();

        // The campus packages (a zip of apks each) and the contest client (an apk).
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (String[] p : rows(state, "school.package.", "school.packages")) {
            Map<String, byte[]> apps = new LinkedHashMap<>();
            for (String app : p[3].split(",")) apps.put(app.trim(), DownloadEndpoints.apk(app.trim(), 300 * 1024));
            files.put(p[1], DownloadEndpoints.zip(apps));
        }
        files.put(state.get("school.client", "client.apk"), DownloadEndpoints.apk(state.get("school.client", "client.apk"), 4096));
        server.prefix("/client/download/campus/", r -> {
            byte[] data = files.get(r.path.substring("/client/download/campus/".length()));
            return data == null ? Response.error(404, "no such file") : DownloadEndpoints.file(r, "application/octet-stream", data);
        });

        // ApiUrls.compusPackageListUrl: the packages, each file on this server.
        server.api("/compusFlowStat/queryCompusPackageList.do", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String[] p : rows(state, "school.package.", "school.packages")) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("UNID", p[0]);
                m.put("IMG_URL", "");
                m.put("PACKAGE_NAME", p[1]);
                m.put("REMARK", p[2]);
                m.put("FILE_SIZE", String.valueOf(files.get(p[1]).length));
                m.put("FILE_URL", base(server, r) + "/download/campus/" + p[1]);
                list.add(m);
            }
            return Response.json(200, Json.array(list));
        });

        // ApiUrls.compusFlowQBiResultUrl: a package or client download reported (started, finished).
        server.api("/compusFlowStat/saveCompusFlowQBiResult.do", r -> {
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : new String[] {"userId", "filename", "fileze", "downtype", "phone"}) m.put(k, String.valueOf(r.param(k)));
            downloadReports.add(m);
            return status(true, "");
        });

        // ApiUrls.compusFlowStatUrl: the month's used flow read from the operator's SMS.
        server.api("/compusFlowStat/saveCompusFlowStat.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null || Request.blank(r.param("flow"))) return status(false, "用户不存在");
            flows.put(u.id, r.param("flow"));
            return status(true, "");
        });

        // Urls.downloadMusic / downloadMusicNew: a page (start, count) of the music packs.
        BackendServer.Handler packs = r -> {
            List<Map<String, String>> all = new ArrayList<>();
            for (String id : list(state.get("musicpacks", ""))) all.add(pack(state, id));
            int start = parseInt(r.param("start")), count = parseInt(r.param("count"));
            return Response.json(200, Json.array(all.subList(Math.min(start, all.size()), Math.min(start + count, all.size()))));
        };
        server.api("/downloadMusic/queryAllMusic.do", packs);
        server.api("/downloadMusic/queryAllMusicNew.do", packs);

        // Urls.downloadMusicInfo / downloadMusicInfoNew: one pack.
        BackendServer.Handler pack = r -> state.get("musicpack." + r.param("id"), "").isEmpty()
                ? Response.error(404, "no such pack") : Response.json(200, pack(state, r.param("id")));
        server.api("/downloadMusic/queryMusicOfId.do", pack);
        server.api("/downloadMusic/queryMusicOfIdNew.do", pack);

        // Urls.downloadSize: what the user downloaded in task mode (the bags served by downloadnew.do).
        server.api("/downloadMusic/downloadSizeNew.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            long bytes = DownloadEndpoints.taskBytes(u == null ? null : u.id);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("size", String.format("已下载<font color=\"red\">%.2fM</font>", bytes / 1024.0 / 1024.0));
            m.put("tip", state.get("musicpack.tip", ""));
            return Response.json(200, m);
        });

        // Urls.downloadBegin: 1 a telecom number (Guangzhou), 0 another user, -1 an unknown user.
        server.api("/sys/isGzUserPhone.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            return new Response(200, "text/plain", u == null ? "-1" : ExchangeEndpoints.telecom(state, u.phone) ? "1" : "0");
        });

        // Urls.getColeType: the prize of a downloaded pack, once per user.
        server.api("/downloadMusic/feward.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null || Request.blank(r.param("object"))) return status(false, "兑奖失败");
            if (!claims.add(u.id + "|" + r.param("object"))) return status(false, "您已经兑过奖了");
            return status(true, "兑奖成功，奖品将发到您的手机");
        });

        server.api("/downloadMusic/kelehelp.do", r -> page("娱乐包下载帮助", state.get("musicpack.help", "")));

        // ApiUrls.gprsPackageUrl (the flow packages the campaign lists) is MemberRightsEndpoints'.

        // ApiUrls.prizelistUrl / changelistUrl: the last winners and the prize table.
        server.api("/downloadForgifts/queryPrizelist.do", r -> Response.json(200, Json.array(
                table(state.get("coca.winners", ""), "phone", "code", "ctime", "prizename", "sellname"))));
        server.api("/downloadForgifts/queryChangelist.do", r -> Response.json(200, Json.array(
                table(state.get("coca.prizes", ""), "sellname", "prizename", "tnumber", "snumber"))));

        // ApiUrls.packageListUrl: the apps with this user's download of the month; isgzdx: the user
        // has a telecom number.
        server.api("/downloadForgifts/queryPackageList.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            List<Map<String, String>> list = new ArrayList<>();
            for (String[] a : table(state.get("coca.apps", ""))) {
                int times = 0;
                for (String d : cocaDownloads) if (d.endsWith("|" + a[0])) times++;
                Map<String, String> m = new LinkedHashMap<>();
                m.put("UNID", a[0]);
                m.put("PACKAGE_NAME", a[1]);
                m.put("IMG_URL", "");
                m.put("FILE_URL", base(server, r) + "/download/app/" + a[2]);
                m.put("FILE_SIZE", a[3]);
                m.put("ORDERS", a[4]);
                m.put("REMARK", a[5]);
                m.put("DOWNLOAD_TIMES", String.valueOf(times));
                m.put("TYPE", a[6]);
                m.put("FILE_NAME", a[2]);
                m.put("ISDOWN", u != null && cocaDownloaded(u.id, a[0]) ? "1" : "0");
                list.add(m);
            }
            Map<String, String> m = new LinkedHashMap<>();
            m.put("flowPageList", Json.array(list));
            m.put("isgzdx", u != null && ExchangeEndpoints.telecom(state, u.phone) ? "1" : "0");
            return Response.json(200, m);
        });

        // ApiUrls.flowDonationDownloadUrl for a campaign app: TrafficBankEndpoints serves that path
        // and asks cocaDownloadCheck first.

        // ApiUrls.saveDownloadUrl: a campaign app downloaded; code 1 the first time this month.
        server.api("/downloadForgifts/saveDownloadForgifts.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null || app(state, r.param("packAgeId")) == null) return status(false, "没有该应用");
            boolean first = cocaDownloads.add(u.id + "|" + month() + "|" + r.param("packAgeId").trim());
            Map<String, String> m = new LinkedHashMap<>();
            m.put("status", String.valueOf(first));
            m.put("code", first ? "1" : "0");
            m.put("msg", first ? "" : "每个应用每月只限下载一次！");
            return Response.json(200, m);
        });

        server.api("/fx/teleAdress.html", r -> page("流量信息", state.get("coca.info", "")));
    }

    /**
     * The download check of a campaign app (packageId one of coca.apps): the user is known, has a
     * telecom number and has not downloaded it this month. Null for any other packageId.
     */
    static Response cocaDownloadCheck(State state, Request r) {
        if (app(state, r.param("packageId")) == null) return null;
        User u = MainGroupEndpoints.user(state, r);
        if (u == null) return status(false, "用户不存在");
        if (!ExchangeEndpoints.telecom(state, u.phone)) return status(false, "本活动仅限广州电信用户参加！");
        if (cocaDownloaded(u.id, r.param("packageId").trim())) return status(false, "每个应用每月只限下载一次！");
        return status(true, "");
    }

    private static String[] app(State state, String id) {
        if (Request.blank(id)) return null;
        for (String[] a : table(state.get("coca.apps", ""))) if (a[0].equals(id.trim())) return a;
        return null;
    }

    private static Map<String, String> pack(State state, String id) {
        String[] f = state.get("musicpack." + id, "").split("\\|", -1);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", f[0]);
        m.put("downtype", "bag");
        m.put("filename", f[1]);
        m.put("filesize", f[2]);
        m.put("prizedesc", f[3]);
        m.put("intro", f[4]);
        m.put("tips", f[5]);
        m.put("picurl", "");
        return m;
    }

    /** id plus the fields of each "<prefix><id>" key of the ids listed under idsKey. */
    private static List<String[]> rows(State state, String prefix, String idsKey) {
        List<String[]> rows = new ArrayList<>();
        for (String id : list(state.get(idsKey, ""))) {
            String[] f = state.get(prefix + id, "").split("\\|", -1);
            String[] row = new String[f.length + 1];
            row[0] = id;
            System.arraycopy(f, 0, row, 1, f.length);
            rows.add(row);
        }
        return rows;
    }

    /** Comma-separated rows of "|"-separated fields. */
    private static List<String[]> table(String csv) {
        List<String[]> rows = new ArrayList<>();
        for (String row : list(csv)) rows.add(row.split("\\|", -1));
        return rows;
    }

    private static List<Map<String, String>> table(String csv, String... keys) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] f : table(csv)) {
            Map<String, String> m = new LinkedHashMap<>();
            for (int i = 0; i < keys.length; i++) m.put(keys[i], i < f.length ? f[i] : "");
            list.add(m);
        }
        return list;
    }

    private static List<String> list(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    /** This server's /client base as the request reached it (https or http). */
    static String base(BackendServer server, Request r) {
        return r.secure ? "https://127.0.0.1:" + server.httpsPort() + "/client" : "http://127.0.0.1:" + server.httpPort() + "/client";
    }

    private static String month() {
        return new SimpleDateFormat("yyyy-MM").format(new Date());
    }

    private static Response status(boolean ok, String msg) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("status", String.valueOf(ok));
        m.put("msg", msg);
        return Response.json(200, m);
    }

    private static Response page(String title, String body) {
        return new Response(200, "text/html; charset=utf-8", "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
