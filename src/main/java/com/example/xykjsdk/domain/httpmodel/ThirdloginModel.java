/*
 * Adds only gid to the common type, pid, time, sign.
 */
package com.example.xykjsdk.domain.httpmodel;

public class ThirdloginModel extends BaseModel {
	private String gid;

	public void setGid(String gid) {
		this.gid = gid;
	}
}
