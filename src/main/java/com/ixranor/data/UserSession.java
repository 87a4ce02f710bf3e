package com.ixranor.data;

import com.ixranor.music.api.parse.JsonMap;

/**
 * 当前登录用户的基本信息
 */
public final class UserSession {

	private static JsonMap user = null;

	/**
	 * 保存登录返回的用户基本信息
	 */
	public static void setUser(JsonMap basicInfo) {
		user = basicInfo;
	}
}
