/*
 * No fields beyond the inherited type, pid, time and sign.
 */
package com.example.xykjsdk.domain.httpmodel;

public class MsccodeModel extends BaseModel {
}
