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


    float hitX;
    float hitY;

    int frameTimer;

    private static int startState = AnimationIds.turretEnemyScore;

    /** Skeleton root bone. */
    public Bone rootBone7;

    @Override
    public final void update() {

        if (this.health <= 0.0f && wasDamaged == false) {
            addScore(AnimationIds.turretEnemyScore);
        }

        updateKnockback();
        updateMovement();
        if (anim.currentAnim != AnimationIds.turretDeath) {
            updateDirectionBounce();
        }
        applyGravity();
        // height counts updates as a fire timer. Firing runs once height reaches width and resets
        // at 2 × width. Example: width 60 fires from 60 to 120.
        this.height++;
        if (isNearPlayerX(this.eventRange) && GameplayView.gameWorld.playerEntity.anim.currentAnim != AnimationIds.playerDead && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning
                && anim.currentAnim != AnimationIds.turretDeath && anim.currentAnim != AnimationIds.enemyStunned
                && anim.currentAnim != AnimationIds.enemyAltDeath && this.height >= this.width) {
            anim.setAnimation(AnimationIds.shooterFire, false, -1);
            if (this.height >= this.width * 2.0f) {
                this.height = 0;
            }
        } else if (isNearPlayerX(this.eventRange) && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning || anim.currentAnim == AnimationIds.turretDeath
                || anim.currentAnim == AnimationIds.enemyAltDeath || anim.currentAnim == AnimationIds.enemyStunned
                || anim.currentAnim == AnimationIds.turretIdle) {
            if (anim.currentAnim != AnimationIds.turretDeath && anim.currentAnim != AnimationIds.enemyAltDeath && anim.currentAnim != AnimationIds.enemyStunned
                    && anim.currentAnim != AnimationIds.turretIdle) {
                anim.setAnimation(AnimationIds.turretIdle, false, -1);
            }
        } else {
            anim.setAnimation(AnimationIds.turretIdle, false, -1);
        }
        updateActiveState();
        snapToGround();
        updateGroundCollision();
        updateCompletionSequence();
        // Aims only while firing.
        if (anim.currentAnim == AnimationIds.shooterFire) {
            updateGunAim();
        }
        frameTimer++;

        this.rootBone7.j = this.direction;
        anim.update();
        if (bounds != null) {
            bounds.expand(this, this.boundsOffsetX, this.boundsOffsetY);
        }

    }


    @Override
    public final void draw(PolygonSpriteBatch spriteBatch) {

        SpineAnimator.draw(spriteBatch, anim.animator.skeleton);
        if(anim.currentAnim==AnimationIds.enemyStunned)
            effect.draw(spriteBatch);

    }


    @Override
    public final boolean canTransitionTo(GameScreen other) {

        if (other.objectId == 500) {
            if ((anim.currentAnim != AnimationIds.turretDeath && anim.currentAnim != AnimationIds.enemyAltDeath)) {
                if (other.viewHeight == 506) {
                    anim.setAnimation(AnimationIds.enemyStunned, false, -1);
                    this.health = (int) (this.health - other.elapsedSeconds);
                } else {
                    this.health = (int) (this.health - other.elapsedSeconds);
                    if (health <= 0) {
                        this.handleKnockback(other);
                        this.isInSpecialList();
                    }
                }
            }
        }


        return false;
    }

    public final void isInSpecialList() {
        if (wasDamaged == false) {
            addScore(AnimationIds.turretEnemyScore);
        }
        PlayerCharacter.levelSelectCount++;
        // Keeps the vertical centre fixed across the death animation's frame height. Example: y
        // 200 and height 60 give centre 230; with a new height of 40, y becomes 210.
        float centerY = this.position.y + anim.getFrameHeight() / 2;
        anim.setAnimation(AnimationIds.turretDeath, false, 1);
        this.position.y = centerY - anim.getFrameHeight() / 2;
        isAttached = true;
        SoundManager.playRandomSound();
    }

    @Override
    public final void keyPressed(int animationId) {

        // Only the end of a death animation is handled. Firing follows the update timer.
        if (animationId == AnimationIds.turretDeath || animationId == AnimationIds.enemyAltDeath) {
            removeCurrentObject();
            this.health = 0;
            LevelManager.removeCurrentObject = true;
        }

    }

    @Override
    public final void onScrollInput(int eventId, float eventValue) {
        // Spikes are fired only in the fire animation, from the muzzle bone offset.
        if (anim.currentAnim == AnimationIds.shooterFire) {
            hitX = this.position.x + this.muzzleBone.n;
            hitY = this.position.y + this.muzzleBone.q;
            saveAimX();


            LevelManager.gameObjects.add(new SpikeBullet(hitX, hitY, MathUtil.mirrorAngleQuadrant(savedAimX), !this.direction));

        }

    }
}
