// Stand-in for React Native's ReactRootView (stubs/): no JS engine here, so it holds the component and its props.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private String mJSModuleName;
    private Bundle mAppProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    /**
     * React Native's version also takes a ReactInstanceManager first.
     */
    public void startReactApplication(String moduleName, Bundle initialProperties) {
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        Log.i("ReactNative", "Running \"" + moduleName + "\" with " + initialProperties);
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }
}
