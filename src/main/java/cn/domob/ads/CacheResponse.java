/*
 * Parses a JSON reply into its orid, sid and dmid strings, plus the raw cache array and one
 * AppInfoCache per element. parse returns null instead of a half-filled object when any step
 * fails.
 */
package cn.domob.ads;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CacheResponse {
  private JSONArray cache; 
  private String orid;
  private ArrayList cacheEntries; 
  private String sid;
  private String dmid; 
  private static LogTag LOG = new LogTag(CacheResponse.class.getSimpleName());

  protected static CacheResponse parse(String text) {
    CacheResponse response = new CacheResponse();

    return response.parseFields(text) ? response : null;
  }

  private boolean parseFields(String text) {
    boolean ok = false;
    try {
      JSONObject obj = new JSONObject(new JSONTokener(text));
      this.orid = obj.optString("orid");
      this.sid = obj.optString("sid");
      this.dmid = obj.optString("dmid");

      // The raw array is null when the key is missing, and getCache then returns null, while
      // cacheEntries is still an empty list.
      this.cache = obj.optJSONArray("cache");
      this.cacheEntries = new ArrayList();
      if (this.cache != null) {
        int len = this.cache.length();

        for (int i = 0; i < len; i++) {
          // getJSONObject throws for an element that is not an object, which fails the whole parse
          // and makes parse return null.
          AppInfoCache cacheEntry = new AppInfoCache(this, this.cache.getJSONObject(i));
          this.cacheEntries.add(cacheEntry);
        }
      }
      ok = true;
    } catch (Exception e) {
      LOG.getClass();
    }
    return ok;
  }

  public final JSONArray getCache() {
    return this.cache;
  }

  public final String getOrid() {
    return this.orid;
  }

  public final String getSid() {
    return this.sid;
  }
}
