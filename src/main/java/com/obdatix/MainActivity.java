/*
 * Hosts the React Native UI in one activity: onCreate makes the window full-screen and
 * cutout-aware and shows the splash overlay before the React root exists. The delegate passes
 * device and app details to JavaScript as launch options. Resume and pause go to MobclickAgent,
 * and two methods switch the keyboard mode on the UI thread for callers on other threads.
 */
package com.obdatix;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.obdatix.module.SplashScreen;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;
import com.umeng.analytics.MobclickAgent;

import javax.annotation.Nullable;

public class MainActivity extends ReactActivity {
  /**
   * Assigned in onCreate and reset nowhere in the shown code, so it refers to the most recently
   * created activity.
   */
  public static MainActivity instance = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      instance = this;
      // Short-edges cutout mode exists only from API 28, so older devices skip it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          WindowManager.LayoutParams lp = this.getWindow().getAttributes();
          lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
          this.getWindow().setAttributes(lp);
      }
      this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      // Added to the decor view before super.onCreate builds the React root, so it covers the
      // screen until ObdaTixModule.hideSplashScreen fades it.
      SplashScreen.show(this);
      super.onCreate(savedInstanceState);
      MobclickAgent.setSessionContinueMillis(1000);
  }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {

            @Nullable
            @Override
            protected Bundle getLaunchOptions() {
                // Every value is a string, including sandbox as "0"; the bundle becomes the root
                // component's initial props.
                Bundle bundle = new Bundle();
                bundle.putString("os", "android");
                bundle.putString("sandbox", "0");
                bundle.putString("udid", AppDef.getUUID(getApplicationContext()));
                bundle.putString("version", AppDef.versionName(getApplicationContext()));
                bundle.putString("packageName", "com.obdatix");
                bundle.putString("osVersion", Build.VERSION.RELEASE);
                bundle.putString("deviceName", Build.MODEL);

                return bundle;
            }

            @Override
            protected ReactRootView createRootView() {
                // The gesture-handler root view is what lets react-native-gesture-handler receive
                // touches.
                return new RNGestureHandlerEnabledRootView(MainActivity.this);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Both keyboard methods are reached from the React bridge thread, so the window change is
     * posted to the UI thread; resize mode shrinks the layout when the keyboard opens.
     */
    public void clearSoftInputWindowCart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });
    }

    /**
     * Pan mode shifts the window instead of resizing it, and the keyboard stays hidden when the
     * window gains focus.
     */
    public void setSoftInputWindowCart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "OBDATIX";
  }
}
