package com.taltavik.camera;

import com.taltavik.core.DebugTapCounter;
import com.taltavik.core.Logger;
import com.taltavik.core.PlatformService;
import com.taltavik.core.PreferencesStore;
import com.taltavik.riextensions.googleplay.GooglePlayService;

/**
 * @purpose : Forwards update, pause and input events to the current screen
 * and builds the stored UUID.
 */
public final class GameManager {
    /**
     * @purpose : Handle to the single instance <br />
     *
     * @type GameManager
     */
    public static GameManager instance;

    /**
     * @purpose : Screen Width of Device <br />
     *
     * @type int
     */
    public static int screenWidth;

    /**
     * @purpose : Screen Height of Device <br />
     *
     * @type int
     */
    public static int screenHeight;

    /**
     * @purpose : Target Number of Frames per second <br />
     *
     * @type int
     */
    public static int targetFps;

    /**
     * @purpose : To tell whether the device is low end or not. <br />
     *
     * @type boolean
     */
    public static boolean isLowEndDevice;
    /**
     * uuidSeed grows with key presses until it is long enough to derive uuid once.
     */
    public static String uuidSeed;
    public static String uuid;
    public static boolean isUuidStored;
    /**
     * @purpose : Set on pause while the Google Play service is connected <br />
     *
     * @type boolean
     */
    public boolean shouldExit;


    public static CameraShaker profile;
    /**
     * @purpose : Screen that receives update and input events. <br />
     *
     * @type SpotGame
     */
    public static SpotGame currentScreen;

    /**
     * Stores the instance, sets the target fps and reads whether a UUID has already been stored.
     */
    public GameManager() {
        this.shouldExit = false;
        // Exceptions are logged and reported, never thrown. Fields after the failing step keep
        // their defaults, so profile can stay null.
        try {
            instance = this;
            targetFps = 99;
            // The value is taken directly from PlatformService.isAvailable().
            isLowEndDevice = PlatformService.isAvailable();
            String key = "UUID";
            // If a value is already stored, buildUuidSeed neither appends nor derives again in
            // this run.
            isUuidStored = PreferencesStore.readString(key) != null;
            // This needs core.GameManager.instance to be set before a GameManager is created.
            profile = new CameraShaker(com.taltavik.core.GameManager.instance.spriteBatch);
        } catch (Exception exp) {
            Logger.logException("GameManager->constructor", exp);
            PlatformService.reportError("GameManager->constructor", exp);
        }
    }

    /**
     * Calls the update of GameManager
     */
    public static void update() {
        // A failing screen update is logged and reported, so the exception does not reach the
        // caller.
        try {
            if (currentScreen != null) {
                currentScreen.update();
            } else {
                Logger.log("Game.update:->currentCanvas null", (short) 1);
            }
        } catch (Exception exp) {
            Logger.logException("GameManager->update", exp);
            PlatformService.reportError("GameManager->update", exp);
        }
    }

    /**
     * To pause GameManager
     */
    public final void pause() {
        try {
            if (currentScreen != null) {
                currentScreen.pause();
            } else {
                Logger.log("Game.pause:->currentCanvas null", (short) 1);
            }
            // shouldExit is set only while Google Play is connected. Nothing here resets it.
            if (GooglePlayService.isConnected()) {
                this.shouldExit = true;
            }
        } catch (Exception exp) {
            Logger.logException("GameManager->pause", exp);
            PlatformService.reportError("GameManager->pause", exp);
        }
    }

    /**
     * Key pressed method calls the key pressed method of current screen <br />
     *
     * @param keyCode Code of key that was pressed
     */
    public static void keyPressed(int keyCode) {
        try {
            if (currentScreen != null) {
                currentScreen.keyPressed(keyCode);
            } else {
                Logger.log("Game.keyPressed:->currentCanvas null", (short) 1);
            }
            // This runs after dispatch, so if the screen throws, that press adds nothing to the
            // seed.
            buildUuidSeed(keyCode, keyCode);
        } catch (Exception exp) {
            Logger.logException("GameManager->keyPressed", exp);
            PlatformService.reportError("GameManager->keyPressed", exp);
        }
    }

    /**
     * Key pressed method calls the key released method of current screen <br />
     *
     * @param keyCode Code of key that was released
     */
    public static void keyReleased(int keyCode) {
        try {
            if (currentScreen != null) {
                currentScreen.keyReleased(keyCode);
            } else {
                Logger.log("Game.keyReleased:->currentCanvas null", (short) 1);
            }
        } catch (Exception exp) {
            Logger.logException("GameManager->keyReleased", exp);
            PlatformService.reportError("GameManager->keyReleased", exp);
        }
    }

    /**
     * Passes a swipe to the current screen, registering it for debugging when fps display is on.
     *
     * @param direction
     */
    public static void handleSwipe(int direction) {
        // The tap is registered outside the try block, before the screen receives the swipe.
        if (com.taltavik.core.GameManager.instance.showFps) {
            DebugTapCounter.registerTap(direction);
        }

        try {
            if (currentScreen != null) {
                currentScreen.handleSwipe(direction);
            } else {
                Logger.log("Game.handleSwipe:->currentCanvas null", (short) 1);
            }
        } catch (Exception exp) {
            Logger.logException("GameManager->handleSwipe", exp);
            PlatformService.reportError("GameManager->handleSwipe", exp);
        }
    }

    /**
     * Derives and stores the UUID once. After isUuidStored is true, calls do nothing.
     */
    public static void buildUuidSeed(int x, int y) {
        // Appends both values as text until the seed is long enough to derive the UUID
        if (!isUuidStored) {
            // Concatenating onto a null seed starts the text with "null". Each press appends the
            // key code twice, so 42 adds "4242".
            uuidSeed = uuidSeed + x + y;
        }
        // A seed longer than 13 characters is signed into uuid and saved under "UUID"; the flag
        // stops later appends.
        if (!isUuidStored && uuidSeed.length() > 13) {
            uuid = PlatformService.signRequest(uuidSeed);
            isUuidStored = true;
            String key = "UUID";
            PreferencesStore.writeString(key, uuid);
        }
    }
}
