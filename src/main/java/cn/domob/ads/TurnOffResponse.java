/*
 * Reads the turnoff array from a JSON reply and returns it as a list of strings. A parse error or
 * a missing key leaves an empty array, so getTurnoffs then returns an empty list instead of
 * failing.
 */
package cn.domob.ads;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class TurnOffResponse {
	private final String turnoffKey;
	private JSONArray turnoffArray;
	private static LogTag LOG = new LogTag(TurnOffResponse.class.getSimpleName());

	public TurnOffResponse(String json) {
		this.turnoffKey = "turnoff";
		this.turnoffArray = new JSONArray();
		try {
			JSONObject object = new JSONObject();
			object = new JSONObject(new JSONTokener(json));
			JSONArray array = object.optJSONArray(this.turnoffKey);
			if (array != null) {
				this.turnoffArray = array;
			}
		} catch (JSONException localJSONException) {
			LogTag localOLogTag = LOG;
		} catch (Exception localException) {
			LogTag localOLogTag1 = LOG;
		}
	}

	public final ArrayList getTurnoffs() {
		return toStringList(this.turnoffArray);
	}

	/**
	 * Builds a new list on each call; elements that getString cannot read are skipped, so the list
	 * can be shorter than the array.
	 */
	private static ArrayList toStringList(JSONArray paramJSONArray) {
		ArrayList strings = new ArrayList();

		for (int i = 0; i < paramJSONArray.length(); i++) {
			try {
				strings.add(paramJSONArray.getString(i));
			} catch (JSONException localJSONException) {
				LogTag localOLogTag1 = LOG;
			}
		}
		return strings;
	}
}
