package com.ixranor.utils.security;

import com.ixranor.a.util.StringUtils;
import com.ixranor.digest.Md5Digest;

/**
 * 请求签名工具: 各字段编码后拼接, 再计算签名
 */
public final class HashUtils {

	/**
	 * URL编码一个签名字段, null 视为空串
	 */
	public static String encode(String value) {
		if (value == null) {
			return "";
		}
		return StringUtils.urlEncode(value);
	}

	/**
	 * 计算签名: 32 位大写 MD5 HEX
	 */
	public static String sign(String source) {
		return Md5Digest.md5Hex(source);
	}
}
