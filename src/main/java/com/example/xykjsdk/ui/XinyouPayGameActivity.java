/*
 * On a pay reply, shows its msg and passes the whole reply as text to the game as
 * CallBack_PaySuccess, with an empty msg. It then closes the screen.
 */
package com.example.xykjsdk.ui;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;

/**
 * 支付界面：支付成功后通知游戏并关闭
 */
public class XinyouPayGameActivity extends BaseActivity {
    public void doPaySuccess(Object object) {
        showReply(object, "msg");
        XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_PaySuccess, object + "", "");
        finish();
    }
}
