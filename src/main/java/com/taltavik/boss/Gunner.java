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
 * Enemy that walks in be and attacks with bf when level with the player; onScrollInput during bf
 * grabs the player or starts a hop.
 */
public final class Gunner extends EnemyBase {
    private static int idleAnim = AnimationIds.iU;
    public Bone rootBone20;
    float recoil;
    boolean ready;

    public Gunner(GameplayView gs, int dpX, int dpY) {

        try {
            typeId = 1119;
            instanceCount++;
            spineLoaded = true;
            SpineAnimator anim = new SpineAnimator(this, SpineAssetLoader.macheteManAtlas, SpineAssetLoader.macheteManSkeleton);
            spineActor = new SpineActor(this, anim);
            for (int i = 0; i < 3; i++) {
                spineActor.update();
            }
            rootBone20 = spineActor.animator.skeleton.a("root");
            this.gameState = gs;
            position = new Point3D();
            position.x = dpX;
            position.y = dpY - spineActor.getFrameHeight() / 2 + 3;
            velocity = new Point3D();
            velocityX = 2;
            driftSpeed = -8;
            // recoil starts at -4 and is reset to -4 on each hop.
            recoil = -4;
            health = 1;
            aggroRange = 70;
            facingLeft = true;
            ready = true;
            findGunBones();
            spawnCount++;
            if (!isAtScreenEdge(position.x)) {
                spineActor.setAnimation(AnimationIds.bg, false, 1);
            } else {
                spineActor.setAnimation(AnimationIds.be, false, -1);  // Walking
            }

            // Bounds are not expanded here; the first update expands them.
            bounds = new BoundsRect(this, boundsOffsetX, boundsOffsetY);  // Initialize bounds with the given offsets
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update() {
        if (health <= 0 && !wasDamaged) {
            addScore(AnimationIds.iU);
        }

        releaseGrab();
        updateMovement();
        applyGravity();
        updateGroundCollision();
        updateActiveState();
        // Facing is bounced before the forward step so the step uses the current velocityX.
        updateDirectionBounce();

        // Move enemy forward
        if (spineActor.currentAnimId == AnimationIds.be) {
            position.x = position.x - velocityX;
        }

        // Trigger attack if player is near and no invulnerability conditions
        boolean nearPlayer = isNearPlayerX(aggroRange);
        if (!(!nearPlayer || spineActor.currentAnimId == AnimationIds.bi || PlayerCharacter.isShielded)
                && !PlayerCharacter.isInvulnerable) {
            boolean spawning = PlayerCharacter.isSpawning;
            if (!spawning && spineActor.currentAnimId != AnimationIds.cd
                    && spineActor.currentAnimId != AnimationIds.ce && bounds != null) {
                boolean aligned = Math.abs(bounds.right - GameplayView.gameWorld.playerEntity.bounds.right) < 15;
                // No attack starts while GameplayView.isFreezeActive is set.
                if (aligned && !GameplayView.isFreezeActive) {
                    spineActor.setAnimation(AnimationIds.bf, false, 1);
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
                position.x = position.x - driftSpeed;
            } else {
                position.x = position.x + driftSpeed;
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
        if (spineActor.currentAnimId == AnimationIds.bi) {
            applyVelocityDrift();
        }
        this.rootBone20.j = facingLeft;
        spineActor.update();

        if (bounds != null) {
            bounds.expand(this, boundsOffsetX, boundsOffsetY);
            if (!facingLeft) {
                bounds.left = bounds.left + 25;
            } else {
                bounds.bottom = bounds.bottom - 25;
            }
        }
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        // Returns early when the constructor failed before spineActor or position were set.
        if (spineActor == null || position == null)
            return;
        if (!noShadow && !hitPlatform) {
            MathUtil.drawShadow(batch, position.x + (spineActor.getFrameWidth() / 2), position.y + (spineActor.getFrameHeight() / 2), spineActor.getFrameWidth());
        }
        spineActor.animator.draw(batch, spineActor.animator.skeleton);
        if (spineActor.currentAnimId == AnimationIds.cd)
            this.effect.a(batch);
    }

    public boolean canTransitionTo(GameScreen vt) {
        if (vt.viewWidth == 33 || vt.viewWidth == 32 || vt.viewWidth == 34 || vt.viewWidth == 35) {
            facingLeft = !facingLeft;
            velocityX = -velocityX;  // Reverse horizontal velocity
            moveSpeed = -moveSpeed;  // Reverse movement speed
        }
        // Hits are ignored while the player is in t or this enemy is in ce.
        if (vt.viewWidth == 500
                && GameplayView.gameWorld.playerEntity.spineActor.currentAnimId != AnimationIds.t
                && spineActor.currentAnimId != AnimationIds.ce) {
            // With viewHeight 506 the hit plays cd and lowers health but never reaches
            // isInSpecialList.
            if (vt.viewHeight == 506) {
                spineActor.setAnimation(AnimationIds.cd, false, -1);
                health -= vt.elapsedSeconds;  // Damage enemy
            } else {
                health -= vt.elapsedSeconds;
                if (health <= 0) {
                    handleKnockback(vt);
                    isInSpecialList();
                }
            }
        } else if (vt.viewWidth == 600) {
            boolean dying = spineActor.currentAnimId == AnimationIds.bi;
            if (!dying && !PlayerCharacter.isShielded && !PlayerCharacter.isInvulnerable
                    && spineActor.currentAnimId != AnimationIds.cd) {
                int animId = AnimationIds.ce;
            }
        }
        return false;
    }

    /**
     * Score is added only when wasDamaged is false; the counter, bi animation, isAttached and
     * sound follow in every case.
     */
    public void isInSpecialList() {
        if (!wasDamaged) {
            addScore(AnimationIds.iU);
        }
        PlayerCharacter.levelSelectCount++;
        spineActor.setAnimation(AnimationIds.bi, false, 1);
        isAttached = true;  // Mark enemy as attached
        SoundManager.playRandomSound();  // Play feedback sound
    }

    public void keyPressed(int keyCode) {
        // End of bf returns to walking and clears isGrounded, which stops the airborne push in
        // update.
        if (keyCode == AnimationIds.bf) {
            spineActor.setAnimation(AnimationIds.be, false, -1);
            ready = true;
            isGrounded = false;
        }
        // This check is separate from the bf check above, so bg and the bi/ce removal are tested
        // after it.
        if (keyCode == AnimationIds.bg) {
            spineActor.setAnimation(AnimationIds.be, false, -1);
        } else if (keyCode == AnimationIds.bi || keyCode == AnimationIds.ce) {
            tickSpawnCounter();  // Update spawn counter if applicable
            health = 0;
            LevelManager.removeCurrentObject = true;  // Remove enemy from the current display

        }
    }

    @Override
    public void onScrollInput(int direction, float aimX) {
        if (spineActor.currentAnimId == AnimationIds.bf) {
            // Direction 1 grabs the player: t animation, verticalSpeed 6, climbSpeed 0.15 and a
            // spawn y two tiles above.
            if (direction == 1) {
                SoundManager.playLevelMusic();
                GameplayView.gameWorld.playerEntity.spineActor.setAnimation(AnimationIds.t, false, 1);
                GameplayView.gameWorld.playerEntity.verticalSpeed = 6;
                GameplayView.gameWorld.playerEntity.climbSpeed = 0.15f;
                GameplayView.gameWorld.playerEntity.spawnPosition.y = GameplayView.gameWorld.playerEntity.position.y - TileMap.tileHeight * 2;
            } else {
                // Any other direction starts a hop: upward speed 8, recoil reset, and isGrounded
                // set with touchingGround cleared so update pushes it forward until bf ends.
                velocity.y = -8;
                recoil = -4;
                isGrounded = true;
                touchingGround = false;
            }
        }
    }


}
