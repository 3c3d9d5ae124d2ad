/*
 * Supplies two per-install values: a random identifier kept in the app's private preferences, and
 * the installed version name.
 */
package com.obdatix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public class AppDef {

    /**
     * @Description: 本次安装的唯一标识，首次生成后保存
     */
    public static String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("obdatix", Context.MODE_PRIVATE);
        String uuid = sp.getString("udid", null);
        // Only the first call generates one: a random 36-character UUID stored under "udid", so
        // later calls and launches return the same value.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("udid", uuid).apply();
        }
        return uuid;
    }

    /**
     * @Description: 已安装包的版本名
     */
    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup yields an empty string instead of an exception.
            e.printStackTrace();
            return "";
        }
    }
}
