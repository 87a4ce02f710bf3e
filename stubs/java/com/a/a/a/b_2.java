/*
 * Stand-in for ZXing core obfuscated as com.a.a (GetQRCode): com.a.a.a.b_2 is BitMatrix; a is its
 * width, b its height and a(x, y) whether a module is set, handed on to
 * com.google.zxing.common.BitMatrix.
 */
package com.a.a.a;

import com.google.zxing.common.BitMatrix;

public final class b_2 {

	public final int a;
	public final int b;
	private final BitMatrix matrix;

	public b_2(BitMatrix matrix) {
		this.matrix = matrix;
		this.a = matrix.getWidth();
		this.b = matrix.getHeight();
	}

	public boolean a(int x, int y) {
		return matrix.get(x, y);
	}
}
