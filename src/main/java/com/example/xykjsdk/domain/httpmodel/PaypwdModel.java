/*
 * Has no own fields; the request carries type, pid, time, sign.
 */
package com.example.xykjsdk.domain.httpmodel;

public class PaypwdModel extends BaseModel {
}
