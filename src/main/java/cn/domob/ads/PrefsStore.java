/*
 * Static helpers over private SharedPreferences files. "RP" holds single settings (email, model
 * version, report addresses, a video-entrance flag), while "idpkg" and "idname" map item ids to
 * package names and to display names. Every save commits synchronously, and each getter falls back
 * to a fixed default when its key is absent. getDoneListJson joins the two id maps with the stored
 * email into one JSON report.
 */
package cn.domob.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PrefsStore {
	private static LogTag LOG = new LogTag(PrefsStore.class.getSimpleName());

	/**
	 * Lazily creates one shared instance under the class lock; the static helpers below do not
	 * need it.
	 */
	static synchronized PrefsStore getInstance() {
		if (null == instance) {
			instance = new PrefsStore();
		}
		return instance;
	}

	static void saveEmail(Context context, String email) {

		// Mode 0 is Context.MODE_PRIVATE. commit writes to disk before returning.
		SharedPreferences sp = context.getSharedPreferences("RP", 0);
		sp.edit().putString("email", email).commit();
	}

	static void saveDoneItemPkg(Context context, final String id,
			final String pkg) {
		SharedPreferences sp = context.getSharedPreferences("idpkg", 0);
		// The id is the key, so saving the same id again replaces its package name.
		sp.edit().putString(id, pkg).commit();
	}

	static boolean hasVideoEntrance(Context context) {
		SharedPreferences sp = context.getSharedPreferences("RP", 0);

		// Defaults to false when the flag has never been stored.
		return sp.getBoolean("hasVideoEntrance", false);

	}

	static String getModelV(Context context) {
		SharedPreferences sp = context.getSharedPreferences("RP", 0);

		// Defaults to "1" when nothing has been saved.
		return sp.getString("modelv", "1");

	}

	static void saveModelV(Context context, final String modelv) {
		SharedPreferences sp = context.getSharedPreferences("RP", 0);
		sp.edit().putString("modelv", modelv).commit();
	}

	static void saveDoneItemName(Context context, final String id,
			final String name) {
		SharedPreferences sp = context.getSharedPreferences("idname", 0);
		sp.edit().putString(id, name).commit();
	}

	static String getErp(Context context) {
		SharedPreferences sp = context.getSharedPreferences("RP", 0);
		// Without a stored value, a default address is built by Codec.formatUrl from a template
		// with a "%s" placeholder. getCrp, getArp and getImpTracker do the same, and getImpTracker
		// shares this exact template.
		return sp.getString("erp",
				Codec.formatUrl("http://r.ow.%s.cn/ow/erp"));
	}

	static void saveErp(Context context, final String erp) {
		SharedPreferences sp = context.getSharedPreferences("RP", 0);
		sp.edit().putString("erp", erp).commit();
	}

	static String getCrp(Context context) {
		SharedPreferences sp = context.getSharedPreferences("RP", 0);
		return sp.getString("crp",
				Codec.formatUrl("http://r.ow.%s.cn/ow/crp"));
	}

	static void saveCrp(Context context, final String crp) {
		SharedPreferences sp = context.getSharedPreferences("RP", 0);
		sp.edit().putString("crp", crp).commit();
	}

	static String getArp(Context context) {
		SharedPreferences sp = context.getSharedPreferences("RP", 0);
		return sp.getString("arp",
				Codec.formatUrl("http://r.ow.%s.cn/ow/sdkarp"));
	}

	static void saveArp(Context context, final String arp) {
		SharedPreferences sp = context.getSharedPreferences("RP", 0);
		sp.edit().putString("arp", arp).commit();
	}

	static String getImpTracker(Context context) {
		SharedPreferences sp = context.getSharedPreferences("RP", 0);
		return sp.getString("imp_tracker",
				Codec.formatUrl("http://r.ow.%s.cn/ow/erp"));
	}

	static void saveImpTracker(Context context, final String arp) {
		SharedPreferences sp = context.getSharedPreferences("RP", 0);
		sp.edit().putString("imp_tracker", arp).commit();
	}

	/**
	 * Items come from "idpkg", and an item is listed only if "idname" has a non-empty name for the
	 * same id. Example: idpkg {"7":"a.b","8":"c.d"} with idname {"7":"Game"} gives doneList
	 * {"7":{"pkg":"a.b","name":"Game"}}.
	 */
	static JSONObject getDoneListJson(Context context) {
		SharedPreferences spId = context.getSharedPreferences("idpkg", 0);
		SharedPreferences spName = context.getSharedPreferences("idname", 0);
		Map<String, ?> itemIds = spId.getAll();
		Map<String, ?> itemNames = spName.getAll();
		JSONObject result = new JSONObject();
		JSONObject doneList = new JSONObject();
		try {
			for (Map.Entry<String, ?> entry : itemIds.entrySet()) {
				JSONObject packageObj = new JSONObject();
				packageObj.put("pkg", (String) entry.getValue());
				packageObj.put("name", itemNames.get(entry.getKey()));

				if (itemNames.get(entry.getKey()) == null
						|| itemNames.get(entry.getKey()).equals("")) {
					continue;
				}
				doneList.put(entry.getKey(), packageObj);

			}

			SharedPreferences sp = context.getSharedPreferences("RP", 0);
			// An empty string is used when no email has been saved.
			String email = sp.getString("email", "");
			String sdkVersion = "1.1.1";
			result.put("sdk_version", sdkVersion);
			result.put("device_id", DeviceInfo.getDeviceId(context));
			result.put("email", email);
			result.put("doneList", doneList);

			return result;
		} catch (JSONException e) {
			LOG.e("JsonException" + e.toString());
			// Returns whatever had been added to result before the exception.
			return result;
		}

	}

	static PrefsStore instance;
}
