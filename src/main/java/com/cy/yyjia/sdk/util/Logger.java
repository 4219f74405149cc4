/*
 * Writes debug messages to logcat, all under one fixed tag.
 */
package com.cy.yyjia.sdk.util;

import android.util.Log;

public class Logger {
    public static void log(String msg) {
        Log.d("yyjia_sdk", msg);
    }
}
