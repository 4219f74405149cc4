/*
 * Reads an AES-encrypted, Base64-encoded JSON payload that the installed APK carries either as a
 * META-INF entry or as the zip archive comment. It decrypts the payload with a 16-character key
 * made by zero-padding a fixed string, using the same string as the IV. It then copies the fields
 * it finds into PreferenceUtil and the static HttpInterface URL fields. Each public method does
 * its own read, decrypt and parse, and getProperty and getComment also return the usersource
 * field, or "" when nothing was read or parsed. I/O and JSON errors are printed, not rethrown.
 */
package com.example.xykjsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.util.Base64Decoder;
import com.example.xykjsdk.util.PreferenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtils {
	/**
	 * Assigned by the string decrypt on every call before it is used, so it only ever holds the
	 * most recently built key.
	 */
	private static SecretKeySpec skforAES = null;
	private static final String CIPHERMODEPADDING = "AES/CBC/PKCS7Padding";

	/**
	 * Scans the APK at sourceDir for the xinyou properties entry and joins its lines into one
	 * Base64 string before decrypting it.
	 */
	public static String getProperty(Context context) {
		String channelMsg = "";
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String usersource = "";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = entry.getName();
				// This is a prefix match, and the loop stops at the first matching entry even when
				// that entry is empty.
				if (entryName.startsWith("META-INF/xinyou.properties")) {
					if (entry.getSize() > 0) {
						String line;
						BufferedReader br = new BufferedReader(
								new InputStreamReader(
										zipfile.getInputStream(entry)));
						while ((line = br.readLine()) != null) {
							// Line breaks are dropped, so Base64 text wrapped over several lines
							// joins back into one string.
							channelMsg += line;
						}
						br.close();
					}
					break;
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		// Empty here means no entry, an empty entry or an I/O error, and in that case nothing is
		// stored and "" is returned.
		if (channelMsg.length() > 0) {
			try {
				String getkey = getKey("xinyoukeji");
				String urlbase = decrypt(channelMsg, getkey, getkey);
				Log.e("urlbase", urlbase);
				JSONObject adress = new JSONObject(urlbase);
				// getString throws JSONException for an absent key, which skips every later field,
				// so a missing usersource also leaves channelid and the package fields unstored.
				String user = adress.getString("usersource");
				// Blank values are skipped, so a preference stored earlier keeps its old value.
				if (user != null && user.length() > 0) {
					usersource = user;
				}
				String channelid = adress.getString("channelid");
				if (channelid != null && channelid.length() > 0) {
					PreferenceUtil
							.putString(context, "channelid", channelid);
				}
				String xy_package_id = adress.getString("xy_package_id");
				if (xy_package_id != null && xy_package_id.length() > 0) {
					PreferenceUtil.putString(context, "xy_package_id",
							xy_package_id);
				}
				String xy_channel_type = adress.getString("xy_channel_type");
				if (xy_channel_type != null && xy_channel_type.length() > 0) {
					PreferenceUtil.putString(context, "xy_channel_type",
							xy_channel_type);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return usersource;
	}

	/**
	 * Reads the adress properties entry in the same way as getProperty, but stores only the URL
	 * settings and returns nothing.
	 */
	public static void getPropertyAddress(Context context) {
		String channelMsg = "";
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = entry.getName();
				if (entryName.startsWith("META-INF/adress.properties")) {
					if (entry.getSize() > 0) {
						String line;
						BufferedReader br = new BufferedReader(
								new InputStreamReader(
										zipfile.getInputStream(entry)));
						while ((line = br.readLine()) != null) {
							channelMsg += line;
						}
						br.close();
					}
					break;
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}

		if (channelMsg.length() > 0) {
			try {
				String getkey = getKey("xinyoukeji");
				String urlbase = decrypt(channelMsg, getkey, getkey);
				JSONObject adress = new JSONObject(urlbase);
				String urlbase1 = adress.getString("url");
				String urlpid = adress.getString("pid");
				// All three keys must be present, because any missing one throws before anything
				// is stored.
				String urlkey = adress.getString("pkey");
				if (urlbase1 != null && urlbase1.length() > 0) {
					PreferenceUtil.putString(context, "urlbase", urlbase1);
					// pid and pkey are stored as read, even when empty, as long as url is
					// non-empty.
					PreferenceUtil.putString(context, "urlpid", urlpid);
					PreferenceUtil.putString(context, "urlkey", urlkey);
					HttpInterface.URL_Base = urlbase1;
					HttpInterface.URL_Pid = urlpid;
					HttpInterface.URL_Key = urlkey;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes the payload from the zip comment instead of a META-INF entry. Unlike
	 * getPropertyAddress, it stores each of url, pid and pkey on its own when that value is
	 * non-empty.
	 */
	public static String getComment(Context context) {
		String channelMsg = "";
		String usersource = "";
		String apkPath = context.getPackageResourcePath();
		if (apkPath != null && apkPath.length() > 0) {
			String xinyoukey = getZipComment(apkPath);
			// getZipComment returns "" when the file cannot be read, which leaves channelMsg empty
			// and skips decryption.
			if (xinyoukey.length() > 0) {
				channelMsg = xinyoukey;
			}
		}
		if (channelMsg.length() > 0) {
			try {
				String getkey = getKey("xinyoukeji");
				String urlbase = decrypt(channelMsg, getkey, getkey);
				JSONObject adress = new JSONObject(urlbase);
				String user = adress.getString("usersource");
				String urlbase1 = adress.getString("url");
				String urlpid = adress.getString("pid");
				// All four keys are read before anything is stored, so a missing one stores
				// nothing. The package fields are read only after the URL fields are stored, so if
				// those are missing the URL fields stay set.
				String urlkey = adress.getString("pkey");
				if (user != null && user.length() > 0) {
					usersource = user;
				}
				if (urlbase1 != null && urlbase1.length() > 0) {
					PreferenceUtil.putString(context, "urlbase", urlbase1);
					HttpInterface.URL_Base = urlbase1;
				}
				if (urlpid != null && urlpid.length() > 0) {
					PreferenceUtil.putString(context, "urlpid", urlpid);
					HttpInterface.URL_Pid = urlpid;
				}
				if (urlkey != null && urlkey.length() > 0) {
					PreferenceUtil.putString(context, "urlkey", urlkey);
					HttpInterface.URL_Key = urlkey;
				}
				String xy_package_id = adress.getString("xy_package_id");
				String xy_channel_type = adress.getString("xy_channel_type");
				if (xy_package_id != null && xy_package_id.length() > 0) {
					PreferenceUtil.putString(context, "xy_package_id",
							xy_package_id);
				}
				if (xy_channel_type != null && xy_channel_type.length() > 0) {
					PreferenceUtil.putString(context, "xy_channel_type",
							xy_channel_type);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return usersource;
	}

	/**
	 * Left-pads key with '0' to exactly 16 characters. For example, "abc" gives keylength 13, so
	 * it becomes thirteen zeros followed by "abc". A key longer than 16 makes keylength negative,
	 * and replace then throws StringIndexOutOfBoundsException.
	 */
	private static String getKey(String key) {
		int keylength = 16 - key.length();
		String oldWord = "0000000000000000";
		StringBuilder newWord = new StringBuilder(oldWord);
		newWord.replace(keylength, 16, key);
		return newWord.toString();
	}

	// Reads the zip comment, whose little-endian length is stored in the last two bytes of the file
	private static String getZipComment(String apkPath) {
		File apkFile = null;
		RandomAccessFile rFile = null;
		try {
			apkFile = new File(apkPath);
			rFile = new RandomAccessFile(apkFile, "r");
			try {
				// The length sits in the last two bytes, and the comment text fills the commentLen
				// bytes just before them. For a 1000-byte file with length 300, the length is at
				// 998–999 and the text at 698–997.
				long index = rFile.length();
				byte[] lengthBuf = new byte[2];
				index = index - lengthBuf.length;
				rFile.seek(index);
				rFile.readFully(lengthBuf);
				// The two bytes are read as a signed little-endian short.
				int commentLen = stream2Short(lengthBuf, 0);
				byte[] buff = new byte[commentLen];
				index = index - buff.length;
				rFile.seek(index);
				rFile.readFully(buff);
				String comment = new String(buff, "utf-8");
				return comment;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (rFile != null) {
					try {
						rFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} finally {
			if (rFile != null) {
				try {
					rFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached when the file is missing or any seek or read fails.
		return "";
	}

	/**
	 * Puts the low byte first. For example, {0x2C, 0x01} gives 0x012C, which is 300.
	 */
	private static short stream2Short(byte[] stream, int offset) {
		ByteBuffer bb = ByteBuffer.allocate(2);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.put(stream[offset]);
		bb.put(stream[offset + 1]);
		return bb.getShort(0);
	}

	/**
	 * One string serves as both key and IV, so its bytes must number 16 to form an AES-128 key and
	 * a valid CBC IV. The IV uses the default charset and the key uses ASCII, which give the same
	 * bytes for the zero-padded key. Returns null when decryption fails or yields zero bytes.
	 */
	private static String decrypt(String ciphertext_base64, String sKey,
			String ivParameter) {
		String decryptStr = null;
		byte[] eivSpecByte = ivParameter.getBytes();
		// 创建一个AES密钥
		try {
			byte[] skAsByteArray = sKey.getBytes("ASCII");
			skforAES = new SecretKeySpec(skAsByteArray, "AES");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		IvParameterSpec iv = new IvParameterSpec(eivSpecByte);
		byte[] encryptedArray = Base64Decoder.decodeToBytes(ciphertext_base64);

		byte[] s2 = decrypt(CIPHERMODEPADDING, skforAES, iv, encryptedArray);
		if (s2 != null && s2.length > 0) {
			// The plaintext is decoded with the platform default charset.
			decryptStr = new String(s2);
		}
		return decryptStr;
	}

	/**
	 * AES 解密操作，失败时返回 null
	 */
	private static byte[] decrypt(String transformation, SecretKey secretKey,
			IvParameterSpec iv, byte[] encryptedData) {

		byte[] decryData = null;
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
			// doFinal checks and strips the PKCS7 padding, so a wrong key or IV usually fails here
			// with a padding error.
			decryData = cipher.doFinal(encryptedData);
		} catch (Exception e) {

		}
		return decryData;
	}
}
