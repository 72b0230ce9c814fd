/*
 * Defines an enemy on a Spine skeleton that moves while idle and fires wave bullets from its
 * muzzle bone. When the player comes within 200 on x, it winds up and attacks. update chooses
 * between idle, wind-up and attack, and forces idle when the player is beyond 400 on x or
 * unavailable. While idle and disabled, update also runs a turn-and-cooldown timer. keyPressed
 * chains the attack animations back to idle from the index it receives, and applyVelocityDrift
 * slides the body during ANIM_DEATH.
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
import com.taltavik.camera.TileInfo;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;
import com.taltavik.bullets.WaveBullet;

public final class SpikeEnemy extends EnemyBase {

    private static int idleStateId = AnimationIds.ENEMY_ID_A;

    int maxRange = 50;
    /**
     * Muzzle position for the next bullet, rewritten by onScrollInput before each shot.
     */
    float worldY;
    int tickCount2;
    float worldX;
    /**
     * Root bone whose x-scale sign is reset on every update to mirror the skeleton.
     */
    public Bone rootBone21;
    /**
     * Drift speed used only during ANIM_DEATH. It starts at -5 and is stepped toward zero.
     */
    float verticalSpeed;

    public SpikeEnemy(GameplayView gameView, int spawnX, int spawnY) {
        // Exceptions during setup are printed and swallowed, which leaves any later fields unset.
        // update guards only tweener against null.
        try {
            instanceCount++;

            viewWidth   = 1123;
            isPaused = true;
            SpineAnimator animator = new SpineAnimator(this, SpineAssetLoader.bazookaManAtlas, SpineAssetLoader.bazookaManSkeleton);
            animation = new SpineActor(this, animator);
            // Warm-up ticks
            for (int i = 0; i < 3; i++) {
                animation.update();
            }
            rootBone21 = animation.sequenceHelper.skeleton.findBone("root");
            gameState = gameView;
            targetPosition = new Point3D();
            cameraPosition = new Point3D();
            cameraPosition.x = spawnX;
            cameraPosition.y = spawnY - animation.getFrameHeight() / 2 + 3;
            // The actor starts in ANIM_SPAWN. keyPressed turns the SPAWN index into IDLE plus
            // markDisabled.
            animation.setAnimation(AnimationIds.ANIM_SPAWN, false, 2);
            lives = 1;
            tickCount = 0;
            retryCount = 10;
            facingLeft = true;
            aggroRange = 200;

            velocityX = 2;
            verticalSpeed = -5f;
            // The actor starts disabled, so the first attack waits for the idle cooldown in
            // update.
            isDisabled = true;
            if (canRespawn) {

                // When canRespawn is set, handleRespawn chooses the starting facing.
                facingLeft = handleRespawn(facingLeft);

            }
            spawnCount++;
            findMuzzleBone();
            findGunBones();
            tweener = new BoundsRect(this, tickCount, retryCount);  // Expandable bounds
            tweener.expand(this, tickCount, retryCount);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // --- Update ---
    @Override
    public final void update() {

        if (lives <= 0 && !wasDamaged) {
            addScore(AnimationIds.ENEMY_ID_A);
        }

        releaseGrab();
        updateMovement();
        applyGravity();
        updateActiveState();

        // An attack can start only from idle. It also needs the player within aggroRange 200 on x,
        // a player animation other than ANIM_NONE, the player neither invulnerable nor spawning,
        // and attacks enabled.
        if (isNearPlayerX(aggroRange)
                && GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.ANIM_NONE
                && animation.currentSet == AnimationIds.ANIM_IDLE
                && !PlayerCharacter.isInvulnerable
                && !PlayerCharacter.isSpawning
                && !isDisabled) {
            animation.setAnimation(AnimationIds.ANIM_WINDUP, false, 1);
            updateDirectionBounce();
            isDisabled = false;
        } else if (animation.currentSet == AnimationIds.ANIM_IDLE) {
            // Idling subtracts velocityX from x each tick; that is 2 at spawn.
            cameraPosition.x -= velocityX;
        } else if (animation.currentSet == AnimationIds.ANIM_WINDUP) {
            // A WINDUP is replaced by ATTACK on the next update that sees it.
            animation.setAnimation(AnimationIds.ANIM_ATTACK, false, 1);
        }

        // Out of range or player unavailable → return to idle unless dying or hit
        if ((!isNearPlayerX(aggroRange * 2) || PlayerCharacter.isInvulnerable || PlayerCharacter.isSpawning)
                && animation.currentSet != AnimationIds.ANIM_DEATH
                && animation.currentSet != AnimationIds.ANIM_DYING
                && animation.currentSet != AnimationIds.ANIM_HIT) {
            // Checking at twice the range leaves a gap. Attacks start within 200, but idle is
            // forced only beyond 400, so a player between the two leaves the current animation
            // alone.
            animation.setAnimation(AnimationIds.ANIM_IDLE, false, -1);
        }
        updateGroundCollision();
        applyVelocityDrift();
        updateCompletionSequence();

        // Idle-and-disabled timer. hitCounter calls updateDirectionBounce once every width ticks.
        // cooldownTimer re-enables attacks after height ticks and resets both counters.
        if (animation.currentSet == AnimationIds.ANIM_IDLE && isDisabled) {


            if (hitCounter >= width) {

                updateDirectionBounce();

                hitCounter = 0;
            }
            hitCounter++;

            cooldownTimer++;
            if (cooldownTimer >= height) {
                isDisabled = false;
                hitCounter = 0;
                cooldownTimer = 0;
            }
        }
        updateKnockback();
        // Aiming needs a player who is not invulnerable and for whom isPlayerInRange holds.
        if (!PlayerCharacter.isInvulnerable) {
            if (isPlayerInRange())
                updateGunAim();
        }
        tickCount2++;
        // The absolute value keeps the size of the scale. The sign is negative when facing left.
        rootBone21.setScaleX(Math.abs(rootBone21.getScaleX()) * (facingLeft ? -1 : 1));
        animation.update();
        if (tweener != null)
            tweener.expand(this, tickCount, retryCount);

    }

    // --- Draw ---
    @Override
    public final void draw(PolygonSpriteBatch batch) {

        // The frame-wide shadow is drawn at the frame centre before the skeleton, unless the actor
        // is hidden or hitPlatform is set.
        if (!isHidden && !hitPlatform)
            MathUtil.drawShadow(batch, cameraPosition.x + animation.getFrameWidth() / 2, cameraPosition.y + animation.getFrameHeight() / 2, animation.getFrameWidth());

        // Render the final skeleton state
        SpineAnimator.draw(batch, animation.sequenceHelper.skeleton);

        // The hit effect overlays the skeleton only during the hit animation.
        if(animation.currentSet==AnimationIds.ANIM_HIT){
            effect.render(batch);
        }

    }

    // --- Hit Handling ---
    @Override
    public final boolean canTransitionTo(GameScreen other) {

        // Only viewWidth 500 deals damage. Both hit types apply knockback before kill, and type
        // 506 also plays the hit animation first. The method returns false in every case.
        if (other.viewWidth == 500) {
            // === Handle damage ===
            if (animation.currentSet != AnimationIds.ANIM_DEATH && animation.currentSet != AnimationIds.ANIM_DYING) {
                // Damage equals elapsedSeconds. Health starts at 1, so one hit of 1 or more
                // empties it. This branch plays HIT and calls kill once health is empty.
                if ((other.viewHeight == 506)) {
                    // Hit type 506 → play hit animation & reduce health
                    animation.setAnimation(AnimationIds.ANIM_HIT, false, -1);
                    lives -= other.elapsedSeconds;

                    if (lives <= 0) {
                        handleKnockback(other);
                        kill();
                    }
                } else {
                    // Other hits → reduce health, start death sequence when depleted
                    lives -= other.elapsedSeconds;

                    if (lives <= 0) {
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

        // ANIM_DEATH is also the state that applyVelocityDrift slides and that onScrollInput
        // refuses to fire in.
        animation.setAnimation(AnimationIds.ANIM_DEATH, false, 1);
        isAttached = true;
        SoundManager.playRandomSound();
    }

    @Override
    public final void keyPressed(int animationIndex) {

        // Each branch keys off the index passed in: RECOVER leads to ATTACK, ATTACK to SPAWN, and
        // SPAWN to IDLE with markDisabled.
        if (animationIndex == AnimationIds.ANIM_RECOVER) {

            animation.setAnimation(AnimationIds.ANIM_ATTACK, false, 1);

        }
        if (animationIndex == AnimationIds.ANIM_ATTACK) {

            animation.setAnimation(AnimationIds.ANIM_SPAWN, false, 1);
        }

        if (animationIndex == AnimationIds.ANIM_SPAWN) {

            animation.setAnimation(AnimationIds.ANIM_IDLE, false, -1);
            markDisabled();
        }

        // Delete this object once death animation completes
        if (animationIndex == AnimationIds.ANIM_DEATH || animationIndex == AnimationIds.ANIM_DYING) {
            // A death or dying index runs tickSpawnCounter, zeroes lives and raises
            // LevelManager.removeCurrentObject.
            tickSpawnCounter();
            lives = 0;
            LevelManager.removeCurrentObject = true;
        }

    }


    @Override
    public final void applyVelocityDrift() {
        // Death slide: x decreases by verticalSpeed each tick. Starting from -5, the actor moves 5
        // toward larger x, then 4.85, and so on.
        if (animation.currentSet == AnimationIds.ANIM_DEATH) {
            TileInfo rightTile = GameplayView.tileMap.findTileAt(cameraPosition.x, cameraPosition.y + animation.getFrameHeight() / 2);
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
        // No bullets are fired while ANIM_DEATH plays.
        if (animation.currentSet != AnimationIds.ANIM_DEATH) {


            worldX = cameraPosition.x;

            worldY = cameraPosition.y;


            // The muzzle bone's world position replaces the camera position just stored and
            // becomes the spawn point.
            worldX = muzzleBone.getWorldX();
            worldY = muzzleBone.getWorldY();

            // savedAimX is refreshed before it is mapped to the bullet angle.
            saveAimX();

            float angle = MathUtil.mirrorAngleQuadrant(savedAimX);


                // The wave bullet is added with !facingLeft as its direction flag and this actor's
                // viewWidth of 1123.
                LevelManager.gameObjects.add(new WaveBullet(
                        worldX,
                        worldY,
                        angle,
                        !facingLeft,
                        viewWidth

                ));

        }
    }

}
