/*
 * Stand-in for ZXing core obfuscated as com.a.a (GetQRCode): b_2 is EncodeHintType; b its
 * CHARACTER_SET, handed on to com.google.zxing.EncodeHintType.
 */
package com.a.a;

import com.google.zxing.EncodeHintType;

public final class b_2 {

	public static final b_2 b = new b_2(EncodeHintType.CHARACTER_SET);

	final EncodeHintType hint;

	private b_2(EncodeHintType hint) {
		this.hint = hint;
	}
}
