/*
 * Extends the shared account fields with what a registration sends. XinyouRegisterActivity fills
 * password, source, regtype, uname, gid, device, imei and channelid, and leaves the rest null.
 */
package com.example.xykjsdk.domain.httpmodel;

public class RegModel extends AccountModel {
	private String password;
	/**
	 * The registration screen picks source in this order: the configured property, the config
	 * comment, Usersource, and otherwise "gid" plus gid.
	 */
	private String source;
	/**
	 * The registration screen sets regtype to "reg" and also hashes it into tiket.
	 */
	private String regtype;
	private String realname;
	private String idcard;
	private String smccode;
	private String mailcode;
	private String ip;
	private String xy_vip_qq;
	private String xy_vip_weixin;
	private String xy_vip_phone;
	private String xy_source_id;
	private String xy_package_id;

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setRegtype(String regtype) {
		this.regtype = regtype;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setSmccode(String smccode) {
		this.smccode = smccode;
	}

	public void setMailcode(String mailcode) {
		this.mailcode = mailcode;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setXy_vip_qq(String xy_vip_qq) {
		this.xy_vip_qq = xy_vip_qq;
	}

	public void setXy_vip_weixin(String xy_vip_weixin) {
		this.xy_vip_weixin = xy_vip_weixin;
	}

	public void setXy_vip_phone(String xy_vip_phone) {
		this.xy_vip_phone = xy_vip_phone;
	}

	public void setXy_source_id(String xy_source_id) {
		this.xy_source_id = xy_source_id;
	}

	public void setXy_package_id(String xy_package_id) {
		this.xy_package_id = xy_package_id;
	}
}
