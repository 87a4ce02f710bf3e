/*
 * Entry point for club GET requests that creates the shared HttpFetcher on first use and then
 * reuses it.
 */
package com.ixranor.music.app.trafficbank.club.net;

public final class ClubApi {

	public static String userId = "";

	public static boolean enabled = true;

	public static HttpFetcher client = null;

	public static HttpResponse2 get(String url) {
		if (client == null) {
			client = new HttpFetcher();
		}
		return client.fetch(url);
	}

}
