// Part of the backend stand-in (stubs/server/backend), written for tests and the local start: what
// the member-rights screens call — right types and coupons, coupon claims, the user's member flags,
// the rights list and its pages, the eligibility checks and the claims of a right (recorded unpaid;
// a pay-status check answers unpaid unless a test marks the claim paid), the SMS-code checks (the
// code comes from /memberinfo/sendRzCode.do in WebEndpoints), the data-pack orders made by SMS and
// their log, music and data member packages, music boxes and their subscriptions, the sign-in wall,
// the help page and the activity form's captcha, the partner-app
// (alliance) lists. Seeded from the "Area H" block of seed.properties.
package backend;

import backend.BackendServer.Json;
import backend.BackendServer.Request;
import backend.BackendServer.Response;
import backend.BackendServer.State;
import backend.BackendServer.User;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MemberRightsEndpoints {

    /** What these endpoints stored on one server. */
    public static final class Records {
        /** Coupons claimed: "userId|couponCode" -> phone. */
        public final Map<String, String> coupons = new ConcurrentHashMap<>();
        /** Claims of a right, unpaid: kind, userid, mobile, proid, account. Keyed "userid|proid". */
        public final Map<String, Map<String, String>> claims = new ConcurrentHashMap<>();
        /** Claims a payment was made for ("userid|proid"); only tests add to it. */
        public final Set<String> paid = ConcurrentHashMap.newKeySet();
        /** Orders by SMS and their QQ gifts: kind, userid, mobile, qq, order_info. */
        public final List<Map<String, String>> smsOrders = Collections.synchronizedList(new ArrayList<>());
        /** Order ids the app logged after sending the order SMS: "userId|orderId". */
        public final List<String> smsLogs = Collections.synchronizedList(new ArrayList<>());
        /** Music-box subscription per user id (unpaid): id, jsonStr, qq. */
        public final Map<String, Map<String, String>> boxes = new ConcurrentHashMap<>();
        /** Sign-ins, newest first (MemberBookedIn): nick_name, content, create_time, picurl. */
        public final List<Map<String, String>> signins = Collections.synchronizedList(new ArrayList<>());
        /** The last captcha "sent by SMS" per phone (MyCustomDialog). */
        public final Map<String, String> captchas = new ConcurrentHashMap<>();
    }

    private static final Map<State, Records> RECORDS = new ConcurrentHashMap<>();

    private MemberRightsEndpoints() { }

    public static Records records(BackendServer server) {
        return RECORDS.computeIfAbsent(server.state(), s -> new Records());
    }

    static void register(BackendServer server) {
        State state = server.state();
        Records rec = records(server);
        Map<String, String> codes = WebEndpoints.records(server).codes;

        // ---- the hub (MemberRightsMain) ----
        // ApiUrls.couponsUrl: the right types and every coupon; couponDetailUrl: the coupons of a type.
        server.api("/coupon/showCoupons.do", r -> Response.json(200, "{\"typeList\":" + Json.array(types(state))
                + ",\"counponList\":" + Json.array(coupons(state, null)) + "}"));
        server.api("/coupon/couponDetailed.do", r -> Response.json(200,
                "{\"counponList\":" + Json.array(coupons(state, r.param("couponType"))) + "}"));
        // ApiUrls.couponReceiveUrl: a coupon is claimed once per user; its code goes to the phone.
        server.api("/coupon/couponReceive.do", r -> {
            User u = user(state, r);
            String code = String.valueOf(r.param("couponCode")).trim();
            Map<String, String> m = new LinkedHashMap<>();
            m.put("status", "false");
            m.put("result", "0");
            if (u == null) m.put("msg", "用户不存在");
            else if (row(state, "rights.coupons", code) == null) m.put("msg", "没有该优惠券");
            else if (Request.blank(r.param("phoneNumber"))) m.put("msg", "请先完善您的手机号码");
            else if (rec.coupons.putIfAbsent(u.id + "|" + code, r.param("phoneNumber").trim()) != null)
                m.put("msg", "您已领取过该优惠券");
            else {
                m.put("status", "true");
                m.put("result", "1");
                m.put("msg", "领取成功，优惠券" + code + "已发送到" + r.param("phoneNumber").trim());
            }
            return Response.json(200, m);
        });
        // ApiUrls.infoByIdUrl (MemberInfoLoadTask, UserStatusTask): the member flags of the user (id is
        // blank for a non-member), with a known user's nick name and number.
        server.api("/memberinfo/getInfobyid.do", r -> {
            User u = user(state, r);
            Map<String, String> m = new LinkedHashMap<>();
            boolean member = u != null && (u.member || u.musicUser || u.gprsUser);
            m.put("id", member ? u.id : "");
            if (u != null) {
                m.put("nick_name", u.nickName);
                m.put("imsidn", u.phone);
            }
            m.put("gprs_user", u != null && u.gprsUser ? "1" : "0");
            m.put("music_user", u != null && u.musicUser ? "1" : "0");
            return Response.json(200, m);
        });
        // ApiUrls.mpInfoListUrl: the rights ("会员权益"), each with the user's claim state.
        server.api("/memberinfo/getmpInfoList.do", r -> {
            User u = user(state, r);
            List<Map<String, String>> list = new ArrayList<>();
            for (String[] f : rows(state, "rights.list")) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("id", f[0]);
                m.put("p_name", f[1]);
                m.put("p_type", f[2]);
                m.put("mtype", f[3]);
                m.put("p_rest", u != null && rec.claims.containsKey(u.id + "|" + f[0]) ? "0" : "1");
                m.put("start_time", f[4]);
                m.put("end_time", f[5]);
                m.put("image_url", "/images/rights/" + f[0] + ".png");
                list.add(m);
            }
            return Response.json(200, Json.array(list));
        });
        // ApiUrls.memberProductDetailUrl: the right's page.
        server.api("/memberinfo/memberProductDetail.do", r -> {
            String[] f = row(state, "rights.list", r.param("id"));
            if (f == null) return new Response(404, "text/html", "<html><body>没有该权益</body></html>");
            boolean claimed = rec.claims.containsKey(String.valueOf(r.param("userid")).trim() + "|" + f[0]);
            return new Response(200, "text/html", "<html><body><h1>" + f[1] + "</h1><p>" + f[4] + "~" + f[5]
                    + "</p><p>" + (claimed ? "已领取" : "可领取") + "</p></body></html>");
        });

        // ---- RightsItemInfo's checks before the claim: code 1 may claim, 2 already claimed, 0 not a
        // music member, 5 not a data member ----
        BackendServer.Handler check = r -> {
            User u = user(state, r);
            String proid = r.param("proid") != null ? r.param("proid") : r.param("qbid");
            if (u == null) return status(false, 0, "用户不存在");
            if (row(state, "rights.list", proid) == null) return status(false, 3, "没有该权益");
            if (rec.claims.containsKey(u.id + "|" + proid.trim())) return status(false, 2, "您已领取过该权益");
            if (r.path.endsWith("/qbinfoyz.do") && !u.gprsUser) return status(false, 5, "您还不是流量会员，马上更改套餐领取权益");
            if ((r.path.endsWith("/taojbYz.do") || r.path.endsWith("/yzMusic150mUser.do")) && !u.musicUser)
                return status(false, 0, "您还不是音乐会员");
            if (r.path.endsWith("/aiqiyiYz.do") && !(u.member || u.musicUser || u.gprsUser))
                return status(false, 0, "您还不是会员，马上成为会员领取权益吧");
            return status(true, 1, "");
        };
        for (String p : new String[] {"aiqiyiYz", "qbinfoyz", "taojbYz", "yzMusic150mUser"})
            server.api("/memberinfo/" + p + ".do", check);

        // ---- GetRightsDialog page 149: the claim (mobile, rzcode, the right and, for QQ/Taobao, the
        // account). A code given must be the one sent to the phone. Recorded unpaid. ----
        BackendServer.Handler claim = r -> {
            User u = user(state, r);
            String proid = first(r, "mpid", "proid");
            String mobile = String.valueOf(r.param("mobile")).trim();
            if (u == null) return status(false, 0, "用户不存在");
            if (row(state, "rights.list", proid) == null) return status(false, 3, "没有该权益");
            String code = r.param("rzcode");
            if (!Request.blank(code) && !code.trim().equals(codes.get(mobile))) return status(false, 4, "验证码错误");
            String key = u.id + "|" + proid.trim();
            if (rec.claims.containsKey(key)) return status(false, 2, "您已领取过该权益");
            // the 150M claim is a pay-status check: only a paid claim goes through
            if (r.path.endsWith("/yzCodeinfo150M.do") && !rec.paid.contains(key))
                return status(false, 6, "您的订单尚未支付，支付成功后才能领取");
            Map<String, String> c = new LinkedHashMap<>();
            c.put("kind", r.path.substring(r.path.lastIndexOf('/') + 1));
            c.put("userid", u.id);
            c.put("mobile", mobile);
            c.put("proid", proid.trim());
            c.put("account", String.valueOf(first(r, "qq", "num")));
            rec.claims.put(key, c);
            return status(true, 1, "");
        };
        for (String p : new String[] {"yzCodeinfo", "yzCodeinfo150M", "aiqiyiOrder", "qqyzCodeinfo", "taojbOrder"})
            server.api("/memberinfo/" + p + ".do", claim);

        // ---- pages 150/151 (SmsOrderTask): the code check, the data-pack order (its SMS is the
        // phone's), the QQ of the gift, and the log of the sent SMS ----
        server.api("/memberinfo/rzcode.do", r -> {
            if (user(state, r) == null) return status(false, 0, "用户不存在");
            String code = r.param("rzcode");
            String sent = codes.get(String.valueOf(r.param("mobile")).trim());
            return Request.blank(code) || code.trim().equals(sent) ? status(true, 1, "") : status(false, 4, "验证码错误");
        });
        BackendServer.Handler smsOrder = r -> {
            User u = user(state, r);
            if (u == null) return status(false, 0, "用户不存在");
            String code = r.param("rzcode");
            if (!Request.blank(code) && !code.trim().equals(codes.get(String.valueOf(r.param("mobile")).trim())))
                return status(false, 4, "验证码错误");
            Map<String, String> o = new LinkedHashMap<>();
            o.put("kind", r.path.substring(r.path.lastIndexOf('/') + 1));
            o.put("userid", u.id);
            o.put("mobile", String.valueOf(r.param("mobile")));
            o.put("qq", String.valueOf(r.param("qq")));
            o.put("order_info", String.valueOf(r.param("ordernettype")));
            rec.smsOrders.add(o);
            return status(true, 1, "");
        };
        server.api("/memberinfo/rzcodefornetflow.do", smsOrder);
        server.api("/memberinfo/orderMemberQQ.do", smsOrder);
        server.api("/musicBoxInterface/saveFlowBoxPurchaseLog.do", r -> {
            if (user(state, r) == null || Request.blank(r.param("orderId"))) return status(false, 0, "");
            rec.smsLogs.add(r.param("userId").trim() + "|" + r.param("orderId").trim());
            return status(true, 1, "");
        });

        // ---- packages (TransformMember, MusicMember, NetMember) and music boxes (MusicListBox) ----
        server.api("/memberinfo/queryMusicPackage.do", r -> Response.json(200, Json.array(packages(state, "music"))));
        server.api("/memberinfo/queryGprsPackage.do", r -> Response.json(200, Json.array(packages(state, "gprs"))));
        server.api("/musicBoxInterface/queryMusicBoxInfoBySize.do", r -> {
            String box = String.valueOf(r.param("id")).trim();
            List<Map<String, String>> list = new ArrayList<>();
            for (String song : state.get("rights.musicbox." + box, "").split(";")) {
                String[] f = song.split("\\|");
                if (f.length < 3) continue;
                Map<String, String> m = new LinkedHashMap<>();
                m.put("UNID", f[0]);
                m.put("MUSIC_BOX_ID", box);
                m.put("MUSIC_NAME", f[1]);
                m.put("ACTOR_NAME", f[2]);
                list.add(m);
            }
            return Response.json(200, Json.array(list));
        });
        // ApiUrls.musicBoxPurchaseUrl (code 2: the user has one; change it with the update) and
        // updateMusicBoxPurchaseUrl. Recorded unpaid.
        server.api("/musicBoxInterface/saveMusicBoxPurchase.do", r -> box(state, rec, r, false));
        server.api("/musicBoxInterface/updateMusicBoxPurchase.do", r -> box(state, rec, r, true));

        // ---- the help page (ApiUrls.vipHelpUrl, its own host) and the activity form's captcha ----
        server.raw("/help/viphelp.htm", r -> new Response(200, "text/html", "<html><body><h1>会员帮助</h1><p>"
                + state.get("rights.help", "") + "</p></body></html>"));
        server.api("/activityKit/sendCaptchar.do", r -> {
            String phone = r.param("phone");
            if (Request.blank(phone)) return Response.json(200, "[]");
            rec.captchas.put(phone.trim(), String.format("%06d", new java.util.Random().nextInt(1000000)));
            return Response.json(200, "[]");
        });

        // ---- the sign-in wall (MemberBookedIn): the latest sign-ins, and a mood of at most 50 characters ----
        server.api("/share/querySigninList.do", r -> {
            List<Map<String, String>> list;
            synchronized (rec.signins) {
                list = new ArrayList<>(rec.signins.subList(0, Math.min(20, rec.signins.size())));
            }
            Map<String, String> m = new LinkedHashMap<>();
            m.put("count", String.valueOf(rec.signins.size()));
            m.put("list", Json.array(list));
            return Response.json(200, m);
        });
        server.api("/share/createSigninRecord.do", r -> {
            User u = user(state, r);
            String content = r.param("content");
            if (u == null) return status(false, 0, "请先登录");
            if (Request.blank(content)) return status(false, 0, "写两句心情吧~");
            if (content.trim().length() > 50) return status(false, 0, "超过50字了，请简短一些吧~");
            Map<String, String> s = new LinkedHashMap<>();
            s.put("nick_name", u.nickName);
            s.put("content", content);
            s.put("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            s.put("picurl", "");
            rec.signins.add(0, s);
            return status(true, 1, "签到成功");
        });

        // ---- partner apps (CooperationAllianceMember) and the hub's filtered lists ----
        server.api("/activityKit/getActivityType.do", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String[] f : rows(state, "rights.activityTypes")) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("id", f[0]);
                m.put("name", f[1]);
                m.put("visible", f[2]);
                m.put("is_selected", f[3]);
                list.add(m);
            }
            return Response.json(200, Json.array(list));
        });
        server.api("/activityKit/getActivityByTypeId.do", r -> {
            String type = String.valueOf(r.param("atypeId")).trim();
            String base = SchoolAreaEndpoints.base(server, r);
            List<Map<String, String>> list = new ArrayList<>();
            for (String[] f : rows(state, "rights.activities." + type)) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("id", f[0]);
                m.put("appId", f[0]);
                m.put("name", f[1]);
                m.put("appName", f[1]);
                m.put("fav_descr", f[2]);
                m.put("fav_title", f[2]);
                m.put("pro_content", f[3]);
                m.put("down_times", f[4]);
                m.put("start_time", f[5]);
                m.put("end_time", f[6]);
                m.put("active_url", base + "/new2014/activity/" + f[0] + ".html");
                m.put("share_content", f[1] + "：" + f[2]);
                m.put("appDownUrl", base + "/download/app/" + f[7]);
                m.put("appBannerUrl", "");
                m.put("banner_url", "");
                list.add(m);
            }
            return Response.json(200, Json.array(list));
        });
    }

    private static Response box(State state, Records rec, Request r, boolean update) {
        User u = user(state, r);
        String id = r.param("id");
        if (u == null) return status(false, 0, "用户不存在");
        if (Request.blank(id) || state.get("rights.musicbox." + id.trim(), "").isEmpty()) return status(false, 3, "没有该音乐盒");
        if (Request.blank(r.param("jsonStr")) || "[]".equals(r.param("jsonStr").trim())) return status(false, 3, "请选择歌曲");
        if (!update && rec.boxes.containsKey(u.id)) return status(false, 2, "您已经订购了音乐会员套餐");
        Map<String, String> b = new LinkedHashMap<>();
        b.put("id", id.trim());
        b.put("jsonStr", r.param("jsonStr"));
        b.put("qq", String.valueOf(r.param("qq")));
        rec.boxes.put(u.id, b);
        return status(true, 1, "");
    }

    private static List<Map<String, String>> types(State state) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] f : rows(state, "rights.types")) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("type_id", f[0]);
            m.put("type_title", f[1]);
            m.put("orders", String.valueOf(list.size() + 1));
            m.put("timage", "");
            m.put("source", f[2]);
            list.add(m);
        }
        return list;
    }

    private static List<Map<String, String>> coupons(State state, String type) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] f : rows(state, "rights.coupons")) {
            if (!Request.blank(type) && !f[1].equals(type.trim())) continue;
            Map<String, String> m = new LinkedHashMap<>();
            m.put("couponCode", f[0]);
            m.put("couponType", f[1]);
            m.put("ctile", f[2]);
            m.put("ccontent", f[3]);
            m.put("getway", f[4]);
            m.put("level", f[5]);
            m.put("start_Day", f[6]);
            m.put("stop_Day", f[7]);
            m.put("cimage", "");
            m.put("msgcontent", f[2]);
            m.put("corporation", "");
            m.put("cdiscount", "");
            m.put("notes", "");
            list.add(m);
        }
        return list;
    }

    private static List<Map<String, String>> packages(State state, String kind) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] f : rows(state, "rights.packages." + kind)) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", f[0]);
            m.put("gprs_packet_name", f[1]);
            m.put("gprs_packet_desc", f[2]);
            m.put("tips", f[3]);
            m.put("is_recommend", f[4]);
            m.put("order_info", f[5]);
            m.put("to_phone", f[6]);
            m.put("needQQ", f[7]);
            m.put("is_show", f[8]);
            m.put("packet_type", f[9]);
            m.put("type", kind.equals("music") ? "2" : "1");
            m.put("logo_icon", "/images/package/" + f[0] + ".png");
            list.add(m);
        }
        return list;
    }

    /** The seed list under key: entries split by ',' and fields by '|'. */
    private static List<String[]> rows(State state, String key) {
        List<String[]> out = new ArrayList<>();
        for (String e : state.get(key, "").split(",")) if (!e.trim().isEmpty()) out.add(e.trim().split("\\|", -1));
        return out;
    }

    private static String[] row(State state, String key, String id) {
        if (Request.blank(id)) return null;
        for (String[] f : rows(state, key)) if (f[0].equals(id.trim())) return f;
        return null;
    }

    private static String first(Request r, String a, String b) {
        return r.param(a) != null ? r.param(a) : r.param(b);
    }

    private static User user(State state, Request r) {
        String id = first(r, "userid", "userId");
        if (Request.blank(id)) id = r.headers.get("userid");
        return Request.blank(id) ? null : state.usersById.get(id.trim());
    }

    private static Response status(boolean ok, int code, String msg) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("status", String.valueOf(ok));
        m.put("code", String.valueOf(code));
        m.put("msg", msg);
        return Response.json(200, m);
    }
}
