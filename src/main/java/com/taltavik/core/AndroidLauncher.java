package com.taltavik.core;

import android.content.Intent;
import android.os.Bundle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.billing.InAppBilling;
import com.taltavik.riextensions.billing.InAppBillingSetupListener;
import com.taltavik.riextensions.billing.util.BillingHelper;
import com.taltavik.riextensions.cloudsync.CloudSyncManager;
import com.taltavik.riextensions.cloudsync.googlesync.GoogleSnapshotSync;
import com.taltavik.riextensions.dialogs.DialogUtils;
import com.taltavik.riextensions.googleplay.GooglePlayService;
import com.taltavik.riextensions.pushmessage.FirebaseConnectTask;
import com.taltavik.riextensions.pushmessage.PushMessageManager;
import com.taltavik.riextensions.pushmessage.ServerNotificationTask;
import com.taltavik.riextensions.utils.Utility;
import java.util.Locale;

/**
 * Android start: sets the extensions up, starts each of them, then runs the game with this
 * activity as its platform. Lifecycle, back key and activity results reach the extensions
 * through ExtensionManager.
 */
public class AndroidLauncher extends AndroidApplication implements PlatformApi {
    /** The launcher created last: the one whose extensions are registered. */
    static AndroidLauncher current;
    GameManager game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so that onDestroy can tell whether a newer launcher has replaced this one.
        current = this;
        ExtensionManager.init(this);
        AnalyticsManager.init();
        AdManager.init();
        InAppBilling.initialized = false; // billing calls wait for this start's setup
        InAppBilling.activity = this;
        InAppBilling.helper = new BillingHelper(this);
        InAppBilling.helper.startSetup(new InAppBillingSetupListener());
        ExtensionManager.extensions.add(InAppBilling.getInstance());
        GooglePlayService.init();
        CloudSyncManager.saveService = new GoogleSnapshotSync();
        ExtensionManager.extensions.add(new CloudSyncManager());
        CloudSyncManager.syncGame();
        // Daemon threads do not keep the process alive when the app exits.
        startDaemon(new FirebaseConnectTask());
        startDaemon(new ServerNotificationTask());
        // A tapped notification hands its payload in; without one the stored notification is replayed
        // (with neither there is nothing to parse).
        String tapped = getIntent().getStringExtra("notification");
        if (tapped != null || Utility.getPreference("notification", null) != null) {
            PushMessageManager.processNotifications(tapped);
        }
        game = new GameManager(this);
        initialize(game, new AndroidApplicationConfiguration());
    }

    private static void startDaemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ExtensionManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ExtensionManager.activity = this; // a push message in the background stood in for it
        ExtensionManager.onResume();
    }

    @Override
    protected void onPause() {
        // Extensions pause and stop before the activity does, the reverse of start and resume.
        ExtensionManager.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        ExtensionManager.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The process may outlive the activity; the next start registers every extension again.
        // A launcher that a newer one replaced leaves the newer one's extensions alone.
        if (current == this) {
            ExtensionManager.onExit();
            ExtensionManager.extensions.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        ExtensionManager.onBackKey();
        // The extensions see the key before the default handling, which finishes the activity.
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ExtensionManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** An AlertDialog; the pressed button's index goes to the render thread. */
    @Override
    public void showDialog(String title, String message, String[] buttons) {
        // The dialog's callback is moved to the render thread, where the game runs.
        DialogUtils.showDialog(title, message, buttons, index -> Gdx.app.postRunnable(() -> game.onUserSelection(index)));
    }

    @Override
    public void showAlert(String title, String message) {
        // No listener: pressing OK reports nothing back to the game.
        DialogUtils.showDialog(title, message, new String[] {getString(android.R.string.ok)}, null);
    }

    /** The ad layer shows no banner, so there is none to hide. */
    @Override
    public void hideBanner() {
    }
}
