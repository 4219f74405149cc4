/*
 * Only the inherited type, pid, time and sign fields go out.
 */
package com.example.xykjsdk.domain.httpmodel;

public class PlayModel extends BaseModel {
}
