/*
 * Callbacks for show, close and load events, each carrying the related AdInfo.
 */
package cn.domob.web.dialog;

import cn.domob.ads.AdInfo;

public interface BrowserListener
{
    public abstract void onShow(AdInfo adInfo);
    public abstract void onClose(AdInfo adInfo);
    public abstract void onLoaded(String str, AdInfo adInfo);
}
