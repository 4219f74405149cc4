/*
 * The forgotten-password screen fills this with the typed user name, code and new password.
 */
package com.example.xykjsdk.domain.httpmodel;

public class ResetpassModel extends BaseModel {
	private String uname;
	private String code;
	private String password;

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
