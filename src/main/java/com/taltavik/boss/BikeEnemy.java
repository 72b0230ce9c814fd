/*
 * Runs a motorbike enemy that rides left across the level, may rev and charge at the player, and
 * blinks out after its death animation. The constructor picks a variant at random: variant 0 rides
 * faster and never revs, while the other has two lives and revs when the player comes near. update
 * moves and animates it each frame, and canTransitionTo handles direction markers and hits.
 * keyPressed receives finished animation ids, chaining rev into charge and death into the blinking
 * phase. draw counts the blinking frames, and update uses that count to flag the object for
 * removal.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.FrameSequence;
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

public final class BikeEnemy extends EnemyBase {
    /**
     * Static, so every bike shares it and each constructor rewrites it; kill passes it to
     * addScore.
     */
    private static int deathSound;
    /**
     * Counts draw calls made while isRiding is set; update flags removal once it reaches 180.
     */
    private int flashCounter;
    /**
     * Whether the skeleton is drawn in the current blink; draw toggles it through flashTimer.
     */
    private boolean flashOn;
    public Bone rootBone14;
    private ExplosionGroup hitEffect;
    boolean facingLeft3;
    /**
     * Set when the death animation reports back through keyPressed; switches draw into blinking
     * mode.
     */
    private boolean isRiding;
    private int flashTimer;
    /**
     * Chosen at random in the constructor; 0 gives a faster plain rider, 1 revs and charges near
     * the player.
     */
    int variant;

    public BikeEnemy(final GameplayView gamePanel, final int levelX, final int levelY) {
        // Any exception while building is printed and swallowed, so the remaining fields keep
        // their defaults.
        try {
            instanceCount++;
            viewWidth = 1140;
            deathSound = AnimationIds.BIKE_SCORE;
            isPaused = true;
            final SpineAnimator animator = new SpineAnimator(this, SpineAssetLoader.bikeAtlas, SpineAssetLoader.bikeSkeleton);
            animation = new SpineActor(this, animator);
            for (int i = 0; i < 3; i++) {
                animation.update();
            }
            rootBone14 = animation.sequenceHelper.skeleton.findBone("root");
            gameState = gamePanel;
            cameraPosition = new Point3D();
            cameraPosition.x = levelX;
            // Puts the spawn half a frame above levelY, plus 3; for example, levelY 400 with a
            // frame 100 high gives y 353.
            cameraPosition.y = levelY - animation.getFrameHeight() / 2 + 3;
            targetPosition = new Point3D();
            // update subtracts velocityX from x, so a positive value moves the bike left.
            velocityX = 4.0f;
            driftSpeed = -5.0f;
            tickCount = -40;
            retryCount = 20;
            lives = 3;
            aggroRange = 350;
            facingLeft = true;
            facingLeft3 = true;
            variant = PlatformService.randomInt(2);
            Logger.log("randomNumber " + variant, (short) 1);
            // Variant 0 rides at 4.5 with three lives; any other variant keeps 4.0 but drops to
            // two lives.
            if (variant == 0) {
                velocityX = 4.5f;
            } else {
                lives = 2;
            }
            // && binds tighter than ||, so this fires when canRespawn is set or when a right-side
            // spawn was requested; the request is then cleared so one request serves one enemy.
            if (canRespawn || LevelManager.spawnFromRight && LevelManager.spawnRequested) {
                facingLeft = handleRespawn(facingLeft);
                LevelManager.spawnRequested = false;
            }
            animation.setAnimation(AnimationIds.ANIM_BIKE_RIDE, false, -1);
            tweener = new BoundsRect(this, retryCount, retryCount);
            tweener.expand(this, tickCount, retryCount);
            hitEffect = new ExplosionGroup(this);
            SoundManager.pauseSound(AnimationIds.SOUND_BIKE_REV);
            SoundManager.pauseSound(AnimationIds.SOUND_BIKE_RIDE);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void update() {
        updateMovement();
        releaseGrab();
        // Only the moving animations push the bike; during death it stays put.
        if (animation.currentSet == AnimationIds.ANIM_BIKE_RIDE || animation.currentSet == AnimationIds.ANIM_BIKE_REV || animation.currentSet == AnimationIds.ANIM_BIKE_CHARGE) {
            cameraPosition.x -= velocityX;
        }
        // Revving starts only for variant 1, only while the bike is neither dying nor charging,
        // and only when the player is within aggroRange horizontally and is not shielded,
        // invulnerable or spawning; keyPressed then turns the rev into a charge.
        if (isNearPlayerX(aggroRange)) {
            if (animation.currentSet != AnimationIds.ANIM_BIKE_DEATH) {
                if (animation.currentSet != AnimationIds.ANIM_BIKE_CHARGE) {
                    if (!PlayerCharacter.isShielded && !PlayerCharacter.isInvulnerable) {
                        if (!PlayerCharacter.isSpawning) {
                            if (variant == 1) {
                                animation.setAnimation(AnimationIds.ANIM_BIKE_REV, false, 1);
                                SoundManager.pauseSound(AnimationIds.SOUND_BIKE_RIDE);
                                // The isPlaying check stops the rev sound from being restarted
                                // every frame while it plays.
                                if (!SoundManager.isPlaying(AnimationIds.SOUND_BIKE_REV))
                                    SoundManager.resumeSound(AnimationIds.SOUND_BIKE_REV);
                            }
                        }
                    }
                }
            }
        }
        applyGravity();
        updateGroundCollision();
        // Brings the ride sound back in ride or charge, for instance after a rev paused it.
        if (!SoundManager.isPlaying(AnimationIds.SOUND_BIKE_RIDE)) {
            if (animation.currentSet == AnimationIds.ANIM_BIKE_RIDE || animation.currentSet == AnimationIds.ANIM_BIKE_CHARGE)
                SoundManager.resumeSound(AnimationIds.SOUND_BIKE_RIDE);
        }
        // Engine sounds pause once the bike leaves the enlarged screen area, though it keeps
        // updating.
        if (isOutOfBounds(cameraPosition, animation)) {
            SoundManager.pauseSound(AnimationIds.SOUND_BIKE_RIDE);
            SoundManager.pauseSound(AnimationIds.SOUND_BIKE_REV);
        }
        updateActiveState();
        // After 180 blinking draw frames, about 30 on/off cycles of six frames, the flags reset
        // and LevelManager is asked to remove the bike.
        if (flashCounter >= 180) if (isRiding) {
            isRiding = false;
            flashCounter = 0;
            LevelManager.removeCurrentObject = true;
        }
        // abs keeps the magnitude so repeated frames do not compound the flip; the sign is
        // negative while facingLeft.
        rootBone14.setScaleX(Math.abs(rootBone14.getScaleX()) * (facingLeft ? -1 : 1));
        animation.update();
        if (tweener != null) {
            tweener.expand(this, 40, retryCount);
        }
        hitEffect.update();
    }

    @Override
    public final boolean isOutOfBounds(final Point3D point3D, final FrameSequence animation) {
        // Counts as on screen only strictly inside one screen beyond each edge; for example, a
        // width of 800 keeps x between -800 and 1600, and y uses screenHeight the same way.
        if (point3D.x < GameManager.screenWidth * 2) {
            if (point3D.x > -GameManager.screenWidth) {
                if (point3D.y < GameManager.screenHeight * 2) {
                    if (point3D.y > -GameManager.screenHeight) return false;
                }
            }
        }
        return true;
    }

    @Override
    public final void draw(final PolygonSpriteBatch polygonSpriteBatch) {
        hitEffect.draw(polygonSpriteBatch);
        // Blinking: flashTimer runs 1 to 3, so the skeleton and shadow are drawn for three frames
        // and skipped for three; the frame on which flashOn turns back on draws nothing.
        if (isRiding) {
            flashCounter++;
            if (flashOn) {
                MathUtil.drawShadow(
                        polygonSpriteBatch,
                        cameraPosition.x + animation.getFrameWidth() - 10.0f,
                        cameraPosition.y,
                        animation.getFrameWidth() * 1.5f
                );
                SpineAnimator.draw(polygonSpriteBatch, animation.sequenceHelper.skeleton);
                if (flashTimer == 3 && flashOn) {
                    flashOn = false;
                    flashTimer = 0;
                }
            } else if (flashTimer == 3 && !flashOn) {
                flashOn = true;
                flashTimer = 0;
            }
            flashTimer++;
        } else {
            if (!isHidden) {
                if (!hitPlatform) {
                    // The charge shadow sits at mid-frame when not facingLeft and just past the
                    // right edge when facingLeft; other animations put it at the right edge.
                    if (animation.currentSet == AnimationIds.ANIM_BIKE_CHARGE) if (!facingLeft) {
                        MathUtil.drawShadow(
                                polygonSpriteBatch,
                                cameraPosition.x + animation.getFrameWidth() / 2,
                                cameraPosition.y + animation.getFrameHeight() / 2,
                                animation.getFrameWidth() * 2
                        );
                    } else {
                        MathUtil.drawShadow(
                                polygonSpriteBatch,
                                cameraPosition.x + animation.getFrameWidth() + 10.0f,
                                cameraPosition.y + animation.getFrameHeight() / 2,
                                animation.getFrameWidth() * 2
                        );
                    }
                    else MathUtil.drawShadow(
                            polygonSpriteBatch,
                            cameraPosition.x + animation.getFrameWidth(),
                            cameraPosition.y + animation.getFrameHeight() / 2,
                            animation.getFrameWidth() * 2
                    );
                }
            }
            // The skeleton is drawn even when hidden or on a platform; those flags only drop the
            // shadow.
            SpineAnimator.draw(polygonSpriteBatch, animation.sequenceHelper.skeleton);
        }
    }


    @Override
    public final boolean canTransitionTo(final GameScreen gameObject) {
        // Ids 32 to 35 reverse the bike, flipping the facing, velocityX and moveSpeed together so
        // the movement and the sprite stay in step.
        if (gameObject.viewWidth == 33 || gameObject.viewWidth == 32 || gameObject.viewWidth == 34 || gameObject.viewWidth == 35) {
            facingLeft = !facingLeft;
            velocityX = -velocityX;
            moveSpeed = -moveSpeed;
        }
        if (gameObject.viewWidth == 500) {
            // Hits are ignored while the death animation is current, so kill() is not re-entered
            // during it.
            if (animation.currentSet != AnimationIds.ANIM_BIKE_DEATH) {
                // elapsedSeconds acts as the hit's damage; a value of 1 takes a 3-life bike to 2.
                lives -= gameObject.elapsedSeconds;
                if (lives <= 0) kill();
            }
        }
        // Always false, whatever the other object is.
        return false;
    }

    /**
     * Scores, stops the ride sound, starts the explosion and a screen shake, then plays the death
     * animation, whose end arrives in keyPressed.
     */
    public final void kill() {
        addScore(deathSound);
        SoundManager.pauseSound(AnimationIds.SOUND_BIKE_RIDE);
        PlayerCharacter.killCount++;
        hitEffect.active = true;
        GameManager.profile.shake(2999, 10.0f);
        animation.setAnimation(AnimationIds.ANIM_BIKE_DEATH, false, 1);
        isAttached = true;
        SoundManager.playRandomSound();
    }

    @Override
    public final void keyPressed(final int n) {
        // n is an animation id reported back here; a finished rev switches to the charge animation
        // at speed 7.
        if (n == AnimationIds.ANIM_BIKE_REV) {
            animation.setAnimation(AnimationIds.ANIM_BIKE_CHARGE, false, -1);
            Logger.log("play SOUND_BIKE", (short) 1);
            // Positive 7 moves left through the subtraction in update, so the charge follows
            // facingLeft.
            if (facingLeft) velocityX = 7.0f;
            else velocityX = -7.0f;
        } else if (n == AnimationIds.ANIM_BIKE_DEATH) isRiding = true;
    }

    @Override
    public final void onScrollInput(final int x, final float y) {
    }
}
