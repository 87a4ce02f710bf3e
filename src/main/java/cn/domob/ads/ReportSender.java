/*
 * Builds report parameters and sends them to a stored report URL. report() fills in the offer
 * fields, the URL from preferences and an entry type of 2, then send() encodes them through
 * buildParams and issues the request with a handler that ignores the reply. buildParams starts
 * from common device and publisher fields and copies only a fixed list of keys from the caller's
 * map. Exceptions are swallowed at each level, so a failed report gives no signal. sendSimple is a
 * separate path that sends a raw body to any URL.
 */
package cn.domob.ads;

import android.content.Context;

import java.util.HashMap;

import cn.domob.ads.device.DeviceIdProvider;

/** 类 {@code ReportSender} Offerwall数据上报 */
public class ReportSender {

	static LogTag logger = new LogTag(ReportSender.class.getSimpleName());

	/**
	 * Sends a request with method "GET" and the given param as its body. The response handler
	 * takes no action.
	 */
	static void sendSimple(Context context, String urlString, String param) {
		HttpRequest request = new HttpRequest(context, urlString, null,
				"GET", null, new LoggingResponseHandler());
		request.setBody(param);
		request.execute();
	}

	static void report(Context context, String type, String sid, String id,
			String url) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("url", url);
		map.put("id", id);
		map.put("type", type);
		map.put("sid", sid);

		PrefsStore.getInstance();
		map.put("rpURL", PrefsStore.getErp(context));
		// Entry type 2 here replaces the "0" that buildParams would otherwise use.
		map.put("entr_type", String.valueOf(2));
		send(context, map);
	}

	static void send(Context context, HashMap hashMap) {
		try {
			// The destination is this map's rpURL value, which buildParams does not copy into the
			// parameters. When buildParams fails, it returns null.
			String paramsString = buildParams(context, hashMap);
			if (!Codec.isEmpty(paramsString))
				new HttpRequest(context, (String) hashMap.get("rpURL"),
						paramsString, new SilentResponseHandler()).execute();
		} catch (Exception e) {
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static String buildParams(Context context, HashMap param) {
		String paramStr = null;
		try {
			HashMap hash = new HashMap();
			// The timestamp is in milliseconds since the epoch.
			hash.put("ts", String.valueOf(System.currentTimeMillis()));
			hash.put("ua", DeviceInfo.getUserAgent(context));
			hash.put("ipb", PublisherInfo.getPublisherId());
			hash.put("idv", DeviceInfo.getDeviceId(context));
			hash.put("v", "20140120-android-20131108");
			hash.put("sv", "010101");
			hash.put("odin1",
                    DeviceIdProvider.getOdin1(context.getApplicationContext()));
			// This is the default entry type, which is replaced below when a map is given.
			hash.put("entr_type", String.valueOf(0));
			PublisherInfo.getPublisherId();
			DeviceInfo.getUserAgent(context);
			if (param != null) {
				param.size();
				if (param.containsKey("ids")) {
					hash.put("ids", param.get("ids"));
				}
				if (param.containsKey("trs")) {
					hash.put("trs", param.get("trs"));
				}
				if (param.containsKey("rank")) {
					hash.put("rank", param.get("rank"));
				}
				if (param.containsKey("rank_all")) {
					hash.put("rank_all", param.get("rank_all"));
				}
				if (param.containsKey("id")) {
					hash.put("id", param.get("id"));
				}
				if (param.containsKey("tr")) {
					hash.put("tr", param.get("tr"));
				}
				if (param.containsKey("rnd")) {
					hash.put("rnd", param.get("rnd"));
				}
				if (param.containsKey("vcode")) {
					hash.put("vcode", param.get("vcode"));
				}
				if (param.containsKey("type")) {
					hash.put("type", param.get("type"));
				}
				if (param.containsKey("phase")) {
					hash.put("phase", param.get("phase"));
				}
				if (param.containsKey("total")) {
					hash.put("total", param.get("total"));
				}
				if (param.containsKey("video_entrance")) {
					hash.put("video_entrance", param.get("video_entrance"));
				}
				if (param.containsKey("video_entrance_type")) {
					hash.put("video_entrance_type",
							param.get("video_entrance_type"));
				}
				// With a non-null map, entr_type always ends up as either the caller's value or
				// "0".
				if (param.containsKey("entr_type")) {
					hash.put("entr_type", param.get("entr_type"));
				} else {
					hash.put("entr_type", "0");
				}

			}
			if (!Codec.isEmpty(PublisherInfo.getUserId())) {
				hash.put("userid", PublisherInfo.getUserId());
			}
			// dma is upper-cased and DES-encoded. An empty value is sent empty without encoding,
			// and a null value leaves the key out.
			String dma = DeviceInfo.getDma(context);
			if (dma != null) {
				new StringBuilder("des encode dma:").append(dma.toUpperCase())
						.append("-->")
						.append(Codec.encodeDes("DES_KEY_PLACEHOLDER", dma.toUpperCase()));
				if (dma.equals("")) {
					hash.put("dma", "");
				} else {
					hash.put("dma",
							Codec.encodeDes("DES_KEY_PLACEHOLDER", dma.toUpperCase()));
				}
			}

			// param.get here runs outside the null check, so a null map throws, and the catch
			// makes the method return null.
			new StringBuilder("The report type:").append((String) param.get("type"))
					.append("The report param:").append(hash.toString());
			// Codec.encodeParams turns the collected map into the final parameter string.
			paramStr = Codec.encodeParams(hash);
		} catch (Exception e) {
		}
		return paramStr;
	}
}
