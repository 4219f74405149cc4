/*
 * Checks how ConfigUtils reads encrypted channel and address settings from the APK, either as
 * META-INF entries or as the zip comment. Also checks where it stores them: SDK preferences and
 * the HttpInterface statics.
 */
package com.example.xykjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.util.PreferenceUtil;

import org.junit.Test;

import standin.ApkConfig;

public class ConfigUtilsTest extends SdkTestCase {
	/**
	 * Channel settings used in both the entry form and the comment form.
	 */
	private static final String CHANNEL = "{\"usersource\":\"ch88\",\"channelid\":\"c88\",\"xy_package_id\":\"p88\","
			+ "\"xy_channel_type\":\"cps\",\"url\":\"http://127.0.0.1:9/c\",\"pid\":\"2002\",\"pkey\":\"k2002\"}";

	@Test
	public void readsTheChannelAndAddressEntriesOfTheApk() throws Exception {
		ApkConfig.write(app, null, "META-INF/xinyou.properties", ApkConfig.encrypt(CHANNEL),
				"META-INF/adress.properties", ApkConfig.address("http://127.0.0.1:9/a", "2001", "k2001"));
		// getProperty returns usersource and saves channelid, xy_package_id and xy_channel_type as
		// preferences.
		assertEquals("ch88", ConfigUtils.getProperty(app));
		assertEquals("c88", PreferenceUtil.getString(app, "channelid"));
		assertEquals("p88", PreferenceUtil.getString(app, "xy_package_id"));
		assertEquals("cps", PreferenceUtil.getString(app, "xy_channel_type"));

		// The address entry fills urlbase and urlkey and sets URL_Base, URL_Pid and URL_Key.
		ConfigUtils.getPropertyAddress(app);
		assertEquals("http://127.0.0.1:9/a", PreferenceUtil.getString(app, "urlbase"));
		assertEquals("k2001", PreferenceUtil.getString(app, "urlkey"));
		assertEquals("http://127.0.0.1:9/a", HttpInterface.URL_Base);
		assertEquals("2001", HttpInterface.URL_Pid);
		assertEquals("k2001", HttpInterface.URL_Key);
	}

	@Test
	public void readsTheSameFieldsFromTheZipComment() throws Exception {
		ApkConfig.write(app, ApkConfig.encrypt(CHANNEL));
		// The comment form takes the server from url, pid and pkey, and saves the pid as urlpid.
		assertEquals("ch88", ConfigUtils.getComment(app));
		assertEquals("http://127.0.0.1:9/c", HttpInterface.URL_Base);
		assertEquals("2002", PreferenceUtil.getString(app, "urlpid"));
		assertEquals("k2002", HttpInterface.URL_Key);
		assertEquals("p88", PreferenceUtil.getString(app, "xy_package_id"));
	}

	@Test
	public void aMissingOrBrokenEntryChangesNothing() throws Exception {
		// Holds the address SdkTestCase configured before this test.
		String before = HttpInterface.URL_Base;
		ApkConfig.write(app, null);
		// With no config present, both readers return an empty string.
		assertEquals("", ConfigUtils.getProperty(app));
		assertEquals("", ConfigUtils.getComment(app));
		ConfigUtils.getPropertyAddress(app);
		ApkConfig.write(app, null, "META-INF/xinyou.properties", ApkConfig.encrypt("not json"),
				"META-INF/adress.properties", ApkConfig.encrypt("not the address"));
		assertEquals("", ConfigUtils.getProperty(app));
		ConfigUtils.getPropertyAddress(app);
		// Broken entries leave the server address and the channel preferences untouched.
		assertEquals(before, HttpInterface.URL_Base);
		assertNull(PreferenceUtil.getString(app, "channelid"));
	}
}
