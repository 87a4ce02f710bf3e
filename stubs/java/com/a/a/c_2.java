/*
 * Stand-in for ZXing core obfuscated as com.a.a (GetQRCode): c_2 is MultiFormatWriter; a(text,
 * format) encodes at the code's own size, handed on to com.google.zxing.MultiFormatWriter.
 */
package com.a.a;

import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

public final class c_2 {

	public com.a.a.a.b_2 a(String text, a_2 format) throws e {
		try {
			return new com.a.a.a.b_2(new MultiFormatWriter().encode(text, format.format, 0, 0));
		} catch (WriterException ex) {
			throw new e(ex);
		}
	}
}
