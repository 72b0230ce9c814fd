/*
 * Runs one Spine-animated ground enemy through the three values of state. State 1 walks it
 * sideways by velocityX each update, state 2 plays the attack animation once
 * startAttackWhenInRange sees it cross a screen-width threshold, and state 3 plays the death
 * animation after canTransitionTo drains health. While attackAnim is current, onScrollInput adds a
 * HomingEnemy2 at the muzzle bone to LevelManager.gameObjects. Death also activates an
 * ExplosionGroup, and once that group triggers, update sets the LevelManager flags that remove
 * this object. The static fields are shared by all instances and are cleared by resetStatics.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.bullets.HomingEnemy2;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.FrameSequence;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.camera.TileMap;
import com.taltavik.core.Logger;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

public final class TankCannon extends EnemyBase {
    private PlayerCharacter player;

    /**
     * Colour given to the skeleton in draw. It is set to hitFlashColor on a non-fatal hit and back
     * to white once 100 ms have passed.
     */
    private Color tint;

    public int idleAnim;

    public int attackAnim;
    public int deathAnim;
    /**
     * Set in the constructor to 80% of screen width for a spawn in the right half and 20%
     * otherwise, for example 640 or 160 on an 800 wide screen.
     */
    float stopX;
    protected static int startAnim;

    private int state; //1=moving,2=attacking,3=dead

    protected int health;

    /**
     * Time of the last non-fatal hit, in PlatformService.currentTimeMillis units; update measures
     * the flash against it.
     */
    private long lastHitTime;
    /**
     * Only its components are copied into tint, so this shared instance is never changed.
     */
    private static final Color hitFlashColor = new Color(1f, 0.271f, 0f, 1f);

    protected static int delayTimer;
    protected static float shakeAmount;
    public static boolean active;
    private Timer pathOffset = new Timer(0.0f);
    public Bone rootBone;
    ExplosionGroup deathState;
    /**
     * Set by kill; it blocks further damage in canTransitionTo and makes update drop tweener.
     */
    boolean dead;

    public TankCannon(GameplayView gameState, int x, int y) {
        viewWidth = 1145;
        startAnim = AnimationIds.tankCannonHealth;
        instanceCount++;
        isPaused = true;
        this.gameState = gameState;
        player = GameplayView.gameWorld.playerEntity;
        active = true;
        cameraPosition = new Point3D();

        //SPINE ANIMATOR
        idleAnim = AnimationIds.tankCannonIdle;
        attackAnim = AnimationIds.tankCannonAttack;
        deathAnim = AnimationIds.tankCannonDeath;
        SpineAnimator animator = new SpineAnimator(this, SpineAssetLoader.spiderAtlas, SpineAssetLoader.spiderSkeleton);
        animation = new SpineActor(this, animator);
        rootBone = animation.sequenceHelper.skeleton.getRootBone();
        // The actor is advanced five times before the idle animation is set and before
        // getFrameHeight is read for the vertical position.
        for (int i = 0; i < 5; i++) {
            animation.update();
        }
        animation.setAnimation(idleAnim, false, -1);

        this.cameraPosition.x = x;
        // Puts the centre half a frame below the spawn y plus one tile; with tileHeight 32, y 100
        // and a frame height of 60, y becomes 102.
        this.cameraPosition.y = TileMap.tileHeight + y - animation.getFrameHeight() / 2;
        tint = new Color(1, 1, 1, 1);
        findMuzzleBone();
        findGunBones();

        isNearPlayer = true;
        aggroRange = 260;
        startAttackWhenInRange();
        health = AnimationIds.tankCannonHealth;
        state = 1;

        SoundManager.resumeSound(AnimationIds.tankMoveSound);
        // A spawn in the right half faces left with velocityX 2. Because update subtracts
        // velocityX from x, a positive value moves the tank left and a negative one moves it
        // right.
        if (cameraPosition.x >= GameManager.screenWidth / 2) {
            facingLeft = true;
            velocityX = 2.0f;
            stopX = GameManager.screenWidth * 0.8f;
        } else {
            facingLeft = false;
            velocityX = -2.0f;
            stopX = GameManager.screenWidth * 0.2f;
        }
        if (canRespawn) {
            // On a respawn, handleRespawn decides the facing, and LevelManager.spawnRequested is
            // cleared afterwards.
            facingLeft = handleRespawn(facingLeft);
            LevelManager.spawnRequested = false;
        }


        deathState = new ExplosionGroup(this);
        tweener = new BoundsRect(this, tickCount, retryCount);
        tweener.expand(this, tickCount, retryCount);
    }

    public static void resetStatics() {
        active = false;
        delayTimer = 0;
        shakeAmount = 0;
    }

    @Override
    public final void findGunBones() {
        // Spine's findBone returns null for a name it lacks, so the skeleton must have bones named
        // root and muzzle.
        rootBone = animation.sequenceHelper.skeleton.findBone("root");
        gunBone = animation.sequenceHelper.skeleton.findBone("muzzle");
    }

    @Override
    public final void updateDirectionBounce() {
        // Flips direction once the tank has passed the player, either facing left while left of
        // him or facing right while right of him. velocityX and moveSpeed are negated together so
        // their signs stay matched. For example, at x 300 facing left with the player at 350,
        // velocityX becomes -2 and the tank starts moving right. Nothing changes while the player
        // is invulnerable or dying.
        if (!PlayerCharacter.isInvulnerable && player.animation.currentSet != AnimationIds.playerDeath) {
            if (facingLeft && cameraPosition.x < player.cameraPosition.x) {
                facingLeft = !facingLeft;
                velocityX = -velocityX;
                moveSpeed = -moveSpeed;
            } else if (!facingLeft && cameraPosition.x > player.cameraPosition.x) {
                facingLeft = !facingLeft;
                velocityX = -velocityX;
                moveSpeed = -moveSpeed;
            }
        }
    }

    @Override
    public final void update() {
        Logger.log("TANK HP : " + hitPoints, (short) 1);
        // Copies health into hitPoints each update so code reading hitPoints sees the current
        // value.
        hitPoints = health;
        if (dead) {
            // With tweener null, the expand call at the end of update is skipped from then on.
            tweener = null;
        }

        // Ends the hit flash 100 ms after the last non-fatal hit by restoring white.
        if (PlatformService.currentTimeMillis() - lastHitTime > 100) {
            tint.set(1, 1, 1, 1);
        }

        // startAttackWhenInRange may switch to state 2 first, so on the update that reaches the threshold
        // the tank no longer moves.
        updateMovement();
        startAttackWhenInRange();
        // Only state 1 steps; states 2 and 3 hold the tank in place.
        if (state == 1) {
            cameraPosition.x -= velocityX;
        }

        checkOffscreen();

        // This runs after the step, so a flip changes movement only from the next update.
        updateDirectionBounce();

        animation.update();

        // Keeps the scale's magnitude and takes its sign from facingLeft, so the skeleton is
        // mirrored while facing left.
        rootBone.setScaleX(Math.abs(rootBone.getScaleX()) * ((facingLeft) ? -1 : 1));
        deathState.update();

        // Until the explosion group triggers, tweener is expanded each update. After that, both
        // LevelManager flags are set so the current object is replaced and removed.
        if (!deathState.triggered) {
            if (tweener != null) {
                tweener.expand(this, tickCount, retryCount);
            }
        } else {
            LevelManager.replaceCurrentObject = true;
            LevelManager.removeCurrentObject = true;
        }
    }

    @Override
    public final void checkOffscreen() {
        if (isOutOfBounds(cameraPosition, animation)) {
            active = false;
            LevelManager.removeCurrentObject = true;
        }
    }

    @Override
    public final boolean isOutOfBounds(Point3D position, FrameSequence frames) {
        // The box is the frame centred on position. It counts as out when its right edge is under
        // -screenWidth, its left edge past twice screenWidth, its bottom past screenHeight or its
        // top under -half screenHeight. On 800 by 480 those limits are -800, 1600, 480 and -240.
        float right = position.x + (frames.getFrameWidth() / 2);
        float left = position.x - (frames.getFrameWidth() / 2);
        float bottom = position.y - (frames.getFrameHeight() / 2);
        float top = position.y + (frames.getFrameHeight() / 2);
        return (right < -GameManager.screenWidth || left > GameManager.screenWidth * 2 || bottom > GameManager.screenHeight || top < -GameManager.screenHeight * 0.5f);
    }

    @Override
    public final void draw(PolygonSpriteBatch batch) {
        // The skeleton and its shadow stop drawing once the explosion group finishes, while the
        // explosion keeps drawing.
        if (!deathState.finished) {
            if (!isHidden && !hitPlatform) {
                MathUtil.drawShadow(batch, cameraPosition.x + animation.getFrameWidth(), cameraPosition.y, animation.getFrameWidth() * 2);
            }
            SpineAnimator.draw(batch, animation.sequenceHelper.skeleton);
        }

        // The colour is set after this frame's skeleton draw, so a new tint shows from the next
        // draw on.
        animation.sequenceHelper.skeleton.setColor(tint);
        deathState.draw(batch);
    }

    @Override
    public final boolean canTransitionTo(GameScreen other) {
        // Only a source whose viewWidth is 500 does damage, and only while alive. The compound
        // assignment truncates back to int, so health 10 hit by 2.5 becomes 7. A hit that leaves
        // health above zero starts the flash, and one that reaches zero or below calls kill. The
        // method always returns false.
        if (other.viewWidth == 500 && !dead) {
            health -= other.elapsedSeconds;
            if (health <= 0) {
                kill();
            } else {
                tint.set(hitFlashColor.r, hitFlashColor.g, hitFlashColor.b, hitFlashColor.a);
                lastHitTime = PlatformService.currentTimeMillis();
            }
        }

        return false;
    }

    /**
     * State 3 stops the step and the attack trigger. deathAnim starts, the attack sound pauses and
     * PlayerCharacter.killCount increases.
     */
    public final void kill() {
        // Also adds tankCannonScore, shakes the screen through GameManager.profile and activates
        // the explosion group that update watches.
        addScore(AnimationIds.tankCannonScore);
        dead = true;

        GameManager.profile.shake(2999, 10.0f);
        state = 3;
        deathState.active = true;
        animation.setAnimation(deathAnim, false, 1);
        SoundManager.pauseSound(AnimationIds.tankAttackSound);
        PlayerCharacter.killCount++;

    }

    @Override
    public final void keyPressed(int key) {
        // A call with attackAnim's id restarts the attack. The attack sound is paused here and
        // resumed by startAttack, which sets the attack animation again and keeps state at 2.
        if (key == attackAnim) {
            SoundManager.pauseSound(AnimationIds.tankAttackSound);
            startAttack();
        }
    }

    /**
     * This starts the attack once the tank is in range. It fires when facing left at or below
     * 75% of screen width, or facing right at or above 25%; on an 800 wide screen those points are
     * 600 and 200. It acts only in state 1, and only while the player is not in his death
     * animation, not invulnerable and not spawning.
     */
    private void startAttackWhenInRange() {
        if (player.animation.currentSet != AnimationIds.playerDeath && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning) {
            if (state == 1) {
                // Both branches also pause the move sound that the constructor started.
                if (cameraPosition.x <= GameManager.screenWidth * 0.75f && facingLeft) {
                    startAttack();
                    SoundManager.pauseSound(AnimationIds.tankMoveSound);
                } else if (cameraPosition.x >= GameManager.screenWidth * 0.25f && !facingLeft) {
                    startAttack();

                    SoundManager.pauseSound(AnimationIds.tankMoveSound);
                }
            }
        }
    }

    @Override
    public final void onScrollInput(int amount, float speed) {
        if (animation.currentSet == attackAnim) {
            // The muzzle's world position is read on each shot, so the projectile starts at the
            // muzzle's current pose. The angle is derived from savedAimX after saveAimX refreshes
            // it.
            boneWorldX = muzzleBone.getWorldX();
            boneWorldY = muzzleBone.getWorldY();
            saveAimX();
            float cannonBulletAngle = MathUtil.mirrorAngleQuadrant(savedAimX);
            LevelManager.gameObjects.add(new HomingEnemy2(boneWorldX, boneWorldY, cannonBulletAngle, facingLeft));
            SoundManager.resumeSound(AnimationIds.tankShootSound);
        }
    }

    /**
     * State 2 stops the horizontal step in update and keeps startAttackWhenInRange from triggering again.
     */
    private void startAttack() {
        SoundManager.resumeSound(AnimationIds.tankAttackSound);
        state = 2;
        animation.setAnimation(attackAnim, true, 1);
    }
}
