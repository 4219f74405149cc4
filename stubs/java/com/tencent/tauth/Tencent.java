/*
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no registry here serves. login() asks
 * the QQ app for sign-in with request code 11101; where no QQ app answers, the request simply goes
 * unanswered. The QQ app's result comes back through onActivityResultData.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    /** Result extras: the sign-in reply as JSON (with "openid"), or an error message and code. */
    public static final String KEY_RESPONSE = "key_response";
    public static final String KEY_ERROR_MSG = "key_error_msg";
    public static final String KEY_ERROR_CODE = "key_error_code";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent("com.tencent.tauth.LOGIN").setPackage("com.tencent.mobileqq")
                .putExtra("appid", appId).putExtra("scope", scope);
        try {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "未安装QQ", e.getMessage()));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.getStringExtra(KEY_ERROR_MSG) != null) {
            listener.onError(new UiError(data.getIntExtra(KEY_ERROR_CODE, -1), data.getStringExtra(KEY_ERROR_MSG), null));
        } else {
            String json = data.getStringExtra(KEY_RESPONSE);
            try {
                listener.onComplete(new JSONObject(json == null ? "" : json));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "返回数据无法解析", e.getMessage()));
            }
        }
        return true;
    }
}
