package com.ixranor.a.region;

/**
 * 一个国家或地区：名称，ISO 代码，国际区号(不带 +)
 */
final class CountryInfo {
	final String name;
	final String iso;
	final String dialCode;

	CountryInfo(String name, String iso, String dialCode) {
		this.name = name;
		this.iso = iso;
		this.dialCode = dialCode;
	}
}
