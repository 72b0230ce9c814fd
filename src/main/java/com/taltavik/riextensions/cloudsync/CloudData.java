/*
 * Holds a flat string-to-string map that is read from and written as one JSON object, plus a
 * timestamp in seconds that is kept both in a field and under the "timestamp" key of the map.
 */
package com.taltavik.riextensions.cloudsync;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CloudData 
{
	public long timestamp;
	public Map<String, String> values = new HashMap<String, String>();
	
	public CloudData() 
	{
		this.updateTimestamp();
	}
	
	public CloudData(String json) throws JSONException 
	{
		this();
		
		// An empty string is read as an empty object. Each key read then overwrites the timestamp
		// entry set by this(). A missing or non-numeric "timestamp" falls into the catch, which
		// stamps the current time.
		json = json.length() == 0 ? "{}" : json;
		JSONObject obj = new JSONObject(json);
		Iterator<String> i = obj.keys();
		String key = null;
		while(i.hasNext()) 
		{
			key = i.next();
			values.put(key, obj.getString(key));
		}
		
		try 
		{
			timestamp = Long.parseLong(obj.getString("timestamp"));
		} 
		catch(Exception e) 
		{
			this.updateTimestamp();
		}
	}
	
	public long updateTimestamp() 
	{
		// The map entry is refreshed together with the field, so toString always carries the
		// newest value.
		timestamp = System.currentTimeMillis() / 1000;
		values.put("timestamp", "" + timestamp);
		return timestamp;
	}
	
	public String toString() 
	{
		JSONObject obj = new JSONObject();
		Object[] keys = values.keySet().toArray();
		for(int i=0; i < keys.length; i++) 
		{
			try 
			{
				obj.put((String) keys[i], values.get(keys[i]));
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		return obj.toString();
	}
}
