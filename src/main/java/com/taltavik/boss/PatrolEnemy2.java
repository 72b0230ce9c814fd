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

/**
 * Shield-man skeleton enemy. It walks while disabled, shoots when the player is within aggroRange,
 * and certain hit kinds turn it around.
 */
public final class PatrolEnemy2 extends EnemyBase {

    private static int idleStateId = AnimationIds.ENEMY_ID_B;
    int waitTicks;
    public Bone rootBone;

    public PatrolEnemy2(GameplayView gameView, int spawnX, int spawnY) {
        try {
            instanceCount++;

            enemyTypeId = 1120;
            alive = true;
            SpineAnimator animator = new SpineAnimator(this, SpineAssetLoader.shieldManAtlas, SpineAssetLoader.shieldManSkeleton);
            spine = new SpineActor(this, animator);
            // Warm-up ticks
            for (int i = 0; i < 3; i++) {
                spine.update();
            }
            rootBone = spine.animator.skeleton.a("root");
            gameState = gameView;
            position = new Point3D();
            position.x = spawnX;
            position.y = spawnY - spine.getHeight() / 2+3;
            velocity = new Point3D();
            velocityX = 2f;


            hitOffsetX = 0;
            hitOffsetY = 20;


            health = 1;
            aggroRange = 300;
            frameCounter = aggroRange;
            facingLeft = true;
            isDisabled = true;
            findMuzzleBone();
            findGunBones();
            // Starts in SHOOT_START; its completion or the 160-tick wait in update() moves it to
            // WALK.
            spine.setAnimation(AnimationIds.ANIM_SHOOT_START, false, 2);
            // && binds tighter than ||. Respawn handling runs when canRespawn is set, or when a
            // right-side spawn is both flagged and requested. The request is cleared so it affects
            // one spawn.
            if (canRespawn || LevelManager.spawnFromRight && LevelManager.spawnRequested) {

                facingLeft = handleRespawn(facingLeft);
                LevelManager.spawnRequested = false;

            }
            spawnCount++;

            hitBox = new BoundsRect(this, hitOffsetX, hitOffsetY);  // Expandable bounds
            hitBox.expand(this, hitOffsetX, hitOffsetY);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // --- Update ---
    @Override
    public final void update() {
        if (health <= 0 && !wasDamaged) {

            addScore(AnimationIds.ENEMY_ID_B);
        }
        handleGrounding();
        updateMovement();
        applyGravity();
        handleGroundCollision();


        if (GameplayView.gameWorld.playerEntity.spine.currentAnim != AnimationIds.ANIM_NONE
                && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning
                && isNearPlayerX(aggroRange)
                && spine.currentAnim != AnimationIds.ANIM_DEATH_B
                && spine.currentAnim != AnimationIds.ANIM_HIT
                && spine.currentAnim != AnimationIds.ANIM_DYING
                && !isDisabled) {
            spine.setAnimation(AnimationIds.ANIM_SHOOT, false, 1);
            updateDirectionBounce();
        } else if (spine.currentAnim == AnimationIds.ANIM_WALK) {

            position.x -= velocityX;

        } else if (spine.currentAnim == AnimationIds.ANIM_SHOOT_START) {
            // Fallback when SHOOT_START has not completed within 160 updates. It does the same
            // resets as keyPressed.
            waitTicks++;
            if (waitTicks >= 160) {
                waitTicks = 0;
                spine.setAnimation(AnimationIds.ANIM_WALK, false, -1);
                hitCounter = 0;
                cooldownTimer = 0;
                isDisabled = true;
            }
        }


        // The leash equals the aggro distance of 300. Leaving range switches straight to WALK, and
        // updateChase runs every tick while out of range.
        if ((!isNearPlayerX(aggroRange)) || (PlayerCharacter.isInvulnerable) || (PlayerCharacter.isSpawning)) {
            if (spine.currentAnim != AnimationIds.ANIM_DEATH_B && spine.currentAnim != AnimationIds.ANIM_HIT
                    && spine.currentAnim != AnimationIds.ANIM_DYING) {
                spine.setAnimation(AnimationIds.ANIM_WALK, false, -1);
                updateChase();

            }


        }
        // Disabled walk. For example, with width 40 and height 120, the enemy turns at ticks 41
        // and 81 and shooting is re-enabled at tick 120.
        if (spine.currentAnim == AnimationIds.ANIM_WALK && isDisabled) {


            if (hitCounter >= width) {
                // facingLeft, velocityX and moveSpeed are always flipped together in this class.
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
        // No aiming while DEATH_B plays or while the player is invulnerable.
        if (!PlayerCharacter.isInvulnerable && spine.currentAnim != AnimationIds.ANIM_DEATH_B) {
            updateGunAim();
        }
        int deathAnim = AnimationIds.ANIM_DEATH_B;
        updateKnockback();
        rootBone.j = facingLeft;
        spine.update();
        if (hitBox != null)
            hitBox.expand(this, hitOffsetX, hitOffsetY);
    }


    // --- Draw ---
    @Override
    public final void draw(PolygonSpriteBatch batch) {
        if (!isHidden && !hitPlatform)
            MathUtil.drawShadow(batch, position.x + spine.getWidth() / 2, position.y + spine.getHeight() / 2, spine.getWidth());

        SpineAnimator.draw(batch, spine.animator.skeleton);

        if(spine.currentAnim==AnimationIds.ANIM_HIT){
            effect.draw(batch);
        }

    }

    // --- Hit Handling ---
    @Override
    public final boolean canTransitionTo(GameScreen hitInfo) {
        // viewWidth 32 to 35 only reverse direction and deal no damage. Only 500 damages.
        if(hitInfo.viewWidth==33||hitInfo.viewWidth==32||hitInfo.viewWidth==34||hitInfo.viewWidth==35){

            facingLeft = !facingLeft;
            velocityX = -velocityX;
            moveSpeed = -moveSpeed;
        }else if (hitInfo.viewWidth == 500) {
            // === Handle damage ===
            if (spine.currentAnim != AnimationIds.ANIM_DEATH_B && spine.currentAnim != AnimationIds.ANIM_DYING) {

                if ((hitInfo.viewHeight == 506)) {
                    // Hit type 506 → play hit animation & reduce health
                    spine.setAnimation(AnimationIds.ANIM_HIT, false, -1);
                    health -= hitInfo.elapsedSeconds;
                } else {
                    // Other hits → reduce health, start death sequence when depleted
                    health -= hitInfo.elapsedSeconds;

                    if (health <= 0) {
                        addScore(hitInfo);
                        isInSpecialList();
                    }
                }
            }
        }


        return false;
    }


    // --- Death Sequence ---
    public final void isInSpecialList() {

        if (!wasDamaged) {
            addScore(AnimationIds.ENEMY_ID_B);
        }
        PlayerCharacter.levelSelectCount++;

        spine.setAnimation(AnimationIds.ANIM_DEATH_B, false, 1);


        isAttached = true;
        SoundManager.playRandomSound();
    }

    @Override
    public final void keyPressed(int animationIndex) {

        // Delete this object once death animation completes
        if (animationIndex == AnimationIds.ANIM_DEATH_B || animationIndex == AnimationIds.ANIM_DYING) {

            registerDefeat();
            health = 0;
            LevelManager.removeCurrentObject = true;

        }
        // A finished SHOOT waits in SHOOT_START and disables again. A finished SHOOT_START returns
        // to WALK with the counters cleared, restarting the disabled-walk timer.
        if (animationIndex == AnimationIds.ANIM_SHOOT) {

            spine.setAnimation(AnimationIds.ANIM_SHOOT_START, false, -1);
            markDisabled();

        }

        if (animationIndex == AnimationIds.ANIM_SHOOT_START) {
            waitTicks = 0;
            spine.setAnimation(AnimationIds.ANIM_WALK, false, -1);

            hitCounter = 0;
            cooldownTimer = 0;
            isDisabled = true;
        }


    }

    @Override
    public final void onScrollInput(int timeStep, float scrollAmount) {

        // Aim is saved before the origin is computed. Unlike WaveBullet, SpikeBullet takes no
        // enemyTypeId.
        saveAimX();

        fireX = position.x;

        fireY = position.y;


        fireX += muzzleBone.n;
        fireY += muzzleBone.q;


        float angle = MathUtil.mirrorAngleQuadrant(savedAimX);

        LevelManager.gameObjects.add(new SpikeBullet(
                fireX,
                fireY,
                angle,
                !facingLeft

        ));


    }

}
