/*
 * Only BaseModel's type, pid, time and sign are sent here.
 */
package com.example.xykjsdk.domain.httpmodel;

public class MailcodeModel extends BaseModel {
}
