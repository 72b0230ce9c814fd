/*
 * Runs a Spine turret that each update shows its shoot animation while the player is within
 * aggroRange and can be hit, and otherwise its idle animation. Death and shock animations are
 * never replaced by either one. While turretShoot is current, onScrollInput adds a TaleEnemy at a
 * 45 angle from the muzzleCannon bone. canTransitionTo lowers hitPoints and calls kill at zero,
 * which plays turretDeath. keyPressed with a death animation id then zeroes hitPoints and sets the
 * LevelManager flag that removes the object.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.bullets.TaleEnemy;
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

public final class TurretCannon extends EnemyBase {
    private static int startAnim = AnimationIds.turretScore;

    public Bone rootBone;
    boolean dead;

    public TurretCannon(GameplayView gameState, int x, int y) {
        instanceCount++;
        viewWidth = 1125;
        isPaused = true;
        setupByType();


        SpineAnimator animator = new SpineAnimator(this, SpineAssetLoader.majorAtlas, SpineAssetLoader.majorSkeleton);
        animation = new SpineActor(this, animator);
        // Three actor updates run before the root bone is looked up and the frame height is read
        // for y.
        for (int i = 0; i < 3; i++) {
            animation.update();
        }
        rootBone = animation.sequenceHelper.skeleton.findBone("root");

        facingLeft = true;
        this.gameState = gameState;
        targetPosition = new Point3D();
        cameraPosition = new Point3D();
        cameraPosition.x = x;
        // Centre is half a frame below the spawn y, raised by 3; y 200 with frame height 60 gives
        // 173.
        cameraPosition.y = (y - animation.getFrameHeight() / 2 + 3);
        // tickCount is set before tweener is built so the new BoundsRect receives -40.
        tickCount = -40;
        findMuzzleBone();
        animation.setAnimation(AnimationIds.turretShoot, false, -1);
        tweener = new BoundsRect(this, tickCount, retryCount);
        tweener.expand(this, tickCount, retryCount);
    }

    @Override
    protected final void findMuzzleBone() {
        // Uses a bone named muzzleCannon instead of the base class choice; findBone returns null
        // if the skeleton lacks it.
        muzzleBone = animation.sequenceHelper.skeleton.findBone("muzzleCannon");
    }
    @Override
    public final void update() {
        if (hitPoints <= 0 && !wasDamaged) {
            addScore(AnimationIds.turretScore);
        }
        updateGroundCollision();
        releaseGrab();
        updateMovement();

        // The shoot animation is set only when none of the death or shock animations is current,
        // so hits and death are not cut short.
        if (isNearPlayerX(aggroRange) && GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.playerDeath && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning) {
            if (animation.currentSet != AnimationIds.turretDeath && animation.currentSet != AnimationIds.turretShock && animation.currentSet != AnimationIds.turretDeathAlt) {
                animation.setAnimation(AnimationIds.turretShoot, false, -1);
            }
        } else {
            // turretShoot is in this list, so a turret already shooting is not switched back to
            // idle by this branch.
            if (animation.currentSet != AnimationIds.turretDeath && animation.currentSet != AnimationIds.turretDeathAlt && animation.currentSet != AnimationIds.turretShock && animation.currentSet != AnimationIds.turretShoot)
                animation.setAnimation(AnimationIds.turretIdle, false, -1);
        }

        boolean spawnBlocked = LevelManager.spawnBlocked;
        // Direction is not updated while turretDeath plays.
        if (animation.currentSet != AnimationIds.turretDeath) {
            updateDirectionBounce();
        }

        updateCompletionSequence();
        updateActiveState();
        // Sign of scale X follows facingLeft, mirroring the skeleton when it faces left.
        rootBone.setScaleX(Math.abs(rootBone.getScaleX()) * ((facingLeft) ? -1 : 1));
        animation.update();

        if (tweener != null) {
            tweener.expand(this, tickCount, retryCount);
        }
    }
    @Override
    public final void draw(PolygonSpriteBatch batch) {
        if (!isHidden && !hitPlatform) {
            // The shadow is placed at the turret's own x and is two frame widths wide.
            MathUtil.drawShadow(batch, cameraPosition.x, cameraPosition.y, animation.getFrameWidth() * 2);
        }

        SpineAnimator.draw(batch, animation.sequenceHelper.skeleton);
        if (animation.currentSet == AnimationIds.turretShock) {
            // effect is rendered only during the shock animation.
            effect.render(batch);
        }
    }

    /**
     * Hits are ignored while either death animation plays. A hit with viewHeight 506 plays
     * turretShock; every hit checks whether hitPoints has reached zero.
     */
    @Override
    public final boolean canTransitionTo(GameScreen other) {
        if (other.viewWidth == 500) {
            if (animation.currentSet != AnimationIds.turretDeath && animation.currentSet != AnimationIds.turretDeathAlt) {
                if (other.viewHeight == 506) {
                    animation.setAnimation(AnimationIds.turretShock, false, -1);
                    hitPoints -= other.elapsedSeconds;
                    if (hitPoints <= 0) {
                        kill();
                    }
                } else {
                    hitPoints -= other.elapsedSeconds;
                    if (hitPoints <= 0) {
                        kill();
                    }
                }
            }
        }
        return false;
    }
    public final void kill() {
        dead = true;
        // Score is granted only when wasDamaged is false, while killCount rises on every call.
        if (!wasDamaged) {
            addScore(AnimationIds.turretScore);
        }
        PlayerCharacter.killCount++;
        animation.setAnimation(AnimationIds.turretDeath, false, 1);
        SoundManager.playRandomSound();
    }
    @Override
    public final void keyPressed(int i) {
        if (i == AnimationIds.turretDeath || i == AnimationIds.turretDeathAlt)//if on last frame of death animation
        {
            // The spawn counter ticks and hitPoints is forced to 0 before the object is flagged
            // for removal.
            tickSpawnCounter();
            hitPoints = 0;
            LevelManager.removeCurrentObject = true;
        }
    }
    @Override
    public final void onScrollInput(int amount, float speed) {
        if (animation.currentSet == AnimationIds.turretShoot) {
            // Spawn offsets depend on facing: left moves the shot 15 back and 5 down, right moves
            // it 8 forward. A muzzle at (300, 120) gives (285, 115) or (308, 120).
            if (facingLeft) {
                boneWorldX = muzzleBone.getWorldX() - (15);
                boneWorldY = muzzleBone.getWorldY() - (5);
            } else {
                boneWorldX = muzzleBone.getWorldX() + (8);
                boneWorldY = muzzleBone.getWorldY();
            }

            LevelManager.gameObjects.add(new TaleEnemy(boneWorldX, boneWorldY, 45f, facingLeft));
        }
    }
}
