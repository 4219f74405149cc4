/*
 * No own fields; only type, pid, time and sign go out.
 */
package com.example.xykjsdk.domain.httpmodel;

public class CustomerModel extends BaseModel {
}
