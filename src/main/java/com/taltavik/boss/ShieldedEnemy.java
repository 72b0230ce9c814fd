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
     * These ids are static, so every ShieldedEnemy reads the same set. A shield break on one
     * instance switches them for all, and each constructor sets them back.
     */
    boolean facingLeft2;
    int idleTimer;

    /** Animation state ID while walking. */
    public static int idleAnim;
    /** Animation state ID inside an attack window. */
    public static int attackAnim;
    /** Animation state ID taking physical damage. */
    public static int hurtAnim;
    /** Animation state ID during termination processing. */
    public static int deathAnim;
    /** Animation state ID during spawn. */
    public static int spawnAnim;
    /**
     * Set once the shield breaks. After that, shield blocking and the hit-box widening stop.
     */
    private boolean isDying2;

    /** Skeleton root bone. */
    public Bone rootBone6;

    public ShieldedEnemy(GameplayView gameState, int x, int y) {
        try {

            totalCount++;
            objectId = 1128;
            visible = true;


            SpineAnimator s = new SpineAnimator(this, SpineAssetLoader.shieldManAtlas, SpineAssetLoader.shieldManSkeleton);

            anim = new SpineActor(this, s);
            int i = 0;
            while (i < 3) {
                i++;
                anim.update();
            }

            rootBone6 = anim.animator.skeleton.a("root");


            this.gameState = gameState;
            this.position = new Point3D();
            this.position.x = x;
            this.position.y = y - anim.getFrameHeight() / 2 + 3;
            this.velocity = new Point3D();
            this.velocityX = 2.0f;
            this.boundsOffsetX = 0;
            this.boundsOffsetY = 0;
            this.health = 5;
            this.eventRange = 250;
            // fireTimer starts at eventRange, which is 250.
            this.fireTimer = this.eventRange;
            this.direction = true;
            this.facingLeft2 = true;
            this.idleTimer = 0;

            findMuzzleBone();
            findGunBones();


            idleAnim = AnimationIds.shieldWalk;
            attackAnim = AnimationIds.shieldAttack;
            spawnAnim = AnimationIds.shieldSpawn;
            deathAnim = AnimationIds.shieldDeath;
            hurtAnim = AnimationIds.shieldHurt;


            anim.setAnimation(spawnAnim, false, 1);


            // A pending spawn request from the right is consumed here, so only one enemy acts on
            // it.
            if (canRespawn || (LevelManager.spawnFromRight && LevelManager.spawnRequested))
            {


                this.direction = handleRespawn(direction);
                LevelManager.spawnRequested = false;
            }

            spawnCount++;

            bounds = new BoundsRect(this, boundsOffsetX, boundsOffsetY);
            bounds.expand(this, boundsOffsetX, boundsOffsetY);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the shared animation ids to 0.
     */
    public static void isInSpecialList() {
        idleAnim = 0;
        attackAnim = 0;
        hurtAnim = 0;
        deathAnim = 0;
        spawnAnim = 0;
    }

    @Override
    public final void update() {

        if (this.health <= 0.0f && wasDamaged == false) {
            addScore(AnimationIds.shieldedEnemyScore);
        }

        updateKnockback();
        updateMovement();
        applyGravity();
        updateGroundCollision();
        // Fires straight at a player in range, and otherwise uses the attack animation. This is
        // skipped during death, stun, alternate death and shield break.
        if (GameplayView.gameWorld.playerEntity.anim.currentAnim != AnimationIds.playerDead && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning && isNearPlayerX(this.eventRange) && anim.currentAnim != deathAnim && anim.currentAnim != AnimationIds.enemyStunned && anim.currentAnim != AnimationIds.enemyAltDeath && anim.currentAnim != AnimationIds.shieldBreak)
        {
            if (isPlayerInRange() != false)
            {
                anim.setAnimation(AnimationIds.shooterFire, false, -1);

            } else {
                anim.setAnimation(attackAnim, false, -1);
            }
            this.idleTimer = 0;
        } else if (anim.currentAnim == idleAnim) {
            position.x = position.x - velocityX;
        }
        // Beyond eventRange, or while the player is protected, the enemy walks again unless it is
        // dying or stunned.
        if (!isNearPlayerX(this.eventRange) || PlayerCharacter.isInvulnerable || PlayerCharacter.isSpawning) {
            if (anim.currentAnim != deathAnim && anim.currentAnim != AnimationIds.enemyStunned && anim.currentAnim != AnimationIds.enemyAltDeath) {
                anim.setAnimation(idleAnim, false, -1);
            }
        }
        if (anim.currentAnim != deathAnim) {
            updateDirectionBounce();
        }

        updateActiveState();

        if (!PlayerCharacter.isInvulnerable && anim.currentAnim != deathAnim) {
            updateGunAim();
        }
        updateCompletionSequence();
        snapToGround();

        this.idleTimer++;

        this.rootBone6.j = this.direction;
        anim.update();
        if (this.bounds != null) {
            bounds.expand(this, this.boundsOffsetX, this.boundsOffsetY);
            // The shield widens the hit box on the facing side
            if (anim.currentAnim != AnimationIds.shieldLowered && this.isDying2 == false) {
                // Extends the hit box by 35 on the side chosen by direction: left when true,
                // bottom when false.
                if (direction) {
                    bounds.left -= 35;
                } else {
                    bounds.bottom += 35;
                }
            }
        }

    }


    @Override
    public final void draw(PolygonSpriteBatch polygonSpriteBatch) {
        if (this.hidden == false && this.hitPlatform == false) {
            MathUtil.drawShadow(polygonSpriteBatch, this.position.x + anim.getFrameWidth() / 2, this.position.y + anim.getFrameHeight() / 2, anim.getFrameWidth());
        }

        SpineAnimator.draw(polygonSpriteBatch, anim.animator.skeleton);
        if(anim.currentAnim==AnimationIds.enemyStunned)
            this.effect.draw(polygonSpriteBatch);
    }


    @Override
    public final boolean canTransitionTo(GameScreen other) {

        {


            // Objects 32 to 35 turn the enemy around. All three motion signs are flipped together.
            if (other.objectId == 33 || other.objectId == 32 || other.objectId == 34 || other.objectId == 35) {
                direction = !direction;
                velocityX = -velocityX;
                moveSpeed = -moveSpeed;
            }

            // Damage is ignored while the shield-break animation plays.
            if (anim.currentAnim != AnimationIds.shieldBreak) {


                if (other.objectId == 500) {
                    if ((anim.currentAnim != AnimationIds.enemyAltDeath)) {
                        // A hit counts as on the shield when the other's bounds edge lies on the
                        // facing side of position.x. A shield hit only sets bonusPending. Any
                        // other hit sets health to 0, and hits from 505 or 519 always do.
                        boolean hitShield = false;
                        if (other.bounds != null) {
                            if (this.direction) {
                                hitShield = other.bounds.left < this.position.x;
                            } else {
                                hitShield = this.position.x < other.bounds.bottom;
                            }
                        }
                        if (hitShield && !this.isDying2) {

                            Enemy.bonusPending = true;
                        } else {
                            this.health = 0;
                        }


                        if (other.objectId == 500 && other.viewHeight == 505) {
                            this.health = 0;
                        }
                        if (other.objectId == 500 && other.viewHeight == 519) {
                            this.health = 0;
                        }


                        if (other.viewHeight == 506) {
                            anim.setAnimation(AnimationIds.enemyStunned, false, -1);
                            this.health = (int) (this.health - other.elapsedSeconds);
                        } else {
                            // At health 1 or below the shield breaks once. The unshielded ids take
                            // over and boundsOffsetX becomes 90. Example: 5 health and damage 1
                            // take four hits to break it.
                            this.health = (int) (this.health - other.elapsedSeconds);
                            if (health <= 1 && this.isDying2 == false) {

                                SoundManager.resumeSound(AnimationIds.shieldBreakSound);

                                anim.setAnimation(AnimationIds.shieldBreak, false, 1);

                                this.idleAnim = AnimationIds.unshieldedWalk;
                                this.attackAnim = AnimationIds.unshieldedAttack;
                                this.spawnAnim = AnimationIds.unshieldedSpawn;
                                this.deathAnim = AnimationIds.shieldDeath;
                                this.isDying2 = true;
                                this.boundsOffsetX = 90;
                            }

                            if (anim.currentAnim == hurtAnim) {
                                anim.setAnimation(attackAnim, false, 1);
                            } else if (anim.currentAnim == attackAnim) {
                                anim.setAnimation(hurtAnim, false, 1);
                            }

                            if (this.health <= 0) {
                                this.handleKnockback(other);
                            }
                            // A hit that breaks the shield and empties health still plays the
                            // break before any death, because the check requires the break
                            // animation not to be current.
                            if (health <= 0 && anim.currentAnim != AnimationIds.shieldBreak) {
                                isFarFromPlayer();
                            }
                        }
                    }
                }
            }

        }

        return false;
    }

    /**
     * Death sequence: score if wasDamaged is false, count the kill, play deathAnim, mark attached,
     * play a sound.
     */
    public final void isFarFromPlayer() {
        if (this.wasDamaged == false) {
            addScore(AnimationIds.shieldedEnemyScore);
        }
        PlayerCharacter.levelSelectCount++;
        anim.setAnimation(deathAnim, false, 1);
        isAttached = true;
        SoundManager.playRandomSound();
    }

    /**
     * Chains animations: hurt and break go to attack, attack and spawn go to walking, and death
     * ends with removal.
     */
    @Override
    public final void keyPressed(int animationId) {

        if (animationId == hurtAnim) {
            anim.setAnimation(attackAnim, false, 1);
        }
        if (animationId == AnimationIds.shieldBreak)
        {
            anim.setAnimation(attackAnim, false, 1);
        }
        if (animationId == attackAnim) {
            anim.setAnimation(idleAnim, false, -1);
        }
        if (animationId == spawnAnim) {
            anim.setAnimation(idleAnim, false, -1);
        }
        if (animationId == deathAnim || animationId == AnimationIds.enemyAltDeath)
        {
            removeCurrentObject();
            this.health = 0;
            LevelManager.removeCurrentObject = true;
        }

    }

    @Override
    public final void onScrollInput(int eventId, float eventValue) {
        // The aim is saved on every call. A spike is fired only during the attack or fire
        // animation.
        saveAimX();
        if (anim.currentAnim == attackAnim || anim.currentAnim == AnimationIds.shooterFire) {
            boneWorldX = this.position.x + this.muzzleBone.n;
            boneWorldY = this.position.y + this.muzzleBone.q;
            float angle = MathUtil.mirrorAngleQuadrant(savedAimX);
            SpikeBullet bullRenderer = new SpikeBullet(boneWorldX, boneWorldY, angle, !this.direction);
            LevelManager.gameObjects.add(bullRenderer);


        }
    }

}
