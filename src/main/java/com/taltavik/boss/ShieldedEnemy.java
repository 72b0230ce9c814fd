/*
 * A walking enemy with a shield, five health, and animation ids held per instance so that a shield
 * break swaps only its own walk, attack and spawn sets. update moves it and picks shooting or
 * attacking when the player is within aggroRange, walking otherwise. It also widens the hit box
 * toward the facing side while the shield holds. canTransitionTo judges each viewWidth 500 hit
 * against the shield from the other object's box. A shield hit only sets a bonus flag, any other
 * hit empties health, and falling to 1 or less first breaks the shield. keyPressed chains finished
 * sets (spawn, hurt, break, attack) back to attack or walking, and removes the object after death.
 * onScrollInput spawns SpikeBullets while attacking.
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
import com.taltavik.bullets.Enemy;
import com.taltavik.bullets.SpikeBullet;

public final class ShieldedEnemy extends EnemyBase {



    private static int startState = AnimationIds.shieldedEnemyScore;

    /**
     * Each ShieldedEnemy keeps its own animation ids; the constructor sets them and a shield
     * break switches only this enemy's.
     */
    boolean facingLeft2;
    /**
     * Reset to 0 whenever the enemy engages and incremented on every update.
     */
    int idleTimer;
    int fireTimer;

    /** Animation state ID while walking. */
    public int idleAnim;
    /** Animation state ID inside an attack window. */
    public int attackAnim;
    /** Animation state ID taking physical damage. */
    public int hurtAnim;
    /** Animation state ID during termination processing. */
    public int deathAnim;
    /** Animation state ID during spawn. */
    public int spawnAnim;
    /**
     * Set at the shield break. From then the hit box is no longer widened, hits are no longer
     * absorbed and no second break can happen.
     */
    private boolean isDying2;

    /** Skeleton root bone. */
    public Bone rootBone6;

    /**
     * Any exception is printed and the constructor returns normally with the fields set so far.
     */
    public ShieldedEnemy(GameplayView gameState, int x, int y) {
        try {

            instanceCount++;
            viewWidth = 1128;
            isPaused = true;


            SpineAnimator s = new SpineAnimator(this, SpineAssetLoader.shieldManAtlas, SpineAssetLoader.shieldManSkeleton);

            animation = new SpineActor(this, s);
            int i = 0;
            while (i < 3) {
                i++;
                animation.update();
            }

            rootBone6 = animation.sequenceHelper.skeleton.findBone("root");


            this.gameState = gameState;
            this.cameraPosition = new Point3D();
            this.cameraPosition.x = x;
            this.cameraPosition.y = y - animation.getFrameHeight() / 2 + 3;
            this.targetPosition = new Point3D();
            // update subtracts velocityX from x on each walking frame, so a positive value walks
            // left.
            this.velocityX = 2.0f;
            this.tickCount = 0;
            this.retryCount = 0;
            this.lives = 5;
            this.aggroRange = 250;
            // fireTimer starts at aggroRange, which is 250.
            this.fireTimer = this.aggroRange;
            this.facingLeft = true;
            this.facingLeft2 = true;
            this.idleTimer = 0;

            findMuzzleBone();
            findGunBones();


            // Shielded sets first. canTransitionTo swaps walk, attack and spawn to the unshielded
            // sets at the break, while deathAnim stays shieldDeath.
            idleAnim = AnimationIds.shieldWalk;
            attackAnim = AnimationIds.shieldAttack;
            spawnAnim = AnimationIds.shieldSpawn;
            deathAnim = AnimationIds.shieldDeath;
            hurtAnim = AnimationIds.shieldHurt;


            // The spawn set plays once, and keyPressed then moves to the walk set.
            animation.setAnimation(spawnAnim, false, 1);


            // A requested spawn from the right is consumed here, so it applies to one enemy only.
            // handleRespawn receives the default facing and returns the new one.
            if (canRespawn || (LevelManager.spawnFromRight && LevelManager.spawnRequested))
            {


                this.facingLeft = handleRespawn(facingLeft);
                LevelManager.spawnRequested = false;
            }

            spawnCount++;

            tweener = new BoundsRect(this, tickCount, retryCount);
            tweener.expand(this, tickCount, retryCount);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets this enemy's animation ids to 0.
     */
    public void resetAnimationIds() {
        idleAnim = 0;
        attackAnim = 0;
        hurtAnim = 0;
        deathAnim = 0;
        spawnAnim = 0;
    }

    @Override
    public final void update() {

        if (this.lives <= 0.0f && wasDamaged == false) {
            addScore(AnimationIds.shieldedEnemyScore);
        }

        updateKnockback();
        updateMovement();
        applyGravity();
        updateGroundCollision();
        // Engaging needs a living, unprotected player within aggroRange, and this enemy neither
        // dying, stunned nor breaking its shield.
        if (GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.playerDead && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning && isNearPlayerX(this.aggroRange) && animation.currentSet != deathAnim && animation.currentSet != AnimationIds.enemyStunned && animation.currentSet != AnimationIds.enemyAltDeath && animation.currentSet != AnimationIds.shieldBreak)
        {
            if (isPlayerInRange() != false)
            {
                animation.setAnimation(AnimationIds.shooterFire, false, -1);

            } else {
                animation.setAnimation(attackAnim, false, -1);
            }
            this.idleTimer = 0;
        } else if (animation.currentSet == idleAnim) {
            cameraPosition.x = cameraPosition.x - velocityX;
        }
        // Beyond aggroRange, or while the player is protected, the enemy walks again unless it is
        // dying or stunned.
        if (!isNearPlayerX(this.aggroRange) || PlayerCharacter.isInvulnerable || PlayerCharacter.isSpawning) {
            if (animation.currentSet != deathAnim && animation.currentSet != AnimationIds.enemyStunned && animation.currentSet != AnimationIds.enemyAltDeath) {
                animation.setAnimation(idleAnim, false, -1);
            }
        }
        if (animation.currentSet != deathAnim) {
            updateDirectionBounce();
        }

        updateActiveState();

        // Aim follows the player on every living frame, not only while firing.
        if (!PlayerCharacter.isInvulnerable && animation.currentSet != deathAnim) {
            updateGunAim();
        }
        updateCompletionSequence();
        snapToPlatform();

        this.idleTimer++;

        // Mirrors the root bone by facing while keeping its scale magnitude.
        this.rootBone6.setScaleX(Math.abs(this.rootBone6.getScaleX()) * (this.facingLeft ? -1 : 1));
        animation.update();
        if (this.tweener != null) {
            tweener.expand(this, this.tickCount, this.retryCount);
            // The shield widens the hit box on the facing side
            if (animation.currentSet != AnimationIds.shieldLowered && this.isDying2 == false) {
                // Facing left, the left edge moves 35 px outward; otherwise bottom grows by 35.
                // Both apply after expand, so they are redone each frame.
                if (facingLeft) {
                    tweener.left -= 35;
                } else {
                    tweener.bottom += 35;
                }
            }
        }

    }


    @Override
    public final void draw(PolygonSpriteBatch polygonSpriteBatch) {
        if (this.isHidden == false && this.hitPlatform == false) {
            // Shadow at the frame centre, sized by the frame width, skipped when hidden or on a
            // platform.
            MathUtil.drawShadow(polygonSpriteBatch, this.cameraPosition.x + animation.getFrameWidth() / 2, this.cameraPosition.y + animation.getFrameHeight() / 2, animation.getFrameWidth());
        }

        SpineAnimator.draw(polygonSpriteBatch, animation.sequenceHelper.skeleton);
        if(animation.currentSet==AnimationIds.enemyStunned)
            this.effect.render(polygonSpriteBatch);
    }


    @Override
    public final boolean canTransitionTo(GameScreen other) {

        {


            // viewWidth 32 to 35 reverse the walk. Facing, velocityX and moveSpeed flip together
            // so they stay in step.
            if (other.viewWidth == 33 || other.viewWidth == 32 || other.viewWidth == 34 || other.viewWidth == 35) {
                facingLeft = !facingLeft;
                velocityX = -velocityX;
                moveSpeed = -moveSpeed;
            }

            // Hits are ignored while the shield-break set plays.
            if (animation.currentSet != AnimationIds.shieldBreak) {


                if (other.viewWidth == 500) {
                    if ((animation.currentSet != AnimationIds.enemyAltDeath && animation.currentSet != deathAnim)) {
                        boolean hitShield = false;
                        // Facing left, the hit counts as a shield hit when the other box's left
                        // edge lies left of x, for example 90 < 100. Facing right,
                        // other.tweener.bottom is compared with x. Without a tweener it is never a
                        // shield hit.
                        if (other.tweener != null) {
                            if (this.facingLeft) {
                                hitShield = other.tweener.left < this.cameraPosition.x;
                            } else {
                                hitShield = this.cameraPosition.x < other.tweener.bottom;
                            }
                        }
                        // A shield hit leaves health alone and sets Enemy.bonusPending. Any other
                        // hit, and every hit after the break, sets health to 0 before the damage
                        // below.
                        if (hitShield && !this.isDying2) {

                            Enemy.bonusPending = true;
                        } else {
                            this.lives = 0;
                        }


                        // viewHeight EXPLOSION_ID or 519 empties health regardless of the shield.
                        if (other.viewWidth == 500 && other.viewHeight == AnimationIds.EXPLOSION_ID) {
                            this.lives = 0;
                        }
                        if (other.viewWidth == 500 && other.viewHeight == 519) {
                            this.lives = 0;
                        }


                        if (other.viewHeight == 506) {
                            animation.setAnimation(AnimationIds.enemyStunned, false, -1);
                            this.lives = (int) (this.lives - other.elapsedSeconds);
                            if (lives <= 0) {
                                kill();
                            }
                        } else {
                            this.lives = (int) (this.lives - other.elapsedSeconds);
                            // The threshold is 1, not 0, while the shield is intact. A hit from
                            // behind sets 0, then 0 - 1.0 gives -1, which plays shieldBreak, swaps
                            // the ids, sets isDying2 and puts 90 in tickCount, which update passes
                            // to tweener.expand.
                            if (lives <= 1 && this.isDying2 == false) {

                                SoundManager.resumeSound(AnimationIds.shieldBreakSound);

                                animation.setAnimation(AnimationIds.shieldBreak, false, 1);

                                this.idleAnim = AnimationIds.unshieldedWalk;
                                this.attackAnim = AnimationIds.unshieldedAttack;
                                this.spawnAnim = AnimationIds.unshieldedSpawn;
                                this.deathAnim = AnimationIds.shieldDeath;
                                this.isDying2 = true;
                                this.tickCount = 90;
                            }

                            // Each hit flips between the hurt and attack sets.
                            if (animation.currentSet == hurtAnim) {
                                animation.setAnimation(attackAnim, false, 1);
                            } else if (animation.currentSet == attackAnim) {
                                animation.setAnimation(hurtAnim, false, 1);
                            }

                            if (this.lives <= 0) {
                                this.handleKnockback(other);
                            }
                            // kill is skipped while shieldBreak is current, so the first lethal
                            // hit shows the break. With isDying2 set, the next viewWidth 500 hit
                            // empties health and kills.
                            if (lives <= 0 && animation.currentSet != AnimationIds.shieldBreak) {
                                kill();
                            }
                        }
                    }
                }
            }

        }

        // Returns false in every case.
        return false;
    }

    public final void kill() {
        if (this.wasDamaged == false) {
            addScore(AnimationIds.shieldedEnemyScore);
        }
        PlayerCharacter.killCount++;
        animation.setAnimation(deathAnim, false, 1);
        isAttached = true;
        SoundManager.playRandomSound();
    }

    @Override
    public final void keyPressed(int animationId) {

        // Finished sets route the state: hurt and shieldBreak go to a single attack, attack and
        // spawn go to looping walk, and death ends in removal.
        if (animationId == hurtAnim) {
            animation.setAnimation(attackAnim, false, 1);
        }
        if (animationId == AnimationIds.shieldBreak)
        {
            animation.setAnimation(attackAnim, false, 1);
        }
        if (animationId == attackAnim) {
            animation.setAnimation(idleAnim, false, -1);
        }
        if (animationId == spawnAnim) {
            animation.setAnimation(idleAnim, false, -1);
        }
        if (animationId == deathAnim || animationId == AnimationIds.enemyAltDeath)
        {
            tickSpawnCounter();
            this.lives = 0;
            LevelManager.removeCurrentObject = true;
        }

    }

    @Override
    public final void onScrollInput(int eventId, float eventValue) {
        // saveAimX runs on every call, so savedAimX is refreshed even when no shot follows.
        saveAimX();
        if (animation.currentSet == attackAnim || animation.currentSet == AnimationIds.shooterFire) {
            boneWorldX = this.muzzleBone.getWorldX();
            boneWorldY = this.muzzleBone.getWorldY();
            float angle = MathUtil.mirrorAngleQuadrant(savedAimX);
            // The spike starts at the muzzle's world position and goes right when facingLeft is
            // false.
            SpikeBullet bullRenderer = new SpikeBullet(boneWorldX, boneWorldY, angle, !this.facingLeft);
            LevelManager.gameObjects.add(bullRenderer);


        }
    }

}
