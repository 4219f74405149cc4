/*
 * Carries nothing beyond BaseModel's type, pid, time and sign.
 */
package com.example.xykjsdk.domain.httpmodel;

public class ResetphoneModel extends BaseModel {
}
