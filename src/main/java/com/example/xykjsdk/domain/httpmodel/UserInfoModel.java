/*
 * Sends only BaseModel's type, pid, time and sign fields.
 */
package com.example.xykjsdk.domain.httpmodel;

public class UserInfoModel extends BaseModel {
}
