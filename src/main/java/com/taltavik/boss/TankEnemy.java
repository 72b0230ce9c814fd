/*
 * Builds a tank that shares the gunner's structure but has 20 lives and its own firing and aiming.
 * update() latches a one-shot fire animation while the player is within 600 units and unprotected.
 * It aims every frame through its own updateGunAim(), and it runs the destruction effect before
 * updating the skeleton and bounds. onScrollInput() plays a shot sound and adds a DropBullet at
 * the muzzle bone. canTransitionTo() subtracts truncated elapsedSeconds from lives, flashes red
 * for 100 ms and calls kill(). The object is flagged for removal either by the death animation
 * event or when turretEffect reports triggered.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.bullets.DropBullet;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.core.Logger;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

/**
 * Tank enemy that fires projectiles at the player while the player is in range.
 * Flashes when hit and plays its destruction effect when destroyed.
 */
public final class TankEnemy extends EnemyBase  {

    private static int typeId = AnimationIds.TANK_ID;

    /**
     * Root bone whose X scale sign mirrors the skeleton; both update() and updateGunAim() rewrite
     * it.
     */
    public Bone rootBone;
    boolean isTargetable;
    /**
     * Latch so TANK_FIRE is set once per approach; only the reset block in update() clears it.
     */
    boolean firing;
    /**
     * Time of the last damaging hit; update() restores the white tint once more than 100 ms have
     * passed since it.
     */
    long lastHitTime;
    static final Color hitFlashColor = new Color(1,0,0,1);
    /**
     * Started by kill(). Once it reports finished, only the effect is drawn; once it reports
     * triggered, update() flags removal.
     */
    public ExplosionGroup turretEffect;
    /**
     * Current skeleton colour, switched between white and the red flash colour.
     */
    Color tint;

    //Constructor
    public TankEnemy(GameplayView gameState, int xpos, int ypos) {
        // Exceptions during setup are caught and printed, so the object can still be returned with
        // fields such as rootBone, tint or turretEffect left null.
        super();
        try {

            instanceCount++;
            viewWidth = 1142;
            isPaused = true;
            SpineAnimator spineAnimator = new SpineAnimator(this, SpineAssetLoader.macheteManAtlas, SpineAssetLoader.macheteManSkeleton );
            animation = new SpineActor(this, spineAnimator);

            // Run a few animation updates so the skeleton is posed before use
            for (int k = 0; k < 3; k++) {
                animation.update();
            }

            String rootBone = "root";
            this.rootBone = animation.sequenceHelper.skeleton.findBone(rootBone);
            this.gameState = gameState;

            cameraPosition = new Point3D();
            cameraPosition.x = xpos;
            cameraPosition.y = ypos - (animation.getFrameHeight() / 2) + 3;
            targetPosition = new Point3D();

            lives = 20;
            aggroRange = 600;
            facingLeft = true;
            findMuzzleBone();
            findGunBones();
            firing = false;
            isTargetable = true;

            // This tank counts toward spawnCount only if the camera is locked when it is built.
            if (PlayerCharacter.isCameraLocked) {
                spawnCount++;
            }

            turretEffect = new ExplosionGroup(this);

            animation.setAnimation(AnimationIds.TANK_IDLE, false, -1);
            tint = new Color(1, 1, 1, 1);

            //Defaults
            tweener = new BoundsRect(this, retryCount, retryCount);// Adjust bounds based on its size and position offset
            tweener.expand(this, tickCount, retryCount);

        } catch (Exception e) {
            //Error in construction
            e.printStackTrace();
        }
    }

    //Update
    @Override
    public final void update() {

        // The flash lasts about 100 ms: after a hit at time T, the first update after T + 100
        // restores white.
        if(PlatformService.currentTimeMillis() - lastHitTime > 100){
            tint.set(1,1,1,1);
        }

        releaseGrab();
        updateMovement();
        applyGravity();
        updateGroundCollision();

        updateDirectionBounce();


        // The player must be in range and not shielded, invulnerable or spawning, and the latch
        // keeps TANK_FIRE from restarting every frame.
        if(isNearPlayerX(aggroRange) && !PlayerCharacter.isShielded && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning && !firing) {
            animation.setAnimation(AnimationIds.TANK_FIRE, false, 1);
            firing = true;
        }

        //reset trigger
        if((!isNearPlayerX(aggroRange) || PlayerCharacter.isInvulnerable || PlayerCharacter.isSpawning)  && !(animation.currentSet == AnimationIds.TANK_DEATH)){
            animation.setAnimation(AnimationIds.TANK_IDLE, false, -1);
            firing = false;
        }

        updateActiveState();
        // Runs in every animation, unlike the gunner, which aims only while idle.
        updateGunAim();

        if (turretEffect.triggered) {
            LevelManager.removeCurrentObject = true;
        }

        turretEffect.update();

        // Taking abs first makes the sign depend only on facing: -|scale| when facing left,
        // +|scale| when facing right.
        rootBone.setScaleX(Math.abs(rootBone.getScaleX()) * (facingLeft ? -1 : 1));

        //update all states above
        animation.update();

        if (tweener != null) {
            // The bounds are recomputed after the animation update, so they reflect position
            // changes made earlier in this frame.
            tweener.expand(this, tickCount, retryCount);
        }
    }

    /**
     * Skipped entirely while the player is invulnerable or spawning. Otherwise it mirrors the
     * root, stores the muzzle's world position in boneWorldX/Y, and sets the gun bone to the fixed
     * mirrorAngleQuadrant(45) rotation, skipping that last step if gunBone is null.
     */
    @Override
    protected final void updateGunAim() {

        if (!PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning ) {
            rootBone.setScaleX(Math.abs(rootBone.getScaleX()) * (facingLeft ? -1 : 1));

            boneWorldX = muzzleBone.getWorldX();
            boneWorldY = muzzleBone.getWorldY();

            if (gunBone != null) {
                float angle = MathUtil.mirrorAngleQuadrant(45);
                gunBone.setRotation(angle);
            }
        }
    }

    //Draw
    @Override
    public final void draw(PolygonSpriteBatch spriteBatch) {

        // Once the destruction effect has finished, only the effect is drawn and the tank
        // disappears.
        if (!turretEffect.finished) {
            if(!isHidden && !hitPlatform) {
                float tweenx =  cameraPosition.x;
                if(!facingLeft){
                    // The shadow x is the left edge when facing left and is shifted one frame
                    // width right when facing right.
                    tweenx += animation.getFrameWidth();
                }
                MathUtil.drawShadow(spriteBatch, tweenx, cameraPosition.y + (animation.getFrameHeight() / 2), animation.getFrameWidth());
            }
            SpineAnimator.draw(spriteBatch, animation.sequenceHelper.skeleton);
            // The tint is set after drawing, so a colour change shows on the next draw call.
            animation.sequenceHelper.skeleton.setColor(tint);
        }

        turretEffect.draw(spriteBatch);
    }


    @Override
    public final boolean canTransitionTo(GameScreen other) {

        // Only type-500 contacts hurt, and only while alive and while the player is not in its hit
        // animation. For example, 20 lives minus 1.5 elapsedSeconds gives (int) 18.5 = 18.
        if (lives > 0 && other.viewWidth == 500 && !(GameplayView.gameWorld.playerEntity.animation.currentSet == AnimationIds.PLAYER_HIT)) {
            lives = (int) (lives - other.elapsedSeconds);
            if(lives <= 0){
                kill();
            }else{
                tint.set(hitFlashColor.r, hitFlashColor.g, hitFlashColor.b, hitFlashColor.a);
                lastHitTime = PlatformService.currentTimeMillis();
            }
        }

        // Every contact returns false.
        return false;
    }

    public final void kill() {

        Logger.log(AnimationIds.TANK_ID + " is tank", (short) 1);

        addScore(AnimationIds.TANK_ID);
        PlayerCharacter.killCount++;
        GameManager.profile.shake(2999, 10.0F);

        // Death plays once while the turret effect runs; whichever comes first, the death event or
        // the effect's triggered flag, flags removal.
        animation.setAnimation(AnimationIds.TANK_DEATH, false, 1);
        turretEffect.active = true;

        isAttached = true;
        SoundManager.playRandomSound();
    }

    //Spine Event
    @Override
    public final void keyPressed(int keyEvent) {

        if(keyEvent == AnimationIds.TANK_IDLE && isNearPlayerX(aggroRange)){
            animation.setAnimation(AnimationIds.TANK_FIRE, false, 1);
        } if(keyEvent == AnimationIds.TANK_FIRE){
            animation.setAnimation(AnimationIds.TANK_IDLE, false, 1);
        }

        // The death event ticks the spawn counter and flags removal whether or not the turret
        // effect has triggered yet.
        if(keyEvent == AnimationIds.TANK_DEATH) {
            tickSpawnCounter();
            LevelManager.removeCurrentObject = true;
        }
    }

    /**
     * The int parameter named animation hides the field inside this method, and neither parameter
     * is read. Each call plays the shot sound, then adds one DropBullet at the muzzle bone using
     * the mirrored saved aim, !facingLeft and this tank's viewWidth.
     */
    @Override
    public final void onScrollInput(int animation, float amount) {

        boneWorldX = muzzleBone.getWorldX();
        boneWorldY = muzzleBone.getWorldY();

        saveAimX();
        float angle = MathUtil.mirrorAngleQuadrant(savedAimX);

        SoundManager.resumeSound(AnimationIds.SOUND_SHOT);
        LevelManager.gameObjects.add(new DropBullet(boneWorldX, boneWorldY, angle, !facingLeft, viewWidth));
    }

}
