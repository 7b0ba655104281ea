/*
 * Connects the Chartboost SDK to the host ad interface. The SDK starts only on the first preload
 * call, which reads the app id and signature from params, makes this object the Chartboost
 * delegate and then caches the "Default" location for the requested type. couldShow and show route
 * each ad type to either a rewarded video or an interstitial. The delegate callbacks below pass
 * load, display, click and close events on to the listeners that were registered. A shared
 * couldReward flag carries the reward outcome from the completion or click callback to the dismiss
 * callback.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError;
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

public class TGSDKADChartboost extends TGSDKADChartboostVersion
{

	/**
	 * Gets show, click, complete and close events. Each setter ignores a null argument, so a
	 * listener set earlier stays in place.
	 */
	private ITGADListener listener = null;
	private ITGPreloadListener preloadListener = null;
	private ITGRewardVideoADListener rewardAdListener = null;
	private ITGADMonitorListener monitorListener = null;
	/**
	 * Set true by didCompleteRewardedVideo or didClickRewardedVideo. It is cleared at the start of
	 * each show and after each dismiss, and it decides whether a rewarded dismiss counts as a
	 * success or a failure.
	 */
	private boolean couldReward = false;
	/**
	 * Guards the one-time SDK startup in preload. Because the flag is set before the startup calls
	 * run, a second preload never restarts the SDK.
	 */
	private boolean hasInited = false;
	
	@Override
	public String name() 
	{
		return "chartboost";
	}

	@Override
	public String platformId() 
	{
		return "3";
	}
	
	@Override
	public boolean checkParams(TGSDKAD params) 
	{
		// Both promo keys must be configured and the impression activity must be declared. The &&
		// short-circuits, so the checks stop at the first one that fails.
		return (TGSDKADSDKFactory.checkADSDKParams(this.name(), "ChartboostAppId") &&
			TGSDKADSDKFactory.checkADSDKParams(this.name(), "ChartboostAppSignature") && checkADSDK(params));
	}
	
	@Override
	public boolean checkADSDK(TGSDKAD params) 
	{
		return TGSDKADSDKFactory.checkADSDKActivity(this.name(), "com.chartboost.sdk.CBImpressionActivity");
	}
	
	@Override
	public void init(final TGSDKAD params) 
	{
		
	}

	@Override
	public void preload(final Activity activity ,TGSDKAD params, TGSDKADConfig adconfig, ITGPreloadListener listener)
	{
		if(listener != null){
			this.preloadListener = listener;
		}
		
		if(!hasInited)
		{
			hasInited = true;
			// A null or empty consent status leaves Chartboost at its default. "no" in any letter
			// case restricts data collection, and any other non-empty value passes false.
			String gdpr = TGSDK.getUserGDPRConsentStatus();
			if(!TextUtils.isEmpty(gdpr)){
				Chartboost.restrictDataCollection(activity, "no".equalsIgnoreCase(gdpr));
			}	
			
			Chartboost.startWithAppId(activity
									  ,params.getFromSGPROMO("ChartboostAppId")
									  ,params.getFromSGPROMO("ChartboostAppSignature"));
									  
			// With this object as the delegate, the did* callbacks below reach the listeners, and
			// auto-caching lets Chartboost refill its cache itself.
			Chartboost.setDelegate(this);
			Chartboost.setAutoCacheAds(true);
			
			// Lifecycle hooks for the activity that started the SDK. Later start, resume, pause
			// and stop events arrive through the forwarding methods below.
			Chartboost.onCreate(activity);
			Chartboost.onStart(activity);
		}
		// Every type shares the single "Default" location. Award uses a rewarded video, while
		// Video, CP and Pop share an interstitial. No cache request is made when an ad is already
		// ready, and other types cache nothing.
		switch(adconfig.type)
		{
			case TGAdType3rdAward:
				if(!Chartboost.hasRewardedVideo("Default"))
				{
					Chartboost.cacheRewardedVideo("Default");
				}
				break;
			case TGAdType3rdVideo:
			case TGAdType3rdCP:			
			case TGAdType3rdPop:
				if(!Chartboost.hasInterstitial("Default"))
				{
					Chartboost.cacheInterstitial("Default");
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void reloadAd(final Activity activity, final TGSDKAD params)
	{
		// Refills both kinds of ad whatever the type was, so one call restores anything the last
		// show used up.
		if(!Chartboost.hasInterstitial("Default"))
		{
			Chartboost.cacheInterstitial("Default");
		}
		if(!Chartboost.hasRewardedVideo("Default"))
		{
			Chartboost.cacheRewardedVideo("Default");
		}
	}
	
	@Override
	public boolean couldShow(TGSDKADConfig adconfig) 
	{
		switch(adconfig.type)
		{
			case TGAdType3rdAward:
				return Chartboost.hasRewardedVideo("Default");
			case TGAdType3rdVideo:
			case TGAdType3rdCP:			
			case TGAdType3rdPop:
				return Chartboost.hasInterstitial("Default");
			default:
				break;
		}
		
		// Reached only for a type outside the four supported ones. The message names the scene,
		// not the type.
		TGSDKUtil.warning( name() + " not support [" + adconfig.scene + "] AD type");
		return false;
	}
	
	@Override
	public void setADListener(ITGADListener listener)
	{
		if(listener != null)
		{
			this.listener = listener;
		}
	}
	
	@Override
	public void setBannerADListener(ITGBannerADListener listener)
	{
		
	}
	
	@Override
	public void setRewardVideoADListener(ITGRewardVideoADListener listener)
	{
		if(listener != null)
		{
			this.rewardAdListener = listener;
		}
	}
	
	@Override
	public void setADMonitorListener(ITGADMonitorListener listener)
	{
		if(listener != null)
		{
			this.monitorListener = listener;
		}
	}
	
	@Override
	public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig adconfig)
	{
		return null;
	}
	
	@Override
	public void show(final Activity activity ,TGSDKAD params, TGSDKADConfig adconfig) 
	{		
		// Cleared before anything is shown, so a reward earned in an earlier show can't carry over
		// to this one.
		couldReward = false;
		
		// When nothing is ready, failure is reported through onShowFailed and Chartboost is not
		// called.
		if(!couldShow(adconfig))
		{
			if(this.listener != null)
			{
				this.listener.onShowFailed(this.name(), "couldShow return false");
			}
			return;
		}
		
		switch(adconfig.type)
		{
			case TGAdType3rdAward:
				Chartboost.showRewardedVideo("Default");
				break;
			case TGAdType3rdVideo:
			case TGAdType3rdCP:			
			case TGAdType3rdPop:
				Chartboost.showInterstitial("Default");
				break;
			default:
				TGSDKUtil.warning( this.name() + " not support [" + adconfig.scene + "] AD type");
				if(this.listener != null)
				{
					this.listener.onShowFailed(this.name(), "Chartboost unknow ad type");
				}
				break;
		}
	}
	
	@Override
	public void closeBanner() 
	{
	}
	
	@Override
	public void onStart(final Activity activity)
	{
		// These hooks forward straight to Chartboost. onDestroy and onActivityResult do nothing.
		Chartboost.onStart(activity);
	}
	
	@Override
	public void onResume(final Activity activity)
	{
		Chartboost.onResume(activity);
	}
	
	@Override
	public void onPause(final Activity activity)
	{
		Chartboost.onPause(activity);
	}
	
	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
	{
		
	}
	
	@Override
	public void onStop(final Activity activity) 
	{
		Chartboost.onStop(activity);
	}
	
	@Override
	public void onDestroy(final Activity activity) 
	{
	}
	
	@Override
	public void back(final Activity activity)
	{
		// Hands the back press to Chartboost and ignores its result.
		Chartboost.onBackPressed();
	}
	
	@Override
	public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) 
	{
	}
	
	@Override
	public void cleanCache()
	{
		TGSDKUtil.debug( this.name() + " not support cleanCache");
	}
	
	
	@Override
	public void didDisplayInterstitial(String location) 
	{
		TGSDKUtil.debug("Chartboost didDisplayInterstitial: " + location);
		if(this.listener != null)
		{
			this.listener.onShowSuccess(this.name());
		}
		
		super.didDisplayInterstitial(location);
		
		// The next interstitial is requested as soon as this one is displayed, so it is ready for
		// the next show.
		Chartboost.cacheInterstitial("Default");
	}
	

	@Override
	public void didCacheInterstitial(String location) 
	{
		TGSDKUtil.debug("Chartboost didCacheInterstitial: " + location);
		
		if(this.preloadListener != null)
		{
			// Reported as onCPADLoaded even when the interstitial was requested for the Video or
			// Pop type.
			this.preloadListener.onCPADLoaded(this.name());
		}
		
		super.didCacheInterstitial(location);	
	}
	
	@Override
	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) 
	{
		String msg = "Chartboost didFailToLoadInterstitial : " + location + " - " +  error.toString();

		TGSDKUtil.debug(msg);
		if(this.monitorListener != null)
		{
			// A load failure goes only to the monitor listener. The preload listener hears
			// nothing.
			this.monitorListener.onADFetchFailed(this.name(), msg);
		}
		
		super.didFailToLoadInterstitial(location, error);
	}
	
	@Override
	public void didDismissInterstitial(String location) 
	{
		TGSDKUtil.debug("Chartboost didDismissInterstitial: " + location);
		if(this.listener != null)
		{
			// An interstitial dismiss always reports complete and then close, because
			// interstitials have no completion tracking.
			this.listener.onADComplete(this.name());
			this.listener.onADClose(this.name());
		}
		
		couldReward = false;
		
		super.didDismissInterstitial(location);
	}
	
	@Override
	public void didCloseInterstitial(String location) 
	{
		TGSDKUtil.debug("Chartboost didCloseInterstitial: " + location);
		// Only logs; the close is reported from the dismiss callback.
		super.didCloseInterstitial(location);
	}
	
	@Override
	public void didClickInterstitial(String location) 
	{
		TGSDKUtil.debug("Chartboost didClickInterstitial: " + location);
		if(this.listener != null)
		{
			this.listener.onADClick(this.name());
		}
		
		super.didClickInterstitial(location);
	}
	
	@Override
	public void didDisplayRewardedVideo(String location) 
	{
		TGSDKUtil.debug("Chartboost didDisplayRewardedVideo: " + location);
		if(this.listener != null)
		{
			this.listener.onShowSuccess(this.name());
		}
		super.didDisplayRewardedVideo(location);
		
		Chartboost.cacheRewardedVideo("Default");
	}
	
	@Override
	public void didCacheRewardedVideo(String location) 
	{
		TGSDKUtil.debug("Chartboost didCacheRewardedVideo: " + location);
		if(this.preloadListener != null)
		{
			this.preloadListener.onVideoADLoaded(this.name());
		}
		
		super.didCacheRewardedVideo(location);
	}
	
	@Override
	public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) 
	{
		String msg = "Chartboost didFailToLoadRewardedVideo : " + location + " - " +  error.toString();

		TGSDKUtil.debug(msg);
		if(this.monitorListener != null)
		{
			this.monitorListener.onADFetchFailed(this.name(), msg);
		}
		
		super.didFailToLoadRewardedVideo(location, error);
	}
	
	@Override
	public void didDismissRewardedVideo(String location) 
	{
		TGSDKUtil.debug("Chartboost didDismissRewardedVideo: " + location);
		if(this.rewardAdListener != null)
		{
			// Example: a video watched to the end sets couldReward, so dismiss sends
			// onADAwardSuccess, onADAward(true), onADComplete and onADClose. A video closed early
			// with no click sends onADAwardFailed, onADAward(false) and only onADClose. Award
			// events need rewardAdListener to be set.
			if(couldReward)
			{
				this.rewardAdListener.onADAwardSuccess(this.name());
				
				if(this.monitorListener != null)
				{
					this.monitorListener.onADAward(true, this.name());
				}
			}
			else
			{
				this.rewardAdListener.onADAwardFailed(this.name(), "Chartboost RewardVideo not complete");
				
				if(this.monitorListener != null)
				{
					this.monitorListener.onADAward(false, this.name());
				}
			}
		}
		
		if(this.listener != null)
		{
			if(couldReward)
			{
				this.listener.onADComplete(this.name());
			}
			this.listener.onADClose(this.name());
		}
		
		// Reset so that a later dismiss without a completion is not rewarded.
		couldReward = false;
		
		super.didDismissRewardedVideo(location);
	}
	
	@Override
	public void didCloseRewardedVideo(String location) 
	{
		TGSDKUtil.debug("Chartboost didCloseRewardedVideo: " + location);
		super.didCloseRewardedVideo(location);
	}
	
	@Override
	public void didClickRewardedVideo(String location) 
	{
		TGSDKUtil.debug("Chartboost didClickRewardedVideo: " + location);
		// A click also marks the reward as earned, so clicking before the end still counts as a
		// success at dismiss.
		couldReward = true;
		
		if(this.listener != null)
		{
			this.listener.onADClick(this.name());
		}
		
		super.didClickRewardedVideo(location);
	}
	
	@Override
	public void didCompleteRewardedVideo(String location, int reward) 
	{
		TGSDKUtil.debug("Chartboost didCompleteRewardedVideo: " + location);
		// The reward amount is ignored; only the flag matters.
		couldReward = true;
		super.didCompleteRewardedVideo(location, reward);
	}
	
}
