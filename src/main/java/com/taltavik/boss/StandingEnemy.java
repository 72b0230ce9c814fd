/*
 * A bazooka enemy that walks until the player comes within aggroRange, then runs a short attack
 * chain and afterwards walks for a while before it can attack again. update moves it, chooses
 * between starting an attack, walking or advancing the attack, and forces walking once the player
 * is beyond twice aggroRange or protected. keyPressed chains finished animations: aim to attack,
 * attack to idle, idle back to walking with markDisabled, and death to removal. canTransitionTo
 * takes damage from viewWidth 500 hits and calls kill. applyVelocityDrift slides the body during
 * the death set. onScrollInput spawns StoryTale shots from the muzzle bone.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.FrameAnimation;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.camera.TileInfo;
import com.taltavik.core.Logger;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;
import com.taltavik.bullets.StoryTale;

/**
 * Walking enemy that stops to fire at the player when in range.
 */
public final class StandingEnemy extends EnemyBase {

    private static int startState = AnimationIds.playerCharacterScore;

    float shotX;
    float shotY;

    int frameTimer;
    int cooldownFrames;

    /** Skeleton root bone. */
    public Bone rootBone4;
    /**
     * Death-slide speed. applyVelocityDrift subtracts it from x and moves it toward 0.
     */
    float verticalSpeed;

    /**
     * Any exception is printed and the constructor returns normally with the fields set so far.
     */
    public StandingEnemy(GameplayView gameState, int x, int y) {
        cooldownFrames = 60;
        try {
            instanceCount++;
            viewWidth = 1127;
            isPaused = true;
            animation = new FrameAnimation(this);

            SpineAnimator s = new SpineAnimator(this, SpineAssetLoader.bazookaManAtlas, SpineAssetLoader.bazookaManSkeleton);
            animation = new SpineActor(this, s);
            Logger.log("Done Loading Player Skeleton: imageSet " + animation, (short) 1);

            int i = 0;
            while (i < 3) {
                i++;
                animation.update();
            }

            rootBone4 = animation.sequenceHelper.skeleton.findBone("root");


            this.gameState = gameState;
            this.cameraPosition = new Point3D();
            this.cameraPosition.x = x;
            this.cameraPosition.y = y - animation.getFrameHeight() / 2 + 3;
            this.targetPosition = new Point3D();
            this.velocityX = 2.0f;
            this.lives = 1;
            this.tickCount = 0;
            // retryCount 20 and tickCount 0 size the BoundsRect built below and refitted on every
            // update.
            this.retryCount = 20;
            this.facingLeft = true;

            this.aggroRange = 400;
            // -5 means the first death-slide frame moves x by +5.
            this.verticalSpeed = -5.0f;


            // Starts enabled, so the first approach can trigger an attack.
            this.isDisabled = false;
            findMuzzleBone();
            findGunBones();


            // The idle set plays three loops. When it ends, keyPressed starts walking and calls
            // markDisabled.
            animation.setAnimation(AnimationIds.bazookaIdle, false, 3);

            spawnCount++;
            // handleRespawn may return a new facing, so facingLeft must already hold its default
            // here.
            if(this.canRespawn)
            {
                this.facingLeft = handleRespawn(facingLeft);
            }
            tweener = new BoundsRect(this, tickCount, retryCount);
            tweener.expand(this, tickCount, retryCount);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ===================================================================
    // Physics + Collision Reaction
    // ===================================================================

    /**
     * Main physics + state loop.
     */
    @Override
    public final void update() {

        if (this.lives <= 0.0f && wasDamaged == false) {
            addScore(AnimationIds.playerCharacterScore);
        }

        updateMovement();
        applyGravity();
        updateActiveState();
        // An attack starts only from walking, within aggroRange, while the player is alive, not
        // invulnerable or spawning, and this enemy is not disabled.
        if (isNearPlayerX(this.aggroRange) && GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.playerDead && animation.currentSet == AnimationIds.bazookaWalk
                && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning && !isDisabled) {
            // bazookaAttackStart lasts a single update, because on the next frame the last else-if
            // replaces it with bazookaAttack.
            animation.setAnimation(AnimationIds.bazookaAttackStart, false, 1);
            updateDirectionBounce();
        } else if (animation.currentSet == AnimationIds.bazookaWalk) {
            // Walking moves by velocityX only when no attack starts this frame.
            cameraPosition.x = cameraPosition.x - velocityX;
        } else if (animation.currentSet == AnimationIds.bazookaAttackStart) {
            animation.setAnimation(AnimationIds.bazookaAttack, false, 1);
        }
        // Walking resumes only beyond twice aggroRange (800), or while the player is protected.
        // Between 400 and 800 the current animation is kept. Death and stun animations are never
        // overridden here.
        if (!isNearPlayerX(this.aggroRange * 2) || PlayerCharacter.isInvulnerable || PlayerCharacter.isSpawning) {
            if(animation.currentSet != AnimationIds.bazookaDeath  && animation.currentSet != AnimationIds.enemyAltDeath && animation.currentSet != AnimationIds.enemyStunned)
            {
                animation.setAnimation(AnimationIds.bazookaWalk, false, -1);
                updateChase();
            }
        }
        // While disabled and walking, the enemy bounces every width frames. width is
        // used as the number of frames until it is re-enabled.
        if (animation.currentSet == AnimationIds.bazookaWalk && isDisabled) {
            if (hitCounter >= width) {
                updateDirectionBounce();
                hitCounter = 0;
            }
            hitCounter++;

            cooldownTimer++;
            if (cooldownTimer >= width) {
                isDisabled = false;
                hitCounter = 0;
                cooldownTimer = 0;
            }
        }
        updateGroundCollision();
        updateKnockback();
        updateCompletionSequence();
        // Aim follows the player only while isPlayerInRange holds.
        if (!PlayerCharacter.isInvulnerable && isPlayerInRange()) {
            updateGunAim();
        }
        applyVelocityDrift();
        frameTimer++;
        snapToPlatform();

        // Mirrors the root bone by facing while keeping its scale magnitude, so 1.0 becomes -1.0
        // facing left.
        this.rootBone4.setScaleX(Math.abs(this.rootBone4.getScaleX()) * (this.facingLeft ? -1 : 1));
        animation.update();
        if (tweener != null) {
            tweener.expand(this, this.tickCount, this.retryCount);
        }

    }


    /**
     * Render shadow + spine mesh.
     */
    @Override
    public final void draw(PolygonSpriteBatch spriteBatch) {
        if (this.isHidden == false && this.hitPlatform == false) {
            // Shadow centred on the frame, sized by the frame width, and skipped when hidden or on
            // a platform.
            MathUtil.drawShadow(spriteBatch, this.cameraPosition.x + animation.getFrameWidth() / 2, this.cameraPosition.y + animation.getFrameHeight() / 2, animation.getFrameWidth());
        }

        SpineAnimator.draw(spriteBatch, animation.sequenceHelper.skeleton);
        if(animation.currentSet==AnimationIds.enemyStunned)
            effect.render(spriteBatch);

    }


    // ===================================================================
    // Interaction
    // ===================================================================

    @Override
    public final boolean canTransitionTo(GameScreen other) {


        // Only objectId 500 deals damage, taking elapsedSeconds truncated to int. Example: health
        // 1 minus 0.5 gives 0. A 506 hit also stuns; any hit that empties health starts the death
        // sequence.
        if (other.viewWidth == 500) {
            if ((animation.currentSet != AnimationIds.bazookaDeath && animation.currentSet != AnimationIds.enemyAltDeath)) {
                if (other.viewHeight == 506) {
                    animation.setAnimation(AnimationIds.enemyStunned, false, -1);
                    this.lives = (int) (this.lives - other.elapsedSeconds);
                    if (lives <= 0) {
                        this.kill();
                    }
                } else {
                    this.lives = (int) (this.lives - other.elapsedSeconds);
                    if (lives <= 0) {
                        this.kill();
                        // Here kill runs before handleKnockback.
                        this.handleKnockback(other);
                    }
                }
            }
        }


        // Returns false in every case.
        return false;
    }

    public final void kill() {
        if (wasDamaged == false) {
            addScore(AnimationIds.playerCharacterScore);
        }
        PlayerCharacter.killCount++;
        // The death set plays once; keyPressed removes the object when it ends.
        animation.setAnimation(AnimationIds.bazookaDeath, false, 1);
        isAttached = true;
        SoundManager.playRandomSound();
    }

    @Override
    public final void keyPressed(int animationId) {

        // During a freeze, a finished aim set leads nowhere.
        if (animationId == AnimationIds.bazookaAim && GameplayView.isFreezeActive == false) {
            animation.setAnimation(AnimationIds.bazookaAttack, false, 1);
        }
        if (animationId == AnimationIds.bazookaAttack) {
            // After the attack, idle plays once. Finishing idle returns to walking with hitCounter
            // and cooldownTimer cleared and markDisabled called.
            animation.setAnimation(AnimationIds.bazookaIdle, false, 1);
        }
        if (animationId == AnimationIds.bazookaIdle) {
            animation.setAnimation(AnimationIds.bazookaWalk, false, -1);
            this.hitCounter = 0;
            this.cooldownTimer = 0;
            markDisabled();
        }
        if (animationId == AnimationIds.bazookaDeath || animationId == AnimationIds.enemyAltDeath) {
            // A finished death set zeroes health, ticks the spawn counter and raises
            // LevelManager.removeCurrentObject.
            tickSpawnCounter();
            this.lives = 0;
            LevelManager.removeCurrentObject = true;
        }
    }


    @Override
    public final void applyVelocityDrift() {

        // The slide runs only during bazookaDeath.
        if (animation.currentSet != AnimationIds.bazookaDeath) return;

        TileInfo tile = GameplayView.tileMap.findTileAt(cameraPosition.x, cameraPosition.y + animation.getFrameHeight() / 2);
        if (tile != null && isSurfaceTile(tile) != false) {
            this.verticalSpeed = 0;
        }
        this.cameraPosition.x = this.cameraPosition.x - this.verticalSpeed;
        // The speed steps 0.15 per frame and is clamped so it never crosses 0. Facing left, -5
        // rises to 0 over 34 frames.
        if (this.facingLeft == false) {

            this.verticalSpeed -= 0.15f;
            if (this.verticalSpeed < 0) {
                this.verticalSpeed = 0;
            }

        } else {
            this.verticalSpeed += 0.15f;
            if (this.verticalSpeed > 0) {
                this.verticalSpeed = 0;
            }
        }
    }

    @Override
    public final void onScrollInput(int eventId, float eventValue) {
        // Fires during any animation except death, as long as the player is not dead and no freeze
        // is active.
        if (animation.currentSet != AnimationIds.bazookaDeath) {
            if (GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.playerDead) {
                if (GameplayView.isFreezeActive == false) {

                    shotX = this.muzzleBone.getWorldX();
                    shotY = this.muzzleBone.getWorldY();
                    saveAimX();
                    float angle = MathUtil.mirrorAngleQuadrant(savedAimX);

                    // The shot goes right when facingLeft is false and carries viewWidth 1127.
                    StoryTale bull = new StoryTale(shotX, shotY, angle, !this.facingLeft, this.viewWidth);


                    LevelManager.gameObjects.add(bull);

                }
            }
        }

    }
}
