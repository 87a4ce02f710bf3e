/*
 * Pairs an error code with its text; both stay null until set.
 */
package cn.domob.ads;

public final class ErrorInfo {
	String code;
	String text;

	@Override
	public final String toString() {
		return "ErrorInfo [code=" + code + ", text=" + text + "]";
	}
}
