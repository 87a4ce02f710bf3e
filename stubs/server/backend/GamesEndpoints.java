// Part of the backend stand-in (stubs/server): the games, activities and daily missions — Lucky 19
// rounds (bets, draws, my bets, round details, winners, saved auto-bet modes run at each new round),
// the game discussion boards, the fruit machine, the golden egg, the gravity ball's song list, the
// monthly-flow campaign (participants, notice, lottery entry), prize-code claims, the event list
// and the daily missions. A plain game server: every draw is worked out from the bets it is sent
// (no payment, no real money; silver coins are the users' SCORE).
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

public final class GamesEndpoints {

    private GamesEndpoints() { }

    /** One Lucky 19 round: the bets of each user on the numbers 0..18, drawn at runtime. */
    static final class Round {
        final int version;
        final long runtime;
        boolean over;
        int result1, result2;
        final Map<String, int[]> bets = new LinkedHashMap<>();
        final Map<String, Integer> wins = new LinkedHashMap<>();
        Round(int version, long runtime) { this.version = version; this.runtime = runtime; }
    }

    /** A saved auto-bet mode: the amount on each number, bet for its user at every new round. */
    static final class Mode {
        final String id, userId;
        String name;
        final Map<Integer, Integer> bets = new LinkedHashMap<>();
        boolean auto;
        Mode(String id, String userId) { this.id = id; this.userId = userId; }
    }

    private static State state;
    private static long roundMillis;
    /** Rounds, oldest first; the last one is open. */
    private static final List<Round> rounds = new ArrayList<>();
    private static final Map<String, Mode> modes = new LinkedHashMap<>();
    private static int nextModeId = 1;
    /** Discussion messages of each board (0 Lucky 19, 1 golden egg), oldest first. */
    private static final Map<Integer, List<Map<String, String>>> boards = new ConcurrentHashMap<>();
    private static int nextMessageId = 1;
    /** Golden egg: the prize each user will find under the egg, and the smashes so far. */
    private static final Map<String, Map<String, String>> eggPrizes = new ConcurrentHashMap<>();
    private static final Map<String, Integer> freeEggs = new ConcurrentHashMap<>();
    private static final List<Map<String, String>> smashes = Collections.synchronizedList(new ArrayList<>());
    /** Monthly-flow campaign entries (phone -> used flow in M) and prize codes already claimed. */
    private static final Map<String, Float> wardEntries = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Set<String> claimed = ConcurrentHashMap.newKeySet();
    /** Daily missions: the mission each user holds and its state (0 offered, 2 taken, 1 done: done
     *  by the mission's action, see missionDone). */
    private static final Map<String, Integer> missionOf = new ConcurrentHashMap<>();
    private static final Map<String, Integer> missionState = new ConcurrentHashMap<>();
    /** The day's count: missions collected (paid), so a taken mission stays on the card until then. */
    private static final Map<String, Integer> missionsCollected = new ConcurrentHashMap<>();
    /** The novice missions each user has done: once done, one stays done. */
    private static final Map<String, Set<Integer>> noviceDone = new ConcurrentHashMap<>();

    /** Draws the open Lucky 19 round now (as its time had come) and opens the next one. */
    public static synchronized void drawNow() {
        draw(open(), System.currentTimeMillis());
    }

    public static synchronized int openVersion() { return open().version; }

    /** The amount a user has on a number in a round, or 0. */
    public static synchronized int betOf(int version, String userId, int number) {
        for (Round r : rounds)
            if (r.version == version && r.bets.containsKey(userId)) return r.bets.get(userId)[number];
        return 0;
    }

    public static Map<String, Float> wardEntries() { return wardEntries; }

    static void register(BackendServer server) {
        state = server.state();
        roundMillis = state.getInt("bet19.round.seconds", 300) * 1000L;
        registerLucky19(server);
        registerBoards(server);
        registerFruitAndEgg(server);
        registerActivities(server);
        registerMissions(server);
    }

    // ---- Lucky 19 ------------------------------------------------------------------------------

    /** Odds of a number: 100 over the ways two digits 0..9 add up to it (9 pays 10, 0 pays 100). */
    static int odds(int n) { return 100 / (Math.min(n, 18 - n) + 1); }

    private static Round open() {
        long now = System.currentTimeMillis();
        if (rounds.isEmpty()) rounds.add(new Round(state.getInt("bet19.firstVersion", 1001), now + roundMillis));
        Round last = rounds.get(rounds.size() - 1);
        while (last.runtime <= now) {
            draw(last, now);
            last = rounds.get(rounds.size() - 1);
        }
        return last;
    }

    /** The result comes from the bets placed: digits of a sum over every stake and the period. */
    private static void draw(Round r, long now) {
        long sum = r.version;
        for (int[] b : r.bets.values())
            for (int n = 0; n < 19; n++) sum += (long) (n + 1) * b[n];
        r.result1 = (int) (sum % 10);
        r.result2 = (int) (sum / 10 % 10);
        r.over = true;
        int win = r.result1 + r.result2;
        for (Map.Entry<String, int[]> e : r.bets.entrySet()) {
            int prize = e.getValue()[win] * odds(win);
            r.wins.put(e.getKey(), prize);
            if (prize > 0 && state.usersById.containsKey(e.getKey())) MeEndpoints.record(e.getKey(), false, "幸运19第" + r.version + "期中奖", prize);
        }
        Round next = new Round(r.version + 1, Math.max(r.runtime, now) + roundMillis);
        rounds.add(next);
        // saved modes that are switched on bet by themselves in the new round
        for (Mode m : modes.values()) {
            User u = state.usersById.get(m.userId);
            int total = 0;
            for (int v : m.bets.values()) total += v;
            if (m.auto && u != null && total <= u.score) place(next, u, m.bets);
        }
    }

    private static void place(Round r, User u, Map<Integer, Integer> bets) {
        int[] mine = r.bets.computeIfAbsent(u.id, k -> new int[19]);
        int total = 0;
        for (Map.Entry<Integer, Integer> e : bets.entrySet()) {
            mine[e.getKey()] += e.getValue();
            total += e.getValue();
        }
        MeEndpoints.record(u.id, false, "幸运19第" + r.version + "期投注", -total);
    }

    private static Map<String, String> roundJson(Round r, String userId) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("BETVERSION", String.valueOf(r.version));
        m.put("BETID", String.valueOf(r.version));
        m.put("RUNTIME", String.valueOf(r.runtime));
        m.put("ISOVER", r.over ? "1" : "0");
        m.put("neartime", String.valueOf(Math.max(0, r.runtime - System.currentTimeMillis())));
        m.put("RESULT1", r.over ? String.valueOf(r.result1) : "");
        m.put("RESULT2", r.over ? String.valueOf(r.result2) : "");
        if (userId != null && r.bets.containsKey(userId)) {
            int total = 0;
            for (int v : r.bets.get(userId)) total += v;
            m.put("BETSCORES", String.valueOf(total));
            if (r.over) m.put("PROFITANDLOSS", String.valueOf(r.wins.getOrDefault(userId, 0) - total));
        }
        return m;
    }

    /** "3,50|7,20" -> {3=50, 7=20}; null when a number or amount is out of range. */
    private static Map<Integer, Integer> parseBets(String s) {
        Map<Integer, Integer> bets = new LinkedHashMap<>();
        if (Request.blank(s)) return bets;
        for (String part : s.split("\\|")) {
            String[] kv = part.split(",");
            try {
                int n = Integer.parseInt(kv[0].trim()), v = Integer.parseInt(kv[1].trim());
                if (n < 0 || n > 18 || v < 0) return null;
                if (v > 0) bets.merge(n, v, Integer::sum);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return bets;
    }

    private static void registerLucky19(BackendServer server) {
        // ApiUrls.bet19ListUrl: [time left], then the open round and the drawn ones (newest first).
        server.api("/bet19/bet19list.do", r -> {
            synchronized (GamesEndpoints.class) {
                Round open = open();
                User u = MainGroupEndpoints.user(state, r);
                List<Map<String, String>> list = new ArrayList<>();
                Map<String, String> head = new LinkedHashMap<>();
                head.put("neartime", String.valueOf(Math.max(0, open.runtime - System.currentTimeMillis())));
                list.add(head);
                int count = Math.max(1, parseInt(r.param("count")));
                for (int i = rounds.size() - 1; i >= 0 && list.size() <= count; i--)
                    list.add(roundJson(rounds.get(i), u == null ? null : u.id));
                return Response.json(200, Json.array(list));
            }
        });

        // ApiUrls.bet19MyListUrl: the rounds the calling user bet in, newest first.
        server.api("/bet19/bet19mylist.do", r -> {
            synchronized (GamesEndpoints.class) {
                open();
                User u = MainGroupEndpoints.user(state, r);
                if (u == null) return Response.error(401, "not logged in");
                List<Map<String, String>> list = new ArrayList<>();
                int count = Math.max(1, parseInt(r.param("count")));
                for (int i = rounds.size() - 1; i >= 0 && list.size() < count; i--)
                    if (rounds.get(i).bets.containsKey(u.id)) list.add(roundJson(rounds.get(i), u.id));
                return Response.json(200, Json.array(list));
            }
        });

        // ApiUrls.betWkjInfoUrl / betInfoUrl: the 19 numbers of a round (odds, totals, my bet and win).
        BackendServer.Handler detail = r -> {
            synchronized (GamesEndpoints.class) {
                open();
                int version = parseInt(r.param("betversion"));
                User u = MainGroupEndpoints.user(state, r);
                Round round = null;
                for (Round x : rounds) if (x.version == version) round = x;
                if (round == null) return Response.error(404, "no such round");
                List<Map<String, String>> list = new ArrayList<>();
                for (int n = 0; n < 19; n++) {
                    int total = 0, players = 0;
                    for (int[] b : round.bets.values()) if (b[n] > 0) { total += b[n]; players++; }
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("betodds", String.valueOf(odds(n)));
                    m.put("betscores", String.valueOf(total));
                    m.put("betcount", String.valueOf(players));
                    int mine = u != null && round.bets.containsKey(u.id) ? round.bets.get(u.id)[n] : 0;
                    m.put("my_betscore", mine > 0 ? String.valueOf(mine) : "");
                    boolean won = round.over && n == round.result1 + round.result2;
                    m.put("my_winscore", String.valueOf(won ? mine * odds(n) : 0));
                    list.add(m);
                }
                return Response.json(200, Json.array(list));
            }
        };
        server.api("/bet19/betwkjInfo.do", detail);
        server.api("/bet19/betInfo.do", detail);

        // ApiUrls.partakeInUrl: bets "number,amount|..." in the open round, paid from the user's coins.
        server.api("/bet19/partakein.do", r -> {
            synchronized (GamesEndpoints.class) {
                Round open = open();
                User u = MainGroupEndpoints.user(state, r);
                if (u == null) return Response.error(401, "not logged in");
                if (parseInt(r.param("betversion")) != open.version) return status(400, false, "本期投注已结束");
                Map<Integer, Integer> bets = parseBets(r.param("bets"));
                if (bets == null || bets.isEmpty()) return status(400, false, "投注内容有误");
                int total = 0;
                for (int v : bets.values()) total += v;
                if (total > u.score) return status(400, false, "银币不足");
                place(open, u, bets);
                missionDone(u.id, "13"); // a bet is the action of "play Lucky 19"
                return status(200, true, "投注成功");
            }
        });

        // ApiUrls.top3Url: the three biggest winners of the last drawn round.
        server.api("/bet19/getTop3.do", r -> {
            synchronized (GamesEndpoints.class) {
                open();
                List<Map<String, String>> list = new ArrayList<>();
                for (int i = rounds.size() - 1; i >= 0; i--) {
                    Round x = rounds.get(i);
                    if (!x.over) continue;
                    List<Map.Entry<String, Integer>> wins = new ArrayList<>(x.wins.entrySet());
                    wins.sort((a, b) -> b.getValue() - a.getValue());
                    for (Map.Entry<String, Integer> e : wins) {
                        User u = state.usersById.get(e.getKey());
                        if (e.getValue() <= 0 || u == null || list.size() == 3) continue;
                        Map<String, String> m = new LinkedHashMap<>();
                        m.put("nick_name", u.nickName);
                        m.put("betversion", String.valueOf(x.version));
                        m.put("winscore", String.valueOf(e.getValue()));
                        list.add(m);
                    }
                    break;
                }
                return Response.json(200, Json.array(list));
            }
        });

        // ApiUrls.queryModeUrl: the calling user's saved modes.
        server.api("/bet19Mode/queryMode.do", r -> {
            synchronized (GamesEndpoints.class) {
                User u = MainGroupEndpoints.user(state, r);
                if (u == null) return Response.error(401, "not logged in");
                List<Map<String, String>> list = new ArrayList<>();
                for (Mode m : modes.values()) {
                    if (!m.userId.equals(u.id)) continue;
                    int sum = 0;
                    for (int v : m.bets.values()) sum += v;
                    Map<String, String> j = new LinkedHashMap<>();
                    j.put("mode_id", m.id);
                    j.put("mode_name", m.name);
                    j.put("sum_score", String.valueOf(sum));
                    j.put("is_auto", m.auto ? "1" : "0");
                    list.add(j);
                }
                return Response.json(200, "{\"mode_list\":" + Json.array(list) + "}");
            }
        });

        // ApiUrls.modeDetailUrl: one mode and its amount per number.
        server.api("/bet19Mode/QueryModedetail.do", r -> {
            synchronized (GamesEndpoints.class) {
                Mode m = modes.get(String.valueOf(r.param("mode_id")));
                if (m == null) return Response.error(404, "no such mode");
                Map<String, String> mode = new LinkedHashMap<>();
                mode.put("mode_id", m.id);
                mode.put("mode_name", m.name);
                List<Map<String, String>> info = new ArrayList<>();
                for (Map.Entry<Integer, Integer> e : m.bets.entrySet()) {
                    Map<String, String> j = new LinkedHashMap<>();
                    j.put("mode_num", String.valueOf(e.getKey()));
                    j.put("mode_score", String.valueOf(e.getValue()));
                    info.add(j);
                }
                return Response.json(200, "{\"mode\":" + Json.object(mode) + ",\"mode_info_list\":" + Json.array(info) + "}");
            }
        });

        // ApiUrls.modeByNameUrl (new) / modeUrl (mode_id: update): save a mode "number,amount|...".
        server.api("/bet19Mode/mode.do", r -> {
            synchronized (GamesEndpoints.class) {
                User u = MainGroupEndpoints.user(state, r);
                if (u == null) return Response.error(401, "not logged in");
                Map<Integer, Integer> bets = parseBets(r.param("num_and_score"));
                if (Request.blank(r.param("mode_name")) || bets == null || bets.isEmpty())
                    return status(200, false, "模式内容有误");
                Mode m;
                if (Request.blank(r.param("mode_id"))) {
                    m = new Mode(String.valueOf(nextModeId++), u.id);
                    modes.put(m.id, m);
                } else {
                    m = modes.get(r.param("mode_id"));
                    if (m == null || !m.userId.equals(u.id)) return status(200, false, "模式不存在");
                }
                m.name = r.param("mode_name");
                m.bets.clear();
                m.bets.putAll(bets);
                return status(200, true, "模式已保存");
            }
        });

        // ApiUrls.startModeAutoUrl / stopModeAutoUrl: one mode of a user bets automatically.
        server.api("/bet19Mode/startModeAuto.do", r -> switchAuto(r, true));
        server.api("/bet19Mode/stopModeAuto.do", r -> switchAuto(r, false));
    }

    private static synchronized Response switchAuto(Request r, boolean on) {
        User u = MainGroupEndpoints.user(state, r);
        Mode m = modes.get(String.valueOf(r.param("mode_id")));
        if (u == null || m == null || !m.userId.equals(u.id)) return status(200, false, "模式不存在");
        for (Mode x : modes.values()) if (x.userId.equals(u.id)) x.auto = false;
        m.auto = on;
        return status(200, true, on ? "已开始自动投注" : "已停止自动投注");
    }

    // ---- discussion boards (Lucky 19 type 0, golden egg type 1), both stacks -------------------

    private static void registerBoards(BackendServer server) {
        // ApiUrls.chatLogUrl: one page of a board, oldest first.
        server.api("/chatLog/queryChatLog.do", r -> {
            List<Map<String, String>> board = board(parseInt(r.param("type")));
            int start = parseInt(r.param("start")), count = parseInt(r.param("count"));
            synchronized (board) {
                return Response.json(200, Json.array(board.subList(Math.min(start, board.size()),
                        Math.min(start + count, board.size()))));
            }
        });

        // ApiUrls.addCommentUrl: a message of the calling user.
        server.api("/chatLog/addComment227.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            if (Request.blank(r.param("content"))) return status(400, false, "内容为空");
            List<Map<String, String>> board = board(parseInt(r.param("type")));
            Map<String, String> m = new LinkedHashMap<>();
            synchronized (GamesEndpoints.class) { m.put("ID", String.valueOf(nextMessageId++)); }
            m.put("user_id", u.id);
            m.put("nick_name", u.nickName);
            m.put("content", r.param("content"));
            m.put("create_time", String.valueOf(System.currentTimeMillis()));
            board.add(m);
            return status(200, true, "发表成功");
        });

        // ApiUrls.isNewDataUrl / Urls.getIsNewData: how many messages came after commentId (plain text).
        server.api("/chatLog/isNewData.do", r -> {
            int after = parseInt(r.param("commentId")), n = 0;
            List<Map<String, String>> board = board(parseInt(r.param("type")));
            synchronized (board) {
                for (Map<String, String> m : board) if (parseInt(m.get("ID")) > after) n++;
            }
            return new Response(200, "text/plain", String.valueOf(n));
        });
    }

    private static List<Map<String, String>> board(int type) {
        return boards.computeIfAbsent(type, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    // ---- fruit machine and golden egg -----------------------------------------------------------

    /** Fruit machine products 1..8 pay this many times their stake; 9 pays nothing. */
    private static final int[] FRUIT_ODDS = {0, 5, 10, 10, 15, 20, 20, 30, 40, 0};

    private static void registerFruitAndEgg(BackendServer server) {
        // ApiUrls.fruitMachineUrl: stakes p1..p8 times rate; the product drawn comes from the stakes.
        server.api("/fruitMachine/run230.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            int rate = Math.max(1, parseInt(r.param("rate")));
            int[] stake = new int[9];
            int total = 0;
            long sum = rate;
            for (int p = 1; p <= 8; p++) {
                stake[p] = Math.max(0, parseInt(r.param("p" + p)));
                total += stake[p] * rate;
                sum += (long) p * stake[p];
            }
            Map<String, String> m = new LinkedHashMap<>();
            synchronized (GamesEndpoints.class) {
                if (total == 0 || total > u.score) {
                    m.put("winProduct", "9");
                    m.put("userWinScore", "0");
                    m.put("userScore", String.valueOf(u.score));
                    m.put("msg", total == 0 ? "请先投注" : "银币不足");
                    return Response.json(200, m);
                }
                int product = (int) (sum % 9) + 1;
                int win = product <= 8 ? stake[product] * rate * FRUIT_ODDS[product] : 0;
                MeEndpoints.record(u.id, false, "水果机", win - total);
                m.put("winProduct", String.valueOf(product));
                m.put("userWinScore", String.valueOf(win));
                m.put("userScore", String.valueOf(u.score));
                m.put("msg", win > 0 ? "恭喜您赢得" + win + "银币！" : "很遗憾，本局没有中奖，投注" + total + "银币。");
            }
            return Response.json(200, m);
        });
        // the help page: FruitActivity's (music.musicportal.host, which has no /client) and the event list's
        BackendServer.Handler fruitHelp = r -> page("水果机帮助", state.get("fruit.help", ""));
        server.api("/fruitMachine/help.do", fruitHelp);
        server.raw("/fruitMachine/help.do", fruitHelp);

        // Urls.getEggNew: free smashes left, coins, and three products (the third is under the egg),
        // each with its picture (egg.product.<id>.img, under /egg/img/) as icon and win_icon.
        server.api("/egg/hitEggsInfo.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            int rate = Math.max(1, parseInt(r.param("rate_value")));
            int free = freeEggs.computeIfAbsent(u.id, k -> state.getInt("egg.free", 1));
            String[] products = state.get("egg.products", "").split(",");
            List<Map<String, String>> list = new ArrayList<>();
            int pick = (u.score + rate + smashes.size()) % products.length;
            for (int i = 1; i <= 3; i++) {
                String[] p = products[(pick + i) % products.length].split(":");
                Map<String, String> m = new LinkedHashMap<>();
                m.put("id", p[0]);
                m.put("name", p[1]);
                m.put("score", String.valueOf(Integer.parseInt(p[2]) * (free > 0 ? 1 : rate)));
                m.put("product_type", "0");
                m.put("icon", state.get("egg.product." + p[0] + ".img", ""));
                m.put("win_icon", state.get("egg.product." + p[0] + ".img", ""));
                list.add(m);
            }
            eggPrizes.put(u.id, list.get(2));
            Map<String, String> m = new LinkedHashMap<>();
            m.put("count", String.valueOf(free));
            m.put("score", String.valueOf(u.score));
            m.put("randomData", String.valueOf(smashes.size()));
            m.put("desc", free > 0 ? "您还有" + free + "次免费砸蛋机会" : "每次砸蛋花费" + state.getInt("egg.cost", 10) * rate + "银币");
            m.put("product", Json.array(list));
            return Response.json(200, m);
        });

        GeneratedMedia.seededPictures(server, state, "egg.", "/egg/img/", 96, 96);

        // Urls.doHitEgg: the smash pays the cost (unless free) and the prize of the product under the egg.
        server.api("/egg/hitEggs.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            Map<String, String> prize = eggPrizes.remove(u.id);
            if (prize == null || !prize.get("id").equals(r.param("productId"))) return Response.error(400, "no egg");
            int free = freeEggs.getOrDefault(u.id, 0);
            int cost = free > 0 ? 0 : state.getInt("egg.cost", 10) * Math.max(1, parseInt(r.param("rate_value")));
            Map<String, String> m = new LinkedHashMap<>();
            synchronized (GamesEndpoints.class) {
                if (cost > u.score) {
                    m.put("count", "-1");
                    return Response.json(200, m);
                }
                if (free > 0) freeEggs.put(u.id, free - 1);
                int win = Integer.parseInt(prize.get("score"));
                MeEndpoints.record(u.id, false, "砸金蛋", win - cost);
                Map<String, String> s = new LinkedHashMap<>();
                s.put("user_id", u.id);
                s.put("nick_name", u.nickName);
                s.put("product_score", String.valueOf(Math.abs(win - cost)));
                s.put("is_gather_silvercoin", win >= cost ? "0" : "1");
                s.put("score", String.valueOf(win));
                s.put("allscore", String.valueOf(u.score));
                s.put("create_date", "");
                smashes.add(0, s);
            }
            m.put("count", String.valueOf(freeEggs.getOrDefault(u.id, 0)));
            return Response.json(200, m);
        });

        // Urls.getEggWinList / breakEggRecord: the smashes, newest first.
        BackendServer.Handler smashList = r -> {
            int start = parseInt(r.param("start")), count = parseInt(r.param("count"));
            synchronized (smashes) {
                return Response.json(200, Json.array(smashes.subList(Math.min(start, smashes.size()),
                        Math.min(start + count, smashes.size()))));
            }
        };
        server.api("/egg/detailUserProduct.do", smashList);
        server.api("/egg/bigPrizeList.do", smashList);
        server.api("/egg/helpDay.do", r -> page("幸运金蛋帮助", state.get("egg.help", "")));
        server.api("/egg/specialHelp.do", r -> page("幸运金蛋帮助", state.get("egg.help", "")));

        // Urls.gameSongList: the chart songs (as HomeEndpoints has them), for the gravity ball, each
        // with its file and cover (served by PlayerEndpoints).
        server.api("/music/getRandMusicList.wap", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String id : state.get("billboard.ids", "").split(","))
                for (String s : state.get("billboard." + id.trim() + ".songs", "").split(",")) {
                    String[] f = s.split(":");
                    if (f.length < 3) continue;
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("music_id", f[0]);
                    m.put("name", f[1]);
                    m.put("singer", f[2]);
                    m.put("url", PlayerEndpoints.songUrl(server, Integer.parseInt(f[0])));
                    m.put("icon", PlayerEndpoints.coverUrl(server, f[0]));
                    list.add(m);
                }
            return Response.json(200, Json.array(list));
        });
    }

    // ---- events, monthly-flow campaign, prize codes -------------------------------------------

    private static void registerActivities(BackendServer server) {
        // ApiUrls.activityListUrl: a page of the seeded events (activity.N = type|title|url); a url
        // that is a path is given as an address on this server.
        server.api("/activity/newQueryActivityList.do", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            int start = parseInt(r.param("start")), count = parseInt(r.param("count"));
            for (int i = 1; ; i++) {
                String a = state.get("activity." + i, "");
                if (a.isEmpty()) break;
                if (i <= start || list.size() >= count) continue;
                String[] f = a.split("\\|", -1);
                Map<String, String> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(i));
                m.put("type", f[0]);
                m.put("name", f[1]);
                m.put("url", f.length < 3 ? "" : !f[2].startsWith("/") ? f[2]
                        : (r.secure ? "https://127.0.0.1:" + server.httpsPort() : "http://127.0.0.1:" + server.httpPort()) + f[2]);
                m.put("icon", "");
                list.add(m);
            }
            return Response.json(200, Json.array(list));
        });

        // ApiUrls.wardHomeUrl: how many took part in the campaign's lottery.
        server.api("/orderbus/wardHome.do", r -> {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("count", String.valueOf(wardEntries.size()));
            return Response.json(200, m);
        });

        // ApiUrls.prizedNoticeUrl: the notice text and the latest entries (masked phones).
        server.api("/orderbus/prizedNotice.do", r -> {
            StringBuilder sb = new StringBuilder(state.get("ward.notice", ""));
            synchronized (wardEntries) {
                for (Map.Entry<String, Float> e : wardEntries.entrySet())
                    sb.append("<br/>").append(mask(e.getKey())).append(e.getValue() >= 1024 ? " 获得流量奖" : " 已参与抽奖");
            }
            Map<String, String> m = new LinkedHashMap<>();
            m.put("content", sb.toString());
            return Response.json(200, m);
        });

        // ApiUrls.wardFlowRateUrl: a phone enters the lottery once, with its month's flow (gprs = M x 1000).
        server.api("/orderbus/dealWardFlowRate.do", r -> {
            String phone = String.valueOf(r.param("code")).trim();
            if (!phone.matches("1\\d{10}")) return status(200, false, "请输入正确的手机号码");
            if (wardEntries.containsKey(phone)) return status(200, false, "该号码已参与过抽奖");
            float flow = parseInt(r.param("gprs")) / 1000f;
            wardEntries.put(phone, flow);
            return status(200, true, flow >= 1024 ? "本月已用流量" + (int) flow + "M，" + phone + "获得流量奖：电影票一张"
                    : phone + "已参与本周抽奖，请留意开奖短信");
        });
        server.api("/yewu/helpChong3.do", r -> page("活动详情", state.get("ward.help", "")));

        // ApiUrls.takePadAwardUrl: a seeded prize code (prize.<code>, as queryPadWinner) is claimed once.
        server.api("/memberinfo/takePadAward.do", r -> {
            String code = String.valueOf(r.param("randomCode")).trim();
            String prize = state.get("prize." + code, "");
            if (prize.isEmpty()) return status(200, false, "领奖码无效");
            if (!claimed.add(code)) return status(200, false, "该奖品已领取");
            return status(200, true, "领取成功：" + prize);
        });
    }

    // ---- daily missions (old stack) ------------------------------------------------------------

    private static void registerMissions(BackendServer server) {
        // Urls.newTaskList: first actions, the mission the user holds and today's counters.
        server.api("/task/queryTasksInfo.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            return Response.json(200, missionInfo(u));
        });

        // Urls.getTask: take the mission ("true"), which the user then does on its screen.
        server.api("/task/chooseTask.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            int id = missionOf.computeIfAbsent(u.id, k -> 1);
            if (!String.valueOf(r.param("taskUrl")).equals(mission(id)[0])) return new Response(200, "text/plain", "false");
            if (missionState.getOrDefault(u.id, 0) == 0) {
                missionState.put(u.id, 2);
            }
            return new Response(200, "text/plain", "true");
        });

        // Urls.getTaskPay: collect the coins of a mission that is done; the next mission is offered.
        server.api("/task/getTaskValue.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            int id = missionOf.computeIfAbsent(u.id, k -> 1);
            if (missionState.getOrDefault(u.id, 0) == 1 && String.valueOf(r.param("taskUrl")).equals(mission(id)[0])) {
                MeEndpoints.record(u.id, false, "每日任务：" + mission(id)[1], Integer.parseInt(mission(id)[3]));
                missionState.put(u.id, 0);
                missionsCollected.merge(u.id, 1, Integer::sum);
                missionOf.put(u.id, mission(id + 1).length > 1 ? id + 1 : 1);
            }
            return Response.json(200, "{\"data\":" + Json.object(missionInfo(u)) + "}");
        });

        // Urls.changeTask: another mission, while the one held is not taken.
        server.api("/task/changeTask.do", r -> {
            User u = MainGroupEndpoints.user(state, r);
            if (u == null) return Response.error(401, "not logged in");
            if (missionState.getOrDefault(u.id, 0) == 0) {
                int id = missionOf.computeIfAbsent(u.id, k -> 1);
                missionOf.put(u.id, mission(id + 1).length > 1 ? id + 1 : 1);
            }
            return Response.json(200, "{\"data\":" + missionInfo(u).get("taskInfo") + "}");
        });
    }

    /** A user did the action of missions of this a_type here (13 a Lucky 19 bet, 14 a friend request
     *  sent or agreed, 5 a circle joined): the novice rows of that a_type are done, and so is the
     *  daily mission of that a_type the user took. */
    static void missionDone(String userId, String aType) {
        for (int i = 1; !state.get("mission." + i, "").isEmpty(); i++)
            if (aType.equals(mission(i)[2])) noviceDone.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet()).add(i);
        Integer mission = missionOf.get(userId);
        if (mission != null && aType.equals(mission(mission)[2])) missionState.replace(userId, 2, 1);
    }

    /** mission.N = url|name|a_type|coins|desc */
    private static String[] mission(int id) {
        return state.get("mission." + id, "").split("\\|");
    }

    private static Map<String, String> missionInfo(User u) {
        int id = missionOf.computeIfAbsent(u.id, k -> 1);
        String[] f = mission(id);
        int st = missionState.getOrDefault(u.id, 0);
        Map<String, String> task = new LinkedHashMap<>();
        task.put("url", f[0]);
        task.put("name", f[1]);
        task.put("a_type", f[2]);
        task.put("score", f[3]);
        task.put("desc", f.length > 4 ? f[4] : "");
        task.put("over", String.valueOf(st));
        task.put("finishedCount", st == 1 ? "1" : "0");
        task.put("t_count", "1");
        task.put("icon", "");
        List<Map<String, String>> first = new ArrayList<>();
        for (int i = 1; !state.get("mission." + i, "").isEmpty(); i++) {
            String[] g = mission(i);
            Map<String, String> a = new LinkedHashMap<>();
            a.put("name", g[1]);
            a.put("a_type", g[2]);
            a.put("url", g[0]);
            a.put("score", g[3]);
            a.put("finishedCount", noviceDone.getOrDefault(u.id, Set.of()).contains(i) ? "1" : "0");
            a.put("t_count", "1");
            first.add(a);
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("firstActionList", Json.array(first));
        m.put("taskInfo", Json.object(task));
        m.put("chooseAllNum", String.valueOf(state.getInt("mission.perDay", 3)));
        m.put("choosedTaskNum", String.valueOf(missionsCollected.getOrDefault(u.id, 0)));
        m.put("chooseIsOver", missionsCollected.getOrDefault(u.id, 0) >= state.getInt("mission.perDay", 3) ? "1" : "0");
        return m;
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static Response status(int code, boolean ok, String msg) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("status", String.valueOf(ok));
        m.put("msg", msg);
        return Response.json(code, m);
    }

    private static Response page(String title, String body) {
        return new Response(200, "text/html; charset=utf-8", "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
