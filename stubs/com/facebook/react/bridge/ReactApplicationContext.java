// Stand-in for React Native's ReactApplicationContext (stubs/): no JS engine here, so a JS module call
// (such as RCTDeviceEventEmitter.emit) is logged under the tag "ReactNativeJS".
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReactApplicationContext extends ContextWrapper {
    private final List<NativeModule> mNativeModules = new ArrayList<>();
    private volatile Activity mCurrentActivity;

    public ReactApplicationContext(Context base) {
        super(base);
    }

    /**
     * Not in React Native's class; the host stub registers modules through it.
     */
    public void addNativeModules(List<NativeModule> nativeModules) {
        mNativeModules.addAll(nativeModules);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : mNativeModules) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    /**
     * Only stores the activity; React Native's also sets the lifecycle state and notifies its
     * listeners.
     */
    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    Log.i("ReactNativeJS", jsInterface.getSimpleName() + "." + method.getName() + Arrays.toString(args));
                    return null;
                }));
    }
}
