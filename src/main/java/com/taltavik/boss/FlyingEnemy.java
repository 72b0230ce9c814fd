/*
 * Drives a flying enemy on the major Spine skeleton that spawns facing the screen's centre and
 * shoots while the player is near. Each update runs the base movement, gravity and collision
 * helpers, picks ATTACK when the player is within aggroRange and hitDelay has reached height, and
 * otherwise loops SPAWN. canTransitionTo treats screens with viewWidth 500 as hits that reduce
 * lives and call kill, which switches to FALL. keyPressed resets hitDelay on the ATTACK id and
 * flags removal on the FALL or DEAD id. During FALL applyVelocityDrift slides the body sideways,
 * and onScrollInput fires a SpinEnemy from the muzzle bone.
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
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;
import com.taltavik.bullets.SpinEnemy;

public final class FlyingEnemy extends EnemyBase {
    /**
     * Only changes x, in applyVelocityDrift during FALL, starting at -5.
     */
    float verticalSpeed;
    int startDelay = 50;
    public Bone rootBone3;
    float screenX;
    float screenY;
    int frameCount;
    /**
     * Passed to addScore when the enemy dies undamaged.
     */
    private static int deathAnim = AnimationIds.ANIM_DEATH_FLY;
    
    public FlyingEnemy(GameplayView g, int tx, int ty) {
        // Any exception is printed and the enemy is left with whatever fields were set up to that
        // point.
        try {
            instanceCount++;
            viewWidth = 1118;
            isPaused = true;

        SpineAnimator skeleton = new SpineAnimator(this, SpineAssetLoader.majorAtlas, SpineAssetLoader.majorSkeleton);
        animation = new SpineActor(this, skeleton);

        for (int i =0; i<3; i++){
            animation.update();
        }
        rootBone3 = animation.sequenceHelper.skeleton.findBone("root");

        gameState = g;
        targetPosition = new Point3D();
        cameraPosition = new Point3D();
        cameraPosition.x = tx;

        velocityX = 3;
        lives = 1;
        tickCount = 0;
        facingLeft = true;
        aggroRange = 300;
        verticalSpeed = -5;

        // For example tx 100 on an 800-wide screen flips to face right and negates the speeds, so
        // velocityX becomes -3.
        if (tx < GameManager.screenWidth / 2) {
            facingLeft = !facingLeft;
            moveSpeed = -moveSpeed;
            velocityX = -velocityX;
        }
            spawnCount++;

            findMuzzleBone();
            findGunBones();
            animation.setAnimation(AnimationIds.ANIM_ATTACK, false, -1);

            tweener = new BoundsRect(this, tickCount, retryCount);
            tweener.expand(this, tickCount, retryCount);
            // Uses the bounds width as the vertical extent, for example ty 500 with a width of 60
            // gives y 470.
            cameraPosition.y = ty - ((tweener.width() / 2));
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
        // The bounce is skipped while falling.
        if (animation.currentSet != AnimationIds.ANIM_FALL) {
            updateDirectionBounce();
        }
        applyGravity();
        hitDelay++;
        // hitDelay counts up every frame and works as a cooldown: keyPressed zeroes it on the
        // ATTACK id, so the next attack waits until it reaches height again.
        if (isNearPlayerX(aggroRange) && GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.ANIM_PLAYER_DEAD && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning && animation.currentSet != AnimationIds.ANIM_FALL && animation.currentSet != AnimationIds.ANIM_HURT && animation.currentSet != AnimationIds.ANIM_DEAD && hitDelay >= height) {
            animation.setAnimation(AnimationIds.ANIM_ATTACK, false, 1);

        } else if ((PlayerCharacter.isInvulnerable || PlayerCharacter.isSpawning) && animation.currentSet != AnimationIds.ANIM_FALL && animation.currentSet != AnimationIds.ANIM_DEAD && animation.currentSet != AnimationIds.ANIM_HURT) {
            animation.setAnimation(AnimationIds.ANIM_SPAWN, false, -1);
        } else {
            if (animation.currentSet != AnimationIds.ANIM_FALL && animation.currentSet != AnimationIds.ANIM_DEAD && animation.currentSet != AnimationIds.ANIM_HURT)
                animation.setAnimation(AnimationIds.ANIM_SPAWN, false, -1);
        }
        updateGroundCollision();
        updateActiveState();
        updateKnockback();
        if (animation.currentSet == AnimationIds.ANIM_ATTACK) {
                updateGunAim();
        }
        updateCompletionSequence();
        frameCount++;
        rootBone3.setScaleX(Math.abs(rootBone3.getScaleX()) * (facingLeft ? -1 : 1));
        animation.update();
        // Null only if the constructor threw before creating it.
        if(tweener!=null) {
            tweener.expand(this, tickCount, retryCount);
        }
    }

    @Override
    public final void draw(PolygonSpriteBatch batch) {
        SpineAnimator.draw(batch, animation.sequenceHelper.skeleton);

        if(animation.currentSet == AnimationIds.ANIM_HURT) {
            effect.render(batch);
        }
    }

    @Override
    public final boolean canTransitionTo(GameScreen gameScreen) {
        // Only screens with viewWidth 500 count as hits, and hits are ignored once falling or
        // dead.
        if (gameScreen.viewWidth == 500 && animation.currentSet != AnimationIds.ANIM_FALL && animation.currentSet != AnimationIds.ANIM_DEAD) {

            // A 506 hit also plays HURT; any hit that empties lives starts the fall.
            if (gameScreen.viewHeight == 506) {
                animation.setAnimation(AnimationIds.ANIM_HURT, false, -1);
                // lives starts at 1, so one hit with elapsedSeconds 1 leaves 0 and calls kill.
                lives -= gameScreen.elapsedSeconds;
                if (lives <= 0) {
                    kill();
                }
            } else {
                lives -= gameScreen.elapsedSeconds;

                if (lives <= 0) {
                    // Knockback is applied before kill here, and only on the non-506 path.
                    handleKnockback(gameScreen);
                    kill();

                }
            }
        }
        return false;
    }

    public final void kill() {
        if(!wasDamaged) addScore(deathAnim);
        PlayerCharacter.killCount++;
        // Keeps the vertical centre across the change of frame height: top 200 with height 80 is
        // centre 240, so a 120-high FALL frame moves the top to 180.
        float centerY = cameraPosition.y + (animation.getFrameHeight() / 2);
        animation.setAnimation(AnimationIds.ANIM_FALL, false, 1);
        cameraPosition.y = centerY - (animation.getFrameHeight() / 2);
        isAttached = true;
        SoundManager.playRandomSound();
    }

    @Override
    public final void keyPressed(int keyCode) {
        // Zeroing lives and raising the level's removal flag end this enemy once the FALL or DEAD
        // id arrives.
        if (keyCode == AnimationIds.ANIM_FALL || keyCode == AnimationIds.ANIM_DEAD) {
            tickSpawnCounter();
            lives = 0;

            LevelManager.removeCurrentObject = true;
        }
        if (keyCode == AnimationIds.ANIM_ATTACK) {
            hitDelay = 0;
        }
    }

    @Override
    public final void applyVelocityDrift() {
        // Facing left, -5 adds 5 to x, then 4.85, and so on, until the speed rises to 0 after 34
        // steps; not facing left, the first step takes -5 to -5.15, which clamps to 0 at once.
        if (animation.currentSet == AnimationIds.ANIM_FALL) {
            cameraPosition.x -= verticalSpeed;
            if (!facingLeft) {
                verticalSpeed -= 0.150f;
                if (verticalSpeed < 0) verticalSpeed = 0;
            } else {
                verticalSpeed += 0.150f;
                if (verticalSpeed > 0) verticalSpeed = 0;
            }
        }
    }

    @Override
    public final void onScrollInput(int eventId, float delta) {
        // Fires only during ATTACK, from the muzzle bone's world position, with the saved aim
        // mirrored by quadrant and the direction flag opposite to facingLeft.
        if (animation.currentSet == AnimationIds.ANIM_ATTACK) {
            screenX = muzzleBone.getWorldX();
            screenY = (muzzleBone.getWorldY());
            saveAimX();
            float angle = MathUtil.mirrorAngleQuadrant(savedAimX);
            LevelManager.gameObjects.add(new SpinEnemy(screenX, screenY, angle, !facingLeft));

        }
    }

}
