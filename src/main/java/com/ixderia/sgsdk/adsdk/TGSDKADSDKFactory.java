/*
 * Provides two static configuration checks. One looks up a key in the SGPROMO map of the TGSDKAD
 * held by the TGSDK singleton, and the other scans the activities the app declares through the
 * package manager. On failure each logs a warning naming what is missing and returns false, so
 * callers only test the result.
 */
package com.ixderia.sgsdk.adsdk;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

/**
 * Checks that an ad network is configured: its parameters in the caller's TGSDKAD and its
 * activities in the app's manifest.
 */
public class TGSDKADSDKFactory {

    /**
     * True only for a value that is neither null nor empty. It reads TGSDK.getInstance().tgsdkAD,
     * which must be set first, or the call throws NullPointerException.
     */
    public static boolean checkADSDKParams(String name, String key) {
        if (!TextUtils.isEmpty(TGSDK.getInstance().tgsdkAD.getFromSGPROMO(key))) {
            return true;
        }
        TGSDKUtil.warning(name + " require " + key + " in SGPROMO");
        return false;
    }

    /**
     * Compares the fully qualified name exactly. An unknown package or an app that declares no
     * activities falls through to the warning and false.
     */
    public static boolean checkADSDKActivity(String name, String activity) {
        Context context = TGSDK.getInstance().context;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activityInfo : info.activities) {
                    if (activity.equals(activityInfo.name)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            TGSDKUtil.warning(e.toString());
        }
        TGSDKUtil.warning(name + " require " + activity + " in AndroidManifest.xml");
        return false;
    }
}
