/*
 * Starts AndroidLauncher under Robolectric and checks that it wires up analytics, ads, billing,
 * Play Games sign-in, cloud sync and push messages, forwards lifecycle, back key and activity
 * results to the registered extensions, hands dialog buttons to the game on the render thread, and
 * runs the game from the splash to the main menu and the store's rewarded video. The GL thread is
 * driven by hand: startGame creates and sizes the game, frame runs the launcher's posted runnables
 * and one render, and runUntil pumps the main looper while background work finishes. tearDown
 * resets the shared static state each test leaves behind.
 */
package com.taltavik.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.android.vending.billing.LocalBillingService;
import com.android.vending.billing.PurchaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.taltavik.camera.SpotGame;
import com.taltavik.riextensions.ExtensionListener;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.admanager.implementations.ChartboostVideoAd;
import com.taltavik.riextensions.billing.InAppBilling;
import com.taltavik.riextensions.billing.PurchaseInfo;
import com.taltavik.riextensions.cloudsync.CloudSyncManager;
import com.taltavik.riextensions.googleplay.GooglePlayService;
import com.taltavik.riextensions.pushmessage.util.PushMessagingService;
import com.taltavik.store.MainMenuView;
import com.taltavik.store.ShopManager;
import com.taltavik.store.SplashView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The extensions' SDK stand-ins keep their state for the whole class: the start test runs first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = {"com.badlogic.gdx.backends.android"})
public class AndroidLauncherTest {

    // Registering the service here makes every test's bind to that component reach a new
    // LocalBillingService.
    @Before
    public void setUp() {
        // the Play Store's billing service, as the device offers it
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "LocalBillingService"),
                new LocalBillingService(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() throws Exception {
        runUntil(() -> !GooglePlayService.connecting); // the cloud sync waiting for it ends, so the next start syncs
        // Later tests sign in without a resolution screen unless they set a failure again.
        GoogleApiClient.signInFailure = null;
        // Each test starts with no registered extensions and no current screen.
        ExtensionManager.extensions.clear();
        com.taltavik.camera.GameManager.currentScreen = null;
    }

    /** Runs the UI thread's queue until done, as the app's main loop would. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of idling the main looper and sleeping 10 ms, about ten seconds, then
        // the assertion fails the test if the condition still does not hold.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The launcher set up, then the game made and sized as the GL thread does once it has a surface. */
    private static AndroidLauncher startGame() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        Gdx.gl = Gdx.gl20 = GameHarness.fakeGl();
        launcher.game.create();
        // 800 by 480 is the screen size the game lays out against in these tests.
        launcher.game.resize(800, 480);
        return launcher;
    }

    /** One frame of the GL thread: the posted runnables, then one fixed step and the drawing. */
    private static void frame(AndroidLauncher launcher) {
        // Runnables are copied and the list cleared before any of them runs, so those posted while
        // running wait for the next frame.
        Runnable[] posted = launcher.getRunnables().toArray(Runnable.class);
        launcher.getRunnables().clear();
        for (Runnable r : posted) r.run();
        launcher.game.lastTickMillis = 0;
        launcher.game.render();
    }

    private static void tap(AndroidLauncher launcher, int[] at) {
        // A tap is a down then an up at the same point with pointer 0; MainMenuView acts on the
        // up.
        launcher.game.touchDown(at[0], at[1], 0, 0);
        launcher.game.touchUp(at[0], at[1], 0, 0);
    }

    private static boolean registered(Class<?> type) {
        // Matches with isInstance, so subclasses count too.
        for (ExtensionListener l : ExtensionManager.extensions) if (type.isInstance(l)) return true;
        return false;
    }

    @Test
    public void t1StartsAndRegistersEveryExtensionAndRunsTheTappedNotification() throws Exception {
        // The notification extra holds one dialogbox action for the UI thread; its title is what
        // the last assertion reads off the shown dialog.
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class).putExtra("notification",
                "{\"actions\":[{\"type\":\"dialogbox\",\"thread\":\"ui\",\"dialogbox\":{\"title\":\"New levels\",\"body\":\"Play them\"}}]}");
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class, tapped).setup().get();
        assertSame(launcher, ExtensionManager.activity);
        // 1 because this is the class's first launcher; the name order makes t1 run first.
        assertEquals(1, ExtensionManager.launchCount);
        assertEquals("local-flurry-key", FlurryAgent.apiKey); // analytics
        assertTrue(AdManager.adClasses.get("chartboostVideo") == ChartboostVideoAd.class); // ads
        assertTrue(registered(ChartboostVideoAd.class));
        assertTrue(InAppBilling.initialized && InAppBilling.helper.setupDone); // billing
        assertTrue(registered(InAppBilling.class));
        // Sign-in runs in the background, so the looper is pumped until connecting clears before
        // isConnected is checked.
        runUntil(() -> !GooglePlayService.connecting); // Play Games signs in
        assertTrue(GooglePlayService.isConnected());
        assertTrue(registered(GooglePlayService.class));
        assertTrue(registered(CloudSyncManager.class)); // cloud save fetched once signed in
        runUntil(() -> CloudSyncManager.getCloudData() != null);
        // The push token is saved in the shared preferences file named com.google.firebase.iid.
        runUntil(() -> launcher.getSharedPreferences("com.google.firebase.iid", 0).contains("token")); // push token
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("New levels", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void t2LifecycleBackKeyAndActivityResultsReachTheExtensions() throws Exception {
        // sign-in needs the player's answer on a resolution screen
        GoogleApiClient.signInFailure = new ConnectionResult(4, PendingIntent.getActivity(
                RuntimeEnvironment.getApplication(), 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE));
        // setup starts the sign-in, which fails with a resolution that the launcher sends as an
        // intent sender request with code 9001.
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        AndroidLauncher launcher = controller.get();
        ShadowActivity shadow = shadowOf(launcher);
        runUntil(() -> shadow.getLastIntentSenderRequest() != null);
        assertEquals(9001, shadow.getLastIntentSenderRequest().requestCode);
        final List<String> heard = new ArrayList<String>();
        // Added after setup, this listener hears only later calls, so the expected list begins
        // with the pause.
        ExtensionManager.extensions.add(new ExtensionListener() {
            public void onPause() { heard.add("pause"); }
            public void onResume3() { heard.add("resume"); }
            public void onBackKey() { heard.add("back"); }
        });
        controller.pause().resume();

        GoogleApiClient.signInFailure = null; // the player signs in
        // Returning RESULT_OK for 9001 makes the launcher connect again, now without a failure.
        launcher.onActivityResult(9001, Activity.RESULT_OK, null);
        runUntil(() -> !GooglePlayService.connecting);
        assertTrue(GooglePlayService.isConnected());

        LocalBillingService.addProduct("gems_100", "100 Gems", "A pouch of gems", "$0.99", "USD");
        final PurchaseInfo[] bought = {null};
        // purchaseProduct blocks until the purchase finishes, so it runs on its own thread while
        // this one drives the UI.
        Thread buyer = new Thread(() -> bought[0] = InAppBilling.purchaseProduct("gems_100", "player-7"));
        buyer.start();
        runUntil(() -> shadow.getLastIntentSenderRequest().requestCode == 100);
        shadow.getLastIntentSenderRequest().send();
        // Sending the request starts PurchaseScreen; it is created but nothing on it is chosen,
        // and its result is handed back under code 100.
        Intent screenIntent = shadowOf(launcher.getApplication()).getNextStartedActivity();
        PurchaseScreen screen = Robolectric.buildActivity(PurchaseScreen.class, screenIntent).create().get();
        launcher.onActivityResult(100, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The buyer gets at most ten seconds to return after the result arrives.
        buyer.join(10000);
        assertNull(bought[0]); // not paid
        assertEquals(102, InAppBilling.getResponseCode());

        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Down and up make one back press: the listener hears back once.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("[pause, resume, back]", heard.toString());
    }

    @Test
    public void t3TheDialogsPressedButtonReachesTheGameOnTheRenderThread() throws Exception {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        final List<Integer> actions = new ArrayList<Integer>();
        // A bare screen that records each action number, in place of the game's screen.
        com.taltavik.camera.GameManager.currentScreen = new SpotGame() {
            public void onAction(int button) { actions.add(button); }
            public void load() {}
            public void pause() {}
            public void unload() {}
            public void update() {}
            public void draw(PolygonSpriteBatch renderer) {}
            public void handleSwipe(int direction) {}
            public void reset() {}
            public void touchDown(int x, int y, int touchedPoints) {}
            public void touchUp(int x, int y, int touchedPoints) {}
            public void touchDragged(int x, int y, int touchedPoints) {}
            public void keyPressed(int keyCode) {}
            public void keyReleased(int keyCode) {}
        };
        GameManager.instance.showDialog("Quit?", "Leave the game?", new String[] {"Yes", "No"});
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((LinearLayout) shadowOf(dialog).getView()).getChildAt(1).performClick();
        // The click only posts the action; it reaches onAction, as the pressed child's index 1,
        // when the launcher's runnables run.
        assertTrue(actions.isEmpty()); // not on the UI thread
        launcher.getRunnables().forEach(Runnable::run); // the render thread's next frame
        assertEquals("[1]", actions.toString());
    }

    @Test
    public void t4TheGameStartsOnAndroidWithTheSplashThenTheMainMenu() throws Exception {
        AndroidLauncher launcher = startGame();
        frame(launcher);
        assertTrue(com.taltavik.camera.GameManager.currentScreen instanceof SplashView);
        // The sleep outlasts the splash's wait, and the two frames that follow let the requested
        // main menu take over.
        Thread.sleep(3100);
        frame(launcher);
        frame(launcher);
        assertTrue(com.taltavik.camera.GameManager.currentScreen instanceof MainMenuView);
    }

    @Test
    public void t5TheStoresVideoComesFromTheFirstProviderThatFillsAndPaysTags() throws Exception {
        AndroidLauncher launcher = startGame();
        // With that unit ID gone, the provider listed first gets no ad and the next one,
        // Chartboost's video, is used.
        ExtensionManager.settings.remove("admobVideo_unitID"); // the first in the shipped order can't fill
        // 208 is the store view, the number MainMenuView's STORE button requests; two frames let
        // it become the current screen.
        com.taltavik.store.GameManager.requestView(208);
        frame(launcher);
        frame(launcher);
        // The tile's screen point is found through the store screen's spine field and its Box0
        // part.
        int[] videoTile = GameHarness.find((SpineAnimator) GameHarness.field(com.taltavik.camera.GameManager.currentScreen, "spine"), "Box0");
        tap(launcher, videoTile); // none ready yet: the download starts
        runUntil(() -> AdManager.isAdReady("video"));
        assertTrue(AdManager.adCache.get("video") instanceof ChartboostVideoAd);
        // Tags are read before the reward, so the check can expect exactly 500 more.
        long tags = ShopManager.xp;
        tap(launcher, videoTile);
        runUntil(() -> launcher.getRunnables().size > 0); // rewarded, paid on the render thread
        frame(launcher);
        // The reward is only added when frame runs the posted runnable.
        assertEquals(tags + 500, ShopManager.xp);
    }

    @Test
    public void t6OnlyTheCurrentLauncherClearsTheExtensionsAndOneResumedIsTheirActivityAgain() throws Exception {
        ActivityController<AndroidLauncher> older = Robolectric.buildActivity(AndroidLauncher.class).setup();
        ActivityController<AndroidLauncher> newer = Robolectric.buildActivity(AndroidLauncher.class).setup();
        // Destroying the older launcher leaves the extensions registered, since the newer one is
        // current.
        older.pause().stop().destroy();
        assertTrue(registered(InAppBilling.class));
        newer.pause();
        // Another component takes ExtensionManager.activity while the launcher is paused, as a
        // push message handler would.
        ExtensionManager.activity = new PushMessagingService(); // a push message in the background
        newer.resume();
        assertSame(newer.get(), ExtensionManager.activity);
        newer.pause().stop().destroy();
        // Destroying the current launcher clears every extension.
        assertTrue(ExtensionManager.extensions.isEmpty());
    }
}
