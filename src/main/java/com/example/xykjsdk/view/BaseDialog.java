/*
 * Untitled dialog showing the given layout; the title feature must be requested before
 * setContentView or Android throws.
 */
package com.example.xykjsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 显示指定布局的对话框
 */
public class BaseDialog extends Dialog {
	public BaseDialog(Context context, int layoutId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
	}
}
