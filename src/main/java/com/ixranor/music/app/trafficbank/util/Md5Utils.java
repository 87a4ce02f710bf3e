package com.ixranor.music.app.trafficbank.util;

import com.ixranor.digest.Md5Digest;

/**
 * MD5 签名，由 Md5Digest 计算
 */
public final class Md5Utils {

	/** 32 位大写 HEX 签名 */
	public static String md5(String str) {
		return Md5Digest.md5Hex(str);
	}
}
