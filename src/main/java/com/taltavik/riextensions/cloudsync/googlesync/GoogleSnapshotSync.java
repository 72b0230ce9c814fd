/*
 * Implements CloudSaveService on a Play Games snapshot named "gameKVStorage". init waits for the
 * shared API client to connect and resets cloudData. fetchData opens the snapshot, resolving any
 * conflict, and parses its contents into cloudData. commitData writes cloudData back with fresh
 * metadata and closes the snapshot. The open Snapshot kept in the snapshot field ties fetch to
 * commit, so a commit needs a successful fetch first. Each step blocks its calling thread on await
 * calls or sleep loops, and CloudSyncManager runs them on its own background threads.
 */
package com.taltavik.riextensions.cloudsync.googlesync;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.cloudsync.CloudData;
import com.taltavik.riextensions.cloudsync.CloudSyncManager;
import com.taltavik.riextensions.googleplay.GooglePlayService;
import com.taltavik.riextensions.utils.Dictionary;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;

public final class GoogleSnapshotSync implements CloudSaveService 
{
	private static void log(String message) 
	{
		Logger.log("GoogleGameSync >> " + message);
	}
	
	private CloudData cloudData;
	private Snapshot snapshot;
	/**
	 * Shared with GooglePlayService, which owns and connects this client.
	 */
	private static GoogleApiClient apiClient;
	private boolean dataFetched;

	@Override
	public boolean init() 
	{
		log("_init()");
		
		apiClient = GooglePlayService.getApiClient();

		// Polls once a second with no upper bound, so this call blocks until the client connects.
		while(!apiClient.isConnected())
		{
			Utility.sleep(1000);
		}
		
		if(apiClient.isConnected())
		{
			log("Google API Client connected!!!");
		}
		else
		{
			log("Google API Client timeout");
		}
		
		try 
		{
			// Resets to a map that holds only the current timestamp.
			cloudData = new CloudData("{}");
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		dataFetched = false;
		
		return apiClient.isConnected();
	}
	
	@Override
	public boolean fetchData() 
	{
		log("fetchData()");

		AnalyticsManager.logEventWithLaunchCount("RIE google cloud fetch data", null);
	
		boolean success = true;
		
		if(GooglePlayService.isConnected()) 
		{
			try 
			{
				// await blocks until the open finishes. resolveSnapshot handles a conflict status
				// and returns null for any other failure.
				snapshot = resolveSnapshot(Games.Snapshots.open(apiClient, "gameKVStorage").await());
			} 
			catch (IllegalStateException e) 
			{
				((Activity)ExtensionManager.activity).runOnUiThread(new Runnable() 
				{
					
					@Override
					public void run() 
					{
						// A Toast needs the UI thread, hence runOnUiThread. This message is shown
						// for any IllegalStateException raised by the open or by the conflict
						// resolution.
						Toast.makeText((Context)ExtensionManager.activity, "'Saved Games' feature not enabled from developer console!", Toast.LENGTH_LONG).show();
					}
				});
				e.printStackTrace();
				snapshot = null;
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				snapshot = null;
			}
			
			// A failed open returns false. So does a payload that fails to parse: it leaves the
			// previous cloudData and dataFetched unchanged, and no snapshot to commit over it.
			if(snapshot == null) 
			{
				log("Some error occured while retriving Snapshot");
				AnalyticsManager.logEventWithLaunchCount("RIE cloud sync error retriving data", null);
				success = false;
			} 
			else 
			{
				try
				{
					// new String(bytes) decodes with the platform default charset, matching
					// blob.getBytes() in commitData.
					String data = new String(snapshot.getSnapshotContents().readFully());
					log("Recieved Data : " + data);
					
					// Empty contents parse as an empty object, so the result is a map holding only
					// a fresh timestamp.
					cloudData = new CloudData(data);
					
					dataFetched = true;
					
					AnalyticsManager.logEventWithLaunchCount("RIE cloud sync data fetched", null);
				}
				catch(Exception e)
				{
					AnalyticsManager.logEventWithLaunchCount("RIE cloud sync error fetching data", null);
					e.printStackTrace();
					snapshot = null;
					success = false;
				}

			}
		} 
		else 
		{
			log("Google Api client not connected");
			AnalyticsManager.logEventWithLaunchCount("RIE cloud sync GPGS not connected ", null);
			success = false;
		}
		
		return success;
	}
	
	/**
	 * A STATUS_OK result returns its snapshot. Any other non-conflict status, or an exception
	 * while resolving, returns null. On a conflict, the chosen version is submitted and the method
	 * recurses on the new result, which may itself be another conflict.
	 */
	private Snapshot resolveSnapshot(Snapshots.OpenSnapshotResult res) 
	{
		Snapshot snap = null;
		int status = res.getStatus().getStatusCode();
		if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) 
		{
			log("Conflict occured !!!");
			
			Snapshot baseVersionSnapshot = res.getSnapshot();
			Snapshot conflictingVersionSnapshot = res.getConflictingSnapshot();
			
			try
			{
				String data = new String(baseVersionSnapshot.getSnapshotContents().readFully());
				CloudData baseVersion = new CloudData(data);
				
				log("Base version data : " + data);
				
				String conflictingData = new String(conflictingVersionSnapshot.getSnapshotContents().readFully());
				CloudData conflictingVersion = new CloudData(conflictingData);
				
				log("Conflicting version data : " + conflictingData);
				
				// 0 keeps the base version and any other value takes the conflicting one. Without
				// a listener the later timestamp wins and ties go to the conflicting version. For
				// example, base 100 against conflicting 120 gives 1, and 100 against 100 also
				// gives 1.
				int winner = 0;
				if (CloudSyncManager.listener != null)
				{
					Map[] versions = { baseVersion.values, conflictingVersion.values };
					winner = CloudSyncManager.listener.chooseConflictVersion();
				}
				else
					winner = baseVersion.timestamp <= conflictingVersion.timestamp ? 1 : 0;
				
				if(winner == 0)
				{
					log("Accepted data : " + data);
				}
				else
				{
					log("Accepted data : " + conflictingData);
					baseVersionSnapshot = conflictingVersionSnapshot;
				}
				
				// Resolution needs this result's conflict id. The chosen snapshot's contents
				// become the resolved data.
				res = Games.Snapshots.resolveConflict(apiClient, res.getConflictId(), baseVersionSnapshot).await();
				snap = resolveSnapshot(res);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		} 
		else if (status == GamesStatusCodes.STATUS_OK) 
		{
			snap = res.getSnapshot();
		} 
		else 
		{
			log("Error encountered while retriving snapshot object."+ res.getStatus().getStatusCode());
		}
		return snap;
	}
	
	/**
	 * Returns the map held inside cloudData, so the caller's edits are what commitData writes. If
	 * cloudData is null, the dereference throws and null is returned.
	 */
	@Override
	public Map<String, String> getData()
	{
		try 
		{
			return cloudData.values;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	public boolean commitData()
	{
		AnalyticsManager.logEventWithLaunchCount("RIE google cloud commit data", null);
		
		log("commitData()");
		
		boolean success = false;
		
		// Needs both a cloudData and a snapshot left open by a successful fetchData.
		if(cloudData != null && snapshot != null) 
		{
			if(GooglePlayService.isConnected())
			{
				// Each fetchData pass replaces snapshot, and replaces cloudData when the payload
				// parses. A failed pass ends the commit.
				while(snapshot.getSnapshotContents() == null)
				{
					log("Retrieving snapshot");
					if(!fetchData()) return false;
				}

				SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
				builder.a = "Last played at " + new Date();
				
				
				// The launcher icon is attached only when the settings hold ic_launcher_id as a
				// decimal resource id string that Integer.parseInt can read.
				String iconId = (String)ExtensionManager.settings.get("ic_launcher_id");
				if(iconId != null)
				{
					Bitmap icon = BitmapFactory.decodeResource(((Activity)ExtensionManager.activity).getResources(), Integer.parseInt(iconId));
					BitmapTeleporter bitmapTeleporter = new BitmapTeleporter(icon);
					builder.d = bitmapTeleporter;
					builder.e = null;
				}
				
				// The timestamp is refreshed before serializing, so the payload carries the commit
				// time. That is the value resolveSnapshot compares when no listener picks a
				// conflict winner.
				cloudData.updateTimestamp();

				String blob = cloudData.toString();
				log("Sending data : " + blob);
				
				snapshot.getSnapshotContents().writeBytes(blob.getBytes());
				
				// await blocks until the write and close finish. The returned status alone decides
				// the result.
				Snapshots.CommitSnapshotResult commitResult = Games.Snapshots.commitAndClose(apiClient, snapshot, builder.build()).await();
				if(commitResult.getStatus().isSuccess()) 
				{
					log("Commit is successful");
				}
				
				AnalyticsManager.logEventWithLaunchCount("RIE google cloud commit data successful ", null);
				
				success = commitResult.getStatus().isSuccess();
			}
			else
			{
				AnalyticsManager.logEventWithLaunchCount("RIE google cloud commit data failed GPGS not connected", null);
				log("Google Api client not connected");
			}
		} 
		else
		{
			Dictionary data = new Dictionary();
			
			if (cloudData == null) 
			{
				data.put("fail reason", "blob is null");
			}
			
			if (snapshot == null) 
			{
				data.put("fail reason", "snapshot is null");
			}
			
			AnalyticsManager.logEventWithLaunchCount("RIE google cloud commit data failed", data);
		}

		return success;
	}
}
