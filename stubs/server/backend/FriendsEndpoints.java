// Part of the backend stand-in (stubs/server): the friends and circles endpoints (friend/ on the new
// stack, newcircle/ on the old one). Friendships start from the seed's friends.<imsi> lists and grow
// when a friend request is accepted (MeEndpoints keeps the messages: private messages, friend
// requests, circle invitations and their answers); activity lines (dynamics) are recorded by what
// users do here; circles start from the seed's circle.* keys, their members are those who joined
// here or accepted an invitation there, and posts go to the circles' post lists that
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
        /** Friendships ended here ("a>b"), the seed's too. */
        public final Set<String> dropped = Collections.synchronizedSet(new LinkedHashSet<>());
        /** Actions sent (FriendSendAction): from, to, content, from_name, to_name, type. */
        public final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<>());
        /** Activity lines, oldest first: ID, user_id, INFORMATION, INSERTTIME, type, objectId. */
        public final List<Map<String, String>> dynamics = Collections.synchronizedList(new ArrayList<>());
        /** Circles by id: qz_id, qz_name, qz_desc, label, icon, leader (user id, "" for the seed's), create_date. */
        public final Map<String, Map<String, String>> circles = Collections.synchronizedMap(new LinkedHashMap<>());
        /** Members of each circle (user ids, in joining order; the leader first). */
        public final Map<String, List<String>> members = new ConcurrentHashMap<>();
        /** Comments on each broadcast: user_id, user_nickname, content, create_date, image (bytes). */
        public final Map<String, List<Map<String, String>>> comments = new ConcurrentHashMap<>();
        /** Photos of broadcasts and comments, by the name under /client/circle/image/. */
        public final Map<String, byte[]> images = new ConcurrentHashMap<>();
        /** Posts (broadcasts) per circle id: shared with ExchangeEndpoints' posts. */
        public Map<String, List<Map<String, String>>> posts;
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
        Records rec = RECORDS.computeIfAbsent(server.state(), s -> new Records());
        if (rec.posts == null) rec.posts = ExchangeEndpoints.records(server).posts;
        return rec;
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
        // ApiUrls.sayHelloUrl: an action to FORWARDUSERID (messages: MeEndpoints).
        server.api("/msg/new/sayHello.do", r -> message(state, rec, r, "action"));
        registerCircles(server, state, rec);
    }

    /** The circles (newcircle/, old stack; CircleAddTopic on the new one). */
    static void registerCircles(BackendServer server, State state, Records rec) {
        // the seed's circles: circle.ids (also the circles to share to) and circle.more
        for (String key : new String[] {"circle.ids", "circle.more"})
            for (String id : state.get(key, "").split(",")) {
                if (id.trim().isEmpty()) continue;
                Map<String, String> c = new LinkedHashMap<>();
                c.put("qz_id", id.trim());
                for (String f : new String[] {"name", "desc", "label", "icon"}) c.put(f, state.get("circle." + id.trim() + "." + f, ""));
                c.put("qz_name", c.remove("name"));
                c.put("qz_desc", c.remove("desc"));
                c.put("leader", "");
                c.put("create_date", state.get("circle.date", "2014-01-01"));
                rec.circles.put(id.trim(), c);
                rec.members.put(id.trim(), Collections.synchronizedList(new ArrayList<>()));
            }

        // ApiUrls.circleListUrl (CircleAddTopic, sharing) and Urls.getNewfriendCircles: the circles
        // to share to, then those the user leads or joined.
        server.api("/circle/queryCircleList.do", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String id : circlesOf(state, rec, trim(r.param("userId")), true)) list.add(circleRow(state, rec, id, null));
            return Response.json(200, Json.array(page(list, r)));
        });
        // Urls.allCircle: every circle.
        server.api("/circle/getCycleAll.do", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String id : ids(rec)) list.add(circleRow(state, rec, id, null));
            return Response.json(200, Json.array(page(list, r)));
        });
        // Urls.Circle: one circle.
        server.api("/circle/queryCircleInfoById.do", r -> rec.circles.containsKey(trim(r.param("id")))
                ? Response.json(200, circleRow(state, rec, trim(r.param("id")), MainGroupEndpoints.user(state, r)))
                : Response.error(404, "no such circle"));
        // Urls.getCircleLabels: the labels the circles carry (count at most).
        server.api("/cycleflag/randomFlag.do", r -> {
            Set<String> labels = new LinkedHashSet<>();
            for (String id : ids(rec))
                for (String l : rec.circles.get(id).get("label").split("[,，\\s]+")) if (!l.isEmpty()) labels.add(l);
            List<Map<String, String>> list = new ArrayList<>();
            for (String l : labels) list.add(Collections.singletonMap("label", l));
            return Response.json(200, Json.array(page(list, r)));
        });
        // Urls.getCirclesByLabel: circles whose label or name holds the word.
        server.api("/circle/queryCycleBylabel.do", r -> {
            String word = trim(r.param("label"));
            List<Map<String, String>> list = new ArrayList<>();
            for (String id : ids(rec)) {
                Map<String, String> c = rec.circles.get(id);
                if (!word.isEmpty() && (c.get("label").contains(word) || c.get("qz_name").contains(word))) list.add(circleRow(state, rec, id, null));
            }
            return Response.json(200, Json.array(page(list, r)));
        });
        // Urls.queryMyCircleList: the circles I lead (myList) and joined (myInList).
        server.api("/circle/queryMyCircleList.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            List<Map<String, String>> mine = new ArrayList<>(), joined = new ArrayList<>();
            for (String id : circlesOf(state, rec, u.id, false))
                (u.id.equals(rec.circles.get(id).get("leader")) ? mine : joined).add(circleRow(state, rec, id, null));
            Map<String, String> m = new LinkedHashMap<>();
            m.put("myList", Json.array(mine));
            m.put("myInList", Json.array(joined));
            return Response.json(200, m);
        });
        // Urls.getCircleCreateCircle: id 0 makes a circle led by the user; another id edits the
        // user's own circle. Answers the circle's id, or false.
        server.api("/circle/makeCircle.do", r -> {
            User u = state.usersById.get(trim(r.param("userId")));
            String id = trim(r.param("id")), name = trim(r.param("name"));
            if (u == null || name.isEmpty()) return text("false");
            Map<String, String> c;
            if (num(id) == 0) {
                id = rec.nextId();
                c = new LinkedHashMap<>();
                c.put("qz_id", id);
                c.put("leader", u.id);
                c.put("icon", "/images/circle/" + id + ".png");
                c.put("create_date", now().substring(0, 10));
                rec.members.put(id, Collections.synchronizedList(new ArrayList<>(Collections.singletonList(u.id))));
                rec.circles.put(id, c);
                rec.dynamic(u.id, "创建了圈子 " + name, 5, id);
            } else {
                c = rec.circles.get(id);
                if (c == null || !u.id.equals(c.get("leader"))) return text("false");
            }
            c.put("qz_name", name);
            c.put("label", trim(r.param("label")));
            c.put("qz_desc", trim(r.param("info")));
            return text(id);
        });
        // Urls.getCircleMain: a circle's page: its info for this user, its newest members and first
        // broadcasts.
        server.api("/newCycle/cycleInfo.do", r -> {
            String id = trim(r.param("qzId"));
            if (!rec.circles.containsKey(id)) return Response.error(404, "no such circle");
            List<Map<String, String>> recent = new ArrayList<>();
            List<String> m = members(rec, id);
            for (int i = m.size() - 1; i >= 0 && recent.size() < 4; i--) recent.add(userRow(state.usersById.get(m.get(i))));
            Map<String, String> page = new LinkedHashMap<>();
            page.put("queryCycleInfo", Json.object(circleRow(state, rec, id, MainGroupEndpoints.user(state, r))));
            page.put("latelyJoinUser", Json.array(recent));
            page.put("broadcastInfo", Json.array(window(topics(state, rec, Collections.singletonList(id)), 0, num(r.param("count")))));
            return Response.json(200, page);
        });
        // Urls.getCircleTopic: a circle's broadcasts, newest first.
        server.api("/newCycle/queryBroadcastListByQzId.do", r ->
                Response.json(200, Json.array(page(topics(state, rec, Collections.singletonList(trim(r.param("qzId")))), r))));
        // Urls.getBroadcastsByUserId: the broadcasts of the circles the user is in.
        server.api("/circle/queryBroadcastListByUsersCycle.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            return Response.json(200, Json.array(page(topics(state, rec, circlesOf(state, rec, u.id, true)), r)));
        });
        // Urls.getNewfriendTopics: what one user posted.
        server.api("/newCycle/userCycleMsg.do", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> t : topics(state, rec, ids(rec))) if (t.get("user_id").equals(trim(r.param("userId")))) list.add(t);
            return Response.json(200, Json.array(page(list, r)));
        });
        // Urls.joinCircle (both forms): the user joins.
        server.api("/circle/joinCircle.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            List<String> m = rec.members.get(trim(r.param("id")));
            if (u == null || m == null) return text("false");
            if (!members(rec, trim(r.param("id"))).contains(u.id)) {
                m.add(u.id);
                rec.dynamic(u.id, "加入了圈子 " + rec.circles.get(trim(r.param("id"))).get("qz_name"), 5, trim(r.param("id")));
            }
            GamesEndpoints.missionDone(u.id, "5");
            return text("true");
        });
        // Urls.exitCircle (both forms): the user leaves; a leader cannot.
        BackendServer.Handler exit = r -> {
            User u = MainGroupEndpoints.user(state, r);
            String id = r.param("snsId") != null ? trim(r.param("snsId")) : trim(r.param("id"));
            List<String> m = rec.members.get(id);
            if (u == null || m == null || u.id.equals(rec.circles.get(id).get("leader"))) return text("false");
            boolean left = MeEndpoints.circleMembers(id).remove(u.id);
            return text(String.valueOf(m.remove(u.id) || left));
        };
        server.api("/circle/exitCircle.do", exit);
        server.api("/user/getOutCycle.do", exit);
        // Urls.cicleUserList: a circle's members.
        server.api("/sns/querFriendBycircle.do", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            List<String> m = rec.members.containsKey(trim(r.param("qzId"))) ? members(rec, trim(r.param("qzId"))) : null;
            if (m != null) for (String id : new ArrayList<>(m)) list.add(userRow(state.usersById.get(id)));
            return Response.json(200, Json.array(page(list, r)));
        });
        // Urls.friendsNotInMyCircle: my friends not in the circle.
        server.api("/circle/notInfirends.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            List<String> m = rec.members.containsKey(trim(r.param("ID"))) ? members(rec, trim(r.param("ID"))) : null;
            if (u == null || m == null) return Response.error(404, "no such circle");
            List<Map<String, String>> list = new ArrayList<>();
            for (String f : friendsOf(state, rec, u.id)) if (!m.contains(f)) list.add(userRow(state.usersById.get(f)));
            return Response.json(200, Json.array(list));
        });
        // ApiUrls.addBroadcastUrl (CircleAddTopic, sharing): a broadcast, with the photo sent as
        // multipart part "res" when there is one.
        server.api("/circle/addBroadcast.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            String circle = trim(r.param("qzId"));
            if (!rec.circles.containsKey(circle)) return Response.error(404, "no such circle");
            if (Request.blank(r.param("content"))) return Response.error(400, "empty post");
            Map<String, String> t = new LinkedHashMap<>();
            t.put("broadcast_id", rec.nextId());
            t.put("qz_id", circle);
            t.put("user_id", u == null ? "" : u.id);
            t.put("nickName", trim(r.param("nickName")));
            t.put("content", r.param("content"));
            t.put("create_date", now());
            if (part(r).length > 0) rec.images.put(t.get("broadcast_id") + ".png", part(r));
            rec.posts.computeIfAbsent(circle, k -> Collections.synchronizedList(new ArrayList<>())).add(t);
            if (u != null) rec.dynamic(u.id, "发表了广播 " + r.param("content"), 22, t.get("broadcast_id"));
            return text("true");
        });
        // the photos posted with broadcasts and comments (their "icon", below music.icon.host)
        server.prefix("/client/circle/image/", r -> {
            byte[] b = rec.images.get(r.path.substring("/client/circle/image/".length()));
            return b == null ? Response.error(404, "no such image") : new Response(200, "image/png", b);
        });
        // Urls.getCircleTopicDetail: a broadcast with its circle (for this user) and first comments.
        server.api("/newCycle/cycleBroadcastInfo.do", r -> {
            Map<String, String> t = topic(rec, trim(r.param("broadcastId")));
            if (t == null) return Response.error(404, "no such broadcast");
            Map<String, String> m = new LinkedHashMap<>();
            m.put("queryCycleInfo", Json.object(circleRow(state, rec, t.get("qz_id"), MainGroupEndpoints.user(state, r))));
            m.put("broadcastInfo", Json.object(topicRow(state, rec, t)));
            m.put("commentInfo", Json.array(window(commentRows(rec, t.get("broadcast_id")), 0, num(r.param("count")))));
            return Response.json(200, m);
        });
        // Urls.getCircleCommentList: a broadcast's comments, oldest first.
        server.api("/newCycle/queryCommentListByBroadcastId.do", r ->
                Response.json(200, Json.array(page(commentRows(rec, trim(r.param("broadcastId"))), r))));
        // Urls.getCircleAddComment: a comment, with the photo as multipart part "res".
        server.api("/circle/addBroadcastComment.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            Map<String, String> t = topic(rec, trim(r.param("boroadcastId")));
            if (u == null || t == null || Request.blank(r.param("content"))) return Response.error(400, "no comment");
            Map<String, String> c = new LinkedHashMap<>();
            c.put("user_id", u.id);
            c.put("user_nickname", u.nickName);
            c.put("content", r.param("content"));
            c.put("create_date", now());
            if (part(r).length > 0) {
                String name = t.get("broadcast_id") + "-" + rec.nextId() + ".png";
                rec.images.put(name, part(r));
                c.put("icon", "/circle/image/" + name);
            }
            rec.comments.computeIfAbsent(t.get("broadcast_id"), k -> Collections.synchronizedList(new ArrayList<>())).add(c);
            return text("true");
        });
        // Urls.getDynamicsByUserId: the friends' activity, circle style.
        server.api("/msg/getCycleDynamicinfoByUserId.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            return Response.json(200, Json.array(page(dynamicsOf(state, rec, friendsOf(state, rec, u.id)), r)));
        });
        // Urls.getNewfriendDynamics: one user's activity, circle style.
        server.api("/newCycle/userDynamic.do", r -> Response.json(200, Json.array(page(dynamicsOf(state, rec,
                Collections.singletonList(trim(r.param("userId")))), r))));
        // Urls.getNewfriendTags: a user's tags: the labels of the circles they are in.
        server.api("/newCycle/userFlag.do", r -> {
            Set<String> tags = new LinkedHashSet<>();
            for (String id : circlesOf(state, rec, trim(r.param("userId")), false))
                for (String l : rec.circles.get(id).get("label").split("[,，\\s]+")) if (!l.isEmpty()) tags.add(l);
            StringBuilder b = new StringBuilder("[");
            for (String tag : tags) b.append(b.length() > 1 ? "," : "").append(Json.quote(tag));
            return Response.json(200, b.append("]").toString());
        });
        // Urls.queryUserInfo: a user's profile, is_friend for the asking user.
        server.api("/user/queryinfo.do", r -> {
            User who = state.usersById.get(trim(r.param("userId")));
            if (who == null) return Response.error(404, "no such user");
            User me = MainGroupEndpoints.user(state, r);
            Map<String, String> m = userRow(who);
            m.put("province", state.get("user.province", ""));
            m.put("gender", "0");
            m.put("is_friend", me != null && friendsOf(state, rec, me.id).contains(who.id) ? "1" : "0");
            return Response.json(200, m);
        });
        // Urls.changeUser: people I may know: users who are neither me nor my friends, count at a
        // time from start (wrapping round).
        server.api("/newCycle/changeUser.do", r -> {
            User me = MainGroupEndpoints.user(state, r);
            List<Map<String, String>> all = new ArrayList<>();
            for (User u : users(state))
                if (me == null || !(u.id.equals(me.id) || friendsOf(state, rec, me.id).contains(u.id))) all.add(userRow(u));
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 0; i < Math.min(num(r.param("count")), all.size()); i++) list.add(all.get((num(r.param("start")) + i) % all.size()));
            return Response.json(200, Json.array(list));
        });
        // Urls.deleteFriend: userId stops being friends with friend.
        server.api("/user/delfriend.do", r -> {
            String a = trim(r.param("userId")), b = trim(r.param("friend"));
            if (!friendsOf(state, rec, a).contains(b)) return text("false");
            for (String[] p : new String[][] {{a, b}, {b, a}}) {
                Set<String> s = rec.friends.get(p[0]);
                if (s != null) s.remove(p[1]);
                MeEndpoints.friends(p[0]).remove(p[1]);
                rec.dropped.add(p[0] + ">" + p[1]);
            }
            return text("true");
        });
    }

    /** A circle's members: those who joined here (the leader first), then those who accepted an invitation. */
    static List<String> members(Records rec, String id) {
        List<String> m = new ArrayList<>(rec.members.get(id));
        for (String u : MeEndpoints.circleMembers(id)) if (!m.contains(u)) m.add(u);
        return m;
    }

    /** Circle ids in order. */
    static List<String> ids(Records rec) {
        synchronized (rec.circles) { return new ArrayList<>(rec.circles.keySet()); }
    }

    /** The circles a user leads or joined, after the seed's share circles when asked. */
    static List<String> circlesOf(State state, Records rec, String userId, boolean shareCircles) {
        Set<String> ids = new LinkedHashSet<>();
        if (shareCircles) for (String id : state.get("circle.ids", "").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        for (String id : ids(rec)) if (members(rec, id).contains(userId)) ids.add(id);
        return new ArrayList<>(ids);
    }

    /** A circle as the lists show it; isLeader / isUserCycle for the user when there is one. */
    static Map<String, String> circleRow(State state, Records rec, String id, User u) {
        Map<String, String> c = new LinkedHashMap<>(rec.circles.get(id));
        List<String> m = members(rec, id);
        c.put("join_count", String.valueOf(m.size()));
        User leader = state.usersById.get(c.get("leader"));
        c.put("qz_leader_nick_name", leader == null ? "" : leader.nickName);
        if (u != null) {
            c.put("isLeader", u.id.equals(c.get("leader")) ? "1" : "0");
            c.put("isUserCycle", m.contains(u.id) ? "1" : "0");
        }
        return c;
    }

    /** The broadcasts of these circles, newest first. */
    static List<Map<String, String>> topics(State state, Records rec, List<String> circleIds) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String id : circleIds) {
            List<Map<String, String>> posts = rec.posts.get(id);
            if (posts != null) synchronized (posts) {
                for (Map<String, String> t : posts) if (t.containsKey("broadcast_id")) list.add(topicRow(state, rec, t));
            }
        }
        list.sort((a, b) -> Integer.compare(num(b.get("broadcast_id")), num(a.get("broadcast_id"))));
        return list;
    }

    static Map<String, String> topic(Records rec, String broadcastId) {
        for (List<Map<String, String>> posts : rec.posts.values())
            synchronized (posts) {
                for (Map<String, String> t : posts) if (broadcastId.equals(t.get("broadcast_id"))) return t;
            }
        return null;
    }

    /** A broadcast with its circle's name, poster and comment count. */
    static Map<String, String> topicRow(State state, Records rec, Map<String, String> t) {
        Map<String, String> m = new LinkedHashMap<>(t);
        Map<String, String> c = rec.circles.get(t.get("qz_id"));
        m.put("qz_name", c == null ? "" : c.get("qz_name"));
        m.put("nick_name", t.get("nickName"));
        m.put("user_nickname", t.get("nickName"));
        User u = state == null ? null : state.usersById.get(t.get("user_id"));
        m.put("user_icon", u == null ? "" : u.icon);
        // the photo last: the old stack's parser takes the last image key as the row's image
        m.put("icon", rec.images.containsKey(t.get("broadcast_id") + ".png") ? "/circle/image/" + t.get("broadcast_id") + ".png" : "");
        List<Map<String, String>> cs = rec.comments.get(t.get("broadcast_id"));
        m.put("comment_count", String.valueOf(cs == null ? 0 : cs.size()));
        m.put("comment_date", cs == null || cs.isEmpty() ? t.get("create_date") : cs.get(cs.size() - 1).get("create_date"));
        return m;
    }

    static List<Map<String, String>> commentRows(Records rec, String broadcastId) {
        List<Map<String, String>> cs = rec.comments.get(broadcastId);
        if (cs == null) return new ArrayList<>();
        synchronized (cs) { return new ArrayList<>(cs); }
    }

    /** The bytes of the multipart part the app sends (after the part's headers), or none. */
    static byte[] part(Request r) {
        String body = new String(r.raw, java.nio.charset.StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n"), end = body.lastIndexOf("\r\n--");
        if (!body.startsWith("--") || start < 0 || end < start) return new byte[0];
        return java.util.Arrays.copyOfRange(r.raw, start + 4, end);
    }

    static List<Map<String, String>> window(List<Map<String, String>> all, int start, int count) {
        return new ArrayList<>(all.subList(Math.min(start, all.size()), Math.min(all.size(), start + Math.max(count, 0))));
    }

    static Response text(String body) { return new Response(200, "text/plain", body); }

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
        GamesEndpoints.missionDone(from.id, "14"); // a friend request sent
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
        ids.addAll(MeEndpoints.friends(userId));
        ids.removeIf(f -> rec.dropped.contains(userId + ">" + f) && (made == null || !made.contains(f))
                && !MeEndpoints.friends(userId).contains(f));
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
                m.put("DYNAMICINFOTYPE", d.get("type"));
                m.put("OBJECTID", d.get("objectId"));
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
