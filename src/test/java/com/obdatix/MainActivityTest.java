/*
 * Robolectric tests that start the app through its manifest launcher intent and check what
 * MainActivity sets up: the React root view with its launch options, a splash view over the
 * window, and the soft-input modes ObdaTixModule switches. The module tests reuse launch and
 * reactContext.
 */
package com.obdatix;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;
import com.obdatix.module.ObdaTixModule;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Launches the manifest's launcher activity, as Android does, and resumes it. */
    public static MainActivity launch() throws ClassNotFoundException {
        // Going through the launcher intent also tests the manifest: a missing launcher gives a
        // null intent, and another activity fails the cast below.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.obdatix");
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        // setup runs create through resume, so the ReactActivity stub has made the activity the
        // React context's current one.
        return (MainActivity) Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }

    public static ReactApplicationContext reactContext() {
        // The host stub builds this context once and keeps it, so the test and the activity share
        // the same module instances.
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactContext();
    }

    private static Bundle launchOptions(MainActivity activity) {
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("OBDATIX", ((RNGestureHandlerEnabledRootView) root).getJSModuleName());
        return ((RNGestureHandlerEnabledRootView) root).getAppProperties();
    }

    private static View splash(MainActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The splash is taken to be the decor view's last child, drawn above the content frame.
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals(View.VISIBLE, splash(activity).getVisibility());
        // The content frame must not lie inside the splash, so the splash sits beside the React
        // content rather than wrapping it.
        assertNull(splash(activity).findViewById(android.R.id.content));

        Bundle options = launchOptions(activity);
        assertEquals("android", options.getString("os"));
        assertEquals("0", options.getString("sandbox"));
        assertEquals("1.0.0", options.getString("version"));
        assertEquals("com.obdatix", options.getString("packageName"));
        assertEquals(Build.VERSION.RELEASE, options.getString("osVersion"));
        assertEquals(Build.MODEL, options.getString("deviceName"));
        // 36 is the length of UUID.toString's form; a second launch must read back the same stored
        // udid.
        assertEquals(36, options.getString("udid").length());
        assertEquals(options.getString("udid"), launchOptions(launch()).getString("udid"));
    }

    @Test
    public void hideSplashScreen() throws Exception {
        MainActivity activity = launch();
        reactContext().getNativeModule(ObdaTixModule.class).hideSplashScreen();
        // Runs the main looper's queued and delayed work for 500 ms, which must cover any delay
        // before the splash is gone.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, splash(activity).getVisibility());
    }

    @Test
    public void softInputModeForTheCart() throws Exception {
        MainActivity activity = launch();
        ObdaTixModule module = reactContext().getNativeModule(ObdaTixModule.class);
        module.setSoftInputWindowCart();
        assertEquals(SOFT_INPUT_ADJUST_PAN | SOFT_INPUT_STATE_ALWAYS_HIDDEN, activity.getWindow().getAttributes().softInputMode);
        module.clearSoftInputWindowCart();
        assertEquals(SOFT_INPUT_ADJUST_RESIZE, activity.getWindow().getAttributes().softInputMode);
    }
}
