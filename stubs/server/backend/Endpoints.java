// Stand-in for the app's backend, written for tests and the local start: the endpoint handlers.
// Add an endpoint with server.api("/path/below/client.do", handler) or server.raw("/full/path", handler).
package backend;

import backend.BackendServer.Json;
import backend.BackendServer.Request;
import backend.BackendServer.Response;
import backend.BackendServer.State;
import backend.BackendServer.User;
import java.util.LinkedHashMap;
import java.util.Map;

final class Endpoints {

    private Endpoints() { }

    static void register(BackendServer server) {
        State state = server.state();

        // IMSI -> phone number: ApiUrls.phoneByImsiUrl (new) and Urls.getMobileByImsi (old).
        BackendServer.Handler phone = r -> phoneXml(state, r);
        server.raw("/portal-client/u/getphone.xml", phone);
        server.raw("/sns-client/login/getphone", phone);

        // Login: ApiUrls.loginUrl / loginNewUrl and Urls.login (both forms) share this path.
        server.api("/user/dologinNew.do", r -> login(state, r));

        MainGroupEndpoints.register(server);
        BackgroundEndpoints.register(server);
        HomeEndpoints.register(server);
        WebEndpoints.register(server);
        PlayerEndpoints.register(server);
        DownloadEndpoints.register(server);
        ExchangeEndpoints.register(server);
        GamesEndpoints.register(server);
        MeEndpoints.register(server);
        MemberRightsEndpoints.register(server);
        SchoolAreaEndpoints.register(server);
        FriendsEndpoints.register(server); // after ExchangeEndpoints: serves its circle list, posts and friend list too
        TrafficBankEndpoints.register(server);
        ClassEndpoints.register(server);
    }

    static Response phoneXml(State state, Request r) {
        String imsi = r.param("IMSI");
        if (imsi == null) imsi = r.param("imsi");
        String number = state.phoneFor(imsi);
        String msisdn = number.isEmpty() ? "<msisdn/>" : "<msisdn>" + number + "</msisdn>";
        return Response.xml(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + msisdn + "</response>");
    }

    static Response login(State state, Request r) {
        String imsi = r.param("imsi");
        // An IMSI is up to 15 digits; anything else is not a subscriber of this network.
        if (Request.blank(imsi) || !imsi.trim().matches("\\d{5,15}")) return Response.error(401, "unknown subscriber");
        User u = state.login(imsi.trim(), r.param("inviterUserid"));
        synchronized (state) {
            Map<String, String> basic = new LinkedHashMap<>();
            basic.put("user_id", u.id);
            basic.put("nick_name", u.nickName);
            basic.put("icon", u.icon);
            basic.put("score", String.valueOf(u.score));
            basic.put("gold_coin", String.valueOf(u.goldCoin));
            basic.put("user_rank", String.valueOf(u.rank));
            basic.put("imsidn", u.phone);
            basic.put("city", u.city);

            Map<String, String> m = new LinkedHashMap<>();
            m.put("user_id", u.id);
            m.put("user_imsidn", u.phone);
            m.put("imsidn", u.phone);
            m.put("user_rank", String.valueOf(u.rank));
            m.put("businessSucList", Json.array(u.businesses));
            m.put("imsidn_city", u.city);
            m.put("phonebymsg", u.phone.isEmpty() ? "0" : "1");
            m.put("basicInfo", Json.object(basic));
            m.put("flowGiftInfoList", "[]");
            m.put("shareParmaList", "[]");
            m.put("gprs_user", String.valueOf(u.gprsUser));
            m.put("music_user", String.valueOf(u.musicUser));
            m.put("isMember", String.valueOf(u.member));
            m.put("icon", u.icon);
            m.put("nick_name", u.nickName);
            m.put("score", String.valueOf(u.score));
            m.put("SCORE", String.valueOf(u.score));
            m.put("GOLDCOIN", String.valueOf(u.goldCoin));
            m.put("GRADENAME", state.get("user.grade." + u.rank, ""));
            m.put("login_times", String.valueOf(u.loginTimes));
            for (String k : state.seed.stringPropertyNames())
                if (k.startsWith("reply.")) m.put(k.substring(6), state.seed.getProperty(k));
            return Response.json(200, m);
        }
    }
}
