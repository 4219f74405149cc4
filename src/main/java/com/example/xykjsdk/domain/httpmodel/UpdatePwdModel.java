/*
 * Has nothing beyond the common type, pid, time and sign.
 */
package com.example.xykjsdk.domain.httpmodel;

public class UpdatePwdModel extends BaseModel {
}
