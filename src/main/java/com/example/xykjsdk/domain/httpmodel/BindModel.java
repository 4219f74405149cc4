/*
 * Adds one field, uid, to the common request fields.
 */
package com.example.xykjsdk.domain.httpmodel;

public class BindModel extends BaseModel {
	private String uid;

	public void setUid(String uid) {
		this.uid = uid;
	}
}
