package com.taltavik.riextensions.admanager;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills spot and video orders from ExtensionManager.config. It always ends by setting
 * AdManager.initialized, which releases the waiting downloads.
 */
public final class AdOrderLoader extends Thread{

	public void run(){
		try{
			// wait up to 15 seconds for the server config
			int max = 15;
			// Polls once per second, at most 15 times, so it waits about 15 s.
			while(ExtensionManager.config == null && max>0){max--; Utility.sleep(1000);}
			if(ExtensionManager.config == null){
				Logger.log("Failed to get ad orders from server");
			}else{
				JSONObject config = ExtensionManager.config;
				JSONObject json_ = null;
				JSONArray arr_ = (JSONArray)config.getJSONArray("ads");
				for(int i=0; i<arr_.length(); i++){
					json_ = arr_.getJSONObject(i);
					String spot = json_.getString("spot");
					JSONArray jorders = json_.getJSONArray("order");
					AdOrder [] orders = new AdOrder[jorders.length()];
					for(int j=0; j<orders.length; j++){
						String adn = jorders.getJSONObject(j).getString("name");
						// timeout arrives as a string. A non-numeric value throws and stops
						// parsing the later spots, but spots already stored remain.
						int tm = Integer.parseInt(jorders.getJSONObject(j).getString("timeout"));
						orders[j] = new AdOrder(adn, tm);
					}
					AdManager.spotOrders.put(spot, orders);
				}
				// videoAds is optional. When it is absent, videoOrders keeps its previous value.
				if(config.has("videoAds")){
					JSONArray vorders = config.getJSONArray("videoAds");
					AdManager.videoOrders = new AdOrder[vorders.length()];
					for(int j=0; j<vorders.length(); j++){
						String adn = vorders.getJSONObject(j).getString("name");
						int tm = Integer.parseInt(vorders.getJSONObject(j).getString("timeout"));
						AdManager.videoOrders[j] = new AdOrder(adn, tm);
					}
				}
			}
			AdManager.initialized = true;
		}catch(Exception e){
			AdManager.initialized = true;
			Logger.logException("AdManager->init->thread", e);
		}
	}
	
}
