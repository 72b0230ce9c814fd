package com.taltavik.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.IkConstraint;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Slot;
import com.taltavik.camera.BitmapFont;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.MessageQueue;
import com.taltavik.camera.Point3D;
import com.taltavik.core.ScreenInfo;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.PlatformService;
import com.taltavik.core.PreferencesStore;
import com.taltavik.core.SpineAnimator;

public final class TreasureChestView extends GameScreen {
    public static boolean rewardCollected;
    public static long startTimeMs;
    public static boolean isFirstTime;
    public static float panelX = ScreenInfo.screenWidth * 0.05f;
    public static float panelY = ScreenInfo.screenHeight * 0.19f;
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
     * This matches the default string below: a missing start time reads as 999, which marks the
     * first visit.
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
        // The constructor replaces the screen-fraction defaults with the given position. The watch
        // and the chest button below are placed from these values.
        TreasureChestView.panelX = position.x;
        TreasureChestView.panelY = position.y;
        // A stored value that is not a whole number makes parseLong throw here.
        String timeStr = PreferencesStore.readStringOrDefault("treasure_chest_start_time", "999");
        TreasureChestView.startTimeMs = Long.parseLong(timeStr);
        if (TreasureChestView.startTimeMs == sentinelTime)
            TreasureChestView.isFirstTime = true;
        openTimer = new com.taltavik.boss.Timer(2.0f);

        if (atlas == null) {
            atlas = GameBitmap.loadAtlas("Images/GameObjects/PickUps/skeleton" + ".atlas");
            SkeletonJson j = new SkeletonJson(atlas);
            j.a = 0.2f;
            skeletonData = j.a(Gdx.e.b("Images/GameObjects/PickUps/skeleton" + ".json"));
        }

        idlePanel = new SpineAnimator(this, atlas, skeletonData);
        idlePanel.setAnimationByIndex(AnimationIds.idleAnimation, true);

        this.revealPanel = new SpineAnimator(this, atlas, skeletonData);
        this.revealPanel.skeleton.a(ScreenInfo.screenWidth / 2, ScreenInfo.screenHeight * 0.8f);
        this.revealPanel.setAnimationByIndex(AnimationIds.revealAnimation, false);
        openPanel = new SpineAnimator(this, atlas, skeletonData);
        openPanel.skeleton.a(ScreenInfo.screenWidth / 2, ScreenInfo.screenHeight / 2);

        SpineAssetLoader.watchDialAtlas = GameBitmap.loadAtlas("Images/GUI/watch/watchDial/skeleton" + ".atlas");
        SkeletonJson dialJson = new SkeletonJson(SpineAssetLoader.watchDialAtlas);
        dialJson.a = 0.16f;
        SpineAssetLoader.watchDialSkeletonData = dialJson.a(Gdx.e.b("Images/GUI/watch/watchDial/skeleton" + ".json"));
        SpineAssetLoader.watchBodyAtlas = GameBitmap.loadAtlas("Images/GUI/watch/watchBody/skeleton" + ".atlas");
        SkeletonJson bodyJson = new SkeletonJson(SpineAssetLoader.watchBodyAtlas);
        bodyJson.a = 0.075f;
        SpineAssetLoader.watchBodySkeletonData = bodyJson.a(Gdx.e.b("Images/GUI/watch/watchBody/skeleton" + ".json"));
        watchPanel = new SpineAnimator(this, SpineAssetLoader.watchDialAtlas, SpineAssetLoader.watchDialSkeletonData);
        // The watch is offset by -48 in x and -14 in y from the panel position.
        watchPanel.skeleton.a((panelX - 48), panelY - 14);
        watchPanel.setAnimationByIndex(AnimationIds.watchAnimation, true);
        watchPanel.skeleton.b().a(0.65f);

        SpineAssetLoader.vfxAtlas = GameBitmap.loadAtlas("Images/GUI/vfx/skeleton" + ".atlas");
        SkeletonJson vfxJson = new SkeletonJson(SpineAssetLoader.vfxAtlas);
        vfxJson.a = 0.1f;
        SpineAssetLoader.vfxSkeletonData = vfxJson.a(Gdx.e.b("Images/GUI/vfx/skeleton" + ".json"));
        SpineAssetLoader.dogTagImage = new GameBitmap("/Images/GUI/PlayerSelectionView/dog-tag.png", (byte) 0);

        awardPanel = new SpineAnimator(this, SpineAssetLoader.vfxAtlas, SpineAssetLoader.vfxSkeletonData);
        awardPanel.skeleton.a(ScreenInfo.screenWidth / 2, ScreenInfo.screenHeight / 2);
        awardPanel.setAnimationByIndex(PlatformService.stringHash("awardReveal"), false);


        try {
            this.loadingFont = new BitmapFont("/Images/GUI/loading_bar/fonts");
            this.rewardPanelImage = new GameBitmap("Images/GUI/treasureBox/treasurechest_reward_panel", (byte) 0);
            this.dogTagImage = new GameBitmap("Images/GUI/treasureBox/free_dogtags.png", (byte) 0);
            this.lockImage = new GameBitmap("Images/GUI/treasureBox/lock", (byte) 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The hit area is 1.2 times the reward panel image, so a 100x50 image gives 120x60.
        chestButton = new ImageInfo((int) TreasureChestView.panelX, (int) panelY, rewardPanelImage, (rewardPanelImage.getWidth() * 1.2f), (rewardPanelImage.getHeight() * 1.2f));

        this.inputState = new MessageQueue();

        this.fadeTimer = new com.taltavik.boss.Timer(2.0f);
    }

    public void update() {

    }

    public void draw(PolygonSpriteBatch gl) {
    }

    public boolean canTransitionTo(GameScreen dest) {
        return false;
    }


    @Override
    public void keyPressed(int e) {

    }


    @Override
    public void onScrollInput(int scrollAction, float scrollValue) {
        // Action 22 collects the chest. It awards a fixed 500, clears the first-time flag and
        // restarts the timer.
        if (scrollAction == 22) {
            this.rewardCollected = true;

            revealPanel.skeleton.a(ScreenInfo.screenWidth / 2, ScreenInfo.screenHeight / 2);
            // put the open animation's skeleton back to its setup pose
            Skeleton s = openPanel.skeleton;
            Array<Bone> bones = s.b;
            for (int i = 0, n = bones.b; i < n; i++) {
                bones.a(i).a();
            }
            Array<IkConstraint> ikConstraints = s.e;
            for (int i = 0, n = ikConstraints.b; i < n; i++) {
                IkConstraint ikConstraint = ikConstraints.a(i);
                ikConstraint.f = ikConstraint.b.d;
                ikConstraint.e = ikConstraint.b.e;
            }
            Array<Slot> array = s.c;
            System.arraycopy(array.a, 0, s.d.a, 0, array.b);

            for (int i = 0, n = array.b; i < n; i++) {
                Slot slot = array.a(i);
                slot.a(i);
            }

            PlatformService.randomInt(12);
            // The coin animation is set after the skeleton reset above, so it starts from the
            // setup pose.
            openPanel.setAnimationByIndex(PlatformService.stringHash("coin"), true);
            this.reward = 500;
            openPanel.update();
            openPanel.update();
            ShopManager.addXp(this.reward);
            this.amount = this.reward;
            isFirstTime = false;
            this.startTimeMs = PlatformService.currentTimeMillis();

            // The time is saved as a plain number string so the parseLong in the constructor can
            // read it. This means the next visit is not treated as the first.
            PreferencesStore.writeString("treasure_chest_start_time", "" + this.startTimeMs);

            String notificationTimeStr = PreferencesStore.readStringOrDefault("treasure_chest_notification_time", "NA");
            // Any stored value other than "NA", in any case, must parse as a long, or this throws.
            if (!notificationTimeStr.equalsIgnoreCase("NA")) {
                Long.parseLong(notificationTimeStr);
            }

            SoundPlayer.playSound(AnimationIds.treasureChestSound);
        }
    }
}
