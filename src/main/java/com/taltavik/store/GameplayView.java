/*
 * Runs one level from load to exit. The constructor only drops the old world, and update loads the
 * level on its second frame. Until then, draw shows a loading screen and the touch and key
 * handlers return early because gameWorld is null. Once loaded, each frame feeds the joystick, the
 * continue prompt, the world and then the end checks. The static flags, state and lives here are
 * shared with the player, boss and ad code that read or set them. Leaving goes through
 * GameManager.requestView, which releases this screen with reset a frame later.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpotGame;
import com.taltavik.camera.TileMap;
import com.taltavik.controls.Entity;
import com.taltavik.controls.TouchJoystick;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.KeyValueStore;
import com.taltavik.core.Logger;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpriteSheetLoader;

/**
 * The gameplay screen (view 205): loads the level LevelSelectScreen.selectedLevel names, runs the
 * level world and the map, forwards touches to the joystick and keys to the player, and ends in
 * the mission-complete or game-over return to the level select.
 */
public final class GameplayView extends SpotGame {

    public static GameplayView instance;
    public static LevelManager gameWorld;
    public static TileMap tileMap;
    /** 400 while playing, 409 while a load or the continue prompt holds the world. */
    public static int state;
    /** The view the store returns to. */
    public static int previousState;
    /** Difficulty tier: 1 easy, 2 medium, 3 hard. */
    public static int difficultyTier = 1;
    /**
     * Set to 2 plus the stored "Lp" count when the level loads; AdController.payReward adds one on
     * a revive.
     */
    public static int lives;
    /** Text of the last tag reward. */
    public static String currentLevelName = "";
    public static Point3D hiddenPosition = new Point3D(0, -1), tempPosition = new Point3D(400, 200);
    /** Double tags bought ("Dtg"). */
    public static boolean doubleTagsActive;
    public static boolean isFreezeActive, isExecuteActive, isInterrupted, isRatingSubmitted;
    /** Set while a boss-death reload runs; the reload thread clears it. */
    public static boolean isLoading;
    public static boolean gameOver;

    /**
     * Tile images cut from the sheet named after GameState.mapName, loaded with the level.
     */
    public GameBitmap[] allSliceImages;
    public Entity currentInputHandler;
    /**
     * Frames since construction; update only reads it to hold the level load back for one frame.
     */
    public int tick;

    private SaveMeActor saveMe;
    private GameBitmap background;
    /**
     * Started when the mission-complete check passes; when its tick reports done, the level ends.
     */
    private final com.taltavik.boss.Timer missionTimer = new com.taltavik.boss.Timer(4f);
    private boolean paused;
    private TipsPanel tips;
    /**
     * The order fixes the HUD buttons: index i is drawn at hudX(i), and hudTouched maps the same
     * index to its action.
     */
    private final String[] hudLabels = {"GUN", "EXECUTE", "FREEZE", "INVISIBLE", "PAUSE"};
    /** The stored powers' counts the HUD shows: read when the level loads, kept by usePower. */
    private int executes, freezes, invisibles;

    /** The map and its tile images are being loaded; the world holds still. */
    public static void startLoading() {
        // State 409 stops update from running the world, and isInterrupted keeps it stopped even
        // if state returns to 400, until loadLevel clears it.
        state = 409;
        isInterrupted = true;
    }

    /** A boss died and its thread reloads the level's enemies. */
    public static void restartLoading() {
        isLoading = true;
    }

    /**
     * Only the loading tip is built here; the level itself loads on the second frame, once the tip
     * has been drawn.
     */
    public GameplayView() {
        // Static fields outlive screens, so the constructor resets state and drops the previous
        // world; update and draw treat a null gameWorld as still loading.
        instance = this;
        spotIndex = 205;
        state = 409;
        gameWorld = null;
        try {
            // A failing font load leaves tips null, which draw and reset check for.
            tips = new TipsPanel(new com.taltavik.camera.BitmapFont("/Images/GUI/loading_bar/fonts"), GameManager.screenWidth / 2, GameManager.screenHeight * 3 / 4);
        } catch (java.io.IOException e) {
            Logger.logException("GameplayView->tips", e);
        }
    }

    private void loadLevel() {
        // These static flags keep their values from the previous level or game over, so each is
        // cleared before the new world is built.
        gameOver = false;
        isFreezeActive = false;
        isExecuteActive = false;
        isInterrupted = false;
        isLoading = false;
        PlayerCharacter.isDying = false;
        PlayerCharacter.isCameraLocked = false;
        PlayerCharacter.isScrollLocked = false;
        PlayerCharacter.isShielded = false;
        com.taltavik.boss.VomitBoss.hitsEnabled = com.taltavik.boss.BossEnemy2.fightActive = com.taltavik.boss.SpitBoss.active = com.taltavik.boss.RocketLauncherBoss.active = com.taltavik.boss.VomitBoss2.active = false;
        PlayerCharacter.killCount = 0;
        PlayerCharacter.tagsEarned = 0;
        // 111111 is the value draw tests to hide the ammo count.
        PlayerCharacter.weaponAmmo = 111111;
        int level = LevelSelectScreen.selectedLevel;
        // The 0..10 index is split into world and level, e.g. index 9 loads world 3, level 2; the
        // asset paths below are read back from GameState after this call.
        GameState.loadWorld(LevelSelectScreen.worldOf(level), LevelSelectScreen.levelOf(level));
        AnimationIds.loadDifficultyParams();
        ShopManager.loadDtgUnlock();
        if (SoundManager.soundMap == null) {
            SoundManager.soundMap = new KeyValueStore();
        }
        SoundManager.loadGameplaySounds();
        // A failed asset load is logged and reported, but loading goes on and the lines after the
        // catch still run.
        try {
            SpineAssetLoader.loadLevelAssets();
            SpineAssetLoader.loadGroundExplosion();
            SpineAssetLoader.loadNormalEnemyAssets();
            SpineAssetLoader.loadBoriAssets();
            SpineAssetLoader.loadGuiImages();
            allSliceImages = SpriteSheetLoader.loadRegions("/Images/GameObjects/tiles/" + GameState.mapName);
            background = new GameBitmap(GameState.getBackgroundPath(), (byte) 0);
            tileMap = new TileMap(GameState.getMapPath());
        } catch (Exception e) {
            Logger.logException("GameplayView->load", e);
            PlatformService.reportError("GameplayView->load", e);
        }
        // The enemy tile list is taken from the map just built, so this comes after tileMap is
        // assigned.
        GameState.loadEnemyTiles(mapTileIds());
        SpineAssetLoader.loadSemiBossAssets(GameState.enemyTiles);
        GameState.mapLoaded = true;
        TouchJoystick joystick = new TouchJoystick();
        currentInputHandler = joystick;
        // The world is built with this screen, and the joystick's listener is set only once the
        // world, and with it playerEntity, exists.
        gameWorld = new LevelManager(this);
        joystick.listener = gameWorld.playerEntity;
        // The HUD counts are copied from storage here; usePower keeps them in step as it spends.
        lives = 2 + ShopManager.readInt("Lp");
        executes = ShopManager.readInt("Ex");
        freezes = ShopManager.readInt("Fz");
        invisibles = ShopManager.readInt("In");
        MusicManager.startMusic();
        // State goes to 400 last, so the world only runs once every part above is in place.
        state = 400;
    }

    /** Every distinct tile id of layer 0, for the enemy loaders. */
    private static short[] mapTileIds() {
        // One flag per non-negative short value, so the ids come out in ascending order with no
        // sort, each id once; ids of 0 or below are skipped. Example: rows {0, 5, 3} and {5, 7}
        // give {3, 5, 7}.
        boolean[] seen = new boolean[Short.MAX_VALUE + 1];
        int count = 0;
        for (short[] row : tileMap.tileLayers[0]) {
            for (short id : row) {
                if (id > 0 && !seen[id]) {
                    seen[id] = true;
                    count++;
                }
            }
        }
        // The first pass only counts, so the result array is sized exactly.
        short[] ids = new short[count];
        for (int id = 0, n = 0; id < seen.length; id++) {
            if (seen[id]) {
                ids[n++] = (short) id;
            }
        }
        return ids;
    }

    /** No lives left: the continue prompt (video or 300 tags) holds the world. */
    void showSaveMe() {
        // Holding state at 409 stops the world until the prompt is answered; update drops the
        // prompt once state is back at 400 or a game over is pending.
        state = 409;
        saveMe = new SaveMeActor(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
    }

    @Override
    public void update() {
        tick++;
        // On the first frame this returns without loading, so the loading screen is drawn once
        // before the blocking loadLevel runs on the second frame.
        if (gameWorld == null) {
            if (tick > 1) {
                loadLevel();
            }
            return;
        }
        // A paused frame skips input, the prompt, the world and the end checks alike.
        if (paused) {
            return;
        }
        currentInputHandler.update();
        if (saveMe != null) {
            saveMe.update();
            // AdController.payReward sets state back to 400 on a revive, which is what closes the
            // prompt here.
            if (state == 400 || gameWorld.playerEntity.gameOverPending) {
                saveMe = null;
            }
        }
        if (state == 400 && !isInterrupted) {
            gameWorld.update();
        }
        // With no game-over timer running, the level select opens at once. Otherwise the timer is
        // stopped on the frame it finishes, and the switch happens on the following frame.
        if (gameOver && !gameWorld.playerEntity.gameOverTimer.running) {
            com.taltavik.store.GameManager.requestView(202);
        } else if (gameOver && gameWorld.playerEntity.gameOverTimer.tick()) {
            gameWorld.playerEntity.gameOverTimer.stop();
        }
        checkMissionComplete();
    }

    /**
     * The level is won at the right end of the map with no camera lock holding the player: the
     * mission animation plays, the next level unlocks, then the level select comes back (after the
     * last level, the closing story).
     */
    private void checkMissionComplete() {
        PlayerCharacter player = gameWorld.playerEntity;
        // The map must be scrolled to within one pixel of its end with the player past 85% of the
        // screen; e.g. on an 800 px screen, player x above 680.
        if (!PlayerCharacter.isDying && state == 400 && !PlayerCharacter.isCameraLocked
                && tileMap.scrollX >= tileMap.mapPixelWidth - GameManager.screenWidth - 1
                && player.cameraPosition.x > GameManager.screenWidth * 0.85f) {
            // isDying doubles as the level-ending flag: it keeps this check from firing again and
            // lets the timer branch below run.
            PlayerCharacter.isDying = true;
            player.animation.setAnimation(AnimationIds.celebrationAnim, true, -1);
            GameState.unlockLevel(LevelSelectScreen.selectedLevel + 1);
            missionTimer.start();
        }
        if (PlayerCharacter.isDying && missionTimer.tick()) {
            missionTimer.stop();
            // Index 10 is the last level, so it leads to the closing story rather than the level
            // select.
            if (LevelSelectScreen.selectedLevel == 10) {
                StoryView.startStory(2);
                com.taltavik.store.GameManager.requestView(207);
            } else {
                com.taltavik.store.GameManager.requestView(202);
            }
        }
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        if (gameWorld == null) {
            GameBitmap.drawAt(batch, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, 255);
            drawCentered(batch, "LOADING...", GameManager.screenHeight / 2);
            if (tips != null) {
                tips.draw(batch);
            }
            return;
        }
        if (background != null) {
            int w = background.getWidth();
            // The Java remainder keeps the sign, so x lies in (-w, 0] and a second copy at x + w
            // fills the gap. Example: w 1000, scrollX 2500, speed 0.5 give x = -250, with copies
            // drawn at -250 and 750.
            float x = -(tileMap.scrollX * GameState.scrollSpeed) % w;
            GameBitmap.draw(batch, background, x, 0f);
            GameBitmap.draw(batch, background, x + w, 0f);
        }
        tileMap.render(batch, 0, 0, GameManager.screenWidth, GameManager.screenHeight);
        gameWorld.render(batch);
        currentInputHandler.draw(batch);
        if (saveMe != null) {
            saveMe.draw(batch);
        }
        for (int i = 0; i < hudLabels.length; i++) {
            // Only indices 1 to 3 carry counts: the execute, freeze and invisible slots.
            String label = hudLabels[i] + (i == 1 ? " " + executes : i == 2 ? " " + freezes : i == 3 ? " " + invisibles : "");
            GameBitmap.drawText(batch, label, hudX(i), 8, 255, 255, 255);
        }
        GameBitmap.drawText(batch, "LIVES " + lives + "   TAGS +" + PlayerCharacter.tagsEarned
                + (PlayerCharacter.weaponAmmo != 111111 ? "   AMMO " + PlayerCharacter.weaponAmmo : ""), 8, 8 + GameBitmap.fontLineHeight(), 255, 255, 0);
        if (gameOver) {
            drawCentered(batch, "GAME OVER", GameManager.screenHeight / 3);
        } else if (paused) {
            drawCentered(batch, "PAUSED - TAP TO RESUME", GameManager.screenHeight / 2);
        }
    }

    private static void drawCentered(PolygonSpriteBatch batch, String text, int y) {
        GameBitmap.drawText(batch, text, GameManager.screenWidth / 2 - GameBitmap.textWidth(text) / 2, y, 255, 255, 255);
    }

    private int hudX(int i) {
        // The five slots are 130 px wide and end at the right edge; on an 800 px screen they start
        // at 150 and the pause slot starts at 670.
        return GameManager.screenWidth - (hudLabels.length - i) * 130;
    }

    /** The HUD row at the top: gun switch, the three stored powers and pause. */
    private boolean hudTouched(int x, int y) {
        // Touches below the label line or left of the first slot fall through to the joystick.
        if (y > 8 + GameBitmap.fontLineHeight() || x < hudX(0)) {
            return false;
        }
        // Example on an 800 px screen: x 700 gives (700 - 150) / 130 = 4, the pause slot; any
        // index above 3 pauses too.
        int button = (x - hudX(0)) / 130;
        if (button == 0) {
            ShopManager.equipNextGun();
        } else if (button == 1) {
            usePower("Ex");
        } else if (button == 2) {
            usePower("Fz");
        } else if (button == 3) {
            usePower("In");
        } else {
            paused = true;
        }
        return true;
    }

    /** Spends one stored power: execute kills the frozen enemies, freeze holds them for 600 frames. */
    private void usePower(String key) {
        // The stored count decides, not the HUD copy; a zero count or a world that is not playing
        // spends nothing.
        int left = ShopManager.readInt(key);
        if (left <= 0 || state != 400) {
            return;
        }
        ShopManager.saveInt(key, left - 1);
        if (key.equals("Ex")) {
            executes = left - 1;
            // Execute also turns freeze on, besides its own flag.
            isFreezeActive = true;
            isExecuteActive = true;
        } else if (key.equals("Fz")) {
            freezes = left - 1;
            isFreezeActive = true;
        } else {
            invisibles = left - 1;
            PlayerCharacter.isShielded = true;
            gameWorld.playerEntity.shieldTimer.start();
        }
    }

    @Override
    public void touchDown(int x, int y, int pointer) {
        if (gameWorld == null) {
            return;
        }
        // While paused, a tap only resumes and is not passed on.
        if (paused) {
            paused = false;
        } else if (saveMe == null && !hudTouched(x, y)) {
            currentInputHandler.setBounds(pointer, x, y);
        }
    }

    @Override
    public void touchUp(int x, int y, int pointer) {
        if (gameWorld == null) {
            return;
        }
        if (saveMe != null) {
            // Lifting left of the prompt's centre picks the video, but only while
            // SaveMeActor.videoPlays is under 2; any other lift picks the "fruits" animation.
            boolean video = x < saveMe.cameraPosition.x && SaveMeActor.videoPlays < 2;
            saveMe.skeletonAnimation.setAnimation(video ? "video" : "fruits", false);
            return;
        }
        currentInputHandler.setPosition(pointer, x);
    }

    @Override
    public void touchDragged(int x, int y, int pointer) {
        if (gameWorld == null) {
            return;
        }
        currentInputHandler.setVelocity(pointer, x, y);
    }

    /**
     * Arrows or A/D move, up, W or K jump, J shoots, S switches the gun, 1-3 use the stored
     * powers and 0 pauses.
     */
    @Override
    public void keyPressed(int keyCode) {
        if (gameWorld == null) {
            return;
        }
        PlayerCharacter player = gameWorld.playerEntity;
        // Movement, jump and shoot keys set a held state that keyReleased clears; gun switch,
        // powers and pause act on press only.
        if (keyCode == 116 || keyCode == 150) {
            player.setMoving(true, true);
        } else if (keyCode == 117 || keyCode == 152) {
            player.setMoving(false, true);
        } else if (keyCode == 114 || keyCode == 153 || keyCode == 155) {
            player.setJumpHeld(true);
            player.jump();
        } else if (keyCode == 154) {
            player.setShooting(true);
            player.shoot();
        } else if (keyCode == 151) {
            ShopManager.equipNextGun();
        } else if (keyCode == 104) {
            usePower("Ex");
        } else if (keyCode == 105) {
            usePower("Fz");
        } else if (keyCode == 106) {
            usePower("In");
        } else if (keyCode == 113) {
            // This key toggles pause, unlike a tap, which only resumes.
            paused = !paused;
        }
    }

    @Override
    public void keyReleased(int keyCode) {
        if (gameWorld == null) {
            return;
        }
        PlayerCharacter player = gameWorld.playerEntity;
        if (keyCode == 116 || keyCode == 150) {
            player.setMoving(true, false);
        } else if (keyCode == 117 || keyCode == 152) {
            player.setMoving(false, false);
        } else if (keyCode == 114 || keyCode == 153 || keyCode == 155) {
            player.setJumpHeld(false);
        } else if (keyCode == 154) {
            player.setShooting(false);
        }
    }

    /** Back: leave the level for the level select. */
    @Override
    public void load() {
        com.taltavik.store.GameManager.requestView(202);
    }

    @Override
    public void pause() {
        // Only sets the flag; a tap or the pause key resumes.
        paused = true;
    }

    @Override
    public void unload() {
    }

    @Override
    public void onAction(int gamePadButton) {
    }

    @Override
    public void handleSwipe(int direction) {
    }

    @Override
    public void reset() {
        // Runs a frame after the switch; the tip is freed even if the level never finished
        // loading.
        if (tips != null) {
            tips.dispose();
        }
        if (gameWorld == null) {
            return;
        }
        SoundManager.pauseAllSounds();
        // The listener is dropped first, so the joystick no longer drives the player while it is
        // torn down.
        currentInputHandler.listener = null;
        currentInputHandler.dispose();
        currentInputHandler.reset();
        SpineAssetLoader.unloadSpiderAssets();
        SpineAssetLoader.unloadSmokeAssets();
        GameState.mapLoaded = false;
        saveMe = null;
    }
}
