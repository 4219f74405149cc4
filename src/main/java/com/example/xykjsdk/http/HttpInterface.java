package com.example.xykjsdk.http;

/**
 * 服务器地址、pid 和 key，由 ConfigUtils 从 APK 的地址配置读入
 */
public class HttpInterface {
	/**
	 * These mutable statics are shared by all requests, and every sign is built from URL_Pid and
	 * URL_Key.
	 */
	public static String URL_Base = "";
	public static String URL_Pid = "";
	public static String URL_Key = "";
}
