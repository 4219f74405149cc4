/*
 * Robolectric tests of CommonUtils covering four areas. The first is channel lookup from an APK.
 * The second is Base64 and input rules, and the third is cookies through the imported
 * CookieManager. The last is host helpers for packages, version, dp conversion, opening links and
 * saving a view screenshot.
 */
package com.cy.yyjia.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import com.tencent.smtt.sdk.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.ApkConfig;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Puts a Walle signing block holding the channel JSON just before the zip's central directory. */
	private static void addWalleBlock(File apk, String json) throws Exception {
		byte[] zip = Files.readAllBytes(apk.toPath());
		// Reads the end-of-central-directory record from the last 22 bytes, so the zip must carry
		// no comment; offset 16 in that record holds where the central directory starts.
		ByteBuffer eocd = ByteBuffer.wrap(zip, zip.length - 22, 22).order(ByteOrder.LITTLE_ENDIAN);
		int cd = eocd.getInt(zip.length - 22 + 16);
		byte[] value = json.getBytes(StandardCharsets.UTF_8);
		// The size excludes the block's own leading 8-byte field: pair length 8 + id 4 + value +
		// trailing size 8 + 16-byte magic. For {"channel":"walle42"} (21 bytes) that is 57, and
		// the buffer holds 65.
		long size = 8 + 4 + value.length + 8 + 16;
		// Layout: size, one pair (length 4 + value length, id 0x71777777, value), size again, then
		// the "APK Sig Block 42" magic.
		ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN).putLong(size)
				.putLong(4 + value.length).putInt(0x71777777).put(value).putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
		ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
		// Inserts the block right before the central directory and moves the EOCD's directory
		// offset forward by the block length, 65 in the example.
		out.put(zip, 0, cd).put(block.array()).put(zip, cd, zip.length - cd).putInt(out.capacity() - 22 + 16, cd + block.capacity());
		Files.write(apk.toPath(), out.array());
	}

	@Test
	public void channelComesFromTheWalleBlockElseFromAFileName() throws Exception {
		File apk = ApkConfig.write(app, null, "META-INF/xychannel_ch_77", "");
		// The channel is the entry name after "xychannel_"; an unknown prefix yields "0".
		assertEquals("ch_77", CommonUtils.getChannel(app, "xychannel"));
		assertEquals("0", CommonUtils.getChannel(app, "nochannel"));
		addWalleBlock(apk, "{\"channel\":\"walle42\"}");
		// Once the block exists, its JSON channel wins over the META-INF entry.
		assertEquals("walle42", CommonUtils.getChannel(app, "xychannel"));
	}

	@Test
	public void textRules() {
		String secret = "用户 pass=1&b";
		// Encoding must change the text, including its Chinese and & characters, and decoding must
		// restore it exactly.
		assertFalse(secret.equals(CommonUtils.encodeBase64(secret)));
		assertEquals(secret, CommonUtils.decodeBase64(CommonUtils.encodeBase64(secret)));
		assertTrue(CommonUtils.isValidUsername("abc123"));
		// These cases pin the rules: a four-character name and a name with an underscore fail, and
		// a password needs both letters and digits.
		assertFalse(CommonUtils.isValidUsername("ab12"));
		assertFalse(CommonUtils.isValidUsername("abc_123"));
		assertTrue(CommonUtils.isValidPassword("abc123"));
		assertFalse(CommonUtils.isValidPassword("123456"));
		assertFalse(CommonUtils.isValidPassword("abcdef"));
		// toInt trims spaces and gives 0 for null or unparsable text.
		assertEquals(42, CommonUtils.toInt(" 42 "));
		assertEquals(0, CommonUtils.toInt(null));
		assertEquals(0, CommonUtils.toInt("4x"));
		assertEquals("用户名不能为空", CommonUtils.getUserNameError(app, ""));
		assertEquals("", CommonUtils.getUserNameError(app, "abc123"));
	}

	@Test
	public void cookiesGoThroughTheX5CookieManager() {
		CommonUtils.setCookies(app, "http://game.test/pay", "sid=s1&uid=u2");
		String cookies = CookieManager.getInstance().getCookie("http://game.test/pay");
		assertTrue(cookies, cookies.contains("sid=s1") && cookies.contains("uid=u2"));
		CommonUtils.clearCookies(app);
		// String.valueOf keeps the check working if the manager returns null after clearing.
		assertFalse(String.valueOf(CookieManager.getInstance().getCookie("http://game.test/pay")).contains("sid=s1"));
	}

	@Test
	public void hostChecksLinksAndScreenshots() throws Exception {
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(app.getPackageManager()).installPackage(qq);
		assertTrue(CommonUtils.isPackageInstalled(app, "com.tencent.mobileqq"));
		assertFalse(CommonUtils.isPackageInstalled(app, "com.tencent.mm"));
		assertEquals(String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode),
				CommonUtils.getVersionCode(app));
		// At density 1.5, 10 dp becomes 15 px.
		assertEquals(Math.round(10 * app.getResources().getDisplayMetrics().density), CommonUtils.dpToPx(app, 10));

		Activity activity = Robolectric.setupActivity(Activity.class);
		CommonUtils.openUrl(activity, "http://game.test/help");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://game.test/help", view.getDataString());

		TextView label = new TextView(activity);
		label.setText("截图");
		// Laying out gives the view an 80 x 30 size, which the captured bitmap must match.
		label.layout(0, 0, 80, 30);
		Bitmap shot = CommonUtils.captureView(label);
		assertEquals(80, shot.getWidth());
		assertEquals(30, shot.getHeight());
		assertTrue(CommonUtils.saveBitmap(app, shot));
		// saveBitmap must leave exactly one file in the external Screen folder and broadcast a
		// media-scanner request.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Screen").listFiles();
		assertEquals(1, saved.length);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
	}
}
