/*
 * Adapts the AppLovin SDK to the TGSDKAD ad-network interface for rewarded, fullscreen video,
 * interstitial or pop, and banner ads. preload reads zone IDs from adApi, creates and initializes
 * the AppLovin SDK on its first call (applying consent and age settings), and starts loading for
 * the requested type. couldShow and checkPrice decide readiness; show then displays the ad and
 * consumes any stored ad. Load and display results come either to this object or to dedicated
 * anonymous listeners and are forwarded to the listener fields set through the setters. Until
 * preload has created the SDK and the dialogs, show reports not ready for every type; banner
 * refresh and load timeout run through a Handler on a background thread that posts view work to
 * the UI thread, and closeBanner stops it.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGBannerADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;
import com.ixderia.sgsdk.tgsdklib.database.TGDatabaseHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The instance itself is the load, display, playback, click and reward listener handed to the
 * rewarded ads, and the click and playback listener of both interstitial dialogs, so its callbacks
 * mix events from several ad types.
 */
public class TGSDKADApplovin extends TGSDKADApplovinVersion implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdVideoPlaybackListener, AppLovinAdClickListener, AppLovinAdRewardListener {

    /**
     * Receives show, click, close and completion events from every fullscreen type; each forward
     * checks it for null, so events are dropped while it is unset.
     */
    private ITGADListener listener = null;
    /**
     * Keeps the first non-null listener passed to preload; a later null argument does not clear
     * it.
     */
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    /**
     * Gets fetch failures and reward outcomes.
     */
    private ITGADMonitorListener monitorListener = null;

    /**
     * Interstitial dialog shared by the CP and Pop types; a new one is built in
     * adDisplayListener.adHidden after each close.
     */
    private AppLovinInterstitialAdDialog ad = null;
    private AppLovinInterstitialAdDialog videoAd = null;
    /**
     * Last ad received for the interstitial zone; show passes it to showAndRender and then sets it
     * to null, so couldShow needs a fresh load before the next show.
     */
    private AppLovinAd appLovinAd;
    private AppLovinAd appLovinVideoAd;

    private String interstitialZoneID;
    private String videoZoneID;

    /**
     * Default rewarded ad for the reward zone, used when checkPrice finds no ready flow placement.
     */
    private AppLovinIncentivizedInterstitial rewardAd;
    /**
     * Maps placement to rewarded ad; filled at most once in preload from the flow entry at the
     * current show count.
     */
    private HashMap<String, AppLovinIncentivizedInterstitial> ads = null;
    /**
     * Flow entries stored under this network's name, taken from adApi.adflow only during the first
     * preload.
     */
    private List<TGSDKADFlow.AdFlow> flows;

    private Activity activity;

    /**
     * Created in the first preload; its null state is what makes that setup block run once.
     */
    private AppLovinSdk sdk;

    private String bannerScene;
    private String bannerZoneID;

    private ITGBannerADListener bannerADListener;
    private AppLovinAdView adView;
    /**
     * Refresh period in seconds, copied from the config on a banner show; delays use
     * bannerInterval * 1000, so 30 gives 30000 ms.
     */
    private int bannerInterval;
    /**
     * Handler on the applovinRefresh background thread; message 0 drives banner refresh and
     * message 1 is the banner load timeout.
     */
    private Handler mHandler;
    /**
     * Set by show; loadAndSetBanner does nothing but report failure while it or activity is null.
     */
    private TGSDKAD tgSDKAD;

    public TGSDKADApplovin() {
        super();
        bannerZoneID = "";
    }

    /**
     * Lifecycle hooks do nothing; ad objects and the banner handler persist across them, and only
     * closeBanner clears the handler's messages.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void back(Activity activity) {

    }

    /**
     * Nothing happens here; the SDK is created lazily by preload.
     */
    @Override
    public void init(TGSDKAD tgsdkad) {

    }

    @Override
    public String name() {
        return "applovin";
    }

    @Override
    public String platformId() {
        return "6";
    }

    @Override
    public boolean checkParams(TGSDKAD adApi) {
        // Both the key check and checkADSDK must pass; && skips the activity check once the key
        // check fails.
        return TGSDKADSDKFactory.checkADSDKParams(this.name(), "ApplovinSDKKey") && this.checkADSDK(adApi);
    }

    @Override
    public boolean checkADSDK(TGSDKAD adApi) {
        return TGSDKADSDKFactory.checkADSDKActivity(this.name(), "com.applovin.adview.AppLovinInterstitialActivity");
    }

    @Override
    public void preload(final Activity activity, TGSDKAD adApi, TGSDKADConfig tgsdkadConfig, ITGPreloadListener adPreloadListener) {
        if (adPreloadListener != null) {
            this.preloadListener = adPreloadListener;
        }
        // Stored so the dialog rebuilds in adHidden and later banner work can use it.
        this.activity = activity;

        // Zone IDs are re-read on every preload, so later interstitial and video loads use the
        // newest values, while the SDK and flows below are set only once.
        String rewardZoneID = adApi.getFromSGPROMO("ApplovinRewardZoneID");
        this.interstitialZoneID = adApi.getFromSGPROMO("ApplovinInterstitialZoneID");
        this.bannerZoneID = adApi.getFromSGPROMO("ApplovinBannerZoneID");
        this.videoZoneID = adApi.getFromSGPROMO("ApplovinVideoZoneID");

        // Runs only while sdk is null, so consent settings, SDK key and flows are applied once per
        // instance.
        if (this.sdk == null) {
            String gdprConsentStatus = TGSDK.getUserGDPRConsentStatus();
            // An empty status leaves consent unset; any other value gives true only for yes in any
            // letter case, so no gives false.
            if (!TextUtils.isEmpty(gdprConsentStatus)) {
                AppLovinPrivacySettings.setHasUserConsent("yes".equalsIgnoreCase(gdprConsentStatus), activity);
            }

            String isAgeRestrictedUser = TGSDK.getIsAgeRestrictedUser();
            // Age restriction is only ever set to true; any value other than yes leaves the SDK
            // setting untouched.
            if(!TextUtils.isEmpty(isAgeRestrictedUser) && "yes".equalsIgnoreCase(isAgeRestrictedUser)){
                AppLovinPrivacySettings.setIsAgeRestrictedUser(true, activity);
            }

            String sdkKey = adApi.getFromSGPROMO("ApplovinSDKKey");
            AppLovinSdkSettings settings = new AppLovinSdkSettings();
            settings.setVerboseLogging(TGSDK.getInstance().debugEnv);
            // getInstance and initialize both receive the same key and the settings built just
            // above.
            this.sdk = AppLovinSdk.getInstance(sdkKey, settings, activity);
            this.sdk.initialize(sdkKey, settings, activity);

            // Each guard avoids a null dereference on a partial flow config; without a matching
            // entry flows stays null and only the default reward ad is used.
            if (adApi.adflow != null && adApi.adflow.adflow != null && adApi.adflow.adflow.containsKey(this.name())) {
                this.flows = adApi.adflow.adflow.get(this.name());
            }
        }

        switch (tgsdkadConfig.type) {
            case TGAdType3rdAward:
                // Number of ads shown so far, read from the database and used as the index into
                // flows.
                int times = TGDatabaseHelper.getInstance().getShowADTimes();
                if (this.flows != null && this.flows.size() > 0) {
                    // The map is built once; if flows had no entry at this index it stays empty,
                    // and since it is no longer null it is not refilled by later preloads.
                    if (this.ads == null) {
                        this.ads = new HashMap<>(1);
                        // Example: times 2 with three flows picks flows.get(2); times 3 with three
                        // flows adds nothing.
                        if (this.flows.size() > times) {
                            TGSDKADFlow.AdFlow flow = this.flows.get(times);
                            if (flow != null && this.ads.get(flow.placement) == null) {
                                AppLovinIncentivizedInterstitial incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(flow.placement, this.sdk);
                                incentivizedInterstitial.preload(this);
                                this.ads.put(flow.placement, incentivizedInterstitial);
                            }
                        }
                    }
                }
                // The default reward ad is created and preloaded once whatever the flows hold, so
                // show always has a fallback to try.
                if (this.rewardAd == null) {
                    this.rewardAd = AppLovinIncentivizedInterstitial.create(rewardZoneID, this.sdk);
                    this.rewardAd.preload(this);
                }
                break;
            case TGAdType3rdVideo:
                // An empty video zone leaves videoAd null, which makes couldShow report the video
                // type as not ready.
                if (this.videoAd == null && !TextUtils.isEmpty(this.videoZoneID)) {
                    this.videoAd = AppLovinInterstitialAd.create(sdk, activity);
                    this.videoAd.setAdClickListener(this);
                    this.videoAd.setAdDisplayListener(this.videoAdDisplayListener);
                    this.videoAd.setAdVideoPlaybackListener(this);
                    // The result arrives in videoAdLoadListener, which stores the ad for show.
                    sdk.getAdService().loadNextAdForZoneId(this.videoZoneID, this.videoAdLoadListener);
                }
                break;
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                // CP and Pop share one dialog and one zone, so preloading either prepares both.
                if (this.ad == null && !TextUtils.isEmpty(this.interstitialZoneID)) {
                    this.ad = AppLovinInterstitialAd.create(sdk, activity);
                    this.ad.setAdClickListener(this);
                    this.ad.setAdDisplayListener(this.adDisplayListener);
                    this.ad.setAdVideoPlaybackListener(this);
                    sdk.getAdService().loadNextAdForZoneId(this.interstitialZoneID, this.adLoadListener);
                }
                break;
            case TGAdType3rdBanner:
                // The thread and handler are created once and reused for every later banner.
                if(mHandler == null) {
                    HandlerThread ht = new HandlerThread("applovinRefresh");
                    ht.start();
                    mHandler = new Handler(ht.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Refresh continues only while a banner view exists; closeBanner nulls
                            // adView and clears the queue, which ends the loop.
                            if (msg.what == 0) {
                                TGSDKUtil.warning("Applovin   handleMessage: Refresh");
                                if (adView != null) {
                                    //需要刷新banner
                                    TGSDK.getInstance().runAtUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadAndSetBanner();
                                        }
                                    });
                                    // Because the next refresh is queued here, the hasMessages
                                    // check in the banner's adReceived finds it and does not queue
                                    // a second one.
                                    mHandler.sendEmptyMessageDelayed(0, bannerInterval * 1000); //循环广告 bannerInterval 间隔
                                }
                            }

                            // Reached only when neither banner load callback removed the pending
                            // timeout in time.
                            if (msg.what == 1) {
                                if (bannerADListener != null) {
                                    bannerADListener.onBannerFailed(bannerScene, name(), "Time out");
                                }
                            }
                        }
                    };
                }

                break;
            default:
                TGSDKUtil.warning("applovin unknow ad type");
                break;
        }
    }

    /**
     * Stores the received interstitial ad so couldShow can report CP and Pop ready; failures go
     * only to the monitor listener.
     */
    private AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            appLovinAd = ad;
            TGSDKUtil.debug("Applovin interstitial adReceived: " + ad.getAdIdNumber());
            if (preloadListener != null) {
                preloadListener.onCPADLoaded(name());
            }
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            String error = "Applovin interstitial failedToReceiveAd : " + errorCode;
            TGSDKUtil.debug(error);
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(name(), error);
            }
        }
    };

    /**
     * Same as adLoadListener but for the video zone, storing into appLovinVideoAd and reporting a
     * video load.
     */
    private AppLovinAdLoadListener videoAdLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            appLovinVideoAd = ad;
            TGSDKUtil.debug("Applovin video adReceived: " + ad.getAdIdNumber());
            if (preloadListener != null) {
                preloadListener.onVideoADLoaded(name());
            }
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            String error = "Applovin video failedToReceiveAd : " + errorCode;
            TGSDKUtil.debug(error);
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(name(), error);
            }
        }
    };

    /**
     * Display events for the interstitial dialog; closing requests the next ad so the type can
     * become ready again.
     */
    private AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            TGSDKUtil.debug("Applovin interstitial onShowSuccess");
            if (listener != null) {
                listener.onShowSuccess(name());
            }
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            // The rebuild needs a prior dialog, an SDK, a zone and an activity; when any is
            // missing only the close is reported.
            if (TGSDKADApplovin.this.ad != null && sdk != null && !TextUtils.isEmpty(TGSDKADApplovin.this.interstitialZoneID) && activity != null) {
                TGSDKADApplovin.this.ad = AppLovinInterstitialAd.create(sdk, activity);
                TGSDKADApplovin.this.ad.setAdClickListener(TGSDKADApplovin.this);
                TGSDKADApplovin.this.ad.setAdDisplayListener(TGSDKADApplovin.this.adDisplayListener);
                TGSDKADApplovin.this.ad.setAdVideoPlaybackListener(TGSDKADApplovin.this);
                sdk.getAdService().loadNextAdForZoneId(TGSDKADApplovin.this.interstitialZoneID, TGSDKADApplovin.this.adLoadListener);
                // The dialog is rebuilt for the next show. activity stays set, since a showing
                // banner's refresh needs it too.
            }
            TGSDKUtil.debug("Applovin interstitial onADClose");
            if (listener != null) {
                listener.onADClose(name());
            }
        }
    };

    /**
     * Video counterpart of adDisplayListener, rebuilding videoAd and loading from the video zone
     * on close.
     */
    private AppLovinAdDisplayListener videoAdDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            TGSDKUtil.debug("Applovin video onShowSuccess");
            if (listener != null) {
                listener.onShowSuccess(name());
            }
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            if (videoAd != null && sdk != null && !TextUtils.isEmpty(TGSDKADApplovin.this.videoZoneID) && activity != null) {
                videoAd = AppLovinInterstitialAd.create(sdk, activity);
                videoAd.setAdClickListener(TGSDKADApplovin.this);
                videoAd.setAdDisplayListener(videoAdDisplayListener);
                videoAd.setAdVideoPlaybackListener(TGSDKADApplovin.this);
                sdk.getAdService().loadNextAdForZoneId(TGSDKADApplovin.this.videoZoneID, TGSDKADApplovin.this.videoAdLoadListener);
                // Same rule as the interstitial: the rebuild happens only with a live activity,
                // which stays set afterwards.
            }
            TGSDKUtil.debug("Applovin video onADClose");
            if (listener != null) {
                // Completion comes from videoPlaybackEnded, so closing reports close only.
                listener.onADClose(name());
            }
        }
    };

    /**
     * Asks for fresh content on every type already set up, without creating any new object;
     * rewarded ads that are already ready are left alone.
     */
    @Override
    public void reloadAd(Activity activity, TGSDKAD adApi) {
        if (rewardAd != null && !rewardAd.isAdReadyToDisplay()) {
            rewardAd.preload(this);
        }
        if (ads != null && ads.size() > 0) {
            for (AppLovinIncentivizedInterstitial incentivizedInterstitial : ads.values()) {
                if (incentivizedInterstitial != null && !incentivizedInterstitial.isAdReadyToDisplay()) {
                    incentivizedInterstitial.preload(this);
                }
            }
        }
        // New interstitial and video results replace the stored ad through their load listeners.
        if (this.ad != null && this.sdk != null && !TextUtils.isEmpty(this.interstitialZoneID)) {
            this.sdk.getAdService().loadNextAdForZoneId(this.interstitialZoneID, this.adLoadListener);
        }
        if (this.videoAd != null && this.sdk != null && !TextUtils.isEmpty(this.videoZoneID)) {
            this.sdk.getAdService().loadNextAdForZoneId(this.videoZoneID, this.videoAdLoadListener);
        }
    }

    /**
     * Returns the flow entry for the current show count only when its type matches the request and
     * its placement's ad is ready, else null. Example: times 1, flows.get(1) of the requested type
     * with a ready placement returns that entry.
     */
    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig tgsdkadConfig) {
        int times = TGDatabaseHelper.getInstance().getShowADTimes();
        if (this.flows != null && this.flows.size() > times) {
            if (ads != null && ads.size() > 0) {

                TGSDKADFlow.AdFlow flow = this.flows.get(times);
                if (flow != null && flow.type == tgsdkadConfig.type) {
                    AppLovinIncentivizedInterstitial incentivizedInterstitial = this.ads.get(flow.placement);
                    if (incentivizedInterstitial != null && incentivizedInterstitial.isAdReadyToDisplay()) {
                        return flow;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Readiness per type: rewarded needs the default ad ready, video and interstitial need both
     * the dialog and a stored ad, and banner needs an SDK and no existing view.
     */
    @Override
    public boolean couldShow(TGSDKADConfig tgsdkadConfig) {

        switch (tgsdkadConfig.type) {
            case TGAdType3rdAward:
                if (rewardAd == null || !rewardAd.isAdReadyToDisplay()) { // check default ad
                    return false;
                }
                return true;
            case TGAdType3rdVideo:
                if (this.videoAd == null || appLovinVideoAd == null) {
                    return false;
                } else {
                    return true;
                }
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                if (this.ad == null || appLovinAd == null) {
                    return false;
                } else {
                    return true;
                }
            case TGAdType3rdBanner:
                // A non-null adView means a banner is already up, so a second banner show is
                // refused until closeBanner.
                if (sdk == null || adView != null) {
                    return false;
                } else {
                    return true;
                }
            default:
                TGSDKUtil.warning(this.name() + " not support [" + tgsdkadConfig.scene + "] AD type");
                return false;
        }
    }

    @Override
    public void setADListener(ITGADListener adListener) {
        this.listener = adListener;
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener rewardVideoADListener) {
        this.rewardAdListener = rewardVideoADListener;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener monitorListener) {
        this.monitorListener = monitorListener;
    }

    @Override
    public void show(final Activity activity, TGSDKAD adApi, TGSDKADConfig tgsdkadConfig) {

        if (tgsdkadConfig.type == TGAdType.TGAdType3rdBanner) {
            this.bannerScene = tgsdkadConfig.scene;
        }

        // Stored before dispatching, so banner refreshes later use the activity and adApi of the
        // latest show.
        this.activity = activity;
        this.tgSDKAD = adApi;

        switch (tgsdkadConfig.type) {
            case TGAdType3rdAward:
                // A ready flow placement takes priority over the default reward ad; either one is
                // shown with this object in all four listener slots.
                TGSDKADFlow.AdFlow flow = checkPrice(tgsdkadConfig);
                if (flow != null) {
                    this.ads.get(flow.placement).show(activity, this, this, this, this);
                } else if (couldShow(tgsdkadConfig)) {
                    this.rewardAd.show(activity, this, this, this, this);
                } else {
                    if (this.listener != null) {
                        this.listener.onShowFailed(name(), "applovin not ready");
                    }
                }
                break;
            case TGAdType3rdPop:
            case TGAdType3rdCP:
                if (couldShow(tgsdkadConfig)) {
                    this.activity = activity;
                    this.ad.showAndRender(appLovinAd);
                    // Clearing the ad makes couldShow false until adLoadListener receives the next
                    // one, so each loaded ad is rendered once here.
                    appLovinAd = null;
                } else {
                    if (this.listener != null) {
                        this.listener.onShowFailed(name(), "applovin not ready");
                    }
                }
                break;
            case TGAdType3rdBanner:
                if (couldShow(tgsdkadConfig)) {
                    // Taken before loading so the first refresh after adReceived uses this show's
                    // interval.
                    bannerInterval = tgsdkadConfig.bannerInterval;
                    loadAndSetBanner();
                } else {
                    if (this.listener != null) {
                        // This failure goes to the fullscreen listener with an empty network name,
                        // not to bannerADListener.
                        this.listener.onShowFailed("", "applovin not ready");
                    }
                }
                break;
            case TGAdType3rdVideo:
                if (couldShow(tgsdkadConfig)) {
                    this.videoAd.showAndRender(appLovinVideoAd);
                    appLovinVideoAd = null;
                } else {
                    if (this.listener != null) {
                        this.listener.onShowFailed(name(), "applovin not ready");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates the banner view on the first call and attaches it through tgSDKAD, then on every
     * call requests the next ad; refresh ticks reuse the same view.
     */
    private void loadAndSetBanner() {
        if (tgSDKAD != null&&activity!=null){
            if (sdk==null){
                if (bannerADListener != null) {
                    bannerADListener.onBannerFailed(bannerScene, name(), "AppLovinSdk is null");
                }
                return;
            }
            if (mHandler != null) {
                // Either load callback removes this message; if neither comes within 5000 ms the
                // handler reports Time out.
                mHandler.sendEmptyMessageDelayed(1, 5000); //超5秒监听加载 banner
            }
            TGSDK.getInstance().runAtUIThread(new Runnable(){
                @Override
                public void run() {
                    try {
                        // Listeners and setBannerView run only when the view is first created;
                        // later calls only reload it.
                        if (adView == null) {
                            adView = new AppLovinAdView(sdk, AppLovinAdSize.BANNER,activity);

                            adView.setAdLoadListener(new AppLovinAdLoadListener() {
                                @Override
                                public void adReceived(AppLovinAd appLovinAd) {
                                    TGSDKUtil.debug("Applovin Banner adReceived");

                                    if (bannerADListener != null) {
                                        bannerADListener.onBannerLoaded(bannerScene, name());
                                    }

                                    if (mHandler != null) {
                                        mHandler.removeMessages(1);//关闭延迟监听处理
                                        if (!mHandler.hasMessages(0)) { //刷新延迟信号排重
                                            mHandler.sendEmptyMessageDelayed(0, bannerInterval * 1000); //循环广告 bannerInterval 间隔刷新
                                        }
                                    }
                                }

                                @Override
                                public void failedToReceiveAd(int errorCode) {
                                    String error = "Applovin Banner failedToReceiveAd : " + errorCode;
                                    TGSDKUtil.warning(error);

                                    if (bannerADListener != null) {
                                        bannerADListener.onBannerFailed(bannerScene, name(), error);
                                    }

                                    if (mHandler != null) {
                                        mHandler.removeMessages(1);//关闭延迟监听处理
                                    }

                                }
                            });

                            adView.setAdClickListener(new AppLovinAdClickListener() {
                                @Override
                                public void adClicked(AppLovinAd appLovinAd) {
                                    TGSDKUtil.debug("Applovin Banner  adClicked: ");

                                    if (bannerADListener != null) {
                                        bannerADListener.onBannerClick(bannerScene, name());
                                    }
                                }
                            });


                            adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                                @Override
                                public void adDisplayed(AppLovinAd appLovinAd) {
                                    TGSDKUtil.debug("Applovin Banner adDisplayed: ");
                                }

                                @Override
                                public void adHidden(AppLovinAd appLovinAd) {
                                    TGSDKUtil.debug("Applovin Banner adHidden: ");
                                }
                            });

                            // Attaches with the activity and scene from the latest show.
                            tgSDKAD.setBannerView(activity, adView, bannerScene);

                        }
                        // Placed outside the creation block, so each refresh tick loads new
                        // content into the existing view.
                        adView.loadNextAd();
                    } catch (Exception e) {
                        // Any exception from creating, attaching or loading is reported as a
                        // banner failure carrying its message.
                        if (bannerADListener != null) {
                            bannerADListener.onBannerFailed(bannerScene, name(), e.getLocalizedMessage());
                        }
                    }
                }
            });
        } else {
            if (bannerADListener != null) {
                bannerADListener.onBannerFailed(bannerScene, name(), "activity or tgsdkad is null");
            }
        }
    }

    @Override
    public void cleanCache() {
        TGSDKUtil.debug(this.name() + " not support cleanCache");
    }

    @Override
    public void setBannerADListener(ITGBannerADListener appLovinBannerADListener) {
        this.bannerADListener = appLovinBannerADListener;
    }

    @Override
    public void closeBanner() {
        // Runs on the UI thread; the finally block reports close and clears all handler messages
        // even if destroy throws, stopping both refresh and timeout.
        TGSDK.getInstance().runAtUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adView != null) {
                        adView.destroy();
                        adView = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bannerADListener != null) {
                        bannerADListener.onBannerClose(bannerScene, name());
                    }
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                }

            }
        });
    }


    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        TGSDKUtil.debug("applovin onVideoADLoaded: " + appLovinAd.getAdIdNumber());
        if (preloadListener != null && ads != null && ads.size() > 0) {
            for (AppLovinIncentivizedInterstitial incentivizedInterstitial : ads.values()) {
                if (incentivizedInterstitial != null && incentivizedInterstitial.isAdReadyToDisplay()) {
                    preloadListener.onVideoADLoaded(name());
                }
            }
        }
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        TGSDKUtil.debug("applovin failedToReceiveAd : " + errorCode);
        if (monitorListener != null) {
            monitorListener.onADFetchFailed(name(), "applovin failedToReceiveAd : " + errorCode);
        }
    }

    @Override
    public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
        TGSDKUtil.debug("applovin onADAwardSuccess : applovin");
        if (rewardAdListener != null) {
            rewardAdListener.onADAwardSuccess(name());
        }
        if (monitorListener != null) {
            monitorListener.onADAward(true, this.name());
        }
    }

    @Override
    public void userOverQuota(AppLovinAd appLovinAd, Map map) {
        TGSDKUtil.debug("applovin onADAwardFailed : userOverQuota");
        if (rewardAdListener != null) {
            rewardAdListener.onADAwardFailed(name(), "userOverQuota");
        }
        if (monitorListener != null) {
            monitorListener.onADAward(false, this.name());
        }
    }

    @Override
    public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
        TGSDKUtil.debug("applovin onADAwardFailed : userReqardRejected");
        if (rewardAdListener != null) {
            rewardAdListener.onADAwardFailed(name(), "userRewardRejected");
        }
        if (monitorListener != null) {
            monitorListener.onADAward(false, this.name());
        }
    }

    @Override
    public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
        TGSDKUtil.debug("applovin onADAwardFailed : validationRequestFailed");
        if (rewardAdListener != null) {
            rewardAdListener.onADAwardFailed(name(), "validationRequestFailed : " + errorCode);
        }
        if (monitorListener != null) {
            monitorListener.onADAward(false, this.name());
        }
    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
        TGSDKUtil.debug("applovin onADAwardFailed : userDeclinedToViewAd");
        if (rewardAdListener != null) {
            rewardAdListener.onADAwardFailed(name(), "userDeclinedToViewAd");
        }
        if (monitorListener != null) {
            monitorListener.onADAward(false, this.name());
        }
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        TGSDKUtil.debug("applovin onShowSuccess");
        if (listener != null) {
            listener.onShowSuccess(name());
        }
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        if (rewardAd != null && !rewardAd.isAdReadyToDisplay()) {
            rewardAd.preload(this);
        }
        if (ads != null && ads.size() > 0) {
            for (AppLovinIncentivizedInterstitial incentivizedInterstitial : ads.values()) {
                if (incentivizedInterstitial != null && !incentivizedInterstitial.isAdReadyToDisplay()) {
                    incentivizedInterstitial.preload(this);
                }
            }
        }
        TGSDKUtil.debug("applovin onADClose");
        if (listener != null) {
            listener.onADClose(name());
        }
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        TGSDKUtil.debug("applovin onADClick");
        if (listener != null) {
            listener.onADClick(name());
        }
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        TGSDKUtil.debug("applovin videoPlaybackBegan");
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
        TGSDKUtil.debug("applovin onADComplete");
        if (listener != null) {
            listener.onADComplete(name());
        }
    }
}
