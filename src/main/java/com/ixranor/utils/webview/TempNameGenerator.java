/*
 * Each call builds the name in its own StringBuffer: the current date formatted by
 * StringUtils.formatDate, followed by StringUtils.randomDigits(6).
 */
package com.ixranor.utils.webview;

import java.util.Date;

import com.ixranor.a.util.StringUtils;

public final class TempNameGenerator {

	/**
	 * 以时间+随机6位数字构造一个唯一的字符串
	 */
    public static String generateName(){
        StringBuffer name = new StringBuffer(StringUtils.formatDate(new Date(),""));
        name.append(StringUtils.randomDigits(6));
        return name.toString();
    }
}
