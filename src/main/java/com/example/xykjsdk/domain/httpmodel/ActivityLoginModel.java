/*
 * Sends only the common fields: type, pid, time and sign.
 */
package com.example.xykjsdk.domain.httpmodel;

public class ActivityLoginModel extends BaseModel {
}
