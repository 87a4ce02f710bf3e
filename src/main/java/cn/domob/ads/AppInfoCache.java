/*
 * Holds one element of a cache response's cache array as five strings, with a back reference to
 * the response that parsed it.
 */
package cn.domob.ads;

import org.json.JSONObject;

final class AppInfoCache
{
  private String rid;
  private String expires;
  private String width;
  private String height;
  private String url;
  final CacheResponse owner;
  
  /**
   * optString gives an empty string for a missing key, so no field is null after construction.
   */
  AppInfoCache(CacheResponse owner, JSONObject entry)
  {
    this.owner = owner;
    this.rid = entry.optString("rid");
    this.expires = entry.optString("expires");
    this.width = entry.optString("width");
    this.height = entry.optString("height");
    this.url = entry.optString("url");
  }

  public final String toString() {
    return "AppInfoCache [rid=" + this.rid + ", expires=" + this.expires + 
      ", width=" + this.width + ", height=" + this.height + ", url=" + this.url + "]";
  }
}
