package com.ixranor.utils.webview;

import com.ixranor.a.util.StringUtils;

public final class PriceFormatter {

	/**
	 * 价格显示：去掉小数部分多余的0（"100.00" 显示为 "100"），空值显示为 "0"
	 */
	public static String formatPrice(String price) {
		if (StringUtils.isBlank(price)) {
			return "0";
		}
		String value = price.trim();
		if (value.indexOf('.') >= 0) {
			value = value.replaceAll("0+$", "");
			if (value.endsWith(".")) {
				value = value.substring(0, value.length() - 1);
			}
		}
		return value;
	}
}
