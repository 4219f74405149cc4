/*
 * Data holder for one sub-account: uid, name, source, game id, delete flag and channel. source,
 * gid and isdel have only setters, so nothing here reads them back.
 */
package com.example.xykjsdk.ui.ball;

/**
 * 小号
 */
public class SmallNumber {
	private String uid;
	private String uname;
	private String source;
	private String gid;
	private int isdel;
	private String channel;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setIsdel(int isdel) {
		this.isdel = isdel;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
