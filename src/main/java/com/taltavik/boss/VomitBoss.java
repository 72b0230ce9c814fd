/*
 * Runs a boss enemy as a per-tick state machine: update picks velocities and animations from the
 * integer in state, moves the boss, and then handles the death reward, the enraged phase, tint
 * recovery and minion top-ups. Animation ids reaching keyPressed send finished landing and spit
 * animations back to idle, and chain jumps into recoil and attacks into retreat. canTransitionTo
 * applies damage and starts the death glide, whose end, signalled by the overlay, pays the reward
 * and reloads assets on a background thread. Static fields such as tint, maxHealth, hitsEnabled
 * and the last velocities are shared with other code and cleared by resetStatics. The constructor
 * must run findGunBones before anything reads bodyBone.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.ShuffleBag;
import com.taltavik.camera.SpineActor;
import com.taltavik.camera.TileInfo;
import com.taltavik.camera.TileMap;
import com.taltavik.core.Logger;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.EnemySpawner;
import com.taltavik.store.GameState;
import com.taltavik.store.GameplayView;
import com.taltavik.store.LevelSelectScreen;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.ShopManager;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;
import com.taltavik.store.Vector2D;
import com.taltavik.bullets.ArcEnemy;

public final class VomitBoss extends EnemyBase {
    public static boolean isFlashing;
    /**
     * Set true when a boss is built; cleared by resetStatics, once the death overlay triggers, and
     * while isLocked is set.
     */
    public static boolean hitsEnabled;
    public static float cameraOffsetX;
    public static float cameraOffsetY;
    /**
     * Shared base colour for every instance: the constructor sets it by level, and bodyTint falls
     * back to it 100 ms after a hit.
     */
    static Color tint;
    static final Color hurtColor;
    static final Color shieldColor;
    /**
     * Last per-tick movement, with the same sign as velocityX2 and velocityY; states 4 and 5 write
     * lastVelocityX themselves and skip the copy made at the end of update.
     */
    static float lastVelocityX;
    static float lastVelocityY;
    /**
     * Health at spawn for the selected level; update compares lives to half of it to start the
     * enraged phase.
     */
    private static int maxHealth;
    final float speedFactor2;
    final int dashDistanceLimit;
    final int dashStepSize;
    /**
     * Subtracted from cameraPosition each tick, so a negative value moves toward larger
     * coordinates: a velocityY of -0.8 adds 0.8 to y per tick.
     */
    public float velocityY;
    public float velocityX2;
    /**
     * Rest rotation of bodyBone, read right after findGunBones; the tilt in states 4 and 5 is
     * applied as an offset from it.
     */
    float baseBoneY;
    /**
     * Current tilt in degrees, fed to cosDeg in updateDash; reset to zero before each attack pick
     * and when the return swing ends.
     */
    float dashOffset;
    float missileY;
    float missileX;
    /**
     * Horizontal step per tick of the return swing in state 5.
     */
    float moveSpeed3;
    /**
     * Grows by 10 per moving dash step; reaching 200 ends the dash.
     */
    int dashDistance;
    boolean bonusReady;
    boolean isRetreating;
    /**
     * Set once lives fall to half of maxHealth and never cleared here; it switches the paired
     * animations to their RIGHT variants and minion top-ups to spawnGroundMinion.
     */
    boolean isEnraged;
    private boolean scoreAwarded;
    /**
     * Pauses tilt growth in state 4 and the offset decay in state 5; updateDash clears it once
     * swingCounter passes 50.
     */
    boolean isTurning;
    private boolean isLocked;
    Bone bodyBone;
    Bone missileLeftBone;
    Bone missileRightBone;
    /**
     * Floor reference at 20% of the screen height; the entry, rise and fallback death thresholds
     * are measured from its y.
     */
    Point3D groundPosition;
    /**
     * Speed used by the next dash step; zero right after an attack pick, 7 afterwards.
     */
    float dashSpeed;
    int hitCounter2;
    int approachTimer;
    /**
     * Ticks spent idle in state 1; the next move is chosen when it passes 300.
     */
    int idleTimer;
    int swingCounter;
    /**
     * Counts spawn attempts by this boss, including rolls that match no known id.
     */
    int spawnCount2;
    /**
     * Behaviour code read by update: 0 entering, 1 idle, 2 falling to ground, 3 attack animation
     * with a vertical move, 4 tilt and dash, 5 return swing, 6 cross-screen dash, 8 death glide.
     */
    int state;
    /**
     * State that called enterAttackState; state 3 uses it to pick its movement and whether to go
     * on into the dash of state 6.
     */
    int previousState;
    /**
     * Time of the last damaging hit; bodyTint returns to tint once more than 100 ms have passed.
     */
    long lastHitTime;
    /**
     * Resting point chosen on death, shifted by the player's scroll deltas each tick so it stays
     * put relative to the level.
     */
    Point3D targetPosition2;
    /**
     * Draws the next attack state; it holds 4 once and 6 twice.
     */
    ShuffleBag attackPicker;
    /**
     * Colour put on the skeleton in draw; switched to hurtColor on a hit.
     */
    Color bodyTint;
    /**
     * Becomes active in the enraged phase and is switched off on death.
     */
    private ExplosionEffect hud;
    /**
     * Activated on death; its triggered flag ends the fight, and its finished flag stops the
     * skeleton being drawn.
     */
    private ExplosionGroup overlay;

    /**
     * Builds the boss at screen centre near the top, picks health and tint by level, and spawns a
     * first wave of three minions. Any exception is printed and swallowed, leaving the fields
     * after the failing step at their defaults.
     */
    public VomitBoss() {
        speedFactor2 = 2.0f;
        dashDistanceLimit = 200;
        dashStepSize = 7;
        dashOffset = 0.0f;
        try {
            ++EnemyBase.instanceCount;
            this.viewWidth = 1114;
            EnemySpawner.start();
            GameplayView.gameWorld.boss = this;
            final SpineAnimator animator = new SpineAnimator(this, SpineAssetLoader.auxAtlas1, SpineAssetLoader.auxSkeleton1);
            this.animation = new SpineActor(this, animator);
            // Steps the animation three times so the skeleton is posed before findGunBones and
            // spawnMinions read bones.
            for (int i = 0; i < 3; ++i) {
                this.animation.update();
            }
            this.bodyTint = new Color();
            this.bodyTint.set(VomitBoss.tint.r, VomitBoss.tint.g, VomitBoss.tint.b, VomitBoss.tint.a);
            this.cameraPosition = new Point3D();
            this.targetPosition = new Point3D();
            this.targetPosition2 = new Point3D();
            this.cameraPosition.x = GameManager.screenWidth / 2;
            this.cameraPosition.y = 10.0f;
            VomitBoss.hitsEnabled = true;
            // Because maxHealth and tint are static, the boss built last sets them for every
            // reader.
            if (LevelSelectScreen.selectedLevel == 2) {
                this.lives = AnimationIds.HEALTH_LEVEL_2;
                VomitBoss.maxHealth = AnimationIds.HEALTH_LEVEL_2;
                VomitBoss.tint.set(1.0f, 1.0f, 1.0f, 1.0f);
            } else if (LevelSelectScreen.selectedLevel == 9) {
                this.lives = AnimationIds.HEALTH_LEVEL_9;
                VomitBoss.maxHealth = AnimationIds.HEALTH_LEVEL_9;
                // Levels 9 and 5 copy the shieldColor values into the shared tint.
                VomitBoss.tint.set(VomitBoss.shieldColor);
            } else if (LevelSelectScreen.selectedLevel == 5) {
                this.lives = AnimationIds.HEALTH_LEVEL_5;
                VomitBoss.maxHealth = AnimationIds.HEALTH_LEVEL_5;
                VomitBoss.tint.set(VomitBoss.shieldColor);
            } else {
                this.lives = AnimationIds.HEALTH_DEFAULT;
                VomitBoss.maxHealth = AnimationIds.HEALTH_DEFAULT;
                VomitBoss.tint.set(1.0f, 1.0f, 1.0f, 1.0f);
            }
            this.isFinished = true;
            // Attack pool: the tilt-and-dash state 4 once and the cross-screen dash state 6 twice.
            this.attackPicker = new ShuffleBag(new int[]{4, 6, 6});
            this.groundPosition = new Point3D(GameManager.screenWidth / 2, GameManager.screenHeight * 0.2f);
            // Very short cross-fades, so switching between idle, dash, attack and jump is nearly
            // instant.
            animator.setMix(AnimationIds.ANIM_DASH_LEFT, AnimationIds.ANIM_IDLE_LEFT, 0.005f);
            animator.setMix(AnimationIds.ANIM_DASH_RIGHT, AnimationIds.ANIM_IDLE_RIGHT, 0.005f);
            animator.setMix(AnimationIds.ANIM_IDLE_LEFT, AnimationIds.ANIM_DASH_LEFT, 0.005f);
            animator.setMix(AnimationIds.ANIM_IDLE_RIGHT, AnimationIds.ANIM_DASH_RIGHT, 0.005f);
            animator.setMix(AnimationIds.ANIM_IDLE_LEFT, AnimationIds.ANIM_ATTACK_LEFT, 0.005f);
            animator.setMix(AnimationIds.ANIM_IDLE_LEFT, AnimationIds.ANIM_JUMP_LEFT, 0.005f);
            // Overwritten by state 0 on the first update, before any movement is applied.
            this.velocityY = -0.4f;
            this.velocityX2 = -1.0f;
            this.moveSpeed3 = 0.6f;
            this.spawnCount2 = 0;
            // Must come before the rotation read and spawnMinions, both of which use bodyBone.
            this.findGunBones();
            this.baseBoneY = this.bodyBone.getRotation();
            // Resets the shared minion count, so the top-up checks in update start from zero.
            EnemyBase.spawnCount = 0;
            this.animation.setAnimation(AnimationIds.ANIM_LAND_LEFT, false, 1);
            if (!SoundManager.isPlaying(AnimationIds.SOUND_BOSS_MUSIC)) {
                SoundManager.resumeSound(AnimationIds.SOUND_BOSS_MUSIC);
            }
            this.state = 0;
            this.spawnMinions();
            // tweener is the bounding rectangle recomputed by expand each tick; isGroundBelow
            // reads its right edge.
            this.tweener = new BoundsRect(this, this.tickCount, this.retryCount);
            this.tweener.expand(this, this.tickCount, this.retryCount);
            this.hud = new ExplosionEffect(this);
            this.overlay = new ExplosionGroup(this);
            // Replaces the level-tinted copy made above with plain white until the first hit or
            // the tint restore in update.
            this.bodyTint = new Color(1.0f, 1.0f, 1.0f, 1.0f);
            HealthBar.setHealth(this.viewWidth, VomitBoss.maxHealth);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Returns the shared statics to idle values between fights; tint is left as it was and is
     * chosen again by the next constructor.
     */
    public static void resetStatics() {
        VomitBoss.cameraOffsetX = 0.0f;
        VomitBoss.cameraOffsetY = 0.0f;
        VomitBoss.lastVelocityX = 0.0f;
        VomitBoss.lastVelocityY = 0.0f;
        VomitBoss.isFlashing = false;
        VomitBoss.hitsEnabled = false;
        VomitBoss.maxHealth = AnimationIds.HEALTH_DEFAULT;
    }

    /**
     * Adds three minions at the boss's x and bodyBone's world y, each type drawn at random from
     * categoryIdsA; a drawn id other than 1121, 1131 or 1119 spawns nothing but still counts in
     * spawnCount2. Chaser and Gunner are placed left of x and PatrollingEnemy right, by dist times
     * 2 or 5.
     */
    private void spawnMinions() {
        for (int j = 0; j < 3; ++j) {
            final int x = (int) this.cameraPosition.x;
            final int y = (int) (this.bodyBone.getWorldY());
            final int n = PlatformService.randomIntBetween(0, categoryIdsA.length);
            final int dist = PlatformService.randomIntBetween(0, 3);
            if (categoryIdsA[n] == 1121) {
                LevelManager.gameObjects.add(new Chaser(GameplayView.instance, x - dist * 2, y));
            } else if (categoryIdsA[n] == 1131) {
                LevelManager.gameObjects.add(new PatrollingEnemy(GameplayView.instance, x + dist * 2, y));
            } else if (categoryIdsA[n] == 1119) {
                LevelManager.gameObjects.add(new Gunner(GameplayView.instance, x - dist * 5, y));
            }
            ++this.spawnCount2;
        }
    }

    /**
     * Same pattern as spawnMinions for a single enemy from categoryIdsB, offset by dist times 10
     * to the left or right depending on type; the loop body runs once.
     */
    private void spawnGroundMinion() {
        for (int i = 0; i <= 0; ++i) {
            final int x = (int) this.cameraPosition.x;
            final int y = (int) (this.bodyBone.getWorldY());
            final int n = PlatformService.randomIntBetween(0, categoryIdsB.length);
            final int dist = PlatformService.randomIntBetween(0, 3);
            if (categoryIdsB[n] == 1129) {
                LevelManager.gameObjects.add(new GroundEnemy(GameplayView.instance, x + dist * 10, y));
            } else if (categoryIdsB[n] == 1123) {
                LevelManager.gameObjects.add(new SpikeEnemy(GameplayView.instance, x - dist * 10, y));
            } else if (categoryIdsB[n] == 1120) {
                LevelManager.gameObjects.add(new PatrolEnemy2(GameplayView.instance, x + dist * 10, y));
            } else if (categoryIdsB[n] == 1127) {
                LevelManager.gameObjects.add(new StandingEnemy(GameplayView.instance, x - dist * 10, y));
            } else if (categoryIdsB[n] == 1124) {
                LevelManager.gameObjects.add(new Turret(GameplayView.instance, x + dist * 10, y));
            }
            ++this.spawnCount2;
        }
    }

    /**
     * One tick in a fixed order: state logic sets velocities, then the position step, the death
     * reward, the enrage check, tint recovery, minion top-up, bounds and the child effects.
     */
    @Override
    public final void update() {
        this.updateMovement();
        if (this.state == 0) {
            this.animation.setAnimation(AnimationIds.ANIM_ENTER, false, -1);
            this.velocityX2 = 0.0f;
            this.velocityY = -0.8f;
            // Entry ends once y passes the floor plus 30% of the frame height; with a frame height
            // of 200 that is groundPosition.y + 60.
            if (this.cameraPosition.y >= this.groundPosition.y + this.animation.getFrameHeight() * 0.3f) {
                this.state = 1;
            }
        } else if (this.state == 1) {
            this.playIdleAnim();
            ++this.idleTimer;
            // On the 301st idle tick: with no ground under the boss it jumps into state 2;
            // otherwise the dash fields are cleared and the next attack is drawn.
            if (this.idleTimer > 300.0f) {
                this.idleTimer = 0;
                if (this.state == 1 && !this.isGroundBelow()) {
                    this.state = 2;
                    if (this.isEnraged) {
                        this.animation.setAnimation(AnimationIds.ANIM_JUMP_RIGHT, false, 1);
                    } else {
                        this.animation.setAnimation(AnimationIds.ANIM_JUMP_LEFT, false, 1);
                    }
                } else if (this.state == 1 && this.isGroundBelow()) {
                    this.swingCounter = 0;
                    this.dashOffset = 0.0f;
                    this.isTurning = false;
                    this.timeScale = 0.0f;
                    this.dashDistance = 0;
                    this.dashSpeed = 0.0f;
                    final int index = this.attackPicker.next();
                    if (index == 4) {
                        this.state = 4;
                    } else if (index == 6) {
                        this.state = 6;
                    } else if (index == 7) {
                        this.state = 7;
                    }
                    // A tilt-and-dash aimed at a player who cannot be hit is swapped for the
                    // cross-screen dash.
                    if (this.state == 4 && (PlayerCharacter.isInvulnerable || PlayerCharacter.isSpawning)) {
                        this.state = 6;
                    }
                    // State 4 starts at once; other picks first pass through state 3 for the
                    // attack animation, with the pick kept in previousState.
                    if (this.state != 4) {
                        this.enterAttackState();
                    }
                }
            }
            // The idle boss holds still on this tick whatever was chosen above; the new state sets
            // its own velocities on the next one.
            this.velocityY = 0.0f;
            this.velocityX2 = 0.0f;
        } else if (this.state == 2) {
            // During recoil the boss moves 2 per tick toward larger y until ground is found, then
            // stops and plays the landing, whose id returns it to idle through keyPressed.
            if (this.animation.currentSet == AnimationIds.ANIM_RECOIL_LEFT || this.animation.currentSet == AnimationIds.ANIM_RECOIL_RIGHT) {
                this.velocityY = -2.0f;
                this.velocityX2 = 0.0f;
            }
            if (this.isGroundBelow()) {
                this.velocityY = 0.0f;
                this.velocityX2 = 0.0f;
                if (this.isEnraged) {
                    this.animation.setAnimation(AnimationIds.ANIM_LAND_RIGHT, false, 1);
                } else {
                    this.animation.setAnimation(AnimationIds.ANIM_LAND_LEFT, false, 1);
                }
            }
        } else if (this.state == 3) {
            // While the retreat animation plays, y shrinks by 2 per tick; after state 6 x also
            // grows by 2.5 per tick.
            if (this.animation.currentSet == AnimationIds.ANIM_RETREAT_LEFT || this.animation.currentSet == AnimationIds.ANIM_RETREAT_RIGHT) {
                if (this.previousState == 6) {
                    this.velocityY = 2.0f;
                    this.velocityX2 = -2.5f;
                } else if (this.previousState == 5) {
                    this.velocityY = 2.0f;
                    this.velocityX2 = 0.0f;
                } else if (this.previousState == 7) {
                    this.velocityY = 2.0f;
                    this.velocityX2 = 0.0f;
                }
            }
            // After state 5 the spit starts once y is at most groundPosition.y plus 0.6 frame
            // heights; other paths rise to groundPosition.y minus 0.3 frame heights, and after
            // state 6 go straight into the dash, moving 3.1 per tick toward smaller x.
            if (this.cameraPosition.y <= this.groundPosition.y + this.animation.getFrameHeight() * 0.6f && this.previousState == 5) {
                this.playAttackAnim();
            } else if (this.cameraPosition.y <= this.groundPosition.y - this.animation.getFrameHeight() * 0.3f) {
                this.playAttackAnim();
                if (this.previousState == 6) {
                    this.state = 6;
                    if (this.isEnraged) {
                        this.animation.setAnimation(AnimationIds.ANIM_DASH_RIGHT, false, -1);
                    } else {
                        this.animation.setAnimation(AnimationIds.ANIM_DASH_LEFT, false, -1);
                    }
                    this.velocityY = 0.0f;
                    this.velocityX2 = 3.1f;
                }
            }
        } else if (this.state == 4) {
            // Tilt phase: dashOffset moves toward the player's side by lerp(0, ±8, 0.01) per tick;
            // once it is 8 past baseBoneY on that side, the bone is held at that angle and each
            // tick runs updateDash.
            final int side = this.getFacingSide();
            final float m_direction = (side == 0) ? -8.0f : 8.0f;
            if (this.dashOffset >= this.baseBoneY + 8.0f && side == 1) {
                this.bodyBone.setRotation(this.baseBoneY + this.dashOffset);
                this.isTurning = true;
                this.updateDash();
            }
            if (this.dashOffset <= this.baseBoneY - 8.0f && side == 0) {
                this.bodyBone.setRotation(this.baseBoneY + this.dashOffset);
                this.isTurning = true;
                this.updateDash();
            }
            if (this.dashOffset <= 8.0f && !this.isTurning) {
                this.dashOffset += MathUtil.lerp(0.0f, m_direction, 0.01f);
                this.bodyBone.setRotation(this.dashOffset);
            }
        } else if (this.state == 5) {
            // Return swing: the offset shrinks by 0.4 per tick toward zero, and x moves 0.6 per
            // tick away from the player. Reaching the screen centre on that side enters state 3
            // with previousState 5.
            final int side = this.getFacingSide();
            this.bodyBone.setRotation(this.baseBoneY + this.dashOffset);
            if (!this.isTurning && side == 1) {
                this.dashOffset -= 0.4f;
            } else if (!this.isTurning && side == 0) {
                this.dashOffset += 0.4f;
            }
            if (this.dashOffset <= 0.0f && side == 1) {
                this.isTurning = true;
            } else if (this.dashOffset >= 0.0f && side == 0) {
                this.isTurning = true;
            }
            if (side == 1) {
                this.cameraPosition.x += this.moveSpeed3;
                VomitBoss.lastVelocityX = -this.moveSpeed3;
            } else {
                this.cameraPosition.x -= this.moveSpeed3;
                VomitBoss.lastVelocityX = this.moveSpeed3;
            }
            if (this.cameraPosition.x >= GameManager.screenWidth / 2 && side == 1) {
                this.swingCounter = 0;
                this.dashOffset = 0.0f;
                this.enterAttackState();
            } else if (this.cameraPosition.x <= GameManager.screenWidth / 2 && side == 0) {
                this.swingCounter = 0;
                this.dashOffset = 0.0f;
                this.enterAttackState();
            }
        } else if (this.state == 6) {
            // Once the dash carries x half a frame height past the left edge, the boss turns back:
            // x grows by 2 and y by 0.2 per tick until it reaches screen centre and idles again.
            if (this.cameraPosition.x <= -this.animation.getFrameHeight() / 2) {
                this.velocityX2 = -2.0f;
                this.velocityY = -0.2f;
                this.playIdleAnim();
                this.isRetreating = true;
            }
            if (this.cameraPosition.x >= GameManager.screenWidth / 2 && this.isRetreating) {
                this.isRetreating = false;
                this.state = 1;
            }
        } else if (this.state == 7) {
            Logger.log("ATTACK_WITH_ENEMIES", (short) 1);
        } else if (this.state == 8) {
            // targetPosition holds the unit step computed in canTransitionTo, so the boss covers
            // one unit per tick until it is within 10 of the rest point on both axes.
            this.velocityX2 = 0.0f;
            this.velocityY = 0.0f;
            // glide toward the resting point picked on death
            final boolean isClose = Math.abs(this.cameraPosition.x - this.targetPosition2.x) <= 10.0f && Math.abs(this.cameraPosition.y - this.targetPosition2.y) <= 10.0f;
            if (!isClose) {
                this.cameraPosition.x += this.targetPosition.x;
                this.cameraPosition.y += this.targetPosition.y;
            }
        }
        // Movement step shared by every state; states 4 and 5 also move x directly in their own
        // branches.
        this.cameraPosition.y -= this.velocityY;
        this.cameraPosition.x -= this.velocityX2;
        if (this.state != 4 && this.state != 5) {
            VomitBoss.lastVelocityX = this.velocityX2;
            VomitBoss.lastVelocityY = this.velocityY;
        }
        // scoreAwarded makes the reward apply once. The reward doubles while
        // GameplayView.doubleTagsActive is set.
        if (this.overlay.triggered) {
            VomitBoss.hitsEnabled = false;
            LevelManager.removeCurrentObject = true;
            if (!this.scoreAwarded) {
                // With a reward R the player gets R, or 2R with double tags, both as XP and as
                // tags, and "+R" is queued on the HUD for 1500.
                int bonus = AnimationIds.BOSS_KILL_REWARD;
                if (GameplayView.doubleTagsActive) {
                    bonus = AnimationIds.BOSS_KILL_REWARD * 2;
                }
                ShopManager.addXp(bonus);
                this.scoreAwarded = true;
                GameplayView.currentLevelName = String.valueOf(bonus);
                PlayerCharacter.tagsEarned += bonus;
                LevelManager.hud.enqueueTimed("+" + GameplayView.currentLevelName, 1500, GameplayView.tempPosition, GameplayView.hiddenPosition);
                // 409 marks the loading phase; the thread sets 400 when it ends.
                GameplayView.state = 409;
                // reload level assets in the background
                new Thread() {
                    @Override
                    public final void run() {
                        try {
                            GameplayView.restartLoading();
                            // Level 2 keeps its assets; other levels free the boss atlas, if it is
                            // still loaded, along with its skeleton, plane audio and smoke assets,
                            // and then load the semi-boss assets.
                            if (LevelSelectScreen.selectedLevel != 2) {
                                if (SpineAssetLoader.auxAtlas1 != null) {
                                    MathUtil.disposeAtlasOnGlThread(SpineAssetLoader.auxAtlas1);
                                    SpineAssetLoader.auxAtlas1 = null;
                                    SpineAssetLoader.auxSkeleton1 = null;
                                    SoundManager.stopPlaneAudio();
                                    SpineAssetLoader.unloadSmokeAssets();
                                }
                                SpineAssetLoader.loadSemiBossAssets(GameState.enemyTiles);
                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        // Runs after the try even if loading threw, so the view always leaves the
                        // loading state.
                        GameplayView.isLoading = false;
                        GameplayView.state = 400;
                    }
                }.start();
            }
        }
        if (this.isLocked) {
            VomitBoss.hitsEnabled = false;
            LevelManager.removeCurrentObject = true;
        }
        if (this.hitCounter2 >= 2) {
            this.bonusReady = true;
            this.hitCounter2 = 0;
        }
        // Checked every tick; with integer division a maxHealth of 25 enrages at 12 lives or
        // fewer.
        if (this.lives <= VomitBoss.maxHealth / 2) {
            this.isFinished = false;
            this.isEnraged = true;
            this.tickCount = 70;
            this.hud.active = true;
        }
        // Keeps the hurt colour for 100 ms after a hit, then restores the shared tint.
        if (PlatformService.currentTimeMillis() - this.lastHitTime > 100L) {
            this.bodyTint.set(VomitBoss.tint.r, VomitBoss.tint.g, VomitBoss.tint.b, VomitBoss.tint.a);
        }
        // Tops up minions when none are left in the enraged phase (one ground enemy) or at most
        // one before it (three more), but not while the death animation plays.
        if (EnemyBase.spawnCount <= 0 && this.approachTimer <= 120 && this.animation.currentSet != AnimationIds.ANIM_DEATH && this.isEnraged) {
            this.spawnGroundMinion();
        } else if (EnemyBase.spawnCount <= 1 && this.approachTimer <= 120 && this.animation.currentSet != AnimationIds.ANIM_DEATH && !this.isEnraged) {
            this.spawnMinions();
        }
        this.targetPosition2.x -= PlayerCharacter.scrollDeltaX;
        this.targetPosition2.y -= PlayerCharacter.scrollDeltaY;
        this.animation.update();
        // Bounds are recomputed after the animation update; in state 8 they are replaced with a
        // fixed box derived from the screen height.
        if (this.tweener != null) {
            this.tweener.expand(this, this.tickCount, this.retryCount);
        }
        if (this.state == 8) {
            if (this.tweener != null) {
                this.tweener.top = GameManager.screenHeight - 2;
                this.tweener.right = GameManager.screenHeight;
                this.tweener.left = 0;
                this.tweener.bottom = 2;
            }
        }
        EnemySpawner.trySpawn();
        this.overlay.update();
        this.hud.update();
    }

    /**
     * Skeleton and shadow stop drawing once the death overlay is finished, while the effects and
     * health bar are always drawn. bodyTint is applied after drawing, so a colour change shows on
     * the next frame.
     */
    @Override
    public final void draw(final PolygonSpriteBatch polygonSpriteBatch) {
        if (!this.overlay.finished) {
            SpineAnimator.draw(polygonSpriteBatch, this.animation.sequenceHelper.skeleton);
            // The shadow is centred 0.6 frame widths right of x and spans 1.2 frame widths.
            MathUtil.drawShadow(polygonSpriteBatch, this.cameraPosition.x + this.animation.getFrameWidth() / 2 * 1.2f, this.cameraPosition.y, this.animation.getFrameWidth() * 1.2f);
        }
        this.hud.draw(polygonSpriteBatch);
        this.overlay.draw(polygonSpriteBatch);
        HealthBar.render(polygonSpriteBatch, this.lives);
        this.animation.sequenceHelper.skeleton.setColor(this.bodyTint);
    }

    /**
     * Stores the calling state and plays the attack animation; that animation's id in keyPressed
     * starts the retreat that drives state 3's movement.
     */
    private void enterAttackState() {
        this.previousState = this.state;
        this.state = 3;
        if (this.isEnraged) {
            this.animation.setAnimation(AnimationIds.ANIM_ATTACK_RIGHT, false, 1);
        } else {
            this.animation.setAnimation(AnimationIds.ANIM_ATTACK_LEFT, false, 1);
        }
    }

    /**
     * Probes a single tile at the boss's x, using 1.15 times tweener.right as the y, so tweener
     * must already exist.
     */
    private boolean isGroundBelow() {
        final Point3D position = new Point3D();
        position.x = this.cameraPosition.x;
        position.y = this.tweener.right * 1.15f;
        return isGround(GameplayView.tileMap.findTileAt(position.x, position.y));
    }

    /**
     * A missing tile counts as no ground; otherwise its id must be listed in GROUND_TILE_IDS.
     */
    private static boolean isGround(final TileInfo tile) {
        return tile != null && MathUtil.containsInt(AnimationIds.GROUND_TILE_IDS, tile.tileId);
    }

    private void playIdleAnim() {
        if (this.isEnraged) {
            this.animation.setAnimation(AnimationIds.ANIM_IDLE_RIGHT, false, -1);
        } else {
            this.animation.setAnimation(AnimationIds.ANIM_IDLE_LEFT, false, -1);
        }
    }

    private void playRecoilAnim() {
        if (this.isEnraged) {
            this.animation.setAnimation(AnimationIds.ANIM_RECOIL_RIGHT, false, -1);
        } else {
            this.animation.setAnimation(AnimationIds.ANIM_RECOIL_LEFT, false, -1);
        }
    }

    private void playAttackAnim() {
        if (this.isEnraged) {
            this.animation.setAnimation(AnimationIds.ANIM_SPIT_RIGHT, false, 1);
        } else {
            this.animation.setAnimation(AnimationIds.ANIM_SPIT_LEFT, false, 1);
        }
    }

    private void playRetreatAnim() {
        if (this.isEnraged) {
            this.animation.setAnimation(AnimationIds.ANIM_RETREAT_RIGHT, false, -1);
        } else {
            this.animation.setAnimation(AnimationIds.ANIM_RETREAT_LEFT, false, -1);
        }
    }

    /**
     * 0 when the boss is left of the player, 1 when level with or to the right.
     */
    private int getFacingSide() {
        return (this.cameraPosition.x < GameplayView.gameWorld.playerEntity.cameraPosition.x) ? 0 : 1;
    }

    /**
     * Looks up the three bones by name: bodyBone carries the tilt, and the missile bones give
     * projectile origins.
     */
    @Override
    protected final void findGunBones() {
        this.bodyBone = this.animation.sequenceHelper.skeleton.findBone("bone2");
        this.missileLeftBone = this.animation.sequenceHelper.skeleton.findBone("missileLeft");
        this.missileRightBone = this.animation.sequenceHelper.skeleton.findBone("missileRight");
    }

    /**
     * Each call counts a swing. After the first 50 calls, each call moves x along cos(dashOffset)
     * by the previous dashSpeed, toward the player when the cosine is positive, and adds 10 to
     * dashDistance. dashSpeed starts at 0, so the first moving call moves nothing and sets it to
     * 7; the 20th call reaches 200 and hands over to state 5, so the dash is 19 steps of 7 times
     * the cosine.
     */
    private void updateDash() {
        ++this.swingCounter;
        if (this.swingCounter > 50.0f) {
            this.isTurning = false;
            if (this.getFacingSide() == 1) {
                this.cameraPosition.x += -this.dashSpeed * MathUtil.cosDeg(this.dashOffset);
                VomitBoss.lastVelocityX = -(-this.dashSpeed * MathUtil.cosDeg(this.dashOffset));
            } else {
                this.cameraPosition.x -= -this.dashSpeed * MathUtil.cosDeg(this.dashOffset);
                VomitBoss.lastVelocityX = -this.dashSpeed * MathUtil.cosDeg(this.dashOffset);
            }
            this.dashDistance += 10;
            if (this.dashDistance < 200) {
                this.dashSpeed = 7.0f;
            } else {
                this.state = 5;
                this.isTurning = false;
                if (this.tweener.left <= GameManager.screenWidth * 0.15f) {
                    this.state = 5;
                    this.isTurning = false;
                }
            }
        }
    }

    /**
     * Only a GameScreen with viewWidth 500 deals damage: elapsedSeconds is subtracted and the
     * result truncated, so 10 lives hit by 2.5 leave 7. Above zero the boss flashes hurtColor; at
     * zero or below, and only once because of the state 8 guard, the death sequence starts. Always
     * returns false.
     */
    @Override
    public final boolean canTransitionTo(final GameScreen gameScreen) {
        if (gameScreen.viewWidth == 500) {
            this.lives = (int) (this.lives - gameScreen.elapsedSeconds);
            if (this.lives > 0) {
                this.bodyTint.set(VomitBoss.hurtColor.r, VomitBoss.hurtColor.g, VomitBoss.hurtColor.b, VomitBoss.hurtColor.a);
                this.lastHitTime = PlatformService.currentTimeMillis();
            } else if (this.state != 8) {
                GameManager.profile.shake(3000, 10.0f);
                this.state = 8;
                EnemySpawner.enabled = false;
                this.overlay.active = true;
                this.hud.active = false;
                SoundManager.pauseSound(AnimationIds.SOUND_BOSS_MUSIC);
                this.isFinished = false;
                ++PlayerCharacter.killCount;
                this.animation.setAnimation(AnimationIds.ANIM_DEATH, false, -1);
                final Point3D position = new Point3D();
                position.x = this.cameraPosition.x;
                position.y = this.cameraPosition.y + this.animation.getFrameHeight() / 2;
                // step down tile by tile until ground is found
                TileInfo tile = GameplayView.tileMap.findTileAt(position.x, position.y);
                // Search starts half a frame height past y and steps one tile height at a time;
                // past the screen height it gives up and the fallback below is used.
                while (!isGround(tile)) {
                    position.y += (float) TileMap.tileHeight;
                    if (position.y > GameManager.screenHeight) {
                        Logger.log("executeEnemyVomitAttack() - CANNOT FIND GROUND", (short) 2);
                        break;
                    }
                    tile = GameplayView.tileMap.findTileAt(position.x, position.y);
                }
                // The rest point sits 1.3 frame heights short of the ground tile's y; with no
                // ground found it keeps the current x and uses the floor line.
                if (isGround(tile)) {
                    this.targetPosition2.x = tile.position.x;
                    this.targetPosition2.y = tile.position.y - this.animation.getFrameHeight() * 1.3f;
                } else {
                    this.targetPosition2.x = this.cameraPosition.x;
                    this.targetPosition2.y = this.groundPosition.y;
                }
                final Point3D targetPosition2 = this.targetPosition2;
                final Vector2D vector2D = new Vector2D();
                vector2D.offsetX = this.cameraPosition.x;
                vector2D.offsetY = this.cameraPosition.y;
                final Vector2D vector2D2 = new Vector2D();
                vector2D2.offsetX = targetPosition2.x;
                vector2D2.offsetY = targetPosition2.y;
                // Normalized, so state 8 advances one unit per tick along this line.
                final Vector2D direction = Vector2D.difference(vector2D, vector2D2);
                direction.normalize();
                this.targetPosition.x = direction.offsetX * 1.0f;
                this.targetPosition.y = direction.offsetY * 1.0f;
            }
        }
        return false;
    }

    /**
     * Maps an animation id to the next step: landing and spit ids return to idle, jump ids chain
     * into recoil, and attack ids into retreat; other ids are ignored.
     */
    @Override
    public final void keyPressed(final int n) {
        if (n == AnimationIds.ANIM_LAND_LEFT) {
            this.state = 1;
        }
        if (n == AnimationIds.ANIM_SPIT_LEFT) {
            this.state = 1;
        }
        if (n == AnimationIds.ANIM_LAND_RIGHT) {
            this.state = 1;
        }
        if (n == AnimationIds.ANIM_SPIT_RIGHT) {
            this.state = 1;
        }
        if (n == AnimationIds.ANIM_JUMP_LEFT) {
            this.playRecoilAnim();
        }
        if (n == AnimationIds.ANIM_ATTACK_LEFT) {
            this.playRetreatAnim();
        }
        if (n == AnimationIds.ANIM_JUMP_RIGHT) {
            this.playRecoilAnim();
        }
        if (n == AnimationIds.ANIM_ATTACK_RIGHT) {
            this.playRetreatAnim();
        }
    }

    /**
     * Spawns an ArcEnemy 28 left of and 10 short of the bone's world position, with a flag
     * opposite to facingLeft.
     */
    private void spawnMissileEffect(final Bone bone) {
        this.missileX = bone.getWorldX();
        this.missileY = bone.getWorldY();
        LevelManager.gameObjects.add(new ArcEnemy(this.missileX - 28.0f, this.missileY - 10.0f, !this.facingLeft));
    }

    /**
     * Fires from both missile bones; the arguments are not used.
     */
    @Override
    public final void onScrollInput(final int n, final float n2) {
        this.spawnMissileEffect(this.missileLeftBone);
        this.spawnMissileEffect(this.missileRightBone);
    }

    static {
        // Shared colours: tint starts white, hurtColor is the red-orange hit flash, and
        // shieldColor is the blue tint some levels use.
        VomitBoss.tint = new Color(1.0f, 1.0f, 1.0f, 1.0f);
        hurtColor = new Color(1.0f, 0.271f, 0.0f, 1.0f);
        shieldColor = new Color(0.21960784f, 0.61960787f, 1.0f, 1.0f);
        VomitBoss.maxHealth = AnimationIds.HEALTH_DEFAULT;
    }
}
