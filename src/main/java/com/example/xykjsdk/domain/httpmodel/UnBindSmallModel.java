/*
 * Carries gid, muid and token. Like EditSmallModel it names the entry by muid, but it sends no
 * account.
 */
package com.example.xykjsdk.domain.httpmodel;

public class UnBindSmallModel extends BaseModel {
	private String gid;
	private String muid;
	private String token;

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setMuid(String muid) {
		this.muid = muid;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
