/*
 * Parses an error reply with a top-level "error" object holding code and text, plus an optional
 * sid. parse returns null unless that "error" key is present and is an object, so a reply without
 * it yields null.
 */
package cn.domob.ads;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ErrorResponse
{
    private static LogTag log = new LogTag(ErrorResponse.class
      .getSimpleName());
    private ErrorInfo error;
    private String sid;

    public ErrorResponse()
    {
        this.sid = "";
        this.error = new ErrorInfo();
    }

    protected static ErrorResponse parse(String json)
    {
        ErrorResponse response = new ErrorResponse();
        if (response.parseError(json))
        {
            LogTag logTag = log;
        }
        else
        {
            response = null;
        }
        return response;
    }

    private boolean parseError(String json)
    {
        try
        {
            JSONObject root = new JSONObject(new JSONTokener(json));
            if (root.has("error"))
            {
                JSONObject errorObject = root.getJSONObject("error");
                // code and text stay null when absent, and sid falls back to the same empty string
                // the constructor sets.
                this.error.code = errorObject.optString("code", null);
                this.error.text = errorObject.optString("text", null);
                this.sid = root.optString("sid", "");
                return true;
            }
        }
        catch (Exception e)
        {
            LogTag logTag = log;
        }
        // Reached both when parsing throws and when the root has no "error" key.
        return false;
    }

    public final void setError(ErrorInfo error)
    {
        this.error = error;
    }

    public final void setSid(String sid)
    {
        this.sid = sid;
    }

    @Override
    public String toString()
    {
        return "OErrorInfo [sid=" + this.sid + ", errorInfo=" + this.error + 
          "]";
    }
}
