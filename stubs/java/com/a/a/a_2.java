/*
 * Stand-in for ZXing core obfuscated as com.a.a (GetQRCode): a_2 is BarcodeFormat; a its QR_CODE,
 * handed on to com.google.zxing.BarcodeFormat.
 */
package com.a.a;

import com.google.zxing.BarcodeFormat;

public final class a_2 {

	public static final a_2 a = new a_2(BarcodeFormat.QR_CODE);

	final BarcodeFormat format;

	private a_2(BarcodeFormat format) {
		this.format = format;
	}
}
