/*
 * Exposes Alipay payment to JavaScript, handing the order content and callback to a new
 * AlipayUtility on each call.
 */
package com.obdatix.module;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.obdatix.payment.AlipayUtility;

import javax.annotation.Nonnull;

public class ObdaTixPayModule extends ReactContextBaseJavaModule {
    public ObdaTixPayModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

  @ReactMethod
  public void alipay(String content, Callback cb) {
        AlipayUtility pay = new AlipayUtility();
        pay.payAction(content, cb);
  }

  /**
   * JavaScript looks this module up by this name, not by the class name.
   */
  @Override
  public String getName() {
    return "AlipayManager";
  }
}
