/*
 * Stores a tag string; the shown code never reads it.
 */
package cn.domob.ads;

public final class LogTag {
	private String tag;

	public LogTag(String tag) {
		this.tag = tag; 
	}
}
