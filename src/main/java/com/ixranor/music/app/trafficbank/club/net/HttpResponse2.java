/*
 * Carries HttpFetcher's result: status code, body text and body byte length. The status starts at
 * 0, and getBody returns "" rather than null.
 */
package com.ixranor.music.app.trafficbank.club.net;

public final class HttpResponse2 {
	private int statusCode = 0;
	private String body = "";
	private int contentLength = 0;

	public final int getStatusCode() {
		return statusCode;
	}

	public final void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	public final String getBody() {
		return body == null ? "" : body;
	}

	public final void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}
