/*
 * Sends just type, pid, time and sign from BaseModel.
 */
package com.example.xykjsdk.domain.httpmodel;

public class PayModel extends BaseModel {
}
