package com.ixranor.common.log;

/**
 * 日志（旧接口），写入由 Logger 完成
 */
public final class Logs {

	public static void i(String tag, String msg) {
		Logger.logInfo(tag, msg);
	}

	public static void i(String tag, String msg, Exception e) {
		Logger.logInfoWithException(tag, msg, e);
	}

	public static void i(Exception e) {
		Logger.logExceptionInfo(e);
	}

	public static void e(String tag, String msg) {
		Logger.logError(tag, msg);
	}

	public static void e(String tag, String msg, Exception e) {
		Logger.logErrorWithException(tag, msg, e);
	}
}
