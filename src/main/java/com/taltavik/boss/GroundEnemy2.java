/*
 * A bazooka enemy that walks, turns at bounces and fires in bursts timed by its height counter
 * against width. update runs one frame: knockback, movement, gravity, the choice between fire and
 * idle, ground collision, the death slide, gun aim, and then mirroring the root bone, stepping the
 * Spine actor and refitting the BoundsRect. onScrollInput spawns StoryTale shots from the muzzle
 * bone while the fire animation is current. Hits arrive through canTransitionTo, which lowers
 * health and calls kill. kill starts the death animation, during which applyVelocityDrift slides
 * the body, and keyPressed on that death id marks the object for removal.
 */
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
import com.taltavik.bullets.StoryTale;

public final class GroundEnemy2 extends EnemyBase {

    /**
     * Amount applyVelocityDrift moves verticalSpeed toward zero on each frame of the death slide.
     */
    private static final float GRAVITY_PER_SECOND = 0.15f;
    /**
     * Starting verticalSpeed. applyVelocityDrift does x -= verticalSpeed, so -5 moves the body 5
     * px right on the first slide frame.
     */
    private static final float INITIAL_HOVER_OFFSET = -5.0f;
    private static int startState = AnimationIds.groundEnemy2Score;

    int frameTimer;
    int cooldownFrames;

    float shotX;
    float shotY;

    /** Skeleton root bone. */
    public Bone rootBone5;
    /**
     * Horizontal slide speed used only while dying. A surface tile under the body sets it to 0.
     */
    float verticalSpeed;

    /**
     * Any exception is printed and the constructor returns normally, keeping whatever fields were
     * set up to that point.
     */
    public GroundEnemy2(GameplayView gameState, int x, int y) {
        cooldownFrames = 50;
        try {
            instanceCount++;
            viewWidth = 1116;

            isPaused = true;

            SpineAnimator s = new SpineAnimator(this, SpineAssetLoader.bazookaManAtlas, SpineAssetLoader.bazookaManSkeleton);
            animation = new SpineActor(this, s);
            // The actor is stepped three times before the root bone is looked up. update later
            // flips that bone's scale to match facing.
            int i = 0;
            while (i < 3) {
                i++;
                animation.update();
            }

            rootBone5 = animation.sequenceHelper.skeleton.findBone("root");


            this.gameState = gameState;
            this.targetPosition = new Point3D();
            this.cameraPosition = new Point3D();
            this.cameraPosition.x = x;
            // Provisional y from the frame height. It is replaced once the BoundsRect exists.
            this.cameraPosition.y = y - animation.getFrameHeight() / 2 + 3;
            this.velocityX = 3.0f;
            this.lives = 1;

            this.facingLeft = true;

            this.aggroRange = 400;
            this.verticalSpeed = INITIAL_HOVER_OFFSET;
            // Spawning in the left half turns the enemy to face right and negates moveSpeed and
            // velocityX, so velocityX becomes -3.
            if (x < GameManager.screenWidth / 2) {
                this.facingLeft = !this.facingLeft;
                this.moveSpeed = -this.moveSpeed;
                this.velocityX = -this.velocityX;
            }
            spawnCount++;
            retryCount = 10;

            // onScrollInput reads muzzleBone, so the bones are looked up before any shot can be
            // made.
            findMuzzleBone();
            findGunBones();


            animation.setAnimation(AnimationIds.bazookaStandFire, false, -1);
            // The hit box is built from tickCount and retryCount (10) and expanded once, so it has
            // a size before the first update. y is then re-derived from tweener.width()/2.
            tweener = new BoundsRect(this, tickCount, retryCount);
            tweener.expand(this, tickCount, retryCount);
            this.cameraPosition.y = y - tweener.width() / 2;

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

        if (this.lives <= 0.0f && wasDamaged == false) {
            addScore(AnimationIds.groundEnemy2Score);
        }

        updateKnockback();
        updateMovement();
        if (animation.currentSet != AnimationIds.bazookaStandDeath) {
            updateDirectionBounce();
        }
        applyGravity();
        // height counts frames and width is the threshold. With width 100, frames with height 100
        // to 130 choose the fire animation, and reaching 130 (1.3 × 100) resets the count to 0.
        this.height++;
        if (isNearPlayerX(this.aggroRange) && GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.playerDead && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning
                && animation.currentSet != AnimationIds.bazookaStandDeath && animation.currentSet != AnimationIds.enemyStunned
                && animation.currentSet != AnimationIds.enemyAltDeath && this.height >= this.width) {
            animation.setAnimation(AnimationIds.bazookaStandFire, false, -1);
            if (this.height >= this.width * 1.3f) {
                this.height = 0;
            }
        } else if (isNearPlayerX(this.aggroRange) && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning || animation.currentSet == AnimationIds.bazookaStandDeath
                || animation.currentSet == AnimationIds.enemyAltDeath || animation.currentSet == AnimationIds.enemyStunned) {
            if (animation.currentSet != AnimationIds.bazookaStandDeath && animation.currentSet != AnimationIds.enemyAltDeath && animation.currentSet != AnimationIds.enemyStunned) {
                animation.setAnimation(AnimationIds.bazookaIdle, false, -1);
            }
        } else {
            animation.setAnimation(AnimationIds.bazookaIdle, false, -1);
        }
        updateGroundCollision();
        applyVelocityDrift();
        updateActiveState();
        updateCompletionSequence();
        // Aim follows the player only while the fire set is current.
        if (animation.currentSet == AnimationIds.bazookaStandFire && !PlayerCharacter.isInvulnerable) {
            updateGunAim();
        }
        frameTimer++;
        snapToPlatform();
        // Keeps the root bone's scale magnitude and sets its sign from facing, so 1.0 becomes -1.0
        // when facing left.
        this.rootBone5.setScaleX(Math.abs(this.rootBone5.getScaleX()) * (this.facingLeft ? -1 : 1));
        animation.update();
        if (tweener != null) {
            tweener.expand(this, this.tickCount, this.retryCount);
        }

    }


    /**
     * Render spine mesh.
     */
    @Override
    public final void draw(PolygonSpriteBatch spriteBatch) {

        SpineAnimator.draw(spriteBatch, animation.sequenceHelper.skeleton);

        // The stun effect draws over the skeleton only while the stun set is current.
        if(animation.currentSet==AnimationIds.enemyStunned)
            effect.render(spriteBatch);


    }


    // ===================================================================
    // Interaction
    // ===================================================================

    @Override
    public final boolean canTransitionTo(GameScreen other) {


        // Only viewWidth 500 harms this enemy, and not once a death set is playing. Health drops
        // by elapsedSeconds truncated to int: 1 - 1.0 gives 0, which kills.
        if (other.viewWidth == 500) {
            if ((animation.currentSet != AnimationIds.bazookaStandDeath && animation.currentSet != AnimationIds.enemyAltDeath)) {
                if (other.viewHeight == 506) {
                    animation.setAnimation(AnimationIds.enemyStunned, false, -1);
                    this.lives = (int) (this.lives - other.elapsedSeconds);
                    if (lives <= 0) {
                        this.kill();
                    }
                } else {
                    this.lives = (int) (this.lives - other.elapsedSeconds);
                    if (lives <= 0) {
                        // Knockback is applied before kill in this branch.
                        this.handleKnockback(other);
                        this.kill();
                    }
                }
            }
        }


        // Returns false in every case.
        return false;
    }

    public final void kill() {
        if (wasDamaged == false) {
            addScore(AnimationIds.groundEnemy2Score);
        }
        PlayerCharacter.killCount++;
        // Keeps the vertical centre across the change to a death frame of another height. For
        // example, with y 100 and old height 80, the centre is 140; a new height of 60 puts y at
        // 110.
        float centerY = this.cameraPosition.y + animation.getFrameHeight() / 2;
        animation.setAnimation(AnimationIds.bazookaStandDeath, false, 1);
        this.cameraPosition.y = centerY - animation.getFrameHeight() / 2;
        isAttached = true;
        SoundManager.playRandomSound();
    }

    @Override
    public final void keyPressed(int animationId) {

        // Finishing a death set zeroes health, ticks the spawn counter and raises
        // LevelManager.removeCurrentObject.
        if (animationId == AnimationIds.bazookaStandDeath || animationId == AnimationIds.enemyAltDeath) {
            tickSpawnCounter();
            this.lives = 0;
            LevelManager.removeCurrentObject = true;
        }

    }


    @Override
    public final void applyVelocityDrift() {

        // The slide runs only during bazookaStandDeath.
        if (animation.currentSet != AnimationIds.bazookaStandDeath) return;

        // Probes the tile at the lower frame edge. Being on a surface tile stops the slide.
        TileInfo tile = GameplayView.tileMap.findTileAt(cameraPosition.x, cameraPosition.y + animation.getFrameHeight() / 2);
        if (tile != null && isSurfaceTile(tile) != false) {
            this.verticalSpeed = 0;
        }
        this.cameraPosition.x = this.cameraPosition.x - this.verticalSpeed;
        // Each frame the speed moves by 0.15 and is clamped so it never crosses 0. Facing left, it
        // rises from -5 through -4.85 and so on, and reaches 0 after 34 frames. Facing right, it
        // falls and is floored at 0.
        if (this.facingLeft == false) {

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
        // saveAimX must run before mirrorAngleQuadrant reads savedAimX.
        if (animation.currentSet == AnimationIds.bazookaStandFire) {
            shotX = this.muzzleBone.getWorldX();
            shotY = this.muzzleBone.getWorldY();
            saveAimX();
            float angle = MathUtil.mirrorAngleQuadrant(savedAimX);

            // The shot travels right when facingLeft is false and carries this enemy's viewWidth,
            // 1116.
            StoryTale bull = new StoryTale(shotX, shotY, angle, !this.facingLeft, this.viewWidth);
            LevelManager.gameObjects.add(bull);

        }

    }
}
