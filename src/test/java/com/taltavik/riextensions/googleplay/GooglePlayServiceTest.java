/*
 * Tests sign-in to the games service against a GoogleApiClient whose outcome each test sets
 * through the static signInFailure field. The cases are success at launch, a failure with a
 * resolution that is started for a result and then completed or cancelled, and a failure without a
 * resolution. It also tests the achievement, score and screen calls. Each test points
 * ExtensionManager at a fresh Robolectric activity, sets the launch count, calls init and pumps
 * the main looper until connecting turns false. The shouldConnectGPGS preference is checked after
 * each outcome to see what later launches will do.
 */
package com.taltavik.riextensions.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.utils.Utility;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayServiceTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExtensionManager.activity = activity;
		// null lets sign-in succeed; because the field is static, a failure set by an earlier test
		// would otherwise carry into this one.
		GoogleApiClient.signInFailure = null;
	}

	@After
	public void tearDown() {
		// The extension list is static, so it is emptied to keep this test's entries from reaching
		// the next one.
		ExtensionManager.extensions.clear();
	}

	/** Runs the UI thread's queue until done, as the app's main loop would. */
	static void runUntil(BooleanSupplier done) throws InterruptedException {
		// Up to 1000 rounds of an idle plus a 10 ms sleep, about ten seconds. The sleep gives work
		// on other threads time to post back between idles, and the final assert fails the test if
		// the condition never held.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** What the launcher does at start, on the given launch. */
	static void launch(int launchCount) throws InterruptedException {
		// Clearing the extensions first lets init run as on a fresh start. The launch count
		// decides whether a connect is tried, as the cancelled sign-in test shows for launches 2
		// and 3.
		ExtensionManager.extensions.clear();
		ExtensionManager.launchCount = launchCount;
		GooglePlayService.init();
		runUntil(() -> !GooglePlayService.connecting);
	}

	private ConnectionResult failureWithResolution() {
		// A result that carries a PendingIntent is the case the service resolves by starting that
		// intent. It is recorded as an intent-sender request, not opened.
		return new ConnectionResult(4, PendingIntent.getActivity(activity, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE));
	}

	@Test
	public void signsInAtLaunchAndOut() throws Exception {
		launch(1);
		assertTrue(GooglePlayService.isConnected());
		assertEquals("true", Utility.getPreference("shouldConnectGPGS", null));
		GooglePlayService.disconnect();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GooglePlayService.isConnected());
		// Signing out leaves the preference at true; only a cancelled resolution sets it to false.
		assertEquals("true", Utility.getPreference("shouldConnectGPGS", null));
	}

	@Test
	public void aFailureWithAResolutionStartsItAndSignsInWhenItSucceeds() throws Exception {
		GoogleApiClient.signInFailure = failureWithResolution();
		ExtensionManager.extensions.clear();
		ExtensionManager.launchCount = 1;
		GooglePlayService.init();
		ShadowActivity shadow = shadowOf(activity);
		runUntil(() -> shadow.getLastIntentSenderRequest() != null);
		// The resolution is started with request code 9001, and the test later returns its result
		// under that same code.
		assertEquals(9001, shadow.getLastIntentSenderRequest().requestCode);
		GoogleApiClient.signInFailure = null; // the player signs in on the resolution screen
		// The result is routed as the activity would route it. RESULT_OK makes the service try
		// sign-in again, which succeeds because the failure was cleared just before.
		ExtensionManager.onActivityResult(9001, Activity.RESULT_OK, null);
		runUntil(() -> !GooglePlayService.connecting);
		assertTrue(GooglePlayService.isConnected());
	}

	@Test
	public void aSignInThatFailsAgainAfterTheResolutionEndsTheConnect() throws Exception {
		GoogleApiClient.signInFailure = failureWithResolution();
		ExtensionManager.extensions.clear();
		ExtensionManager.launchCount = 1;
		GooglePlayService.init();
		runUntil(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
		// This time the retry after the resolution fails with a result that has no intent, so the
		// connect ends without a connection.
		GoogleApiClient.signInFailure = new ConnectionResult(2, null);
		ExtensionManager.onActivityResult(9001, Activity.RESULT_OK, null);
		runUntil(() -> !GooglePlayService.connecting);
		assertFalse(GooglePlayService.isConnected());
	}

	@Test
	public void aCancelledSignInSkipsTheNextLaunchOnly() throws Exception {
		GoogleApiClient.signInFailure = failureWithResolution();
		ExtensionManager.extensions.clear();
		ExtensionManager.launchCount = 1;
		GooglePlayService.init();
		runUntil(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
		// A cancelled resolution ends the attempt and stores false. Launch 2 then skips
		// connecting, while launch 3 connects again even though nothing reset the preference in
		// between.
		ExtensionManager.onActivityResult(9001, Activity.RESULT_CANCELED, null);
		runUntil(() -> !GooglePlayService.connecting);
		assertFalse(GooglePlayService.isConnected());
		assertEquals("false", Utility.getPreference("shouldConnectGPGS", null));

		GoogleApiClient.signInFailure = null;
		launch(2);
		assertFalse(GooglePlayService.isConnected());
		launch(3);
		assertTrue(GooglePlayService.isConnected());
	}

	@Test
	public void aFailureWithoutAResolutionShowsTheErrorDialog() throws Exception {
		GoogleApiClient.signInFailure = new ConnectionResult(2, null);
		launch(1);
		// With nothing to resolve, an error dialog is shown, and the preference stays true.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(GooglePlayService.isConnected());
		assertEquals("true", Utility.getPreference("shouldConnectGPGS", null));
	}

	@Test
	public void achievementsScoresAndTheirScreens() throws Exception {
		launch(1);
		GooglePlayService.unlockAchievement("ach_first_boss");
		assertTrue(Games.Achievements.unlocked.contains("ach_first_boss"));
		GooglePlayService.incrementAchievement("ach_hundred_kills");
		// One increment leaves the step count for that achievement at 1.
		assertEquals(1, (int) Games.Achievements.steps.get("ach_hundred_kills"));
		GooglePlayService.submitScore("lb_distance", 1200);
		assertEquals(1200L, (long) Games.Leaderboards.best.get("lb_distance"));

		GooglePlayService.showAchievements();
		ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
		// Both screens are started for a result with request code 100, each identified by its
		// intent action.
		assertEquals(100, shown.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shown.intent.getAction());

		// signed out, the leaderboards screen signs in first
		GooglePlayService.disconnect();
		shadowOf(Looper.getMainLooper()).idle();
		GooglePlayService.showLeaderboards();
		// While signed out, showLeaderboards connects first, so the screen is started only after
		// the connect completes on the looper; hence the wait before reading it.
		runUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		shown = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(100, shown.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shown.intent.getAction());
		assertTrue(GooglePlayService.isConnected());
	}
}
