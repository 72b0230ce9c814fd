/*
 * Runs a timed free-reward chest as a four-stage machine advanced by update. Stage 0 counts down
 * to four hours after the start time stored in preferences, and stage 1 shows a bobbing ready
 * chest. A tap in touched starts the reveal (stage 2). Scroll action 22 then grants 500 through
 * ShopManager.addXp, saves a new start time and sets rewardCollected, so update moves to the award
 * display (stage 3). When fadeTimer fires, update returns to stage 0. The constructor loads every
 * Spine atlas and image the stages use, and dispose releases the atlases.
 */
package com.taltavik.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.camera.BitmapFont;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.MessageQueue;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.GameManager;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.PlatformService;
import com.taltavik.core.PreferencesStore;
import com.taltavik.core.SpineAnimator;

public final class TreasureChestView extends GameScreen {
    /**
     * Set by the action-22 handler and read by update in stage 2. It is cleared when stage 3 ends.
     */
    public static boolean rewardCollected;
    /**
     * Wall-clock milliseconds of the last collection, persisted as a string under
     * treasure_chest_start_time.
     */
    public static long startTimeMs;
    /**
     * True when no collection time is stored. The countdown is then zero, so stage 0 passes to
     * stage 1 on the first update.
     */
    public static boolean isFirstTime;
    /**
     * These are shared statics; each constructor overwrites both with the given position.
     */
    public static float panelX = GameManager.screenWidth * 0.05f;
    public static float panelY = GameManager.screenHeight * 0.19f;
    private int amount;
    Point3D offset;
    ImageInfo chestButton;
    BitmapFont loadingFont;
    GameBitmap rewardPanelImage;

    float timer;
    int reward;
    int stage;
    com.taltavik.boss.Timer fadeTimer;

    com.taltavik.boss.Timer pulseTimer;
    SpineAnimator revealPanel;
    SpineAnimator idlePanel;
    SpineAnimator openPanel;
    SpineAnimator watchPanel;
    SpineAnimator awardPanel;
    MessageQueue inputState;
    /**
     * Equals the default used when reading preferences, so a missing key marks the first run.
     */
    private final int sentinelTime = 999;
    GameBitmap dogTagImage;
    GameBitmap lockImage;
    boolean opened;

    com.taltavik.boss.Timer openTimer;
    private TextureAtlas atlas;
    private SkeletonData skeletonData;

    public TreasureChestView(Point3D position) {
        pulseTimer = new com.taltavik.boss.Timer(0.15f);
        offset = new Point3D(0, 0);
        TreasureChestView.panelX = position.x;
        TreasureChestView.panelY = position.y;
        // Long.parseLong throws NumberFormatException if the stored value is not a whole number.
        String timeStr = PreferencesStore.readStringOrDefault("treasure_chest_start_time", "999");
        TreasureChestView.startTimeMs = Long.parseLong(timeStr);
        if (TreasureChestView.startTimeMs == sentinelTime)
            TreasureChestView.isFirstTime = true;
        openTimer = new com.taltavik.boss.Timer(2.0f);

        // atlas is null on every fresh instance, so each new view loads the chest skeleton at
        // scale 0.2.
        if (atlas == null) {
            atlas = GameBitmap.loadAtlas("Images/GameObjects/PickUps/skeleton" + ".atlas");
            SkeletonJson j = new SkeletonJson(atlas);
            j.setScale(0.2f);
            skeletonData = j.readSkeletonData(Gdx.files.internal("Images/GameObjects/PickUps/skeleton" + ".json"));
        }

        // The idle, reveal and open animators share one atlas and skeleton data and differ only in
        // position and animation.
        idlePanel = new SpineAnimator(this, atlas, skeletonData);
        idlePanel.setAnimationByIndex(AnimationIds.idleAnimation, true);

        this.revealPanel = new SpineAnimator(this, atlas, skeletonData);
        this.revealPanel.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight * 0.8f);
        this.revealPanel.setAnimationByIndex(AnimationIds.revealAnimation, false);
        openPanel = new SpineAnimator(this, atlas, skeletonData);
        openPanel.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);

        // The watch and vfx assets are stored in static SpineAssetLoader fields, so a later
        // instance replaces what an earlier one loaded. dispose reaches them through those fields.
        SpineAssetLoader.watchDialAtlas = GameBitmap.loadAtlas("Images/GUI/watch/watchDial/skeleton" + ".atlas");
        SkeletonJson dialJson = new SkeletonJson(SpineAssetLoader.watchDialAtlas);
        dialJson.setScale(0.16f);
        SpineAssetLoader.watchDialSkeletonData = dialJson.readSkeletonData(Gdx.files.internal("Images/GUI/watch/watchDial/skeleton" + ".json"));
        SpineAssetLoader.watchBodyAtlas = GameBitmap.loadAtlas("Images/GUI/watch/watchBody/skeleton" + ".atlas");
        SkeletonJson bodyJson = new SkeletonJson(SpineAssetLoader.watchBodyAtlas);
        bodyJson.setScale(0.075f);
        SpineAssetLoader.watchBodySkeletonData = bodyJson.readSkeletonData(Gdx.files.internal("Images/GUI/watch/watchBody/skeleton" + ".json"));
        watchPanel = new SpineAnimator(this, SpineAssetLoader.watchDialAtlas, SpineAssetLoader.watchDialSkeletonData);
        // The watch is offset by -48 in x and -14 in y from the panel anchor, and its root bone is
        // scaled to 0.65.
        watchPanel.skeleton.setPosition((panelX - 48), panelY - 14);
        watchPanel.setAnimationByIndex(AnimationIds.watchAnimation, true);
        watchPanel.skeleton.getRootBone().setScale(0.65f);

        SpineAssetLoader.vfxAtlas = GameBitmap.loadAtlas("Images/GUI/vfx/skeleton" + ".atlas");
        SkeletonJson vfxJson = new SkeletonJson(SpineAssetLoader.vfxAtlas);
        vfxJson.setScale(0.1f);
        SpineAssetLoader.vfxSkeletonData = vfxJson.readSkeletonData(Gdx.files.internal("Images/GUI/vfx/skeleton" + ".json"));
        SpineAssetLoader.dogTagImage = new GameBitmap("/Images/GUI/PlayerSelectionView/dog-tag.png", (byte) 0);

        awardPanel = new SpineAnimator(this, SpineAssetLoader.vfxAtlas, SpineAssetLoader.vfxSkeletonData);
        awardPanel.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        awardPanel.setAnimationByIndex(PlatformService.stringHash("awardReveal"), false);


        // Load errors are printed and construction continues.
        try {
            this.loadingFont = new BitmapFont("/Images/GUI/loading_bar/fonts");
            this.rewardPanelImage = new GameBitmap("Images/GUI/treasureBox/treasurechest_reward_panel", (byte) 0);
            this.dogTagImage = new GameBitmap("Images/GUI/treasureBox/free_dogtags.png", (byte) 0);
            this.lockImage = new GameBitmap("Images/GUI/treasureBox/lock", (byte) 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The hit box is 1.2 times the panel image size. E.g. a 100 by 80 image gives 120 by 96.
        chestButton = new ImageInfo((int) TreasureChestView.panelX, (int) panelY, rewardPanelImage, (rewardPanelImage.getWidth() * 1.2f), (rewardPanelImage.getHeight() * 1.2f));

        this.inputState = new MessageQueue();

        this.fadeTimer = new com.taltavik.boss.Timer(2.0f);
        // Creates the shared sound map only if no earlier screen has.
        if (SoundManager.soundMap == null) {
            SoundManager.soundMap = new com.taltavik.core.KeyValueStore();
        }
        SoundManager.playSound(AnimationIds.treasureChestSound, "/Audio/GUI/treasure_chest.ogg", 1);
    }

    /** Hours between two free chests. */
    static final long waitMs = 4 * 60 * 60 * 1000L;

    /**
     * Stage 0 waits for the chest (the watch counts down), 1 shows it ready, 2 plays the reveal
     * until its event 22 collects it, 3 shows the award until fadeTimer ends.
     */
    public void update() {
        // Remaining wait in milliseconds, or zero on the first run. E.g. collected at 1,000,000
        // with the clock now at 5,000,000 gives 1,000,000 + 14,400,000 - 5,000,000 = 10,400,000,
        // which shows as 2:53:20.
        long left = isFirstTime ? 0 : startTimeMs + waitMs - PlatformService.currentTimeMillis();
        if (stage == 0) {
            timer = left / 1000f;
            watchPanel.update();
            if (left <= 0) {
                stage = 1;
            }
        } else if (stage == 1) {
            idlePanel.skeleton.setPosition(panelX + offset.x, panelY + offset.y);
            idlePanel.update();
            if (pulseTimer.tick()) {
                // Each pulseTimer tick toggles the offset between 0 and -2, so the chest bobs by
                // two units.
                offset.y = offset.y == 0 ? -2 : 0;
            }
        } else if (stage == 2) {
            revealPanel.update();
            // The reveal keeps playing until the action-22 handler sets rewardCollected.
            if (rewardCollected) {
                stage = 3;
                fadeTimer.start();
            }
        } else if (stage == 3) {
            openPanel.update();
            awardPanel.update();
            inputState.update();
            // When fadeTimer fires, all flags reset and stage 0 resumes. The fresh startTimeMs
            // makes the countdown start over from the full wait.
            if (fadeTimer.tick()) {
                fadeTimer.stop();
                rewardCollected = false;
                opened = false;
                stage = 0;
            }
        }
    }

    public void draw(PolygonSpriteBatch gl) {
        GameBitmap.draw(gl, rewardPanelImage, panelX - rewardPanelImage.getWidth() / 2, panelY - rewardPanelImage.getHeight() / 2);
        if (stage == 0) {
            SpineAnimator.draw(gl, watchPanel.skeleton);
            GameBitmap.draw(gl, lockImage, panelX - lockImage.getWidth() / 2, panelY - lockImage.getHeight() / 2);
            int seconds = (int) timer;
            // Formats seconds as h:mm:ss, padding only minutes and seconds with a zero. E.g. 3725
            // gives 1:02:05.
            String text = seconds / 3600 + ":" + (seconds / 60 % 60 < 10 ? "0" : "") + seconds / 60 % 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
            loadingFont.drawText(text, gl, (int) panelX - loadingFont.measureWidth(text) / 2 + 20, (int) panelY + rewardPanelImage.getHeight() / 2, 255, 255, 255);
        } else if (stage == 1) {
            SpineAnimator.draw(gl, idlePanel.skeleton);
            GameBitmap.draw(gl, dogTagImage, panelX - dogTagImage.getWidth() / 2, panelY + rewardPanelImage.getHeight() / 2);
        } else if (stage == 2) {
            SpineAnimator.draw(gl, revealPanel.skeleton);
        } else if (stage == 3) {
            SpineAnimator.draw(gl, awardPanel.skeleton);
            SpineAnimator.draw(gl, openPanel.skeleton);
            String text = "+" + amount;
            loadingFont.drawText(text, gl, GameManager.screenWidth / 2 - loadingFont.measureWidth(text) / 2, (int) (GameManager.screenHeight * 0.65f), 255, 255, 0);
            inputState.draw(gl);
        }
    }

    /** A tap on a ready chest opens it. */
    public boolean touched(int x, int y) {
        // Only stage 1 accepts taps. The return value tells the caller whether this view used the
        // tap.
        if (stage == 1 && chestButton.contains(x + rewardPanelImage.getWidth() / 2, y + rewardPanelImage.getHeight() / 2)) {
            stage = 2;
            opened = true;
            // The reveal animation is set again here, so every opening plays it from the start.
            revealPanel.setAnimationByIndex(AnimationIds.revealAnimation, false);
            return true;
        }
        return false;
    }

    public void dispose() {
        // Releases the chest atlas and the three static atlases loaded in the constructor.
        com.taltavik.camera.MathUtil.disposeAtlasOnGlThread(atlas);
        com.taltavik.camera.MathUtil.disposeAtlasOnGlThread(SpineAssetLoader.watchDialAtlas);
        com.taltavik.camera.MathUtil.disposeAtlasOnGlThread(SpineAssetLoader.watchBodyAtlas);
        com.taltavik.camera.MathUtil.disposeAtlasOnGlThread(SpineAssetLoader.vfxAtlas);
    }

    public boolean canTransitionTo(GameScreen other) {
        return false;
    }


    @Override
    public void keyPressed(int e) {

    }


    @Override
    public void onScrollInput(int scrollAction, float scrollValue) {
        // Any other scrollAction is ignored. This branch performs the whole collection in one
        // call.
        if (scrollAction == 22) {
            this.rewardCollected = true;

            revealPanel.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
            // put the open animation's skeleton back to its setup pose
            openPanel.skeleton.setToSetupPose();

            PlatformService.randomInt(12);
            openPanel.setAnimationByIndex(PlatformService.stringHash("coin"), true);
            this.reward = 500;
            // The coin animation is advanced twice before stage 3 first draws it.
            openPanel.update();
            openPanel.update();
            // The 500 goes to ShopManager.addXp and is kept in amount for the "+500" text drawn in
            // stage 3.
            ShopManager.addXp(this.reward);
            this.amount = this.reward;
            isFirstTime = false;
            // Saving the new start time restarts the countdown and persists it across runs.
            // Clearing isFirstTime makes update use this time instead of zero.
            this.startTimeMs = PlatformService.currentTimeMillis();

            PreferencesStore.writeString("treasure_chest_start_time", "" + this.startTimeMs);

            String notificationTimeStr = PreferencesStore.readStringOrDefault("treasure_chest_notification_time", "NA");
            if (!notificationTimeStr.equalsIgnoreCase("NA")) {
                Long.parseLong(notificationTimeStr);
            }

            SoundManager.resumeSound(AnimationIds.treasureChestSound);
        }
    }
}
