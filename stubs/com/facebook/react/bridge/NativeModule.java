// Stand-in for React Native's NativeModule (stubs/).
package com.facebook.react.bridge;

/**
 * React Native's interface declares more than getName.
 */
public interface NativeModule {
    String getName();
}
