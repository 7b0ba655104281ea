/*
 * Tests the AdColony adapter by reading back the zones and appOptions it leaves on AdColony's
 * static fields. Each test seeds four SGPROMO keys and then checks several behaviours: parameter
 * validation, which zones a preload requests and the load events that follow, how consent is
 * passed, that unfilled zones reach the monitor and are requested again on resume, and the event
 * order of rewarded and interstitial shows.
 */
package com.ixderia.sgsdk.adsdk;

import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdAward;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdCP;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdVideo;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adcolony.sdk.AdColony;
import com.ixderia.sgsdk.tgsdklib.TGSDK;

import org.junit.Before;
import org.junit.Test;

public class TGSDKADAdcolonyTest extends AdapterTest {

    private TGSDKADAdcolony adcolony;

    @Before
    public void setUp() {
        tgsdkAD.sgpromo.put("AdcolonyAppId", "app");
        tgsdkAD.sgpromo.put("AdcolonyIncentivizedZoneId", "reward");
        tgsdkAD.sgpromo.put("AdcolonyInterstitialZoneId", "cp");
        tgsdkAD.sgpromo.put("AdcolonyVideoZoneId", "video");
        adcolony = listen(new TGSDKADAdcolony());
    }

    /**
     * One Award preload is expected to request every configured zone, whatever the type; the idle
     * delivers the posted load callbacks.
     */
    private void preload() {
        adcolony.preload(activity, tgsdkAD, config(TGAdType3rdAward), log);
        idle();
    }

    @Test
    public void checkParamsNeedsAppIdAndIncentivizedZone() {
        assertTrue(adcolony.checkParams(tgsdkAD));
        // An empty incentivized zone id fails the check even though the app id is still set.
        tgsdkAD.sgpromo.put("AdcolonyIncentivizedZoneId", "");
        assertFalse(adcolony.checkParams(tgsdkAD));
        // A class name the Robolectric manifest doesn't declare makes the factory return false.
        assertFalse(TGSDKADSDKFactory.checkADSDKActivity("adcolony", "com.adcolony.sdk.Missing"));
    }

    @Test
    public void preloadConfiguresOnceAndLoadsEachZone() {
        preload();
        // Zones are expected in incentivized, interstitial, video order.
        assertEquals(asList("reward", "cp", "video"), AdColony.zones);
        assertEquals("user-1", AdColony.appOptions.userID);
        assertTrue(adcolony.couldShow(config(TGAdType3rdCP)));
        // Three loads give one CP event and two video events, with the CP event first.
        assertEquals(asList("onCPADLoaded adcolony", "onVideoADLoaded adcolony", "onVideoADLoaded adcolony"), log.take());

        // A second preload on the same adapter is expected to emit no further load events.
        AdColony.zones.clear();
        preload();
        assertEquals(asList(), log.take());
    }

    @Test
    public void configureTakesOnlyTheNonEmptyZones() {
        // An empty zone is left out of the request and can't be shown.
        tgsdkAD.sgpromo.put("AdcolonyVideoZoneId", "");
        preload();
        assertEquals(asList("reward", "cp"), AdColony.zones);
        assertFalse(adcolony.couldShow(config(TGAdType3rdVideo)));

        // A removed key is dropped just like an empty one. The new adapter configures again with
        // the null preload listener and replaces the zone list.
        tgsdkAD.sgpromo.remove("AdcolonyInterstitialZoneId");
        tgsdkAD.sgpromo.put("AdcolonyVideoZoneId", "video");
        new TGSDKADAdcolony().preload(activity, tgsdkAD, config(TGAdType3rdAward), null);
        assertEquals(asList("reward", "video"), AdColony.zones);
    }

    @Test
    public void consentIsSentOnlyWhenGivenAndOnlyLowercaseYesConsents() {
        preload();
        // With consent null, as AdapterTest resets it, gdprRequired stays false.
        assertFalse(AdColony.appOptions.gdprRequired);
        // Each pair gives a consent status and the expected consent string. Only exact lowercase
        // "yes" maps to "1", so "YES" and "no" both give "0", and any non-null status sets
        // gdprRequired.
        String[][] cases = {{"yes", "1"}, {"YES", "0"}, {"no", "0"}};
        for (String[] consent : cases) {
            TGSDK.setUserGDPRConsentStatus(consent[0]);
            // A new adapter per case, because the same adapter is not expected to configure again.
            new TGSDKADAdcolony().preload(activity, tgsdkAD, config(TGAdType3rdAward), null);
            assertTrue(AdColony.appOptions.gdprRequired);
            assertEquals(consent[1], AdColony.appOptions.gdprConsentString);
        }
    }

    @Test
    public void unfilledRequestsReachTheMonitorAndAreRequestedAgain() {
        // With an empty app id, reloadAd before any preload is expected to produce no events.
        tgsdkAD.sgpromo.put("AdcolonyAppId", "");
        adcolony.reloadAd(activity, tgsdkAD);
        idle();
        assertEquals(asList(), log.take());

        preload();
        // Each failure names its zone as the error, in cp, video, reward order rather than the
        // order in which the zones were configured.
        assertEquals(asList("onADFetchFailed adcolony cp", "onADFetchFailed adcolony video", "onADFetchFailed adcolony reward"), log.take());
        // Resuming is expected to request all three unfilled zones again, giving three more
        // failures.
        adcolony.onResume(activity);
        idle();
        assertEquals(3, log.take().size());
    }

    @Test
    public void showWithNothingReadyFails() {
        adcolony.show(activity, tgsdkAD, config(TGAdType3rdAward));
        // With nothing preloaded, the failure arrives before any idle.
        assertEquals(asList("onShowFailed adcolony not ready"), log.take());
    }

    @Test
    public void rewardedShowAwardsCompletesClosesAndLoadsAgain() {
        preload();
        log.take();
        adcolony.show(activity, tgsdkAD, config(TGAdType3rdAward));
        // False between show and the idle; true again once the zone's replacement has loaded.
        assertFalse(adcolony.couldShow(config(TGAdType3rdAward)));
        idle();
        assertEquals(asList("onShowSuccess adcolony", "onADAwardSuccess adcolony", "onADAward true adcolony",
                "onADComplete adcolony", "onADClose adcolony", "onVideoADLoaded adcolony"), log.take());
        assertTrue(adcolony.couldShow(config(TGAdType3rdAward)));

        // With every zone filled, reloadAd requests nothing.
        adcolony.reloadAd(activity, tgsdkAD);
        idle();
        assertEquals(asList(), log.take());
    }

    @Test
    public void closeWithoutRewardFailsTheAwardAndOtherZonesOnlyClose() {
        preload();
        log.take();
        // Clearing AdColony's reward listener means no reward arrives, so the close is expected to
        // fail the award with "couldReward is false".
        AdColony.setRewardListener(null);
        adcolony.show(activity, tgsdkAD, config(TGAdType3rdAward));
        idle();
        assertEquals(asList("onShowSuccess adcolony", "onADAwardFailed adcolony couldReward is false", "onADAward false adcolony",
                "onADComplete adcolony", "onADClose adcolony", "onVideoADLoaded adcolony"), log.take());

        // An interstitial show gives only success, close and a CP reload, with no award or
        // complete events.
        adcolony.show(activity, tgsdkAD, config(TGAdType3rdCP));
        idle();
        assertEquals(asList("onShowSuccess adcolony", "onADClose adcolony", "onCPADLoaded adcolony"), log.take());
    }
}
