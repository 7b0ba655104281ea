/*
 * Tests the Applovin adapter with four SGPROMO keys and an ad flow that maps "applovin" to two
 * Award placements, "first" and "second". The tests cover several areas: the SDK key check,
 * privacy flags applied once per adapter, the placement chosen after a recorded show, fallback to
 * a default ad, and reward and load failures reaching the monitor. They also cover single-use
 * interstitial and video ads, and a banner that is refreshed and timed out on loopers whose thread
 * is named "applovinRefresh".
 */
package com.ixderia.sgsdk.adsdk;

import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdAward;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdBanner;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdCP;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdVideo;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;
import com.ixderia.sgsdk.tgsdklib.database.TGDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class TGSDKADApplovinTest extends AdapterTest {

    private TGSDKADApplovin applovin;

    @Before
    public void setUp() {
        tgsdkAD.sgpromo.put("ApplovinSDKKey", "key");
        tgsdkAD.sgpromo.put("ApplovinRewardZoneID", "reward");
        tgsdkAD.sgpromo.put("ApplovinInterstitialZoneID", "cp");
        tgsdkAD.sgpromo.put("ApplovinVideoZoneID", "video");
        // Both entries have the Award type, so a CP request finds no flow entry.
        tgsdkAD.adflow = new TGSDKADFlow();
        List<TGSDKADFlow.AdFlow> flows = new ArrayList<>();
        for (String placement : asList("first", "second")) {
            TGSDKADFlow.AdFlow flow = new TGSDKADFlow.AdFlow();
            flow.placement = placement;
            flow.type = TGAdType3rdAward;
            flows.add(flow);
        }
        tgsdkAD.adflow.adflow.put("applovin", flows);
        applovin = listen(new TGSDKADApplovin());
        // These static settings outlive a test, so they are reset before each one.
        AppLovinPrivacySettings.hasUserConsent = null;
        AppLovinPrivacySettings.isAgeRestrictedUser = null;
    }

    /**
     * Preloads one type and idles the main looper, so posted load callbacks arrive before the
     * asserts.
     */
    private void preload(TGAdType type) {
        applovin.preload(activity, tgsdkAD, config(type), log);
        idle();
    }

    @Test
    public void checkParamsNeedsTheSdkKey() {
        assertTrue(applovin.checkParams(tgsdkAD));
        // The zone ids stay set, yet an empty key alone fails the check.
        tgsdkAD.sgpromo.put("ApplovinSDKKey", "");
        assertFalse(applovin.checkParams(tgsdkAD));
    }

    @Test
    public void privacyIsSetOnceAtSetUp() {
        // Mixed-case "Yes" still counts as consent, while "no" for age restriction leaves that
        // setting null.
        TGSDK.setUserGDPRConsentStatus("Yes");
        TGSDK.setIsAgeRestrictedUser("no");
        preload(TGAdType3rdCP);
        assertTrue(AppLovinPrivacySettings.hasUserConsent);
        assertNull(AppLovinPrivacySettings.isAgeRestrictedUser);

        // New statuses followed by a preload on the same adapter change nothing, because the
        // settings are applied once per adapter.
        TGSDK.setUserGDPRConsentStatus("later");
        TGSDK.setIsAgeRestrictedUser("YES");
        preload(TGAdType3rdCP);
        assertTrue(AppLovinPrivacySettings.hasUserConsent);
        // A fresh adapter applies them again: "later" is not consent, so the flag becomes false,
        // and "YES" sets the age restriction to true.
        new TGSDKADApplovin().preload(activity, tgsdkAD, config(TGAdType3rdCP), null);
        assertFalse(AppLovinPrivacySettings.hasUserConsent);
        assertTrue(AppLovinPrivacySettings.isAgeRestrictedUser);
    }

    @Test
    public void awardShowsThePlacementOfTheFlowForTheShowCount() {
        // Records one earlier show; the test then expects checkPrice to pick "second", the flow's
        // second placement.
        TGDatabaseHelper.getInstance().addShowAD("applovin");
        preload(TGAdType3rdAward);
        // One Award preload is expected to give two video load events.
        assertEquals(asList("onVideoADLoaded applovin", "onVideoADLoaded applovin"), log.take());
        assertEquals("second", applovin.checkPrice(config(TGAdType3rdAward)).placement);
        assertNull(applovin.checkPrice(config(TGAdType3rdCP)));

        applovin.show(activity, tgsdkAD, config(TGAdType3rdAward));
        // Runs only the first posted task, so the asserts below see the state after the show
        // callbacks but before the remaining tasks.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(asList("onShowSuccess applovin", "onADAwardSuccess applovin", "onADAward true applovin",
                "onADComplete applovin", "onADClose applovin"), log.take());
        // At this point the used placement gives no checkPrice result, yet couldShow is still
        // true.
        assertNull(applovin.checkPrice(config(TGAdType3rdAward)));
        assertTrue(applovin.couldShow(config(TGAdType3rdAward)));
        idle();
        // Once the rest of the tasks run, the same placement is ready and chosen again.
        assertEquals("second", applovin.checkPrice(config(TGAdType3rdAward)).placement);
    }

    @Test
    public void awardFallsBackToTheDefaultAdThenFails() {
        // Before any preload, the error text itself starts with the network name.
        applovin.show(activity, tgsdkAD, config(TGAdType3rdAward));
        assertEquals(asList("onShowFailed applovin applovin not ready"), log.take());

        // With no ad flow, checkPrice has nothing to return, yet the Award show still plays an ad.
        tgsdkAD.adflow = null;
        preload(TGAdType3rdAward);
        assertNull(applovin.checkPrice(config(TGAdType3rdAward)));
        applovin.show(activity, tgsdkAD, config(TGAdType3rdAward));
        // False from show until the idle delivers the close and the reload.
        assertFalse(applovin.couldShow(config(TGAdType3rdAward)));
        idle();
        assertEquals(asList("onShowSuccess applovin", "onADAwardSuccess applovin", "onADAward true applovin",
                "onADComplete applovin", "onADClose applovin"), log.take());
        assertTrue(applovin.couldShow(config(TGAdType3rdAward)));
    }

    @Test
    public void rewardFailuresReachTheRewardListenerAndTheMonitor() {
        // Each reward callback is called directly with null or code arguments and is expected to
        // give an award failure with its own message, followed by onADAward false; the validation
        // message carries the code.
        applovin.userOverQuota(null, null);
        applovin.userRewardRejected(null, null);
        applovin.validationRequestFailed(null, -400);
        applovin.userDeclinedToViewAd(null);
        assertEquals(asList("onADAwardFailed applovin userOverQuota", "onADAward false applovin",
                "onADAwardFailed applovin userRewardRejected", "onADAward false applovin",
                "onADAwardFailed applovin validationRequestFailed : -400", "onADAward false applovin",
                "onADAwardFailed applovin userDeclinedToViewAd", "onADAward false applovin"), log.take());
    }

    @Test
    public void loadFailuresReachTheMonitor() {
        // With an empty key the interstitial load is expected to fail, and the monitor gets the
        // code in the message.
        tgsdkAD.sgpromo.put("ApplovinSDKKey", "");
        preload(TGAdType3rdCP);
        assertEquals(asList("onADFetchFailed applovin Applovin interstitial failedToReceiveAd : 204"), log.take());
    }

    @Test
    public void interstitialPlaysOnceThenIsRebuiltAndLoaded() {
        // An interstitial is used once: couldShow goes false on show, and the close triggers a
        // fresh load reported as onCPADLoaded.
        preload(TGAdType3rdCP);
        assertEquals(asList("onCPADLoaded applovin"), log.take());
        applovin.show(activity, tgsdkAD, config(TGAdType3rdCP));
        assertFalse(applovin.couldShow(config(TGAdType3rdCP)));
        idle();
        assertEquals(asList("onShowSuccess applovin", "onADComplete applovin", "onADClose applovin", "onCPADLoaded applovin"), log.take());

        // reloadAd is expected to load an interstitial again even though one was just loaded.
        applovin.reloadAd(activity, tgsdkAD);
        idle();
        assertEquals(asList("onCPADLoaded applovin"), log.take());
    }

    @Test
    public void videoPlaysOnceThenIsRebuiltAndLoaded() {
        // Video follows the same pattern: it is shown once, then reloaded, so couldShow is true
        // after the idle.
        preload(TGAdType3rdVideo);
        assertEquals(asList("onVideoADLoaded applovin"), log.take());
        applovin.show(activity, tgsdkAD, config(TGAdType3rdVideo));
        idle();
        assertEquals(asList("onShowSuccess applovin", "onADComplete applovin", "onADClose applovin",
                "onVideoADLoaded applovin"), log.take());
        assertTrue(applovin.couldShow(config(TGAdType3rdVideo)));
    }

    /** Lets the time pass on the banners' refresh threads, of this test's adapter and earlier ones. */
    private static void passOnRefreshThreads(Duration time) {
        // The clock moves first, so tasks delayed by up to that duration are due when the loopers
        // are idled; the main looper is left for the caller to idle.
        ShadowSystemClock.advanceBy(time);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("applovinRefresh")) {
                shadowOf(looper).idle();
            }
        }
    }

    private TGSDKADConfig showBanner() {
        // Preloads and shows a banner with a 30-second interval without idling, so each caller
        // decides when callbacks run.
        preload(TGAdType3rdBanner);
        TGSDKADConfig banner = config(TGAdType3rdBanner);
        banner.bannerInterval = 30;
        applovin.show(activity, tgsdkAD, banner);
        return banner;
    }

    @Test
    public void bannerShowsAtTheBottomRefreshesAndCloses() {
        TGSDKADConfig banner = showBanner();
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is expected to be the last child added to the content view, with bottom
        // gravity from TGSDKAD.setBannerView.
        AppLovinAdView view = (AppLovinAdView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        view.performClick();
        // A second show while the banner is displayed is expected to fail; the expected line has
        // an empty name, which leaves two spaces.
        applovin.show(activity, tgsdkAD, banner);
        assertEquals(asList("onBannerLoaded scene-TGAdType3rdBanner applovin", "onBannerClick scene-TGAdType3rdBanner applovin",
                "onShowFailed  applovin not ready"), log.take());

        // After the 30-second interval passes on the refresh thread, the banner is expected to
        // load again.
        passOnRefreshThreads(Duration.ofSeconds(30));
        idle();
        assertEquals(asList("onBannerLoaded scene-TGAdType3rdBanner applovin"), log.take());

        // Closing is expected to detach the view, report onBannerClose after the idle, and leave
        // the adapter ready to show a banner again.
        applovin.closeBanner();
        idle();
        assertNull(view.getParent());
        assertEquals(asList("onBannerClose scene-TGAdType3rdBanner applovin"), log.take());
        assertTrue(applovin.couldShow(banner));
    }

    @Test
    public void bannerKeepsRefreshingAfterAnInterstitialCloses() {
        // An interstitial shown and closed while the banner is up must not stop the banner's
        // refresh.
        showBanner();
        preload(TGAdType3rdCP);
        applovin.show(activity, tgsdkAD, config(TGAdType3rdCP));
        idle();
        log.take();
        passOnRefreshThreads(Duration.ofSeconds(30));
        idle();
        assertEquals(asList("onBannerLoaded scene-TGAdType3rdBanner applovin"), log.take());
    }

    @Test
    public void bannerWithNoAnswerInFiveSecondsFails() {
        showBanner();
        // Five seconds with no answer is expected to fail the banner with "Time out", without the
        // main looper being idled.
        passOnRefreshThreads(Duration.ofSeconds(5));
        assertEquals(asList("onBannerFailed scene-TGAdType3rdBanner applovin Time out"), log.take());
    }
}
