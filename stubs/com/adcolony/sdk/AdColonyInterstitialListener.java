/* Stand-in for the AdColony SDK's ad listener. */
package com.adcolony.sdk;

/**
 * An interface here, so all ten callbacks must be written; AdColony's listener is an abstract
 * class.
 */
public interface AdColonyInterstitialListener {

    void onRequestFilled(AdColonyInterstitial ad);

    void onRequestNotFilled(AdColonyZone zone);

    void onOpened(AdColonyInterstitial ad);

    void onClosed(AdColonyInterstitial ad);

    void onIAPEvent(AdColonyInterstitial ad, String productId, int engagementType);

    void onExpiring(AdColonyInterstitial ad);

    void onLeftApplication(AdColonyInterstitial ad);

    void onClicked(AdColonyInterstitial ad);

    void onAudioStopped(AdColonyInterstitial ad);

    void onAudioStarted(AdColonyInterstitial ad);
}
