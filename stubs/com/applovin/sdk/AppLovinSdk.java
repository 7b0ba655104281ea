/*
 * Stand-in for the AppLovin SDK, an ad service that is not rebuilt here. A session initialized
 * with an SDK key fills every ad load, later, on the main looper; without one, loads fail.
 */
package com.applovin.sdk;

import android.content.Context;
import android.text.TextUtils;

public class AppLovinSdk {

    boolean initialized = false;
    private final AppLovinAdService adService = new AppLovinAdService(this);

    /**
     * A new session on each call here, unlike AppLovin, which shares one.
     */
    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk();
    }

    public void initialize(String sdkKey, AppLovinSdkSettings settings, Context context) {
        initialized = !TextUtils.isEmpty(sdkKey);
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
