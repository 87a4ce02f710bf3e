package com.ixranor.utils.ui;

import com.ixranor.data.AppData;
import com.ixranor.utils.security.HashUtils;

import java.util.HashMap;
import java.util.UUID;

/**
 * Builder for handling such related as build parameter,parse integer
 * 
 */
public final class RequestParamsBuilder {

	/**
	 * Parse the integer between the first and the second space
	 * 
	 * @return int, -1 if it cannot be parsed
	 */
	public static int parseMiddleInt(String number) {
		String temp = number.substring(number.indexOf(" ") + 1);
		if (temp.indexOf(" ") != -1) {
			temp = temp.substring(0, temp.indexOf(" "));
		}
		int resultCode = -1;
		try {
			resultCode = Integer.parseInt(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	/**
	 * Join tag and message into one line ending with CRLF
	 * 
	 * @return String
	 */
	public static String formatLogLine(String tag, String msg) {
		return new StringBuilder(String.valueOf(tag)).append(": ").append(msg).append("\r\n").toString();
	}

	/**
	 * Builds the common request parameters, signed with a hash code
	 * 
	 * @return HashMap contains the request parameters
	 */
	public static HashMap buildRequestParams() {
		HashMap params = new HashMap();
		params.put("userId", AppData.userId);
		params.put("imsidn", AppData.userType == 1 ? AppData.imsiNumber : AppData.deviceId);

		params.put("phonebymsg", String.valueOf(AppData.phoneByMsg ? 1 : 0));
		params.put("city", "");
		params.put("deviceType", "android");
		params.put("imsi", AppData.imsi);

		String timeStampStr = System.currentTimeMillis() + "";
		String requestId = "" + UUID.randomUUID();

		params.put("timeStamp", timeStampStr);
		params.put("requestId", requestId);

		String imsi = (String) params.get("imsi");
		String imsidn = (String) params.get("imsidn");

		StringBuilder baseBuilder = new StringBuilder(String.valueOf(HashUtils.encode(imsi))).append(HashUtils.encode("")).append(
				HashUtils.encode(imsidn)).append(HashUtils.encode(requestId)).append(HashUtils.encode(timeStampStr));

		String hashCodeStr = HashUtils.sign(baseBuilder.toString());
		params.put("hashCode", hashCodeStr);
		return params;
	}
}
