/*
 * Sends only the common type, pid, time and sign, nothing else.
 */
package com.example.xykjsdk.domain.httpmodel;

public class VerifyphoneModel extends BaseModel {
}
