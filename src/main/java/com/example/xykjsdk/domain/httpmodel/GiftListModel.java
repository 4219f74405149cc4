/*
 * Has only the inherited type, pid, time and sign fields.
 */
package com.example.xykjsdk.domain.httpmodel;

public class GiftListModel extends BaseModel {
}
