/*
 * Starts an Alipay payment on its own thread and hands the SDK's raw result string, unparsed, to
 * the JS callback.
 */
package com.obdatix.payment;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Callback;
import com.obdatix.MainActivity;

public class AlipayUtility {

    /**
     * @Description: 支付宝支付，SDK 的调用会阻塞，须在子线程中执行，结果交给 JS 的回调
     */
    public void payAction(final String orderInfo, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // MainActivity.instance is read when the thread runs, and the callback is invoked
                // on that worker thread.
                PayTask alipay = new PayTask(MainActivity.instance);
                String result = alipay.pay(orderInfo, true);
                callback.invoke(result);
            }
        }).start();
    }
}
