/*
 * Stand-in for the AdColony SDK, an ad service that is not rebuilt here. It keeps what configure
 * sets and fills a request for a configured zone, later, on the main looper; with no app id
 * nothing is configured and every request goes unfilled.
 */
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdColony {

    /** What the last configure set. */
    public static String appId;
    public static AdColonyAppOptions appOptions;
    public static final List<String> zones = new ArrayList<>();

    static AdColonyRewardListener rewardListener;

    public static void configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        AdColony.appId = appId;
        appOptions = options;
        zones.clear();
        if (!TextUtils.isEmpty(appId)) {
            zones.addAll(Arrays.asList(zoneIds));
        }
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    /**
     * adOptions is ignored here, so its dialogs never show, unlike AdColony, which honours them.
     */
    public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener, AdColonyAdOptions adOptions) {
        post(new Runnable() {
            @Override
            public void run() {
                if (zones.contains(zoneId)) {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                }
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
