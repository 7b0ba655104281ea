/*
 * The contract each network adapter meets: its identity, parameter and SDK checks, listener
 * setters, preload, show and banner control, and Activity lifecycle pass-throughs.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.content.Intent;

/**
 * An ad network adapter, as the ad library drives it.
 */
public interface ITGSDKAD {

    String version();

    String platformId();

    String name();

    void init(TGSDKAD tgsdkAD);

    /**
     * Callers test this before anything else; AdsExample skips any adapter that returns false
     * here.
     */
    boolean checkParams(TGSDKAD tgsdkAD);

    boolean checkADSDK(TGSDKAD tgsdkAD);

    void setADListener(ITGADListener listener);

    void setBannerADListener(ITGBannerADListener listener);

    void setRewardVideoADListener(ITGRewardVideoADListener listener);

    void setADMonitorListener(ITGADMonitorListener listener);

    /**
     * Listeners are set before this call in the tests. The tests also pass a null listener and
     * still expect load events to reach the other listeners.
     */
    void preload(Activity activity, TGSDKAD tgsdkAD, TGSDKADConfig config, ITGPreloadListener listener);

    void reloadAd(Activity activity, TGSDKAD tgsdkAD);

    /**
     * The tests expect false from the moment of show until the replacement ad has loaded.
     */
    boolean couldShow(TGSDKADConfig config);

    /**
     * The ad flow entry chosen for this request, or null; the Applovin tests expect null when no
     * flow entry has the requested type.
     */
    TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config);

    void show(Activity activity, TGSDKAD tgsdkAD, TGSDKADConfig config);

    void closeBanner();

    void cleanCache();

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void back(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
