package com.example.xykjsdk;

public class Usersource {
	/** "xykj" 为 SDK 自己的包，其他值为渠道包的渠道号 */
	public static String usersource = "xykj";
}
