/*
 * Holds one process-wide pay callback. The caller stores it with setPayListener and the pay page
 * reads it back with getPayListener, so a later set replaces the earlier one.
 */
package com.cy.yyjia.sdk.center;

/**
 * 保存调用方设置的支付回调，供支付页面（SdkJs）通知支付结果
 */
public class SdkCenter {
    private static final SdkCenter instance = new SdkCenter();
    private PayListener payListener;

    public interface PayListener {
        void onSuccess(String status, String result);

        void onError();
    }

    public static SdkCenter getInstance() {
        return instance;
    }

    public PayListener getPayListener() {
        return payListener;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }
}
