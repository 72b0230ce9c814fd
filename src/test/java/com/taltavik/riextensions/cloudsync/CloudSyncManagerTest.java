/*
 * Tests cloud sync end to end under Robolectric: setUp connects the Google Play service, installs
 * a snapshot-backed save service and a recording listener, then runs a first sync. Each listener
 * callback appends a tag to a blocking queue, and expect polls that queue to check the order of
 * initialize, choose, fetch and commit events. Saves go through ExtensionManager.onStop, which
 * commits and then starts a fresh sync. Other tests write the snapshot directly or fake another
 * device's commit to create unreadable saves and conflicts.
 */
package com.taltavik.riextensions.cloudsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.cloudsync.googlesync.GoogleSnapshotSync;
import com.taltavik.riextensions.googleplay.GooglePlayService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncManagerTest {
	/**
	 * Callbacks add tags from sync threads while the test thread polls them, so the queue must be
	 * thread-safe and block with a timeout.
	 */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	/**
	 * The index returned when a sync asks to settle a conflict; 0 picks the base version.
	 */
	private int choice;
	/**
	 * Volatile because the sync thread writes it and the test thread reads it.
	 */
	private volatile Thread worker; // the thread that called the listener last
	private final CloudSyncListener listener = new CloudSyncListener() {
		public int chooseConflictVersion() {
			events.add("choose");
			return choice;
		}

		public void onInitialized(boolean result) {
			events.add("initialized " + result);
		}

		public void onFetched(boolean result) {
			worker = Thread.currentThread();
			events.add("fetched " + result);
		}

		public void onCommitted(boolean result) {
			events.add("committed " + result);
		}
	};

	@Before
	public void setUp() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExtensionManager.activity = activity;
		// These fields are static, so they are reset here to keep state from carrying over between
		// tests.
		ExtensionManager.extensions.clear();
		ExtensionManager.launchCount = 1;
		GoogleApiClient.signInFailure = null;
		GooglePlayService.init();
		// Idles the main looper so connection callbacks posted there can run, checking up to 1000
		// times 10 ms, about 10 s in all.
		for (int i = 0; i < 1000 && GooglePlayService.connecting; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// as the launcher starts cloud sync
		CloudSyncManager.saveService = new GoogleSnapshotSync();
		ExtensionManager.extensions.add(new CloudSyncManager());
		CloudSyncManager.setListener(listener);
		CloudSyncManager.syncGame();
		// The first sync must end before a test acts, or the test's own sync would be dropped.
		expect("initialized true", "fetched true");
	}

	@After
	public void tearDown() {
		// The listener is static state of CloudSyncManager, so it is cleared to stop callbacks
		// reaching this test's queue afterwards.
		CloudSyncManager.setListener(null);
		ExtensionManager.extensions.clear();
	}

	private void expect(String... expected) throws InterruptedException {
		// Tags must arrive in this order, each within 10 s; a timed-out poll returns null and
		// fails the assertion.
		for (String e : expected) assertEquals(e, events.poll(10, TimeUnit.SECONDS));
		worker.join(10000); // a sync asked for while one runs is dropped
	}

	/** Saves coins, as the app does when it stops; the commit is followed by a fresh sync. */
	private void saveCoins(String coins) throws InterruptedException {
		CloudSyncManager.getCloudData().put("coins", coins);
		ExtensionManager.onStop();
		expect("committed true", "initialized true", "fetched true");
	}

	@Test
	public void dataRoundTripsThroughTheSnapshot() throws Exception {
		saveCoins("250");
		assertTrue(new String(Games.Snapshots.read("gameKVStorage")).contains("\"coins\":\"250\""));
		assertEquals("250", CloudSyncManager.getCloudData().get("coins"));
	}

	@Test
	public void aStopDuringASyncKeepsTheCloudSave() throws Exception {
		saveCoins("250");
		// entered shows that a sync has reached onInitialized; release holds that sync there so
		// the stop lands in the middle of it.
		final CountDownLatch entered = new CountDownLatch(1), release = new CountDownLatch(1);
		CloudSyncManager.setListener(new CloudSyncListener() {
			public int chooseConflictVersion() { return 0; }
			public void onInitialized(boolean result) {
				entered.countDown();
				try { release.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { }
			}
			public void onFetched(boolean result) { listener.onFetched(result); }
			public void onCommitted(boolean result) { listener.onCommitted(result); }
		});
		CloudSyncManager.syncGame();
		assertTrue(entered.await(10, TimeUnit.SECONDS)); // the data was reset, not yet fetched
		// The 500 ms sleep gives the stop time to act while the sync is held; afterwards the held
		// sync fetches, the stop commits, and a new sync fetches.
		ExtensionManager.onStop();
		Thread.sleep(500);
		release.countDown();
		expect("fetched true", "committed true", "fetched true");
		assertTrue(new String(Games.Snapshots.read("gameKVStorage")).contains("\"coins\":\"250\""));
	}

	/** A save that can't be read is reported as a failed fetch and is not overwritten. */
	@Test
	public void aSaveThatCannotBeReadIsNeitherFetchedNorOverwritten() throws Exception {
		// A JSON array rather than an object, so it can't be read as key-value data.
		store("[1]");
		CloudSyncManager.syncGame();
		expect("initialized true", "fetched false");
		ExtensionManager.onStop();
		expect("committed false", "initialized true", "fetched false");
		assertEquals("[1]", new String(Games.Snapshots.read("gameKVStorage")));
		// Puts back a readable empty save.
		store("{}");
	}

	/** A commit whose snapshot was closed by the last commit fails when it can't open it again. */
	@Test
	public void aCommitFailsWhenItsSnapshotCannotBeOpenedAgain() throws Exception {
		// The first commit succeeds; after another device commits, the same snapshot can't be
		// opened again, so the second commit fails.
		assertTrue(CloudSyncManager.saveService.commitData());
		Games.Snapshots.commitFromOtherDevice("gameKVStorage", "[1]".getBytes());
		assertFalse(CloudSyncManager.saveService.commitData());
		GoogleApiClient client = GooglePlayService.getApiClient();
		// Settles the conflict left by the other device with a freshly opened snapshot.
		Games.Snapshots.resolveConflict(client, "gameKVStorage", Games.Snapshots.open(client, "gameKVStorage").await().getSnapshot());
	}

	/**
	 * Writes the payload straight into the snapshot, bypassing CloudSyncManager, and waits for the
	 * commit.
	 */
	private static void store(String payload) {
		GoogleApiClient client = GooglePlayService.getApiClient();
		Snapshot snapshot = Games.Snapshots.open(client, "gameKVStorage").await().getSnapshot();
		snapshot.getSnapshotContents().writeBytes(payload.getBytes());
		Games.Snapshots.commitAndClose(client, snapshot, null).await();
	}

	@Test
	public void theListenerChoosesTheVersionInAConflict() throws Exception {
		saveCoins("10");
		// Its timestamp is far larger than any local one, so this version is the newer one.
		Games.Snapshots.commitFromOtherDevice("gameKVStorage", "{\"coins\":\"99\",\"timestamp\":\"9999999999\"}".getBytes());
		choice = 0; // the base version, although the other is newer
		CloudSyncManager.syncGame();
		expect("initialized true", "choose", "fetched true");
		assertEquals("10", CloudSyncManager.getCloudData().get("coins"));
		assertTrue(new String(Games.Snapshots.read("gameKVStorage")).contains("\"coins\":\"10\""));
	}

	@Test
	public void withoutAListenerTheNewerVersionWinsAConflict() throws Exception {
		saveCoins("10");
		Games.Snapshots.commitFromOtherDevice("gameKVStorage", "{\"coins\":\"99\",\"timestamp\":\"9999999999\"}".getBytes());
		CloudSyncManager.setListener(null);
		CloudSyncManager.syncGame();
		// Without a listener no events arrive, so this polls the cloud data up to 1000 times, 10
		// ms apart.
		for (int i = 0; i < 1000 && !"99".equals(CloudSyncManager.getCloudData().get("coins")); i++) Thread.sleep(10);
		assertEquals("99", CloudSyncManager.getCloudData().get("coins"));
		assertTrue(new String(Games.Snapshots.read("gameKVStorage")).contains("\"coins\":\"99\""));
	}
}
