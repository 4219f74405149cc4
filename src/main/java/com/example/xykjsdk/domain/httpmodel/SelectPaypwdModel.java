/*
 * Sends just the common type, pid, time and sign fields.
 */
package com.example.xykjsdk.domain.httpmodel;

public class SelectPaypwdModel extends BaseModel {
}
