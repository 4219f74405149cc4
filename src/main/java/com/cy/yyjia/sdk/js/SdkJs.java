/*
 * Lets JavaScript in a web page call into the hosting Activity: methods marked
 * @JavascriptInterface are callable from script, and each one acts on the activity passed to the
 * constructor. A payment result is moved to the UI thread, shown as a toast, passed to the pay
 * listener held by SdkCenter, and then the activity is closed. The two chat helpers open an
 * external app through a custom URI intent and tell the script whether it launched.
 */
package com.cy.yyjia.sdk.js;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.util.Logger;
import com.cy.yyjia.sdk.util.ResUtils;
import com.cy.yyjia.sdk.util.ToastUtils;

public class SdkJs {

    /**
     * Activity that every bridge call acts on; it is set once, in the constructor.
     */
    private Activity activity;

    public SdkJs(Activity activity){
        this.activity = activity;
    }

    @JavascriptInterface
    public void payCompletion(final String status,final String result, final String message) {
        Logger.log("---status----:" + status);
        // Script calls arrive on a background thread, so the toasts, listener callbacks and
        // finish() are posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact status "success" counts as paid. Any other non-empty status, such
                // as "fail", shows the page's message and calls onError. A null or empty status
                // notifies nobody but still closes the activity.
                if ("success".equals(status)) {
                    ToastUtils.show(activity, ResUtils.getString(activity, "yyj_sdk_pay_success"));
                    SdkCenter.getInstance().getPayListener().onSuccess(status,result);
                }else if (!TextUtils.isEmpty(status)){
                    ToastUtils.show(activity, message);
                    SdkCenter.getInstance().getPayListener().onError();
                }
                if (activity != null)
                    activity.finish();
            }
        });
    }

    @JavascriptInterface
    public boolean openQQChart(String QQNumber){
        try {
            // The number is appended to the URI as given, without encoding.
            String url="mqqwpa://im/chat?chat_type=wpa&uin="+QQNumber;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // False tells the script that no installed app handles the chat URI.
            return false;
        }
        return true;
    }

    @JavascriptInterface
    public boolean joinQQGroup(String key){
        Intent intent = new Intent();
        // The key is appended as-is to the end of a query that is already percent-encoded.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any exception, not just ActivityNotFoundException, is reported to the script as
            // false.
            return false;
        }
    }
}
