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
 * Enemy that walks in chaserRunAnim and, when level with the player, plays chaserJumpAnim; during chaserJumpAnim onScrollInput can
 * grab the player.
 */
public final class Chaser extends EnemyBase {
    private static int score = AnimationIds.CHASER_SCORE;
    boolean wasExposed;
    public boolean attacking;
    public Bone rootBone19;
    boolean canTurn;

    public Chaser(GameplayView gs, int dpX, int dpY) {

        try {
            instanceCount++;
            viewWidth = 1121;
            isPaused = true;
            SpineAnimator anim = new SpineAnimator(this, SpineAssetLoader.shieldManAtlas, SpineAssetLoader.shieldManSkeleton);
            this.animation = new SpineActor(this, anim);

            for (int i = 0; i < 3; i++) {
                animation.update();
            }
            rootBone19 = animation.sequenceHelper.skeleton.findBone("root");
            // Near-zero mix times make chaserJumpAnim to chaserLandAnim and chaserLandAnim to chaserRunAnim switch almost instantly.
            anim.setMix(AnimationIds.chaserJumpAnim, AnimationIds.chaserLandAnim, 0.002f);
            anim.setMix(AnimationIds.chaserLandAnim, AnimationIds.chaserRunAnim, 0.002f);
            this.gameState = gs;
            cameraPosition = new Point3D();
            cameraPosition.x = dpX;
            cameraPosition.y = dpY - animation.getFrameHeight() / 2 + 3;
            targetPosition = new Point3D();
            velocityX = 2;
            driftSpeed = -5;
            tickCount = -40;
            retryCount = 20;
            lives = 1;
            aggroRange = 120;
            facingLeft = true;
            canTurn = true;

            // handleRespawn may flip the facing; the request flag is cleared so only one spawn
            // uses it.
            if (canRespawn || (LevelManager.spawnFromRight && LevelManager.spawnRequested)) {
                this.facingLeft = handleRespawn(facingLeft);
                LevelManager.spawnRequested = false;
            }

            spawnCount++;
            // Away from the screen edge it starts in chaserLandAnim, whose end in keyPressed starts walking.
            if (!isAtScreenEdge(cameraPosition.x)) {
                animation.setAnimation(AnimationIds.chaserLandAnim, false, 1);
            } else {
                animation.setAnimation(AnimationIds.chaserRunAnim, false, -1);  // Walking
            }

            tweener = new BoundsRect(this, retryCount, retryCount);
            tweener.expand(this, tickCount, retryCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update() {
        if (lives <= 0 && !wasDamaged) {
            addScore(AnimationIds.CHASER_SCORE);
        }

        updateMovement();
        releaseGrab();

        // Moves while walking, and also through chaserJumpAnim in the air while VomitBoss.hitsEnabled is
        // false, so the jump carries it forward.
        if (animation.currentSet == AnimationIds.chaserRunAnim
                || (animation.currentSet == AnimationIds.chaserJumpAnim && !touchingGround && !VomitBoss.hitsEnabled)) {
            cameraPosition.x = cameraPosition.x - velocityX;
        }

        // Record if the enemy is walking
        if (animation.currentSet == AnimationIds.chaserRunAnim) {
            wasExposed = true;
        }

        // Check if the player is near and initiate an attack if conditions are met
        boolean nearPlayer = isNearPlayerX(aggroRange);
        // An attack needs the player within aggroRange, not shielded, invulnerable or spawning,
        // this enemy not in chaserDieAnim, grabPlayerAnim or dieOnGrabAnim, and the two right bound edges within 15 units.
        if (!(!nearPlayer || animation.currentSet == AnimationIds.chaserDieAnim || PlayerCharacter.isShielded)
                && !PlayerCharacter.isInvulnerable) {
            boolean spawning = PlayerCharacter.isSpawning;
            if (!spawning && animation.currentSet != AnimationIds.grabPlayerAnim
                    && animation.currentSet != AnimationIds.dieOnGrabAnim && tweener != null) {
                boolean aligned = Math.abs(tweener.right - GameplayView.gameWorld.playerEntity.tweener.right) < 15;
                if (aligned) {
                    animation.setAnimation(AnimationIds.chaserJumpAnim, false, 1);
                    attacking = true;
                    // The jump fires once per walk: canTurn and wasExposed are both cleared, and
                    // only keyPressed(chaserLandAnim) and walking again restore them.
                    if (canTurn && wasExposed) {
                        touchingGround = false;
                        targetPosition.y = -8;
                        canTurn = false;
                        wasExposed = false;
                    }
                }
            }
        }

        applyGravity();
        updateActiveState();
        // Facing is not bounced while chaserDieAnim plays.
        if (animation.currentSet != AnimationIds.chaserDieAnim) {
            updateDirectionBounce();
        }

        updateGroundCollision();
        updateCompletionSequence();

        if (animation.currentSet == AnimationIds.chaserDieAnim) {
            applyVelocityDrift();
        }
        updateKnockback();
        this.rootBone19.setScaleX(Math.abs(this.rootBone19.getScaleX()) * (facingLeft ? -1 : 1));
        animation.update();
        if (tweener != null) {
            tweener.expand(this, 20, retryCount);
        }
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        if (!isHidden && !hitPlatform) {
            MathUtil.drawShadow(batch, cameraPosition.x + (animation.getFrameWidth() / 2), cameraPosition.y + (animation.getFrameHeight() / 2), animation.getFrameWidth());
        }
        animation.sequenceHelper.draw(batch, animation.sequenceHelper.skeleton);
        if (animation.currentSet == AnimationIds.grabPlayerAnim)
            this.effect.render(batch);
    }

    @Override
    public boolean canTransitionTo(GameScreen other) {
        if (other.viewWidth == 33 || other.viewWidth == 32 || other.viewWidth == 34 || other.viewWidth == 35) {
            facingLeft = !facingLeft;
            velocityX = -velocityX;  // Reverse horizontal velocity
            moveSpeed = -moveSpeed;  // Reverse movement speed
        }
        // Hits are ignored while the player is in playerHitBigAnim or this enemy is in dieOnGrabAnim or chaserDieAnim.
        if (other.viewWidth == 500
                && GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.playerHitBigAnim
                && animation.currentSet != AnimationIds.dieOnGrabAnim
                && animation.currentSet != AnimationIds.chaserDieAnim) {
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
        }
        return false;
    }

    /**
     * Score is added only when wasDamaged is false; the counter, chaserDieAnim animation, isAttached and
     * sound follow in every case.
     */
    public void kill() {
        if (!wasDamaged) {
            addScore(AnimationIds.CHASER_SCORE);
        }

        PlayerCharacter.killCount++;
        animation.setAnimation(AnimationIds.chaserDieAnim, false, 1);
        isAttached = true;  // Mark enemy as attached
        SoundManager.playRandomSound();  // Play feedback sound
    }

    /**
     * chaserJumpAnim leads to chaserLandAnim, and chaserLandAnim to walking; on returning to walking it re-arms the jump and turns
     * around unless isNearPlayer is set.
     */
    public void keyPressed(int keyCode) {
        if (keyCode == AnimationIds.chaserJumpAnim) {
            animation.setAnimation(AnimationIds.chaserLandAnim, false, 3);
        } else if (keyCode == AnimationIds.chaserLandAnim) {
            animation.setAnimation(AnimationIds.chaserRunAnim, false, -1);
            canTurn = true;
            if (!isNearPlayer) {
                facingLeft = !facingLeft;
                velocityX = -velocityX;
                moveSpeed = -moveSpeed;
            }
        } else if (keyCode == AnimationIds.chaserDieAnim || keyCode == AnimationIds.dieOnGrabAnim) {
            tickSpawnCounter();  // Update spawn counter if applicable
            lives = 0;
            LevelManager.removeCurrentObject = true;  // Remove enemy from the current display

        }
    }

    @Override
    public void onScrollInput(int direction, float aimX) {
        // Grabs at most once per attack, since attacking is cleared here. The player is put in playerHitBigAnim
        // and its spawnPosition.y is set two tiles up; tileHeight 32 gives 64 units above.
        if (attacking && Math.abs(GameplayView.gameWorld.playerEntity.cameraPosition.x - cameraPosition.x) < aggroRange) {
            GameplayView.gameWorld.playerEntity.animation.setAnimation(AnimationIds.playerHitBigAnim, false, 1);
            SoundManager.playLevelMusic();
            GameplayView.gameWorld.playerEntity.verticalSpeed = 6;
            GameplayView.gameWorld.playerEntity.climbSpeed = 0.15f;
            GameplayView.gameWorld.playerEntity.spawnPosition.y = GameplayView.gameWorld.playerEntity.cameraPosition.y - TileMap.tileHeight * 2;
            attacking = false;
        }
    }


}
