/*
 * Carries the common type, pid, time and sign fields only.
 */
package com.example.xykjsdk.domain.httpmodel;

public class OrdercheckModel extends BaseModel {
}
