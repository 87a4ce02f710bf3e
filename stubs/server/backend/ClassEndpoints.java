// Part of the backend stand-in (stubs/server): the 3G lectures (ClassMain -> ClassDetailFlipper).
// The lecture files on the resources host (music.clubresources.host): each picture under
// /res/club/pic/ a plain JPEG, each sound under /res/club/mp3/ a plain tone (GeneratedMedia),
// both above the 10 KB DownloadTask keeps; the view log of a lecture (counted); and the score
// operation of a watched lecture: the seed's class.score, once per user and lecture (regularId).
package backend;

import backend.BackendServer.Response;
import backend.BackendServer.User;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ClassEndpoints {

    private ClassEndpoints() { }

    /** Views logged per business (lecture) id. */
    private static final Map<String, Integer> views = new ConcurrentHashMap<>();
    /** "userId/regularId" of the score operations done. */
    private static final Set<String> scored = ConcurrentHashMap.newKeySet();

    public static int views(String businessId) { return views.getOrDefault(businessId, 0); }

    static void register(BackendServer server) {
        // DownloadTask: pic<type>_NN.jpg (anim10_NN.jpg) and o<N>.mp3
        server.prefix("/res/club/pic/", r -> r.path.matches("/res/club/pic/(pic|anim)\\d+_\\d+\\.jpg")
                ? new Response(200, "image/jpeg", GeneratedMedia.picture(r.path, "jpg", 480, 800))
                : Response.error(404, "no such picture"));
        server.prefix("/res/club/mp3/", r -> r.path.matches("/res/club/mp3/o\\d+\\.mp3")
                ? new Response(200, "audio/x-wav", GeneratedMedia.sound(r.path, 2))
                : Response.error(404, "no such sound"));

        // ResourceLoadTask (ApiUrls.viewLogUrl): a lecture was opened
        server.api("/tjdjt/insertViewLog.do", r -> {
            views.merge(String.valueOf(r.param("business_id")), 1, Integer::sum);
            return new Response(200, "text/plain", "1");
        });

        // FlagCheckTask / SecondFlagCheckTask (ApiUrls.operateScoreUrl): "1" once the lecture's
        // score is the user's
        server.api("/score/operatescore.do", r -> {
            User u = MainGroupEndpoints.user(server.state(), r);
            if (u == null) return new Response(200, "text/plain", "0");
            if (scored.add(u.id + "/" + r.param("regularId")))
                MeEndpoints.record(u.id, false, "3G讲堂", server.state().getInt("class.score", 0));
            return new Response(200, "text/plain", "1");
        });
    }
}
