/*
 * Returns the text of a string resource found by name in the context's own package.
 */
package com.cy.yyjia.sdk.util;

import android.content.Context;

public class ResUtils {
    /** 按名称取字符串资源 */
    public static String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
