/*
 * Shows the data field of the customer-service reply through showReply.
 */
package com.example.xykjsdk.ui.ball.ui;

import com.example.xykjsdk.BaseActivity;

/**
 * 客服：显示服务器返回的客服信息
 */
public class CustomerActivity extends BaseActivity {
	public void getCustomerInfoSuccess(Object object) {
		showReply(object, "data");
	}
}
