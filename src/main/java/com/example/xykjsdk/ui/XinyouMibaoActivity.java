/*
 * Each of the twelve handlers takes one server reply and passes it to BaseActivity's showReply
 * with the key "msg". None of them changes state, calls the game listener or closes the screen, so
 * every request kind gets the same handling.
 */
package com.example.xykjsdk.ui;

import com.example.xykjsdk.BaseActivity;

/**
 * 密保界面：绑定与重置密保、邮箱、手机的结果提示服务器的 msg
 */
public class XinyouMibaoActivity extends BaseActivity {
    /**
     * The send-code reply is handled the same way as on the forgotten-password screen.
     */
    public void doSendSuccess(Object object) {
        showReply(object, "msg");
    }

    public void doBindSuccess(Object object) {
        showReply(object, "msg");
    }

    public void doBindsecretSuccess(Object object) {
        showReply(object, "msg");
    }

    public void doResetsecretSuccess(Object object) {
        showReply(object, "msg");
    }

    public void doBindmailSuccess(Object object) {
        showReply(object, "msg");
    }

    public void doResetmailSuccess(Object object) {
        showReply(object, "msg");
    }

    public void doBindphoneSuccess(Object object) {
        showReply(object, "msg");
    }

    public void doResetphoneSuccess(Object object) {
        showReply(object, "msg");
    }

    public void doMailcodeSuccess(Object object) {
        showReply(object, "msg");
    }

    public void doMsccodeSuccess(Object object) {
        showReply(object, "msg");
    }

    public void doVerifymailSuccess(Object object) {
        showReply(object, "msg");
    }

    public void doVerifyphoneSuccess(Object object) {
        showReply(object, "msg");
    }
}
