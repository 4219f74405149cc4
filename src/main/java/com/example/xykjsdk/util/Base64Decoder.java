/*
 * Decodes standard Base64 text to bytes through android.util.Base64 with DEFAULT flags.
 */
package com.example.xykjsdk.util;

import android.util.Base64;

public class Base64Decoder {
	/** 标准 Base64 解码 */
	public static byte[] decodeToBytes(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}
}
