/*
 * Carries uid and uname with the common fields, but no token.
 */
package com.example.xykjsdk.domain.httpmodel;

public class RenzhengSelectModel extends BaseModel {
	private String uid;
	private String uname;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
}
