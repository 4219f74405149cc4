/*
 * Only the inherited type, pid, time and sign are carried.
 */
package com.example.xykjsdk.domain.httpmodel;

public class BindsecretModel extends BaseModel {
}
