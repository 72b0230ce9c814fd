/*
 * A stationary-style shooter that fires SpikeBullets in bursts whose timing comes from the height
 * counter measured against width. update moves and bounces it, switches between the idle and fire
 * sets, aims only while firing, then mirrors the root bone, steps the Spine actor and refits the
 * BoundsRect. Damage comes through canTransitionTo from viewWidth 500 hits. kill starts the death
 * set and keeps the vertical centre, and keyPressed removes the object when that set ends.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.bullets.SpikeBullet;

public final class TurretEnemy extends EnemyBase {


    /**
     * Muzzle world position of the most recent shot.
     */
    float hitX;
    float hitY;

    int frameTimer;

    private static int startState = AnimationIds.turretEnemyScore;

    /** Skeleton root bone. */
    public Bone rootBone7;

    @Override
    public final void update() {

        if (this.lives <= 0.0f && wasDamaged == false) {
            addScore(AnimationIds.turretEnemyScore);
        }

        updateKnockback();
        updateMovement();
        if (animation.currentSet != AnimationIds.turretDeath) {
            updateDirectionBounce();
        }
        applyGravity();
        // The cycle is width frames of idle then width frames of fire. With width 60, heights 60
        // to 120 fire, and 120 (2 × 60) resets the count to 0.
        this.height++;
        if (isNearPlayerX(this.aggroRange) && GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.playerDead && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning
                && animation.currentSet != AnimationIds.turretDeath && animation.currentSet != AnimationIds.enemyStunned
                && animation.currentSet != AnimationIds.enemyAltDeath && this.height >= this.width) {
            animation.setAnimation(AnimationIds.shooterFire, false, -1);
            if (this.height >= this.width * 2.0f) {
                this.height = 0;
            }
        } else if (isNearPlayerX(this.aggroRange) && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning || animation.currentSet == AnimationIds.turretDeath
                || animation.currentSet == AnimationIds.enemyAltDeath || animation.currentSet == AnimationIds.enemyStunned
                || animation.currentSet == AnimationIds.turretIdle) {
            if (animation.currentSet != AnimationIds.turretDeath && animation.currentSet != AnimationIds.enemyAltDeath && animation.currentSet != AnimationIds.enemyStunned
                    && animation.currentSet != AnimationIds.turretIdle) {
                animation.setAnimation(AnimationIds.turretIdle, false, -1);
            }
        } else {
            // Out of range or with the player protected, the turret goes back to idle even in the
            // middle of a burst.
            animation.setAnimation(AnimationIds.turretIdle, false, -1);
        }
        updateActiveState();
        snapToPlatform();
        updateGroundCollision();
        updateCompletionSequence();
        // Aim follows the player only while the fire set is current.
        if (animation.currentSet == AnimationIds.shooterFire) {
            updateGunAim();
        }
        frameTimer++;

        // Mirrors the root bone by facing while keeping its scale magnitude.
        this.rootBone7.setScaleX(Math.abs(this.rootBone7.getScaleX()) * (this.facingLeft ? -1 : 1));
        animation.update();
        if (tweener != null) {
            tweener.expand(this, this.tickCount, this.retryCount);
        }

    }


    @Override
    public final void draw(PolygonSpriteBatch spriteBatch) {

        SpineAnimator.draw(spriteBatch, animation.sequenceHelper.skeleton);
        if(animation.currentSet==AnimationIds.enemyStunned)
            effect.render(spriteBatch);

    }


    @Override
    public final boolean canTransitionTo(GameScreen other) {

        // Only viewWidth 500 deals damage: elapsedSeconds truncated to int, with viewHeight 506
        // also stunning. Hits during a death set are ignored.
        if (other.viewWidth == 500) {
            if ((animation.currentSet != AnimationIds.turretDeath && animation.currentSet != AnimationIds.enemyAltDeath)) {
                if (other.viewHeight == 506) {
                    animation.setAnimation(AnimationIds.enemyStunned, false, -1);
                    this.lives = (int) (this.lives - other.elapsedSeconds);
                    if (lives <= 0) {
                        this.kill();
                    }
                } else {
                    this.lives = (int) (this.lives - other.elapsedSeconds);
                    if (lives <= 0) {
                        this.handleKnockback(other);
                        this.kill();
                    }
                }
            }
        }


        return false;
    }

    public final void kill() {
        if (wasDamaged == false) {
            addScore(AnimationIds.turretEnemyScore);
        }
        PlayerCharacter.killCount++;
        // Keeps the vertical centre when the death frame height differs: with y 50 and height 40,
        // the centre is 70, and a height of 30 gives y 55.
        float centerY = this.cameraPosition.y + animation.getFrameHeight() / 2;
        animation.setAnimation(AnimationIds.turretDeath, false, 1);
        this.cameraPosition.y = centerY - animation.getFrameHeight() / 2;
        isAttached = true;
        SoundManager.playRandomSound();
    }

    @Override
    public final void keyPressed(int animationId) {

        // A finished death set zeroes health, ticks the spawn counter and raises
        // LevelManager.removeCurrentObject.
        if (animationId == AnimationIds.turretDeath || animationId == AnimationIds.enemyAltDeath) {
            tickSpawnCounter();
            this.lives = 0;
            LevelManager.removeCurrentObject = true;
        }

    }

    @Override
    public final void onScrollInput(int eventId, float eventValue) {
        // Shots come only during the fire set. saveAimX runs first so the mirrored angle uses the
        // current savedAimX.
        if (animation.currentSet == AnimationIds.shooterFire) {
            hitX = this.muzzleBone.getWorldX();
            hitY = this.muzzleBone.getWorldY();
            saveAimX();


            LevelManager.gameObjects.add(new SpikeBullet(hitX, hitY, MathUtil.mirrorAngleQuadrant(savedAimX), !this.facingLeft));

        }

    }
}
