// Part of the backend stand-in (stubs/server): the plain pictures and sounds it serves as files,
// made here rather than shipped: a picture is one colour per file name (a JPEG with a faint
// pattern over it, so that it keeps the size the lecture downloads check), a sound a WAV tone
// whose pitch follows the file name.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

final class GeneratedMedia {

    private GeneratedMedia() { }

    /** A width x height picture in format ("png", "jpg"), its colour from the name. */
    static byte[] picture(String name, String format, int width, int height) {
        int colour = name.hashCode() & 0xffffff, pattern = "jpg".equals(format) ? 0x0f0f0f : 0;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                image.setRGB(x, y, colour ^ ((x * 7 + y * 13) * (x ^ y) & pattern));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg".equals(format) ? "jpeg" : format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Serves under /client + path the pictures that the seed's keys (key prefix ... ".img") name. */
    static void seededPictures(BackendServer server, BackendServer.State state, String keyPrefix, String path,
            int width, int height) {
        server.prefix("/client" + path, r -> {
            String img = r.path.substring("/client".length());
            for (String k : state.seed.stringPropertyNames())
                if (k.startsWith(keyPrefix) && k.endsWith(".img") && state.get(k, "").equals(img))
                    return new BackendServer.Response(200, "image/png", picture(img, "png", width, height));
            return BackendServer.Response.error(404, "no such picture");
        });
    }

    /** A WAV tone (8 kHz, 8 bits, mono) of the given seconds, its pitch from the name. */
    static byte[] sound(String name, int seconds) {
        int samples = 8000 * seconds, pitch = 300 + (name.hashCode() & 0x1ff);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        out.writeBytes("RIFF".getBytes());
        le(out, 36 + samples, 4);
        out.writeBytes("WAVEfmt ".getBytes());
        le(out, 16, 4);
        le(out, 1, 2); // PCM
        le(out, 1, 2); // mono
        le(out, 8000, 4);
        le(out, 8000, 4); // bytes a second
        le(out, 1, 2); // bytes a sample
        le(out, 8, 2); // bits a sample
        out.writeBytes("data".getBytes());
        le(out, samples, 4);
        for (int i = 0; i < samples; i++)
            out.write(128 + (int) (60 * Math.sin(2 * Math.PI * pitch * i / 8000)));
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(value >>> (8 * i));
    }
}
