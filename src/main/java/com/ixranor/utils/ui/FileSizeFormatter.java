/*
 * Formats a byte count as "M" from 1048576 upward, otherwise as "KB", with at most two decimals;
 * for example, 1572864 gives "1.5M".
 */
package com.ixranor.utils.ui;

import java.text.DecimalFormat;

public final class FileSizeFormatter {

	public static String formatSize(float size) {
		DecimalFormat df = new DecimalFormat("#####.##");
		float sizeM = size / 1024 / 1024;
		if (sizeM >= 1) {
			return df.format(sizeM) + "M";
		} else {
			return df.format(size / 1024) + "KB";
		}
	}

}
