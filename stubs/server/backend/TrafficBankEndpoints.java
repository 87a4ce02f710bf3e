// Part of the backend stand-in (stubs/server/backend), written for tests and the local start: the
// traffic bank (流量余额宝: store, package downloads that earn flow, donate, exchange for gold coins,
// flow records, month bill, gift history, flow requests) and the flow donation (a package downloaded
// over the mobile network, the donation records and their redemption), seeded from the
// "trafficbank." and "flowdonate." keys of seed.properties. Both HTTP stacks share these paths; the
// new one sends userId, the old one userid. Flow orders are a plain stand-in: nothing is paid.
package backend;

import backend.BackendServer.Json;
import backend.BackendServer.Request;
import backend.BackendServer.Response;
import backend.BackendServer.State;
import backend.BackendServer.User;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class TrafficBankEndpoints {

    /** One user's traffic bank. Guarded by the Records lock. */
    public static final class Bank {
        /** Balance in MB. */
        public int flow;
        /** flow, type (1, 2 shared with a friend or oneself; 3 exchanged; 4 earned), create_time. */
        public final List<Map<String, String>> records = new ArrayList<>();
        /**
         * Gifts, newest last: unid, flow, create_time, status (0 failed, 1 waiting for the donor's
         * choice, 2 done), type (1 a friend, 2 oneself, 3 a gold coin), toimsidn, from (the donor's
         * phone), packageId (flow donations).
         */
        public final List<Map<String, String>> gifts = new ArrayList<>();
        /** Flow requests sent to friends: to_imsidn, create_time. */
        public final List<Map<String, String>> begs = new ArrayList<>();
        /** Store packages whose download began (FlowConsumeTask) and is not yet reported finished. */
        public final Set<String> consuming = new HashSet<>();
        /** Flow-donation packages whose download began and is not yet reported finished. */
        public final Set<String> donating = new HashSet<>();
        /** Package bytes served with this user's userId header. */
        public long downloadedBytes;
        /** The monthly donation (the old wizard): flow, month_times, toimsidns, onself, status (1 on, 0 stopped). */
        public Map<String, String> monthly;
    }

    /** What these endpoints stored on one server. */
    public static final class Records {
        public final Map<String, Bank> banks = new ConcurrentHashMap<>();
        /** Finished store downloads per package id. */
        public final Map<String, Integer> downloads = new ConcurrentHashMap<>();
        private int nextUnid = 1;
        private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    }

    private static final Map<State, Records> RECORDS = new ConcurrentHashMap<>();

    private TrafficBankEndpoints() { }

    public static Records records(BackendServer server) {
        return RECORDS.computeIfAbsent(server.state(), s -> new Records());
    }

    static void register(BackendServer server) {
        State state = server.state();
        Records rec = records(server);

        // The store's home (TrafficStoreLoadTask) and the flow donation's home (getInitDataTask): flow
        // types, whether the user has a telecom number (isgzdx), the flow or music member package, and
        // the donation package with whether the user donated before (status).
        server.api("/flowGift/flowGiftIndex.do", r -> {
            User u = user(state, r);
            if (u == null) return Response.error(404, "用户不存在");
            List<Map<String, String>> types = new ArrayList<>();
            for (String id : list(state.get("trafficbank.types", ""), ","))
                types.add(map("UNID", id, "url", state.get("trafficbank.type." + id + ".img", ""),
                        "name", state.get("trafficbank.type." + id + ".name", "")));
            String gprsType = u.gprsUser ? Json.object(map("m_type", "1", "packet_type", state.get("trafficbank.gprsPacket", "30")))
                    : u.musicUser ? Json.object(map("m_type", "2", "packet_type", state.get("trafficbank.musicPacket", "10"))) : "";
            String[] donate = state.get("flowdonate.package", "").split("\\|");
            Map<String, String> m = map("flowTypeList", Json.array(types), "isgzdx", String.valueOf(ExchangeEndpoints.telecom(state, u.phone)),
                    "gprsType", gprsType);
            synchronized (rec) {
                m.put("status", bank(state, rec, u).gifts.isEmpty() ? "0" : "1");
            }
            m.put("packageInfo", Json.object(map("unid", donate[0], "file_name", donate[1], "file_size", donate[2],
                    "file_url", files(server) + donate[1] + ".zip")));
            // the old wizard (FlowDonateActivity) reads its amounts, periods and monthly donation here
            // as JSON arrays and an object: flowdonate.values / .months = id:value:name,...
            String status;
            synchronized (rec) {
                Map<String, String> monthly = bank(state, rec, u).monthly;
                status = monthly == null ? "-1" : monthly.get("status");
            }
            String json = Json.object(m);
            return Response.json(200, json.substring(0, json.length() - 1)
                    + ",\"flowValueList\":" + choices(state, "flowdonate.values", "flow")
                    + ",\"flowMonthList\":" + choices(state, "flowdonate.months", "month_times")
                    + ",\"flowDonationInfo\":{\"status\":\"" + status + "\"}}");
        });

        // The old wizard's monthly donation (Urls.submitFlowDonateDataUrl): the amount, the months and
        // the phones it goes to; and its stop or resume (Urls.stopFlowDonateUrl).
        server.api("/flowGift/flowGiftFinsh.do", r -> {
            User u = user(state, r);
            if (u == null) return status(false, "-1", "用户不存在");
            if (Request.blank(r.param("flow")) || Request.blank(r.param("month_times")) || Request.blank(r.param("toimsidns")))
                return status(false, "0", "请选择捐赠量、捐赠时长和捐赠对象");
            synchronized (rec) {
                bank(state, rec, u).monthly = map("flow", r.param("flow"), "month_times", r.param("month_times"),
                        "toimsidns", r.param("toimsidns"), "onself", r.param("onself"), "status", "1");
            }
            return status(true, "1", "捐赠成功");
        });
        server.api("/flowGift/stopFlowGift.do", r -> {
            User u = user(state, r);
            if (u == null) return status(false, "-1", "用户不存在");
            synchronized (rec) {
                Map<String, String> monthly = bank(state, rec, u).monthly;
                if (monthly == null || !("0".equals(r.param("status")) || "1".equals(r.param("status"))))
                    return Response.json(200, "{}");
                monthly.put("status", r.param("status"));
                return Response.json(200, map("status", r.param("status"), "flowGiftDetailList", Json.array(java.util.Collections
                        .singletonList(map("donation_flow_value", monthly.get("flow"), "start_year_month", "", "end_year_month", "")))));
            }
        });

        // One page of a flow type's packages (FlowTypeLoadTask); down_times counts finished downloads.
        server.api("/flowGift/flowTypeDeatail.do", r -> {
            List<String> ids = list(state.get("trafficbank.type." + r.param("typeId") + ".packages", ""), ",");
            int size = state.getInt("trafficbank.pageSize", 10), page = Math.max(1, (int) number(r.param("pageNum")));
            List<Map<String, String>> items = new ArrayList<>();
            for (String id : ids.subList(Math.min(ids.size(), (page - 1) * size), Math.min(ids.size(), page * size))) {
                String[] p = pack(state, id);
                items.add(map("UNID", id, "img_url", "", "url", files(server) + p[1], "name", p[0], "file_name", p[1],
                        "description", p[3], "down_times", String.valueOf(rec.downloads.getOrDefault(id, 0)),
                        "package_size", p[2]));
            }
            return Response.json(200, map("flowDetailList", Json.array(items)));
        });

        // The contents of one package (PackageDetailLoadTask): "name:size MB" entries.
        server.api("/flowGift/flowPackageDeatail.do", r -> {
            String id = String.valueOf(r.param("packageId"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (String d : list(state.get("trafficbank.package." + id + ".details", ""), ";")) {
                String[] nd = d.split(":");
                rows.add(map("UNID", String.valueOf(rows.size() + 1), "package_id", id, "name", nd[0], "description", nd[0],
                        "sign_size", nd[1]));
            }
            return Response.json(200, map("detailList", Json.array(rows)));
        });

        // The package files: a zip holding <base>/index.html and <base>/data.bin, the package's size
        // in MB long. Bytes sent with a userId header count as that user's downloaded flow; a Range
        // request (a resumed download) gets its part.
        server.prefix("/client/flowGift/package/", r -> {
            String name = r.path.substring("/client/flowGift/package/".length());
            int mb = -1;
            for (String type : list(state.get("trafficbank.types", ""), ","))
                for (String id : list(state.get("trafficbank.type." + type + ".packages", ""), ","))
                    if (pack(state, id)[1].equals(name)) mb = Integer.parseInt(pack(state, id)[2]);
            String[] donate = state.get("flowdonate.package", "").split("\\|");
            if (name.equals(donate[1] + ".zip")) mb = Integer.parseInt(donate[2]);
            if (mb < 0) return Response.error(404, "no such package");
            long dataBytes = (1L << 20) * mb;
            byte[] file = rec.files.computeIfAbsent(name, n -> zip(n, dataBytes));
            String range = r.headers.get("range");
            int from = 0, to = file.length - 1;
            if (range != null && !range.startsWith("bytes=")) range = null;
            if (range != null) {
                String[] ab = range.substring(6).split("-", -1);
                from = Integer.parseInt(ab[0].trim());
                if (!ab[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(ab[1].trim()));
            }
            byte[] part = new byte[Math.max(0, to - from + 1)];
            System.arraycopy(file, from, part, 0, part.length);
            User u = user(state, r);
            if (u != null) synchronized (rec) { bank(state, rec, u).downloadedBytes += part.length; }
            return new Response(range == null ? 200 : 206, "application/octet-stream", part);
        });

        // A store package's download begins (FlowConsumeTask, ApiUrls.flowDonationDownloadUrl).
        server.api("/flowGift/newFlowDonationDownload.do", r -> {
            Response coca = SchoolAreaEndpoints.cocaDownloadCheck(state, r); // the drink campaign's apps
            if (coca != null) return coca;
            User u = user(state, r);
            String id = String.valueOf(r.param("packageId"));
            if (u == null || state.get("trafficbank.package." + id, "").isEmpty())
                return status(false, u == null ? "-1" : "0", u == null ? "用户不存在" : "没有该流量包");
            synchronized (rec) { bank(state, rec, u).consuming.add(id); }
            return status(true, "1", "");
        });

        // The flow donation's download begins (startDonateDownloadTask, Urls.getDonateDownloadStartUrl).
        server.api("/flowGift/flowDonationDownload.do", r -> {
            User u = user(state, r);
            if (u == null) return status(false, "-1", "用户不存在");
            if (Request.blank(r.param("phone"))) return status(false, "0", "请先绑定手机号码");
            if (!state.get("flowdonate.package", "").split("\\|")[0].equals(r.param("package_id"))) return status(false, "0", "没有该捐赠包");
            synchronized (rec) { bank(state, rec, u).donating.add(r.param("package_id")); }
            return status(true, "1", "");
        });

        // A download finished. packageId (OrderSubmitTask, a store package): the package's flow is
        // earned into the bank. package_id (finishDonateDownloadTask): the donation is recorded,
        // waiting for the donor's choice (DonateRecordActivity).
        server.api("/flowGift/flowDonationFinish.do", r -> {
            User u = user(state, r);
            if (u == null) return status(false, "-1", "用户不存在");
            synchronized (rec) {
                Bank b = bank(state, rec, u);
                if (!Request.blank(r.param("packageId"))) {
                    String id = r.param("packageId");
                    if (!b.consuming.remove(id)) return status(false, "0", "没有该流量包的消耗记录");
                    int mb = Integer.parseInt(pack(state, id)[2]);
                    b.flow += mb;
                    b.records.add(map("flow", String.valueOf(mb), "type", "4", "create_time", now()));
                    rec.downloads.merge(id, 1, Integer::sum);
                    return status(true, "1", "");
                }
                if (!b.donating.remove(String.valueOf(r.param("package_id")))) return status(false, "0", "没有开始捐赠的记录");
                b.gifts.add(map("unid", String.valueOf(rec.nextUnid++), "packageId", r.param("package_id"),
                        "flow", state.get("flowdonate.package", "").split("\\|")[2], "create_time", now(), "status", "1",
                        "type", "", "toimsidn", "", "from", u.phone));
                return status(true, "1", "");
            }
        });

        // The bank's balance, gold coins and the flow sizes one may give (ConvertGoldTask, FlowQueryTask).
        server.api("/flowGift/showFflowConvertGlod.do", r -> {
            User u = user(state, r);
            if (u == null) return Response.error(404, "用户不存在");
            List<String> levels = list(state.get("trafficbank.takeLevel", ""), ",");
            synchronized (rec) {
                return Response.json(200, map("personFlowInfo", Json.object(map("flow", String.valueOf(bank(state, rec, u).flow))),
                        "goldCoin", String.valueOf(u.goldCoin), "takeLevel", levels.isEmpty() ? "[]" : "[\"" + String.join("\",\"", levels) + "\"]"));
            }
        });

        // Flow exchanged for gold coins (ExchangeTask): 300 MB a coin, from the bank's balance.
        server.api("/flowGift/saveFlowConvertGlod.do", r -> {
            User u = user(state, r);
            long flow = number(r.param("flow")), coins = number(r.param("goldCoin"));
            if (u == null) return status(false, "-1", "用户不存在");
            synchronized (rec) {
                Bank b = bank(state, rec, u);
                if (flow <= 0 || flow % 300 != 0 || coins != flow / 300) return status(false, "0", "兑换的流量须为300M的整数倍");
                if (flow > b.flow) return status(false, "0", "流量余额不足");
                b.flow -= flow;
                MeEndpoints.record(u.id, true, "流量兑换金币", (int) coins);
                b.records.add(map("flow", String.valueOf(flow), "type", "3", "create_time", now()));
            }
            return status(true, "1", "兑换成功，获得" + coins + "个金币");
        });

        // fllow_donation_finish_id (DonateRecordActivity): a waiting donation goes to a friend's
        // number, to one's own, or becomes a gold coin. Otherwise (DonationTask): flow of the bank
        // given to a friend (type 1) or to oneself (type 2).
        server.api("/flowGift/flowDonationRelation.do", r -> {
            User u = user(state, r);
            if (u == null) return status(false, "-1", "用户不存在");
            String type = String.valueOf(r.param("type"));
            synchronized (rec) {
                Bank b = bank(state, rec, u);
                if (r.param("fllow_donation_finish_id") != null) {
                    for (Map<String, String> g : b.gifts)
                        if (g.get("unid").equals(r.param("fllow_donation_finish_id")) && g.get("status").equals("1")) {
                            if (type.equals("3")) MeEndpoints.record(u.id, true, "流量兑换金币", 1);
                            g.put("status", "2");
                            g.put("type", type);
                            g.put("toimsidn", type.equals("3") ? "" : String.valueOf(r.param("toimsidn")));
                            return status(true, "1", "");
                        }
                    return status(false, "0", "该记录已兑换或不存在");
                }
                long flow = number(r.param("flow"));
                String to = r.param("toImsidn");
                if (flow <= 0 || Request.blank(to)) return status(false, "0", "请选择流量包大小和赠送号码");
                if (flow > b.flow) return status(false, "0", "流量余额不足");
                b.flow -= flow;
                b.records.add(map("flow", String.valueOf(flow), "type", type.equals("2") ? "2" : "1", "create_time", now()));
                b.gifts.add(map("unid", String.valueOf(rec.nextUnid++), "packageId", "", "flow", String.valueOf(flow),
                        "create_time", now(), "status", "2", "type", type, "toimsidn", to.trim(), "from", String.valueOf(r.param("phone"))));
                return status(true, "1", "已将" + flow + "M流量赠送给" + to.trim());
            }
        });

        // The gifts, newest first: the bank's history (userId; status as text) and the flow
        // donation's records (userid; status as its code, keys in capitals).
        server.api("/flowGift/queryFlowGiftDetail.do", r -> {
            User u = user(state, r);
            if (u == null) return Response.error(404, "用户不存在");
            boolean bankView = r.param("userId") != null;
            List<Map<String, String>> rows = new ArrayList<>();
            synchronized (rec) {
                for (Map<String, String> g : bank(state, rec, u).gifts) {
                    String status = bankView ? new String[] {"赠送失败", "待兑换", "已赠送"}[Integer.parseInt(g.get("status"))] : g.get("status");
                    rows.add(0, map("unid", g.get("unid"), "PACKAGE_ID", g.get("packageId"), "flow", g.get("flow"),
                            "FLOW", g.get("flow"), "status", status, "create_time", g.get("create_time"),
                            "CREATE_TIME", g.get("create_time"), "type", g.get("type"), "toimsidn", g.get("toimsidn")));
                }
            }
            return Response.json(200, map("flowGiftDetailList", Json.array(rows)));
        });

        // Flow records of one month (AccountDataManageActivity): queryFlg 1 shared, 2 exchanged, 3 earned.
        server.api("/flowGift/queryFlowPerson.do", r -> {
            User u = user(state, r);
            if (u == null) return Response.error(404, "用户不存在");
            String month = String.format("%s-%02d", r.param("year"), number(r.param("month")));
            String types = new String[] {"", "12", "3", "4"}[(int) Math.max(0, Math.min(3, number(r.param("queryFlg"))))];
            List<Map<String, String>> rows = new ArrayList<>();
            synchronized (rec) {
                for (Map<String, String> rd : bank(state, rec, u).records)
                    if (rd.get("create_time").startsWith(month) && types.contains(rd.get("type"))) rows.add(0, rd);
            }
            return Response.json(200, map("resulList", Json.array(rows)));
        });

        // This month's bill (MonthBillLoadTask): balance at the month's start (ycflow), earned
        // (crFlow), exchanged (dhFlow), balance now (jyFlow) and given away (jzFlow).
        server.api("/flowGift/queryMonthBill.do", r -> {
            User u = user(state, r);
            if (u == null) return Response.error(404, "用户不存在");
            String month = new SimpleDateFormat("yyyy-MM").format(new Date());
            int[] byType = new int[5];
            int balance;
            synchronized (rec) {
                Bank b = bank(state, rec, u);
                for (Map<String, String> rd : b.records)
                    if (rd.get("create_time").startsWith(month)) byType[Integer.parseInt(rd.get("type"))] += Integer.parseInt(rd.get("flow"));
                balance = b.flow;
            }
            int given = byType[1] + byType[2];
            return Response.json(200, map("ycflow", String.valueOf(balance - byType[4] + byType[3] + given),
                    "crFlow", String.valueOf(byType[4]), "dhFlow", String.valueOf(byType[3]), "jyFlow", String.valueOf(balance),
                    "jzFlow", String.valueOf(given)));
        });

        // A flow request sent to a friend (FlowBegThread).
        server.api("/flowGift/flowBeg.do", r -> {
            User u = user(state, r);
            if (u == null || Request.blank(r.param("toImsidn"))) return status(false, "0", "");
            synchronized (rec) { bank(state, rec, u).begs.add(map("to_imsidn", r.param("toImsidn").trim(), "create_time", now())); }
            return status(true, "1", "");
        });

        // The user's flow requests (TrafficDonateStatusListActivity): 已捐赠 once that friend gave
        // flow to the user's number, else 未捐赠.
        server.api("/flowGift/remindGiftFlow.do", r -> {
            User u = user(state, r);
            if (u == null) return Response.error(404, "用户不存在");
            List<Map<String, String>> rows = new ArrayList<>();
            synchronized (rec) {
                for (Map<String, String> beg : bank(state, rec, u).begs) {
                    boolean given = false;
                    for (Bank other : rec.banks.values())
                        for (Map<String, String> g : other.gifts)
                            given |= g.get("from").equals(beg.get("to_imsidn")) && g.get("toimsidn").equals(u.phone) && !u.phone.isEmpty();
                    rows.add(map("to_imsidn", beg.get("to_imsidn"), "create_time", beg.get("create_time"),
                            "status", given ? "已捐赠" : "未捐赠"));
                }
            }
            return Response.json(200, map("flowBegList", Json.array(rows)));
        });
    }

    /** Where the package files are served (the port is known once the server listens). */
    private static String files(BackendServer server) {
        return "http://127.0.0.1:" + server.httpPort() + "/client/flowGift/package/";
    }

    /** The user of the userId (new stack) or userid (old stack) parameter, else of the userId header. */
    private static User user(State state, Request r) {
        String id = r.param("userId");
        if (Request.blank(id)) id = r.param("userid");
        if (Request.blank(id)) id = r.headers.get("userid");
        return Request.blank(id) ? null : state.usersById.get(id.trim());
    }

    /**
     * The user's bank; a new one opens with the seed's welcome flow (an earned record) and the flow
     * requests the seed lists for the user's IMSI (trafficbank.begs.IMSI).
     */
    private static Bank bank(State state, Records rec, User u) {
        return rec.banks.computeIfAbsent(u.id, id -> {
            Bank b = new Bank();
            b.flow = state.getInt("trafficbank.welcomeFlow", 0);
            if (b.flow > 0) b.records.add(map("flow", String.valueOf(b.flow), "type", "4", "create_time", now()));
            for (String phone : list(state.get("trafficbank.begs." + u.imsi, ""), ","))
                b.begs.add(map("to_imsidn", phone, "create_time", now()));
            return b;
        });
    }

    /** A store package: name, file name, size (MB), description. */
    private static String[] pack(State state, String id) {
        String[] p = state.get("trafficbank.package." + id, "|||").split("\\|", -1);
        return p.length == 4 ? p : new String[] {"", "", "0", ""};
    }

    private static byte[] zip(String name, long dataBytes) {
        String base = name.substring(0, name.lastIndexOf('.'));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry(base + "/index.html"));
            z.write(("<html><body>" + base + "</body></html>").getBytes(StandardCharsets.UTF_8));
            z.putNextEntry(new ZipEntry(base + "/data.bin"));
            z.setLevel(0);
            byte[] data = new byte[(int) dataBytes];
            new Random(name.hashCode()).nextBytes(data);
            z.write(data);
            z.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Response status(boolean ok, String code, String msg) {
        return Response.json(200, map("status", String.valueOf(ok), "code", code, "msg", msg));
    }

    /** A JSON array of {id, key, name} from a seed list id:value:name,... (values as numbers). */
    private static String choices(State state, String seedKey, String key) {
        StringBuilder b = new StringBuilder("[");
        for (String item : list(state.get(seedKey, ""), ",")) {
            String[] f = item.split(":");
            if (f.length < 3) continue;
            if (b.length() > 1) b.append(',');
            b.append("{\"id\":").append(f[0].trim()).append(",\"").append(key).append("\":").append(f[1].trim())
                    .append(",\"name\":").append(Json.quote(f[2].trim())).append('}');
        }
        return b.append(']').toString();
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    private static List<String> list(String s, String sep) {
        List<String> l = new ArrayList<>();
        for (String x : s.split(sep)) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
