/*
 * Carries uid and token together with the common type, pid, time, sign.
 */
package com.example.xykjsdk.domain.httpmodel;

public class UserVipModel extends BaseModel {
	private String uid;
	private String token;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
