/*
 * Builds a description of a clicked offer from a click URI, then fills in its id, tracking code,
 * prompt and name from the matching entry in an offer list. parse is the only place fields are
 * filled from outside data; the setters and getters adjust and read them later, and toString
 * prints every field.
 */
package cn.domob.ads;

import android.net.Uri;

import java.net.URLDecoder;
import java.util.ArrayList;

public class AdInfo {
  private static LogTag LOG = new LogTag(AdInfo.class.getSimpleName());
  private String trackingCode = "";
  private String adId = "0";
  private String name = "";
  private String packageName = "";
  private String versionName = "";
  private String runAction = "";
  private String url = "";
  private String failsafe = "";
  private String launchPrompt = "";
  private int runInt = 0;

  /**
   * Decodes the whole URI once and reads the link, package, version, run, name and failsafe values
   * from that decoded form, while the id comes from the raw URI. An exception stops the work, but
   * the partly filled object is still returned, so callers never get null.
   */
  protected static AdInfo parse(String uri, ArrayList offerItems) {
    AdInfo info = new AdInfo();
    try {
      // The whole string is decoded before it is parsed, so a value that carries an encoded & or =
      // turns into separate parameters here; values must not depend on such nesting.
      String urlText = URLDecoder.decode(uri, "UTF-8");
      String adId = URLDecoder.decode(Uri.parse(uri).getQueryParameter("id"), "UTF-8");
      Uri uriBase = Uri.parse(urlText);

      // getQueryParameter yields null for an absent key, so these fields can become null even
      // though they start as empty strings.
      info.url = uriBase.getQueryParameter("url");
      info.packageName = uriBase.getQueryParameter("pkg");
      info.versionName = uriBase.getQueryParameter("vn");
      info.runAction = uriBase.getQueryParameter("run");
      info.name = uriBase.getQueryParameter("name");
      info.failsafe = uriBase.getQueryParameter("failsafe");
      // Every item whose id equals the decoded id overwrites the id, tracking code, prompt and
      // name, so with duplicates the last match wins. With no match, the name from the URI and the
      // default id "0" stay.
      for (int i = 0; i < offerItems.size(); i++) {
        if (((OfferItem)offerItems.get(i)).getId().equals(adId)) {
          info.adId = "" + ((OfferItem)offerItems.get(i)).getId();
          info.trackingCode = ((OfferItem)offerItems.get(i)).getTr();
          info.launchPrompt = ((OfferItem)offerItems.get(i)).getLaunchPrompt();
          info.name = ((OfferItem)offerItems.get(i)).getName();
          LogTag localOLogTag = LOG;
          StringBuilder localStringBuilder = new StringBuilder();

          localStringBuilder.append("点击id:").append(info.adId).append("tr:")
              .append(info.trackingCode).append("promp:").append(info.launchPrompt)
              .append("name:").append(info.name);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return info;
  }

  public final String getLaunchPrompt() {
    return this.launchPrompt;
  }

  public final void setAdId(String adId) {
    this.adId = adId;
  }

  public final String getAdId() {
    return this.adId;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final String getTrackingCode() {
    return this.trackingCode;
  }

  public final void setPackageName(String pkgName) {
    this.packageName = pkgName;
  }

  public final String getName() {
    return this.name;
  }

  public final void setVersionName(String vn) {
    this.versionName = vn;
  }

  public final String getPackageName() {
    return this.packageName;
  }

  public final void setRunAction(String action) {
    this.runAction = action;
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  public String toString() {
    return "OAdInfo [tr=" + this.trackingCode + ", id=" + this.adId + ", name=" + this.name
        + ", pkg=" + this.packageName + ", vn=" + this.versionName +
        ", run=" + this.runAction + ", url=" + this.url + ", failsafe=" + this.failsafe + 
        ", launch_promp=" + this.launchPrompt + 
        ", runInt=" + runInt + "]";
  }
}
