/*
 * Holds shared static settings for flow packages: preference key names, string status codes, a
 * package size, a download address and a 3G-only download flag, all public and non-final.
 */
package com.ixranor.music.app.flowdonate;

public class FlowConfig {
	public static String FLOW_SIZE = "flow_size";
	public static String FLOW_MONTH_START = "flow_start";
	public static String FLOW_MONTH_END = "flow_end";
	
	public static String sp_parameters = "package_download_size";
	
	public static String UNSTART = "0";
	public static String SUCCESS = "1";
	public static String FAIL = "-1";
	
	public static int package_size = 10;

	//文件下载链接
	public static String download_url = "http://download.example:8222/software/ads/music.zip";

	
	public static boolean DOWNLOAD_3GONLY = false;//是否仅3g下载
}
