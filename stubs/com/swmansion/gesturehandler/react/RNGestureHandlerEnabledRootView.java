// Stand-in for react-native-gesture-handler's root view (stubs/: served only as npm sources built against the real React Native).
package com.swmansion.gesturehandler.react;

import android.content.Context;

import com.facebook.react.ReactRootView;

/**
 * No gesture handling, unlike the library's.
 */
public class RNGestureHandlerEnabledRootView extends ReactRootView {
    public RNGestureHandlerEnabledRootView(Context context) {
        super(context);
    }
}
