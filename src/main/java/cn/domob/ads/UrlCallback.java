package cn.domob.ads;

/**
 * Receives URLs that the inner web view is asked to load.
 * 
 */
interface UrlCallback {

    /**
     * Called with the URL that should be handled.
     * 
     * @param s the new reached URL
     */
    void onUrl(String s);

}
