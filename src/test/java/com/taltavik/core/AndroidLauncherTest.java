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
        GoogleApiClient.signInFailure = null;
        ExtensionManager.extensions.clear();
        com.taltavik.camera.GameManager.currentScreen = null;
    }

    /** Runs the UI thread's queue until done, as the app's main loop would. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean registered(Class<?> type) {
        for (ExtensionListener l : ExtensionManager.extensions) if (type.isInstance(l)) return true;
        return false;
    }

    @Test
    public void t1StartsAndRegistersEveryExtensionAndRunsTheTappedNotification() throws Exception {
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class).putExtra("notification",
                "{\"actions\":[{\"type\":\"dialogbox\",\"thread\":\"ui\",\"dialogbox\":{\"title\":\"New levels\",\"body\":\"Play them\"}}]}");
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class, tapped).setup().get();
        assertSame(launcher, ExtensionManager.activity);
        assertEquals(1, ExtensionManager.launchCount);
        assertEquals("local-flurry-key", FlurryAgent.apiKey); // analytics
        assertTrue(AdManager.adClasses.get("chartboostVideo") == ChartboostVideoAd.class); // ads
        assertTrue(registered(ChartboostVideoAd.class));
        assertTrue(InAppBilling.initialized && InAppBilling.helper.setupDone); // billing
        assertTrue(registered(InAppBilling.class));
        runUntil(() -> !GooglePlayService.connecting); // Play Games signs in
        assertTrue(GooglePlayService.isConnected());
        assertTrue(registered(GooglePlayService.class));
        assertTrue(registered(CloudSyncManager.class)); // cloud save fetched once signed in
        runUntil(() -> CloudSyncManager.getCloudData() != null);
        runUntil(() -> launcher.getSharedPreferences("com.google.firebase.iid", 0).contains("token")); // push token
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("New levels", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void t2LifecycleBackKeyAndActivityResultsReachTheExtensions() throws Exception {
        // sign-in needs the player's answer on a resolution screen
        GoogleApiClient.signInFailure = new ConnectionResult(4, PendingIntent.getActivity(
                RuntimeEnvironment.getApplication(), 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE));
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        AndroidLauncher launcher = controller.get();
        ShadowActivity shadow = shadowOf(launcher);
        runUntil(() -> shadow.getLastIntentSenderRequest() != null);
        assertEquals(9001, shadow.getLastIntentSenderRequest().requestCode);
        final List<String> heard = new ArrayList<String>();
        ExtensionManager.extensions.add(new ExtensionListener() {
            public void onPause() { heard.add("pause"); }
            public void onResume3() { heard.add("resume"); }
            public void onBackKey() { heard.add("back"); }
        });
        controller.pause().resume();

        GoogleApiClient.signInFailure = null; // the player signs in
        launcher.onActivityResult(9001, Activity.RESULT_OK, null);
        runUntil(() -> !GooglePlayService.connecting);
        assertTrue(GooglePlayService.isConnected());

        LocalBillingService.addProduct("gems_100", "100 Gems", "A pouch of gems", "$0.99", "USD");
        final PurchaseInfo[] bought = {null};
        Thread buyer = new Thread(() -> bought[0] = InAppBilling.purchaseProduct("gems_100", "player-7"));
        buyer.start();
        runUntil(() -> shadow.getLastIntentSenderRequest().requestCode == 100);
        shadow.getLastIntentSenderRequest().send();
        Intent screenIntent = shadowOf(launcher.getApplication()).getNextStartedActivity();
        PurchaseScreen screen = Robolectric.buildActivity(PurchaseScreen.class, screenIntent).create().get();
        launcher.onActivityResult(100, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        buyer.join(10000);
        assertNull(bought[0]); // not paid
        assertEquals(102, InAppBilling.getResponseCode());

        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("[pause, resume, back]", heard.toString());
    }

    @Test
    public void t3TheDialogsPressedButtonReachesTheGameOnTheRenderThread() throws Exception {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        final List<Integer> actions = new ArrayList<Integer>();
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
        assertTrue(actions.isEmpty()); // not on the UI thread
        launcher.getRunnables().forEach(Runnable::run); // the render thread's next frame
        assertEquals("[1]", actions.toString());
    }
}
