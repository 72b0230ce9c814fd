/*
 * A reward box that falls under gravity onto solid tiles, scrolls with the player and steps
 * through Spine animations identified by hashed names. A contact with viewWidth 500 blasts the box
 * open, and a later contact, or keyPressed with boxBlastId, shows the powers animation. Once the
 * 1.0 spawnTimer has fired, a contact with viewWidth 600 claims the box. The claim calls launch
 * directly when ads are disabled, or otherwise passes the box to AdController. launch leads update
 * to play the reward animation, and keyPressed with rewardId spawns one random powerup at the
 * beam1 bone and removes the box. If the 12.0 expiryTimer fires first, the box is removed.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.boss.Timer;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.camera.TileInfo;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpineAnimator;

public final class ParachuteReward extends GameScreen {
    /**
     * Hashes of animation names; they are compared with animation.currentSet and with the id
     * passed to keyPressed.
     */
    public static final int tvFruitId = PlatformService.stringHash("tvFruit");
    public static final int powersId = PlatformService.stringHash("powers");
    public static final int boxId = PlatformService.stringHash("box");
    public static final int boxBlastId = PlatformService.stringHash("boxblast");
    public static final int rewardId = PlatformService.stringHash("reward");
    public static final int loadingId = PlatformService.stringHash("loading");
    public static final int doubleCandiesId = PlatformService.stringHash("doubleCandies");
    public static final int tvFruitAltId = PlatformService.stringHash("tvFruit");
    /**
     * beam1 bone of the box skeleton; keyPressed reads its world position as the spawn point for
     * the powerup.
     */
    private Bone beamBone;
    GameplayView level;
    /**
     * Set when spawnTimer fires and cleared as soon as a claim is accepted.
     */
    private boolean dropPending;
    /**
     * Set by launch and consumed by the next update, which starts the reward animation.
     */
    private boolean releasePending;
    SpineAnimator skeleton;
    private boolean onGround;
    private boolean onLandingTile;
    private boolean onSoftTile;
    private Timer spawnTimer = new Timer(1.0f);
    private Timer expiryTimer = new Timer(12.0f);
    private int facing = -1;

    /**
     * cameraPosition holds the position and targetPosition the velocity; update adds targetPosition.y
     * to the y position every frame.
     */
    public ParachuteReward(GameplayView level, float x, float y) {
        this.cameraPosition = new Point3D(x, y);
        this.targetPosition = new Point3D();
        skeleton = new SpineAnimator(this, SpineAssetLoader.auxAtlas6, SpineAssetLoader.auxSkeleton6);
        this.animation = new SpineActor(this, skeleton);
        // Starts in the looping box animation, the only state in which a viewWidth 500 contact
        // starts the blast.
        this.animation.setAnimation(ParachuteReward.boxId, true, -1);
        this.animation.update();
        beamBone = this.skeleton.skeleton.findBone("beam1");
        this.level = level;
        this.tweener = new BoundsRect(this, 0, 0);
        if (this.tweener != null)
            this.tweener.expand(this, tickCount, retryCount);
        // Both timers start at spawn: expiryTimer counts toward removal, and spawnTimer counts
        // toward allowing a claim.
        spawnTimer.start();
        expiryTimer.start();
    }

    @Override
    public final boolean canTransitionTo(
            GameScreen gameScreen) {
        // Branches are tried in order, so a 500 contact only starts boxblast from the box state;
        // any contact while boxblast plays switches to powers.
        if (gameScreen.viewWidth == 500 && animation.currentSet == boxId)
        {
            animation.setAnimation(ParachuteReward.boxBlastId, true,1);
        }

        else if (dropPending && ((gameScreen.viewWidth == 600) && (animation.currentSet == ParachuteReward.powersId))) {
            // expiryTimer is stopped and dropPending cleared before either path, so the expiry
            // branch in update no longer fires and a second contact cannot claim again.
            expiryTimer.stop();
            dropPending = false;
            if (com.taltavik.riextensions.admanager.AdManager.adsDisabled) {
                launch();
            } else {
                AdController.showVideoAdFor(this);
            }
        } else if (animation.currentSet == ParachuteReward.boxBlastId) {
            animation.setAnimation(ParachuteReward.powersId, false, -1);
        }
        return false;
    }

    @Override
    public final void keyPressed(int keycode) {
        // Each of the seven cases builds a different powerup class from the same auxAtlas2
        // skeleton, adds it to gameObjects, launches it with this box's horizontal velocity (6
        // after launch) and removes its parachute cloth attachment; the box then raises its own
        // removal.
        if (keycode == ParachuteReward.rewardId) {
            float x = beamBone.getWorldX();
            float y = beamBone.getWorldY();
            switch (PlatformService.randomInt(7)) {
                case 0: {
                    SpineAnimator spineAnimator = new SpineAnimator(null, SpineAssetLoader.auxAtlas2, SpineAssetLoader.auxSkeleton2);
                    SpineEnemy powerupPickup = new PowerupPickupC(GameplayView.instance, (int) x, (int) y, spineAnimator);
                    LevelManager.gameObjects.add(powerupPickup);
                    powerupPickup.launch(targetPosition.x);
                    powerupPickup.animation.sequenceHelper.skeleton.setAttachment("__parachute_cloth", null);
                    powerupPickup.cameraPosition.y += 10;

                    break;
                }
                case 1: {
                    SpineAnimator spineAnimator = new SpineAnimator(null, SpineAssetLoader.auxAtlas2, SpineAssetLoader.auxSkeleton2);
                    SpineEnemy powerupPickup = new PowerupPickupE(GameplayView.instance, (int) x, (int) y, spineAnimator);
                    LevelManager.gameObjects.add(powerupPickup);
                    powerupPickup.launch(targetPosition.x);
                    powerupPickup.animation.sequenceHelper.skeleton.setAttachment("__parachute_cloth", null);
                    powerupPickup.cameraPosition.y += 10;


                    break;
                }
                case 2: {
                    SpineAnimator spineAnimator = new SpineAnimator(null, SpineAssetLoader.auxAtlas2, SpineAssetLoader.auxSkeleton2);
                    SpineEnemy powerupPickup = new PowerupPickupD(GameplayView.instance, (int) x, (int) y, spineAnimator);
                    LevelManager.gameObjects.add(powerupPickup);
                    powerupPickup.launch(targetPosition.x);
                    powerupPickup.animation.sequenceHelper.skeleton.setAttachment("__parachute_cloth", null);
                    break;
                }
                case 3: {
                    SpineAnimator spineAnimator = new SpineAnimator(null, SpineAssetLoader.auxAtlas2, SpineAssetLoader.auxSkeleton2);
                    SpineEnemy powerupPickup = new PowerupPickupF(GameplayView.instance, (int) x, (int) y, spineAnimator);
                    LevelManager.gameObjects.add(powerupPickup);
                    powerupPickup.launch(targetPosition.x);
                    powerupPickup.animation.sequenceHelper.skeleton.setAttachment("__parachute_cloth", null);
                    powerupPickup.cameraPosition.y += 10;
                    break;
                }
                case 4: {
                    SpineAnimator spineAnimator = new SpineAnimator(null, SpineAssetLoader.auxAtlas2, SpineAssetLoader.auxSkeleton2);
                    SpineEnemy powerupPickup = new FirePowerup(GameplayView.instance, (int) x, (int) y, spineAnimator);
                    LevelManager.gameObjects.add(powerupPickup);
                    powerupPickup.launch(targetPosition.x);
                    powerupPickup.animation.sequenceHelper.skeleton.setAttachment("__parachute_cloth", null);
                    powerupPickup.cameraPosition.y += 10;
                    break;
                }
                case 5: {

                    SpineAnimator spineAnimator = new SpineAnimator(null, SpineAssetLoader.auxAtlas2, SpineAssetLoader.auxSkeleton2);
                    SpineEnemy powerupPickup = new PowerupPickupA(GameplayView.instance, (int) x, (int) y, spineAnimator);
                    LevelManager.gameObjects.add(powerupPickup);
                    powerupPickup.launch(targetPosition.x);
                    powerupPickup.animation.sequenceHelper.skeleton.setAttachment("__parachute_cloth", null);
                    powerupPickup.cameraPosition.y += 10;

                    break;
                }
                case 6: {

                    SpineAnimator spineAnimator = new SpineAnimator(null, SpineAssetLoader.auxAtlas2, SpineAssetLoader.auxSkeleton2);
                    SpineEnemy powerupPickup = new PowerupPickupB(GameplayView.instance, (int) x, (int) y, spineAnimator);
                    LevelManager.gameObjects.add(powerupPickup);
                    powerupPickup.launch(targetPosition.x);
                    powerupPickup.animation.sequenceHelper.skeleton.setAttachment("__parachute_cloth", null);

                    powerupPickup.cameraPosition.y += 10;
                    break;
                }
            }
            LevelManager.removeCurrentObject = true;
        } else if (keycode == ParachuteReward.boxBlastId) {
            animation.setAnimation(ParachuteReward.powersId, false, -1);
        }
    }

    @Override
    public final void onScrollInput(int i, float f) {
        boolean equalsIgnoreCase = this.skeleton.currentAnimationName.equalsIgnoreCase("reward");

    }

    @Override
    public final void update() {
        // Scroll is applied even in the loading state, so the box keeps moving with the world
        // while it waits.
        this.cameraPosition.x = (float) (((float) cameraPosition.x) - PlayerCharacter.scrollDeltaX);
        this.cameraPosition.y = (float) (((float) cameraPosition.y) - PlayerCharacter.scrollDeltaY);
        // While loading, only the animation advances: there is no gravity, no tile snap, no timer
        // tick and no bounds update.
        if (this.animation.currentSet == loadingId) {
            this.animation.update();
            return;
        }
        // onGround is reset at the end of every update, so gravity runs every frame and landing
        // works by snapping y. Velocity grows by 0.5 per frame up to 10: from 0 it reaches the cap
        // after 20 frames, and after launch's -15 it takes 30 frames to reach 0.
        if (!this.onGround) {
            targetPosition.y += 0.5f;
            if (targetPosition.y > 10f) {
                targetPosition.y = 10f;
            }
            this.cameraPosition.y += (float) targetPosition.y;
        }
        // Probes the tile under the box's bottom centre.
        TileInfo tile = GameplayView.tileMap.findTileAt(this.cameraPosition.x, this.cameraPosition.y + (animation.getFrameHeight() / 2));
        if (tile != null) {
            boolean z = false;
            int[] iArr = AnimationIds.solidTileIds;
            int[] iArr2 = AnimationIds.landingTileIds;
            int[] iArr3 = AnimationIds.softTileIds;
            // onSoftTile is recomputed on each probe, while onLandingTile is only set here and
            // cleared once it has been used.
            onSoftTile = false;
            for (int i = 0; i < iArr.length; i++) {
                if (tile.tileId == iArr[i]) {
                    z = true;
                    for (int i2 = 0; i2 < iArr2.length; i2++) {
                        if (tile.tileId == iArr2[i2]) {
                            this.onLandingTile = true;
                        }
                    }
                    for (int i3 = 0; i3 < iArr3.length; i3++) {
                        if (tile.tileId == iArr3[i3]) {
                            onSoftTile = true;
                        }
                    }
                }
            }
            // Rest the box on top of a solid tile, adjusted for the tile kind.
            if (z) {
                this.onGround = true;
                // Worked example: with tile y 300 and frame height 80, a landing tile gives 300 -
                // 40 - 10 plus that tile's multiplier, other solid tiles give 255, and soft tiles
                // give 255 + 7 = 262.
                if (this.onLandingTile) {
                    this.cameraPosition.y = ((tile.position.y - (animation.getFrameHeight() / 2)) - ((float) 10)) + ((float) AnimationIds.getMultiplierForId(tile.tileId));
                    this.onLandingTile = false;
                } else {
                    this.cameraPosition.y = (tile.position.y - (animation.getFrameHeight() / 2)) - ((float) 5);
                    if (onSoftTile) {
                        this.cameraPosition.y = ((float) 7) + this.cameraPosition.y;
                    }
                }
            }
        }
        this.onGround = false;
        // The reward animation starts on the update after launch, with 1 as its last argument.
        if (releasePending) {
            releasePending = false;
            this.animation.setAnimation(rewardId, true, 1);
        }
        if (expiryTimer.tick()) {
            LevelManager.removeCurrentObject = true;
        }
        // Once spawnTimer fires, claiming is allowed and the timer is stopped.
        if (this.spawnTimer.tick()) {
            this.dropPending = true;
            this.spawnTimer.stop();
        }
        animation.update();
        tweener.expand(this, tickCount, retryCount);
    }

    @Override
    public final void draw(PolygonSpriteBatch spriteBatch) {
        SpineAnimator.draw(spriteBatch ,this.animation.sequenceHelper.skeleton);
    }

    /**
     * Adds an upward kick of 15 to the current vertical velocity and sets the horizontal velocity
     * to 6, which keyPressed passes on to the powerup; facing follows LevelManager.spawnFromRight.
     */
    public final void launch() {
        this.targetPosition.y -= 15f;
        this.targetPosition.x = 6f;
        if (LevelManager.spawnFromRight) {
            this.facing = 1;
        } else {
            this.facing = -1;
        }
        this.releasePending = true;
    }

    public static void preload() {

    }
}
