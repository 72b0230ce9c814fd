/*
 * Defines an enemy on a Spine skeleton that switches between ANIM_SPAWN and ANIM_DIVE as the
 * player comes near and fires wave bullets from its muzzle bone. The constructor builds the
 * skeleton, places the actor, and turns it away from the left edge when it spawns in the left half
 * of the screen. Each update runs the base movement helpers and picks the animation. It aims the
 * gun only while diving, mirrors the root bone and then advances the skeleton. canTransitionTo
 * applies damage, kill starts ANIM_DEATH_C, and keyPressed reacts to an animation index by ending
 * the dive or flagging the object for removal.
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
import com.taltavik.camera.TileInfo;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;
import com.taltavik.bullets.WaveBullet;

public final class FlyingEnemy2 extends EnemyBase {

    private static int idleStateId = AnimationIds.ENEMY_ID_A;
    int hoverRange = 50;
    /**
     * Root bone of the skeleton. The sign of its x scale is reset on every update to mirror the
     * whole skeleton to the facing direction.
     */
    public Bone rootBone22;
    /**
     * Horizontal drift speed, used only while ANIM_DEATH_C plays. It starts at -5 and
     * applyVelocityDrift moves it toward zero.
     */
    float verticalSpeed;

    public FlyingEnemy2(GameplayView gameView, int spawnX, int spawnY) {
        // Any exception thrown during setup is printed and swallowed, so the object can exist with
        // later fields unset. update guards only tweener against null.
        try {
            instanceCount++;

            viewWidth  = 1115;
            isPaused = true;
            SpineAnimator animator = new SpineAnimator(this, SpineAssetLoader.bazookaManAtlas, SpineAssetLoader.bazookaManSkeleton);
            animation = new SpineActor(this, animator);
            // Warm-up ticks
            for (int i = 0; i < 3; i++) {
                animation.update();
            }
            // The root bone is looked up, and the frame height is read below, only after the
            // skeleton has been updated three times.
            rootBone22 = animation.sequenceHelper.skeleton.findBone("root");
            gameState = gameView;
            targetPosition = new Point3D();
            cameraPosition = new Point3D();
            cameraPosition.x = spawnX;
            // This first y puts spawnY half a frame height below the actor's y, plus 3. The
            // assignment after the bounds are built replaces it.
            cameraPosition.y = spawnY - animation.getFrameHeight() / 2 + 3;
            velocityX = 3;
            lives = 1;
            tickCount = 0;
            retryCount = 10;
            facingLeft = true;
            aggroRange = 400;
            verticalSpeed = -5f;

            // Spawning in the left half flips facingLeft, moveSpeed and velocityX together, so
            // velocityX 3 becomes -3 and facingLeft becomes false. The three must stay in step.
            if (spawnX < GameManager.screenWidth / 2) {

                facingLeft = !facingLeft;

                // flip horizontal direction
                moveSpeed = -moveSpeed;
                velocityX = -velocityX;

            }

            spawnCount++;
            findMuzzleBone();
            findGunBones();
            animation.setAnimation(AnimationIds.ANIM_DIVE, false, -1);
            // The bounds are built and expanded from tickCount 0 and retryCount 10, and update
            // re-expands them with the same values each tick.
            tweener = new BoundsRect(this, tickCount, retryCount);  // Expandable bounds
            tweener.expand(this, tickCount, retryCount);
            // The final spawn y comes from the expanded bounds: spawnY minus half their width.
            cameraPosition.y = spawnY - tweener.width() / 2;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // --- Update ---
    @Override
    public final void update() {

        // While health is at or below zero and wasDamaged is unset, addScore runs. This test
        // happens on every update, before any movement.
        if (lives <= 0 && !wasDamaged) {
            addScore(AnimationIds.ENEMY_ID_A);
        }

        releaseGrab();
        updateMovement();
        updateDirectionBounce();
        applyGravity();
        hitDelay++;
        // A dive needs all of the following: the player within aggroRange 400 on x; a player
        // animation other than ANIM_NONE; the player neither invulnerable nor spawning; this actor
        // not in death, hit or dying; and hitDelay at 70% of height or more.
        if (isNearPlayerX(aggroRange)
                && GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.ANIM_NONE
                && !PlayerCharacter.isInvulnerable
                && !PlayerCharacter.isSpawning
                && animation.currentSet != AnimationIds.ANIM_DEATH_C
                && animation.currentSet != AnimationIds.ANIM_HIT
                && animation.currentSet != AnimationIds.ANIM_DYING
                && hitDelay >= height * 0.7f) { // dive only after a brief pause
            animation.setAnimation(AnimationIds.ANIM_DIVE, false, 2);
        } else if ((!PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning)
                || animation.currentSet == AnimationIds.ANIM_DEATH_C
                || animation.currentSet == AnimationIds.ANIM_DYING
                || animation.currentSet == AnimationIds.ANIM_HIT) {
            // Taken together, the two fallback branches set ANIM_SPAWN whenever the dive test
            // fails. The only exception is while DEATH_C, DYING or HIT plays; those are left
            // running.
            if (animation.currentSet != AnimationIds.ANIM_DEATH_C && animation.currentSet != AnimationIds.ANIM_DYING
                    && animation.currentSet != AnimationIds.ANIM_HIT) {
                animation.setAnimation(AnimationIds.ANIM_SPAWN, false, -1);

            }

        } else {
            animation.setAnimation(AnimationIds.ANIM_SPAWN, false, -1);

        }
        // Ground collision and the death drift run after the animation choice. Aiming and the
        // root-bone flip run just before animation.update, so the skeleton is posed from this
        // tick's state.
        updateGroundCollision();
        applyVelocityDrift();
        updateActiveState();
        updateCompletionSequence();

        updateKnockback();
        if (animation.currentSet == AnimationIds.ANIM_DIVE) {
            // The gun follows the aim only during the dive animation.
            updateGunAim();
        }
        // Taking the absolute value keeps the size of the bone's scale and sets only its sign:
        // negative when facing left, positive otherwise.
        rootBone22.setScaleX(Math.abs(rootBone22.getScaleX()) * (facingLeft ? -1 : 1));
        animation.update();
        // The bounds are re-expanded after the skeleton update. The null check covers a
        // constructor that threw before creating them.
        if (tweener != null)
            tweener.expand(this, tickCount, retryCount);
    }

    // --- Draw ---
    @Override
    public final void draw(PolygonSpriteBatch batch) {


        // Render the final skeleton state
        SpineAnimator.draw(batch, animation.sequenceHelper.skeleton);

        // The hit effect is drawn over the skeleton only while the hit animation plays.
        if(animation.currentSet==AnimationIds.ANIM_HIT){
            effect.render(batch);
        }

    }

    // --- Hit Handling ---
    @Override
    public final boolean canTransitionTo(GameScreen other) {

        // Only a GameScreen whose viewWidth is 500 affects this actor, and damage is ignored once
        // death or dying plays. The method returns false in every case.
        if (other.viewWidth == 500) {
            // === Handle damage ===
            if (animation.currentSet != AnimationIds.ANIM_DEATH_C && animation.currentSet != AnimationIds.ANIM_DYING) {
                if ((other.viewHeight == 506)) {
                    // Hit type 506 → play hit animation & reduce health
                    animation.setAnimation(AnimationIds.ANIM_HIT, false, -1);
                    // Type 506 plays the hit animation, then subtracts elapsedSeconds. At zero or
                    // below, kill runs without knockback.
                    lives -= other.elapsedSeconds;
                    if (lives <= 0) {
                        kill();
                    }
                } else {
                    // Other hits → reduce health, start death sequence when depleted
                    lives -= other.elapsedSeconds;

                    if (lives <= 0) {
                        // Other hit types skip the hit animation and apply knockback from the
                        // source before kill.
                        handleKnockback(other);
                        kill();
                    }
                }
            }
        }


        return false;
    }


    // --- Death Sequence ---
    public final void kill() {
        if (!wasDamaged) {
            addScore(AnimationIds.ENEMY_ID_A);
        }
        PlayerCharacter.killCount++;

        // This keeps the vertical centre fixed across the animation change. For example, with y
        // 100 and a frame height of 80 the centre is 140; if the death frame is 60 high, y becomes
        // 110.
        float centerY = cameraPosition.y + animation.getFrameHeight() / 2;
        animation.setAnimation(AnimationIds.ANIM_DEATH_C, false, 1);
        cameraPosition.y = centerY - animation.getFrameHeight() / 2;
        isAttached = true;
        SoundManager.playRandomSound();
    }

    @Override
    public final void keyPressed(int animationIndex) {

        // The index passed in selects the branch. A non-death index while diving returns to
        // ANIM_SPAWN and zeroes hitDelay, so the next dive again waits for 70% of height. A death
        // or dying index zeroes lives and raises LevelManager.removeCurrentObject.
        if (animationIndex != AnimationIds.ANIM_DEATH_C && animationIndex != AnimationIds.ANIM_DYING) {
            if (animation.currentSet == AnimationIds.ANIM_DIVE) {

                animation.setAnimation(AnimationIds.ANIM_SPAWN, false, -1);
                hitDelay=0;

            }
        } else {
            // Delete this object once death animation completes
            tickSpawnCounter();
            lives = 0;
            LevelManager.removeCurrentObject = true;
        }

    }


    @Override
    public final void applyVelocityDrift() {

        // Death slide: x decreases by verticalSpeed each tick. Starting from -5, the actor moves 5
        // toward larger x, then 4.85, and so on.
        if (animation.currentSet == AnimationIds.ANIM_DEATH_C) {
            TileInfo rightTile;
            rightTile = GameplayView.tileMap.findTileAt(cameraPosition.x, cameraPosition.y + animation.getFrameHeight() / 2);
            if (rightTile != null) {
                // A surface tile found at x and half a frame height past y stops the slide at
                // once.
                if (isSurfaceTile(rightTile)) {
                    verticalSpeed = 0;
                }
            }


            cameraPosition.x -= verticalSpeed;
            // The speed steps 0.15 toward zero and is clamped so it never crosses it. When facing
            // left, -5 reaches 0 on the 34th tick.
            if (!facingLeft) {

                verticalSpeed -= 0.15f;
                if (verticalSpeed < 0f) {
                    verticalSpeed = 0f;
                }
            } else {
                verticalSpeed += 0.15f;

                if (verticalSpeed > 0f) {
                    verticalSpeed = 0f;
                }
            }
        }
    }

    @Override
    public final void onScrollInput(int timeStep, float scrollAmount) {

        boneWorldX = cameraPosition.x ;
        boneWorldY = cameraPosition.y ;


        // The muzzle bone's world position replaces the camera position just stored and becomes
        // the bullet's start.
        boneWorldX = muzzleBone.getWorldX();
        boneWorldY = muzzleBone.getWorldY();


        // savedAimX is refreshed first, then mapped to the bullet angle.
        saveAimX();

            float angle = MathUtil.mirrorAngleQuadrant(savedAimX);


            // The wave bullet goes into the shared object list with !facingLeft as its direction
            // flag and this actor's viewWidth.
            LevelManager.gameObjects.add(new WaveBullet(
                    boneWorldX,
                    boneWorldY,
                    angle,
                    !facingLeft,
                    viewWidth

            ));


    }

}
