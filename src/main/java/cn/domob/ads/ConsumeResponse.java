/*
 * Parses a JSON reply to a consume call, where point, consumed and status sit in a nested consume
 * object and orid is at the top level. parse yields null for text that is not JSON or that lacks
 * the nested object.
 */
package cn.domob.ads;

import org.json.JSONObject;
import org.json.JSONTokener;

class ConsumeResponse
{
  private String point;
  private String consumed;
  private String orid;
  private int status;
  private static LogTag LOG = new LogTag(ConsumeResponse.class.getSimpleName());

  protected static ConsumeResponse parse(String text) {
    ConsumeResponse response = new ConsumeResponse();
    if (response.parseFields(text)) {
      LOG.getClass();
    } else {
      response = null;
    }
    return response;
  }

  private boolean parseFields(String text)
  {
    boolean ok = false;
    try {
      JSONObject obj = new JSONObject(new JSONTokener(text));
      // getJSONObject throws when consume is absent or is not an object, so such replies are
      // rejected as a whole.
      JSONObject data = obj.getJSONObject("consume");

      this.consumed = data.optString("consumed", null);
      this.point = data.optString("point", null);
      // A missing consumed or point value stays null, and a missing status reads as 0.
      this.status = data.optInt("status", 0);

      // A missing orid falls back to the fixed string given here, so it is never null.
      this.orid = obj.optString("orid", "erroknow");
      ok = true;
    } catch (Exception e) {
      LOG.getClass();
    }
    return ok;
  }

  public final String getPoint()
  {
    return this.point;
  }

  public final String getConsumed() {
    return this.consumed;
  }

  public final int getStatus() {
    return this.status;
  }

  public final String getOrid() {
    return this.orid;
  }

  public String toString()
  {
    return "OConsumeResponse [point=" + this.point + ", consumed=" + this.consumed +
      ", orid=" + this.orid + ", status=" + this.status + "]";
  }
}
