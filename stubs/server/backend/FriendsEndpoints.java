// Part of the backend stand-in (stubs/server): the friends and circles endpoints (friend/ on the new
// stack, newcircle/ on the old one). Friendships start from the seed's friends.<imsi> lists and grow
// when a friend request is accepted; activity lines (dynamics) are recorded by what users do here;
// circles start from the seed's circle.* keys and posts go to the circles' post lists that
// ExchangeEndpoints (sharing) also writes.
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class FriendsEndpoints {

    /** What these endpoints stored on one server. */
    public static final class Records {
        /** Friendships made here (both directions), by user id. */
        public final Map<String, Set<String>> friends = new ConcurrentHashMap<>();
        /** Friend requests: msgId, from, to, from_name, content. */
        public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
        /** Messages and actions sent: from, to, content, from_name, to_name, type (msg or action). */
        public final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<>());
        /** Activity lines, oldest first: ID, user_id, INFORMATION, INSERTTIME, type, objectId. */
        public final List<Map<String, String>> dynamics = Collections.synchronizedList(new ArrayList<>());
        private int nextId = 1;

        synchronized String nextId() { return String.valueOf(nextId++); }

        /** Records an activity line of a user; returns its ID. */
        public String dynamic(String userId, String text, int type, String objectId) {
            Map<String, String> d = new LinkedHashMap<>();
            d.put("ID", nextId());
            d.put("user_id", userId);
            d.put("INFORMATION", text);
            d.put("INSERTTIME", now());
            d.put("type", String.valueOf(type));
            d.put("objectId", objectId);
            dynamics.add(d);
            return d.get("ID");
        }

        /** Makes two users friends. */
        public void befriend(String a, String b) {
            friends.computeIfAbsent(a, k -> Collections.synchronizedSet(new LinkedHashSet<>())).add(b);
            friends.computeIfAbsent(b, k -> Collections.synchronizedSet(new LinkedHashSet<>())).add(a);
        }
    }

    private static final Map<State, Records> RECORDS = new ConcurrentHashMap<>();

    private FriendsEndpoints() { }

    public static Records records(BackendServer server) {
        return RECORDS.computeIfAbsent(server.state(), s -> new Records());
    }

    static void register(BackendServer server) {
        State state = server.state();
        Records rec = records(server);

        // ---- friends (friend/, new stack) ----
        // ApiUrls.friendListUrl (FriendList, FriendFans, PlayShare) and Urls.friendList /
        // getNewfriendFans: a user's friends, paged.
        server.api("/Star/queryFriendList.do", r -> {
            String id = String.valueOf(r.param("userId")).trim();
            if (!state.usersById.containsKey(id)) return Response.error(401, "not logged in");
            List<Map<String, String>> list = new ArrayList<>();
            for (String f : friendsOf(state, rec, id)) list.add(userRow(state.usersById.get(f)));
            return Response.json(200, Json.array(page(list, r)));
        });
        // ApiUrls.friendsOnlineUrl: how many friends, how many of them online.
        server.api("/user/getUserFriendsOnline.do", r -> {
            List<String> list = friendsOf(state, rec, String.valueOf(r.param("userId")).trim());
            int online = 0;
            for (String f : list) if (state.usersById.get(f).online) online++;
            Map<String, String> m = new LinkedHashMap<>();
            m.put("sun", String.valueOf(list.size()));
            m.put("onLine", String.valueOf(online));
            return Response.json(200, m);
        });
        // ApiUrls.allUserListUrl: every user, paged (FriendAdd before a search).
        server.api("/user/getallUserList.do", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (User u : users(state)) list.add(userRow(u));
            return Response.json(200, Json.array(page(list, r)));
        });
        // ApiUrls.searchUserUrl: users by nick name part, city, and a keyword (the phone field) found
        // in the phone number or the nick name.
        server.api("/user/searchuser.do", r -> {
            String nick = trim(r.param("nick_name")), city = trim(r.param("city")), key = trim(r.param("phone"));
            List<Map<String, String>> list = new ArrayList<>();
            for (User u : users(state)) {
                if (!nick.isEmpty() && !u.nickName.contains(nick)) continue;
                if (!city.isEmpty() && !city.equals(u.city)) continue;
                if (!key.isEmpty() && !u.phone.contains(key) && !u.nickName.contains(key)) continue;
                list.add(userRow(u));
            }
            return Response.json(200, Json.array(page(list, r)));
        });
        // ApiUrls.messageListUrl(1, ...): the friends' activity, newest first.
        server.api("/msg/dynamic.do", r -> {
            List<String> of = friendsOf(state, rec, String.valueOf(r.param("userId")).trim());
            return Response.json(200, Json.array(page(dynamicsOf(state, rec, of), r)));
        });
        // ApiUrls.friendNewDynamicCountUrl: how many friends' lines are newer than id (the user is
        // the userId header).
        server.api("/msg/getFirendNewDynamicCount.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            int newer = 0;
            for (Map<String, String> d : dynamicsOf(state, rec, friendsOf(state, rec, u.id)))
                if (Integer.parseInt(d.get("ID")) > num(r.param("id"))) newer++;
            return new Response(200, "text/plain", String.valueOf(newer));
        });
        // ApiUrls.friendDynamicUrl: one user's own activity.
        server.api("/user/getFriendDynamic.do", r -> Response.json(200, Json.array(page(dynamicsOf(state, rec,
                Collections.singletonList(String.valueOf(r.param("userId")).trim())), r))));
        // ApiUrls.sayHelloUrl (an action) and sendMsgUrl (a message) to FORWARDUSERID.
        server.api("/msg/new/sayHello.do", r -> message(state, rec, r, "action"));
        server.api("/msg/new/sendmsg.do", r -> message(state, rec, r, "msg"));
    }

    static Response message(State state, Records rec, Request r, String type) {
        User from = MainGroupEndpoints.user(state, r);
        User to = state.usersById.get(trim(r.param("FORWARDUSERID")));
        if (from == null || to == null || trim(r.param("CONTENT")).isEmpty()) return new Response(200, "text/plain", "false");
        Map<String, String> m = new LinkedHashMap<>();
        m.put("from", from.id);
        m.put("to", to.id);
        m.put("content", r.param("CONTENT"));
        m.put("from_name", trim(r.param("from_name")));
        m.put("to_name", trim(r.param("to_name")));
        m.put("type", type);
        rec.messages.add(m);
        return new Response(200, "text/plain", "true");
    }

    /** A user's friends: the seed's friends.<imsi> that have logged in, then those made here. */
    static List<String> friendsOf(State state, Records rec, String userId) {
        Set<String> ids = new LinkedHashSet<>();
        User u = state.usersById.get(userId);
        if (u == null) return new ArrayList<>();
        for (String imsi : state.get("friends." + u.imsi, "").split(",")) {
            User f = state.usersByImsi.get(imsi.trim());
            if (f != null) ids.add(f.id);
        }
        Set<String> made = rec.friends.get(userId);
        if (made != null) synchronized (made) { ids.addAll(made); }
        return new ArrayList<>(ids);
    }

    /** The activity lines of these users, newest first, with the user's name and state. */
    static List<Map<String, String>> dynamicsOf(State state, Records rec, List<String> userIds) {
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (rec.dynamics) {
            for (Map<String, String> d : rec.dynamics) {
                if (!userIds.contains(d.get("user_id"))) continue;
                Map<String, String> m = new LinkedHashMap<>(d);
                m.putAll(userRow(state.usersById.get(d.get("user_id"))));
                m.put("NICKNAME", m.get("nick_name"));
                list.add(0, m);
            }
        }
        return list;
    }

    static List<User> users(State state) {
        List<User> list = new ArrayList<>(state.usersById.values());
        list.sort((a, b) -> a.id.compareTo(b.id));
        return list;
    }

    static Map<String, String> userRow(User u) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("user_id", u.id);
        m.put("nick_name", u.nickName);
        m.put("user_name", "");
        m.put("imsidn", u.phone);
        m.put("icon", u.icon);
        m.put("city", u.city);
        m.put("online_status", u.online ? "1" : "0");
        m.put("online", u.online ? "在线" : "离线");
        return m;
    }

    /** The start / count window of a list (old stack: the same names). */
    static List<Map<String, String>> page(List<Map<String, String>> all, Request r) {
        int start = r.param("start") == null ? 0 : num(r.param("start"));
        int count = r.param("count") == null ? all.size() : num(r.param("count"));
        return new ArrayList<>(all.subList(Math.min(start, all.size()), Math.min(all.size(), start + Math.max(count, 0))));
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String trim(String s) { return s == null ? "" : s.trim(); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
