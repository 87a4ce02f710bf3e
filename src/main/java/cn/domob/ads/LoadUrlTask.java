package cn.domob.ads;

/**
 * Loads the inner URL in a "post" fashion.
 */
final class LoadUrlTask implements Runnable {

    /**
     * The Webview reference.
     */
    final AdWebView owner;

    /**
     * URL to be loaded.
     */
    final String url;

    /**
     * Constructor is mandatory and it does the system wiring.
     * 
     * @param wv the webview
     * @param s the URL
     */
    LoadUrlTask(final AdWebView wv, final String s) {
        owner = wv;
        url = s;
    }

    @Override
    public final void run() {
        owner.loadUrl(url);
    }

}
