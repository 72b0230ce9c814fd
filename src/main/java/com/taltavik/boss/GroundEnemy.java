/*
 * Drives a ground enemy on the major Spine skeleton that patrols while idle, walks or attacks when
 * the player is near, and fires SpinEnemy shots from its muzzle bone. update runs the base
 * movement, gravity and collision helpers, then chooses among IDLE, ATTACK and WALK; after
 * keyPressed gets the ATTACK or SPAWN id, markDisabled starts a cooldown that update counts down.
 * canTransitionTo treats screens with viewWidth 500 as hits: it swaps between LAND and ATTACK
 * while keeping the body centred and calls kill when lives run out. keyPressed turns LAND into
 * ATTACK and flags removal once the KNOCKED_OUT or DEAD id arrives.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;
import com.taltavik.bullets.SpinEnemy;

public final class GroundEnemy extends EnemyBase {
    /**
     * Holds the gameplay view given to the constructor.
     */
    GameplayView player2;
    boolean facingRight;
    float screenX;
    float screenY;
    public Bone rootBone2;
    int ticks;
    /**
     * Passed to addScore when the enemy dies undamaged.
     */
    private static int deathAnim = AnimationIds.groundEnemyScore;

    public GroundEnemy(GameplayView g, int tx, int ty) {
        // Any exception is printed and leaves the enemy partly set up, possibly without a tweener.
        try {
            instanceCount++;
            viewWidth = 1129;
            isPaused = true;

        SpineAnimator skeleton = new SpineAnimator(this, SpineAssetLoader.majorAtlas, SpineAssetLoader.majorSkeleton);
        animation = new SpineActor(this, skeleton);

        for (int i =0; i<3; i++){
            animation.update();
        }
        rootBone2 = animation.sequenceHelper.skeleton.findBone("root");

        player2 = g;
        targetPosition = new Point3D();
        cameraPosition = new Point3D();
        cameraPosition.x = tx;
        // Centres the frame on ty, lifted by 3: ty 500 with a frame height of 80 gives y 463.
        cameraPosition.y = ty - (animation.getFrameHeight() / 2) + 3;

        velocityX = 2;
        lives = 1;
        aggroRange = 300;
        moveSpeed = 4;
        tickCount = 0;
        facingLeft = true;
        facingRight = true;

        findMuzzleBone();
        findGunBones();
        animation.setAnimation(AnimationIds.ANIM_SPAWN, false, 1);


            // Clearing spawnRequested means only one enemy handles a spawn-from-right request.
            if (canRespawn || (LevelManager.spawnFromRight && LevelManager.spawnRequested)) {
                facingLeft = handleRespawn(facingLeft);
                LevelManager.spawnRequested = false;
            }

            spawnCount++;

            tweener = new BoundsRect(this, tickCount, retryCount);
            tweener.expand(this, tickCount, retryCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void update() {
        if (lives <= 0 && !wasDamaged) {
            addScore(deathAnim);
        }
        releaseGrab();
        updateMovement();
        applyGravity();
        updateGroundCollision();
        updateActiveState();
        // Engagement starts only from IDLE and not while disabled; the follow-up check then either
        // keeps a looping ATTACK or switches to WALK when the player is near but not in range.
        if (isNearPlayerX(aggroRange) && GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.ANIM_PLAYER_DEAD && animation.currentSet == AnimationIds.ANIM_IDLE && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning && !isDisabled) {
            animation.setAnimation(AnimationIds.ANIM_ATTACK, false, 1);
            updateDirectionBounce();
            isDisabled = false;
            if (isPlayerInRange()) {
                if (animation.currentSet != 1118)
                    animation.setAnimation(AnimationIds.ANIM_ATTACK, false, -1);
            } else {
                animation.setAnimation(AnimationIds.ANIM_WALK, false, -1);
            }
        } else {
            // Idle patrol moves left by velocityX each frame, 2 units unless changed.
            if (animation.currentSet == AnimationIds.ANIM_IDLE) cameraPosition.x -= velocityX;
        }
        // Falls back to IDLE when the player is out of range or protected; ATTACK is excluded so a
        // running attack is not cut short.
        if ((!isNearPlayerX(aggroRange) || PlayerCharacter.isInvulnerable || PlayerCharacter.isSpawning) && animation.currentSet != AnimationIds.ANIM_KNOCKED_OUT && animation.currentSet != AnimationIds.ANIM_DEAD && animation.currentSet != AnimationIds.ANIM_HURT && animation.currentSet != AnimationIds.ANIM_ATTACK) {
            animation.setAnimation(AnimationIds.ANIM_IDLE, false, -1);
        }
        updateCompletionSequence();
        releaseGrab();
        // While disabled and idle, hitCounter turns the enemy around on each frame it has reached
        // width, and cooldownTimer re-enables it once it reaches height; for example with height
        // 180, 180 idle frames clear all three counters.
        if (animation.currentSet == AnimationIds.ANIM_IDLE && isDisabled) {
            if (hitCounter >= width) {
                updateDirectionBounce();
                hitCounter = 0;
            }
            hitCounter++;
            cooldownTimer++;
            if (cooldownTimer >= height) {
                isDisabled = false;
                hitDelay = 0;
                hitCounter = 0;
                cooldownTimer = 0;
            }

        }
        updateKnockback();
        if (animation.currentSet == AnimationIds.ANIM_ATTACK) {
            updateGunAim();
        }

        rootBone2.setScaleX(Math.abs(rootBone2.getScaleX()) * (facingLeft ? -1 : 1));
        animation.update();
        if (tweener != null)
            tweener.expand(this, tickCount, retryCount);
        ticks++;
    }

    @Override
    public final void draw(PolygonSpriteBatch batch) {
        // The shadow is drawn under the frame centre, as wide as the frame, only when neither
        // isHidden nor hitPlatform is set.
        if (!isHidden && !hitPlatform) {
            MathUtil.drawShadow(batch, cameraPosition.x + animation.getFrameWidth() / 2, cameraPosition.y + (animation.getFrameHeight() / 2), animation.getFrameWidth());
        }
        SpineAnimator.draw(batch, animation.sequenceHelper.skeleton);
        if(animation.currentSet == AnimationIds.ANIM_HURT) {
            effect.render(batch);
        }
    }

    @Override
    public final boolean canTransitionTo(GameScreen gameScreen) {
        // Hits come only from screens with viewWidth 500 and are ignored once knocked out or dead.
        if (gameScreen.viewWidth == 500 && animation.currentSet != AnimationIds.ANIM_KNOCKED_OUT && animation.currentSet != AnimationIds.ANIM_DEAD) {
            if (gameScreen.viewHeight == 506) {
                animation.setAnimation(AnimationIds.ANIM_HURT, false, -1);
            }
            // LAND and ATTACK swap on each hit, each time measuring the centre before the change
            // and restoring it after, since the two frames differ in height.
            if (animation.currentSet == AnimationIds.ANIM_LAND) {
                float centerY = cameraPosition.y + (animation.getFrameHeight() / 2);
                animation.setAnimation(AnimationIds.ANIM_ATTACK, false, -1);
                updateDirectionBounce();
                isDisabled = false;
                cameraPosition.y = centerY - (animation.getFrameHeight() / 2);

            } else if (animation.currentSet == AnimationIds.ANIM_ATTACK) {
                float centerY = cameraPosition.y + (animation.getFrameHeight() / 2);
                animation.setAnimation(AnimationIds.ANIM_LAND, false, 1);
                cameraPosition.y = centerY - (animation.getFrameHeight() / 2);
            }
            lives -= gameScreen.elapsedSeconds;

            // Unlike the flying enemy, kill runs before handleKnockback, and on both hit paths.
            if (lives <= 0) {
                kill();
                handleKnockback(gameScreen);

            }
        }
        return false;
    }

    /**
     * Knock-out sequence: a random sound, a score unless wasDamaged, a killCount increment,
     * then KNOCKED_OUT with the centre kept.
     */
    public final void kill(){
        SoundManager.playRandomSound();
        if(!wasDamaged) addScore(deathAnim);
        PlayerCharacter.killCount++;
        float centerY = cameraPosition.y + (animation.getFrameHeight() / 2);
        animation.setAnimation(AnimationIds.ANIM_KNOCKED_OUT, false, 1);
        cameraPosition.y = centerY - (animation.getFrameHeight() / 2);
        isAttached = true;
    }

    @Override
    public final void keyPressed(int keyCode) {
        // The ATTACK and SPAWN ids both return to IDLE with the counters zeroed, and markDisabled
        // begins the cooldown that update counts down.
        if (keyCode == AnimationIds.ANIM_ATTACK) {
            tickCount = 0;
            retryCount = 0;
            animation.setAnimation(AnimationIds.ANIM_IDLE, false, -1);
            markDisabled();
        }
        if (keyCode == AnimationIds.ANIM_SPAWN) {
            tickCount = 0;
            retryCount = 0;
            animation.setAnimation(AnimationIds.ANIM_IDLE, false, -1);
            markDisabled();
        }

        // Centre-preserving switch to ATTACK, as in canTransitionTo.
        if (keyCode == AnimationIds.ANIM_LAND) {
            float centerY = cameraPosition.y + (animation.getFrameHeight() / 2);
            animation.setAnimation(AnimationIds.ANIM_ATTACK, false, 1);
            cameraPosition.y = centerY - (animation.getFrameHeight() / 2);
        }
        // Zeroing lives and raising the level's removal flag end this enemy.
        if (keyCode == AnimationIds.ANIM_KNOCKED_OUT || keyCode == AnimationIds.ANIM_DEAD) {
            tickSpawnCounter();
            lives = 0;

            LevelManager.removeCurrentObject = true;
        }
    }

    @Override
    public final void onScrollInput(int eventId, float delta) {
        // Fires whatever the current animation is, from the muzzle bone's world position.
        screenX = muzzleBone.getWorldX();
        screenY = (muzzleBone.getWorldY());
        saveAimX();
            float angle = MathUtil.mirrorAngleQuadrant(savedAimX);
            // A walking shot ignores the aim and uses angle 0.
            if(animation.currentSet == AnimationIds.ANIM_WALK) angle = 0;
            LevelManager.gameObjects.add(new SpinEnemy(screenX, screenY, angle, !facingLeft));
    }
}
