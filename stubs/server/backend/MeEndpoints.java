// Part of the backend stand-in (stubs/server): the "me" screens — user status, unread count,
// feedback, phone-number binding, private messages and friend/circle requests (sent, listed,
// read, accepted or rejected, deleted), score and gold-coin records (every change of a user's score
// or gold coins goes through record), the wealth and gold rankings, the weekly and daily score
// rankings, the friends a user invited, and the user's own broadcasts and those the user replied to
// (FriendsEndpoints' posts), whose replies by others are unread until MeBroadcast lists them.
package backend;

import backend.BackendServer.Json;
import backend.BackendServer.Request;
import backend.BackendServer.Response;
import backend.BackendServer.State;
import backend.BackendServer.User;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToIntFunction;

public final class MeEndpoints {

    private MeEndpoints() { }

    /** Messages in sending order: private (MESSAGETYPE 1), friend request (2), circle invitation (4). */
    private static final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<>());
    /** Score (silver) and gold-coin records by user id: content, score, createtime, time, gold. */
    private static final Map<String, List<Map<String, String>>> records = new ConcurrentHashMap<>();
    /** Friends by user id, and the members a circle invitation added, by circle id. */
    private static final Map<String, Set<String>> friends = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> circleMembers = new ConcurrentHashMap<>();
    /** Feedback texts in order: userId, suggest. */
    private static final List<Map<String, String>> suggestions = Collections.synchronizedList(new ArrayList<>());
    /** How many replies by others on the broadcasts MeBroadcast lists each user has seen, by user id. */
    private static final Map<String, Integer> repliesSeen = new ConcurrentHashMap<>();
    private static int nextMessageId = 1;
    private static State state;
    private static BackendServer server;

    public static List<Map<String, String>> suggestions() { return suggestions; }
    public static Set<String> friends(String userId) { return friends.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet()); }
    public static Set<String> circleMembers(String circleId) { return circleMembers.computeIfAbsent(circleId, k -> ConcurrentHashMap.newKeySet()); }

    /** A score (or gold-coin) change of a user (a game, an exchange, a purchase, a mission): made and recorded now. */
    public static void record(String userId, boolean gold, String content, int amount) {
        User u = state.usersById.get(userId);
        synchronized (state) {
            if (gold) u.goldCoin += amount; else u.score += amount;
            records(u).add(record(gold, content, amount, System.currentTimeMillis()));
        }
    }

    static void register(BackendServer server) {
        state = server.state();
        MeEndpoints.server = server;

        // MessageCountTask (ApiUrls.unreadSystemMsgCountUrl): unread messages to the caller.
        server.api("/msg/new/nureadsystemmsgcount.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            int unread = 0;
            for (Map<String, String> m : snapshot())
                if (u.id.equals(m.get("FORWARDUSERID")) && "0".equals(m.get("MESSAGESTATUS"))) unread++;
            Map<String, String> m = new LinkedHashMap<>();
            m.put("msgcount", String.valueOf(unread));
            m.put("noReadBroadcastNum", String.valueOf(unreadBroadcasts(u)));
            return Response.json(200, m);
        });

        // The feedback dialog (ApiUrls.saveSuggestUrl): the text is kept.
        server.api("/user/saveUserSuggest.do", r -> {
            if (Request.blank(r.param("userId")) || !state.usersById.containsKey(r.param("userId").trim()))
                return Response.error(401, "not logged in");
            if (Request.blank(r.param("suggest"))) return Response.error(400, "empty suggestion");
            Map<String, String> s = new LinkedHashMap<>();
            s.put("userId", r.param("userId").trim());
            s.put("suggest", r.param("suggest"));
            suggestions.add(s);
            return Response.json(200, "{\"status\":\"true\"}");
        });

        // MePersonalInfo (ApiUrls.updateMobileUrl): binds a mobile number; the SMS code is not
        // checked (nothing here sends one), only that one was typed.
        server.api("/memberinfo/updateUserMobile.do", r -> {
            String mobile = String.valueOf(r.param("mobile")).trim();
            User u = Request.blank(r.param("userid")) ? null : state.usersById.get(r.param("userid").trim());
            if (u == null) return status(false, "0", "用户不存在");
            if (!mobile.matches("1\\d{10}")) return status(false, "0", "手机号码格式不正确");
            if (Request.blank(r.param("rzcode"))) return status(false, "0", "请输入验证码");
            synchronized (state) {
                u.phone = mobile;
            }
            return status(true, "1", "");
        });

        // MessageSendTask / FriendSendMessage (ApiUrls.sendMsgUrl): a private message to FORWARDUSERID.
        server.api("/msg/new/sendmsg.do", r -> message(r, "1", ""));
        // MyFriendsMain and others (Urls.sendAddFriend): a friend request to FORWARDUSERID.
        server.api("/msg/new/invitefriends.do", r -> message(r, "2", "请求加您为好友"));
        // InviteJoinCircle (Urls.circleInvite): an invitation into circle MESSAGE_OBJECT_ID.
        server.api("/msg/new/yaoqingCycle.do", r -> message(r, "4", "邀请您加入圈子" + String.valueOf(r.param("OBJECT_NAME"))));

        // MeMessageRequest (ApiUrls.messageListUrl(2, ...)): the caller's conversations, one row a
        // partner (its latest private message), and each request on its own row; newest first.
        server.api("/msg/new/systemmsg.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            Map<String, Map<String, String>> rows = new LinkedHashMap<>();
            List<Map<String, String>> all = snapshot();
            for (int i = all.size() - 1; i >= 0; i--) {
                Map<String, String> m = all.get(i);
                boolean sent = u.id.equals(m.get("ORIGINALUSERID"));
                if (!sent && !u.id.equals(m.get("FORWARDUSERID"))) continue;
                String partner = sent ? m.get("FORWARDUSERID") : m.get("ORIGINALUSERID");
                String key = "1".equals(m.get("MESSAGETYPE")) ? "chat:" + partner : "msg:" + m.get("MESSAGEID");
                boolean unread = !sent && "0".equals(m.get("MESSAGESTATUS"));
                if (rows.containsKey(key)) {
                    if (unread) rows.get(key).put("MESSAGESTATUS", "0");
                    continue;
                }
                User p = state.usersById.get(partner);
                Map<String, String> row = new LinkedHashMap<>(m);
                row.put("ORIGINALUSERID", u.id);
                row.put("ORIGINALNICKNAME", u.nickName);
                row.put("FORWARDUSERID", partner);
                row.put("FORWARDNICKNAME", p == null ? "" : p.nickName);
                row.put("FRIEND", partner);
                row.put("icon", p == null ? "" : p.icon);
                row.put("MESSAGESTATUS", sent || !unread ? "1" : "0");
                row.put("SEND_USER", sent ? "1" : "0");
                rows.put(key, row);
            }
            return Response.json(200, Json.array(page(new ArrayList<>(rows.values()), r)));
        });

        // MessageHistoryLoadTask (ApiUrls.friendMsgListUrl): the private messages between the caller
        // and FORWARDUSERID, newest first; the partner's messages are read from now on.
        server.api("/msg/new/queryirendMsgList.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            String partner = String.valueOf(r.param("FORWARDUSERID")).trim();
            List<Map<String, String>> chat = new ArrayList<>();
            synchronized (messages) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Map<String, String> m = messages.get(i);
                    if (!"1".equals(m.get("MESSAGETYPE"))) continue;
                    boolean toMe = u.id.equals(m.get("FORWARDUSERID")) && partner.equals(m.get("ORIGINALUSERID"));
                    if (!toMe && !(u.id.equals(m.get("ORIGINALUSERID")) && partner.equals(m.get("FORWARDUSERID")))) continue;
                    chat.add(new LinkedHashMap<>(m));
                    if (toMe) m.put("MESSAGESTATUS", "1");
                }
            }
            return Response.json(200, Json.array(page(chat, r)));
        });

        // MessageActionTask: a request to the caller accepted (result=true) or rejected. An accepted
        // friend request makes both friends; an accepted invitation adds the caller to the circle.
        server.api("/msg/new/addfriends.do", r -> answer(r, "2"));
        server.api("/msg/new/joinCircleByMsg.do", r -> answer(r, "4"));

        // MessageDeleteTask (ApiUrls.deleteMsgUrl): message ID and the caller's conversation with friend.
        server.api("/msg/new/deleteMegById.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            String id = String.valueOf(r.param("ID")).trim(), friend = String.valueOf(r.param("friend")).trim();
            boolean removed = messages.removeIf(m -> (id.equals(m.get("MESSAGEID")) && mine(u, m))
                    || ("1".equals(m.get("MESSAGETYPE")) && mine(u, m)
                        && (friend.equals(m.get("ORIGINALUSERID")) || friend.equals(m.get("FORWARDUSERID")))));
            return Response.json(200, "{\"status\":\"" + removed + "\"}");
        });

        // MyConsume / MeConsumption (ApiUrls.scInfoUrl, goldCoinScInfoUrl): a user's records, newest first.
        server.api("/sc/querySCOfInfo.do", r -> userRecords(r, false));
        server.api("/sc/queryGoldCoinSCOfInfo.do", r -> userRecords(r, true));

        // MeMoneySort / MeMoneySortGold (ApiUrls.sortByMoneyUrl, sortGoldCoinByMoneyUrl): every user by
        // score or gold coins, page pageIndex of count.
        server.api("/user/sortByMoney.do", r -> ranking(r, "SCORE", u -> u.score));
        server.api("/user/sortGoldCoinByMoney.do", r -> ranking(r, "GOLDCOIN", u -> u.goldCoin));

        // MeWeekMoneySort / MeDateMoneySort (ApiUrls.scOfWeekUrl, scOfDateUrl): the score each user
        // earned (or lost) in the last seven days / today.
        server.api("/sc/querySCOfWeek.do", r -> gains(System.currentTimeMillis() - 7L * 24 * 3600 * 1000));
        server.api("/sc/querySCOfDate.do", r -> gains(startOfToday()));

        // MeInviteRecord (ApiUrls.invitedFriendsUrl): the users the caller invited (inviterUserid at
        // their first login); MeInviteRecordDetail (invitedFriendInfoUrl): the users invitee_userid invited.
        server.api("/user/invitedFriends.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            return u == null ? Response.error(401, "not logged in") : invited(u.id, r);
        });
        server.api("/user/invitedFriendInfo.do", r -> invited(String.valueOf(r.param("invitee_userid")).trim(), r));

        // MeBroadcast (ApiUrls.myBroadcastUrl, myJoinedBroadcastUrl): the broadcasts the caller
        // posted, and those of others the caller replied to, newest first, from FriendsEndpoints' posts;
        // their replies are read from now on.
        server.api("/circle/queryMyBroadcastLists.do", r -> myBroadcasts(r, false));
        server.api("/circle/queryMyJoininBroadcastLists.do", r -> myBroadcasts(r, true));
    }

    private static Response myBroadcasts(Request r, boolean joinedIn) {
        User u = MainGroupEndpoints.user(state, r);
        if (u == null) return Response.error(401, "not logged in");
        repliesSeen.put(u.id, replies(u));
        return Response.json(200, Json.array(FriendsEndpoints.page(broadcasts(u, joinedIn), r)));
    }

    /** The broadcasts a user posted, or (joinedIn) those of others the user replied to. */
    private static List<Map<String, String>> broadcasts(User u, boolean joinedIn) {
        FriendsEndpoints.Records rec = FriendsEndpoints.records(server);
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> t : FriendsEndpoints.topics(state, rec, FriendsEndpoints.ids(rec))) {
            boolean replied = false;
            for (Map<String, String> c : FriendsEndpoints.commentRows(rec, t.get("broadcast_id"))) replied |= u.id.equals(c.get("user_id"));
            boolean mine = u.id.equals(t.get("user_id"));
            if (joinedIn ? replied && !mine : mine) list.add(t);
        }
        return list;
    }

    /** The replies by others on the broadcasts MeBroadcast lists for a user. */
    private static int replies(User u) {
        int n = 0;
        for (boolean joinedIn : new boolean[] {false, true})
            for (Map<String, String> t : broadcasts(u, joinedIn))
                for (Map<String, String> c : FriendsEndpoints.commentRows(FriendsEndpoints.records(server), t.get("broadcast_id")))
                    if (!u.id.equals(c.get("user_id"))) n++;
        return n;
    }

    /** noReadBroadcastNum: replies by others on a user's broadcasts (or those replied to) since MeBroadcast listed them. */
    static int unreadBroadcasts(User u) {
        return replies(u) - repliesSeen.getOrDefault(u.id, 0);
    }

    private static Response message(Request r, String type, String content) {
        User from = MainGroupEndpoints.user(state, r);
        if (from == null) return Response.error(401, "not logged in");
        User to = Request.blank(r.param("FORWARDUSERID")) ? null : state.usersById.get(r.param("FORWARDUSERID").trim());
        if (to == null) return Response.error(404, "no such user");
        String text = "1".equals(type) ? r.param("CONTENT") : content;
        if (Request.blank(text)) return Response.error(400, "empty message");
        Map<String, String> m = new LinkedHashMap<>();
        synchronized (messages) {
            m.put("MESSAGEID", String.valueOf(nextMessageId++));
            m.put("MESSAGETYPE", type);
            m.put("ORIGINALUSERID", from.id);
            m.put("ORIGINALNICKNAME", Request.blank(r.param("from_name")) ? from.nickName : r.param("from_name"));
            m.put("FORWARDUSERID", to.id);
            m.put("FORWARDNICKNAME", Request.blank(r.param("to_name")) ? to.nickName : r.param("to_name"));
            m.put("CONTENT", text);
            m.put("SENDTIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            m.put("MESSAGESTATUS", "0");
            m.put("status", "0");
            m.put("MESSAGE_OBJECT_ID", String.valueOf(r.param("MESSAGE_OBJECT_ID")));
            m.put("OBJECT_NAME", String.valueOf(r.param("OBJECT_NAME")));
            messages.add(m);
        }
        if ("2".equals(type)) GamesEndpoints.missionDone(from.id, "14"); // a friend request sent
        return Response.json(200, "{\"status\":\"true\",\"MESSAGEID\":\"" + m.get("MESSAGEID") + "\"}");
    }

    private static Response answer(Request r, String type) {
        User u = MainGroupEndpoints.user(state, r);
        if (u == null) return Response.error(401, "not logged in");
        String id = String.valueOf(r.param("msgId")).trim();
        boolean agree = "true".equals(r.param("result"));
        for (Map<String, String> m : snapshot()) {
            if (!id.equals(m.get("MESSAGEID")) || !type.equals(m.get("MESSAGETYPE")) || !u.id.equals(m.get("FORWARDUSERID")))
                continue;
            if (!"0".equals(m.get("status"))) return Response.error(409, "already answered");
            m.put("status", agree ? "1" : "2");
            m.put("MESSAGESTATUS", "1");
            if (agree && "2".equals(type)) {
                friends(u.id).add(m.get("ORIGINALUSERID"));
                friends(m.get("ORIGINALUSERID")).add(u.id);
                GamesEndpoints.missionDone(u.id, "14");
            } else if (agree) {
                circleMembers(m.get("MESSAGE_OBJECT_ID")).add(u.id);
                GamesEndpoints.missionDone(u.id, "5");
            }
            return Response.json(200, "{\"status\":\"true\"}");
        }
        return Response.error(404, "no such request");
    }

    private static Response userRecords(Request r, boolean gold) {
        User u = Request.blank(r.param("userid")) ? null : state.usersById.get(r.param("userid").trim());
        if (u == null) return Response.error(401, "not logged in");
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (state) {
            for (Map<String, String> rec : records(u))
                if (String.valueOf(gold).equals(rec.get("gold"))) list.add(0, rec);
        }
        return Response.json(200, Json.array(page(list, r)));
    }

    private static Response ranking(Request r, String key, ToIntFunction<User> value) {
        List<User> users = new ArrayList<>(state.usersById.values());
        users.sort(Comparator.comparingInt(value).reversed().thenComparing(u -> u.id));
        int count = number(r.param("count"), 20), from = number(r.param("pageIndex"), 0) * count;
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = from; i < users.size() && i < from + count; i++) list.add(row(users.get(i), key, value.applyAsInt(users.get(i))));
        return Response.json(200, Json.array(list));
    }

    private static Response gains(long since) {
        Map<User, Integer> sum = new LinkedHashMap<>();
        synchronized (state) {
            for (User u : state.usersById.values())
                for (Map<String, String> rec : records(u))
                    if ("false".equals(rec.get("gold")) && Long.parseLong(rec.get("time")) >= since)
                        sum.merge(u, Integer.parseInt(rec.get("score")), Integer::sum);
        }
        List<Map.Entry<User, Integer>> entries = new ArrayList<>(sum.entrySet());
        entries.sort(Map.Entry.<User, Integer>comparingByValue().reversed());
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<User, Integer> e : entries) list.add(row(e.getKey(), "SCORE", e.getValue()));
        return Response.json(200, Json.array(list));
    }

    private static Response invited(String inviterId, Request r) {
        List<User> users = new ArrayList<>();
        for (User u : state.usersById.values()) if (inviterId.equals(u.inviterId)) users.add(u);
        users.sort(Comparator.comparingLong(u -> u.created));
        List<Map<String, String>> list = new ArrayList<>();
        for (User u : users) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("user_id", u.id);
            m.put("nick_name", u.nickName);
            m.put("picurl", u.icon);
            m.put("create_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(u.created)));
            list.add(m);
        }
        return Response.json(200, Json.array(page(list, r)));
    }

    /** A user's records; the first time, those the seed gives every user (me.records), dated at its start. */
    private static List<Map<String, String>> records(User u) {
        return records.computeIfAbsent(u.id, k -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String item : state.get("me.records", "").split(",")) {
                String[] f = item.split(":");
                if (f.length == 3) list.add(record("gold".equals(f[0].trim()), f[1].trim(), Integer.parseInt(f[2].trim()), u.created));
            }
            return list;
        });
    }

    private static Map<String, String> record(boolean gold, String content, int amount, long time) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("content", content);
        m.put("score", String.valueOf(amount));
        m.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
        m.put("time", String.valueOf(time));
        m.put("gold", String.valueOf(gold));
        return m;
    }

    private static Map<String, String> row(User u, String key, int value) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("user_id", u.id);
        m.put("nick_name", u.nickName);
        m.put("imsidn", u.phone);
        m.put("icon", u.icon);
        m.put(key, String.valueOf(value));
        return m;
    }

    private static boolean mine(User u, Map<String, String> m) {
        return u.id.equals(m.get("ORIGINALUSERID")) || u.id.equals(m.get("FORWARDUSERID"));
    }

    private static List<Map<String, String>> snapshot() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    /** Items start .. start+count of a list (all of it without paging parameters). */
    private static List<Map<String, String>> page(List<Map<String, String>> list, Request r) {
        int start = number(r.param("start"), 0), count = number(r.param("count"), list.size());
        return list.subList(Math.min(start, list.size()), Math.min(list.size(), start + count));
    }

    private static Response status(boolean ok, String code, String msg) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("status", String.valueOf(ok));
        m.put("code", code);
        m.put("msg", msg);
        return Response.json(200, m);
    }

    private static int number(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static long startOfToday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
