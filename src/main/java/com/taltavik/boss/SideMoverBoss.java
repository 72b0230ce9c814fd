/*
 * A charging enemy with 60 lives that moves horizontally and reverses once it is half a frame past
 * either side of the screen. Each tick, update() clears the hit tint after 100 ms, runs the
 * inherited movement, gravity and ground steps, then moves x by velocityX unless isAttached is
 * set. canTransitionTo() takes damage from objects whose viewWidth is 500 and switches to the
 * angry mode once. It calls kill() when lives reach zero. kill() sets isAttached, which both
 * freezes the run and blocks further damage, and starts deathEffect. When that effect triggers,
 * the bull asks the level to remove it.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

/**
 * The bull semi-boss (tile 348) on the skeleton SpineAssetLoader loads into bullAtlas/bullSkeleton.
 * It charges along the ground and turns at the screen edges and at solid tiles. Below half health
 * it gets angry: the '@' attack set, the angry sound and a faster charge.
 */
public final class SideMoverBoss extends EnemyBase {

    /**
     * Copied into tint on each damaging hit; tint is white otherwise.
     */
    static final Color hitFlashColor = new Color(1, 0, 0, 1);
    public Bone rootBone;
    /**
     * Once set, it never clears, so the angry switch runs once per bull.
     */
    boolean angry;
    /**
     * update() turns the tint back to white once more than 100 ms have passed since this time.
     */
    long lastHitTime;
    Color tint;
    public ExplosionGroup deathEffect;

    public SideMoverBoss(GameplayView gameState, int xpos, int ypos) {
        super();
        try {
            instanceCount++;
            viewWidth = 1133;
            isPaused = true;
            AnimationIds.setAttackAnims();
            SpineAnimator spineAnimator = new SpineAnimator(this, SpineAssetLoader.bullAtlas, SpineAssetLoader.bullSkeleton);
            animation = new SpineActor(this, spineAnimator);
            // The animation advances three ticks before the "root" bone is looked up and before
            // its frame height is used for placement.
            for (int k = 0; k < 3; k++) {
                animation.update();
            }
            rootBone = animation.sequenceHelper.skeleton.findBone("root");
            this.gameState = gameState;

            cameraPosition = new Point3D();
            cameraPosition.x = xpos;
            // With ypos 400 and a frame height of 100, y becomes 400 - 50 + 3 = 353.
            cameraPosition.y = ypos - (animation.getFrameHeight() / 2) + 3;
            targetPosition = new Point3D();

            // 60 lives puts the angry threshold of 30 in canTransitionTo at exactly half.
            lives = 60;
            facingLeft = true;
            // With facingLeft true, a positive velocityX moves the bull left, because update()
            // subtracts it from x.
            velocityX = 5;
            moveSpeed = 5;
            retryCount = 20;
            deathEffect = new ExplosionGroup(this);
            animation.setAnimation(AnimationIds.curBullAttackAnim, false, -1);
            SoundManager.resumeSound(AnimationIds.bullRunSoundId);
            tint = new Color(1, 1, 1, 1);

            tweener = new BoundsRect(this, tickCount, retryCount);
            tweener.expand(this, tickCount, retryCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void update() {
        if (PlatformService.currentTimeMillis() - lastHitTime > 100) {
            tint.set(1, 1, 1, 1);
        }
        updateMovement();
        applyGravity();
        updateGroundCollision();
        // kill() sets isAttached, so a dead bull stops moving here.
        if (!isAttached) {
            cameraPosition.x -= velocityX;
            // It runs half a frame past an edge before it turns back into view.
            if ((facingLeft && cameraPosition.x < -animation.getFrameWidth() / 2)
                    || (!facingLeft && cameraPosition.x > GameManager.screenWidth + animation.getFrameWidth() / 2)) {
                // Facing, velocityX and moveSpeed flip together, so the sign of velocityX keeps
                // matching facingLeft.
                facingLeft = !facingLeft;
                velocityX = -velocityX;
                moveSpeed = -moveSpeed;
            }
        }
        // tickSpawnCounter() and the removal request run on every tick while the effect reports
        // triggered.
        if (deathEffect.triggered) {
            tickSpawnCounter();
            LevelManager.removeCurrentObject = true;
        }
        deathEffect.update();
        // The root bone keeps the size of its x scale but takes a negative sign when facing left,
        // which mirrors the whole skeleton.
        rootBone.setScaleX(Math.abs(rootBone.getScaleX()) * (facingLeft ? -1 : 1));
        animation.update();
        if (tweener != null) {
            tweener.expand(this, tickCount, retryCount);
        }
    }

    @Override
    public final void draw(PolygonSpriteBatch spriteBatch) {
        // Once the death explosion has finished, only the explosion itself is still drawn.
        if (!deathEffect.finished) {
            if (!isHidden && !hitPlatform) {
                MathUtil.drawShadow(spriteBatch, cameraPosition.x + animation.getFrameWidth() / 2, cameraPosition.y + (animation.getFrameHeight() / 2), animation.getFrameWidth());
            }
            SpineAnimator.draw(spriteBatch, animation.sequenceHelper.skeleton);
            // The tint is set after drawing, so a hit colour shows from the next frame's draw.
            animation.sequenceHelper.skeleton.setColor(tint);
        }
        deathEffect.draw(spriteBatch);
    }

    @Override
    public final boolean canTransitionTo(GameScreen other) {
        // Damage counts only from objects whose viewWidth is 500, and only while the bull is not
        // attached, which means not yet killed.
        if (other.viewWidth == 500 && !isAttached) {
            // The result is truncated to an int: 60 lives and 2.5 elapsedSeconds leave 57.
            lives = (int) (lives - other.elapsedSeconds);
            if (lives <= 0) {
                kill();
            } else {
                // Multiplying velocityX and moveSpeed by 1.5 keeps their sign, so the bull speeds
                // up without changing direction.
                if (lives < 30 && !angry) {
                    angry = true;
                    AnimationIds.setAtAttackAnims();
                    animation.setAnimation(AnimationIds.curBullAttackAnim, false, -1);
                    SoundManager.resumeSound(AnimationIds.bullAngrySoundId);
                    velocityX *= 1.5f;
                    moveSpeed *= 1.5f;
                }
                tint.set(hitFlashColor.r, hitFlashColor.g, hitFlashColor.b, hitFlashColor.a);
                lastHitTime = PlatformService.currentTimeMillis();
            }
        }
        // The result is false whether or not damage was taken.
        return false;
    }

    /**
     * Scores, counts the kill, stops the run and starts the smoke explosion, which removes the
     * bull when it ends.
     */
    public final void kill() {
        addScore(AnimationIds.SHOOTER_SCORE);
        PlayerCharacter.killCount++;
        GameManager.profile.shake(2999, 10.0F);
        SoundManager.pauseSound(AnimationIds.bullRunSoundId);
        deathEffect.active = true;
        // isAttached stops the run in update() and ends damage in canTransitionTo().
        isAttached = true;
        SoundManager.playRandomSound();
    }

    /**
     * The bull ignores both callbacks.
     */
    @Override
    public final void keyPressed(int keyEvent) {
    }

    @Override
    public final void onScrollInput(int event, float amount) {
    }
}
