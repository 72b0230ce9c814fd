/*
 * Defines a patrolling enemy on a Spine skeleton that alternates between walking, ANIM_SHOOT and
 * an ANIM_SHOOT_START pause, and fires spike bullets from its muzzle bone. The isDisabled flag
 * gates shooting. It is set when a shot cycle returns to walking, and a cooldown counted in update
 * while walking clears it. update runs movement, picks the state, counts patrol turns and
 * cooldown, aims, mirrors the root bone and advances the skeleton. keyPressed chains SHOOT to
 * SHOOT_START to WALK from the index it receives. canTransitionTo reverses direction or applies
 * damage.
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
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;
import com.taltavik.bullets.SpikeBullet;

public final class PatrolEnemy2 extends EnemyBase {

    private static int idleStateId = AnimationIds.ENEMY_ID_B;
    /**
     * Ticks spent in ANIM_SHOOT_START. At 160, update switches to walking without waiting for
     * keyPressed.
     */
    int waitTicks;
    int frameCounter;
    /**
     * Root bone whose x-scale sign is reset on every update to mirror the skeleton to the facing
     * direction.
     */
    public Bone rootBone;

    public PatrolEnemy2(GameplayView gameView, int spawnX, int spawnY) {
        // Exceptions during setup are printed and swallowed, which leaves any later fields unset.
        // update guards only tweener against null.
        try {
            instanceCount++;

            viewWidth = 1120;
            isPaused = true;
            SpineAnimator animator = new SpineAnimator(this, SpineAssetLoader.shieldManAtlas, SpineAssetLoader.shieldManSkeleton);
            animation = new SpineActor(this, animator);
            // Warm-up ticks
            for (int i = 0; i < 3; i++) {
                animation.update();
            }
            rootBone = animation.sequenceHelper.skeleton.findBone("root");
            gameState = gameView;
            cameraPosition = new Point3D();
            cameraPosition.x = spawnX;
            // Places the actor so that spawnY sits half a frame height below its y, plus 3.
            cameraPosition.y = spawnY - animation.getFrameHeight() / 2+3;
            targetPosition = new Point3D();
            velocityX = 2f;


            tickCount = 0;
            retryCount = 20;


            lives = 1;
            aggroRange = 300;
            frameCounter = aggroRange;
            facingLeft = true;
            // The actor starts disabled, so no shot can begin until the walking cooldown clears
            // the flag.
            isDisabled = true;
            findMuzzleBone();
            findGunBones();
            animation.setAnimation(AnimationIds.ANIM_SHOOT_START, false, 2);
            // && binds tighter than ||. The respawn path therefore runs when canRespawn is set, or
            // when a spawn from the right is both enabled and requested. spawnRequested is cleared
            // in either case.
            if (canRespawn || LevelManager.spawnFromRight && LevelManager.spawnRequested) {

                facingLeft = handleRespawn(facingLeft);
                LevelManager.spawnRequested = false;

            }
            spawnCount++;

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

            addScore(AnimationIds.ENEMY_ID_B);
        }
        releaseGrab();
        updateMovement();
        applyGravity();
        updateGroundCollision();


        // Shooting needs all of the following: a player animation other than ANIM_NONE; the player
        // neither invulnerable nor spawning; the player within aggroRange 300 on x; this actor not
        // in death, hit or dying; and isDisabled false.
        if (GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.ANIM_NONE
                && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning
                && isNearPlayerX(aggroRange)
                && animation.currentSet != AnimationIds.ANIM_DEATH_B
                && animation.currentSet != AnimationIds.ANIM_HIT
                && animation.currentSet != AnimationIds.ANIM_DYING
                && !isDisabled) {
            animation.setAnimation(AnimationIds.ANIM_SHOOT, false, 1);
            updateDirectionBounce();
        } else if (animation.currentSet == AnimationIds.ANIM_WALK) {

            // Walking subtracts velocityX from x, so the starting value of 2 walks toward smaller
            // x. The reversals below flip its sign.
            cameraPosition.x -= velocityX;

        } else if (animation.currentSet == AnimationIds.ANIM_SHOOT_START) {
            // This counts time in the shoot-start pause. After 160 ticks it applies the same
            // resets that keyPressed applies for that index.
            waitTicks++;
            if (waitTicks >= 160) {
                waitTicks = 0;
                animation.setAnimation(AnimationIds.ANIM_WALK, false, -1);
                hitCounter = 0;
                cooldownTimer = 0;
                isDisabled = true;
            }
        }


        // Losing the player forces walking and calls updateChase each tick, unless death, hit or
        // dying plays. The player counts as lost when out of range, invulnerable or spawning.
        // Because this runs after the state choice above, it also ends a shoot-start pause.
        if ((!isNearPlayerX(aggroRange)) || (PlayerCharacter.isInvulnerable) || (PlayerCharacter.isSpawning)) {
            if (animation.currentSet != AnimationIds.ANIM_DEATH_B && animation.currentSet != AnimationIds.ANIM_HIT
                    && animation.currentSet != AnimationIds.ANIM_DYING) {
                animation.setAnimation(AnimationIds.ANIM_WALK, false, -1);
                updateChase();

            }


        }
        // Patrol timer while walking and disabled. hitCounter reverses direction once every width
        // ticks. cooldownTimer re-enables shooting after height ticks and resets both counters.
        if (animation.currentSet == AnimationIds.ANIM_WALK && isDisabled) {


            if (hitCounter >= width) {
                // Facing, velocityX and moveSpeed flip together, as in canTransitionTo, so
                // movement and mirroring stay in step.
                facingLeft = !facingLeft;
                velocityX = -velocityX;
                moveSpeed = -moveSpeed;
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

        updateActiveState();
        updateCompletionSequence();
        // Aiming continues in every state except DEATH_B, as long as the player is not
        // invulnerable.
        if (!PlayerCharacter.isInvulnerable && animation.currentSet != AnimationIds.ANIM_DEATH_B) {
            updateGunAim();
        }
        int deathAnim = AnimationIds.ANIM_DEATH_B;
        updateKnockback();
        // The absolute value keeps the size of the scale. The sign is negative when facing left.
        rootBone.setScaleX(Math.abs(rootBone.getScaleX()) * (facingLeft ? -1 : 1));
        animation.update();
        if (tweener != null)
            tweener.expand(this, tickCount, retryCount);
    }


    // --- Draw ---
    @Override
    public final void draw(PolygonSpriteBatch batch) {
        // A shadow as wide as the frame is drawn at the frame centre before the skeleton. It is
        // skipped while hidden or when hitPlatform is set.
        if (!isHidden && !hitPlatform)
            MathUtil.drawShadow(batch, cameraPosition.x + animation.getFrameWidth() / 2, cameraPosition.y + animation.getFrameHeight() / 2, animation.getFrameWidth());

        SpineAnimator.draw(batch, animation.sequenceHelper.skeleton);

        // The hit effect is layered over the skeleton only during the hit animation.
        if(animation.currentSet==AnimationIds.ANIM_HIT){
            effect.render(batch);
        }

    }

    // --- Hit Handling ---
    @Override
    public final boolean canTransitionTo(GameScreen other) {
        // A viewWidth of 33 to 35 reverses direction without damage. A viewWidth of 500 applies
        // damage unless death or dying plays. The result is false in every case.
        if(other.viewWidth==33||other.viewWidth==32||other.viewWidth==34||other.viewWidth==35){

            facingLeft = !facingLeft;
            velocityX = -velocityX;
            moveSpeed = -moveSpeed;
        }else if (other.viewWidth == 500) {
            // === Handle damage ===
            if (animation.currentSet != AnimationIds.ANIM_DEATH_B && animation.currentSet != AnimationIds.ANIM_DYING) {

                if ((other.viewHeight == 506)) {
                    // Hit type 506 → play hit animation & reduce health
                    animation.setAnimation(AnimationIds.ANIM_HIT, false, -1);
                    // Type 506 plays the hit animation and subtracts elapsedSeconds. Reaching zero
                    // or below calls kill without knockback.
                    lives -= other.elapsedSeconds;
                    if (lives <= 0) {
                        kill();
                    }
                } else {
                    // Other hits → reduce health, start death sequence when depleted
                    lives -= other.elapsedSeconds;

                    if (lives <= 0) {
                        // Other hit types apply knockback from the source before kill.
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
            addScore(AnimationIds.ENEMY_ID_B);
        }
        PlayerCharacter.killCount++;

        // y is left as it is here, so the actor is not re-centred for the death frame's height.
        animation.setAnimation(AnimationIds.ANIM_DEATH_B, false, 1);


        isAttached = true;
        SoundManager.playRandomSound();
    }

    @Override
    public final void keyPressed(int animationIndex) {

        // Delete this object once death animation completes
        if (animationIndex == AnimationIds.ANIM_DEATH_B || animationIndex == AnimationIds.ANIM_DYING) {

            // A death or dying index runs tickSpawnCounter, zeroes lives and raises
            // LevelManager.removeCurrentObject.
            tickSpawnCounter();
            lives = 0;
            LevelManager.removeCurrentObject = true;

        }
        // Each branch is chosen by the index passed in, not by the current animation. SHOOT leads
        // to SHOOT_START and markDisabled. SHOOT_START leads to walking with the counters cleared
        // and isDisabled set, which restarts the cooldown in update.
        if (animationIndex == AnimationIds.ANIM_SHOOT) {

            animation.setAnimation(AnimationIds.ANIM_SHOOT_START, false, -1);
            markDisabled();

        }

        if (animationIndex == AnimationIds.ANIM_SHOOT_START) {
            waitTicks = 0;
            animation.setAnimation(AnimationIds.ANIM_WALK, false, -1);

            hitCounter = 0;
            cooldownTimer = 0;
            isDisabled = true;
        }


    }

    @Override
    public final void onScrollInput(int timeStep, float scrollAmount) {

        // savedAimX is refreshed before it is mapped to the bullet angle.
        saveAimX();

        boneWorldX = cameraPosition.x;

        boneWorldY = cameraPosition.y;


        // The muzzle bone's world position replaces the camera position just stored and becomes
        // the spawn point.
        boneWorldX = muzzleBone.getWorldX();
        boneWorldY = muzzleBone.getWorldY();


        float angle = MathUtil.mirrorAngleQuadrant(savedAimX);

        // The spike bullet is added to the shared object list with !facingLeft as its direction
        // flag.
        LevelManager.gameObjects.add(new SpikeBullet(
                boneWorldX,
                boneWorldY,
                angle,
                !facingLeft

        ));


    }

}
