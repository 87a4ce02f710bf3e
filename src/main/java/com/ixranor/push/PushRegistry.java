package com.ixranor.push;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称登记的推送监听者
 */
public final class PushRegistry {

	private static final Map listeners = new HashMap();

	/**
	 * 返回登记在该名称下的监听者, 没有时返回 null
	 */
	public static synchronized PushListener get(String name) {
		return (PushListener) listeners.get(name);
	}
}
