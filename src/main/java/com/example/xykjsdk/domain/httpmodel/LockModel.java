/*
 * Adds tiket to the common fields but no account fields.
 */
package com.example.xykjsdk.domain.httpmodel;

public class LockModel extends BaseModel {
	private String tiket;

	public void setTiket(String tiket) {
		this.tiket = tiket;
	}
}
