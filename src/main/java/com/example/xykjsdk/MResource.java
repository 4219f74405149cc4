/*
 * Resolves a resource id by type and name in the context's package; an unknown name gives 0.
 */
package com.example.xykjsdk;

import android.content.Context;

/**
 * 按名称取资源 id（type 为 layout、id、drawable 等）
 */
public class MResource {
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
