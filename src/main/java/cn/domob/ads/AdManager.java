/*
 * Public entry point that builds one VideoAdController from the context and two ids and sends
 * every request to it. The three setters only store a listener, and load, loadWithLimit and show
 * each pass the listener stored at call time, so a setter has to run before its matching call for
 * that listener to be used.
 */
package cn.domob.ads;

import android.content.Context;

public final class AdManager
{
    private static String version = null;
    LoadListener loadListener;
    ViewCallback dismissListener;
    RangeCallback closeListener;
    VideoAdController loader;

    public AdManager(Context context, String publisherId, String inventoryId)
    {
        this.loader = new VideoAdController(context, publisherId, inventoryId);
    }

    public static String getVersion()
    {
        return version;
    }

    public final void load()
    {
        loader.loadConfig(loadListener);
    }

    public final void loadWithLimit(int number)
    {
        // The limit goes to the controller as its decimal string, so 5 becomes "5".
        loader.queryVideoList(closeListener, String.valueOf(number));
    }

    public final void setDismissListener(ViewCallback callback)
    {
        this.dismissListener = callback;
    }

    public final void setCloseListener(RangeCallback callback)
    {
        this.closeListener = callback;
    }

    public final void setLoadListener(LoadListener callback)
    {
        this.loadListener = callback;
    }

    public final void show()
    {
        loader.queryCount(dismissListener);
    }
}
