package com.ixderia.sgsdk.tgsdklib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;

/**
 * The ad library's entry point as the adapters see it. The caller sets the app's context, its
 * TGSDKAD and the user's id and privacy choices before any adapter runs.
 */
public class TGSDK {

    /**
     * Created on first use. getInstance is synchronized, so concurrent first calls share one
     * instance.
     */
    private static TGSDK instance = null;

    /**
     * These are static, so they can be set before or without the instance. Both stay null until
     * set, and setting null clears them.
     */
    private static String userGDPRConsentStatus = null;
    private static String isAgeRestrictedUser = null;

    public String tgid = null;
    public boolean debugEnv = false;
    public Context context = null;
    public TGSDKAD tgsdkAD = null;

    public static synchronized TGSDK getInstance() {
        if (instance == null) {
            instance = new TGSDK();
        }
        return instance;
    }

    /** "yes", "no" or empty when the user has not answered. */
    public static String getUserGDPRConsentStatus() {
        return userGDPRConsentStatus;
    }

    public static void setUserGDPRConsentStatus(String status) {
        userGDPRConsentStatus = status;
    }

    /** "yes", "no" or empty when unknown. */
    public static String getIsAgeRestrictedUser() {
        return isAgeRestrictedUser;
    }

    public static void setIsAgeRestrictedUser(String ageRestricted) {
        isAgeRestrictedUser = ageRestricted;
    }

    /**
     * Always posts, even when called on the main thread, so the runnable runs later and never
     * inline.
     */
    public void runAtUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
