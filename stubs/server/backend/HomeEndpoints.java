// Part of the backend stand-in (stubs/server): what the native home screens and menus call —
// ring charts and their songs, the caller-ring (CRBT) steps (ring code of a song, CRBT user check,
// SMS key, opening the service, ordering a ring: recorded unpaid), staff number registration,
// the business-hall prize query, the banner ads and club activities (clicks counted), the
// app-wall page, and the native home and entertainment screens' data (notices, entertainment rows,
// offers and the music gallery from the seed; circle broadcasts and gift exchanges as the friends
// and exchange stand-ins stored them) with the song info the gallery plays. The chart songs'
// files are PlayerEndpoints'; the banner ads' pictures are plain generated ones (GeneratedMedia).
package backend;

import backend.BackendServer.Json;
import backend.BackendServer.Request;
import backend.BackendServer.Response;
import backend.BackendServer.State;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class HomeEndpoints {

    private HomeEndpoints() { }

    /** The last SMS key sent to each phone (what the user would read in the SMS). */
    private static final Map<String, String> keys = new ConcurrentHashMap<>();
    /** Phones that have the caller-ring service. */
    private static final Set<String> cbrtUsers = ConcurrentHashMap.newKeySet();
    /** Ring orders taken, in order; nothing is charged (state "unpaid"). */
    private static final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());

    public static String keySentTo(String phone) { return keys.get(phone); }
    public static boolean isCbrtUser(String phone) { return cbrtUsers.contains(phone); }
    public static List<Map<String, String>> orders() { return orders; }
    /** Clicks reported per ad id and page type ("11/1"). */
    private static final Map<String, Integer> adClicks = new ConcurrentHashMap<>();
    public static int adClicks(String adId, String pageType) { return adClicks.getOrDefault(adId + "/" + pageType, 0); }

    static void register(BackendServer server) {
        State state = server.state();
        for (String phone : state.get("cbrt.users", "").split(","))
            if (!phone.trim().isEmpty()) cbrtUsers.add(phone.trim());

        // ApiUrls.billboardListUrl: the charts, each with its first song's name.
        server.api("/billboard/queryBillboardList.wap", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String id : state.get("billboard.ids", "").split(",")) {
                if (id.trim().isEmpty()) continue;
                List<String[]> songs = songs(state, id.trim());
                Map<String, String> m = new LinkedHashMap<>();
                m.put("billboard_id", id.trim());
                m.put("billboard_name", state.get("billboard." + id.trim() + ".name", ""));
                m.put("music_name", songs.isEmpty() ? "" : songs.get(0)[1]);
                list.add(m);
            }
            return Response.json(200, Json.array(list));
        });

        // ApiUrls.billboardDetailUrl: one page (start, count) of a chart's songs.
        server.api("/billboard/queryBillboardDetail.wap", r -> {
            List<String[]> songs = songs(state, String.valueOf(r.param("billboardId")));
            int start = parseInt(r.param("start")), count = parseInt(r.param("count"));
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = start; i < songs.size() && i < start + count; i++) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("music_id", songs.get(i)[0]);
                m.put("name", songs.get(i)[1]);
                m.put("singer", songs.get(i)[2]);
                m.put("url", PlayerEndpoints.songUrl(server, Integer.parseInt(songs.get(i)[0])));
                list.add(m);
            }
            return Response.json(200, Json.array(list));
        });

        // Urls.getRingIdByMusicId / ApiUrls.cbrtInfoUrl: the ring code (mdmcid) of a song.
        server.api("/order/queryCbrtInfo.wap", ringHandler(state));

        // ApiUrls.isCbrtUserUrl: whether the phone has the caller-ring service.
        server.api("/order/isCbrtUser.wap", r -> status(cbrtUsers.contains(r.param("imsidn")), ""));

        // ApiUrls.cbrtStatusUrl (sendKey.wap): a new key is "sent by SMS" to the phone.
        server.api("/order/sendKey.wap", r -> {
            String phone = r.param("imsidn");
            if (Request.blank(phone)) return status(false, "手机号码为空");
            keys.put(phone, String.format("%06d", new Random().nextInt(1000000)));
            return status(true, "验证码已发送至" + phone);
        });

        // ApiUrls.openCrbtUrl: the service opens for the phone when the key is the one sent.
        server.api("/order/openCrbt.wap", r -> {
            String phone = r.param("imsidn");
            if (!keyMatches(phone, r.param("key"))) return status(false, "验证码错误");
            cbrtUsers.add(phone);
            return status(true, "彩铃业务已开通");
        });

        // ApiUrls.crbtOrderUrl: the ring order of a CRBT user with the key sent to it, kept unpaid.
        server.api("/order/ordercrbt.wap", r -> {
            String phone = r.param("imsidn");
            if (!cbrtUsers.contains(phone)) return status(false, "您还不是彩铃用户");
            if (!keyMatches(phone, r.param("key"))) return status(false, "验证码错误");
            Map<String, String> order = new LinkedHashMap<>();
            for (String k : new String[] {"imsidn", "ringId", "musicId", "musicName", "sale_id"})
                order.put(k, String.valueOf(r.param(k)));
            order.put("state", "unpaid");
            orders.add(order);
            return status(true, "订购请求已受理：" + order.get("musicName"));
        });

        // ApiUrls.saleLoginUrl: a staff number is registered when it is one of the seeded ones.
        server.api("/tjdjt/salelogin.do", r -> {
            String staff = String.valueOf(r.param("sale_id")).trim();
            for (String s : state.get("staff.numbers", "").split(","))
                if (s.trim().equals(staff) && !staff.isEmpty()) return status(true, "工号" + staff + "登记成功");
            return status(false, "工号不存在");
        });

        // ApiUrls.padWinnerUrl: the prize won with a prize code, if any.
        server.api("/memberinfo/queryPadWinner.do", r -> {
            String prize = state.get("prize." + String.valueOf(r.param("randomCode")).trim(), "");
            return prize.isEmpty() ? status(false, "该领奖码未中奖") : status(true, "恭喜您获得：" + prize);
        });

        // MemberLottery: the daily and monthly lottery pages of the user, their intro pages, and the
        // winners of each (lottery.winners.<type> = date|nick|prize;...). A plain stand-in: the draw
        // itself is the page's, and no prize is paid.
        for (String page : new String[] {"memberlottery", "membermonthlottery",
                "getWeeklyMemberLotteryIntroduceUrl", "getMonthlyMemberLotteryIntroduceUrl"})
            server.api("/memberinfo/" + page + ".do", r -> new Response(200, "text/html",
                    "<html><body>" + page + " " + String.valueOf(r.param("userid")).replace("null", "") + "</body></html>"));
        server.api("/memberinfo/memberWinnerList.do", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String w : state.get("lottery.winners." + r.param("lottery_type"), "").split(";")) {
                String[] f = w.split("\\|");
                if (f.length < 3) continue;
                Map<String, String> m = new LinkedHashMap<>();
                m.put("winning_date", f[0]);
                m.put("nick_name", f[1]);
                m.put("title", f[2]);
                list.add(m);
            }
            return Response.json(200, Json.array(list));
        });

        // ApiUrls.adsListUrl (pageId, userId) and the click report ApiUrls.adsClickUrl.
        server.api("/gg/newQueryGglist.do", r -> ads(state, r, "ads." + r.param("pageId")));
        // ApiUrls.buildClubListUrl: the club activities, with the same two flags.
        server.api("/gg/queryClubList.do", r -> ads(state, r, "club.activities"));
        // HuiYong's WAP page (music.wapportal.host): the recommended apps, the app wall's seeded ones.
        server.api("/index.php", r -> {
            StringBuilder page = new StringBuilder("<html><body><ul>");
            for (String app : state.get("appwall.apps", "").split(","))
                if (!app.trim().isEmpty()) page.append("<li>").append(app.trim()).append("</li>");
            return new Response(200, "text/html", page.append("</ul></body></html>").toString());
        });
        // Urls.MUSICBAG: the app-wall page listing the seeded games and apps.
        server.api("/analy/appwall.do", r -> {
            StringBuilder page = new StringBuilder("<html><body><ul>");
            for (String app : state.get("appwall.apps", "").split(","))
                if (!app.trim().isEmpty()) page.append("<li>").append(app.trim()).append("</li>");
            return new Response(200, "text/html", page.append("</ul></body></html>").toString());
        });
        // the banner ads' pictures (ad.<id>.img, under /ads/): a plain picture each
        GeneratedMedia.seededPictures(server, state, "ad.", "/ads/", 480, 160);
        server.api("/gg/saveAdsClick.do", r -> {
            adClicks.merge(r.param("adsId") + "/" + r.param("pageType"), 1, Integer::sum);
            return status(true, "");
        });

        // ---- the native home (MainHome) and entertainment (Entertainment) screens ----
        // Urls.getHomeData: the user's greeting and score, the notices, the latest circle
        // broadcasts (FriendsEndpoints' posts), the latest gift exchanges (ExchangeEndpoints'), the
        // entertainment rows and the special offers.
        server.api("/index/3g230.do", r -> {
            BackendServer.User u = MainGroupEndpoints.user(state, r);
            int hour = java.time.LocalTime.now().getHour();
            Map<String, String> m = new LinkedHashMap<>();
            m.put("nick_name", u == null ? "" : u.nickName);
            m.put("getGreetings", hour < 6 ? "凌晨好" : hour < 12 ? "上午好" : hour < 18 ? "下午好" : "晚上好");
            m.put("rangeGife", u == null ? "" : "您当前银币：" + u.score);
            m.put("twoApp", "0");
            m.put("sysMessage", Json.array(rows(state, "home.notices", "message_type", "title", "content")));
            m.put("broadCastCycle", Json.array(broadcasts(server, 3)));
            m.put("gifts", Json.array(exchanges(server, 5)));
            m.put("yule", Json.array(rows(state, "home.yule", "content", "type")));
            m.put("thjx", Json.array(offers(state)));
            return Response.json(200, m);
        });
        // MainHome's refresh every 30 s: the same three feeds on their own.
        server.api("/index/broadCastCycle230.do", r -> Response.json(200, Json.array(broadcasts(server, 3))));
        server.api("/index/yule230.do", r -> Response.json(200, Json.array(rows(state, "home.yule", "content", "type"))));
        server.api("/index/gifts230.do", r -> Response.json(200, Json.array(exchanges(server, 5))));
        // Urls.getEntertainment: the entertainment rows and the music gallery (the player's songs).
        server.api("/index/indexyule230.do", r -> {
            List<Map<String, String>> musics = new ArrayList<>();
            for (String id : state.get("home.musics", "").split(",")) {
                Map<String, String> song = song(server, id.trim());
                if (song != null) musics.add(song);
            }
            Map<String, String> m = new LinkedHashMap<>();
            m.put("yule", Json.array(rows(state, "home.yule", "content", "type")));
            m.put("musics", Json.array(musics));
            return Response.json(200, m);
        });
        // Urls.musicInfo: one of the player's songs, with the address of its file.
        server.api("/music/queryMusicInfoByMusicId.wap", r -> {
            Map<String, String> song = song(server, String.valueOf(r.param("musicId")).trim());
            return song == null ? Response.error(404, "no such song") : Response.json(200, song);
        });
    }

    /** Seed rows "a|b|c;..." under a key, as maps of these names. */
    private static List<Map<String, String>> rows(State state, String key, String... names) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String row : state.get(key, "").split(";")) {
            String[] f = row.split("\\|", -1);
            if (f.length < names.length) continue;
            Map<String, String> m = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++) m.put(names[i], f[i].trim());
            list.add(m);
        }
        return list;
    }

    /** The newest broadcasts of all circles. */
    private static List<Map<String, String>> broadcasts(BackendServer server, int count) {
        FriendsEndpoints.Records rec = FriendsEndpoints.records(server);
        return FriendsEndpoints.window(FriendsEndpoints.topics(server.state(), rec, FriendsEndpoints.ids(rec)), 0, count);
    }

    /** The newest gift exchanges of all users: who (nick name) took which gift when. */
    private static List<Map<String, String>> exchanges(BackendServer server, int count) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, String>>> e : ExchangeEndpoints.records(server).exchanges.entrySet()) {
            BackendServer.User u = server.state().usersById.get(e.getKey());
            synchronized (e.getValue()) {
                for (Map<String, String> x : e.getValue()) {
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("user_id", e.getKey());
                    m.put("username", u == null ? "" : u.nickName);
                    m.put("giftname", x.get("giftName"));
                    m.put("createDate", x.get("time"));
                    list.add(m);
                }
            }
        }
        list.sort((a, b) -> b.get("createDate").compareTo(a.get("createDate")));
        return FriendsEndpoints.window(list, 0, count);
    }

    /** The special offers (home.offers = business:<id> or yigou:<id>): businesses are type 1. */
    private static List<Map<String, String>> offers(State state) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String offer : state.get("home.offers", "").split(",")) {
            String[] f = offer.trim().split(":");
            if (f.length != 2) continue;
            Map<String, String> m = new LinkedHashMap<>();
            m.put("obj_id", f[1]);
            if (f[0].equals("business")) {
                m.put("type", "1");
                for (String k : new String[] {"title", "price", "code", "isward", "to_phone"})
                    m.put(k, state.get("business." + f[1] + "." + k, ""));
                m.put("info", m.get("title"));
            } else {
                m.put("type", "2");
                m.put("title", state.get("yigou.product." + f[1] + ".name", ""));
                m.put("info", m.get("title") + "：" + state.get("yigou.product." + f[1] + ".info", ""));
                m.put("sale", state.get("yigou.product." + f[1] + ".sale", "0"));
                m.put("price", m.get("sale") + "银币");
                m.put("isward", "0");
            }
            list.add(m);
        }
        return list;
    }

    /** One of the player's seeded songs (song.<id>=name|singer|ring), or null. */
    private static Map<String, String> song(BackendServer server, String id) {
        String[] f = server.state().get("song." + id, "").split("\\|");
        if (f.length < 2) return null;
        Map<String, String> m = new LinkedHashMap<>();
        m.put("music_id", id);
        m.put("name", f[0]);
        m.put("singer", f[1]);
        m.put("url", PlayerEndpoints.songUrl(server, Integer.parseInt(id)));
        return m;
    }

    /** Banner ads or club activities; isgzdx: the user has a telecom number, isShow: a flow member. */
    private static Response ads(State state, Request r, String listKey) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String id : state.get(listKey, "").split(",")) {
            if (id.trim().isEmpty()) continue;
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", id.trim());
            for (String k : new String[] {"type", "url", "img", "share_content", "source", "create_date"})
                m.put(k, state.get("ad." + id.trim() + "." + k, ""));
            list.add(m);
        }
        BackendServer.User u = MainGroupEndpoints.user(state, r);
        return Response.json(200, "{\"lists\":" + Json.array(list) + ",\"isgzdx\":\"" + (u != null && ExchangeEndpoints.telecom(state, u.phone))
                + "\",\"isShow\":\"" + (u != null && u.member) + "\"}");
    }

    /** The songs of a chart: "musicId:name:singer:ringCode" entries, comma separated. */
    /** A chart song's caller-ring code by musicId. */
    static BackendServer.Handler ringHandler(State state) {
        return r -> {
            String[] s = chartSong(state, r.param("musicId"));
            if (s == null) return Response.error(404, "no such ring");
            Map<String, String> m = new LinkedHashMap<>();
            m.put("mdmcid", s[3]);
            m.put("name", s[1]);
            return Response.json(200, m);
        };
    }

    /** A chart song (musicId, name, singer, ring code) by musicId, null if no chart has it. */
    static String[] chartSong(State state, String musicId) {
        for (String id : state.get("billboard.ids", "").split(","))
            for (String[] s : songs(state, id.trim()))
                if (s[0].equals(musicId)) return s;
        return null;
    }

    private static List<String[]> songs(State state, String billboardId) {
        List<String[]> songs = new ArrayList<>();
        for (String s : state.get("billboard." + billboardId + ".songs", "").split(","))
            if (s.split(":").length == 4) songs.add(s.trim().split(":"));
        return songs;
    }

    private static boolean keyMatches(String phone, String key) {
        return !Request.blank(phone) && key != null && key.equals(keys.get(phone));
    }

    private static Response status(boolean ok, String msg) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("status", String.valueOf(ok));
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
