/*
 * Checks that ObdaTixPayModule.alipay passes the payment result to its JS callback; since the
 * callback may come on another thread, answers go through a blocking queue and the test waits up
 * to 10 s.
 */
package com.obdatix.module;

import com.obdatix.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class ObdaTixPayModuleTest {

    @Test
    public void alipayHandsTheAnswerToTheCallback() throws Exception {
        MainActivityTest.launch();
        BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
        MainActivityTest.reactContext().getNativeModule(ObdaTixPayModule.class)
                .alipay("app_id=2021000000000000&biz_content={\"total_amount\":\"0.01\"}", answers::add);
        // The expected string is the one the PayTask stub always returns.
        assertArrayEquals(new Object[]{"resultStatus={6001};memo={};result={}"}, answers.poll(10, TimeUnit.SECONDS));
    }
}
