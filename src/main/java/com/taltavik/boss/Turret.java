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
 * Enemy that walks in db, switches to dd when the player is close, and on each onScrollInput
 * during dd adds a DropBullet at its muzzle bone.
 */
public final class Turret extends EnemyBase {
    private static int idleAnim = AnimationIds.iS;
    float spawnX;
    float spawnY;
    int shotCount;
    int alertLevel;
    int attackRange = 80;
    public Bone rootBone18;
    GameplayView owner;
    float drift;


    public Turret(GameplayView gs, int dpX, int dpY) {

        // Any exception here is printed and swallowed, so the object can still be returned half
        // built; update guards only bounds against null.
        try {
            instanceCount++;
            typeId = 1124;
            SpineAnimator anim = new SpineAnimator(this, SpineAssetLoader.bazookaManAtlas, SpineAssetLoader.bazookaManSkeleton);
            spineLoaded = true;
            this.spineActor = new SpineActor(this, anim);
            // The root bone and frame height are read only after these three skeleton updates.
            for (int i = 0; i < 3; i++) {
                spineActor.update();
            }
            rootBone18 = spineActor.animator.skeleton.a("root");
            this.owner = gs;
            velocity = new Point3D();
            position = new Point3D();
            position.x = dpX;
            // Raises the anchor by half the frame height and then lowers it 3 units; dpY 300 with
            // frame height 100 gives y 253.
            position.y = dpY - spineActor.getFrameHeight() / 2 + 3;

            // Away from the screen edge it starts in df, which the attack check excludes;
            // keyPressed(df) then switches it to walking.
            if (!isAtScreenEdge(position.x)) {
                spineActor.setAnimation(AnimationIds.df, false, 2);
            } else {
                spineActor.setAnimation(AnimationIds.db, false, -1);
            }

            health = 1;
            this.boundsOffsetX = 0;
            this.boundsOffsetY = 20;
            this.facingLeft = true;
            this.aggroRange = 400;
            this.velocityX = 3f;
            this.drift = -5f;

            findGunBones();
            findMuzzleBone();

            // handleRespawn may flip the facing; the request flag is cleared so only one spawn
            // uses it.
            if (canRespawn || (LevelManager.spawnFromRight && LevelManager.spawnRequested)) {
                this.facingLeft = handleRespawn(facingLeft);
                LevelManager.spawnRequested = false;
            }

            spawnCount++;
            // Bounds are expanded at once so they match the start position before the first
            // update.
            bounds = new BoundsRect(this, boundsOffsetX, boundsOffsetY);
            bounds.expand(this, boundsOffsetX, boundsOffsetY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void findMuzzleBone() {
        muzzleBone = spineActor.animator.skeleton.a("muzzle");
    }

    public void update() {
        if (health <= 0 && !wasDamaged) {
            addScore(AnimationIds.iS);
        }
        this.updateMovement();
        this.applyGravity();

        if (alertLevel >= 50 && GameplayView.gameWorld.playerEntity.spineActor.currentAnimId != AnimationIds.t) {
            int animId = AnimationIds.db;
        }

        // Move enemy forward
        if (spineActor.currentAnimId == AnimationIds.db) {
            // velocityX starts at 3, so a left-facing turret moves 3 units left per update;
            // canTransitionTo negates it to reverse.
            position.x = position.x - velocityX;
        }

        // Check if enemy is offscreen and reset if needed
        if ((position.x > GameManager.screenWidth + spineActor.getFrameWidth() / 2
                || position.x < -spineActor.getFrameWidth() / 2)
                && spineActor.currentAnimId != AnimationIds.dg
                && spineActor.currentAnimId != AnimationIds.cd
                && spineActor.currentAnimId != AnimationIds.ce) {
            // Going more than half a frame past either screen side turns it back and restarts
            // walking, unless dg, cd or ce is playing.
            updateDirectionBounce();
            this.spineActor.setAnimation(AnimationIds.db, false, -1);
        }

        // Trigger attack if player is near
        if (GameplayView.gameWorld.playerEntity.spineActor.currentAnimId != AnimationIds.t
                && !PlayerCharacter.isInvulnerable
                && !PlayerCharacter.isSpawning && this.isNearPlayerX(this.aggroRange)
                && spineActor.currentAnimId != AnimationIds.dg && spineActor.currentAnimId != AnimationIds.df
                && spineActor.currentAnimId != AnimationIds.cd && spineActor.currentAnimId != AnimationIds.ce && touchingGround) {
            // Only attacks from the middle 80% of the screen; with width 800 that is x between 80
            // and 720.
            boolean isOnScreen = position.x > GameManager.screenWidth * 0.1f && position.x < GameManager.screenWidth * 0.9f;
            if (isOnScreen) {
                updateDirectionBounce();
                this.spineActor.setAnimation(AnimationIds.dd, false, -1);
                shotCount = 0;
            }
        }

        this.updateActiveState();
        this.updateGroundCollision();
        this.updateCompletionSequence();
        this.applyVelocityDrift();
        this.releaseGrab();
        this.updateKnockback();

        // facingLeft is copied to the root bone every update, just before the skeleton is
        // advanced.
        this.rootBone18.j = facingLeft;
        spineActor.update();
        if (bounds != null) {
            bounds.expand(this, boundsOffsetX, boundsOffsetY);
        }
    }



    public void draw(PolygonSpriteBatch batch) {
        if (!noShadow && !hitPlatform) {
            MathUtil.drawShadow(batch, position.x + (spineActor.getFrameWidth() / 2), position.y + (spineActor.getFrameHeight() / 2), spineActor.getFrameWidth());
        }
        spineActor.animator.draw(batch, spineActor.animator.skeleton);
        if (spineActor.currentAnimId == AnimationIds.cd) this.effect.a(batch);
    }

    public boolean canTransitionTo(GameScreen vt) {
        // viewWidth 32 to 35 reverses facing, velocityX and moveSpeed together so they stay in
        // step.
        if (vt.viewWidth == 33 || vt.viewWidth == 32 || vt.viewWidth == 34 || vt.viewWidth == 35) {
            facingLeft = !facingLeft;
            velocityX = -velocityX;
            moveSpeed = -moveSpeed;
        }
        // Hits are ignored once dg or ce is playing.
        if (vt.viewWidth == 500 && spineActor.currentAnimId != AnimationIds.dg
                && spineActor.currentAnimId != AnimationIds.ce) {
            // With viewHeight 506 the hit plays cd and lowers health but never reaches
            // isInSpecialList.
            if (vt.viewHeight == 506) {
                spineActor.setAnimation(AnimationIds.cd, false, -1);
                // health starts at 1, so elapsedSeconds of 1 or more takes it to zero or below.
                health -= vt.elapsedSeconds;
            } else {
                health -= vt.elapsedSeconds;
                if (health <= 0) {
                    handleKnockback(vt);
                    isInSpecialList();
                }
            }
        }
        return false;
    }

    /**
     * Score is added only when wasDamaged is false; the counter, dg animation, isAttached and
     * sound follow in every case.
     */
    public void isInSpecialList() {
        if (!wasDamaged) {
            addScore(AnimationIds.iS);
        }

        PlayerCharacter.levelSelectCount++;
        spineActor.setAnimation(AnimationIds.dg, false, 1);
        isAttached = true;
        SoundManager.playRandomSound();
    }

    /**
     * dg or ce zeroes health and flags this object for removal; de starts dd and df starts
     * walking.
     */
    public void keyPressed(int keyCode) {
        if (keyCode == AnimationIds.dg || keyCode == AnimationIds.ce) {
            tickSpawnCounter();
            health = 0;
            LevelManager.removeCurrentObject = true;
        }
        if (keyCode == AnimationIds.de) {
            spineActor.setAnimation(AnimationIds.dd, false, -1);
            updateDirectionBounce();
        }
        if (keyCode == AnimationIds.df) {
            spineActor.setAnimation(AnimationIds.db, false, -1);
        }
    }

    /**
     * Runs only during dg. drift starts at -5 and moves x by -drift each call while easing toward
     * 0 by 0.15: facing left, x gains 5, 4.85, 4.7 and so on, and drift reaches 0 after 34 calls.
     */
    public void applyVelocityDrift() {
        if (spineActor.currentAnimId == AnimationIds.dg) {
            TileInfo r = GameplayView.tileMap.findTileAt(position.x, position.y + spineActor.getFrameHeight() / 2);
            // A surface tile under the feet stops the slide at once.
            if (r != null && this.isSurfaceTile(r)) {
                this.drift = 0f;
            }
            position.x = position.x - this.drift;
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
        if (spineActor.currentAnimId == AnimationIds.dd
                && spineActor.currentAnimId != AnimationIds.dg
                && GameplayView.gameWorld.playerEntity.spineActor.currentAnimId != AnimationIds.t) {
            // The bullet starts at the muzzle bone offset added to the current position.
            spawnX = position.x + muzzleBone.n;
            spawnY = position.y + muzzleBone.q;
            // The angle is mirrored from the stored savedAimX.
            float angle = MathUtil.mirrorAngleQuadrant(savedAimX);
            LevelManager.gameObjects.add(new DropBullet(spawnX, spawnY, angle, !this.facingLeft, this.typeId));
        }
    }

}
