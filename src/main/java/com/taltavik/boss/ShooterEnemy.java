/*
 * Runs a shooter enemy whose behaviour follows the variant passed in. Variant 4 patrols and fires
 * bursts of falling shots. Variant 565 moves into the middle band of the screen, turns its gun
 * toward the player and sweeps two wave shots. Variant 566 patrols and fires a straight shot on
 * each animation event. update drives an integer state machine, keyPressed and onScrollInput react
 * to animation ends and events, and canTransitionTo applies hits with a brief red tint. kill
 * switches to a falling state, and the object is removed once the death explosion reports
 * triggered.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.bullets.FallingEnemy;
import com.taltavik.bullets.SnakeEnemy;
import com.taltavik.bullets.WaveEnemy;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.camera.TileInfo;
import com.taltavik.core.Logger;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

public final class ShooterEnemy
  extends EnemyBase {
    /**
     * The hit tint, copied into tint on a non-fatal hit.
     */
    static final Color RED = new Color(1.0F, 0, 0, 1.0F);
    /**
     * Static finals are computed once, when the class loads, from the screen width at that moment;
     * a width of 1000 gives 700 here and 300 below, and the band between them is the aim zone.
     */
    private static final float NEAR_EDGE_X = GameManager.screenWidth * 0.7F; // 70% from left
    private static final float FAR_EDGE_X = GameManager.screenWidth * 0.3F;
    /**
     * Millisecond stamps from PlatformService.currentTimeMillis: the last hit (for the 100 ms
     * tint), the last burst shot, and the end of the last burst.
     */
    long lastHitTime;
    long lastShotTime;
    long lastBurstEndTime;
    /**
     * Shots left in the current burst of 3; 0 means waiting for the next burst.
     */
    int burstRemaining = 0;
    /**
     * Latches true once aimTimer fires after startAiming; the turn toward the player waits for it.
     */
    boolean armed;
    Timer aimTimer = new Timer(2f);
    private boolean dead;
    /**
     * startAngle is the gun rotation to return to; currentAngle eases toward targetAngle at
     * turnSpeed on each update.
     */
    private float startAngle, currentAngle, targetAngle, turnSpeed;
    /**
     * 6 burst patrol, 7 move into the aim zone, 2 turn to the player, 3 sweep while firing, 5
     * straight-fire patrol, 9 fall after death; any other value runs no state branch.
     */
    private int state;
    public int aimAnim, attackAnim, deathAnim, fireAnim;
    Timer fireTimer = new Timer(1f);
    // -----Spine-Skeleton-Transform-Bones----- //
    public Bone rootBone13;
    // -----Other-----//
    Color tint;
    private int variant;
    private int deathSound;
    private Bone aimBone;
    /**
     * aimBoneTwin and muzzleBone2 are looked up by the same bone name.
     */
    private Bone aimBoneTwin;
    private Bone gunBoneLeft, gunBoneRight;
    private Bone muzzleBone2;
    /**
     * The death explosion; update removes the object once it is triggered, and draw stops drawing
     * the body once it is finished.
     */
    private ExplosionGroup deathHandler;

    public ShooterEnemy(final int x, final int y, int chopperType) {
        try {
            instanceCount++;
            viewWidth = 1130;
            isPaused = true;
            // Only 4, 565 and 566 are handled below; any other value leaves state at 0 and the
            // animation ids at 0.
            variant = chopperType;
            setupByType();
            final SpineAnimator animator = new SpineAnimator(this, SpineAssetLoader.helicopterAtlas, SpineAssetLoader.helicopterSkeleton);
            animation = new SpineActor(this, animator);
            if (variant == 4) {
                deathSound = AnimationIds.SHOOTER_BURST_SCORE;
            } else if (variant == 565) {
                deathSound = AnimationIds.SHOOTER_AIMING_SCORE;
            } else if (variant == 566) {
                deathSound = AnimationIds.SHOOTER_STRAIGHT_SCORE;
            }
            for (int i = 0; i < 3; i++) {
                animation.update();
            }
            cameraPosition.x = x;
            cameraPosition.y = y;
            // targetPosition serves as a per-frame velocity: x is the horizontal step and y the
            // vertical speed while falling.
            targetPosition.x = 3f;
            targetPosition.y = 3f;
            isFinished = true;
            rootBone13 = animation.sequenceHelper.skeleton.getRootBone();
            tint = new Color(1.0f, 1.0f, 1.0f, 1.0f);
            findMuzzleBone();
            findGunBones();
            aimBone = animation.sequenceHelper.skeleton.findBone("bone9");
            aimBoneTwin = animation.sequenceHelper.skeleton.findBone("bone10");
            gunBoneLeft = animation.sequenceHelper.skeleton.findBone("bone8");
            gunBoneRight = animation.sequenceHelper.skeleton.findBone("bone13");
            muzzleBone2 = animation.sequenceHelper.skeleton.findBone("bone10");
            tweener = new BoundsRect(this, tickCount, retryCount);
            SoundManager.resumeSound(AnimationIds.SOUND_SHOOTER_LOOP);
            deathHandler = new ExplosionGroup(this);
            if (variant == 4) {
                aimAnim = AnimationIds.ANIM_SHOOTER_BURST_AIM;
                deathAnim = AnimationIds.ANIM_SHOOTER_BURST_DEATH;
                state = 6;
                animation.setAnimation(aimAnim, false, -1);
                lives = AnimationIds.SHOOTER_BURST_HEALTH;
                deathSound = AnimationIds.SHOOTER_BURST_SCORE;
            } else if (variant == 565) {
                aimAnim = AnimationIds.ANIM_SHOOTER_AIMING_AIM;
                deathAnim = AnimationIds.ANIM_SHOOTER_AIMING_DEATH;
                attackAnim = AnimationIds.ANIM_SHOOTER_AIMING_ATTACK;
                startAiming();
                lives = AnimationIds.SHOOTER_AIMING_HEALTH;
                deathSound = AnimationIds.SHOOTER_AIMING_SCORE;
            } else if (variant == 566) {
                aimAnim = AnimationIds.ANIM_SHOOTER_STRAIGHT_AIM;
                deathAnim = AnimationIds.ANIM_SHOOTER_STRAIGHT_DEATH;
                fireAnim = AnimationIds.ANIM_SHOOTER_STRAIGHT_FIRE;
                state = 5;
                animation.setAnimation(fireAnim, false, -1);
                lives = AnimationIds.SHOOTER_STRAIGHT_HEALTH;
                deathSound = AnimationIds.SHOOTER_STRAIGHT_SCORE;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void update() {
        // The red hit tint lasts about 100 ms before it is reset to white here.
        if (PlatformService.currentTimeMillis() - lastHitTime > 100) tint.set(1.0f, 1.0f, 1.0f, 1f);
        updateMovement();
        // ---- STATE 6: FALLING BULLETS ----
        if (state == 6) {
            moveHorizontal();
            keepInBounds();
            long now = PlatformService.currentTimeMillis();
            // Start a burst of 3 shots when not currently bursting
            if (burstRemaining <= 0 && (now - lastBurstEndTime) >= PlatformService.randomIntBetween(1000, 2000)) {
                // The wait is re-rolled between 1000 and 2000 ms on every frame, so a burst begins
                // as soon as one roll is no more than the time since the last burst ended.
                burstRemaining = 3;
            }
            // Fire while in burst
            if (burstRemaining > 0 && (now - lastShotTime) >= 200 && !PlayerCharacter.isInvulnerable) {
                // Shots are at least 200 ms apart, so a burst of 3 spans at least 400 ms; while
                // the player is invulnerable the burst pauses without spending shots.
                if (!dead) {
                    boneWorldX = muzzleBone.getWorldX();
                    boneWorldY = muzzleBone.getWorldY();
                    saveAimX();
                    // A freeze still spends the shot; it just spawns nothing.
                    if (!GameplayView.isFreezeActive) {
                        LevelManager.gameObjects.add(new FallingEnemy(boneWorldX, boneWorldY));
                    }
                }
                lastShotTime = now;
                burstRemaining--;
                if (burstRemaining <= 0) lastBurstEndTime = now;
            }
        }
        // ---- STATE 7: FIRST APPROACH PLAYER AND AIM ----
        else if (state == 7) {
            // The Timer is ticked only until armed latches.
            if (!armed && aimTimer.tick()) armed = true;
            // Check if we are in the "Aim Zone" (The middle 40% of the screen)
            boolean inAimZone = cameraPosition.x > FAR_EDGE_X && cameraPosition.x < NEAR_EDGE_X;
            // If we are OUTSIDE the zone, we must MOVE toward the center of the screen
            if (!inAimZone) {
                // Logic: If we are too far RIGHT, go LEFT. If too far LEFT, go RIGHT.
                if (cameraPosition.x < FAR_EDGE_X) {
                    // The zone bounds are strict, so at exactly FAR_EDGE_X or NEAR_EDGE_X the
                    // enemy is outside the zone yet neither branch fires, and it keeps its
                    // previous step. In this class facingLeft true goes with a step of +2.
                    facingLeft = true;
                    targetPosition.x = 2f; // Move Right
                } else if (cameraPosition.x > NEAR_EDGE_X) {
                    facingLeft = false;
                    targetPosition.x = -2f; // Move Left
                }
                moveHorizontal();
            }
            if (inAimZone && armed) {
                // facingLeft becomes true when the player is to the right.
                facingLeft = (cameraPosition.x < GameplayView.gameWorld.playerEntity.cameraPosition.x);
                state = 2;
                Point3D muzzlePos = new Point3D();
                muzzlePos.x = muzzleBone.getWorldX();
                muzzlePos.y = muzzleBone.getWorldY();
                float targetAngleRaw = (float) MathUtil.angleBetween(muzzlePos, GameplayView.gameWorld.playerEntity.cameraPosition);
                if (facingLeft) {
                    // When facingLeft, the angle is mirrored as 540 minus the raw value; a raw 200
                    // becomes 340.
                    targetAngleRaw = 360f - targetAngleRaw + 180f;
                }
                startAngle = MathUtil.normalizeDeg(aimBone.getRotation());
                currentAngle = startAngle;
                targetAngle = targetAngleRaw;
                // fireTimer starts now, but state 2 only ticks it while the gun is aligned.
                turnSpeed = 0.05f;
                fireTimer.start();
            }
        } else if (state == 2)
        {
            updateAim();
            boolean aligned = isAligned(currentAngle, targetAngle);
            // The ternary skips tick() until the gun is aligned, so the timer only advances while
            // on target.
            boolean canShoot = aligned ? fireTimer.tick() : false;
            if (aligned && canShoot) {
                state = 3;
                animation.setAnimation(attackAnim, false, 1);
                // The sweep: the target drops by 20 degrees and the turn slows to 0.01, so the
                // shots spread while the gun eases across.
                targetAngle -= 20.0f;
                turnSpeed = 0.01f;
            }
        }// ---- STATE 3: FIRING WITH AIM ----
        else if (state == 3)
        {
            updateAim();
            // The second condition holds only after keyPressed has reset targetAngle to startAngle
            // and restored aimAnim, so this returns to state 7 once the gun is back home; armed is
            // cleared, so the enemy waits on aimTimer again.
            if (isAligned(currentAngle, targetAngle) && animation.currentSet == aimAnim) {
                startAiming();
            }
        }
        // ---- STATE 5: PATROL AND STRAIGHT FIRE ----
        else if (state == 5)
        {
            moveHorizontal();
            keepInBounds();
            // The shots themselves are spawned in onScrollInput on the animation event.
        }
        // ---- STATE 9: FALLING AFTER DEATH ----
        else if (state == 9) {
            // Falls until a matching tile is found half a frame below. Ignoring applyGravity,
            // speeds starting from 3 go 2.1, 1.2, 0.3, -0.6, so y drops by 1.89, 1.08 and 0.27
            // before it grows by 0.54 and more on each frame.
            if (dead && !touchingGround) {
                moveHorizontal();
                applyGravity();
                targetPosition.y -= 0.9f;
                cameraPosition.y -= targetPosition.y * 0.9f;
                TileInfo tileBelow = GameplayView.tileMap.findTileAt(cameraPosition.x, cameraPosition.y + animation
                  .getFrameHeight()/2);
                if (tileBelow != null && checkTileTypes(tileBelow))
                    touchingGround = true;
            }
        }

        Logger.logObject(facingLeft);
        // The root bone's scale is negative while facingLeft; abs stops repeated frames from
        // compounding the flip.
        rootBone13.setScaleX(Math.abs(rootBone13.getScaleX()) * (facingLeft ? -1 : 1));
        animation.update();
        if (tweener != null) {
            tweener.expand(this, tickCount, retryCount);
        }
        deathHandler.update();
        // Once triggered, the object is flagged for removal and both loop sounds are paused.
        if (deathHandler.triggered) {
            LevelManager.removeCurrentObject = true;
            SoundManager.pauseSound(AnimationIds.SOUND_SHOOTER_LOOP);
            SoundManager.pauseSound(AnimationIds.SOUND_SHOOTER_SECOND_LOOP);
        }
    }

    /**
     * Eases currentAngle toward targetAngle with turnSpeed as the blend factor, and applies it to
     * both aim bones so they turn together.
     */
    private void updateAim() {
        currentAngle = MathUtil.lerp(currentAngle, targetAngle, turnSpeed);
        aimBone.setRotation(currentAngle);
        aimBoneTwin.setRotation(currentAngle);
    }

    /**
     * Within 5 degrees either side, with the angles compared directly.
     */
    private static boolean isAligned(float current, float target) {
        return Math.abs(current - target) < 5.0f; // Tolerance of 5 degrees
    }

    @Override
    public final void draw(final PolygonSpriteBatch polygonSpriteBatch) {
        // Once the explosion is finished, the body and shadow are no longer drawn; the explosion
        // itself still is.
        if (!deathHandler.finished) {
            SpineAnimator.draw(polygonSpriteBatch, animation.sequenceHelper.skeleton);
            animation.sequenceHelper.skeleton.setColor(this.tint);
            if (!this.isHidden) if (!this.hitPlatform)
                MathUtil.drawShadow(
                  polygonSpriteBatch,
                  this.cameraPosition.x + this.animation.getFrameWidth() / 2,
                  this.cameraPosition.y + this.animation.getFrameHeight() / 2,
                  this.animation.getFrameWidth()
                );
        }
        deathHandler.draw(polygonSpriteBatch);
    }

    private void moveHorizontal() {
        cameraPosition.x += targetPosition.x;
    }

    /**
     * Clamps x between 5% of the screen width and the full width and turns the step to ±2; a width
     * of 1000 gives 50 to 1000. Skipped once dead, so the falling body can drift.
     */
    private void keepInBounds() {
        if (!dead) {
            float rightEdge = GameManager.screenWidth;
            float leftEdge = GameManager.screenWidth * 0.05f;
            if (cameraPosition.x > rightEdge) {
                cameraPosition.x = rightEdge;
                targetPosition.x = -2f; // turn left
                facingLeft = false;
            } else if (cameraPosition.x < leftEdge) {
                cameraPosition.x = leftEdge;
                targetPosition.x = 2f; // turn right
                facingLeft = true;
            }
        }
    }

    @Override
    public final boolean canTransitionTo(final GameScreen gameObject) {
        // Hits after death are ignored; elapsedSeconds acts as the damage.
        if (gameObject.viewWidth == 500 && !dead) {
            lives -= gameObject.elapsedSeconds;
            if (lives <= 0) kill();
            else {
                tint.set(RED.r, RED.g, RED.b, RED.a);
                lastHitTime = PlatformService.currentTimeMillis();
            }
        }
        return false;
    }

    /**
     * Plays the death animation and enters state 9; dead blocks further hits and bounds checks,
     * the null tweener stops its per-frame expand, and the drift of 3 takes its sign from
     * facingLeft.
     */
    public final void kill() {
        addScore(deathSound);
        GameManager.profile.shake(2999, 10.0f);
        deathHandler.active = true;
        SoundManager.pauseSound(AnimationIds.SOUND_SHOOTER_LOOP);
        PlayerCharacter.killCount++;
        animation.setAnimation(deathAnim, false, 1);
        dead = true;
        tweener = null;
        timeScale = 15;
        state = 9;
        targetPosition.x = 3f;
        if (!facingLeft) targetPosition.x = -3f;
    }

    @Override
    public final void keyPressed(int i) {
        // Only the end of the attack animation matters: the gun returns to startAngle at the
        // normal speed and the aim animation resumes, which state 3 waits for.
        if (i != deathAnim && i == attackAnim) {
            targetAngle = startAngle;
            turnSpeed = 0.05f;
            animation.setAnimation(aimAnim, false, -1);
        }
    }

    @Override
    public final void onScrollInput(int type, float amount) {
        // In state 5, each event during the fire animation spawns a SnakeEnemy at muzzleBone2,
        // facing the same way.
        if (state == 5) {
            if (animation.currentSet == fireAnim) {
                if (!GameplayView.isFreezeActive) {
                    boneWorldX = muzzleBone2.getWorldX();
                    boneWorldY = muzzleBone2.getWorldY();
                    LevelManager.gameObjects.add(new SnakeEnemy(boneWorldX, boneWorldY, 170f, facingLeft, true));
                }
            }
        } else if (state == 3) {
            // Two wave shots, one per gun bone, both at currentAngle. A freeze suppresses the
            // shots.
            SoundManager.resumeSound(AnimationIds.SOUND_SHOOTER_FIRE);
            // The fire sound above resumes even during a freeze; only the spawns are skipped.
            if (!GameplayView.isFreezeActive) {
                boneWorldX = gunBoneLeft.getWorldX();
                boneWorldY = gunBoneLeft.getWorldY();
                LevelManager.gameObjects.add(new WaveEnemy(boneWorldX, boneWorldY, currentAngle, !facingLeft));
                boneWorldX = gunBoneRight.getWorldX();
                boneWorldY = gunBoneRight.getWorldY();
                LevelManager.gameObjects.add(new WaveEnemy(boneWorldX, boneWorldY, currentAngle, !facingLeft));
            }
        }
    }

    /**
     * Goes back to state 7 with a fresh aimTimer and armed cleared, so the enemy must wait again
     * before turning toward the player.
     */
    private void startAiming() {
        state = 7;
        aimTimer.start();
        animation.setAnimation(aimAnim, false, -1);
        armed = false;
    }
}
