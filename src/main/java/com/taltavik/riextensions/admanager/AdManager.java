/*
 * Loads and shows ads per named spot by trying ad providers in a configured order. init registers
 * provider classes by config name and starts AdOrderLoader, which fills spotOrders and videoOrders
 * and then sets initialized. downloadAd marks the spot in adCache with a String, and its thread
 * waits for initialized, runs tryOrders, then stores the loaded AdProvider or drops the mark.
 * showAd takes the cached provider off adCache and shows it on the UI thread, while listener hears
 * of loads, failures and failed downloads. init must run before any other call, since it creates
 * adCache.
 */
package com.taltavik.riextensions.admanager;

import android.app.Activity;
import android.os.Looper;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.implementations.AdmobVideoAd;
import com.taltavik.riextensions.admanager.implementations.ChartboostVideoAd;
import com.taltavik.riextensions.admanager.implementations.FacebookInterstitialAd;
import com.taltavik.riextensions.admanager.implementations.ServerSideAd;
import com.taltavik.riextensions.admanager.implementations.UnityVideoAd;
import com.taltavik.riextensions.admanager.implementations.UnityVideoAd2;
import com.taltavik.riextensions.utils.Dictionary;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;

public final class AdManager {
	
	/**
	 * adsDisabled blocks only spot ids not starting with "video"; initialized is set by
	 * AdOrderLoader once orders are loaded or given up on.
	 */
	public static boolean adsDisabled, initialized;
	
	public static AdListener2 listener;
	public static Dictionary adClasses;
	public static AdOrder [] videoOrders;
	public static Dictionary spotOrders;
	/**
	 * Spot id to a String while its download runs, or to the loaded AdProvider; no entry means
	 * neither.
	 */
	public static Dictionary adCache;
	
	/**
	 * Called once at start: maps the provider names used in the config's orders to their classes,
	 * initializes the providers and starts loading the orders.
	 */
	public static void init(){
		adClasses = new Dictionary();
		adClasses.put("admobVideo", AdmobVideoAd.class);
		adClasses.put("chartboostVideo", ChartboostVideoAd.class);
		adClasses.put("unityVideo", UnityVideoAd2.class);
		adClasses.put("unity", UnityVideoAd.class);
		adClasses.put("facebook", FacebookInterstitialAd.class);
		adClasses.put("serversidead", ServerSideAd.class);
		spotOrders = new Dictionary();
		adCache = new Dictionary();
		// Stays empty unless AdOrderLoader finds videoAds in the config, in which case tryOrders
		// returns null at once for video spots.
		videoOrders = new AdOrder[0];
		initialized = false;
		adsDisabled = "true".equals(Utility.getPreference("DisableAdsRIExtension", "false"));
		FacebookInterstitialAd.init();
		ServerSideAd.init();
		UnityVideoAd.init();
		UnityVideoAd2.resetState();
		AdmobVideoAd.init();
		ChartboostVideoAd.initialize();
		new AdOrderLoader().start();
	}
	
	// Tries each provider in order, waiting up to its timeout (in seconds) for the ad to load
	static AdProvider tryOrders(final String spotId, final AdOrder [] orders){
		// Each load runs on its own thread while this one polls once a second, so a timeout of 5
		// waits at most five seconds, and a load taking 200 ms is only seen after the first
		// one-second sleep. A timeout of 0 skips waiting and counts as timed out unless the load
		// already finished.
		for(int i=0; i<orders.length; i++){
			final AdOrder order = orders[i];
			final AdResult result = new AdResult();
			(new Thread(){public void run(){result.ad = createAd(spotId, order, result); result.done = true;}}).start();
			for(int j=0; j<order.timeout; j++){
				Utility.sleep(1000);
				if(result.done || ExtensionManager.exiting) break;
			}
			AdProvider ap = null;
			if(!result.done){
				Logger.log("Time out:"+order.providerName+":"+spotId);
				// createAd stores the provider in result.ad before load returns, so a
				// still-loading provider can be cancelled here; its load thread keeps running.
				if(result.ad != null) result.ad.cancel();
			}else{
				ap = result.ad;
			}
			if(ap != null) return ap;
			else if(ExtensionManager.exiting){Logger.log("App exited. Cancelling ad download for:"+spotId); break;}
		}		
		return null;
	}
	
	/**
	 * Instantiates the class through its no-arg constructor and runs load synchronously; an
	 * unknown name, a false load or any Throwable gives null, so tryOrders moves on.
	 */
	static AdProvider createAd(final String spotId, final AdOrder order, AdResult result){
		AdProvider ap = null;
		Object adcls = adClasses.get(order.providerName);		
		if(adcls == null){
			Logger.log("Ad implementation class not found for: " + order.providerName);
			return null;
		}		
		try{
			ap = (AdProvider) ((Class)adcls).newInstance();
			result.ad = ap;
			Logger.log("Caching "+order.providerName+" ad with spot = "+spotId);
			if(ap.load(spotId)){
				// Fires on the load thread before downloadAd has put the provider into adCache.
				if(listener != null) listener.onAdLoaded(spotId);
				Logger.log("Ad loaded : "+order.providerName + " : "+spotId);
			}else{
				Logger.log("Ad caching failed for:" + order.providerName);
				ap = null;
			}
		}catch(Throwable t){
			Logger.log("Ad caching failed with exception for:" + order.providerName);
			Logger.logException("adManager->downloadbyName",t);
			ap = null;
		}		
		return ap;
	}
	/**
	 * The entry is removed before show, so each download is shown once and a new downloadAd is
	 * needed after it.
	 */
	static void showAdNow(final String spotId){
		AdProvider ad = null;
		try{
			ad = (AdProvider) adCache.get(spotId);
			if(ad != null){
				Logger.log("Show "+ad.getClass().getName()+" Ad: spot = "+spotId);
				adCache.remove(spotId);
	    		ad.show();	    		
	    		final AdProvider shownAd = ad;
	    		(new Thread(){
	    			public void run(){
	    				try{
	    					// A provider that does not report itself shown when this thread checks
	    					// is cancelled and reported through onAdFailed.
	    					if(shownAd == null || shownAd.isShown()) return;
	    					Logger.log(spotId+": AD FAILED TO SHOW (Time out) !!!!!");
	    					if(shownAd != null) shownAd.cancel();
	    					if(listener != null) listener.onAdFailed();
	    				}catch(Exception e){
							Logger.logException("AdManager->ad.isShown:"+spotId, e);
						}
	    			}
	    		}).start();
			}else{
				if(listener != null) listener.onAdFailed();
			}
		}catch(Throwable t){
			if(listener != null) listener.onAdFailed();
			Logger.logException("AdManager->showAd:"+spotId, t);
		}
	}
	
	public static void downloadAd(final String spotId){
		// Spot ids starting with "video" download even while ads are disabled.
		if(!spotId.startsWith("video") && adsDisabled) {
			Logger.log(" Interstitial Ads are disabled ");
			return;
		}
		if(isAdReady(spotId)){
			Logger.log("Ad at spot " + spotId +" is already downloaded, returning...");
			return;
		}
		if(isDownloading(spotId)){
			Logger.log("Ad at spot " + spotId +" is already downloading, returning...");
			return;
		}
		try{
			// an empty string marks the spot as downloading
			adCache.put(spotId, "");
			(new Thread(){
        		public void run(){
		        	try{
		        		if(!initialized) Logger.log("Admanager:"+spotId+": (waiting for init to finish)");
		        		while(!initialized) Utility.sleep(1000);
		        		Logger.log("Admanager:"+spotId+": (starting download)");
		        		AdProvider ap = null;
		        		// Other spots need their own entry in spotOrders; one with none reaches
		        		// tryOrders as null, throws, and ends in the catch below with the marker
		        		// removed and no onDownloadFailed call.
		        		if(spotId.startsWith("video")){
		        			ap = tryOrders(spotId, videoOrders);
		        		}else{
		        			ap = tryOrders(spotId, (AdOrder[])spotOrders.get(spotId));
		        		}
		        		if(ap != null){
		        			adCache.put(spotId, ap);
		        		}else{
		        			adCache.remove(spotId);
		        			if(listener != null) listener.onDownloadFailed(spotId);
		        			Logger.log("Admanager:"+spotId+": (download failed!!!)");
		        		}		        			
		        	}catch(Exception e){
		        		if(adCache.get(spotId) != null) adCache.remove(spotId);
						Logger.logException("AdManager->downloadAd->thread:"+spotId, e);
					}
        		}
        	}).start();
		}catch(Exception e){
    		if(adCache.get(spotId) != null) adCache.remove(spotId);
			Logger.logException("AdManager->downloadAd:"+spotId, e);
		}
	}
	
	public static void showAd(final String spotId){
		try{
	    	// Returns without onAdFailed while the spot is still downloading or was never
	    	// downloaded.
	    	if(adCache.get(spotId) instanceof String || adCache.get(spotId)==null) return;
            // Providers are shown on the main thread; calls from other threads are posted to the
            // activity's UI thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showAdNow(spotId);
            }else{
                ((Activity) ExtensionManager.activity).runOnUiThread(new Runnable() {
                    public void run() {
                        showAdNow(spotId);
                    }
                });
            }
		}catch(Exception e){
			if(listener != null) listener.onAdFailed();
			Logger.logException("AdManager->showAd->thread:"+spotId, e);
		}
	}
	
	public static boolean isDownloading(final String spotId){
		return (adCache.get(spotId) != null && adCache.get(spotId) instanceof String);
	}
	
	public static boolean isAdReady(final String spotId){
		return (adCache.get(spotId) != null && adCache.get(spotId) instanceof AdProvider);
	}
	
	public static void setListener(AdListener2 listener){
		AdManager.listener = listener;
	}

	public static void disableInterstitialAds(){
		Logger.log(" Interstitial Ads disabled ");
		Utility.putPreference("DisableAdsRIExtension","true");
		adsDisabled = true;
	}

	public static void enableInterstitialAds(){
		Logger.log(" Interstitial Ads enabled ");
		Utility.putPreference("DisableAdsRIExtension","false");
		adsDisabled = false;
	}
}
