/*
 * Carries just the common type, pid, time and sign fields.
 */
package com.example.xykjsdk.domain.httpmodel;

public class CodeModel extends BaseModel {
}
