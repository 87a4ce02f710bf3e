/*
 * Presents the wall on the owning view when run. It stores the click list, calls the view's
 * JavaScript init callback with the processed template JSON, redraws, emits a "wall_present"
 * bridge event, and then notifies the controller's listener if one is set.
 */
package cn.domob.ads;

import java.util.ArrayList;

final class WallPresentRunnable implements Runnable
{
    final AdTemplateView owner;
    final ArrayList clicks;
    final String templateJson;

    WallPresentRunnable(AdTemplateView owner, ArrayList clicks, String templateJson)
    {
        this.owner = owner;
        this.clicks = clicks;
        this.templateJson = templateJson;
    }

    @Override
    public final void run()
    {
        this.owner.pendingClicks = this.clicks;
        WebViewGroup view = this.owner.webView;
        Object[] args = new Object[1];
        args[0] = AdTemplateView.processTemplateJson(this.owner, this.templateJson);
        // For example, an initCallback of "init" and processed JSON {"a":1} produce the call
        // init({"a":1}).
        view.callJavascript(String.format(this.owner.initCallback + "(%s)", args));
        this.owner.webView.invalidate();
        this.owner.bridge.sendEvent("wall_present", null, null);
        if (this.owner.wall != null)
        {
            WallListener wall = this.owner.wall;
            AdTemplateView templateView = this.owner;
        }
        if (this.owner.adController.getListener() != null)
            this.owner.adController.getListener().onWallPresent();
    }
}
