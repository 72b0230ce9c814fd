/*
 * Runs cloud save sync through a static CloudSaveService on background threads. syncGame runs init
 * and, only if init succeeded, fetch, and reports each result to the static listener. onStop waits
 * for a running sync thread, commits, reports the result and then starts a fresh sync. A new
 * thread of either kind is started only when the previous one is null or has finished.
 */
package com.taltavik.riextensions.cloudsync;

import com.taltavik.riextensions.ExtensionListener;
import com.taltavik.riextensions.cloudsync.googlesync.CloudSaveService;
import com.taltavik.riextensions.utils.Logger;

import java.util.Map;

public final class CloudSyncManager implements ExtensionListener
{
	private static void log(String message)
	{
		Logger.log("CloudSyncManager >> " + message);
	}
	
	/**
	 * Must be set before syncGame, getCloudData or onStop runs, because every path dereferences
	 * it.
	 */
	public static CloudSaveService saveService;
	/**
	 * Read each time a result is reported, so it may be replaced at any time. While it is null,
	 * results are not delivered.
	 */
	public static CloudSyncListener listener = null;
	public static CloudSyncManager instance;
	
	public CloudSyncManager()
	{
		instance = this;
	}
	
	public static void setListener(CloudSyncListener newListener)
	{
		log("CloudSyncListener set to " + newListener);
		listener = newListener;
	}
	
	private static volatile Thread syncThread;
	
	public static void syncGame() 
	{
		log("syncGame()");
		// A call made while a sync is still running is dropped, not queued.
		if(syncThread == null || !syncThread.isAlive())
		{
			syncThread = new Thread(new Runnable() 
			{
				public void run() 
				{
					boolean initResult = saveService.init();
					
					if(listener != null)
					{
						log("Calling listener : " + listener);
						listener.onInitialized(initResult);
					}
					else
					{
						log("failed to call listener.onCloudSyncInitialized()");
					}
					
					// When init fails, fetch is skipped and onFetched is never called.
					if(initResult)
					{
						boolean fetchResult = saveService.fetchData();
						
						if(listener != null)
						{
							listener.onFetched(fetchResult);
						}
					}
				}
			});
			syncThread.start();
		}
	}
	
	/**
	 * Returns the service's live map. GoogleSnapshotSync returns null here until its init has run.
	 */
	public static Map<String, String> getCloudData()
	{
		return saveService.getData();
	}
	
	// Extension Listener methods
	@Override
	public void onStart() 
	{
		log("onStart()");
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onResume() 
	{
		log("onResume()");
	}

	@Override
	public void onBackKey()
	{
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Object data) 
	{
	}

	@Override
	public void onStop() 
	{
		log("onStop()");
		
		// A stop that arrives while a previous commit is still running is ignored.
		if(stopThread == null || !stopThread.isAlive())
		{
			stopThread = new Thread(new Runnable()
			{
				public void run()
				{
					// Let a running init or fetch finish before its data is committed
					Thread pendingSync = syncThread;
					if(pendingSync != null)
					{
						try
						{
							pendingSync.join();
						}
						catch(InterruptedException e)
						{
							// The interrupt flag is restored and the commit is skipped, so no
							// half-synced data is written.
							Thread.currentThread().interrupt();
							return;
						}
					}
					
					boolean commitResult = saveService.commitData();
					
					if(listener != null)
					{
						listener.onCommitted(commitResult);
					}
					
					// Sync again after the commit
					syncGame();
				}
			});
			stopThread.start();
		}
	}
	
	private static Thread stopThread;

	@Override
	public void onExit() 
	{
		log("onExit()");		
	}
}
