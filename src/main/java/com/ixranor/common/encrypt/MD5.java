package com.ixranor.common.encrypt;

import com.ixranor.digest.Md5Digest;

/**
 * MD5 签名（旧接口），由 Md5Digest 计算
 */
public final class MD5 {

	/** 32 位大写 HEX 签名 */
	public static String getMD5Str(String str) {
		return Md5Digest.md5Hex(str);
	}
}
