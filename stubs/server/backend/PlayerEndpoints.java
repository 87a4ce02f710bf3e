// Part of the backend stand-in (stubs/server): the player's endpoints. The network songs of the
// walkman list come from seed.properties (song.<id>=name|singer|ringId, lyric.<id>=LRC text);
// each play reported to /music/play.wap adds to the song's hits, which the list then returns.
// Their files and covers, and those of the charts' songs, are served too.
package backend;

import backend.BackendServer.Json;
import backend.BackendServer.Response;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class PlayerEndpoints {

    private static final Map<Integer, Integer> hits = new ConcurrentHashMap<>();

    private PlayerEndpoints() { }

    /** How often the app reported a play of this music id. */
    public static int plays(int musicId) { return hits.getOrDefault(musicId, 0); }

    static void register(BackendServer server) {
        Map<Integer, String[]> songs = new TreeMap<>();
        for (String k : server.state().seed.stringPropertyNames())
            if (k.startsWith("song.")) songs.put(Integer.valueOf(k.substring(5)), server.state().get(k, "").split("\\|"));

        // ApiUrls.musicListUrl and Urls.homeRandListen: a page of songs, start/count
        server.api("/cate/queryMusicList.wap", r -> {
            int start = Integer.parseInt(r.param("start"));
            int count = Integer.parseInt(r.param("count"));
            List<Map<String, String>> page = new ArrayList<>();
            int i = 0;
            for (Map.Entry<Integer, String[]> e : songs.entrySet()) {
                if (i++ < start || page.size() >= count) continue;
                Map<String, String> m = new LinkedHashMap<>();
                m.put("music_id", String.valueOf(e.getKey()));
                m.put("name", e.getValue()[0]);
                m.put("singer", e.getValue()[1]);
                m.put("url", songUrl(server, e.getKey()));
                m.put("hits", String.valueOf(plays(e.getKey())));
                m.put("shares", "0");
                m.put("icon", "/images/music/" + e.getKey() + ".png");
                page.add(m);
            }
            return Response.json(200, Json.array(page));
        });
        // the song files those urls name, and those of the charts' songs (HomeEndpoints)
        server.prefix("/res/mp3/", r -> {
            Integer id = Integer.valueOf(r.path.substring("/res/mp3/".length()).replace(".mp3", ""));
            String[] chartSong = HomeEndpoints.chartSong(server.state(), String.valueOf(id));
            return songs.containsKey(id) ? new Response(200, "audio/mpeg", "ID3 " + songs.get(id)[0])
                    : chartSong != null ? new Response(200, "audio/mpeg", "ID3 " + chartSong[1])
                    : Response.error(404, "no such song");
        });
        // the covers (iconUrl) of these songs and the charts' songs: a plain picture each
        server.prefix("/client/images/music/", r -> {
            String id = r.path.substring("/client/images/music/".length()).replace(".png", "");
            return id.matches("\\d+") && (songs.containsKey(Integer.valueOf(id)) || HomeEndpoints.chartSong(server.state(), id) != null)
                    ? new Response(200, "image/png", GeneratedMedia.picture(r.path, "png", 120, 120))
                    : Response.error(404, "no such cover");
        });
        // ItemUpdateTask / PlayTask: a play is counted
        server.api("/music/play.wap", r -> {
            int id = Integer.parseInt(r.param("musicId"));
            hits.merge(id, 1, Integer::sum);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("status", "200");
            m.put("hits", String.valueOf(plays(id)));
            return Response.json(200, m);
        });
        // MusicApi.getLyric: the song's LRC text, "" when it has none
        server.api("/music/querLrcByMusicId.wap", r -> {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("lyric", server.state().get("lyric." + r.param("musicId"), "").replace("\\n", "\n"));
            return Response.json(200, m);
        });
        // SongActionTask (ApiUrls.cbrtInfoUrl) and Urls.getRingIdByMusicId: the song's caller-ring code;
        // the charts' songs (HomeEndpoints) are looked up there
        BackendServer.Handler chartRing = HomeEndpoints.ringHandler(server.state());
        server.api("/order/queryCbrtInfo.wap", r -> {
            String[] song = songs.get(Integer.valueOf(r.param("musicId")));
            if (song == null || song.length < 3) return chartRing.handle(r);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("mdmcid", song[2]);
            m.put("name", song[0]);
            return Response.json(200, m);
        });
    }

    static String songUrl(BackendServer server, int id) {
        return "http://127.0.0.1:" + server.httpPort() + "/res/mp3/" + id + ".mp3";
    }

    static String coverUrl(BackendServer server, String id) {
        return "http://127.0.0.1:" + server.httpPort() + "/client/images/music/" + id + ".png";
    }
}
