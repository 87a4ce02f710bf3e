/*
 * Parses a points check reply, taking point and consumed from the required "point_changed" object
 * and the order id from the top level. parse returns null when the text is not JSON or
 * "point_changed" is missing or is not an object.
 */
package cn.domob.ads;

import org.json.JSONObject;
import org.json.JSONTokener;

class PointsCheckResponse {

	private static LogTag logger = new LogTag(PointsCheckResponse.class
			.getSimpleName());

	private String point;
	private String consumed;
	private String orderId;

	/**
	 * Parse a JSON response from the server and store the variables returned as
	 * instance variables. Returns null if the response can't be parsed.
	 *
	 * @param value
	 *            - JSON response string.
	 */
	protected static PointsCheckResponse parse(String value) {
		PointsCheckResponse response = new PointsCheckResponse();
		if (!response.parseJson(value)) {
			response = null;
		}
		return response;
	}

	private boolean parseJson(String value) {
		// The flag is true on success and false once an exception is caught, and parse relies on
		// that meaning.
		boolean hasError = true;
		JSONObject pointChangedObject;
		try {
			JSONObject originalResponse = new JSONObject(new JSONTokener(value));
			// Unlike the opt calls, getJSONObject throws when the key is absent.
			pointChangedObject = originalResponse
					.getJSONObject("point_changed");
			consumed = pointChangedObject.optString("consumed", null);
			point = pointChangedObject.optString("point", null);
			// A missing "orid" gives the fixed string "erroknow" instead of null, unlike point and
			// consumed.
			orderId = originalResponse.optString("orid", "erroknow");
		} catch (Exception e) {
			hasError = false;
		}
		return hasError;
	}

	/*
	 * public getters
	 */

	public final String getPoint() {
		return this.point;
	}

	public final String getConsumed() {
		return this.consumed;
	}

	public final String getOrderId() {
		return this.orderId;
	}


	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("OPointsCheckResponse [point=");
		builder.append(this.point);
		builder.append(", consumed=");
		builder.append(this.consumed);
		builder.append(", orid=");
		builder.append(this.orderId);
		builder.append("]");
		return builder.toString();
	}
}
