/*
 * Runs a walking enemy that patrols by walking left, turns round after a set number of walking
 * frames, and by default dies from a single hit. update moves it while the walk animation plays
 * and counts walk frames toward each turn. keyPressed receives finished animation ids: it resumes
 * walking after a turn and removes the object after a death animation. canTransitionTo handles
 * reversal markers and hits, and kill starts the death animation that keyPressed later completes.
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

public final class RollerEnemy extends EnemyBase {
    private static int deathSound;
    public Bone rootBone;

    public RollerEnemy(final GameplayView gamePanel, final int levelX, final int levelY) {
        instanceCount++;
        viewWidth = 1122;
        deathSound = AnimationIds.ROLLER_SCORE;
        isPaused = true;
        final SpineAnimator animator = new SpineAnimator(this, SpineAssetLoader.macheteManAtlas, SpineAssetLoader.macheteManSkeleton);
        animation = new SpineActor(this, animator);
        for (int i = 0; i < 3; i++) {
            animation.update();
        }
        rootBone = animation.sequenceHelper.skeleton.findBone("root");
        gameState = gamePanel;
        cameraPosition = new Point3D();
        cameraPosition.x = levelX;
        cameraPosition.y = levelY - animation.getFrameHeight() / 2 + 3;
        targetPosition = new Point3D();
        velocityX = 3.0f;
        // Takes facingLeft before the next lines set it to true, so it reflects whatever value
        // facingLeft holds at this point.
        frozenVelocityX = velocityX;
        frozenFacingLeft = !facingLeft;
        aggroRange = 230;
        tickCount = 30;
        lives = 1;
        facingLeft = true;
        animation.setAnimation(AnimationIds.ANIM_ROLLER_WALK, false, -1);
        // && binds before ||: canRespawn alone, or a pending right-side request, adjusts the
        // starting facing, and the request is consumed.
        if (canRespawn || LevelManager.spawnFromRight && LevelManager.spawnRequested) {
            facingLeft = handleRespawn(facingLeft);
            LevelManager.spawnRequested = false;
        }
        spawnCount++;
        // Built with tickCount 30 and with retryCount as the base class leaves it.
        tweener = new BoundsRect(this, tickCount, retryCount);
        tweener.expand(this, tickCount, retryCount);
    }

    @Override
    public final void update() {
        if (lives <= 0 && !wasDamaged) addScore(AnimationIds.ROLLER_SCORE);
        updateMovement();
        if (!isNearPlayerX(aggroRange)) {
            final int walkAnim = AnimationIds.ANIM_ROLLER_WALK;
        }
        // Only walking moves it; turn, hit and death animations hold their position.
        if (animation.currentSet == AnimationIds.ANIM_ROLLER_WALK) {
            cameraPosition.x -= velocityX;
        }
        applyGravity();
        updateGroundCollision();
        final int deathAnim = AnimationIds.ANIM_ROLLER_DEATH;
        updateCompletionSequence();
        // While isDisabled is set, cooldownTimer counts walking frames. At height frames it plays
        // the turn animation and reverses the facing, moveSpeed and velocityX; keyPressed then
        // resumes walking with isDisabled set again. For example, height 90 gives a turn every 90
        // walking frames. hitCounter wraps to 0 on reaching width.
        if (animation.currentSet == AnimationIds.ANIM_ROLLER_WALK && isDisabled) {
            if (hitCounter >= width) hitCounter = 0;
            hitCounter++;
            cooldownTimer++;
            if (cooldownTimer >= height) {
                animation.setAnimation(AnimationIds.ANIM_ROLLER_TURN, false, 1);
                isDisabled = false;
                facingLeft = !facingLeft;
                moveSpeed = -moveSpeed;
                velocityX = -velocityX;
                hitCounter = 0;
                cooldownTimer = 0;
            }
        }
        // Only the death animation drifts the body.
        if (animation.currentSet == AnimationIds.ANIM_ROLLER_DEATH) applyVelocityDrift();
        updateKnockback();
        releaseGrab();
        rootBone.setScaleX(Math.abs(rootBone.getScaleX()) * (facingLeft ? -1 : 1));
        animation.update();
        if (tweener != null) {
            tweener.expand(this, tickCount, retryCount);
        }
    }

    @Override
    public final void draw(final PolygonSpriteBatch polygonSpriteBatch) {
        // The shadow needs a tweener as well as the hidden and platform checks to pass.
        if (tweener != null) if (!isHidden) if (!hitPlatform) {
            MathUtil.drawShadow(
                    polygonSpriteBatch,
                    cameraPosition.x + animation.getFrameWidth() / 2,
                    cameraPosition.y + animation.getFrameHeight() / 2,
                    animation.getFrameWidth()
            );
        }
        SpineAnimator.draw(polygonSpriteBatch, animation.sequenceHelper.skeleton);
        // The extra effect renders only while the special hit animation plays.
        if (animation.currentSet == AnimationIds.ANIM_ROLLER_SPECIAL_HIT) effect.render(polygonSpriteBatch);
    }

    @Override
    public final boolean canTransitionTo(final GameScreen gameObject) {
        // Ids 32 to 35 reverse the roller, flipping the facing, velocityX and moveSpeed together.
        if (gameObject.viewWidth == 33 || gameObject.viewWidth == 32 || gameObject.viewWidth == 34 || gameObject.viewWidth == 35) {
            facingLeft = !facingLeft;
            velocityX = -velocityX;
            moveSpeed = -moveSpeed;
        }
        if (gameObject.viewWidth == 500) {
            if (animation.currentSet != AnimationIds.ANIM_ROLLER_DEATH) {
                if (animation.currentSet != AnimationIds.ANIM_ROLLER_DEATH_ALT) {
                    // Both branches lower lives and call kill() once lives reach zero.
                    if (gameObject.viewHeight == 506) {
                        animation.setAnimation(AnimationIds.ANIM_ROLLER_SPECIAL_HIT, false, -1);
                        // With the default single life and elapsedSeconds 1, lives drop to 0, the
                        // knockback runs, and kill replaces the special hit animation with death.
                        lives -= gameObject.elapsedSeconds;
                        if (lives <= 0) {
                            handleKnockback(gameObject);
                            kill();
                        }
                    } else {
                        // A surviving normal hit plays the short hit animation; a fatal one knocks
                        // back and kills.
                        lives -= gameObject.elapsedSeconds;
                        if (lives <= 0) {
                            handleKnockback(gameObject);
                            kill();
                        } else animation.setAnimation(AnimationIds.ANIM_ROLLER_HIT, false, 1);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Scores only while wasDamaged is clear, then plays the death animation that keyPressed
     * finishes.
     */
    public final void kill() {
        if (!wasDamaged) addScore(AnimationIds.ROLLER_SCORE);
        animation.setAnimation(AnimationIds.ANIM_ROLLER_DEATH, false, 1);
        isAttached = true;
        PlayerCharacter.killCount++;
        SoundManager.playRandomSound();
    }

    @Override
    public final void keyPressed(final int c) {
        // c is an animation id; a finished turn resumes walking and re-arms the turn countdown
        // through isDisabled.
        if (c == AnimationIds.ANIM_ROLLER_TURN) {
            animation.setAnimation(AnimationIds.ANIM_ROLLER_WALK, false, -1);
            isDisabled = true;
        }
        // Either death animation ending zeroes lives and asks LevelManager to remove this object.
        if (c == AnimationIds.ANIM_ROLLER_DEATH || c == AnimationIds.ANIM_ROLLER_DEATH_ALT) {
            tickSpawnCounter();
            lives = 0;
            LevelManager.removeCurrentObject = true;
        }
    }

    @Override
    public final void onScrollInput(final int x, final float y) {
    }
}
