// Part of the backend stand-in (stubs/server/backend), written for tests and the local start: the
// endpoints of the background jobs (wake-up messages, traffic upload, page statistics).
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;
import backend.BackendServer.State;
import backend.BackendServer.User;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BackgroundEndpoints {

    /** What these endpoints stored on one server: bytes reported per user id, visits per page id. */
    public static final class Records {
        public final Map<String, Long> mobileFlow = new ConcurrentHashMap<>();
        public final Map<String, Long> gprs = new ConcurrentHashMap<>();
        public final Map<String, Long> wifi = new ConcurrentHashMap<>();
        public final Map<String, Integer> pageVisits = new ConcurrentHashMap<>();
    }

    private static final Map<State, Records> RECORDS = new ConcurrentHashMap<>();

    private BackgroundEndpoints() { }

    public static Records records(BackendServer server) {
        return RECORDS.computeIfAbsent(server.state(), s -> new Records());
    }

    static void register(BackendServer server) {
        State state = server.state();
        Records rec = records(server);

        // Promotion message for NotificationReceiver (ApiUrls.messageUrl): {status, msg} from the seed.
        server.api("/userPush/message.do", r -> {
            String msg = state.get("push.message", "");
            Map<String, String> m = new LinkedHashMap<>();
            m.put("status", String.valueOf(!msg.isEmpty()));
            m.put("msg", msg);
            return Response.json(200, m);
        });

        // Reminder for WakeUpReceiver (ApiUrls.userWarnDataUrl): plain text from the seed.
        server.api("/userWarn/userWarnData.do", r -> new Response(200, "text/plain", state.get("warn.message", "")));

        // Traffic3GService (ApiUrls.uploadFlowUrl): adds the mobile bytes to the user's total.
        server.api("/user/uploadUserFlowValue.do", r -> {
            User u = user(state, r.param("userId"));
            long flow = number(r.param("flow"));
            if (u == null || flow < 0) return Response.error(u == null ? 404 : 400, u == null ? "unknown user" : "bad flow");
            long total = rec.mobileFlow.merge(u.id, flow, Long::sum);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("status", "200");
            m.put("flow", String.valueOf(total));
            return Response.json(200, m);
        });

        // TrafficSubmit (Urls.getTrafficStat): adds gprs and wifi bytes for the user of the userId
        // header; answers "true" when stored, "false" for an unknown user.
        server.api("/statistics/trafficStat230.do", r -> {
            User u = user(state, r.headers.get("userid"));
            long gprs = number(r.param("gprs")), wifi = number(r.param("wifi"));
            if (u == null || gprs < 0 || wifi < 0) return new Response(200, "text/plain", "false");
            rec.gprs.merge(u.id, gprs, Long::sum);
            rec.wifi.merge(u.id, wifi, Long::sum);
            return new Response(200, "text/plain", "true");
        });

        // Page statistics: ApiUrls.statisticsUrl / Urls.getStatistics (PlayTask, SendPageIdTask) and
        // ApiUrls.pageClickUrl (LoadDataTask) count one visit of the page id.
        BackendServer.Handler visit = r -> {
            String page = r.param("pageId");
            if (Request.blank(page)) return Response.error(400, "no page id");
            Map<String, String> m = new LinkedHashMap<>();
            m.put("status", "200");
            m.put("pageId", page.trim());
            m.put("visits", String.valueOf(rec.pageVisits.merge(page.trim(), 1, Integer::sum)));
            return Response.json(200, m);
        };
        server.api("/statistics/statisticsAction.do", visit);
        server.api("/gg/savePageClick.do", visit);
    }

    private static User user(State state, String id) {
        return Request.blank(id) ? null : state.usersById.get(id.trim());
    }

    /** The number in a parameter, or -1 when it is missing or not a number. */
    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
