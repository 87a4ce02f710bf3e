/*
 * Stand-in for ZXing core obfuscated as com.a.a (GetQRCode): e is WriterException.
 */
package com.a.a;

public final class e extends Exception {

	public e(Throwable cause) {
		super(cause);
	}
}
