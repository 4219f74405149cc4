/*
 * Adds the account and device fields that LoginModel and RegModel both send, on top of BaseModel's
 * type, pid, time and sign. Each field is set only through its setter and stays null until then.
 */
package com.example.xykjsdk.domain.httpmodel;

/** 登录和注册共有的账号及设备上报参数 */
public class AccountModel extends BaseModel {
	private String session;
	/**
	 * The registration screen sets tiket to an MD5 of type, regtype, account, password, source and
	 * time joined with '#'. This is separate from sign.
	 */
	private String tiket;
	private String uname;
	/**
	 * On registration, gid is the value the screen received in its "gid" launch extra.
	 */
	private String gid;
	/**
	 * Registration sends device as "1" and takes imei from ShebeiUtil.getDeviceId. channelid comes
	 * from the stored "channelid" preference and is empty when that is unset.
	 */
	private String device;
	private String imei;
	private String channelid;
	private String xy_channel_type;
	private String xy_channelid;
	private String xy_system;
	private String xy_imei;
	private String xy_device;
	private String xy_version;
	private String xy_device_factory;
	private String xy_clipboard;
	private String xy_screen;
	private String xy_language;
	private String xy_uuid;
	private String xy_extra;

	public void setSession(String session) {
		this.session = session;
	}

	public void setTiket(String tiket) {
		this.tiket = tiket;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public void setXy_channel_type(String xy_channel_type) {
		this.xy_channel_type = xy_channel_type;
	}

	public void setXy_channelid(String xy_channelid) {
		this.xy_channelid = xy_channelid;
	}

	public void setXy_system(String xy_system) {
		this.xy_system = xy_system;
	}

	public void setXy_imei(String xy_imei) {
		this.xy_imei = xy_imei;
	}

	public void setXy_device(String xy_device) {
		this.xy_device = xy_device;
	}

	public void setXy_version(String xy_version) {
		this.xy_version = xy_version;
	}

	public void setXy_device_factory(String xy_device_factory) {
		this.xy_device_factory = xy_device_factory;
	}

	public void setXy_clipboard(String xy_clipboard) {
		this.xy_clipboard = xy_clipboard;
	}

	public void setXy_screen(String xy_screen) {
		this.xy_screen = xy_screen;
	}

	public void setXy_language(String xy_language) {
		this.xy_language = xy_language;
	}

	public void setXy_uuid(String xy_uuid) {
		this.xy_uuid = xy_uuid;
	}

	public void setXy_extra(String xy_extra) {
		this.xy_extra = xy_extra;
	}
}
