/*
 * Runs a boss enemy that patrols sideways, pauses to aim, and then fires one of four attacks drawn
 * from a shuffle bag, all timed by a frame-counting state machine in update. The constructor sets
 * health and tint from the selected level, registers animation mixes and looks up the muzzle
 * bones. While an animation plays, numbered events reach onScrollInput, which spawns projectiles
 * at those bones. keyPressed receives animation ids and, after an attack, picks the next patrol
 * direction. canTransitionTo applies damage, switches to the other animation id set below half
 * health and starts the death sequence at zero. Once the death explosion triggers, update grants
 * the XP reward once, and a background thread swaps the loaded assets before returning the
 * gameplay state to 400.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.SpineActor;
import com.taltavik.core.KeyValueStore;
import com.taltavik.core.Logger;
import com.taltavik.store.SpineAssetLoader;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;

public final class RocketLauncherBoss extends EnemyBase {
   /**
    * Static and shared by all instances: each constructor call sets it true, and it is set false
    * on death or by resetStaticState.
    */
   public static boolean active = false;
   static final Color hurtTint = new Color(1.0F, 0.271F, 0.0F, 1.0F);
   /**
    * Static and overwritten by every constructor according to the selected level: white for level
    * 3 and the default case, warningTint for levels 5, 9 and 10. update copies it into tint once
    * no hit has landed in the last 100 ms, so it is the resting color.
    */
   static Color normalTint = new Color(1.0F, 1.0F, 1.0F, 1.0F);
   static final Color warningTint = new Color(0.99215686F, 1.0F, 0.48235294F, 1.0F);
   /**
    * Static, so the half-health check in canTransitionTo reads the value set by the latest
    * constructor; the static initializer and resetStaticState restore the default boss health.
    */
   private static int maxHealth;
   long lastHitTime;
   /**
    * Behaviour code: 1 rocket, 2 bullet, 3 barrage, 8 missile, 4 aiming, 5 dying, 6 patrolling
    * with x decreasing, 7 patrolling with x increasing.
    */
   int state;
   /**
    * Subtracted from x on every update outside state 5, so +2 moves two units toward smaller x per
    * update and -2 moves toward larger x.
    */
   float moveSpeed2;
   float verticalSpeed;
   /**
    * Counts the updates spent in state 4; an attack is chosen once it passes 120.
    */
   int stateTimer;
   int waitTimer;
   /**
    * burstReady and shotCount throttle bullet-animation events: every event adds to shotCount, and
    * update turns two counted events into one armed shot.
    */
   boolean burstReady;
   int shotCount;
   boolean enraged;
   /**
    * Guards the XP reward, because update tests deathEmitter2.triggered again on every later
    * frame.
    */
   private boolean rewardGiven;
   com.taltavik.store.GameplayView mode;
   float waitDuration;
   /**
    * Holds the missile Flyers spawned during ANIM_MISSILE, so draw can render them and drop the
    * ones that have hit.
    */
   com.taltavik.core.ObjectList bullets;
   com.taltavik.store.PlayerCharacter gameObject;
   Color tint;
   int health;
   com.taltavik.camera.ShuffleBag attackPicker;
   /**
    * Last patrol direction, 6 or 7 like the state codes; updatePhase falls back to it when the
    * boss is between the 0.6 and 0.9 screen-width marks.
    */
   int phase2;
   com.taltavik.camera.Point3D tempPosition;
   float[] waitDurations;
   private Bone bone;
   protected Bone rocketLaunchBone;
   protected Bone bone9;
   /**
    * Muzzle bones for barrage events 1 to 11, in order.
    */
   protected Bone bone10;
   protected Bone bone11;
   protected Bone bone12;
   protected Bone bone13;
   protected Bone bone14;
   protected Bone bone15;
   protected Bone bone16;
   protected Bone bone17;
   protected Bone bone18;
   protected Bone bone21;
   protected Bone bone22;
   protected Bone missileBone;
   Bone bone1;
   private ExplosionGroup deathEmitter2;
   private ExplosionEffect deathEmitter;

   public RocketLauncherBoss(int spawnX, int spawnY) {
      this.mode = com.taltavik.store.GameplayView.instance;
      this.waitDuration = 2.0F;
      this.bullets = new com.taltavik.core.ObjectList();
      active = true;
      ++instanceCount;
      viewWidth = 1137;
      this.gameObject = com.taltavik.store.GameplayView.gameWorld.playerEntity;
      com.taltavik.store.EnemySpawner.start();
      this.tint = new Color();
      this.tint.set(normalTint.r, normalTint.g, normalTint.b, normalTint.a);
      // maxHealth gets the same value as health, so the half-health check works against this
      // level's total.
      if (com.taltavik.store.LevelSelectScreen.selectedLevel == 3) {
         this.health = com.taltavik.store.AnimationIds.ROCKET_BOSS_HEALTH_LEVEL3;
         maxHealth = com.taltavik.store.AnimationIds.ROCKET_BOSS_HEALTH_LEVEL3;
         normalTint.set(1.0F, 1.0F, 1.0F, 1.0F);
      } else if (com.taltavik.store.LevelSelectScreen.selectedLevel == 9) {
         this.health = com.taltavik.store.AnimationIds.ROCKET_BOSS_HEALTH_LEVEL9;
         maxHealth = com.taltavik.store.AnimationIds.ROCKET_BOSS_HEALTH_LEVEL9;
         normalTint.set(warningTint);
      } else if (com.taltavik.store.LevelSelectScreen.selectedLevel == 5) {
         this.health = com.taltavik.store.AnimationIds.ROCKET_BOSS_HEALTH_LEVEL5;
         maxHealth = com.taltavik.store.AnimationIds.ROCKET_BOSS_HEALTH_LEVEL5;
         normalTint.set(warningTint);
      } else if (com.taltavik.store.LevelSelectScreen.selectedLevel == 10) {
         this.health = com.taltavik.store.AnimationIds.ROCKET_BOSS_HEALTH_LEVEL10;
         maxHealth = com.taltavik.store.AnimationIds.ROCKET_BOSS_HEALTH_LEVEL10;
         normalTint.set(warningTint);
      } else {
         this.health = com.taltavik.store.AnimationIds.ROCKET_BOSS_HEALTH;
         maxHealth = com.taltavik.store.AnimationIds.ROCKET_BOSS_HEALTH;
         normalTint.set(1.0F, 1.0F, 1.0F, 1.0F);
      }

      // The values match the attack branches in update: 1 rocket, 2 bullet, 3 barrage, 8 missile.
      this.attackPicker = new com.taltavik.camera.ShuffleBag(new int[]{1, 2, 3, 8});
      com.taltavik.core.SpineAnimator animator = new com.taltavik.core.SpineAnimator(this, SpineAssetLoader.auxAtlas11, SpineAssetLoader.auxSkeleton11);
      // Mixes are registered for both animation id sets
      com.taltavik.store.AnimationIds.setAtBugAnims();
      setupTransitions(animator);
      // The set selected last, setBugAnims, stays in effect until canTransitionTo calls
      // setAtBugAnims on enrage; the mixes for that set are already in place.
      com.taltavik.store.AnimationIds.setBugAnims();
      setupTransitions(animator);
      this.phase2 = 6;
      this.animation = new SpineActor(this, animator);

      int i;
      for(i = 0; i < 3; ++i) {
         this.animation.update();
      }

      // The spawn point is shifted by half the frame size. For example, spawn (100, 400) with a
      // 200 by 300 frame gives (200, 250).
      this.cameraPosition = new com.taltavik.camera.Point3D((float)(this.animation.getFrameWidth() / 2 + spawnX), (float)(spawnY - this.animation.getFrameHeight() / 2));
      this.targetPosition = new com.taltavik.camera.Point3D();
      this.tempPosition = new com.taltavik.camera.Point3D();
      this.waitDurations = new float[]{2.5F, 2.0F, 3.5F};
      // The near and far launcher muzzles serve rocket shots, and the gun bone's rotation aims the
      // bullet and barrage shots.
      this.bone = this.animation.sequenceHelper.skeleton.findBone("muzzleRocketLauncherNearBone");
      this.rocketLaunchBone = this.animation.sequenceHelper.skeleton.findBone("muzzleRocketLauncherFarBone");
      this.bone9 = this.animation.sequenceHelper.skeleton.findBone("gunBone");
      this.bone10 = this.animation.sequenceHelper.skeleton.findBone("bone31");
      this.bone11 = this.animation.sequenceHelper.skeleton.findBone("bone32");
      this.bone12 = this.animation.sequenceHelper.skeleton.findBone("bone33");
      this.bone13 = this.animation.sequenceHelper.skeleton.findBone("bone34");
      this.bone14 = this.animation.sequenceHelper.skeleton.findBone("bone35");
      this.bone15 = this.animation.sequenceHelper.skeleton.findBone("bone36");
      this.bone16 = this.animation.sequenceHelper.skeleton.findBone("bone37");
      this.bone17 = this.animation.sequenceHelper.skeleton.findBone("bone38");
      this.bone18 = this.animation.sequenceHelper.skeleton.findBone("bone39");
      this.bone21 = this.animation.sequenceHelper.skeleton.findBone("bone40");
      this.bone22 = this.animation.sequenceHelper.skeleton.findBone("bone41");
      this.missileBone = this.animation.sequenceHelper.skeleton.findBone("bone13");
      this.bone1 = this.animation.sequenceHelper.skeleton.getRootBone();
      tickCount = 30;
      retryCount = 15;
      // tickCount and retryCount are passed again to tweener.expand on every update.
      this.tweener = new com.taltavik.camera.BoundsRect(this, tickCount, retryCount);
      // This replaces the tint copied earlier. The first update then applies normalTint, because
      // lastHitTime starts at 0.
      this.tint = new Color(1.0F, 1.0F, 1.0F, 1.0F);
      this.deathEmitter2 = new ExplosionGroup(this);
      this.deathEmitter = new ExplosionEffect(this);
      this.startMovingLeft();
      HealthBar.setHealth(viewWidth, this.health);
   }

   /**
    * normalTint is not restored here and keeps whatever color the last constructor set.
    */
   public static void resetStaticState() {
      active = false;
      maxHealth = com.taltavik.store.AnimationIds.ROCKET_BOSS_HEALTH;
   }

   // Blend times between the boss animations
   private static void setupTransitions(com.taltavik.core.SpineAnimator animator) {
      // Leaving a move animation for idle, or leaving barrage for ANIM_MOVE_LEFT, blends over 0.01
      // s; every other listed pair uses 0.005 s. The FIRE_ROCKET to FIRE_ROCKET mix covers
      // restarting the rocket animation while it is still playing.
      animator.setMix(com.taltavik.store.AnimationIds.ANIM_MOVE_RIGHT, com.taltavik.store.AnimationIds.ANIM_IDLE, 0.01F);
      animator.setMix(com.taltavik.store.AnimationIds.ANIM_MOVE_LEFT, com.taltavik.store.AnimationIds.ANIM_IDLE, 0.01F);
      animator.setMix(com.taltavik.store.AnimationIds.ANIM_IDLE, com.taltavik.store.AnimationIds.ANIM_MOVE_RIGHT, 0.005F);
      animator.setMix(com.taltavik.store.AnimationIds.ANIM_IDLE, com.taltavik.store.AnimationIds.ANIM_MOVE_LEFT, 0.005F);
      animator.setMix(com.taltavik.store.AnimationIds.ANIM_IDLE, com.taltavik.store.AnimationIds.ANIM_FIRE_ROCKET, 0.005F);
      animator.setMix(com.taltavik.store.AnimationIds.ANIM_IDLE, com.taltavik.store.AnimationIds.ANIM_FIRE_BULLET, 0.005F);
      animator.setMix(com.taltavik.store.AnimationIds.ANIM_IDLE, com.taltavik.store.AnimationIds.ANIM_BARRAGE, 0.005F);
      animator.setMix(com.taltavik.store.AnimationIds.ANIM_IDLE, com.taltavik.store.AnimationIds.ANIM_MISSILE, 0.005F);
      animator.setMix(com.taltavik.store.AnimationIds.ANIM_BARRAGE, com.taltavik.store.AnimationIds.ANIM_IDLE, 0.005F);
      animator.setMix(com.taltavik.store.AnimationIds.ANIM_BARRAGE, com.taltavik.store.AnimationIds.ANIM_MOVE_LEFT, 0.01F);
      animator.setMix(com.taltavik.store.AnimationIds.ANIM_IDLE, com.taltavik.store.AnimationIds.ANIM_BARRAGE, 0.005F);
      animator.setMix(com.taltavik.store.AnimationIds.ANIM_IDLE, com.taltavik.store.AnimationIds.ANIM_FIRE_BULLET, 0.005F);
      animator.setMix(com.taltavik.store.AnimationIds.ANIM_FIRE_ROCKET, com.taltavik.store.AnimationIds.ANIM_IDLE, 0.005F);
      animator.setMix(com.taltavik.store.AnimationIds.ANIM_FIRE_ROCKET, com.taltavik.store.AnimationIds.ANIM_FIRE_ROCKET, 0.005F);
      animator.setMix(com.taltavik.store.AnimationIds.ANIM_MISSILE, com.taltavik.store.AnimationIds.ANIM_IDLE, 0.005F);
   }

   /**
    * Plays ANIM_MOVE_RIGHT while x decreases by 2 per update, because update subtracts moveSpeed2
    * from x.
    */
   private void startMovingLeft() {
      this.state = 6;
      this.animation.setAnimation(com.taltavik.store.AnimationIds.ANIM_MOVE_RIGHT, false, -1);
      this.moveSpeed2 = 2.0F;
   }

   /**
    * Plays ANIM_MOVE_LEFT while x increases by 2 per update.
    */
   private void startMovingRight() {
      this.state = 7;
      this.animation.setAnimation(com.taltavik.store.AnimationIds.ANIM_MOVE_LEFT, false, -1);
      this.moveSpeed2 = -2.0F;
   }

   /**
    * Used both for the normal pause and on enrage; it does not reset stateTimer.
    */
   private void startAiming() {
      this.state = 4;
      this.animation.setAnimation(com.taltavik.store.AnimationIds.ANIM_IDLE, false, -1);
   }

   @Override
   public final void updateMovement() {
      // Cancels the player's scroll so the boss keeps its place in the world as the view moves;
      // update calls this after applying the boss's own speed.
      this.cameraPosition.x -= com.taltavik.store.PlayerCharacter.scrollDeltaX;
      this.cameraPosition.y -= com.taltavik.store.PlayerCharacter.scrollDeltaY;
   }

   @Override
   public final void update() {
      // Gravity and ground collision run in every state, including dying; only the boss's own
      // speeds are skipped in state 5.
      this.applyGravity();
      this.updateGroundCollision();
      if (this.state != 5) {
         this.cameraPosition.x -= this.moveSpeed2;
         this.cameraPosition.y -= this.verticalSpeed;
      }

      if (this.state == 4) {
         this.moveSpeed2 = 0.0F;
         this.startAiming();
         ++this.stateTimer;
         if ((float)this.stateTimer > 120.0F) {
            // stateTimer is not reset here, because leaving state 4 stops the count; the patrol
            // states reset it when they hand back to aiming.
            int attack = this.attackPicker.next();
            if (attack == 1) {
               // idle and fire rocket
               this.startRocketFire();
            } else if (attack == 2) {

               //this is for the idle and bullet
               this.state = 2;
               this.animation.setAnimation(com.taltavik.store.AnimationIds.ANIM_FIRE_BULLET, false, 1);
               SoundManager.resumeSound(com.taltavik.store.AnimationIds.SOUND_BULLET);
            }

            if (attack == 8) {

               //this is for the idle to missile
               this.state = 8;
               this.animation.setAnimation(com.taltavik.store.AnimationIds.ANIM_MISSILE, false, 1);
            }

            if (attack == 3) {
               // Near the right side (x at least 0.8 of screen width), with the last patrol going
               // right, a barrage becomes a rocket volley. Otherwise the barrage sets phase2 to 7,
               // so when it ends updatePhase sends the boss right unless an edge mark overrides.
               if (this.cameraPosition.x >= GameManager.screenWidth * 0.8F && this.phase2 == 7) {
                  this.startRocketFire();
               } else {
                  this.phase2 = 7;
                  this.state = 3;
                  Logger.log("played", (short) 1);
                  this.animation.setAnimation(com.taltavik.store.AnimationIds.ANIM_BARRAGE, false, 1);
                  SoundManager.resumeSound(com.taltavik.store.AnimationIds.SOUND_BARRAGE);
               }
            }
         }
      } else if (this.state == 6) {
         // waitTimeElapsed is evaluated first, so the wait timer advances every frame in this
         // state, even while x is still past the 0.9 mark. The boss stops to aim once the wait is
         // over and it is inside 0.9 of screen width, or at once on reaching 0.6.
         if (this.waitTimeElapsed() && this.cameraPosition.x <= GameManager.screenWidth * 0.9F) {
            this.waitTimer = 0;
            this.stateTimer = 0;
            this.state = 4;
         }

         if (this.cameraPosition.x <= GameManager.screenWidth * 0.6F) {
            this.waitTimer = 0;
            this.stateTimer = 0;
            this.state = 4;
         }
      } else if (this.state == 7) {


         if (this.waitTimeElapsed()) {
            this.waitTimer = 0;
            // randomIntBetween receives 1 and the array length 3, and its result is used directly
            // as the next wait in seconds.
            this.waitDuration = (float)com.taltavik.core.PlatformService.randomIntBetween(1, this.waitDurations.length);
            this.stateTimer = 0;
            this.state = 4;
         }

         // Reaching 0.9 of screen width ends the rightward patrol whatever the wait timer says.
         if (this.cameraPosition.x >= GameManager.screenWidth * 0.9F) {

            this.waitTimer = 0;
            this.waitDuration = (float)com.taltavik.core.PlatformService.randomIntBetween(1, this.waitDurations.length);
            this.stateTimer = 0;
            this.state = 4;
         }
      }

      this.updateMovement();
      // The death explosion group is activated by canTransitionTo when health reaches 0.
      if (this.deathEmitter2.triggered) {
         active = false;
         LevelManager.removeCurrentObject = true;
         if (!this.rewardGiven) {
            int reward = com.taltavik.store.AnimationIds.REWARD_XP;
            // The reward is also kept as text in currentLevelName, which the thread below shows as
            // a HUD message.
            if (GameplayView.doubleTagsActive) {
               // The reward doubles while double tags are active.
               reward = com.taltavik.store.AnimationIds.REWARD_XP * 2;
            }

            com.taltavik.store.ShopManager.addXp(reward);
            this.rewardGiven = true;
            GameplayView.currentLevelName = String.valueOf(reward);
            PlayerCharacter.tagsEarned += reward;
            // The state stays 409 until the thread below sets 400.
            GameplayView.state = 409;
            (new Thread() {
               @Override
               public final void run() {
                  try {
                     GameplayView.restartLoading();
                     // Shows "+" and the reward string stored before the thread started, with 1500
                     // passed as its timed duration.
                     LevelManager.hud.enqueueTimed("+" + GameplayView.currentLevelName, 1500, GameplayView.tempPosition, GameplayView.hiddenPosition);

                     // Level 3 keeps its assets loaded
                     if (com.taltavik.store.LevelSelectScreen.selectedLevel != 3) {
                        // This inner catch lets the normal and semi-boss assets load even if
                        // disposal throws.
                        try {
                           // The null check lets disposal run only while the atlas is still
                           // loaded, and clearing the fields marks it as unloaded for later code.
                           if (SpineAssetLoader.auxAtlas11 != null) {
                              MathUtil.disposeAtlasOnGlThread(SpineAssetLoader.auxAtlas11);
                              SpineAssetLoader.auxAtlas11 = null;
                              SpineAssetLoader.auxSkeleton11 = null;

                              // soundMap is created if it is null before the boss sounds are
                              // stopped.
                              if (SoundManager.soundMap == null) {
                                 SoundManager.soundMap = new KeyValueStore();
                              }

                              if (com.taltavik.store.GameManager.soundEnabled) {
                                 SoundManager.stopSound( com.taltavik.store.AnimationIds.SOUND_ROCKET);
                                 SoundManager.stopSound(com.taltavik.store.AnimationIds.SOUND_BARRAGE);
                                 SoundManager.stopSound(com.taltavik.store.AnimationIds.SOUND_BULLET);
                                 SoundManager.stopSound(com.taltavik.store.AnimationIds.SOUND_MOVE);
                              }

                              SpineAssetLoader.unloadSmokeAssets();
                           }
                        } catch (Exception e) {
                           e.printStackTrace();
                        }

                        SpineAssetLoader.loadNormalEnemyAssets();
                        SpineAssetLoader.loadSemiBossAssets(com.taltavik.store.GameState.enemyTiles);
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  // The thread always ends by clearing isLoading and setting state 400.
                  GameplayView.isLoading = false;
                  GameplayView.state = 400;
               }
            }).start();
         }
      }

      // Traced with an update between events, the first two bullet events only count; the next
      // update arms burstReady and clears the count. Event 3 fires and disarms but still counts as
      // 1, so event 4 reaches 2 and event 5 fires; shots land on events 3, 5, 7 and so on.
      if (this.shotCount >= 2) {
         this.burstReady = true;
         this.shotCount = 0;
      }

      // The hurt tint lasts 100 ms after lastHitTime, and then the level's resting tint returns.
      if (com.taltavik.core.PlatformService.currentTimeMillis() - this.lastHitTime > 100L) {
         this.tint.set(normalTint.r, normalTint.g, normalTint.b, normalTint.a);
      }

      this.animation.update();
      if (this.tweener != null) {
         this.tweener.expand(this, tickCount, retryCount);
      }

      // While dying, the bounds are set to a fixed rectangle, from 2 to screenHeight − 2
      // vertically and from 0 to screenHeight horizontally.
      if (this.state == 5) {
         this.tweener.top = GameManager.screenHeight - 2;
         this.tweener.right = GameManager.screenHeight;
         this.tweener.left = 0;
         this.tweener.bottom = 2;
      }

      // Both effects are updated every frame; canTransitionTo switches which of them is active.
      this.deathEmitter.update();
      this.deathEmitter2.update();
      // Spawning continues each frame alongside the boss; canTransitionTo sets
      // EnemySpawner.enabled false on death.
      com.taltavik.store.EnemySpawner.trySpawn();
   }

   @Override
   public final void applyVelocityDrift() {
      super.applyVelocityDrift();
   }

   private void startRocketFire() {
      this.state = 1;
      this.animation.setAnimation(com.taltavik.store.AnimationIds.ANIM_FIRE_ROCKET, false, 1);
      SoundManager.resumeSound(com.taltavik.store.AnimationIds.SOUND_ROCKET);
   }

   /**
    * The edge marks take priority over the last direction. At 0.95 of screen width the boss moves
    * left, and at 0.5 it moves right; between 0.6 and 0.9 the direction stored in phase2 repeats.
    * phase2 only ever holds 6 or 7, so one branch always runs.
    */
   private void updatePhase() {
      if (this.cameraPosition.x >= GameManager.screenWidth * 0.9F) {
         this.phase2 = 6;
         this.startMovingLeft();
      } else if (this.cameraPosition.x <= GameManager.screenWidth * 0.6F) {
         this.phase2 = 7;
         this.startMovingRight();
      } else if (this.phase2 == 7) {
         this.phase2 = 7;
         this.startMovingRight();
      } else if (this.phase2 == 6) {
         this.phase2 = 6;
         this.startMovingLeft();
      }
   }

   /**
    * Counts one update per call and compares the count with waitDuration at 60 updates per second.
    * With waitDuration 2.0 it first returns true on the 121st call.
    */
   private boolean waitTimeElapsed() {
      ++this.waitTimer;
      return (float) this.waitTimer > this.waitDuration * 60.0F;
   }

   /**
    * Records the muzzle's world position in the inherited boneWorldX/Y, then picks the projectile
    * by the current animation. Rocket and barrage animations launch a SnakeEnemy aimed at the
    * player, the bullet animation launches a HomingEnemy along the gun bone's rotation, and any
    * other animation spawns nothing. faceRight is fixed at true, so the direction flag is simply
    * !facingLeft.
    */
   private void fireRocket(Bone muzzle) {
      boolean faceRight = true;
      super.boneWorldX = muzzle.getWorldX();
      super.boneWorldY = muzzle.getWorldY();
      com.taltavik.camera.Point3D origin = new com.taltavik.camera.Point3D(super.boneWorldX, super.boneWorldY);
      if (this.animation.currentSet != com.taltavik.store.AnimationIds.ANIM_FIRE_ROCKET && this.animation.currentSet != com.taltavik.store.AnimationIds.ANIM_BARRAGE) {
         if (this.animation.currentSet == com.taltavik.store.AnimationIds.ANIM_FIRE_BULLET) {
            float startX = super.boneWorldX;
            float startY = super.boneWorldY;
            float gunAngle = this.bone9.getRotation();
            LevelManager.gameObjects.add(new com.taltavik.bullets.HomingEnemy(startX, startY, gunAngle, this.facingLeft ? false : faceRight));
         }
      } else {
         // The angle from the muzzle to the player's position is passed through
         // mirrorAngleQuadrant before use.
         float aimAngle = MathUtil.mirrorAngleQuadrant((float)MathUtil.angleBetween(origin, GameplayView.gameWorld.playerEntity.cameraPosition));
         float startX = super.boneWorldX;
         float startY = super.boneWorldY;
         boolean right = this.facingLeft ? false : faceRight;
         LevelManager.gameObjects.add(new com.taltavik.bullets.SnakeEnemy(startX, startY, aimAngle, right, false));
      }
   }

   /**
    * Barrage shots start at the given bone, aimed 30 degrees less than the gun bone's rotation.
    */
   private void fireBullet(Bone muzzle) {
      super.boneWorldX = muzzle.getWorldX();
      super.boneWorldY = muzzle.getWorldY();
      float startX = super.boneWorldX;
      float startY = super.boneWorldY;
      float angle = this.bone9.getRotation() - (float)30;
      boolean right = !this.facingLeft;
      LevelManager.gameObjects.add(new com.taltavik.bullets.TaleEnemy(startX, startY, angle, right));
   }

   @Override
   public final void draw(PolygonSpriteBatch batch) {
      // Entries whose hitFlag is set are removed, and i and size step back so that the element
      // shifted into slot i is not skipped.
      int size = this.bullets.items.size();

      for(int i = 0; i < size; ++i) {
         com.taltavik.bullets.Flyer flyer = (com.taltavik.bullets.Flyer)this.bullets.get(i);
         if (flyer.hitFlag) {
            this.bullets.removeAt(i--);
            --size;
         } else {
            // frozen is cleared only for this draw call and then restored; these Flyers also sit
            // in LevelManager.gameObjects with frozen set.
            flyer.frozen = false;
            flyer.draw(batch);
            flyer.frozen = true;
         }
      }

      // The skeleton and its shadow, 1.2 times the frame width and centred on the body, stop
      // drawing once the death explosion finishes.
      if (!this.deathEmitter2.finished) {
         com.taltavik.core.SpineAnimator.draw(batch, this.animation.sequenceHelper.skeleton);
         MathUtil.drawShadow(batch, this.cameraPosition.x + (float)(this.animation.getFrameWidth() / 2), this.cameraPosition.y, (float)this.animation.getFrameWidth() * 1.2F);
      }

      // The tint is set after the skeleton has drawn, so it takes effect on the next frame's draw.
      this.animation.sequenceHelper.skeleton.setColor(this.tint);
      this.deathEmitter2.draw(batch);
      this.deathEmitter.draw(batch);
      HealthBar.render(batch, this.health);
   }

   /**
    * Only a GameScreen whose viewWidth is 500 hurts the boss, by its elapsedSeconds truncated
    * toward zero; for example, health 100 minus 2.5 gives 97. The method always returns false.
    */
   @Override
   public final boolean canTransitionTo(com.taltavik.camera.GameScreen other) {
      if (other.viewWidth == 500) {
         this.health = (int)((float)this.health - other.elapsedSeconds);
         // Halving uses integer division: with maxHealth 101 the threshold is 50, so health 49
         // triggers it. The enraged flag makes this happen only once, and startAiming puts the
         // boss straight into state 4.
         if (this.health < maxHealth / 2 && !this.enraged) {
            com.taltavik.store.AnimationIds.setAtBugAnims();
            this.startAiming();
            this.enraged = true;
            this.deathEmitter.active = true;
         }

         if (this.health <= 0) {
            // The state 5 guard makes the shake, kill count and sound pauses run only once, even
            // if more hits arrive during the death animation.
            if (this.state != 5) {
               GameManager.profile.shake(3000, 10.0F);
               this.state = 5;
               this.deathEmitter2.active = true;
               this.deathEmitter.active = false;
               this.isFinished = false;
               com.taltavik.store.PlayerCharacter.killCount++;
               SoundManager.pauseSound( com.taltavik.store.AnimationIds.SOUND_ROCKET);
               SoundManager.pauseSound(com.taltavik.store.AnimationIds.SOUND_BARRAGE);
               SoundManager.pauseSound(com.taltavik.store.AnimationIds.SOUND_BULLET);
               SoundManager.pauseSound(com.taltavik.store.AnimationIds.SOUND_MOVE);
               this.animation.setAnimation(com.taltavik.store.AnimationIds.ANIM_DEATH, false, 1);
               com.taltavik.store.EnemySpawner.enabled = false;
            }
         } else {
            // A non-lethal hit starts the 100 ms hurt tint that update later clears.
            this.tint.set(hurtTint.r, hurtTint.g, hurtTint.b, hurtTint.a);
            this.lastHitTime = com.taltavik.core.PlatformService.currentTimeMillis();
         }
      }

      return false;
   }

   @Override
   public final void keyPressed(int animation) {
      if (animation == com.taltavik.store.AnimationIds.ANIM_FIRE_ROCKET) {
         SoundManager.pauseSound(com.taltavik.store.AnimationIds.SOUND_ROCKET);
         this.updatePhase();
      } else if (animation == com.taltavik.store.AnimationIds.ANIM_BARRAGE) {
         SoundManager.pauseSound( com.taltavik.store.AnimationIds.SOUND_BARRAGE);
         this.updatePhase();
      } else if (animation == com.taltavik.store.AnimationIds.ANIM_FIRE_BULLET) {
         SoundManager.pauseSound( com.taltavik.store.AnimationIds.SOUND_BULLET);
         this.updatePhase();
      } else if (animation == com.taltavik.store.AnimationIds.ANIM_MISSILE) {
         this.updatePhase();
      }

   }

   @Override
   public final void onScrollInput(int eventId, float value) {
      boolean faceRight = false;
      // During the rocket animation, event 1 uses the near muzzle and any other id the far one.
      if (this.animation.currentSet == com.taltavik.store.AnimationIds.ANIM_FIRE_ROCKET) {
         if (eventId == 1) {
            this.fireRocket(this.bone);
         } else {
            this.fireRocket(this.rocketLaunchBone);
         }
      } else if (this.animation.currentSet == com.taltavik.store.AnimationIds.ANIM_FIRE_BULLET) {
         // Every bullet-animation event counts toward shotCount, whether it fired or not.
         if (this.burstReady) {
            if (eventId == 1) {
               this.fireRocket(this.bone);
            } else {
               this.fireRocket(this.rocketLaunchBone);
            }
         }

         this.burstReady = false;
         ++this.shotCount;
      } else if (this.animation.currentSet == com.taltavik.store.AnimationIds.ANIM_BARRAGE) {
         // Events 1 to 11 fire from bone31 through bone41 in order, and event 12 adds a rocket
         // from each launcher muzzle.
         if (eventId == 1) {
            this.fireBullet(this.bone10);
         } else if (eventId == 2) {
            this.fireBullet(this.bone11);
         } else if (eventId == 3) {
            this.fireBullet(this.bone12);
         } else if (eventId == 4) {
            this.fireBullet(this.bone13);
         } else if (eventId == 5) {
            this.fireBullet(this.bone14);
         }

         if (eventId == 6) {
            this.fireBullet(this.bone15);
         }

         if (eventId == 7) {
            this.fireBullet(this.bone16);
         }

         if (eventId == 8) {
            this.fireBullet(this.bone17);
         }

         if (eventId == 9) {
            this.fireBullet(this.bone18);
         }

         if (eventId == 10) {
            this.fireBullet(this.bone21);
         }

         if (eventId == 11) {
            this.fireBullet(this.bone22);
         }

         if (eventId == 12) {
            this.fireRocket(this.bone);
            this.fireRocket(this.rocketLaunchBone);
         }
      } else if (this.animation.currentSet == com.taltavik.store.AnimationIds.ANIM_MISSILE) {
         // The missile Flyer is created frozen, added to the world list and also kept in bullets
         // so draw renders it; faceRight is false here, so its direction is !facingLeft.
         Bone launchBone = this.missileBone;
         super.boneWorldX = launchBone.getWorldX();
         float baseY = this.cameraPosition.y;
         super.boneWorldY = launchBone.getWorldY();
         com.taltavik.bullets.Flyer flyer = new com.taltavik.bullets.Flyer(super.boneWorldX, super.boneWorldY, !this.facingLeft ? true : faceRight);
         flyer.frozen = true;
         LevelManager.gameObjects.add(flyer);
         this.bullets.add(flyer);
      } else if (this.animation.currentSet == com.taltavik.store.AnimationIds.ANIM_MOVE_LEFT || this.animation.currentSet == com.taltavik.store.AnimationIds.ANIM_MOVE_RIGHT) {
         // During the move animations, each event only resumes the move sound.
         SoundManager.resumeSound(com.taltavik.store.AnimationIds.SOUND_MOVE);
      }

   }

   static {
      // Sets the default maxHealth when the class loads, before any constructor picks a level's
      // value.
      maxHealth = com.taltavik.store.AnimationIds.ROCKET_BOSS_HEALTH;
   }
}
