// Stand-in for React Native's ReactActivityDelegate (stubs/): sets the root view, started for the main component.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {
    private final Activity mActivity;
    private final String mMainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(mActivity);
    }

    void loadApp() {
        ReactRootView rootView = createRootView();
        // React Native's delegate also passes its ReactInstanceManager here.
        rootView.startReactApplication(mMainComponentName, getLaunchOptions());
        mActivity.setContentView(rootView);
    }
}
