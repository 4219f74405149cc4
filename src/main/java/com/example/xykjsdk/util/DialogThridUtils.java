/*
 * Keeps at most one progress dialog in a static field; each show first closes the previous one, so
 * calls never stack dialogs.
 */
package com.example.xykjsdk.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框，同一时间只显示一个
 */
public class DialogThridUtils {
	private static ProgressDialog dialog;

	public static void showWaitDialog(Context context, String msg, boolean cancelable, boolean cancelOnTouchOutside) {
		closeDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		dialog.show();
	}

	public static void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog is not showing, which drops the stale reference.
		dialog = null;
	}
}
