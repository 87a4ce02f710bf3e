// Part of the backend stand-in (stubs/server/backend), written for tests and the local start: what
// the prize shop, the business orders, the points shop (yigou) and the share screens call — gift
// lists and pages, SMS codes, exchanges (silver SCORE / gold coins, recorded with the user's
// records), member check, telecom business list, pages and orders (recorded unpaid; the order SMS
// is the phone's own), page flow nodes and their tickets, share reports, circles and posts, friends
// and shared songs, points-shop products and their pictures, purchases and the user's purchase log. Seeded from the
// "Area L" block of seed.properties.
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
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class ExchangeEndpoints {

    /** What these endpoints stored on one server. */
    public static final class Records {
        /** The last SMS code sent to each phone (what the user reads in the SMS). */
        public final Map<String, String> codes = new ConcurrentHashMap<>();
        /** Exchanges per user id: giftId, giftName, userName, phone, address, time, giftNumber. */
        public final Map<String, List<Map<String, String>>> exchanges = new ConcurrentHashMap<>();
        /** Prize delivery details entered (prizedInfo): user_name, phone, address, postcode, userId, qqNumber. */
        public final List<Map<String, String>> prizeDeliveries = Collections.synchronizedList(new ArrayList<>());
        /** Business orders, unpaid: business_id, business_name, msgcode, phone. */
        public final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());
        /** Flow-node tickets per "userId|activityId": tick_code, tick_password. */
        public final Map<String, Map<String, String>> tickets = new ConcurrentHashMap<>();
        /** Flow reported from the flow-query SMS, per user id (KB). */
        public final Map<String, String> flowReports = new ConcurrentHashMap<>();
        /** Reported shares: userId, invite_type, title, platform. */
        public final List<Map<String, String>> shares = Collections.synchronizedList(new ArrayList<>());
        /** Posts per circle id: nickName, content. */
        public final Map<String, List<Map<String, String>>> posts = new ConcurrentHashMap<>();
        /** Songs shared to each user id: from_name, music_id, music_name, file, bytes. */
        public final Map<String, List<Map<String, String>>> songs = new ConcurrentHashMap<>();
        /** Points-shop purchases per user id: id, info_name, sale, userName, imsidn, create_date. */
        public final Map<String, List<Map<String, String>>> purchases = new ConcurrentHashMap<>();
    }

    private static final Map<State, Records> RECORDS = new ConcurrentHashMap<>();

    private ExchangeEndpoints() { }

    public static Records records(BackendServer server) {
        return RECORDS.computeIfAbsent(server.state(), s -> new Records());
    }

    static void register(BackendServer server) {
        State state = server.state();
        Records rec = records(server);

        // ---- prize shop (exchange/) ----
        // ApiUrls.giftListUrl (silver, paged) and goldCoinGiftListUrl (gold, all).
        server.api("/gift/getGiftList.do", r -> Response.json(200, Json.array(page(gifts(state, "silver"), r))));
        server.api("/gift/getGoldCoinGiftList.do", r -> Response.json(200, Json.array(gifts(state, "gold"))));
        // ApiUrls.giftDetailByGiftId: the gift's page.
        server.api("/gift/giftDetailByGiftId.do", r -> {
            String id = String.valueOf(r.param("giftId")).trim();
            String name = state.get("gift." + id + ".name", "");
            if (name.isEmpty()) return page(404, "没有这个奖品");
            return page(200, name + "：" + state.get("gift." + id + ".price", "") + "币");
        });
        // ApiUrls.getSendCodeUrl / Urls.doSendCode: a new code is "sent by SMS" to the phone.
        server.api("/home/getAuthCode.do", r -> {
            String phone = r.param("userPhone");
            if (Request.blank(phone)) return text("false");
            rec.codes.put(phone.trim(), String.format("%06d", new Random().nextInt(1000000)));
            return text("true");
        });
        // ApiUrls.exchangeUrl (silver SCORE) and goldExchangeUrl (gold coins).
        server.api("/gift/giftConvert.do", r -> text(exchange(state, rec, r, "silver")));
        server.api("/gift/giftGoldCoinConvert.do", r -> text(exchange(state, rec, r, "gold")));
        // ApiUrls.prizedInfoUrl: delivery details of a prize won, with the SMS code.
        server.api("/orderbus/prizedInfo.do", r -> {
            String check = codeCheck(rec, r.param("phone"), r.param("auth"));
            if (!check.isEmpty()) return text(check);
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : new String[] {"user_name", "phone", "address", "postcode", "userId", "qqNumber"})
                m.put(k, String.valueOf(r.param(k)));
            rec.prizeDeliveries.add(m);
            return text("0");
        });
        // ApiUrls.myGiftListUrl: the calling user's exchanges, newest first.
        server.api("/gift/getMyGiftList.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            List<Map<String, String>> mine = new ArrayList<>(rec.exchanges.getOrDefault(u.id, Collections.emptyList()));
            Collections.reverse(mine);
            return Response.json(200, Json.array(page(mine, r)));
        });
        // ApiUrls.giftDetailByNumUrl: the page of one exchange record.
        server.api("/gift/giftDetailByGiftNum.do", r -> {
            String number = String.valueOf(r.param("giftNumber")).trim();
            for (List<Map<String, String>> list : rec.exchanges.values())
                for (Map<String, String> e : list)
                    if (e.get("giftNumber").equals(number))
                        return page(200, "兑换单号" + number + "：" + e.get("giftName") + "，收件人" + e.get("userName"));
            return page(404, "没有这个兑换记录");
        });
        // ApiUrls.memberValidateUrl: "true" for a member.
        server.api("/memberinfo/memberValidate.do", r -> {
            User u = state.usersById.get(String.valueOf(r.param("userid")).trim());
            return text(String.valueOf(u != null && u.member));
        });
        // ExchangeProcess: the exchange help page.
        server.api("/gift/help.do", r -> page(200, state.get("gift.help", "")));
        // the points shop's help page (YiGouList, YiGouDetail)
        server.api("/yigou/help.do", r -> page(200, state.get("yigou.help", "")));

        // ---- business orders (orderbusiness/) ----
        // ApiUrls.businessByTypeUrl: busType 0 all, 1 SMS services, 2 data packs; paged.
        server.api("/orderbus/businessByType.wap", r -> {
            String type = String.valueOf(r.param("busType")).trim();
            List<Map<String, String>> list = new ArrayList<>();
            for (String id : ids(state, "business.ids")) {
                if (!type.equals("0") && !type.equals(state.get("business." + id + ".type", ""))) continue;
                Map<String, String> m = new LinkedHashMap<>();
                m.put("ID", id);
                for (String k : new String[] {"title", "code", "to_phone", "isward", "price", "share_title", "share_content"})
                    m.put(k, state.get("business." + id + "." + k, ""));
                list.add(m);
            }
            return Response.json(200, Json.array(page(list, r)));
        });
        // ApiUrls.yeWuDetailUrl: the business's page.
        server.api("/yewu/yeWuDetail.do", r -> {
            String id = String.valueOf(r.param("id")).trim();
            String title = state.get("business." + id + ".title", "");
            return title.isEmpty() ? page(404, "没有这个业务") : page(200, title + "，资费" + state.get("business." + id + ".price", "") + "元/月");
        });
        // ApiUrls.validateNumberUrl: a code for ordering one business, to a telecom number that has
        // not ordered it yet.
        server.api("/orderbus/validataNumber.do", r -> {
            String phone = String.valueOf(r.param("imsidn")).trim();
            if (!telecom(state, phone)) return text("false,-1");
            if (ordered(rec, phone, r.param("businessId"))) return text("false,2");
            rec.codes.put(phone, String.format("%06d", new Random().nextInt(1000000)));
            return text("true");
        });
        // ApiUrls.msgCodeUrl: the order of a business for a phone (with the code, when one was
        // sent to it), kept unpaid; code 1 tells the app to send the order SMS.
        server.api("/orderbus/msgCode228.do", r -> {
            String phone = String.valueOf(r.param("phone")).trim();
            String id = String.valueOf(r.param("business_id")).trim();
            if (Request.blank(phone)) return status(false, -1, "手机号码为空");
            if (state.get("business." + id + ".title", "").isEmpty()) return status(false, -1, "没有这个业务");
            if (ordered(rec, phone, id)) return status(true, 2, "您已订购过该业务");
            if (rec.codes.containsKey(phone) && !codeCheck(rec, phone, r.param("code")).isEmpty())
                return status(false, -1, "验证码错误");
            Map<String, String> order = new LinkedHashMap<>();
            for (String k : new String[] {"business_id", "business_name", "msgcode", "phone"})
                order.put(k, String.valueOf(r.param(k)));
            order.put("state", "unpaid");
            rec.orders.add(order);
            return status(true, 1, "订购申请已提交，请留意订购短信");
        });
        // ApiUrls.nodeInfoUrl: a flow node of a page; node_forms tells which values the page
        // shows (visible) or the app fills in and posts to server_url.
        server.api("/activityKit/getNodeInfo.do", r -> {
            String key = "flow." + String.valueOf(r.param("flowId")).trim() + "." + String.valueOf(r.param("nodeId")).trim();
            String forms = state.get(key + ".forms", "");
            if (forms.isEmpty()) return Response.json(200, "[]");
            List<Map<String, String>> list = new ArrayList<>();
            for (String f : forms.split(",")) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("reg_code", f.split(":")[0].trim());
                m.put("visible", String.valueOf(f.trim().endsWith(":visible")));
                list.add(m);
            }
            Map<String, String> node = new LinkedHashMap<>();
            node.put("id", String.valueOf(r.param("nodeId")).trim());
            node.put("node_forms", Json.array(list));
            node.put("server_url", "https://127.0.0.1:" + server.httpsPort() + "/client/activityKit/runNode.do");
            return Response.json(200, "[" + Json.object(node) + "]");
        });
        // The node's server_url: a ticket (code and password) for the user in the activity.
        server.api("/activityKit/runNode.do", r -> {
            User u = state.usersById.get(String.valueOf(r.param("userId")).trim());
            if (u == null) return status(false, -1, "请先登录");
            Map<String, String> ticket = rec.tickets.computeIfAbsent(u.id + "|" + r.param("activityId"), k -> {
                Map<String, String> t = new LinkedHashMap<>();
                t.put("tick_code", "T" + String.format("%08d", new Random().nextInt(100000000)));
                t.put("tick_password", String.format("%06d", new Random().nextInt(1000000)));
                return t;
            });
            Map<String, String> m = new LinkedHashMap<>();
            m.put("status", "true");
            m.put("data", Json.object(ticket));
            return Response.json(200, m);
        });
        // ApiUrls.flowRateLogUrl: the flow read from the flow-query SMS (KB).
        server.api("/downloadMusic/flowRateLog.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            rec.flowReports.put(u.id, String.valueOf(r.param("gprs")));
            return Response.json(200, "{\"status\":\"true\"}");
        });

        // ---- sharing (share/, PlayShare) ----
        // ApiUrls.shareUrl: a finished share is reported; it needs a known user.
        server.api("/share/doShare.do", r -> {
            User u = state.usersById.get(String.valueOf(r.param("userId")).trim());
            if (u == null) u = MainGroupEndpoints.user(state, r);
            if (u == null) return status(false, -1, "请先登录再分享");
            Map<String, String> m = new LinkedHashMap<>();
            m.put("userId", u.id);
            for (String k : new String[] {"invite_type", "title", "platform"}) m.put(k, String.valueOf(r.param(k)));
            rec.shares.add(m);
            return status(true, 0, "");
        });
        // ApiUrls.shareDetailUrl: the invitation page of a user.
        server.api("/share/shareDetail.do", r -> {
            User u = state.usersById.get(String.valueOf(r.param("id")).trim());
            return page(200, "邀请人：" + (u == null ? "" : u.nickName) + " " + String.valueOf(r.param("mobile")));
        });
        // the circle list, posts to a circle and the friend list are FriendsEndpoints' (friends and circles).
        // ApiUrls.songShareUrl (PlayShare's upload): the song file, posted as multipart part
        // "localRes", goes to each friend named in FORWARDUSERID.
        server.api("/msg/new/thesong.do", r -> {
            if (MainGroupEndpoints.user(state, r) == null) return Response.error(401, "not logged in");
            String[] to = String.valueOf(r.param("FORWARDUSERID")).split(",");
            for (String id : to)
                if (!state.usersById.containsKey(id.trim())) return Response.error(404, "no such user " + id);
            String body = new String(r.raw, java.nio.charset.StandardCharsets.ISO_8859_1);
            int name = body.indexOf("filename=\"");
            int start = body.indexOf("\r\n\r\n"), end = body.lastIndexOf("\r\n--");
            if (name < 0 || start < 0 || end < start) return Response.error(400, "no file");
            for (String id : to) {
                Map<String, String> m = new LinkedHashMap<>();
                for (String k : new String[] {"from_name", "music_id", "music_name"}) m.put(k, String.valueOf(r.param(k)));
                m.put("file", body.substring(name + 10, body.indexOf('"', name + 10)));
                m.put("bytes", String.valueOf(end - start - 4));
                rec.songs.computeIfAbsent(id.trim(), k -> Collections.synchronizedList(new ArrayList<>())).add(m);
            }
            return text("true");
        });

        // ---- points shop (yigou/, YiGou) on the old stack ----
        // Urls.getYiGouList / getYiGouListById: products, all or of one type, paged.
        server.api("/yigou/products230.do", r -> Response.json(200, Json.array(page(products(state, null), r))));
        server.api("/yigou/productByTypes230.do", r -> Response.json(200, Json.array(page(products(state, r.param("typeId")), r))));
        // Urls.getProductList: the product types.
        server.api("/yigou/productTypes230.do", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String id : ids(state, "yigou.types")) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("id", id);
                m.put("type_name", state.get("yigou.type." + id + ".name", ""));
                m.put("img", state.get("yigou.type." + id + ".img", ""));
                list.add(m);
            }
            return Response.json(200, Json.array(page(list, r)));
        });
        // the products' and types' pictures (yigou.*.img, under /yigou/img/): a plain picture each
        GeneratedMedia.seededPictures(server, state, "yigou.", "/yigou/img/", 120, 120);
        // Urls.getYiGouDetail: the product's page.
        server.api("/yigou/productDetail.do", r -> {
            Map<String, String> p = product(state, r.param("id"));
            return p == null ? page(404, "没有这个商品") : page(200, p.get("info_name") + "：" + p.get("price_info"));
        });
        // Urls.buyProd: a product bought with the user's SCORE, with the SMS code sent to imsidn.
        server.api("/yigou/dgProduct230.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            Map<String, String> p = product(state, r.param("change_id"));
            if (u == null || p == null) return code(1, u == null ? "请先登录" : "没有这个商品");
            if (!codeCheck(rec, r.param("imsidn"), r.param("code")).isEmpty()) return code(1, "验证码错误");
            int sale = parseInt(p.get("sale"));
            synchronized (state) {
                if (u.score < sale) return code(2, "银币不足");
                MeEndpoints.record(u.id, false, "易购：" + p.get("info_name"), -sale);
            }
            rec.codes.remove(String.valueOf(r.param("imsidn")).trim());
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", p.get("id"));
            m.put("info_name", p.get("info_name"));
            m.put("sale", p.get("sale"));
            m.put("userName", String.valueOf(r.param("userName")));
            m.put("imsidn", String.valueOf(r.param("imsidn")));
            m.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            rec.purchases.computeIfAbsent(u.id, k -> Collections.synchronizedList(new ArrayList<>())).add(m);
            return code(0, "订购成功，消费" + sale + "银币");
        });
        // Urls.getMyYiGou: the calling user's purchases, newest first, paged.
        server.api("/yigou/dgProductLogs230.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            List<Map<String, String>> mine = new ArrayList<>(rec.purchases.getOrDefault(u.id, Collections.emptyList()));
            Collections.reverse(mine);
            return Response.json(200, Json.array(page(mine, r)));
        });
    }

    /**
     * An exchange of a gift of the list (silver or gold) with the code sent to imsidn: "0" done,
     * "1" wrong code, "2" no code sent (or used up), "3" balance too low; lottery-chance gifts
     * (lottery 1 daily, 2 monthly) need a member ("40000") and allow gift.<id>.limit a month
     * (20000 / 30000 + the limit once reached).
     */
    private static String exchange(State state, Records rec, Request r, String list) {
        User u = MainGroupEndpoints.user(state, r);
        String id = String.valueOf(r.param("giftId")).trim();
        if (u == null || !ids(state, "gift." + list).contains(id)) return "-1";
        String check = codeCheck(rec, r.param("imsidn"), r.param("AuthCode"));
        if (!check.isEmpty()) return check;
        int lottery = parseInt(state.get("gift." + id + ".lottery", "0"));
        int price = parseInt(state.get("gift." + id + ".price", "0"));
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        synchronized (state) {
            List<Map<String, String>> mine = rec.exchanges.computeIfAbsent(u.id, k -> Collections.synchronizedList(new ArrayList<>()));
            if (lottery == 1 || lottery == 2) {
                if (!u.member) return "40000";
                int limit = parseInt(state.get("gift." + id + ".limit", "1")), done = 0;
                for (Map<String, String> e : mine)
                    if (e.get("giftId").equals(id) && e.get("time").startsWith(month)) done++;
                if (done >= limit) return String.valueOf((lottery == 1 ? 20000 : 30000) + limit);
            }
            if ((list.equals("gold") ? u.goldCoin : u.score) < price) return "3";
            MeEndpoints.record(u.id, list.equals("gold"), "兑换" + state.get("gift." + id + ".name", ""), -price);
            rec.codes.remove(String.valueOf(r.param("imsidn")).trim());
            Map<String, String> e = new LinkedHashMap<>();
            e.put("giftId", id);
            e.put("giftName", state.get("gift." + id + ".name", ""));
            e.put("userName", String.valueOf(r.param("userName")));
            e.put("phone", String.valueOf(r.param("imsidn")));
            e.put("address", String.valueOf(r.param("address")));
            e.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            e.put("giftNumber", u.id + "-" + (mine.size() + 1));
            mine.add(e);
        }
        return "0";
    }

    /** "" when code is the one last sent to phone, "2" when none was sent, "1" otherwise. */
    private static String codeCheck(Records rec, String phone, String code) {
        String sent = Request.blank(phone) ? null : rec.codes.get(phone.trim());
        if (sent == null) return "2";
        return sent.equals(code == null ? "" : code.trim()) ? "" : "1";
    }

    private static List<Map<String, String>> gifts(State state, String list) {
        List<Map<String, String>> gifts = new ArrayList<>();
        for (String id : ids(state, "gift." + list)) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("giftId", id);
            m.put("giftName", state.get("gift." + id + ".name", ""));
            m.put("price", state.get("gift." + id + ".price", "0"));
            m.put("giftType", state.get("gift." + id + ".type", "1"));
            m.put("lottery_type", state.get("gift." + id + ".lottery", "0"));
            gifts.add(m);
        }
        return gifts;
    }

    /** Points-shop products of a type (all when typeId is blank). */
    private static List<Map<String, String>> products(State state, String typeId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String id : ids(state, "yigou.products")) {
            Map<String, String> p = product(state, id);
            if (Request.blank(typeId) || p.get("type_id").equals(typeId.trim())) list.add(p);
        }
        return list;
    }

    private static Map<String, String> product(State state, String id) {
        String key = "yigou.product." + String.valueOf(id).trim();
        if (state.get(key + ".name", "").isEmpty()) return null;
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(id).trim());
        m.put("info_name", state.get(key + ".name", ""));
        m.put("sale", state.get(key + ".sale", "0"));
        m.put("price_info", state.get(key + ".sale", "0") + "银币");
        m.put("info", state.get(key + ".info", ""));
        m.put("type_id", state.get(key + ".type", ""));
        m.put("img", state.get(key + ".img", ""));
        return m;
    }

    /** A China Telecom number: its prefix is one of business.phonePrefixes. */
    static boolean telecom(State state, String phone) {
        for (String prefix : state.get("business.phonePrefixes", "").split(","))
            if (phone.matches("\\d{11}") && !prefix.trim().isEmpty() && phone.startsWith(prefix.trim())) return true;
        return false;
    }

    private static boolean ordered(Records rec, String phone, String businessId) {
        synchronized (rec.orders) {
            for (Map<String, String> o : rec.orders)
                if (o.get("phone").equals(phone) && o.get("business_id").equals(String.valueOf(businessId).trim())) return true;
        }
        return false;
    }

    private static List<String> ids(State state, String key) {
        List<String> ids = new ArrayList<>();
        for (String id : state.get(key, "").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    /** The start / count window of a list. */
    private static List<Map<String, String>> page(List<Map<String, String>> all, Request r) {
        int start = r.param("start") == null ? 0 : parseInt(r.param("start"));
        int count = r.param("count") == null ? all.size() : parseInt(r.param("count"));
        return all.subList(Math.min(start, all.size()), Math.min(all.size(), start + Math.max(count, 0)));
    }

    private static Response page(int status, String text) {
        return new Response(status, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>"
                + text + "</p></body></html>");
    }

    private static Response text(String body) {
        return new Response(200, "text/plain", body);
    }

    private static Response status(boolean ok, int code, String msg) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("status", String.valueOf(ok));
        m.put("code", String.valueOf(code));
        m.put("msg", msg);
        return Response.json(200, m);
    }

    private static Response code(int code, String msg) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("code", String.valueOf(code));
        m.put("msg", msg);
        return Response.json(200, m);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
