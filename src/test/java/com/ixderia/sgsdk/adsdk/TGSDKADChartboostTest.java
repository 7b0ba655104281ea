/*
 * Tests the Chartboost adapter with an app id and a signature in SGPROMO, reading back
 * Chartboost's static fields and its list of lifecycle calls. The tests check parameter
 * validation, a single start on the first preload followed by per-type caching at the "Default"
 * location, data-collection restriction from the consent status, and load failures reaching the
 * monitor. They also check the event order of interstitial and rewarded shows, direct reward
 * callbacks and forwarded Activity lifecycle calls. The restriction flag is static, so setUp
 * resets it.
 */
package com.ixderia.sgsdk.adsdk;

import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdAward;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdPop;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdVideo;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.chartboost.sdk.Chartboost;
import com.ixderia.sgsdk.tgsdklib.TGSDK;

import org.junit.Before;
import org.junit.Test;

public class TGSDKADChartboostTest extends AdapterTest {

    private TGSDKADChartboost chartboost;

    @Before
    public void setUp() {
        tgsdkAD.sgpromo.put("ChartboostAppId", "app");
        tgsdkAD.sgpromo.put("ChartboostAppSignature", "signature");
        chartboost = listen(new TGSDKADChartboost());
        Chartboost.dataCollectionRestricted = null;
    }

    @Test
    public void checkParamsNeedsAppIdAndSignature() {
        assertTrue(chartboost.checkParams(tgsdkAD));
        // An empty signature alone fails the check.
        tgsdkAD.sgpromo.put("ChartboostAppSignature", "");
        assertFalse(chartboost.checkParams(tgsdkAD));
    }

    @Test
    public void firstPreloadStartsOnceThenEachTypeCachesItsLocation() {
        // The first preload is expected to start Chartboost with the signature and auto-caching
        // on. With consent null it sets no restriction, and an Award config caches only a rewarded
        // video at "Default".
        chartboost.preload(activity, tgsdkAD, config(TGAdType3rdAward), log);
        idle();
        assertEquals("signature", Chartboost.appSignature);
        assertTrue(Chartboost.autoCacheAds);
        assertNull(Chartboost.dataCollectionRestricted);
        assertTrue(Chartboost.hasRewardedVideo("Default"));
        assertFalse(Chartboost.hasInterstitial("Default"));
        assertEquals(asList("onVideoADLoaded chartboost"), log.take());

        // A Video config is expected to cache an interstitial and report onCPADLoaded, which still
        // reaches log although null was passed as the preload listener.
        chartboost.preload(activity, tgsdkAD, config(TGAdType3rdVideo), null);
        idle();
        assertTrue(Chartboost.hasInterstitial("Default"));
        assertEquals(asList("onCPADLoaded chartboost"), log.take());
        // Two preloads, yet only one onCreate and onStart, so the start runs once per adapter.
        assertEquals(asList("onCreate", "onStart"), Chartboost.lifecycle);
    }

    @Test
    public void onlyNoInAnyCaseRestrictsDataCollection() {
        // Capital "NO" still restricts data collection, and the flag is set before any idle.
        TGSDK.setUserGDPRConsentStatus("NO");
        chartboost.preload(activity, tgsdkAD, config(TGAdType3rdPop), log);
        assertTrue(Chartboost.dataCollectionRestricted);
        TGSDK.setUserGDPRConsentStatus("yes");
        // A new adapter, because the restriction is expected only at start; "yes" gives an
        // explicit false.
        new TGSDKADChartboost().preload(activity, tgsdkAD, config(TGAdType3rdPop), log);
        assertFalse(Chartboost.dataCollectionRestricted);
    }

    @Test
    public void loadFailuresReachTheMonitor() {
        // With an empty signature the session is not started, so the interstitial load fails and
        // the monitor gets the location and reason.
        tgsdkAD.sgpromo.put("ChartboostAppSignature", "");
        chartboost.preload(activity, tgsdkAD, config(TGAdType3rdPop), log);
        idle();
        assertEquals(asList("onADFetchFailed chartboost Chartboost didFailToLoadInterstitial : Default - SESSION_NOT_STARTED"), log.take());
    }

    @Test
    public void interstitialShowsCompletesClosesAndReloadCachesWhatIsMissing() {
        // Before any preload, the failure arrives at once with this adapter's own message.
        chartboost.show(activity, tgsdkAD, config(TGAdType3rdPop));
        assertEquals(asList("onShowFailed chartboost couldShow return false"), log.take());

        chartboost.preload(activity, tgsdkAD, config(TGAdType3rdPop), log);
        idle();
        log.take();
        chartboost.show(activity, tgsdkAD, config(TGAdType3rdPop));
        idle();
        // A Pop show runs as an interstitial: success, complete, close, then a CP reload.
        assertEquals(asList("onShowSuccess chartboost", "onADComplete chartboost", "onADClose chartboost", "onCPADLoaded chartboost"), log.take());

        // reloadAd is expected to cache only what is missing, here the rewarded video.
        chartboost.reloadAd(activity, tgsdkAD);
        idle();
        assertEquals(asList("onVideoADLoaded chartboost"), log.take());
    }

    @Test
    public void rewardedVideoAwardsOnlyWhenCompletedOrClicked() {
        chartboost.preload(activity, tgsdkAD, config(TGAdType3rdAward), log);
        idle();
        log.take();
        chartboost.show(activity, tgsdkAD, config(TGAdType3rdAward));
        idle();
        // A full rewarded view gives award success before complete and close, then a video reload.
        assertEquals(asList("onShowSuccess chartboost", "onADAwardSuccess chartboost", "onADAward true chartboost",
                "onADComplete chartboost", "onADClose chartboost", "onVideoADLoaded chartboost"), log.take());

        // A direct dismiss with no completion or click first fails the award and still closes.
        chartboost.didDismissRewardedVideo("Default");
        assertEquals(asList("onADAwardFailed chartboost Chartboost RewardVideo not complete", "onADAward false chartboost",
                "onADClose chartboost"), log.take());

        // A click before the dismiss is enough for the award: click, award success, complete,
        // close.
        chartboost.didClickRewardedVideo("Default");
        chartboost.didDismissRewardedVideo("Default");
        assertEquals(asList("onADClick chartboost", "onADAwardSuccess chartboost", "onADAward true chartboost",
                "onADComplete chartboost", "onADClose chartboost"), log.take());
    }

    @Test
    public void lifecycleCallsReachChartboost() {
        chartboost.preload(activity, tgsdkAD, config(TGAdType3rdAward), log);
        chartboost.onStart(activity);
        chartboost.onResume(activity);
        chartboost.onPause(activity);
        chartboost.onStop(activity);
        chartboost.back(activity);
        // After the start's onCreate and onStart, each call is forwarded in order, and back
        // arrives as onBackPressed, with no idle needed.
        assertEquals(asList("onCreate", "onStart", "onStart", "onResume", "onPause", "onStop", "onBackPressed"), Chartboost.lifecycle);
    }
}
