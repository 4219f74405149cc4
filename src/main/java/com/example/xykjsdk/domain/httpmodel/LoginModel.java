/*
 * Extends the shared account fields with token and sid for a login request.
 */
package com.example.xykjsdk.domain.httpmodel;

public class LoginModel extends AccountModel {
	private String token;
	private String sid;

	public void setToken(String token) {
		this.token = token;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
