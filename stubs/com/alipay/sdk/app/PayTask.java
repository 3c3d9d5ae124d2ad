// Stand-in for Alipay's PayTask (stubs/: billing; the real pay call needs Alipay's app or servers).
// It never pays: every call answers the SDK's "cancelled" result, 6001.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /**
     * The activity is ignored here.
     */
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={};result={}";
    }
}
