/*
 * Only the common type, pid, time and sign are sent.
 */
package com.example.xykjsdk.domain.httpmodel;

public class ResetsecretModel extends BaseModel {
}
