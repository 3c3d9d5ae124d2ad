// Stand-in for React Native's ReactActivity (stubs/: the real one needs AppCompat and RN's native libraries).
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh delegate per onCreate; React Native's builds its delegate once, in the
        // constructor.
        createReactActivityDelegate().loadApp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((ReactApplication) getApplication()).getReactNativeHost().getReactContext().onHostResume(this);
    }
}
