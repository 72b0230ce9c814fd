package com.taltavik.store;

import com.badlogic.gdx.Gdx;
import com.taltavik.camera.SpotGame;
import com.taltavik.core.IapManager;
import com.taltavik.core.KeyValueStore;
import com.taltavik.core.Logger;
import com.taltavik.core.PlatformService;
import com.taltavik.core.PreferencesStore;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.googleplay.GooglePlayService;

/**
 * The view router and the settings the screens share. Views: 201 main menu, 202 level select (204,
 * after the closing story, too), 203 help, 204, 205 gameplay, 206 character select, 207 story,
 * 208 store.
 */
public final class GameManager {

    public static boolean soundEnabled = true;
    public static boolean vibrationEnabled = true;
    /** Skin name of the chosen character. */
    public static String gameTitle = "YoungBuck";
    /** What the next finished video ad pays: 2 revives the player, 1 opens a parachute box, 0 gives tags. */
    public static int pendingAction;
    /** The video spot of the ad settings. */
    static final String videoSpot = "video";
    private static boolean servicesRequested;

    public static void reset() {
        soundEnabled = true;
        vibrationEnabled = true;
        gameTitle = "YoungBuck";
        pendingAction = 0;
        // Allows connectGameServices to sign in again after a reset.
        servicesRequested = false;
        AdController.pendingBox = null;
    }

    /**
     * Reads the settings and the shop, then shows the splash.
     */
    public static void initialize() {
        // Anything except the stored string "false", including no value at all, means enabled.
        soundEnabled = !"false".equals(PreferencesStore.readString("soundEnabled"));
        vibrationEnabled = !"false".equals(PreferencesStore.readString("vibrationEnabled"));
        // The sound table can survive an earlier start, so it is only created when missing.
        if (SoundManager.soundMap == null) {
            SoundManager.soundMap = new KeyValueStore();
        }
        SoundManager.playSound(AnimationIds.id100, "/Audio/GUI/click.ogg", 1);
        ShopManager.loadCatalog();
        ShopManager.loadOwnedGuns();
        ShopManager.loadDtgUnlock();
        // Set before the splash, so ad callbacks are handled from then on.
        AdManager.setListener(new AdController());
        com.taltavik.camera.GameManager.currentScreen = new SplashView();
    }

    /**
     * Builds the screen for a view id and makes it current. The old screen is released on the next
     * frame, since its own code may still be running when it asks for the switch.
     */
    public static void requestView(int viewId) {
        final SpotGame current = com.taltavik.camera.GameManager.currentScreen;
        SpotGame next;
        switch (viewId) {
            case 201: next = new MainMenuView(); break;
            case 202:
            case 204: next = new LevelSelectScreen(); break;
            case 203: next = new HelpView(); break;
            case 205: next = new GameplayView(); break;
            case 206: next = new PlayerSelectionView(); break;
            case 207: next = new StoryView(); break;
            case 208: next = new StoreScreen(); break;
            default:
                Logger.log("requestView: no view " + viewId, (short) 2);
                return;
        }
        // The new screen becomes current before the old one is unloaded, so the next frame already
        // draws it.
        com.taltavik.camera.GameManager.currentScreen = next;
        if (current != null) {
            current.unload();
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    current.reset();
                }
            });
        }
    }

    public static void playClickSound() {
        SoundManager.resumeSound(AnimationIds.id100);
    }

    /**
     * Play Games sign-in, asked once after the splash; the sign-in runs on its own thread.
     */
    public static void connectGameServices() {
        // Runs only on Android, and only once per reset. The flag is set before the thread starts,
        // so a second call during sign-in does nothing.
        if (servicesRequested || Gdx.app.getType() != com.badlogic.gdx.Application.ApplicationType.Android) {
            return;
        }
        servicesRequested = true;
        new Thread() {
            @Override
            public void run() {
                GooglePlayService.connect();
                // Billing sets itself up on its own; the store's answers wait for it.
                for (int i = 0; i < 30 && !com.taltavik.riextensions.billing.InAppBilling.initialized; i++) {
                    PlatformService.sleepThread(1000);
                }
                IapManager.restorePurchases();
            }
        }.start();
    }

    /**
     * Shows the rewarded video. AdController pays pendingAction once it closes.
     */
    public static void showVideoAd() {
        if (AdManager.initialized && AdManager.isAdReady(videoSpot)) {
            AdManager.showAd(videoSpot);
        } else {
            // A download starts only when none is running, so repeated taps do not stack
            // downloads. The alert shows either way.
            if (AdManager.initialized && !AdManager.isDownloading(videoSpot)) {
                AdManager.downloadAd(videoSpot);
            }
            PlatformService.showAlert("Video", "No video available right now, try again later.");
        }
    }
}
