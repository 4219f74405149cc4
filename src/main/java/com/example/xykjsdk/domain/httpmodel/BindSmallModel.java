/*
 * Carries gid, account, token, source and isdefault, each a string, on top of BaseModel's type,
 * pid, time and sign. Any field left unset stays null.
 */
package com.example.xykjsdk.domain.httpmodel;

public class BindSmallModel extends BaseModel {
	private String gid;
	private String account;
	private String token;
	private String source;
	private String isdefault;

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
}
