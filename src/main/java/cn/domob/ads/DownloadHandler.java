package cn.domob.ads;

import android.webkit.DownloadListener;

/**
 * Download listener of the ad web view.
 */
final class DownloadHandler implements DownloadListener {
    /**
     * Object reference.
     */
    final AdWebView owner;

    /**
     * Only available constructor.
     * 
     * @param ad
     *            the ad web view
     */
    DownloadHandler(final AdWebView ad) {
        owner = ad;
    }

    @Override
    public final void onDownloadStart(final String url, final String ua,
            final String contDis, final String mime, final long len) {
        if (owner.downloadCallback != null) {
            // the callback declares no methods, so nothing is forwarded
            DownloadCallback callback = owner.downloadCallback;
        }
    }

}
