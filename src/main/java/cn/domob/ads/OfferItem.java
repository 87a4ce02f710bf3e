/*
 * Holds one offer entry read from a JSON object. Every field goes through optString, so an absent
 * key becomes an empty string rather than null. Only the id, name, tr and launch prompt have
 * getters, and owner links back to the response that created the item.
 */
package cn.domob.ads;

import org.json.JSONObject;

final class OfferItem {
	private String id;
	private String name;
	private String logo;
	private String tr;
	private String actionUrl;
	private String actionString;
	private String openDetails;
	private String details;
	private String description;
	private String adTag;
	private String pkg;
	private String point;
	private String size;
	private String launchPrompt;
	private String version;
	private String screenshot;
	private String texts;
	final OfferResponse owner;

	/**
	 * optString turns non-string values into text, so a numeric "point" of 50 is stored as "50".
	 * The key "ver" fills version, and "opendetails" has no underscore, unlike the other two-word
	 * keys.
	 */
	OfferItem(OfferResponse response, JSONObject json) {
		this.owner = response;
		this.id = json.optString("id");
		this.actionString = json.optString("action_string");
		this.actionUrl = json.optString("action_url");
		this.adTag = json.optString("ad_tag");
		this.description = json.optString("description");
		this.details = json.optString("details");
		this.logo = json.optString("logo");
		this.name = json.optString("name");
		this.openDetails = json.optString("opendetails");
		this.pkg = json.optString("pkg");
		this.point = json.optString("point");
		this.size = json.optString("size");
		this.tr = json.optString("tr");
		this.launchPrompt = json.optString("launch_prompt");
		this.version = json.optString("ver");
		this.screenshot = json.optString("screenshot");
		this.texts = json.optString("texts");
	}

	public final String getLaunchPrompt() {
		return this.launchPrompt;
	}

	protected final String getId() {
		return this.id;
	}

	protected final String getName() {
		return this.name;
	}

	protected final String getTr() {
		return this.tr;
	}

}
