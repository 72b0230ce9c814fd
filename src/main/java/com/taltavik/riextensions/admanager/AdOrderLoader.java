/*
 * Waits for the server config, parses its per-spot and video provider orders into AdManager, then
 * marks AdManager initialized.
 */
package com.taltavik.riextensions.admanager;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdOrderLoader extends Thread{

	public void run(){
		try{
			// wait up to 15 seconds for the server config
			int max = 15;
			// Polls once a second; a config that arrives after 15 sleeps is ignored and no orders
			// are loaded.
			while(ExtensionManager.config == null && max>0){max--; Utility.sleep(1000);}
			if(ExtensionManager.config == null){
				Logger.log("Failed to get ad orders from server");
			}else{
				JSONObject config = ExtensionManager.config;
				JSONObject spotJson = null;
				JSONArray spots = (JSONArray)config.getJSONArray("ads");
				for(int i=0; i<spots.length(); i++){
					spotJson = spots.getJSONObject(i);
					String spot = spotJson.getString("spot");
					JSONArray jorders = spotJson.getJSONArray("order");
					AdOrder [] orders = new AdOrder[jorders.length()];
					for(int j=0; j<orders.length; j++){
						String providerName = jorders.getJSONObject(j).getString("name");
						// Timeouts are read as strings and parsed, so "5" gives five seconds; a
						// non-integer throws, and spots parsed before it stay in spotOrders.
						int timeoutSeconds = Integer.parseInt(jorders.getJSONObject(j).getString("timeout"));
						orders[j] = new AdOrder(providerName, timeoutSeconds);
					}
					AdManager.spotOrders.put(spot, orders);
				}
				if(config.has("videoAds")){
					JSONArray vorders = config.getJSONArray("videoAds");
					AdManager.videoOrders = new AdOrder[vorders.length()];
					for(int j=0; j<vorders.length(); j++){
						String providerName = vorders.getJSONObject(j).getString("name");
						int timeoutSeconds = Integer.parseInt(vorders.getJSONObject(j).getString("timeout"));
						AdManager.videoOrders[j] = new AdOrder(providerName, timeoutSeconds);
					}
				}
			}
			AdManager.initialized = true;
		}catch(Exception e){
			// Set here too so that downloadAd threads blocked on initialized go on after a parse
			// failure, using whatever orders were stored.
			AdManager.initialized = true;
			Logger.logException("AdManager->init->thread", e);
		}
	}
	
}
