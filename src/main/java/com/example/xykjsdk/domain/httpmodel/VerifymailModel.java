/*
 * Carries just the inherited type, pid, time and sign fields.
 */
package com.example.xykjsdk.domain.httpmodel;

public class VerifymailModel extends BaseModel {
}
