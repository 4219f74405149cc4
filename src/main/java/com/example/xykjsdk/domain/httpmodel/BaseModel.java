/*
 * Every request model extends this class. The SDK screens build sign as an MD5 of pid, key, time
 * and type, joined by '#'.
 */
package com.example.xykjsdk.domain.httpmodel;

/** 请求的公共参数：接口名、pid、时间戳和签名，字段名即请求参数名 */
public class BaseModel {
	private String type;
	private String pid;
	private String time;
	private String sign;

	public void setType(String type) {
		this.type = type;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
