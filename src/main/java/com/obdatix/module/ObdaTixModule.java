/*
 * Exposes app-update, keyboard-mode and splash controls to JavaScript as the native module
 * "ObdaTixModule". downLoadApk starts a DownLoadTask that writes obdatix.apk in the external cache
 * directory, and the Handler built in the constructor turns its messages into "downloading" events
 * and starts installation on success. installAPK opens the system package installer on that same
 * fixed path, so download and install must agree on the file name.
 */
package com.obdatix.module;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.obdatix.MainActivity;
import com.obdatix.downLoad.DownLoadTask;

import java.io.File;
import java.io.IOException;

import javax.annotation.Nonnull;

public class ObdaTixModule extends ReactContextBaseJavaModule {

    public ObdaTixModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        // Built on the main looper, so messages from the download thread are handled on the UI
        // thread, where the Toast and startActivity in installAPK can run; arg1 1 means done, 2
        // failure, anything else progress.
        mHandler = new Handler(reactContext.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                String bitData = (String) msg.obj;
                int arg = msg.arg1;
                if (arg==1){
                    installAPK(reactContext);
                    Log.e("obdatix","success");
                    sendEventToJs("downloading","success");
                }else if (arg==2){
                    Log.e("obdatix","failure");
                    sendEventToJs("downloading","failure");
                }else {
                    Log.e("obdatix",bitData);
                    // Progress events carry strings such as "process-1.5M/3M".
                    sendEventToJs("downloading","process-"+bitData);
                }
            }
        };
    }

    private Handler mHandler;

     /**
     * @Description: 下载apk且安装
     */
    @ReactMethod
    public void downLoadApk(String downUrl) {
        // Any earlier file at this path is deleted and an empty one created before the threads
        // write into it by offset.
        String path =getCurrentActivity().getExternalCacheDir().getAbsolutePath() + "/obdatix.apk";
        File file = new File(path);
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Five parallel range requests, with progress returned through mHandler.
        new DownLoadTask(downUrl,5, path, mHandler).start();
    }

    public void sendEventToJs(String event, Object obj) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, obj);
    }

     /**
     * @Description: 安装apk
     */
    @ReactMethod
    public void installUpdateApk() {
        //安装apk
        installAPK(getReactApplicationContext());
    }

     /**
     * @Description: 安装apk
     */
    public static void installAPK(Context context) {
        File dir = context.getExternalCacheDir();
        String path = dir == null ? null : dir.getAbsolutePath() +"/obdatix.apk";
        // A missing cache directory or file shows a Toast and returns without starting any
        // activity.
        if (path == null || !new File(path).exists()) {
            Toast.makeText(context, "安装包不完整", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // The chmod result is not checked; a failure is only logged and installation
            // continues.
            String command = "chmod 777 " + path;
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(command);
            process.waitFor();
            process.destroy();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the context may be the application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(path));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @Nonnull
    @Override
    public String getName() {
        return "ObdaTixModule";
    }

    /**
     * Both keyboard methods require the current activity to be a MainActivity, or the cast throws.
     */
    @ReactMethod
    public void setSoftInputWindowCart() {
        ((MainActivity)getCurrentActivity()).setSoftInputWindowCart();
    }

    @ReactMethod
    public void clearSoftInputWindowCart() {
        ((MainActivity)getCurrentActivity()).clearSoftInputWindowCart();
    }

    @ReactMethod
    public void hideSplashScreen() {
        SplashScreen.hide(getCurrentActivity());
    }

}
