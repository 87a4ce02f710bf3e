package com.ixranor.common.useful;

import com.ixranor.a.util.StringUtils;

import java.util.Date;

/**
 * 字符串工具（旧接口），实际工作由 com.ixranor.a.util.StringUtils 完成
 */
public final class StringUtil {

	public static boolean isEmpty(String str) {
		return StringUtils.isBlank(str);
	}

	/** 非数字返回0 */
	public static int toInt(String str) {
		return StringUtils.parseIntOrZero(str);
	}

	/** 非数字返回0 */
	public static long toLong(String str) {
		return StringUtils.parseLongOrZero(str);
	}

	/** 只有"true"为真 */
	public static boolean toBoolean(String str) {
		return StringUtils.parseBoolean(str);
	}

	public static StringBuffer getBuffer() {
		return StringUtils.newStringBuffer();
	}

	public static StringBuffer getBuffer(int capacity) {
		return StringUtils.newStringBufferWithCapacity(capacity);
	}

	/** utf-8 URL编码 */
	public static String encode(String str) {
		return StringUtils.urlEncode(str);
	}

	/** 手机号中间四位以*显示 */
	public static String encryptMobile(String mobile) {
		return StringUtils.maskMiddle(mobile);
	}

	public static String getStrDate(Date date, String pattern) {
		return StringUtils.formatDate(date, pattern);
	}

	/** 指定长度的随机数字串 */
	public static String getRandomStr(int length) {
		return StringUtils.randomDigits(length);
	}
}
