/*
 * Reads the "control" object of an offer response: an appeal flag that defaults to false and a
 * video entrance setting that defaults to 1.
 */
package cn.domob.ads;

import org.json.JSONObject;

final class OfferConfig {
	private boolean appealEnabled;
	private boolean videoEntrance;
	final OfferResponse owner;

	OfferConfig(OfferResponse mOfferResponse, JSONObject config) {
		this.owner = mOfferResponse;
		this.appealEnabled = config.optBoolean("appeal_enable", false);
		int videoEntrance = config.optInt("video_entrance", 1);
		// A value of 0 maps to false, and 1 or 2 map to true. Any other value leaves the field at
		// false.
		if (videoEntrance == 0) {
			this.videoEntrance = false;
		} else if (videoEntrance == 1) {
			this.videoEntrance = true;
		} else if (videoEntrance == 2) {
			this.videoEntrance = true;
		}
	}
}
