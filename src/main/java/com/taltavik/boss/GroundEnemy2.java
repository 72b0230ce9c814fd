package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.camera.TileInfo;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;
import com.taltavik.bullets.TailBullet;

public final class GroundEnemy2 extends EnemyBase {

    /**
     * Applied once per update to the death drift speed.
     */
    private static final float GRAVITY_PER_SECOND = 0.15f;
    private static final float INITIAL_HOVER_OFFSET = -5.0f;
    private static int startState = AnimationIds.groundEnemy2Score;

    int frameTimer;
    int cooldownFrames;

    float shotX;
    float shotY;

    /** Skeleton root bone. */
    public Bone rootBone5;
    float verticalSpeed;

    /**
     * Same bazooka skeleton as PlayerCharacter, but this enemy stands and fires in timed bursts.
     * Exceptions are printed and swallowed.
     */
    public GroundEnemy2(GameplayView gameState, int x, int y) {
        cooldownFrames = 50;
        try {
            totalCount++;
            objectId = 1116;

            visible = true;

            SpineAnimator s = new SpineAnimator(this, SpineAssetLoader.bazookaManAtlas, SpineAssetLoader.bazookaManSkeleton);
            anim = new SpineActor(this, s);
            int i = 0;
            while (i < 3) {
                i++;
                anim.update();
            }

            rootBone5 = anim.animator.skeleton.a("root");


            this.gameState = gameState;
            this.velocity = new Point3D();
            this.position = new Point3D();
            this.position.x = x;
            this.position.y = y - anim.getFrameHeight() / 2 + 3;
            this.velocityX = 3.0f;
            this.health = 1;

            this.direction = true;

            this.eventRange = 400;
            this.verticalSpeed = INITIAL_HOVER_OFFSET;
            // Spawns on the left half of the screen face the other way. direction, moveSpeed and
            // velocityX are flipped together so they stay consistent.
            if (x < GameManager.screenWidth / 2) {
                this.direction = !this.direction;
                this.moveSpeed = -this.moveSpeed;
                this.velocityX = -this.velocityX;
            }
            spawnCount++;
            boundsOffsetY = 10;

            findMuzzleBone();
            findGunBones();


            anim.setAnimation(AnimationIds.bazookaStandFire, false, -1);
            bounds = new BoundsRect(this, boundsOffsetX, boundsOffsetY);
            bounds.expand(this, boundsOffsetX, boundsOffsetY);
            // Replaces the y set above with one based on bounds height, so the bounds must exist
            // first. Example: y 400 and bounds height 80 give 360.
            this.position.y = y - bounds.height() / 2;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ===================================================================
    // Physics + Collision Reaction
    // ===================================================================

    /**
     * Main physics + state loop.
     */
    @Override
    public final void update() {

        if (this.health <= 0.0f && wasDamaged == false) {
            addScore(AnimationIds.groundEnemy2Score);
        }

        updateKnockback();
        updateMovement();
        if (anim.currentAnim != AnimationIds.bazookaStandDeath) {
            updateDirectionBounce();
        }
        applyGravity();
        // height counts updates as a fire timer. Firing runs once height reaches width and resets
        // to 0 at 1.3 × width. Example: width 100 fires from 100 to 130.
        this.height++;
        if (isNearPlayerX(this.eventRange) && GameplayView.gameWorld.playerEntity.anim.currentAnim != AnimationIds.playerDead && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning
                && anim.currentAnim != AnimationIds.bazookaStandDeath && anim.currentAnim != AnimationIds.enemyStunned
                && anim.currentAnim != AnimationIds.enemyAltDeath && this.height >= this.width) {
            anim.setAnimation(AnimationIds.bazookaStandFire, false, -1);
            if (this.height >= this.width * 1.3f) {
                this.height = 0;
            }
        } else if (isNearPlayerX(this.eventRange) && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning || anim.currentAnim == AnimationIds.bazookaStandDeath
                || anim.currentAnim == AnimationIds.enemyAltDeath || anim.currentAnim == AnimationIds.enemyStunned) {
            // Death and stun animations are left to finish. Only other states drop to idle.
            if (anim.currentAnim != AnimationIds.bazookaStandDeath && anim.currentAnim != AnimationIds.enemyAltDeath && anim.currentAnim != AnimationIds.enemyStunned) {
                anim.setAnimation(AnimationIds.bazookaIdle, false, -1);
            }
        } else {
            anim.setAnimation(AnimationIds.bazookaIdle, false, -1);
        }
        updateGroundCollision();
        applyVelocityDrift();
        updateActiveState();
        updateCompletionSequence();
        // Aims only while firing, so the gun holds still when idle.
        if (anim.currentAnim == AnimationIds.bazookaStandFire && !PlayerCharacter.isInvulnerable) {
            updateGunAim();
        }
        frameTimer++;
        snapToGround();
        this.rootBone5.j = this.direction;
        anim.update();
        if (bounds != null) {
            bounds.expand(this, this.boundsOffsetX, this.boundsOffsetY);
        }

    }


    /**
     * Render spine mesh.
     */
    @Override
    public final void draw(PolygonSpriteBatch spriteBatch) {

        SpineAnimator.draw(spriteBatch, anim.animator.skeleton);

        if(anim.currentAnim==AnimationIds.enemyStunned)
            effect.draw(spriteBatch);


    }


    // ===================================================================
    // Interaction
    // ===================================================================

    @Override
    public final boolean canTransitionTo(GameScreen other) {


        if (other.objectId == 500) {
            if ((anim.currentAnim != AnimationIds.bazookaStandDeath && anim.currentAnim != AnimationIds.enemyAltDeath)) {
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
            addScore(AnimationIds.groundEnemy2Score);
        }
        PlayerCharacter.levelSelectCount++;
        // Keeps the vertical centre fixed across the change to the death animation, whose frame
        // height may differ. Example: y 300 and height 100 give centre 350; with a new height of
        // 80, y becomes 310.
        float centerY = this.position.y + anim.getFrameHeight() / 2;
        anim.setAnimation(AnimationIds.bazookaStandDeath, false, 1);
        this.position.y = centerY - anim.getFrameHeight() / 2;
        isAttached = true;
        SoundManager.playRandomSound();
    }

    @Override
    public final void keyPressed(int animationId) {

        // Only the end of a death animation is handled. Firing repeats through the update timer.
        if (animationId == AnimationIds.bazookaStandDeath || animationId == AnimationIds.enemyAltDeath) {
            removeCurrentObject();
            this.health = 0;
            LevelManager.removeCurrentObject = true;
        }

    }


    @Override
    public final void applyVelocityDrift() {

        // Death drift, the same as PlayerCharacter's: verticalSpeed decays by 0.15 per update
        // toward 0 and stops on a surface tile.
        if (anim.currentAnim != AnimationIds.bazookaStandDeath) return;

        TileInfo tile = GameplayView.tileMap.getTileAt(position.x, position.y + anim.getFrameHeight() / 2);
        if (tile != null && isSurfaceTile(tile) != false) {
            this.verticalSpeed = 0;
        }
        this.position.x = this.position.x - this.verticalSpeed;
        if (this.direction == false) {

            this.verticalSpeed -= GRAVITY_PER_SECOND;
            if (this.verticalSpeed < 0) {
                this.verticalSpeed = 0;
            }

        } else {
            this.verticalSpeed += GRAVITY_PER_SECOND;
            if (this.verticalSpeed > 0) {
                this.verticalSpeed = 0;
            }
        }
    }

    @Override
    public final void onScrollInput(int eventId, float eventValue) {
        // Shots happen only in the standing-fire animation.
        if (anim.currentAnim == AnimationIds.bazookaStandFire) {
            shotX = this.position.x + this.muzzleBone.n;
            shotY = this.position.y + this.muzzleBone.q;
            saveAimX();
            float angle = MathUtil.mirrorAngleQuadrant(savedAimX);

            TailBullet bull = new TailBullet(shotX, shotY, angle, !this.direction, this.objectId);
            LevelManager.gameObjects.add(bull);

        }

    }
}
