package com.solraDor.utils;

/**
 * 消息记录工具类
 *
 */
public class LogUtil {

	/** 日志管理默认的标记*/
	static String logTag = "autotrade";
	/** 数据统计标签*/
	static String countTag = "count_tag";

	/**
	 * 记录失败的消息和错误
	 *
	 * @param file
	 *            文件
	 * @param error
	 *            错误
	 * @param failureMessage
	 *            失败消息
	 */
	public static void logError(Object file, Throwable error,
			String failureMessage) {
	}

	/**
	 * 记录异常堆栈
	 *
	 * @param e
	 */
	public static void logException(Throwable e) {
		// Passes a null message, so only the throwable is recorded.
		logExceptionWithMessage(e, null);
	}

	/**
	 * 记录异常和消息
	 *
	 * @param e
	 * @param message
	 */
	public static void logExceptionWithMessage(Throwable e, String message) {
		logError(null, e, message);
	}

	/**
	 * 记录消息
	 *
	 * @param message
	 */
	public static void logMessage(String message) {
		logTagged(null, message);
	}

	/**
	 * 记录消息和标记
	 *
	 * @param tag
	 *            标记
	 * @param message
	 *            消息
	 */
	public static void logTagged(String tag, String message) {
	}

	/**
	 * 获取文件的类名
	 * @param file
	 */
	private static String getClassTag(Object file){
		// file must not be null, or this throws NullPointerException.
		return file.getClass().getSimpleName();
	}

	/**
	 * 记录普通消息
	 * @param file
	 * @param message
	 */
	public static void logWithObject(Object file, String message) {
		// The tag is the caller's simple class name, so the object passed in must not be null.
		logDebugTagged(getClassTag(file),message);

	}

	public static void logDebugObject(Object file, String message) {
	}

	/**
	 * 调试消息
	 * @param message
	 */
	public static void logDebug(String message){
		logDebugTagged(null, message);
	}

	public static void logDebugTagged (String tag, String message) {
	}

	/**
	 * 警告 消息
	 * @param file
	 * @param message
	 */
	public static void logWarning(Object file, String message) {
		// Warnings go through the same logError path as errors, with a null throwable.
		logError(file, null, message);
	}
	/**
	 * 警告 消息
	 * @param message
	 */
	public static void logWarningMessage(String message) {
		// Goes through logError with both file and throwable null.
		logExceptionWithMessage(null, message);
	}

}
