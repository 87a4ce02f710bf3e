/*
 * Holds process-wide user and publisher ids in static fields; AdRequester adds each to every
 * request body when set.
 */
package cn.domob.ads;

public final class PublisherInfo {

	private static String userId;
	private static String publisherId;

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String userId) {
		PublisherInfo.userId = userId;
	}

	static String getPublisherId() {
		return publisherId;
	}

	static void setPublisherId(String ipb) {
		PublisherInfo.publisherId = ipb;
	}

}
