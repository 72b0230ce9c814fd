/*
 * Owns the single GoogleApiClient used for Play Games and Drive app-folder access, and exposes
 * static helpers for sign-in, leaderboards and achievements on top of it. init builds the client
 * on the activity, registers the single instance as connection listener, failure listener and
 * extension, and then decides on a background thread whether to connect. connect hands
 * apiClient.connect to the UI thread and polls connectStatus, which the callbacks set: 1 when
 * connected, 2 on an unresolved failure, 3 when the user cancels sign-in. Sign-in resolutions
 * report back through onActivityResult.
 */
package com.taltavik.riextensions.googleplay;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.taltavik.riextensions.ExtensionListener;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.playservices.SignInErrorHandler;
import com.taltavik.riextensions.utils.Dictionary;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;

public final class GooglePlayService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ExtensionListener
{
	/**
	 * Created lazily on the first getInstance call and shared by all static helpers.
	 */
	private static GooglePlayService instance;
	
	/**
	 * -1 while connect is waiting, then 1, 2 or 3 as written by the callbacks, which run on other
	 * threads than the polling one.
	 */
	private static int connectStatus;
	/**
	 * True while a sign-in resolution is showing. Further connection failures are ignored until it
	 * is cleared.
	 */
	private boolean resolvingError = false;
	private static GoogleApiClient apiClient;
	/**
	 * Passed to SignInErrorHandler and matched in onActivityResult to recognise the sign-in
	 * result.
	 */
	private static int signInRequestCode = 9001;
	/**
	 * Only failures after an explicit connect, or after a successful sign-in result, start a
	 * resolution. disconnect and a handled failure clear it.
	 */
	private boolean connectRequested = false;


	
	/**
	 * True from init until its background connect decision finishes, whatever the outcome.
	 */
	public static boolean connecting = false;
	
	private GooglePlayService()
	{
	}
	
	private static GooglePlayService getInstance()
	{
		if(instance == null)
		{
			instance = new GooglePlayService();
		}
		return instance;
	}
	
	/**
	 * This method initialize service for google play.
	 */
	public static void init()
	{
		Logger.log("GPGS init");
		
		try
		{
			Activity activity = (Activity)ExtensionManager.activity;
			
			// create builder for google api client
			GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
			
			// register this service as connection callbacks and connection failed listener
			GooglePlayService connectionCallbacks = GooglePlayService.getInstance();
			zzac.a(connectionCallbacks, "Listener must not be null");
			builder.a.add(connectionCallbacks);
			GooglePlayService failedListener = GooglePlayService.getInstance();
			zzac.a(failedListener, "Listener must not be null");
			builder.b.add(failedListener);
			
			// build google api client
			apiClient =	builder.addApi(Games.API)
							   .addScope(Games.SCOPE_GAMES)
							   .addApi(Drive.API)
							   .addScope(Drive.SCOPE_APPFOLDER)
							   .build();
			
			ExtensionManager.extensions.add(GooglePlayService.getInstance());
			
			connecting = true;
			
			new Thread() {
				public void run() {

					// With no stored value the first launch connects. Otherwise the stored value
					// is read again, defaulting to "false". A stored "false" then still connects
					// once launchCount exceeds 2, for example on launch 3. This runs on its own
					// thread because connect blocks until a callback answers.
					String connect = Utility.getPreference("shouldConnectGPGS", null);
					if(connect == null)
						connect = "true";
					else
						connect = Utility.getPreference("shouldConnectGPGS", "false");
				
					if(connect.equals("true") || ExtensionManager.launchCount > 2)
					{
						System.out.print("connecting. gpgs...................");
						int status = connect();
						System.out.print("status code is...................." + status);
						
						// A cancelled sign-in stores "false", so launches with launchCount of 2 or
						// less stop connecting automatically.
						if(status == 3)
							Utility.putPreference("shouldConnectGPGS", "false");
						
					}
					connecting = false;
				}
			} .start();

		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * This method connect google play service.
	 */
	public static int connect()
	{
		Logger.log("GPGS connect");
		
		// Returns 1 at once when already connected. Otherwise it polls once a second until a
		// callback changes connectStatus from -1. Because the connect it waits for is posted to
		// the UI thread, calling this on the UI thread would block that wait forever.
		if(isConnected() == false) // if not connected
		{
			connectStatus = -1;
			GooglePlayService gpgs = GooglePlayService.getInstance();
			gpgs.connectRequested = true;
			
			((Activity)ExtensionManager.activity).runOnUiThread(new Runnable() // connect through UI thread
			{
				@Override
				public void run() 
				{
					try
					{
						// Each attempt stores "true", so init keeps connecting automatically until
						// a cancelled sign-in stores "false" again.
						Utility.putPreference("shouldConnectGPGS", "true");
						apiClient.connect();
					}
					catch(Throwable e)
					{
						e.printStackTrace();
					}
				}
			});
			
			while(connectStatus == -1) // waiting for connect response
			{
				Utility.sleep(1000);
			}
			
			return connectStatus;
		}
	
		return 1;
	}
	
	/**
	 * This method disconnect google play service.
	 */
	public static void disconnect()
	{
		Logger.log("GPGS disconnect");

		if(isConnected()) // if connected
		{
			GooglePlayService gpgs = GooglePlayService.getInstance();
			// Cleared first so that failures reported while disconnecting do not start a sign-in
			// resolution.
			gpgs.connectRequested = false;
			
			((Activity)ExtensionManager.activity).runOnUiThread(new Runnable() // disconnect through UI thread
			{
				@Override
				public void run() 
				{
					try
					{
						// Sign-out needs the client still connected, so it runs first. Each step
						// has its own catch, so a failing sign-out still disconnects.
						Games.signOut(apiClient);
					}
					catch(Throwable e)
					{
						e.printStackTrace();
					}
					
					try
					{
						apiClient.disconnect();
					}
					catch(Throwable e)
					{
						e.printStackTrace();
					}
				}
			});
			
			// Logged once the work is posted, before the UI thread has run it.
			AnalyticsManager.logEventWithLaunchCount("RIE_GPGS disconnect", null);
		}
	}
	
	/**
	 * This method returns true if google play service is connected.
	 */
	public static boolean isConnected()
	{
		try
		{
			// The client is null before init, so every check made earlier reports false.
			if(apiClient != null)
			{
				return apiClient.isConnected();
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			AnalyticsManager.logEventWithLaunchCount("RIE_GPGS connect", null);
		}
		
		return false;
	}

	/**
	 * This method submit score to google play service for provided leaderboard.
	 * @param leaderBoardID
	 * @param score
	 */
	public static void submitScore(String leaderBoardID, long score)
	{
		Logger.log("GPGS submitScore:" + leaderBoardID + ", " + score);

		
		try
		{
			// The score is sent without waiting for a result. The analytics event only means the
			// call returned without throwing.
			Games.Leaderboards.submitScore(apiClient, leaderBoardID, score);
		
			Dictionary dictionary = new Dictionary();
			dictionary.put("leader Board ID", leaderBoardID);
			dictionary.put("score submitted", score);
			
			AnalyticsManager.logEventWithLaunchCount("RIE_LeaderBoard score submit", dictionary);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * This method shows all leader boards.
	 */
	public static void showLeaderboards()
	{
		Logger.log("GPGS showAllLeaderboards");

		try
		{
			// Connecting blocks, so it moves to a new thread. The result of connect is not
			// checked, and any exception lands in the catch there.
			if(isConnected() == false) // if not connected
			{
				new Thread(new Runnable() // show leaderboards through new thread
				{
					@Override
					public void run() 
					{
						try
						{
							connect();
							
							Activity activity = (Activity)ExtensionManager.activity;
							
							// Request code 100 differs from signInRequestCode, so onActivityResult
							// reacts to this screen only for RESULT_RECONNECT_REQUIRED.
							activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(apiClient), 100);
							
							
							AnalyticsManager.logEventWithLaunchCount("RIE_show all leader Boards", null);
						}
						catch(Throwable e)
						{
							e.printStackTrace();
						}
					}
				}).start();
			}
			else
			{
				Activity activity = (Activity)ExtensionManager.activity;
				
				activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(apiClient), 100);
			}

		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * This method unlock an achievement
	 * @param achievementID
	 */
	public static void unlockAchievement(String achievementID)
	{
		Logger.log("GPGS unlockAchievement:" + achievementID);
		
		try
		{
			Games.Achievements.unlock(apiClient, achievementID);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * This method increment value of an achievement
	 * @param achievementID
	 */
	public static void incrementAchievement(String achievementID)
	{
		Logger.log("GPGS incrementAchievement:" + achievementID + ", 1");

		try
		{
			Games.Achievements.increment(apiClient, achievementID);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * This method show all achievements
	 */
	public static void showAchievements()
	{
		Logger.log("GPGS showAchievement");

		try
		{
			if(isConnected() == false) // if not connected
			{
				new Thread(new Runnable() // show achievements through new thread
				{
					@Override
					public void run() 
					{
						try
						{
							// Same flow as showLeaderboards: a blocking connect, then the
							// achievements screen with request code 100.
							connect();
							((Activity)ExtensionManager.activity).startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), 100);
							AnalyticsManager.logEventWithLaunchCount("RIE_show achivements", null);
						}
						catch(Throwable e)
						{
							e.printStackTrace();
						}
					}
				}).start();
			}
			else
			{
				((Activity)ExtensionManager.activity).startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), 100);
			}

		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	// ExtensionListener callbacks
	
	@Override
	public void onStart()
	{
		
	}
	
	@Override
	public void onPause() 
	{
		
	}

	@Override
	public void onResume()
	{
		
	}

	@Override
	public void onBackKey()
	{
		
	}

	@Override
	public void onExit()
	{
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Object data) 
	{
		Logger.log("GPGS onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");


		try
		{
			// Checked before the request code, so a reconnect-required result disconnects for any
			// request, including the leaderboard and achievement screens.
			if(resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED)
			{
				disconnect();
			}
			else if(requestCode == signInRequestCode)
			{
				// Both flags are reset so a later failure starts a resolution only if
				// connectRequested is set again below.
				connectRequested = false;
		        resolvingError = false;
		        
		        // RESULT_OK connects again, and onConnected or onConnectionFailed then settles
		        // connectStatus for the waiting connect. RESULT_CANCELED sets 3, which init stores
		        // as shouldConnectGPGS "false".
		        if (resultCode == Activity.RESULT_OK)
		        {
		        	connectRequested = true;
		        	apiClient.connect();
		        }
		        else if (resultCode == Activity.RESULT_CANCELED)
		        {
		            // Bail out of the connection process. User is not signed in.
		        	connectStatus = 3;
		        }
		        else
		        {
		        	// 2 is set before the activity check, so a waiting connect is released even
		        	// when no failure message can be shown.
		        	connectStatus = 2;
		            // Not the result we expected.

		            Activity activity = (Activity)ExtensionManager.activity;
		            if (activity == null)
		            {
		               Log.e("BaseGameUtils", "*** No Activity. Can't show failure dialog!");
		               return;
		            }
		            
		            Toast errorToast;
		            switch (resultCode)
		            {
			            case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED:
			            	errorToast = Toast.makeText(activity, "The application is incorrectly configured. Check that the package name " +
			                         "and signing certificate match the client ID created in Developer Console. Also, if the application is not yet published, check that the account you are trying to sign in with is listed as a tester account. See logs for more information.", Toast.LENGTH_LONG);
			            	break;
			            case GamesActivityResultCodes.RESULT_LICENSE_FAILED:
			            	errorToast = Toast.makeText(activity, "License check failed.", Toast.LENGTH_LONG);
			            	break;
			            case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
			            	errorToast = Toast.makeText(activity, "Failed to sign in. Please check your network connection and try again.", Toast.LENGTH_LONG);
			              break;
			            default:
			            	int clientError = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
			            	Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(clientError, activity, requestCode);
			            	errorToast = Toast.makeText(activity, "There was an issue with sign in.  Please try again later.", Toast.LENGTH_LONG);
			            	
			            	if (errorDialog == null)
			            	{
			            		Log.e("BaseGamesUtils", "No standard error dialog available. Making fallback dialog.");
			            		errorToast = Toast.makeText(activity, "There was an issue with sign in.  Please try again later.", Toast.LENGTH_LONG);
			            	}
			            	break;
			            }
		            
		            errorToast.show();
		        }
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	// GoogleApiClient.ConnectionCallbacks callbacks
	
	@Override
	public void onConnected(Bundle connectionHint)
	{
		Logger.log("GPGS onConnected");
		// Setting 1 ends the polling loop in connect.
		connectStatus = 1;
	}
	
	@Override
	public void onConnectionSuspended(int cause)
	{
		Logger.log("GPGS onConnectionSuspended");
		
		// try to reconnect again
		try
		{
			apiClient.connect();
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	// GoogleApiClient.OnConnectionFailedListener callbacks
	
	@Override
	public void onConnectionFailed(final ConnectionResult connectionResult)
	{
		Logger.log("GPGS onConnectionFailed:" + connectionResult.getErrorCode());

	    // Skipped while a resolution is already showing, or when no connect was requested, such as
	    // after disconnect.
	    if (resolvingError || !connectRequested)
	    {
	    	return;
	    }

	    connectRequested = false;
	    resolvingError = true;
	    
	    try
	    {
	    	// A false return sets 2, releasing a waiting connect, and clears resolvingError for
	    	// the next attempt. On true, resolvingError stays set until onActivityResult receives
	    	// signInRequestCode.
	    	if (!SignInErrorHandler.resolveError((Activity)ExtensionManager.activity,
											     apiClient,
											     connectionResult,
											     signInRequestCode,
											     "There was an issue with sign in.  Please try again later."))
	    	{

	    		connectStatus = 2;
	    		resolvingError = false;
	    	}
	    }
	    catch(Throwable e)
	    {
	    	e.printStackTrace();
	    }
	}

	@Override
	public void onStop() {
		
	}

	/**
	 * Returns null until init has built the client. GoogleSnapshotSync.init reads the client
	 * through this method.
	 */
	public static GoogleApiClient getApiClient() {
		return apiClient;
	}
}
