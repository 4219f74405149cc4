/*
 * Has no own fields; type, pid, time, sign are inherited.
 */
package com.example.xykjsdk.domain.httpmodel;

public class RoleModel extends BaseModel {
}
