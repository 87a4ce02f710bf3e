// Part of the backend stand-in (stubs/server): the downloads — music bags (a zip of the apps the
// seed names, /sys/download.do and /sys/downloadnew.do), app files (/client/download/app/<name>),
// both with Range for resume (the app download report is WebEndpoints').
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;
import backend.BackendServer.State;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class DownloadEndpoints {

    private DownloadEndpoints() { }

    /** Bytes of task-mode bags (/sys/downloadnew.do) served to each user id. */
    private static final Map<String, Long> taskBytes = new ConcurrentHashMap<>();
    static long taskBytes(String userId) { return userId == null ? 0 : taskBytes.getOrDefault(userId.trim(), 0L); }

    /** Each reported finished app download: userId, packageName, sourceUrl. */
    static void register(BackendServer server) {
        State state = server.state();
        // The files are made once from the seed: each app an apk (a zip), each bag a zip of apps.
        Map<String, byte[]> apps = new LinkedHashMap<>();
        for (String name : list(state.get("download.apps", "")))
            apps.put(name, apk(name, state.getInt("download.app.size", 4096)));
        Map<String, byte[]> bags = new LinkedHashMap<>();
        for (String key : state.seed.stringPropertyNames()) {
            if (!key.startsWith("download.bag.")) continue;
            Map<String, byte[]> entries = new LinkedHashMap<>();
            for (String app : list(state.get(key, ""))) entries.put(app, apk(app, 1024));
            bags.put(key.substring("download.bag.".length()), zip(entries));
        }

        // Urls.downloadMusicBag / downloadMusicBagNew: the bag named by filename.
        BackendServer.Handler bag = r -> {
            byte[] data = bags.get(r.param("filename"));
            return data == null ? Response.error(404, "no such bag") : file(r, "application/zip", data);
        };
        server.api("/sys/download.do", bag);
        // the task mode's bags (MusicPackageInfo with isTask): the bytes served count for the user
        server.api("/sys/downloadnew.do", r -> {
            Response res = bag.handle(r);
            String user = r.headers.get("userid");
            if (res.status / 100 == 2 && !Request.blank(user)) taskBytes.merge(user.trim(), (long) res.body.length, Long::sum);
            return res;
        });

        // The apps' download addresses (member rights list, order pages): /client/download/app/<name>.
        server.prefix("/client/download/app/", r -> {
            byte[] data = apps.get(r.path.substring("/client/download/app/".length()));
            return data == null ? Response.error(404, "no such app") : file(r, "application/vnd.android.package-archive", data);
        });
    }

    /** The whole file (200), or the asked part (206 with Content-Range); 416 past the end. */
    static Response file(Request r, String type, byte[] data) {
        String range = r.headers.get("range");
        if (range == null) return new Response(200, type, data);
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
        long start = m.matches() ? Long.parseLong(m.group(1)) : data.length;
        if (start >= data.length) {
            Response none = new Response(416, type, new byte[0]);
            none.headers.put("Content-Range", "bytes */" + data.length);
            return none;
        }
        long end = m.group(2).isEmpty() ? data.length - 1 : Math.min(Long.parseLong(m.group(2)), data.length - 1);
        Response part = new Response(206, type, Arrays.copyOfRange(data, (int) start, (int) end + 1));
        part.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        return part;
    }

    private static List<String> list(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    /**
     * An apk is a zip; this one holds a binary manifest naming its package (the apk's name without
     * ".apk"), padded to about size bytes.
     */
    static byte[] apk(String name, int size) {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("AndroidManifest.xml", manifest("com.example." + name.replace(".apk", "")));
        byte[] pad = new byte[size];
        for (int i = 0; i < pad.length; i++) pad[i] = (byte) (i * 31 + name.hashCode());
        entries.put("classes.dex", pad);
        return zip(entries);
    }

    /** Android's binary XML for <manifest package="pkg"/>: a string pool, a start and an end tag. */
    private static byte[] manifest(String pkg) {
        String[] strings = {"manifest", "package", pkg};
        ByteArrayOutputStream pool = new ByteArrayOutputStream();
        int[] offsets = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            offsets[i] = pool.size();
            String s = strings[i];
            pool.write(s.length() & 0xff);
            pool.write(s.length() >> 8);
            for (char c : s.toCharArray()) {
                pool.write(c & 0xff);
                pool.write(c >> 8);
            }
            pool.write(0);
            pool.write(0);
        }
        while (pool.size() % 4 != 0) pool.write(0);
        int poolSize = 28 + 4 * strings.length + pool.size();
        ByteBuffer b = ByteBuffer.allocate(8 + poolSize + 56 + 24).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x0003).putShort((short) 8).putInt(b.capacity());
        b.putShort((short) 0x0001).putShort((short) 28).putInt(poolSize).putInt(strings.length).putInt(0).putInt(0)
                .putInt(28 + 4 * strings.length).putInt(0);
        for (int o : offsets) b.putInt(o);
        b.put(pool.toByteArray());
        // <manifest package="pkg">: one attribute, a string (type 3) at index 2
        b.putShort((short) 0x0102).putShort((short) 16).putInt(56).putInt(1).putInt(-1)
                .putInt(-1).putInt(0).putShort((short) 20).putShort((short) 20).putShort((short) 1)
                .putShort((short) 0).putShort((short) 0).putShort((short) 0);
        b.putInt(-1).putInt(1).putInt(2).putShort((short) 8).put((byte) 0).put((byte) 3).putInt(2);
        b.putShort((short) 0x0103).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(-1).putInt(0);
        return b.array();
    }

    static byte[] zip(Map<String, byte[]> entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(e.getValue().length);
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                crc.update(e.getValue());
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(e.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
