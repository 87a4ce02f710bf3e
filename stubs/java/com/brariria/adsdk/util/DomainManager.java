/*
 * Stand-in for the brariria ad SDK's domain switcher (com.brariria.adsdk.util.DomainManager): after a
 * network error the request is retried on the next host of the list, here the same host.
 */
package com.brariria.adsdk.util;

public class DomainManager {

	private static final DomainManager instance = new DomainManager();

	public static DomainManager getInstance() {
		return instance;
	}

	public String nextDomain(String url) {
		return url;
	}
}
