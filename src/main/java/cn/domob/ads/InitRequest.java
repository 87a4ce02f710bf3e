/*
 * Sends one initialization POST with SDK, device and publisher details, and stores the turnoff
 * list from the reply in DeviceInfo2. The endpoint is fixed at construction. send guards itself
 * with a static running flag and marks success in the static sent flag.
 */
package cn.domob.ads;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

class InitRequest
{
  private static LogTag TAG = new LogTag(InitRequest.class.getSimpleName());
  public static boolean sent = false;
  private static boolean running = false;
  private HttpRequest task;
  private Context context;
  private String url;

  public InitRequest(Context context) {
    this.context = context;
    // An empty AdManager.getVersion() selects the built-in endpoint; any other value is used as
    // the URL itself.
    if (Codec.isEmpty(AdManager.getVersion()))
      this.url = Codec.buildUrl("http://ads.example/ow/android/a");
    else
      this.url = AdManager.getVersion();
  }

  // Only one request may run at a time.
  protected final void send()
    throws BusyException
  {
    // running is static, so a send on any instance throws BusyException while another send is
    // still under way.
    if (running) {
      throw new BusyException();
    }
    running = true;
    try
    {
      HashMap params = new HashMap();

      params.put("sdk", "20");
      params.put("rt", "7");
      params.put("ts", String.valueOf(System.currentTimeMillis()));
      params.put("ua", DeviceInfo2.getUserAgent(this.context));
      params.put("platform", "android");
      
      String ipb = PublisherInfo.getPublisherId();
      // Without a publisher id, ipb is left out and an error is logged, but the request still goes
      // out.
      if (ipb != null && ipb.length() > 0) {
        params.put("ipb", ipb);
      } else
        Log.e("XXRYMSDK" ,"publisher id is null or empty!");

      params.put("v", String.format("%s-%s-%s", new Object[] { "20140120", "android", "20131108" }));

      params.put("sv", "010101");
      String paramStr = Codec.encodeParams(params);

      LogTag localOLogTag = TAG;

      this.task = new HttpRequest(this.context, this.url, "", "POST", paramStr, null);
      this.task.execute();
      String entity = this.task.getResponse();
      // On a null response, sent keeps whatever value it had before.
      if (entity != null) {
        localOLogTag = TAG;
        TurnOffResponse turnoffs = new TurnOffResponse(entity);
        DeviceInfo2.setTurnoffs(turnoffs.getTurnoffs());
        sent = true;
      } else {
        localOLogTag = TAG;
      }
    } catch (Exception e) {
      LogTag localOLogTag1 = TAG; } finally {
      // This is cleared even when the request throws, so a failed attempt does not block later
      // calls.
      running = false;
    }
  }
}
