/*
 * Small string helpers: a byte count shown in megabytes, and checks for null, empty or "null"
 * text.
 */
package com.ixranor.music.app.trafficbank.util;

import java.text.DecimalFormat;

/**
 * 字符串处理组件
 */
public final class StringUtils {
	
	/**
	 * 格式化成"0.##"的格式
	 *
	 * @param byteSize 大小(字节)
	 * @return 格式化后的字符串
	 */
	public static String formatMegabytes(final double byteSize) {
		// E.g. 1572864 bytes is 1.5 MB and prints as "1.5"; at most two decimals are kept and
		// trailing zeros are dropped.
		final double megaSize = byteSize / 1024 / 1024;
		return new DecimalFormat("0.##").format(megaSize);
	}
	
	/**
	 * 是否为null或者""
	 *
	 * @return boolean 是否为[null]或者[""]
	 */
	public static final boolean isEmpty(final String value) {
		return value == null || "".equals(value);
	}

	/**
	 * 是合法的
	 * @param value
	 * @return
	 */
	public static final boolean isUsable(final String value) {
		// Unlike isEmpty, this also rejects the literal text "null", matched case-sensitively.
		return value != null && !"".equals(value) && !"null".equals(value);
	}
    public static boolean isBlankOrNull(String str){
        // Text is trimmed first and "null" is matched ignoring case, so "  NULL " counts as blank.
        if(str == null || str == "" || str.trim().equals("") || str.trim().equalsIgnoreCase("null") || str.trim().length() == 0) return true;
        return false;
    }
}
