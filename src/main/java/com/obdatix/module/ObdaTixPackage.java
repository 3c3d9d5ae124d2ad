/*
 * Hands React Native the app's two native modules, ObdaTixModule and ObdaTixPayModule, both built
 * on the context passed in; each call makes a fresh pair.
 */
package com.obdatix.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

public class ObdaTixPackage implements ReactPackage {

    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new ObdaTixModule(reactContext), new ObdaTixPayModule(reactContext));
    }
}
