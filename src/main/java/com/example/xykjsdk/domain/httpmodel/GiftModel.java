/*
 * Sends the common type, pid, time and sign, nothing more.
 */
package com.example.xykjsdk.domain.httpmodel;

public class GiftModel extends BaseModel {
}
