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

    public TurretCannon(GameplayView gameState, int x, int y) {
        instanceCount++;
        typeId = 1125;
        isEnabled = true;
        setupByType();


        SpineAnimator animator = new SpineAnimator(this, SpineAssetLoader.majorAtlas, SpineAssetLoader.majorSkeleton);
        actor = new SpineActor(this, animator);
        // The root bone and the frame height used for placement are read only after these three
        // updates.
        for (int i = 0; i < 3; i++) {
            actor.updateAnimation();
        }
        rootBone = actor.animator.skeleton.a("root");

        facingLeft = true;
        this.gameState = gameState;
        velocity = new Point3D();
        position = new Point3D();
        position.x = x;
        // The frame centre goes half a frame from y plus 3. For example, y 200 and frame height 80
        // give 163.
        position.y = (y - actor.getFrameHeight() / 2 + 3);
        hitWidth = -40;
        findMuzzleBone();
        actor.setAnimation(AnimationIds.turretShoot, false, -1);
        hitBounds = new BoundsRect(this, hitWidth, hitHeight);
        hitBounds.expand(this, hitWidth, hitHeight);
    }

    @Override
    protected final void findMuzzleBone() {
        muzzleBone = actor.animator.skeleton.a("muzzleCannon");
    }
    @Override
    public final void update() {
        if (hitPoints <= 0 && !wasDamaged) {
            addScore(AnimationIds.turretScore);
        }
        updateGroundCollision();
        releaseGrab();
        updateMovement();

        // Death and shock animations are never replaced here. Out of range, a playing turretShoot
        // is also kept, so only a turret that is not shooting falls back to idle.
        if (isNearPlayerX(aggroRange) && GameplayView.gameWorld.playerEntity.actor.currentAnim != AnimationIds.playerDeath && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning) {
            if (actor.currentAnim != AnimationIds.turretDeath && actor.currentAnim != AnimationIds.turretShock && actor.currentAnim != AnimationIds.turretDeathAlt) {
                actor.setAnimation(AnimationIds.turretShoot, false, -1);
            }
        } else {
            if (actor.currentAnim != AnimationIds.turretDeath && actor.currentAnim != AnimationIds.turretDeathAlt && actor.currentAnim != AnimationIds.turretShock && actor.currentAnim != AnimationIds.turretShoot)
                actor.setAnimation(AnimationIds.turretIdle, false, -1);
        }

        boolean spawnBlocked = LevelManager.spawnBlocked;
        // The turret does not turn while the death animation plays.
        if (actor.currentAnim != AnimationIds.turretDeath) {
            updateDirectionBounce();
        }

        updateCompletionSequence();
        updateActiveState();
        rootBone.j = (facingLeft);
        actor.updateAnimation();

        if (hitBounds != null) {
            hitBounds.expand(this, hitWidth, hitHeight);
        }
    }
    @Override
    public final void draw(PolygonSpriteBatch batch) {
        if (!isHidden && !isOffscreen) {
            MathUtil.drawShadow(batch, position.x, position.y, actor.getFrameWidth() * 2);
        }

        SpineAnimator.drawSkeleton(batch, actor.animator.skeleton);
        if (actor.currentAnim == AnimationIds.turretShock) {
            effect.draw(batch);
        }
    }

    /**
     * Hits are ignored while either death animation plays. A hit with viewHeight 506 plays
     * turretShock, and only the other hits check whether hitPoints has reached zero.
     */
    @Override
    public final boolean canTransitionTo(GameScreen event) {
        if (event.viewWidth == 500) {
            if (actor.currentAnim != AnimationIds.turretDeath && actor.currentAnim != AnimationIds.turretDeathAlt) {
                if (event.viewHeight == 506) {
                    actor.setAnimation(AnimationIds.turretShock, false, -1);
                    hitPoints -= event.elapsedSeconds;
                } else {
                    hitPoints -= event.elapsedSeconds;
                    if (hitPoints <= 0) {
                        isInSpecialList();
                    }
                }
            }
        }
        return false;
    }
    /**
     * This marks the turret dead and starts turretDeath. Score is added only while wasDamaged is
     * false.
     */
    public final void isInSpecialList() {
        dead = true;
        if (!wasDamaged) {
            addScore(AnimationIds.turretScore);
        }
        PlayerCharacter.levelSelectCount++;
        actor.setAnimation(AnimationIds.turretDeath, false, 1);
        SoundManager.playRandomSound();
    }
    /**
     * After the death animation, tickSpawnCounter runs and hitPoints is forced to 0 before
     * removal.
     */
    @Override
    public final void keyPressed(int i) {
        if (i == AnimationIds.turretDeath || i == AnimationIds.turretDeathAlt)//if on last frame of death animation
        {
            tickSpawnCounter();
            hitPoints = 0;
            LevelManager.removeCurrentObject = true;
        }
    }
    @Override
    public final void onScrollInput(int amount, float speed) {
        // The muzzle offset depends on facing: facing left subtracts 15 from x and 5 from y,
        // facing right adds 8 to x. Every shot uses angle 45.
        if (actor.currentAnim == AnimationIds.turretShoot) {
            if (facingLeft) {
                boneWorldX = position.x + muzzleBone.n - (15);
                boneWorldY = position.y + muzzleBone.q - (5);
            } else {
                boneWorldX = position.x + muzzleBone.n + (8);
                boneWorldY = position.y + muzzleBone.q;
            }

            LevelManager.gameObjects.add(new TaleEnemy(boneWorldX, boneWorldY, 45f, facingLeft));
        }
    }
}
