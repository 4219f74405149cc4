/*
 * Gift-list and claimed-gift replies are both shown by their data field through showReply.
 */
package com.example.xykjsdk.ui.ball.ui;

import com.example.xykjsdk.BaseActivity;

/**
 * 礼包：显示礼包列表和领取到的礼包码
 */
public class GiftPackActivity extends BaseActivity {
	public void doGiftListSuccess(Object object) {
		showReply(object, "data");
	}

	public void doGetGiftSuccess(Object object) {
		showReply(object, "data");
	}
}
