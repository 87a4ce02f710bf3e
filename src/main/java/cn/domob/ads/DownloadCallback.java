package cn.domob.ads;

/**
 * Callback type held by the ad web view for downloads.
 */
interface DownloadCallback {

}
