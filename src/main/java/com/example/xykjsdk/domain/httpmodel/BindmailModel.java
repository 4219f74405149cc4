/*
 * Has no fields of its own beyond type, pid, time, sign.
 */
package com.example.xykjsdk.domain.httpmodel;

public class BindmailModel extends BaseModel {
}
