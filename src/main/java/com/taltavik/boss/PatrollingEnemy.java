/*
 * Drives a patrolling enemy entirely through its current animation. update() moves it only while
 * walking, or while chasing and airborne, and starts a chase when the player's bounds come close.
 * It then sets tickCount and facing-based offsets for the bounds. canTransitionTo() turns contacts
 * into one of five results: direction reversal at types 32 to 35, an explode state, a bonus,
 * damage, or a warning at one life. keyPressed() receives animation-id events and moves the state
 * chain from chase to turn to walk, or ends it with removal. While attacking is set,
 * onScrollInput() pushes the player into its hit animation.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.bullets.Enemy;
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
 * Enemy that walks back and forth, turns around at markers and knocks the
 * player back when close.
 * Handles death, turn-around logic, knockback, and visual effects.
 */
public final class PatrollingEnemy extends EnemyBase {
    private static int typeId = AnimationIds.PATROL_ID;
    /**
     * Root bone whose X scale sign is rewritten every update to mirror the skeleton.
     */
    public Bone rootBone8;
    /**
     * Allows the targetPosition.y = -8 step once per chase. It is cleared when that step runs and
     * set again when the turn event arrives.
     */
    boolean canTurn;
    /**
     * Set on every walking frame. Together with canTurn, it limits the -8 step to a chase that
     * follows a walk.
     */
    boolean flipPending;
    /**
     * Set when a chase starts; onScrollInput() clears it after one knockback, so each chase hits
     * at most once.
     */
    public boolean attacking; //player knockback
    /**
     * Bounds offsets fed to tweener.expand as tickCount: minOffset seeds the first calculation,
     * and maxOffset is used whenever the enemy is neither walking nor chasing.
     */
    private int minOffset, maxOffset;
    /**
     * Set when the one-life warning starts. From then on the facing-based bounds shifts stop, a
     * hit from the facing side kills instead of giving a bonus, and the warning cannot repeat.
     */
    private boolean exploded;

    //Constructor
    public PatrollingEnemy(GameplayView gameState, int xpos, int ypos) {
        super();
        try {

            instanceCount++;
            viewWidth = 1131;
            isPaused = true;
            SpineAnimator spineAnimator = new SpineAnimator(this, SpineAssetLoader.shieldManAtlas, SpineAssetLoader.shieldManSkeleton );
            animation = new SpineActor(this, spineAnimator);

            // Run a few animation updates so the skeleton is posed before use
            for (int k = 0; k < 3; k++) {
                animation.update();
            }

            String rootBone = "root";
            rootBone8 = animation.sequenceHelper.skeleton.findBone(rootBone);

            // Only these two transitions, both reached through keyPressed(), get a mix time of
            // 0.002.
            spineAnimator.setMix(AnimationIds.PATROL_CHASE, AnimationIds.PATROL_TURN, 0.002f);
            spineAnimator.setMix(AnimationIds.PATROL_TURN, AnimationIds.PATROL_WALK, 0.002f);

            this.gameState = gameState;

            cameraPosition = new Point3D();
            cameraPosition.x = xpos;
            cameraPosition.y = ypos - (animation.getFrameHeight() / 2);
            targetPosition = new Point3D();

            // x changes by -velocityX each moving frame, so 2 moves 2 units left per frame; every
            // reversal negates it to move right.
            velocityX = 2;
            driftSpeed = -5;
            retryCount = 20;
            lives = 5;
            aggroRange = 80;
            facingLeft = true;
            canTurn = true;

            // && binds tighter than ||, so this runs when canRespawn is set, or when
            // spawnFromRight and spawnRequested are both set. Clearing spawnRequested keeps a
            // later enemy from answering the same request.
            if (canRespawn || LevelManager.spawnFromRight && LevelManager.spawnRequested) {
                facingLeft = handleRespawn(facingLeft);
                LevelManager.spawnRequested = false;
            }
            // Unlike the gun and tank enemies, this one counts toward spawnCount on every
            // construction.
            spawnCount++;

            minOffset = -70;
            maxOffset = 70;

            tickCount = minOffset;

            // At the screen edge it starts walking in a loop. Elsewhere it plays one turn, and the
            // turn event then switches to walking and may flip direction.
            if (isAtScreenEdge(cameraPosition.x)) {
                animation.setAnimation(AnimationIds.PATROL_WALK, false, -1);
            } else {
                animation.setAnimation(AnimationIds.PATROL_TURN, false, 1);
            }

            //Defaults
            tweener = new BoundsRect(this, retryCount, retryCount); // Adjust bounds based on its size and position offset
            tweener.expand(this, tickCount, retryCount);

        } catch (Exception e) {
            //Error in construction
            e.printStackTrace();
        }
    }

    //Update
    @Override
    public final void update() {

        // While lives is at or below zero, this awards the patrol score on every frame unless
        // wasDamaged is set; kill() makes the same guarded call.
        if (lives <= 0 && !wasDamaged) {
            addScore(AnimationIds.PATROL_ID);
        }

        updateMovement();
        releaseGrab();
        applyGravity();
        updateActiveState();

        if (animation.currentSet != AnimationIds.PATROL_VANISH && animation.currentSet != AnimationIds.PATROL_DEATH) {
            updateDirectionBounce();
        }

        updateGroundCollision();

        // && binds tighter than ||: walking always moves, while chasing moves only when not
        // touching ground.
        if (animation.currentSet == AnimationIds.PATROL_WALK || animation.currentSet == AnimationIds.PATROL_CHASE && !touchingGround) {
            cameraPosition.x -= velocityX;
        }

        if (animation.currentSet == AnimationIds.PATROL_WALK) {
            flipPending = true;
        }

        if (isNearPlayerX(aggroRange) && animation.currentSet != AnimationIds.PATROL_DEATH && !PlayerCharacter.isShielded && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning && animation.currentSet != AnimationIds.PATROL_EXPLODE) {

            if (animation.currentSet != AnimationIds.PATROL_DEFEAT) {
                // This finer test compares the right edges of both bounds: with aggroRange 80 they
                // must be less than 80 / 2 = 40 apart.
                if (tweener != null && Math.abs(tweener.right - GameplayView.gameWorld.playerEntity.tweener.right) < aggroRange / 2) {
                    animation.setAnimation(AnimationIds.PATROL_CHASE, false, 1);
                    attacking = true;
                    // Only the first chase frame after a walk, with canTurn still set, writes the
                    // -8.
                    if (canTurn && flipPending) {
                        targetPosition.y = -8;
                        canTurn = false;
                        flipPending = false;
                    }
                }
            }
        }

        updateCompletionSequence();

        // Drift applies only while the death animation is the current set.
        if (animation.currentSet == AnimationIds.PATROL_DEATH && animation.currentSet != AnimationIds.PATROL_VANISH) {
            applyVelocityDrift();
        }

        updateKnockback();

        rootBone8.setScaleX(Math.abs(rootBone8.getScaleX()) * (facingLeft ? -1 : 1));

        // tickCount is recomputed here before tweener.expand reads it: 0 while walking or chasing,
        // 70 otherwise. The 80 written on a marker contact is therefore never what this method
        // passes on.
        if (animation.currentSet == AnimationIds.PATROL_WALK || animation.currentSet == AnimationIds.PATROL_CHASE) {
            tickCount = 0;
        } else {
            tickCount = maxOffset;
        }

        animation.update();

        if (tweener != null) {
            tweener.expand(this, tickCount, retryCount);
            // Before the warning sets exploded, the bounds are shifted after expand according to
            // facing. Afterwards they stay as expand produced them.
            if (!exploded) {
                if (!facingLeft) {

                    tweener.bottom += 30;
                    tweener.left += 10;

                } else {

                    tweener.left -= 30;
                    tweener.bottom -= 10;

                }
            }
        }
    }

    /**
     * Returns true when the player faces the same way as this enemy, or is within 1.5 times
     * aggroRange in x (80 + 40 = 120 by default). canTransitionTo() uses it to choose between
     * partial damage and instant death.
     */
    private boolean isPlayerFacingSameWayOrNear() {
        if (PlayerCharacter.facingLeft == facingLeft || isNearPlayerX(aggroRange + (aggroRange / 2)) ) {
            return true;
        }

        return false;
    }


    //Draw
    @Override
    public final void draw(PolygonSpriteBatch spriteBatch) {

        // The shadow x is the frame centre, x plus half the frame width, whichever way it faces.
        if (!isHidden && !hitPlatform) {
            MathUtil.drawShadow(spriteBatch, cameraPosition.x + (animation.getFrameWidth() / 2), cameraPosition.y + (animation.getFrameHeight() / 2), animation.getFrameWidth());
        }

        SpineAnimator.draw(spriteBatch, animation.sequenceHelper.skeleton);

        if (animation.currentSet == AnimationIds.PATROL_EXPLODE) {
            effect.render(spriteBatch);
        }
    }

    /**
     * Reacts to a contact according to other.viewWidth, viewHeight and hitCode. Always
     * returns false.
     */
    @Override
    public final boolean canTransitionTo(GameScreen other) {

        // Facing, velocityX and moveSpeed are reversed together so the mirrored skeleton and the
        // walk direction agree.
        if (other.viewWidth == 33 || other.viewWidth == 32 || other.viewWidth == 34 || other.viewWidth == 35) {
            facingLeft = !facingLeft;
            velocityX = -velocityX;
            moveSpeed = -moveSpeed;
            tickCount = 80;
        }

        // The explode branch sets lives to 0 without calling kill() or handleKnockback().
        // update()'s lives check then awards the score.
        if (other.viewWidth == 500 && !(GameplayView.gameWorld.playerEntity.animation.currentSet == AnimationIds.PLAYER_HIT) && !(animation.currentSet == AnimationIds.PATROL_DEFEAT) && other.viewHeight == 506) {
            animation.setAnimation(AnimationIds.PATROL_EXPLODE, false, -1);
            lives = 0;
        } else if (!(animation.currentSet == AnimationIds.PATROL_WARN)) {

            if (other.viewWidth == 500 && other.viewHeight == AnimationIds.EXPLOSION_ID) {
                lives = 0;
            } else if (other.viewWidth == 500 && other.viewHeight == 519) {
                lives = 0;
            }

            // While walking or turning, a type-500 contact is tested for the side this enemy
            // faces. Facing left, the contact's left edge must be below this x; facing right, its
            // bottom value must exceed this x.
            if ((animation.currentSet == AnimationIds.PATROL_WALK || animation.currentSet == AnimationIds.PATROL_TURN) && other.viewWidth == 500) {
                boolean flag = false;

                // Check whether the hit came from the side it is facing
                if (other.tweener != null) {
                    if (facingLeft) {
                        if (other.tweener.left < cameraPosition.x) {
                            flag = true;
                        }
                    } else if (other.tweener.bottom > cameraPosition.x) {
                        flag = true;
                    }
                }

                // A facing-side contact before the warning only sets Enemy.bonusPending; any other
                // type-500 contact in these animations sets lives to 0.
                if (flag && !exploded) {
                    Enemy.bonusPending = true;
                } else {
                    lives = 0;
                }
            }

            // Health is truncated to int after subtracting: 5 with 2.7 elapsed becomes 2. Only one
            // of this and the next block can apply, since both test isPlayerFacingSameWayOrNear().
            if (other.viewWidth == 500 && !isPlayerFacingSameWayOrNear() && !(GameplayView.gameWorld.playerEntity.animation.currentSet == AnimationIds.PLAYER_HIT)) {
                lives = (int) (lives - other.elapsedSeconds);
            }

            if (other.viewWidth == 500 && isPlayerFacingSameWayOrNear() && !(GameplayView.gameWorld.playerEntity.animation.currentSet == AnimationIds.PLAYER_HIT)) {
                lives = 0;
            }

            // The same lethal type-500 contact triggers both blocks: knockback first, then kill().
            if (lives <= 0 && other.viewWidth == 500) {
                handleKnockback(other);
            }

            if(lives <= 0 && other.viewWidth == 500) {
                kill();
            }

            // With int lives, 0 < lives <= 1 means exactly 1. For example, 5 minus 3.5
            // elapsedSeconds gives (int) 1.5 = 1 and starts the warning, while 5 minus 4.2 gives 0
            // and kills instead.
            if (lives <= 1 && !(animation.currentSet == AnimationIds.PATROL_TURN) && !exploded && other.viewWidth == 500 && lives > 0) {
                SoundManager.resumeSound(AnimationIds.SOUND_ALARM);
                AnimationIds.setKnifeAnims();
                animation.setAnimation(AnimationIds.PATROL_WARN, false, 1);
                exploded = true;
            }
        }

        return false;
    }



    /**
     * Removal is not done here; the death event in keyPressed() flags it once the one-shot death
     * animation has run.
     */
    public final void kill() {
        if(!wasDamaged) {
            addScore(AnimationIds.PATROL_ID);
        }

        PlayerCharacter.killCount++;

        isAttached = true;
        SoundManager.playRandomSound();
        animation.setAnimation(AnimationIds.PATROL_DEATH, false, 1);
        AnimationIds.setKnifeShieldAnims();

    }

    //Spine Event
    @Override
    public final void keyPressed(int keyEvent) {
        // Events carry animation ids and pick the next state: chase leads to a turn, turn to
        // looping walk, warn back to walk, and death, defeat or vanish to removal.
        if (keyEvent == AnimationIds.PATROL_CHASE) {
            animation.setAnimation(AnimationIds.PATROL_TURN, false, 3);
        } else if (keyEvent == AnimationIds.PATROL_TURN) {
            animation.setAnimation(AnimationIds.PATROL_WALK, false, -1);
            canTurn = true;
            // Direction flips at the end of a turn only when isNearPlayer is false; near the
            // player the enemy keeps its facing.
            if (!isNearPlayer) {
                facingLeft = !facingLeft;
                velocityX = -velocityX;
                moveSpeed = -moveSpeed;
            }
        } else if (keyEvent == AnimationIds.PATROL_WARN) {
            animation.setAnimation(AnimationIds.PATROL_WALK, false, -1);
        } else if (keyEvent == AnimationIds.PATROL_DEATH || keyEvent == AnimationIds.PATROL_DEFEAT || keyEvent == AnimationIds.PATROL_VANISH) {
            tickSpawnCounter();
            lives = 0;
            LevelManager.removeCurrentObject = true;
        }
    }

    /**
     * The int parameter named animation hides the field here, but the player's animation is
     * reached through GameplayView and is unaffected. The knockback lands only while attacking and
     * with the player less than aggroRange (80) away in x.
     */
    @Override
    public final void onScrollInput(int animation, float amount) {
        if (attacking) {
            if (Math.abs(GameplayView.gameWorld.playerEntity.cameraPosition.x - cameraPosition.x) < aggroRange) {
                SoundManager.playLevelMusic();
                GameplayView.gameWorld.playerEntity.animation.setAnimation(AnimationIds.PLAYER_HIT, false, 1);
                GameplayView.gameWorld.playerEntity.verticalSpeed = 6;
                GameplayView.gameWorld.playerEntity.climbSpeed = 0.15f;
                // Sets the player's spawn y to its current y minus two tile heights.
                GameplayView.gameWorld.playerEntity.spawnPosition.y = GameplayView.gameWorld.playerEntity.cameraPosition.y - TileMap.tileHeight * 2;
                attacking = false;
            }
        }
    }
}
