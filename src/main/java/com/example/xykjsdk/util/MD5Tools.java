/*
 * Computes the hex MD5 of a string's UTF-8 bytes, in a full 32-character form and a 16-character
 * form.
 */
package com.example.xykjsdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Tools {
	/** 32 位小写 MD5 */
	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff keeps negative bytes positive, so -1 prints as "ff" and every byte
				// gives two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 16 位 MD5：32 位结果的中间 16 位 */
	public static String MD516(String s) {
		return MD5(s).substring(8, 24);
	}
}
