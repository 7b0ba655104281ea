/*
 * Connects the AdColony ad network to the TGSDK ad interface. preload configures AdColony once,
 * using the app and zone ids read through getFromSGPROMO, and then calls reloadAd, which requests
 * an ad for each configured zone. interstitialListener files each filled ad into rewardAD, videoAD
 * or interstitialAD by matching its zone id, and couldShow and show later pick one of these by
 * config.type. rewardListener sets couldReward, show clears it, and onClosed reads it to report
 * whether the reward was earned. Zone ids and adOptions exist only after preload, so calls made
 * before it request nothing and show nothing.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGBannerADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

public class TGSDKADAdcolony extends TGSDKADAdcolonyVersion {

	/**
	 * Receives open, click, complete and close events; while it is null those events are not
	 * reported.
	 */
	private ITGADListener				listener				= null;
	private ITGPreloadListener			preloadListener			= null;
	private ITGRewardVideoADListener	rewardAdListener		= null;
	private ITGADMonitorListener 		monitorListener 		= null;

	/**
	 * The three zone ids are filled by preload, and a null or empty id means that zone is not
	 * used. Filled ads are routed by comparing their zone id against these.
	 */
	private String						incentivizedZoneId		= null;
	private String						interstitialZoneId		= null;
	private String						videoZoneId				= null;

	/**
	 * Hold the latest filled ad for each zone; each is null until its first fill and is replaced
	 * on every later fill.
	 */
	private AdColonyInterstitial		interstitialAD;
	private AdColonyInterstitial		videoAD;
	private AdColonyInterstitial		rewardAD;

	/**
	 * Built once in preload and passed with every ad request after that.
	 */
	private AdColonyAdOptions			adOptions;

	/**
	 * Set before the Google Play services check, so an init that stops at that check is not tried
	 * again; later preload calls only replace the preload listener.
	 */
	private boolean						hasInited				= false;
	/**
	 * Cleared by show, set by rewardListener.onReward and read by onClosed for the incentivized
	 * zone.
	 */
	private boolean						couldReward				= false;

	@Override
	public String platformId() {
		return "4";
	}

	@Override
	public String name() {
		return "adcolony";
	}

	@Override
	public void init(TGSDKAD tgsdkAD) {

	}

	@Override
	public void setADListener(ITGADListener listener) {
		this.listener = listener;
	}

	@Override
	public void setBannerADListener(ITGBannerADListener listener) {

	}

	@Override
	public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
		this.rewardAdListener = listener;
	}

	/* (non-Javadoc)
	 * @see com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD#setADMonitorListener(com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener)
	 */
	@Override
	public void setADMonitorListener(ITGADMonitorListener listener) {
		this.monitorListener = listener;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD#back(android.app.Activity)
	 */
	@Override
	public void back(Activity activity) {

	}

	/**
	 * Checks for Google Play services by asking the class loader for the advertising ID client
	 * class, without calling it; a missing class logs a warning and returns false.
	 */
	private boolean checkGMS() {
		ClassLoader cl = getClass().getClassLoader();
		try {
			cl.loadClass("com.google.android.gms.ads.identifier.AdvertisingIdClient");
			return true;
		} catch (ClassNotFoundException e) {
			TGSDKUtil.warning("AdColony require Google Play Service Library to run");
			return false;
		}
	}

	@Override
	public boolean checkParams(TGSDKAD tgsdkad) {
		// Only the app id and the incentivized zone id are required; the interstitial and video
		// zones are optional.
		if (TGSDKADSDKFactory.checkADSDKParams(name(), "AdcolonyAppId")
				&& TGSDKADSDKFactory.checkADSDKParams(name(), "AdcolonyIncentivizedZoneId")
				&& checkADSDK(tgsdkad)) {
			return true;
		}

		return false;
	}

	@Override
	public boolean checkADSDK(TGSDKAD tgsdkad) {
		// Short-circuits, so the activity checks run only if the Play services class is present;
		// both AdColony activities must pass.
		return checkGMS()
				&& TGSDKADSDKFactory.checkADSDKActivity(name(), "com.adcolony.sdk.AdColonyInterstitialActivity")
				&& TGSDKADSDKFactory.checkADSDKActivity(name(), "com.adcolony.sdk.AdColonyAdViewActivity");
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD#preload(android.app.Activity,
	 * com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD,
	 * com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig,
	 * com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener)
	 */
	@Override
	public void preload(final Activity activity, final TGSDKAD tgsdkAD, final TGSDKADConfig adConfig, ITGPreloadListener listener) {
		// A null listener keeps the one already stored instead of clearing it.
		if (listener != null) {
			this.preloadListener = listener;
		}

		if (hasInited) {
			return;
		}
		hasInited = true;

		// A status other than SUCCESS, or any throwable, ends the init without configuring
		// AdColony; because hasInited is already true, the adapter then stays unconfigured.
		try {
			GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
			int gmsStatus = googleApi.isGooglePlayServicesAvailable(activity);
			if (gmsStatus != ConnectionResult.SUCCESS) {
				return;
			}
		} catch (Throwable t) {
			return;
		}

		String appId = tgsdkAD.getFromSGPROMO("AdcolonyAppId");
		interstitialZoneId = tgsdkAD.getFromSGPROMO("AdcolonyInterstitialZoneId");
		incentivizedZoneId = tgsdkAD.getFromSGPROMO("AdcolonyIncentivizedZoneId");
		videoZoneId = tgsdkAD.getFromSGPROMO("AdcolonyVideoZoneId");
		AdColonyAppOptions appOptions = new AdColonyAppOptions().setAppVersion(version()).setUserID(TGSDK.getInstance().tgid);
		String userGDPRConsentStatus = TGSDK.getUserGDPRConsentStatus();
		// An empty status leaves GDPR unset; "yes" sends consent "1", and any other non-empty
		// value sends "0".
		if (!TextUtils.isEmpty(userGDPRConsentStatus)) {
			appOptions.setGDPRRequired(true);
			if ("yes".equals(userGDPRConsentStatus)) {
				appOptions.setGDPRConsentString("1");
			} else {
				appOptions.setGDPRConsentString("0");
			}
		}

		// The configure overload depends on which optional zones are set, and the incentivized
		// zone is passed every time; for example, with an interstitial zone and an empty video
		// zone the four-string call on the next branch is used.
		if (!TextUtils.isEmpty(interstitialZoneId) && !TextUtils.isEmpty(videoZoneId)) {
			AdColony.configure(activity, appOptions, appId, incentivizedZoneId, interstitialZoneId, videoZoneId);
		} else if (!TextUtils.isEmpty(interstitialZoneId)) {
			AdColony.configure(activity, appOptions, appId, incentivizedZoneId, interstitialZoneId);
		} else if (!TextUtils.isEmpty(videoZoneId)) {
			AdColony.configure(activity, appOptions, appId, incentivizedZoneId, videoZoneId);
		} else {
			AdColony.configure(activity, appOptions, appId, incentivizedZoneId);
		}

		String enableConfirmationDialog = tgsdkAD.getFromSGPROMO("AdcolonyEnableConfirmationDialog");
		String enableResultsDialog = tgsdkAD.getFromSGPROMO("AdcolonyEnableResultsDialog");

		// Only "yes", in any letter case, turns a dialog on; null or any other value turns it off.
		adOptions = new AdColonyAdOptions().enableConfirmationDialog(enableConfirmationDialog != null && "yes".equalsIgnoreCase(enableConfirmationDialog));
		adOptions = adOptions.enableResultsDialog(enableResultsDialog != null && "yes".equalsIgnoreCase(enableResultsDialog));

		// Registered before the first requests so that onReward can reach couldReward.
		AdColony.setRewardListener(rewardListener);

		reloadAd(activity, tgsdkAD);
	}

	@Override
	public void reloadAd(Activity activity, TGSDKAD tgsdkAD) {
		// Requests an ad only for zones that have an id and whose cached ad is missing or expired.
		// All three requests share interstitialListener, which tells them apart by zone id. Before
		// preload the zone ids are null, so a call from onResume requests nothing.
		if (!TextUtils.isEmpty(interstitialZoneId)) {
			if (interstitialAD == null || interstitialAD.isExpired()) {
				AdColony.requestInterstitial(interstitialZoneId, interstitialListener, adOptions);
			}
		}

		if (!TextUtils.isEmpty(videoZoneId)) {
			if (videoAD == null || videoAD.isExpired()) {
				AdColony.requestInterstitial(videoZoneId, interstitialListener, adOptions);
			}
		}

		if (!TextUtils.isEmpty(incentivizedZoneId)) {
			if (rewardAD == null || rewardAD.isExpired()) {
				AdColony.requestInterstitial(incentivizedZoneId, interstitialListener, adOptions);
			}
		}
	}

	@Override
	public boolean couldShow(TGSDKADConfig config) {
		// A type counts as ready when its cached ad is non-null and not expired: Award uses
		// rewardAD, Video uses videoAD, and CP and Pop both use interstitialAD. Any other type
		// falls through to the warning and false.
		switch (config.type) {
			case TGAdType3rdAward:
				if (rewardAD == null || rewardAD.isExpired()) {
					return false;
				}
				return true;
			case TGAdType3rdVideo:
				if (videoAD == null || videoAD.isExpired()) {
					return false;
				}
				return true;
			case TGAdType3rdCP:
			case TGAdType3rdPop:
				if (interstitialAD == null || interstitialAD.isExpired()){
					return false;
				}
				return true;
		}
		TGSDKUtil.warning(name() + " not support [" + config.scene + "] AD type");
		return false;
	}

	@Override
	public void show(Activity activity, TGSDKAD tgsdkAD, TGSDKADConfig config) {
		// Rechecks readiness here, so a missing or expired ad is reported as a show failure rather
		// than causing a call on null.
		if (!couldShow(config)) {
			if (listener != null) {
				listener.onShowFailed(name(), "not ready");
			}
			return;
		}
		// Clears the flag before each show so that a reward from an earlier view cannot count for
		// this one.
		couldReward = false;
		switch (config.type) {
			case TGAdType3rdAward:
				rewardAD.show();
				break;
			case TGAdType3rdVideo:
				videoAD.show();
				break;
			case TGAdType3rdCP:
			case TGAdType3rdPop:
				interstitialAD.show();
				break;
		}
	}

	@Override
	public void closeBanner() {

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD#onStart(android.app.Activity)
	 */
	@Override
	public void onStart(Activity activity) {

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD#onResume(android.app.Activity)
	 */
	@Override
	public void onResume(Activity activity) {
		// Refills any zone whose ad was used up or expired while the app was in the background.
		reloadAd(activity, null);
	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}
	
	@Override
	public void cleanCache() {
		TGSDKUtil.debug(name() + " not support cleanCache");
	}

	private AdColonyInterstitialListener interstitialListener = new AdColonyInterstitialListener() {
		@Override
		public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
			TGSDKUtil.debug("Adcolony onRequestFilled " + adColonyInterstitial.getZoneID());
			// The first match wins. If the incentivized and video zones had the same id, the fill
			// would go to rewardAD and videoAD would stay empty.
			if (adColonyInterstitial.getZoneID().equals(incentivizedZoneId)) {
				rewardAD = adColonyInterstitial;
			} else if (adColonyInterstitial.getZoneID().equals(videoZoneId)) {
				videoAD = adColonyInterstitial;
			} else if (adColonyInterstitial.getZoneID().equals(interstitialZoneId)) {
				interstitialAD = adColonyInterstitial;
			}
			// Incentivized and video fills both report onVideoADLoaded, and interstitial fills
			// report onCPADLoaded.
			if (preloadListener != null) {
				if (adColonyInterstitial.getZoneID().equals(incentivizedZoneId)) {
					preloadListener.onVideoADLoaded(name());
				} else if (adColonyInterstitial.getZoneID().equals(videoZoneId)) {
					preloadListener.onVideoADLoaded(name());
				} else if (adColonyInterstitial.getZoneID().equals(interstitialZoneId)) {
					preloadListener.onCPADLoaded(name());
				}
			}
		}

		@Override
		public void onRequestNotFilled(AdColonyZone zone) {
			TGSDKUtil.warning("Adcolony onRequestNotFilled " + zone.getZoneID());
			if(monitorListener != null) {
				monitorListener.onADFetchFailed(name(), zone.getZoneID());
			}
		}

		@Override
		public void onOpened(AdColonyInterstitial ad) {
			TGSDKUtil.debug("Adcolony onOpened " + ad.getZoneID());
			if (listener != null) {
				listener.onShowSuccess(name());
			}
		}

		@Override
		public void onClosed(AdColonyInterstitial ad) {
			TGSDKUtil.debug("Adcolony onClosed " + ad.getZoneID());
			// An expired ad is requested again; until the new fill arrives, the cached field still
			// holds the expired ad, so couldShow returns false for it.
			if (ad.isExpired()) {
				AdColony.requestInterstitial(ad.getZoneID(), interstitialListener, adOptions);
			}
			// Only the incentivized zone reports a reward. Success depends on whether onReward
			// fired between show and this close.
			if (rewardAdListener!= null && ad.getZoneID().equals(incentivizedZoneId)) {
				if (couldReward) {
					rewardAdListener.onADAwardSuccess(name());
				} else {
					rewardAdListener.onADAwardFailed(name(), "couldReward is false");
				}
			}
			if (monitorListener!= null && ad.getZoneID().equals(incentivizedZoneId)) {
				if (couldReward) {
					monitorListener.onADAward(true,name());
				} else {
					monitorListener.onADAward(false,name());
				}
			}
			if (listener != null) {
				// Video and incentivized zones report completion before the close, while
				// interstitials report only the close.
				if (ad.getZoneID().equals(videoZoneId) || ad.getZoneID().equals(incentivizedZoneId)) {
					listener.onADComplete(name());
				}
				listener.onADClose(name());
			}
		}

		@Override
		public void onIAPEvent(AdColonyInterstitial ad, String productId, int iapType) {
			TGSDKUtil.debug("Adcolony onIAPEvent " + ad.getZoneID() + ", " + productId + ", " + iapType);
		}

		@Override
		public void onExpiring(AdColonyInterstitial ad) {
			TGSDKUtil.warning("Adcolony onExpiring " + ad.getZoneID());
			// Requests a replacement for the same zone, and the replacement overwrites the cached
			// field when it fills.
			AdColony.requestInterstitial(ad.getZoneID(), interstitialListener, adOptions);
		}

		@Override
		public void onLeftApplication(AdColonyInterstitial ad) {
			TGSDKUtil.debug("Adcolony onLeftApplication " + ad.getZoneID());
		}

		@Override
		public void onClicked(AdColonyInterstitial ad) {
			TGSDKUtil.debug("Adcolony onClicked " + ad.getZoneID());
			if (listener != null) {
				listener.onADClick(name());
			}
		}

		@Override
		public void onAudioStopped(AdColonyInterstitial ad) {
			TGSDKUtil.debug("Adcolony onAudioStopped " + ad.getZoneID());
		}

		@Override
		public void onAudioStarted(AdColonyInterstitial ad) {
			TGSDKUtil.debug("Adcolony onAudioStarted " + ad.getZoneID());
		}
	};

	/**
	 * Turns on couldReward for the view in progress; the outcome is reported when the ad closes.
	 */
	private AdColonyRewardListener rewardListener = new AdColonyRewardListener() {
		@Override
		public void onReward(AdColonyReward adColonyReward) {
			TGSDKUtil.debug("Adcolony onReward " + adColonyReward.getZoneID());
			couldReward = true;
		}
	};

}
