/*
 * Builds an enemy that stands in place as far as this class is concerned, fires when the player
 * comes near and explodes when destroyed. The constructor poses the skeleton and sets fixed stats:
 * 10 lives and a 600-unit trigger range. Each update() runs the base-class movement steps and then
 * a fire/idle latch. It aims only while idle, advances the death effect, mirrors the skeleton,
 * updates the animation and recomputes bounds. canTransitionTo() applies damage, flashes red for
 * 100 ms and calls kill(). onScrollInput() adds a WaveBullet at the muzzle bone. The object is
 * flagged for removal once the explosion group reports triggered.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.bullets.WaveBullet;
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

public final class MachineGunEnemy extends EnemyBase  {
    private static int typeId = AnimationIds.MACHINE_GUN_ID;
    /**
     * Shared red used for the hit flash; only its channels are read and copied into tint.
     */
    static final Color hitFlashColor = new Color(1,0,0,1);
    /**
     * Skeleton root bone; update() rewrites the sign of its X scale every frame so the whole
     * skeleton mirrors to the facing direction.
     */
    public Bone rootBone;
    /**
     * Latch that stops MG_FIRE from being set again on every frame; it is cleared only by the
     * reset block in update(), outside the death animation.
     */
    boolean firing;
    /**
     * Explosion group started by kill(): once it reports triggered, update() flags removal, and
     * once it reports finished, draw() stops drawing the skeleton and shadow.
     */
    public ExplosionGroup muzzleEffect;
    boolean isTargetable;
    /**
     * Current skeleton colour: set to the flash colour on a hit and set back to white by update()
     * once more than 100 ms have passed since lastHitTime.
     */
    Color tint;

    long lastHitTime;

    /**
     * Any exception during setup is caught and printed, so the object can still be returned with
     * fields such as rootBone, tint or muzzleEffect left null.
     */
    public MachineGunEnemy(GameplayView gameState, int xpos, int ypos) {
        super();
        try {

            instanceCount++;
            viewWidth = 1141;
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
            // Worked example: ypos 400 with a frame height of 120 gives y = 400 - 60 + 3 = 343.
            cameraPosition.y = ypos - (animation.getFrameHeight() / 2) + 3;
            targetPosition = new Point3D();

            lives = 10;
            aggroRange = 600;
            facingLeft = true;

            isTargetable = true;

            findMuzzleBone();
            findGunBones();

            firing = false;

            // This enemy counts toward spawnCount only if the camera is locked when it is built.
            if (PlayerCharacter.isCameraLocked ) {
                spawnCount++;
            }

            tint = new Color(1, 1, 1, 1);

            muzzleEffect = new ExplosionGroup(this);

            animation.setAnimation(AnimationIds.MG_IDLE, false, -1);

            //Defaults
            tweener = new BoundsRect(this, retryCount, retryCount); // Adjust bounds based on its size and position offset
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

        // All of these conditions must hold together, and the firing latch makes the one-shot
        // MG_FIRE start once per approach instead of restarting every frame.
        if(isNearPlayerX(aggroRange) && !(animation.currentSet == AnimationIds.MG_DEATH) && !PlayerCharacter.isShielded && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning && !firing) {
            animation.setAnimation(AnimationIds.MG_FIRE, false, 1);
            firing = true;
        }

        //reset trigger
        if((!isNearPlayerX(aggroRange) || PlayerCharacter.isInvulnerable || PlayerCharacter.isSpawning) && !(animation.currentSet == AnimationIds.MG_DEATH)){
            animation.setAnimation(AnimationIds.MG_IDLE, false, -1);
            firing = false;
        }

        updateActiveState();
        updateDirectionBounce();

        // kill() does not remove the object itself; it stays in the level until the death
        // explosion reports triggered.
        if (muzzleEffect.triggered) {
            LevelManager.removeCurrentObject = true;
        }

        if(animation.currentSet == AnimationIds.MG_IDLE){
            updateGunAim();
        }

        muzzleEffect.update();

        // Taking abs first makes the result depend only on facing: facing left gives -|scale|,
        // facing right gives +|scale|.
        rootBone.setScaleX(Math.abs(rootBone.getScaleX()) * (facingLeft ? -1 : 1));

        //update all states above
        animation.update();

        if (tweener != null) {
            // The bounds are recomputed after the animation update, so they reflect any position
            // changes made earlier in this frame.
            tweener.expand(this, tickCount, retryCount);
        }
    }

    //Draw
    @Override
    public final void draw(PolygonSpriteBatch spriteBatch) {

        // Once the explosion has finished, only the effect is drawn and the destroyed gunner
        // disappears.
        if (!muzzleEffect.finished) {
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

        muzzleEffect.draw(spriteBatch);


    }


    @Override
    public final boolean canTransitionTo(GameScreen other) {

        // Only type-500 contacts hurt, and only while alive and while the player is not in its hit
        // animation. The loss is truncated: 10 lives minus 2.5 elapsedSeconds gives (int) 7.5 = 7.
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

        Logger.log(AnimationIds.TANK_ID + " is is machine gun", (short) 1);

        addScore(AnimationIds.MACHINE_GUN_ID );
        PlayerCharacter.killCount++;
        GameManager.profile.shake(2999, 10.0F);

        // Death plays once while the explosion group runs; removal happens later in update().
        animation.setAnimation(AnimationIds.MG_DEATH, false, 1);
        muzzleEffect.active = true;

        isAttached = true;
        SoundManager.playRandomSound();
    }

    //Spine Event
    @Override
    public final void keyPressed(int keyEvent) {

        if(keyEvent == AnimationIds.MG_IDLE && isNearPlayerX(aggroRange)){
            animation.setAnimation(AnimationIds.MG_FIRE, false, 1);
        } if(keyEvent == AnimationIds.MG_FIRE){
            animation.setAnimation(AnimationIds.MG_IDLE, false, 1);
        }
    }

    /**
     * The int parameter named animation hides the field inside this method, and neither parameter
     * is read. Each call adds one WaveBullet at the muzzle bone's world position, using the
     * mirrored saved aim, !facingLeft and this enemy's viewWidth.
     */
    @Override
    public final void onScrollInput(int animation, float amount) {

        boneWorldX = muzzleBone.getWorldX();
        boneWorldY = muzzleBone.getWorldY();

        saveAimX();
        float angle = MathUtil.mirrorAngleQuadrant(savedAimX);

        LevelManager.gameObjects.add(new WaveBullet(boneWorldX, boneWorldY, angle, !facingLeft, viewWidth));

    }

}
