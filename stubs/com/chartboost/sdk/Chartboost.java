/*
 * Stand-in for the Chartboost SDK, an ad service that is not rebuilt here. A session started
 * with an app id and signature caches an ad at any location; a shown ad plays once to its end.
 * The delegate is called later, on the main looper. It keeps the lifecycle calls it is given.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Model.CBError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Chartboost {

    /** What the calls set: the session, privacy, auto cache and the activity lifecycle calls. */
    public static String appId;
    public static String appSignature;
    public static Boolean dataCollectionRestricted;
    public static boolean autoCacheAds;
    public static final List<String> lifecycle = new ArrayList<>();

    private static ChartboostDelegate delegate;
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();

    public static void restrictDataCollection(Context context, boolean restrict) {
        dataCollectionRestricted = restrict;
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Chartboost.appId = appId;
        Chartboost.appSignature = appSignature;
        interstitials.clear();
        rewardedVideos.clear();
        lifecycle.clear();
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /**
     * The flag is only kept: nothing is cached again after a show here, though Chartboost with
     * auto cache on caches the next ad itself.
     */
    public static void setAutoCacheAds(boolean autoCache) {
        autoCacheAds = autoCache;
    }

    /**
     * Lifecycle calls are only recorded in the list here, while Chartboost uses them to manage its
     * session and impressions.
     */
    public static void onCreate(Activity activity) {
        lifecycle.add("onCreate");
    }

    public static void onStart(Activity activity) {
        lifecycle.add("onStart");
    }

    public static void onResume(Activity activity) {
        lifecycle.add("onResume");
    }

    public static void onPause(Activity activity) {
        lifecycle.add("onPause");
    }

    public static void onStop(Activity activity) {
        lifecycle.add("onStop");
    }

    /** No impression stays on screen here, so back is never consumed. */
    public static boolean onBackPressed() {
        lifecycle.add("onBackPressed");
        return false;
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    /**
     * The session here needs only a non-empty app id and signature; any location fills, with no
     * network call.
     */
    public static void cacheInterstitial(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                if (started()) {
                    interstitials.add(location);
                    delegate.didCacheInterstitial(location);
                } else {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
                }
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                if (started()) {
                    rewardedVideos.add(location);
                    delegate.didCacheRewardedVideo(location);
                } else {
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
                }
            }
        });
    }

    /**
     * Nothing is drawn and no click is reported; a cached ad goes straight through display,
     * dismiss and close.
     */
    public static void showInterstitial(final String location) {
        if (interstitials.remove(location)) {
            post(new Runnable() {
                @Override
                public void run() {
                    delegate.didDisplayInterstitial(location);
                    delegate.didDismissInterstitial(location);
                    delegate.didCloseInterstitial(location);
                }
            });
        }
    }

    public static void showRewardedVideo(final String location) {
        if (rewardedVideos.remove(location)) {
            post(new Runnable() {
                @Override
                public void run() {
                    delegate.didDisplayRewardedVideo(location);
                    // The reward is always 1 here; Chartboost passes the amount set for the
                    // location.
                    delegate.didCompleteRewardedVideo(location, 1);
                    delegate.didDismissRewardedVideo(location);
                    delegate.didCloseRewardedVideo(location);
                }
            });
        }
    }

    private static boolean started() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSignature);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
