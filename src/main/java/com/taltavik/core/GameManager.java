/*
 * Bridges the libGDX lifecycle and input callbacks to the static game core in
 * com.taltavik.camera.GameManager. create() resets that core's statics and several helper classes,
 * builds the core, and keeps references to its world and UI camera matrices. render() then
 * advances the core in fixed 16 ms steps and draws the current screen under the world matrix, with
 * the promo layer on top under the UI matrix. Touch events are scaled from device pixels to an
 * 800x480 space, using the size stored by resize(), and go to the promo animation, the current
 * screen and the swipe detector. Keyboard and controller events become the numeric codes held in
 * the fields and are sent to the core's keyPressed and keyReleased.
 */
package com.taltavik.core;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.ParticleEffect;
import com.taltavik.camera.PromoAnimManager;
import com.taltavik.camera.SharedState;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.cloudsync.CloudSyncManager;
import com.taltavik.riextensions.googleplay.GooglePlayService;

import java.util.Random;

/**
 * The libGDX application: owns the sprite batch and the platform API wrapper,
 * runs the fixed-step update loop, draws the game and GUI layers, and forwards
 * touch/key/controller events into the game's static <code>keyPressed()/keyReleased()</code>
 * dispatch in <code>com.taltavik.camera.GameManager</code>.
 */
public final class GameManager extends ApplicationAdapter implements InputProcessor, ControllerListener {
    /** The live instance. */
    public static GameManager instance;
    /** Main-thread id captured at create(). */
    public static long mainThreadId;
    /** When set, render() shows the "Please wait..." screen instead of the game. */
    public static boolean showingLoadingScreen = false;
    /** Set once <code>gameCore.pause()</code> has been called for the loading screen. */
    public static boolean loadingScreenDrawn = false;
    private final int maxTouches = 8;
    private final int maxTouchSlots = 16;
    /** Action button 1. */
    public final int actionButton1 = 101;
    /** Action button 2. */
    public final int actionButton2 = 102;
    /** Action button 3. */
    public final int actionButton3 = 103;
    /** Action button 4. */
    public final int actionButton4 = 104;
    /** Action button 5. */
    public final int actionButton5 = 105;
    /** Action button 6. */
    public final int actionButton6 = 106;
    /** Action button 7. */
    public final int actionButton7 = 107;
    /** Action button 8. */
    public final int actionButton8 = 108;
    /** Action button 9. */
    public final int actionButton9 = 109;
    /** Action button 10. */
    public final int actionButton10 = 110;
    /** Action button 11. */
    public final int actionButton11 = 111;
    /** Action button 12. */
    public final int actionButton12 = 112;
    /** Action button 13. */
    public final int actionButton13 = 113;
    /** D-pad up. */
    public final int dpadUp = 114;
    /** D-pad down. */
    public final int dpadDown = 115;
    /** D-pad left. */
    public final int dpadLeft = 116;
    /** D-pad right. */
    public final int dpadRight = 117;
    /**
     * Extended action keys, sent for letter keys and controller buttons.
     */
    public final int keyActionA = 150;
    /**
     * Codes 151 to 157 continue the sequence: keyDown sends them for S, D, W, J, K, M and N, and
     * buttonDown sends the same codes for controller buttons, so a key and a button can share one
     * code; for example, both D and d-pad right send 152.
     */
    public final int keyActionB = 151;
    public final int keyActionC = 152;
    public final int keyActionD = 153;
    public final int keyActionE = 154;
    public final int keyActionF = 155;
    public final int keyActionG = 156;
    public final int keyActionH = 157;
    /**
     * The game core; its profile supplies the game and GUI matrices.
     */
    public com.taltavik.camera.GameManager gameCore;
    /** Batch used for all drawing. */
    public PolygonSpriteBatch spriteBatch;
    /** Spine skeleton renderer. */
    public SkeletonRenderer skeletonRenderer;
    /**
     * Receives touch samples; checked on every update tick.
     */
    public SwipeDetector touchHandler;
    /**
     * Last size given to resize(); the touch handlers divide by these to map device pixels onto
     * the 800x480 space.
     */
    int deviceWidth;
    int deviceHeight;
    /** Matrix for the game layer. */
    private Matrix4 gameMatrix;
    /** Matrix for the GUI layer. */
    private Matrix4 guiMatrix;
    /**
     * Wall-clock time of the previous render(). It starts at 0, so the first frame's delta is huge
     * and gets clamped to 16 ms.
     */
    long lastTickMillis;
    /**
     * Milliseconds not yet used by fixed 16 ms update steps, carried between frames; for example,
     * 10 ms left over plus a 40 ms frame runs three steps and keeps 2.
     */
    long accumulatedMillis;
    private int fpsValue;
    /**
     * Sum of per-frame rates (1000 divided by the frame's milliseconds) since fpsWindowStart,
     * averaged over frameCount once the window passes one second; like lastFrameTime, it only
     * changes while showFps is set.
     */
    private int frameAccumulator;
    private int frameCount;
    private long lastFrameTime;
    /**
     * Starts at 0, so the first frame drawn with showFps set closes a window at once.
     */
    private long fpsWindowStart = 0;
    /** When true, render() draws the frame rate and render call count. */
    public boolean showFps = false;
    boolean inputBlocked = false;
    public boolean debugEnabled = false;
    public Random random = new Random();
    /** While set, the update loop skips the game core update. */
    public boolean loadingInProgress = false;
    /** Set by pause(), cleared by resume(). */
    boolean paused = false;
    boolean exitRequested = false;
    final int maxPointers = 16;
    float[] tempValues = new float[3];
    /**
     * Platform wrapper supplied by the constructor; it provides the app name used for the
     * preferences file, the native dialogs and the banner hiding used by onUserSelection.
     */
    public PlatformApi platform;
    /** When set, the next user selection is consumed here instead of by the current screen. */
    boolean backKeyPending = false;
    int lastSelection = -1;

    /**
     * Publishes itself as the static instance before create() runs; create() reads the platform
     * back through that static field when it builds the preferences name.
     */
    public GameManager(PlatformApi api) {
        instance = this;
        this.platform = api;
    }

    @Override
    public final void create() {
        // Captured on the thread that libGDX calls create() on, which is the thread render() and
        // the input callbacks run on.
        mainThreadId = Thread.currentThread().getId();
        // Registers this object for both controller and touch or key callbacks; no other listener
        // or input processor is installed here.
        Controllers.addListener(this);
        Gdx.input.setInputProcessor(this);
        spriteBatch = new PolygonSpriteBatch();
        this.skeletonRenderer = new SkeletonRenderer();
        // Skeletons are blended as straight-alpha textures rather than premultiplied ones.
        this.skeletonRenderer.setPremultipliedAlpha(false);
        // Fixes the core's logical screen at 800x480; the touch scaling and the loading screen in
        // render() use these same numbers as literals.
        com.taltavik.camera.GameManager.screenWidth = 800;
        com.taltavik.camera.GameManager.screenHeight = 480;
        showingLoadingScreen = false;
        loadingScreenDrawn = false;
        // These resets clear counters and state left in these helper classes by any earlier
        // create() in the same process; 255 sets all eight low bits of the log mask.
        GameBitmap.initStatics();
        MusicPlayer.instanceCount = 0;
        SoundClip.loadedCount = 0;
        Logger.levelMask = 255;
        // Spaces become underscores, so an app name "My Game" gives the preferences name
        // "com.taltavik.My_Game".
        String prefsName = "com.taltavik." + instance.platform.getAppName().replace(" ", "_");
        PreferencesStore.preferences = Gdx.app.getPreferences(prefsName);
        // The callback is created once and kept across create() calls, but it is registered with
        // CloudSyncManager again each time.
        if (CloudSyncCallback.instance == null) {
            CloudSyncCallback.instance = new CloudSyncCallback();
        }
        CloudSyncManager.setListener(CloudSyncCallback.instance);
        SharedState.initPools();
        // Clears the core's statics before its constructor runs. The profile is nulled here, so
        // the constructor below must set it, because the matrix reads that follow dereference it.
        com.taltavik.camera.GameManager.instance = null;
        com.taltavik.camera.GameManager.isLowEndDevice = false;
        com.taltavik.camera.GameManager.targetFps = 1;
        com.taltavik.camera.GameManager.profile = null;
        com.taltavik.camera.GameManager.currentScreen = null;
        com.taltavik.camera.GameManager.isUuidStored = false;
        com.taltavik.camera.GameManager.uuidSeed = "";
        com.taltavik.camera.GameManager.uuid = "";
        LevelManager.resetState();
        MathUtil.initTables();
        ParticleEffect.activeEffects = new ObjectList<>();
        com.taltavik.store.GameManager.reset();
        // After this constructor, profile must be non-null; both camera matrix lookups below read
        // through it.
        gameCore = new com.taltavik.camera.GameManager();
        AnalyticsManager.startSession();
        // Keeps references to the cameras' combined matrices, not copies, so camera updates that
        // libGDX applies in place are picked up by render() without fetching them again.
        gameMatrix = com.taltavik.camera.GameManager.profile.worldCamera.combined;
        guiMatrix = com.taltavik.camera.GameManager.profile.uiCamera.combined;
        // A promo setup failure is only printed, so store initialization still runs. A store
        // failure is logged and reported, but create() still returns normally with the core in
        // place.
        try {
            try {
                PromoAnimManager.animation = null;
                PromoAnimManager.init2();
            } catch (Exception e) {
                e.printStackTrace();
            }
            com.taltavik.store.GameManager.initialize();
        } catch (Exception e2) {
            Logger.logException("GameManager->startGame", e2);
            PlatformService.reportError("GameManager->startGame", e2);
        }
    }

    @Override
    public final void resize(int width, int height) {
        // The viewports are updated only once the core exists; the device size is recorded in
        // every case for touch scaling.
        if (gameCore != null) {
            com.taltavik.camera.GameManager.profile.worldViewport.update(width, height);
            com.taltavik.camera.GameManager.profile.uiViewport.update(width, height);
        }
        // width/height kept for scaling touch coordinates.
        this.deviceWidth = width;
        this.deviceHeight = height;
    }

    @Override
    public final void render() {
        // Any gap over 80 ms, including the first frame when lastTickMillis is 0, counts as 16 ms.
        // The accumulator enters each frame below 16, so one frame runs at most five updates (15 +
        // 80 = 95 ms).
        long now = System.currentTimeMillis();
        long delta = now - lastTickMillis;
        lastTickMillis = now;
        if (delta > 80) {
            delta = 16;
        }
        accumulatedMillis += delta;
        // Each 16 ms of accumulated time runs one step; for example, 50 ms runs three steps and
        // leaves 2 ms for the next frame.
        while (accumulatedMillis >= 16) {
            // With the loading screen up and no loading in progress, the core is paused once and
            // nothing updates or checks swipes. loadingScreenDrawn stops repeat pause() calls and
            // is reset only in create().
            if (showingLoadingScreen && !loadingInProgress) {
                if (!loadingScreenDrawn) {
                    gameCore.pause();
                    loadingScreenDrawn = true;
                }
            } else {
                // While loadingInProgress is set, LoadingThread is the caller of update(), so this
                // loop skips it but still checks swipes.
                if (!loadingInProgress) {
                    com.taltavik.camera.GameManager.update();
                }
                if (touchHandler != null) {
                    touchHandler.checkSwipes();
                }
            }
            accumulatedMillis -= 16;
        }
        // The loading screen is a black 800x480 fill with white text centred on (400, 240); this
        // branch sets no projection matrix.
        if (showingLoadingScreen && !loadingInProgress) {
            spriteBatch.begin();
            GameBitmap.drawAt(spriteBatch, 0.0f, 0.0f, 800, 480, 0, 0, 0, 255);
            String message = "Please wait...";
            // For a message 120 wide, textX = 400 - 60 = 340.
            int textX = 400 - (GameBitmap.textWidth(message) / 2);
            int textY = 240 - (GameBitmap.fontLineHeight() / 2);
            GameBitmap.drawText(spriteBatch, message, textX, textY, 255, 255, 255);
        } else {
            // Order matters: the screen is drawn under the game matrix, then the promo layer under
            // the GUI matrix on top. A projection change inside begin() flushes the sprites
            // already queued.
            spriteBatch.begin();
            spriteBatch.setProjectionMatrix(gameMatrix);
            paint(spriteBatch);
            spriteBatch.setProjectionMatrix(guiMatrix);
            paintGUI(spriteBatch);
            if (showFps) {
                long frameNow = System.currentTimeMillis();
                // Adds this frame's instantaneous rate; a 20 ms frame adds 1000 / 20 = 50.
                frameAccumulator = (int) (frameAccumulator + (1000.0f / (frameNow - lastFrameTime)));
                frameCount++;
                lastFrameTime = frameNow;
                if (frameNow - fpsWindowStart > 1000) {
                    // For example, rates of 50, 60 and 70 over three frames give fpsValue 180 / 3
                    // = 60.
                    fpsValue = frameAccumulator / frameCount;
                    frameAccumulator = 0;
                    frameCount = 0;
                    fpsWindowStart = frameNow;
                }
                GameBitmap.drawText(spriteBatch, "fps: " + fpsValue, 0.0f, 0.0f, 255, 0, 0);
                // renderCalls counts the batch flushes since the last begin(), which here means
                // this frame.
                GameBitmap.drawText(spriteBatch, "rc: " + spriteBatch.renderCalls, 0.0f, GameBitmap.fontLineHeight(), 255, 0, 0);
                DebugConsole.draw(spriteBatch);
            }
        }
        // Shared end() for both branches, each of which called begin().
        spriteBatch.end();
    }

    @Override
    public final void pause() {
        // pause() may arrive when create() failed before the core was built; the flag is set
        // either way.
        paused = true;
        if (gameCore != null) {
            gameCore.pause();
        }
    }

    @Override
    public final void resume() {
        paused = false;
        if (gameCore != null) {
            com.taltavik.camera.GameManager gameManager = gameCore;
            try {
                // The current screen resumes first. The stored "shouldConnectGPGS" preference is
                // then set to "false" only when the core's shouldExit is set and the Google Play
                // service reports no connection.
                if (com.taltavik.camera.GameManager.currentScreen != null) {
                    com.taltavik.camera.GameManager.currentScreen.resume();
                } else {
                    Logger.log("Game.resume:->currentCanvas null", (short) 1);
                }
                if (gameManager.shouldExit && !GooglePlayService.isConnected()) {
                    PreferencesStore.writeString("shouldConnectGPGS", "false");
                }
            } catch (Exception e) {
                Logger.logException("GameManager->resume", e);
                PlatformService.reportError("GameManager->resume", e);
            }
        }
    }

    /**
     * Draws the current screen under the game matrix. With no screen it draws black "Please wait"
     * text, centred horizontally at half the logical height. Exceptions are logged and reported so
     * that render() still reaches the GUI pass and end().
     */
    private void paint(PolygonSpriteBatch polygonSpriteBatch) {
        try {
            if (com.taltavik.camera.GameManager.currentScreen != null) {
                com.taltavik.camera.GameManager.currentScreen.draw(polygonSpriteBatch);
            } else {
                Logger.log("Game.paint:->currentCanvas null", (short) 1);
                GameBitmap.resetDrawState();
                GameBitmap.drawText(polygonSpriteBatch, "Please wait", (com.taltavik.camera.GameManager.screenWidth / 2) - (GameBitmap.textWidth("Please wait") / 2), com.taltavik.camera.GameManager.screenHeight / 2, 0, 0, 0);
            }
        } catch (Exception e) {
            Logger.logException("GameManager->paint", e);
            PlatformService.reportError("GameManager->paint", e);
        }
    }

    /**
     * The GUI layer holds only the promo animation, drawn only when a screen exists; promo
     * exceptions are printed and swallowed, while others are logged and reported.
     */
    private void paintGUI(PolygonSpriteBatch polygonSpriteBatch) {
        try {
            if (com.taltavik.camera.GameManager.currentScreen != null) {
                try {
                    PromoAnimManager.render(polygonSpriteBatch);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.log("Game.paintGUI:->currentCanvas null", (short) 1);
            }
        } catch (Exception e2) {
            Logger.logException("GameManager->paintGUI", e2);
            PlatformService.reportError("GameManager->paintGUI", e2);
        }
    }

    /**
     * Ends the analytics session, calls PlatformService.sleepThread(100), then asks libGDX to
     * exit.
     */
    public static void shutdown() {
        AnalyticsManager.endSession();
        PlatformService.sleepThread(100);
        Gdx.app.exit();
    }

    /**
     * True on every eighth launch while "rateApp" is still unset.
     */
    static boolean shouldShowRatePrompt() {
        // Stored launch counts 0, 8 and 16 pass the modulo test; a stored value that is not an
        // integer makes parseInt throw NumberFormatException to the caller.
        return Integer.parseInt(PreferencesStore.readStringOrDefault("launchCount", "0")) % 8 == 0 && PreferencesStore.readStringOrDefault("rateApp", "NA").equals("NA");
    }

    public final String getPlatformName() {
        return this.platform.getAppName();
    }

    public final String getPlatformVersion() {
        return this.platform.getLanguage();
    }

    public final void showDialog(String title, String message, String[] buttons) {
        this.platform.showDialog(title, message, buttons);
    }

    /**
     * Native dialog button index arrives here. While a back-key prompt is pending,
     * index 0 is handled by the platform; otherwise the index goes to the current screen.
     */
    public final void onUserSelection(int buttonIndex) {
        // A pending back-key prompt consumes exactly one selection: it clears the flag, hides the
        // banner for index 0, and drops any other index without reaching the screen.
        if (backKeyPending) {
            backKeyPending = false;
            if (buttonIndex == 0) {
                this.platform.hideBanner();
                return;
            }
            return;
        }
        // Without a pending prompt, the index goes to the current screen's onAction; a missing
        // screen is only logged.
        try {
            if (com.taltavik.camera.GameManager.currentScreen != null) {
                com.taltavik.camera.GameManager.currentScreen.onAction(buttonIndex);
            } else {
                Logger.log("Game.onBackKey:->currentCanvas null", (short) 1);
            }
        } catch (Exception e) {
            Logger.logException("GameManager->userSelectionReceived", e);
            PlatformService.reportError("GameManager->userSelectionReceived", e);
        }
    }

    @Override
    public final boolean keyDown(int keycode) {
        // Number keys are offset: 1 to 9 send actionButton4 to actionButton12 (NUM_5 sends 108),
        // and 0 sends actionButton13, so actionButton1 to 3 have no key. Every key, mapped or not,
        // is reported as handled.
        if (keycode == Keys.DPAD_LEFT) {
            com.taltavik.camera.GameManager.keyPressed(dpadLeft);
        } else if (keycode == Keys.DPAD_RIGHT) {
            com.taltavik.camera.GameManager.keyPressed(dpadRight);
        } else if (keycode == Keys.DPAD_UP) {
            com.taltavik.camera.GameManager.keyPressed(dpadUp);
        } else if (keycode == Keys.DPAD_DOWN) {
            com.taltavik.camera.GameManager.keyPressed(dpadDown);
        } else if (keycode == Keys.A) {
            com.taltavik.camera.GameManager.keyPressed(keyActionA);
        } else if (keycode == Keys.S) {
            com.taltavik.camera.GameManager.keyPressed(keyActionB);
        } else if (keycode == Keys.D) {
            com.taltavik.camera.GameManager.keyPressed(keyActionC);
        } else if (keycode == Keys.W) {
            com.taltavik.camera.GameManager.keyPressed(keyActionD);
        } else if (keycode == Keys.J) {
            com.taltavik.camera.GameManager.keyPressed(keyActionE);
        } else if (keycode == Keys.K) {
            com.taltavik.camera.GameManager.keyPressed(keyActionF);
        } else if (keycode == Keys.M) {
            com.taltavik.camera.GameManager.keyPressed(keyActionG);
        } else if (keycode == Keys.N) {
            com.taltavik.camera.GameManager.keyPressed(keyActionH);
        } else if (keycode == Keys.NUM_0) {
            com.taltavik.camera.GameManager.keyPressed(actionButton13);
        } else if (keycode == Keys.NUM_1) {
            com.taltavik.camera.GameManager.keyPressed(actionButton4);
        } else if (keycode == Keys.NUM_2) {
            com.taltavik.camera.GameManager.keyPressed(actionButton5);
        } else if (keycode == Keys.NUM_3) {
            com.taltavik.camera.GameManager.keyPressed(actionButton6);
        } else if (keycode == Keys.NUM_4) {
            com.taltavik.camera.GameManager.keyPressed(actionButton7);
        } else if (keycode == Keys.NUM_5) {
            com.taltavik.camera.GameManager.keyPressed(actionButton8);
        } else if (keycode == Keys.NUM_6) {
            com.taltavik.camera.GameManager.keyPressed(actionButton9);
        } else if (keycode == Keys.NUM_7) {
            com.taltavik.camera.GameManager.keyPressed(actionButton10);
        } else if (keycode == Keys.NUM_8) {
            com.taltavik.camera.GameManager.keyPressed(actionButton11);
        } else if (keycode == Keys.NUM_9) {
            com.taltavik.camera.GameManager.keyPressed(actionButton12);
        }
        return true;
    }

    @Override
    public final boolean keyUp(int keycode) {
        // Uses the same key-to-code table as keyDown, so each code pressed there gets a matching
        // release; a change to one table needs the same change in the other.
        if (keycode == Keys.DPAD_LEFT) {
            com.taltavik.camera.GameManager.keyReleased(dpadLeft);
        } else if (keycode == Keys.DPAD_RIGHT) {
            com.taltavik.camera.GameManager.keyReleased(dpadRight);
        } else if (keycode == Keys.DPAD_UP) {
            com.taltavik.camera.GameManager.keyReleased(dpadUp);
        } else if (keycode == Keys.DPAD_DOWN) {
            com.taltavik.camera.GameManager.keyReleased(dpadDown);
        } else if (keycode == Keys.A) {
            com.taltavik.camera.GameManager.keyReleased(keyActionA);
        } else if (keycode == Keys.S) {
            com.taltavik.camera.GameManager.keyReleased(keyActionB);
        } else if (keycode == Keys.D) {
            com.taltavik.camera.GameManager.keyReleased(keyActionC);
        } else if (keycode == Keys.W) {
            com.taltavik.camera.GameManager.keyReleased(keyActionD);
        } else if (keycode == Keys.J) {
            com.taltavik.camera.GameManager.keyReleased(keyActionE);
        } else if (keycode == Keys.K) {
            com.taltavik.camera.GameManager.keyReleased(keyActionF);
        } else if (keycode == Keys.M) {
            com.taltavik.camera.GameManager.keyReleased(keyActionG);
        } else if (keycode == Keys.N) {
            com.taltavik.camera.GameManager.keyReleased(keyActionH);
        } else if (keycode == Keys.NUM_0) {
            com.taltavik.camera.GameManager.keyReleased(actionButton13);
        } else if (keycode == Keys.NUM_1) {
            com.taltavik.camera.GameManager.keyReleased(actionButton4);
        } else if (keycode == Keys.NUM_2) {
            com.taltavik.camera.GameManager.keyReleased(actionButton5);
        } else if (keycode == Keys.NUM_3) {
            com.taltavik.camera.GameManager.keyReleased(actionButton6);
        } else if (keycode == Keys.NUM_4) {
            com.taltavik.camera.GameManager.keyReleased(actionButton7);
        } else if (keycode == Keys.NUM_5) {
            com.taltavik.camera.GameManager.keyReleased(actionButton8);
        } else if (keycode == Keys.NUM_6) {
            com.taltavik.camera.GameManager.keyReleased(actionButton9);
        } else if (keycode == Keys.NUM_7) {
            com.taltavik.camera.GameManager.keyReleased(actionButton10);
        } else if (keycode == Keys.NUM_8) {
            com.taltavik.camera.GameManager.keyReleased(actionButton11);
        } else if (keycode == Keys.NUM_9) {
            com.taltavik.camera.GameManager.keyReleased(actionButton12);
        }
        return true;
    }

    @Override
    public final boolean keyTyped(char character) {
        // Typed characters are reported as unhandled; only the raw key codes above are used.
        return false;
    }

    @Override
    public final boolean touchDown(int roughX, int roughY, int pointer, int button) {
        // Scales into the 800x480 space using the last resize() size; on a 1600x960 display, a
        // touch at (800, 480) becomes (400, 240).
        int screenX = (int) ((float) (roughX * 800) / this.deviceWidth);
        int screenY = (int) ((float) (roughY * 480) / this.deviceHeight);
        try {
            // A touch claimed by the promo animation reaches neither the screen nor buildUuidSeed,
            // but the swipe detector still records it below.
            if (!PromoAnimManager.handleClick(screenX, screenY)) {
                if (com.taltavik.camera.GameManager.currentScreen != null) {
                    com.taltavik.camera.GameManager.currentScreen.touchDown(screenX, screenY, pointer);
                } else {
                    Logger.log("Game.pointerPressed:->currentCanvas null", (short) 1);
                }
                // Each unclaimed touch position is also passed to the core's buildUuidSeed.
                com.taltavik.camera.GameManager.buildUuidSeed(screenX, screenY);
            }
        } catch (Exception e) {
            Logger.logException("GameManager->pointerPressed", e);
            PlatformService.reportError("GameManager->pointerPressed", e);
        }
        if (touchHandler != null) {
            SwipeDetector handler = touchHandler;
            // The slot that slotFor returns for this pointer has its swipe-fired flag cleared
            // before this touch's first sample is added.
            int slot = handler.slotFor(pointer);
            handler.swipeFired[slot] = false;
            touchHandler.addSample(pointer, screenX, screenY);
        }
        return true;
    }

    @Override
    public final boolean touchUp(int roughX, int roughY, int pointer, int button) {
        int screenX = (int) ((float) (roughX * 800) / this.deviceWidth);
        int screenY = (int) ((float) (roughY * 480) / this.deviceHeight);
        try {
            if (com.taltavik.camera.GameManager.currentScreen != null) {
                com.taltavik.camera.GameManager.currentScreen.touchUp(screenX, screenY, pointer);
            } else {
                Logger.log("Game.pointerReleased:->currentCanvas null", (short) 1);
            }
        } catch (Exception e) {
            Logger.logException("GameManager->pointerReleased", e);
            PlatformService.reportError("GameManager->pointerReleased", e);
        }
        if (touchHandler != null) {
            // The release point is recorded and swipes are checked before the slot is reset, so a
            // swipe that ends on release is still seen; the slot's count, start index, start time
            // and pointer id are then reset for the next touch.
            touchHandler.addSample(pointer, screenX, screenY);
            SwipeDetector handler = touchHandler;
            handler.checkSwipes();
            // clear the released pointer's slot
            int slot = handler.slotFor(pointer);
            handler.sampleCounts[slot] = 0;
            handler.startIndices[slot] = -1;
            handler.startTimes[slot] = 0L;
            handler.slotPointers[slot] = -1;
        }
        return true;
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        // Same 800x480 scaling as touchDown, here applied to the incoming screenX and screenY;
        // each drag sample goes to the screen first, then to the swipe detector.
        int x = (int) ((float) (screenX * 800) / this.deviceWidth);
        int y = (int) ((float) (screenY * 480) / this.deviceHeight);
        try {
            if (com.taltavik.camera.GameManager.currentScreen != null) {
                com.taltavik.camera.GameManager.currentScreen.touchDragged(x, y, pointer);
            } else {
                Logger.log("Game.pointerDragged:->currentCanvas null", (short) 1);
            }
        } catch (Exception e) {
            Logger.logException("GameManager->pointerDragged", e);
            PlatformService.reportError("GameManager->pointerDragged", e);
        }
        if (touchHandler != null) {
            touchHandler.addSample(pointer, x, y);
        }
        return true;
    }

    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        // Mouse movement and scrolling are reported as unhandled and change no state.
        return false;
    }

    @Override
    public final boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public final void connected(Controller controller) {
    }

    @Override
    public final void disconnected(Controller controller) {
    }

    @Override
    public final boolean axisMoved(Controller controller, int axisCode, float value) {
        // Analog axes are ignored; only button events are translated.
        return false;
    }

    @Override
    public final boolean buttonDown(Controller controller, int button) {
        // The d-pad sends the same codes as the keyboard's A, D, W and S (left A, right D, up W,
        // down S). The face buttons X, Y, B and A send the codes of J, K, M and N, so keyboard and
        // controller input look the same to the core.
        boolean handled = true;
        // Button codes are matched through the controller's mapping: the d-pad and Y, B, X, A (on
        // Android the key codes 19 to 22 and 100, 97, 99, 96). Unmatched buttons return false.
        if (button == controller.getMapping().buttonDpadLeft) {
            com.taltavik.camera.GameManager.keyPressed(keyActionA);
        } else if (button == controller.getMapping().buttonDpadRight) {
            com.taltavik.camera.GameManager.keyPressed(keyActionC);
        } else if (button == controller.getMapping().buttonDpadUp) {
            com.taltavik.camera.GameManager.keyPressed(keyActionD);
        } else if (button == controller.getMapping().buttonDpadDown) {
            com.taltavik.camera.GameManager.keyPressed(keyActionB);
        } else if (button == controller.getMapping().buttonY) {
            com.taltavik.camera.GameManager.keyPressed(keyActionF);
        } else if (button == controller.getMapping().buttonB) {
            com.taltavik.camera.GameManager.keyPressed(keyActionG);
        } else if (button == controller.getMapping().buttonX) {
            com.taltavik.camera.GameManager.keyPressed(keyActionE);
        } else if (button == controller.getMapping().buttonA) {
            com.taltavik.camera.GameManager.keyPressed(keyActionH);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final boolean buttonUp(Controller controller, int button) {
        boolean handled = true;
        // This mirrors buttonDown() using keyReleased, so the two mappings must stay identical.
        if (button == controller.getMapping().buttonDpadLeft) {
            com.taltavik.camera.GameManager.keyReleased(keyActionA);
        } else if (button == controller.getMapping().buttonDpadRight) {
            com.taltavik.camera.GameManager.keyReleased(keyActionC);
        } else if (button == controller.getMapping().buttonDpadUp) {
            com.taltavik.camera.GameManager.keyReleased(keyActionD);
        } else if (button == controller.getMapping().buttonDpadDown) {
            com.taltavik.camera.GameManager.keyReleased(keyActionB);
        } else if (button == controller.getMapping().buttonY) {
            com.taltavik.camera.GameManager.keyReleased(keyActionF);
        } else if (button == controller.getMapping().buttonB) {
            com.taltavik.camera.GameManager.keyReleased(keyActionG);
        } else if (button == controller.getMapping().buttonX) {
            com.taltavik.camera.GameManager.keyReleased(keyActionE);
        } else if (button == controller.getMapping().buttonA) {
            com.taltavik.camera.GameManager.keyReleased(keyActionH);
        } else {
            handled = false;
        }
        return handled;
    }
}
