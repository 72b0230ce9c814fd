package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.camera.TileMap;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

/**
 * Enemy that walks in gunnerWalkAnim and attacks with gunnerShootAnim when level with the player; onScrollInput during gunnerShootAnim
 * grabs the player or starts a hop.
 */
public final class Gunner extends EnemyBase {
    private static int score = AnimationIds.GUNNER_SCORE;
    public Bone rootBone20;
    float recoil;
    boolean ready;

    public Gunner(GameplayView gs, int dpX, int dpY) {

        try {
            viewWidth = 1119;
            instanceCount++;
            isPaused = true;
            SpineAnimator anim = new SpineAnimator(this, SpineAssetLoader.macheteManAtlas, SpineAssetLoader.macheteManSkeleton);
            animation = new SpineActor(this, anim);
            for (int i = 0; i < 3; i++) {
                animation.update();
            }
            rootBone20 = animation.sequenceHelper.skeleton.findBone("root");
            this.gameState = gs;
            cameraPosition = new Point3D();
            cameraPosition.x = dpX;
            cameraPosition.y = dpY - animation.getFrameHeight() / 2 + 3;
            targetPosition = new Point3D();
            velocityX = 2;
            driftSpeed = -8;
            // recoil starts at -4 and is reset to -4 on each hop.
            recoil = -4;
            lives = 1;
            aggroRange = 70;
            facingLeft = true;
            ready = true;
            findGunBones();
            spawnCount++;
            if (!isAtScreenEdge(cameraPosition.x)) {
                animation.setAnimation(AnimationIds.gunnerLandAnim, false, 1);
            } else {
                animation.setAnimation(AnimationIds.gunnerWalkAnim, false, -1);  // Walking
            }

            // Bounds are not expanded here; the first update expands them.
            tweener = new BoundsRect(this, tickCount, retryCount);  // Initialize bounds with the given offsets
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update() {
        if (lives <= 0 && !wasDamaged) {
            addScore(AnimationIds.GUNNER_SCORE);
        }

        releaseGrab();
        updateMovement();
        applyGravity();
        updateGroundCollision();
        updateActiveState();
        // Facing is bounced before the forward step so the step uses the current velocityX.
        updateDirectionBounce();

        // Move enemy forward
        if (animation.currentSet == AnimationIds.gunnerWalkAnim) {
            cameraPosition.x = cameraPosition.x - velocityX;
        }

        // Trigger attack if player is near and no invulnerability conditions
        boolean nearPlayer = isNearPlayerX(aggroRange);
        if (!(!nearPlayer || animation.currentSet == AnimationIds.gunnerDieAnim || PlayerCharacter.isShielded)
                && !PlayerCharacter.isInvulnerable) {
            boolean spawning = PlayerCharacter.isSpawning;
            if (!spawning && animation.currentSet != AnimationIds.grabPlayerAnim
                    && animation.currentSet != AnimationIds.dieOnGrabAnim && tweener != null) {
                boolean aligned = Math.abs(tweener.right - GameplayView.gameWorld.playerEntity.tweener.right) < 15;
                // No attack starts while GameplayView.isFreezeActive is set.
                if (aligned && !GameplayView.isFreezeActive) {
                    animation.setAnimation(AnimationIds.gunnerShootAnim, false, 1);
                }
            }
        }

        updateCompletionSequence();
        updateActiveState();

        // Push forward while airborne and decay the recoil
        if (isGrounded && !touchingGround) {
            // driftSpeed is -8, so facing left adds 8 to x each update and facing right subtracts
            // 8.
            if (facingLeft) {
                cameraPosition.x = cameraPosition.x - driftSpeed;
            } else {
                cameraPosition.x = cameraPosition.x + driftSpeed;
            }
            // recoil eases toward 0 by 0.15 per update; facing left, -4 reaches 0 after 27
            // updates.
            if (!facingLeft) {
                recoil -= 0.15f;
                if (recoil < 0) {
                    recoil = 0;
                }
            } else {
                recoil += 0.15f;
                if (recoil > 0) {
                    recoil = 0;
                }
            }
        }

        updateKnockback();
        if (animation.currentSet == AnimationIds.gunnerDieAnim) {
            applyVelocityDrift();
        }
        this.rootBone20.setScaleX(Math.abs(this.rootBone20.getScaleX()) * (facingLeft ? -1 : 1));
        animation.update();

        if (tweener != null) {
            tweener.expand(this, tickCount, retryCount);
            if (!facingLeft) {
                tweener.left = tweener.left + 25;
            } else {
                tweener.bottom = tweener.bottom - 25;
            }
        }
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        // Returns early when the constructor failed before spineActor or position were set.
        if (animation == null || cameraPosition == null)
            return;
        if (!isHidden && !hitPlatform) {
            MathUtil.drawShadow(batch, cameraPosition.x + (animation.getFrameWidth() / 2), cameraPosition.y + (animation.getFrameHeight() / 2), animation.getFrameWidth());
        }
        animation.sequenceHelper.draw(batch, animation.sequenceHelper.skeleton);
        if (animation.currentSet == AnimationIds.grabPlayerAnim)
            this.effect.render(batch);
    }

    public boolean canTransitionTo(GameScreen other) {
        if (other.viewWidth == 33 || other.viewWidth == 32 || other.viewWidth == 34 || other.viewWidth == 35) {
            facingLeft = !facingLeft;
            velocityX = -velocityX;  // Reverse horizontal velocity
            moveSpeed = -moveSpeed;  // Reverse movement speed
        }
        // Hits are ignored while the player is in playerHitBigAnim or this enemy is in dieOnGrabAnim or gunnerDieAnim.
        if (other.viewWidth == 500
                && GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.playerHitBigAnim
                && animation.currentSet != AnimationIds.dieOnGrabAnim && animation.currentSet != AnimationIds.gunnerDieAnim) {
            // With viewHeight 506 the hit also plays grabPlayerAnim; any hit that empties health reaches
            // kill.
            if (other.viewHeight == 506) {
                animation.setAnimation(AnimationIds.grabPlayerAnim, false, -1);
                lives -= other.elapsedSeconds;  // Damage enemy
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
        } else if (other.viewWidth == 600) {
            boolean dying = animation.currentSet == AnimationIds.gunnerDieAnim;
            if (!dying && !PlayerCharacter.isShielded && !PlayerCharacter.isInvulnerable
                    && animation.currentSet != AnimationIds.grabPlayerAnim) {
                animation.setAnimation(AnimationIds.dieOnGrabAnim, false, 1);
            }
        }
        return false;
    }

    /**
     * Score is added only when wasDamaged is false; the counter, gunnerDieAnim animation, isAttached and
     * sound follow in every case.
     */
    public void kill() {
        if (!wasDamaged) {
            addScore(AnimationIds.GUNNER_SCORE);
        }
        PlayerCharacter.killCount++;
        animation.setAnimation(AnimationIds.gunnerDieAnim, false, 1);
        isAttached = true;  // Mark enemy as attached
        SoundManager.playRandomSound();  // Play feedback sound
    }

    public void keyPressed(int keyCode) {
        // End of gunnerShootAnim returns to walking and clears isGrounded, which stops the airborne push in
        // update.
        if (keyCode == AnimationIds.gunnerShootAnim) {
            animation.setAnimation(AnimationIds.gunnerWalkAnim, false, -1);
            ready = true;
            isGrounded = false;
        }
        // This check is separate from the gunnerShootAnim check above, so gunnerLandAnim and the gunnerDieAnim/dieOnGrabAnim removal are tested
        // after it.
        if (keyCode == AnimationIds.gunnerLandAnim) {
            animation.setAnimation(AnimationIds.gunnerWalkAnim, false, -1);
        } else if (keyCode == AnimationIds.gunnerDieAnim || keyCode == AnimationIds.dieOnGrabAnim) {
            tickSpawnCounter();  // Update spawn counter if applicable
            lives = 0;
            LevelManager.removeCurrentObject = true;  // Remove enemy from the current display

        }
    }

    @Override
    public void onScrollInput(int direction, float aimX) {
        if (animation.currentSet == AnimationIds.gunnerShootAnim) {
            // Direction 1 grabs the player: playerHitBigAnim animation, verticalSpeed 6, climbSpeed 0.15 and a
            // spawn y two tiles above.
            if (direction == 1) {
                SoundManager.playLevelMusic();
                GameplayView.gameWorld.playerEntity.animation.setAnimation(AnimationIds.playerHitBigAnim, false, 1);
                GameplayView.gameWorld.playerEntity.verticalSpeed = 6;
                GameplayView.gameWorld.playerEntity.climbSpeed = 0.15f;
                GameplayView.gameWorld.playerEntity.spawnPosition.y = GameplayView.gameWorld.playerEntity.cameraPosition.y - TileMap.tileHeight * 2;
            } else {
                // Any other direction starts a hop: upward speed 8, recoil reset, and isGrounded
                // set with touchingGround cleared so update pushes it forward until gunnerShootAnim ends.
                targetPosition.y = -8;
                recoil = -4;
                isGrounded = true;
                touchingGround = false;
            }
        }
    }


}
