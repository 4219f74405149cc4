/*
 * Carries uid, gid, token, realname and idcard with the common fields. A name and an identity-card
 * number are sent together with the user's token.
 */
package com.example.xykjsdk.domain.httpmodel;

public class RenzhengModel extends BaseModel {
	private String uid;
	private String gid;
	private String token;
	private String realname;
	private String idcard;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
}
