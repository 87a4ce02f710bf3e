/*
 * Fetches one logo for a MusicMember screen; its two parameters are the URL and the cache key. A
 * cached bitmap with positive width is returned as is. Otherwise the bitmap is downloaded and is
 * cached only if its width is positive. On the UI thread, a non-null bitmap is set on the screen's
 * cover image.
 */
package com.ixranor.music.app.memberrights;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ixranor.http.HttpGeter;
import com.ixranor.http.NetConfig;
import com.ixranor.a.util.StringUtils;
import com.ixranor.cache.BitmapCache;

final class MusicMemberLogoTask extends AsyncTask<String, Integer, Object> {
    final MusicMember member;

    MusicMemberLogoTask(MusicMember musicMember) {
        member = musicMember;
    }

    protected final Object doInBackground(String... params) {
        BitmapCache imgCache = BitmapCache.getInstance();
        String uri = params[0];
        Bitmap img = null;
        String key = params[1];
        // A blank key, or a null or empty URL, returns null, and onPostExecute then leaves the
        // image as it was.
        if (!StringUtils.isBlank(key)) {
            if (uri != null && !uri.equals("")) {
                Bitmap img2 = imgCache.getBitmap(key);
                // A cached bitmap with zero width counts as a miss, so it is downloaded again.
                if (img2 == null || img2.getWidth() <= 0) {
                    NetConfig.getCrashHandler();
                    img = HttpGeter.loadBitmap(
                            uri);
                    if (img != null && img.getWidth() > 0) {
                        imgCache.put(key, img);
                    }
                } else {
                    img = img2;
                }
            }
        }
        return img;
    }

    protected final void onPostExecute(Object result) {
        Bitmap img = (Bitmap) result;
        super.onPostExecute(img);
        if (img != null) {
            member.coverImage.setImageBitmap(img);
        }
    }
}
