/*
 * Builds a Spine-driven enemy that walks while in turretAimAnim and turns back once it goes past a
 * screen side. It switches to turretFireAnim when the player is within aggroRange, it is on the
 * ground, and it is in the middle of the screen; while firing, each onScrollInput adds a
 * DropBullet at the muzzle bone. keyPressed takes animation ids and moves it from turretLandAnim
 * to walking, from turretReloadAnim to firing, and from the death animations to removal.
 * canTransitionTo handles reversal and damage, and update calls the inherited steps in a fixed
 * order before mirroring the root bone and refreshing the bounds.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.bullets.DropBullet;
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

/**
 * Enemy that walks in turretAimAnim, switches to turretFireAnim when the player is close, and on each onScrollInput
 * during turretFireAnim adds a DropBullet at its muzzle bone.
 */
public final class Turret extends EnemyBase {
    private static int score = AnimationIds.TURRET_SCORE;
    /**
     * World position of the muzzle bone at the last shot, written in onScrollInput.
     */
    float spawnX;
    float spawnY;
    /**
     * Reset to 0 whenever turretFireAnim is started from update.
     */
    int shotCount;
    int alertLevel;
    int attackRange = 80;
    /**
     * Root bone whose scaleX sign mirrors the whole skeleton; update sets it negative when
     * facingLeft.
     */
    public Bone rootBone18;
    /**
     * The GameplayView passed to the constructor.
     */
    GameplayView owner;
    /**
     * Horizontal slide used only during turretDieAnim; set to -5 here and never reset afterwards,
     * so the slide happens once.
     */
    float drift;


    public Turret(GameplayView gs, int dpX, int dpY) {

        // An exception during setup is printed and the constructor returns normally, leaving any
        // later fields at their defaults.
        try {
            instanceCount++;
            viewWidth = 1124;
            SpineAnimator anim = new SpineAnimator(this, SpineAssetLoader.bazookaManAtlas, SpineAssetLoader.bazookaManSkeleton);
            isPaused = true;
            this.animation = new SpineActor(this, anim);
            for (int i = 0; i < 3; i++) {
                animation.update();
            }
            rootBone18 = animation.sequenceHelper.skeleton.findBone("root");
            this.owner = gs;
            targetPosition = new Point3D();
            cameraPosition = new Point3D();
            cameraPosition.x = dpX;
            // Lifts the spawn point by half a frame and lowers it by 3: dpY 200 with frame height
            // 100 gives y 153.
            cameraPosition.y = dpY - animation.getFrameHeight() / 2 + 3;

            // Away from the screen edge it starts in turretLandAnim, which the attack check excludes;
            // keyPressed(turretLandAnim) then switches it to walking.
            if (!isAtScreenEdge(cameraPosition.x)) {
                animation.setAnimation(AnimationIds.turretLandAnim, false, 2);
            } else {
                animation.setAnimation(AnimationIds.turretAimAnim, false, -1);
            }

            lives = 1;
            this.tickCount = 0;
            this.retryCount = 20;
            this.facingLeft = true;
            this.aggroRange = 400;
            // While walking, x drops by velocityX each update, so 3 units leftward; reversing
            // negates it to -3 and it moves right.
            this.velocityX = 3f;
            this.drift = -5f;

            findGunBones();
            findMuzzleBone();

            // Facing comes from handleRespawn; spawnRequested is cleared so a single request
            // affects only this spawn.
            if (canRespawn || (LevelManager.spawnFromRight && LevelManager.spawnRequested)) {
                this.facingLeft = handleRespawn(facingLeft);
                LevelManager.spawnRequested = false;
            }

            spawnCount++;
            // Built and expanded with the same tickCount 0 and retryCount 20 that update passes
            // each frame.
            tweener = new BoundsRect(this, tickCount, retryCount);
            tweener.expand(this, tickCount, retryCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after the SpineActor exists; onScrollInput reads this bone's world position for
     * every bullet.
     */
    protected void findMuzzleBone() {
        muzzleBone = animation.sequenceHelper.skeleton.findBone("muzzle");
    }

    public void update() {
        if (lives <= 0 && !wasDamaged) {
            addScore(AnimationIds.TURRET_SCORE);
        }
        this.updateMovement();
        this.applyGravity();

        if (alertLevel >= 50 && GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.playerHitBigAnim) {
            int animId = AnimationIds.turretAimAnim;
        }

        // Move enemy forward
        if (animation.currentSet == AnimationIds.turretAimAnim) {
            cameraPosition.x = cameraPosition.x - velocityX;
        }

        // Check if enemy is offscreen and reset if needed
        if ((cameraPosition.x > GameManager.screenWidth + animation.getFrameWidth() / 2
                || cameraPosition.x < -animation.getFrameWidth() / 2)
                && animation.currentSet != AnimationIds.turretDieAnim
                && animation.currentSet != AnimationIds.grabPlayerAnim
                && animation.currentSet != AnimationIds.dieOnGrabAnim) {
            // Going more than half a frame past either screen side turns it back and restarts
            // walking, unless turretDieAnim, grabPlayerAnim or dieOnGrabAnim is playing.
            updateDirectionBounce();
            this.animation.setAnimation(AnimationIds.turretAimAnim, false, -1);
        }

        // Trigger attack if player is near
        if (GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.playerHitBigAnim
                && !PlayerCharacter.isInvulnerable
                && !PlayerCharacter.isSpawning && this.isNearPlayerX(this.aggroRange)
                && animation.currentSet != AnimationIds.turretDieAnim && animation.currentSet != AnimationIds.turretLandAnim
                && animation.currentSet != AnimationIds.grabPlayerAnim && animation.currentSet != AnimationIds.dieOnGrabAnim && touchingGround) {
            // Firing starts only in the middle 80% of the screen: with screenWidth 800, x must be
            // strictly between 80 and 720.
            boolean isOnScreen = cameraPosition.x > GameManager.screenWidth * 0.1f && cameraPosition.x < GameManager.screenWidth * 0.9f;
            if (isOnScreen) {
                updateDirectionBounce();
                // turretFireAnim is set with loop -1 and shotCount restarts, so onScrollInput can
                // add bullets until another animation replaces it.
                this.animation.setAnimation(AnimationIds.turretFireAnim, false, -1);
                shotCount = 0;
            }
        }

        this.updateActiveState();
        this.updateGroundCollision();
        this.updateCompletionSequence();
        // This calls the override below, which does nothing outside turretDieAnim.
        this.applyVelocityDrift();
        this.releaseGrab();
        this.updateKnockback();

        // Math.abs keeps the bone's scale size and only the sign changes: facingLeft gives
        // -|scaleX|, otherwise +|scaleX|.
        this.rootBone18.setScaleX(Math.abs(this.rootBone18.getScaleX()) * (facingLeft ? -1 : 1));
        animation.update();
        if (tweener != null) {
            // Refreshed last, after every position change in this update, with the same offsets
            // used in the constructor.
            tweener.expand(this, tickCount, retryCount);
        }
    }



    public void draw(PolygonSpriteBatch batch) {
        // The shadow is drawn before the skeleton so the body covers it; the grab effect is drawn
        // last, on top.
        if (!isHidden && !hitPlatform) {
            MathUtil.drawShadow(batch, cameraPosition.x + (animation.getFrameWidth() / 2), cameraPosition.y + (animation.getFrameHeight() / 2), animation.getFrameWidth());
        }
        animation.sequenceHelper.draw(batch, animation.sequenceHelper.skeleton);
        if (animation.currentSet == AnimationIds.grabPlayerAnim) this.effect.render(batch);
    }

    public boolean canTransitionTo(GameScreen other) {
        // viewWidth 32 to 35 flips facing and negates both speeds, so the walk in update reverses
        // direction.
        if (other.viewWidth == 33 || other.viewWidth == 32 || other.viewWidth == 34 || other.viewWidth == 35) {
            facingLeft = !facingLeft;
            velocityX = -velocityX;
            moveSpeed = -moveSpeed;
        }
        // Hits are ignored once turretDieAnim or dieOnGrabAnim is playing.
        if (other.viewWidth == 500 && animation.currentSet != AnimationIds.turretDieAnim
                && animation.currentSet != AnimationIds.dieOnGrabAnim) {
            // With viewHeight 506 the hit also plays grabPlayerAnim; any hit that empties health reaches
            // kill.
            if (other.viewHeight == 506) {
                animation.setAnimation(AnimationIds.grabPlayerAnim, false, -1);
                // elapsedSeconds is subtracted as damage; with lives 1, any hit of 1 or more
                // reaches kill. Only the other branch calls handleKnockback before kill.
                lives -= other.elapsedSeconds;
                if (lives <= 0) {
                    kill();
                }
            } else {
                lives -= other.elapsedSeconds;
                if (lives <= 0) {
                    handleKnockback(other);
                    kill();
                }
            }
        }
        // Always false whatever the hit did.
        return false;
    }

    /**
     * Score is added only when wasDamaged is false; the counter, turretDieAnim animation, isAttached and
     * sound follow in every case.
     */
    public void kill() {
        if (!wasDamaged) {
            addScore(AnimationIds.TURRET_SCORE);
        }

        PlayerCharacter.killCount++;
        // The die animation plays once; keyPressed with turretDieAnim then flags the object for
        // removal.
        animation.setAnimation(AnimationIds.turretDieAnim, false, 1);
        isAttached = true;
        SoundManager.playRandomSound();
    }

    /**
     * turretDieAnim or dieOnGrabAnim zeroes health and flags this object for removal; turretReloadAnim starts turretFireAnim and turretLandAnim starts
     * walking.
     */
    public void keyPressed(int keyCode) {
        if (keyCode == AnimationIds.turretDieAnim || keyCode == AnimationIds.dieOnGrabAnim) {
            tickSpawnCounter();
            lives = 0;
            LevelManager.removeCurrentObject = true;
        }
        if (keyCode == AnimationIds.turretReloadAnim) {
            animation.setAnimation(AnimationIds.turretFireAnim, false, -1);
            // Facing is bounced again each time firing restarts after turretReloadAnim.
            updateDirectionBounce();
        }
        if (keyCode == AnimationIds.turretLandAnim) {
            animation.setAnimation(AnimationIds.turretAimAnim, false, -1);
        }
    }

    /**
     * Runs only during turretDieAnim. drift starts at -5 and moves x by -drift each call while easing toward
     * 0 by 0.15: facing left, x gains 5, 4.85, 4.7 and so on, and drift reaches 0 after 34 calls.
     */
    public void applyVelocityDrift() {
        if (animation.currentSet == AnimationIds.turretDieAnim) {
            // The tile is probed half a frame below the stored y; landing on a surface tile stops
            // the slide at once.
            TileInfo r = GameplayView.tileMap.findTileAt(cameraPosition.x, cameraPosition.y + animation.getFrameHeight() / 2);
            if (r != null && this.isSurfaceTile(r)) {
                this.drift = 0f;
            }
            cameraPosition.x = cameraPosition.x - this.drift;
            // Facing right, drift starts at -5, so x gains 5 on the first call; drift then drops
            // to -5.15 and clamps to 0, leaving a single step.
            if (!facingLeft) {
                this.drift -= 0.15f;
                if (this.drift < 0) {
                    this.drift = 0;
                }
            } else {
                this.drift += 0.15f;
                if (this.drift > 0) {
                    this.drift = 0;
                }
            }
        }
    }


    @Override
    public void onScrollInput(int direction, float aimX) {
        if (animation.currentSet == AnimationIds.turretFireAnim
                && animation.currentSet != AnimationIds.turretDieAnim
                && GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.playerHitBigAnim) {
            // The bullet starts at the muzzle bone's current world position; the aimX argument is
            // not used.
            spawnX = muzzleBone.getWorldX();
            spawnY = muzzleBone.getWorldY();
            // The angle comes from the inherited savedAimX through mirrorAngleQuadrant.
            float angle = MathUtil.mirrorAngleQuadrant(savedAimX);
            // The bullet gets !facingLeft and this enemy's viewWidth of 1124, and joins
            // LevelManager.gameObjects.
            LevelManager.gameObjects.add(new DropBullet(spawnX, spawnY, angle, !this.facingLeft, this.viewWidth));
        }
    }

}
