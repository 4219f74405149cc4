/*
 * The forgotten-password screen sends this with the typed uname.
 */
package com.example.xykjsdk.domain.httpmodel;

public class SendModel extends BaseModel {
	private String uname;

	public void setUname(String uname) {
		this.uname = uname;
	}
}
