/*
 * Runs a boss enemy as a state machine with three entry points: update() each tick, plus
 * keyPressed() and onScrollInput(), which compare their argument or the current animation against
 * animation ids and react to the animation that ended or is playing. State 1 walks or jumps toward
 * targetX, and state 2 waits on the cooldown timer before drawing the next attack (3 main gun, 4
 * dash, 5 barrage, 6 twin fire). The main gun then returns to cooldown, and the other attacks
 * return to state 1. Horizontal speed is kept in targetPosition.x and vertical speed in
 * targetPosition.y, and moveX(), applyGravity() and landOnFloor() add them into cameraPosition.
 * Hits arrive through canTransitionTo(), which lowers health and forces a cooldown once below half
 * health; at zero it enters state 7 and grants the reward, and update() removes the boss once the
 * death effect triggers.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.ShuffleBag;
import com.taltavik.camera.SpineActor;
import com.taltavik.camera.TileInfo;
import com.taltavik.camera.LevelManager;
import com.taltavik.bullets.StraightBullet;
import com.taltavik.bullets.WaveEnemy;
import com.taltavik.bullets.TwinGunHomingEnemy;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpineAnimator;
import com.taltavik.riextensions.googleplay.GooglePlayService;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.EnemySpawner;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.ShopManager;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

public final class BossEnemy2 extends GameScreen {
    private GameplayView stage;
    /**
     * Static, so it is shared by every instance; the constructor sets it, and endFight() or removal
     * clears it.
     */
    public static boolean fightActive;
    /**
     * Used for the half-health test; integer division means, for example, a maximum of 301 gives a
     * threshold of 150.
     */
    private static final int maxHealth = AnimationIds.BOSS2_HEALTH;
    final static Color orangeRed = new Color(1f, 0.271f, 0, 1f);
    /**
     * The dash runs left until x drops below 51% of the screen width, and then the brake starts.
     */
    private final static float retreatX = 0.51f*GameManager.screenWidth;
    /**
     * State 1 counts the boss as arrived within 10 of this x; walking at 3 and jumping at 7 per
     * tick both move less than that 20-wide window, so the boss cannot step past it.
     */
    private final float targetX = GameManager.screenWidth*0.85f;
    /**
     * When the boss is farther than this from targetX it jumps; otherwise it walks.
     */
    private final int attackRange = 250;
    private final int moveSpeed = 7;
    private final float idleSpeed = 3;

    private ExplosionGroup deathEffect;
    private ExplosionEffect smokeEffect;
    Color tint;
    private SpineAnimator renderer;
    private Bone attackBone;
    private Bone clawBone;
    private Bone headBone;
    private Bone muzzleBone;
    private int headOffset;
    private Bone tailBone;
    private int tailOffset;
    private int state;
    private int health;

    /**
     * Cleared when a jump launches and set on floor contact, so the land animation starts only
     * once per jump.
     */
    private boolean landed;
    private boolean readyToRemove;
    /**
     * Counts main-gun animation ends; it is reset to 0 whenever state 3 begins.
     */
    private int hitCount;
    private Timer cooldownTimer;
    private ShuffleBag attackPicker;
    private Timer fireTimer;
    private Timer burstTimer;
    private Timer sweepTimer;
    private PlayerCharacter player;
    /**
     * Makes the low-health cooldown and sound pause happen once per boss.
     */
    private boolean lowHealthTriggered;
    public static boolean achievementSent = false;

   public BossEnemy2(float cameraX, float cameraY) {

       achievementSent = false;

       viewWidth = 1138;           instanceCount++;    fightActive = true; stage = GameplayView.instance; health = AnimationIds.BOSS2_HEALTH;

       renderer = new SpineAnimator(this, SpineAssetLoader.auxAtlas4, SpineAssetLoader.auxSkeleton4);

       // Value 6 (twin fire) has two entries out of five, and 3, 4 and 5 have one each.
       attackPicker = new ShuffleBag(new int[]{3,4,5,6,6});
       player = GameplayView.gameWorld.playerEntity;       cameraPosition = new Point3D();        targetPosition = new Point3D();

       cooldownTimer = new Timer(2.0f);
       // Fire and burst shots come every 0.05 and sweep shots every 0.15, so the barrage fires one
       // homing shot per three claw shots.
       fireTimer = new Timer(0.05f);
       sweepTimer = new Timer(0.15f);
       burstTimer = new Timer(0.05f);

       AnimationIds.setMovementAnims();
       animation = new SpineActor(this, renderer);
       // The skeleton is advanced three times before the bones are looked up and the bounds are
       // built from it.
       for (int i=0; i<3; i++)
       animation.update();
       cameraPosition.x = cameraX;

       // attackBone and clawBone are spawn points for shots, the head and tail rotations aim the
       // barrage, and muzzleBone is where the main gun fires from.
       attackBone = animation.sequenceHelper.skeleton.findBone("bone602");
       clawBone = animation.sequenceHelper.skeleton.findBone("bone60");
       headBone = animation.sequenceHelper.skeleton.findBone("bone82");
       headOffset = 5;
       tailBone = animation.sequenceHelper.skeleton.findBone("bone8");
       tailOffset = 10;
       muzzleBone = animation.sequenceHelper.skeleton.findBone("bone28");

       EnemySpawner.start();

       retryCount = 10;
       tweener = new BoundsRect(this, tickCount, retryCount);
       tweener.expand(this, tickCount, retryCount);
       // Needs the bounds above, because y is offset by half their width.
       cameraPosition.y = cameraY - tweener.width()/2;
       isFinished = true;

       tint = new Color(1.0f,1.0f,1.0f,1.0f);
       deathEffect = new ExplosionGroup(this);
       smokeEffect = new ExplosionEffect(this);

       // The boss starts in the approach state.
       state = 1;
       HealthBar.setHealth(viewWidth, health);
   }

    public static void endFight() {fightActive = false;}

    @Override public final void update() {

       // A hit tints the boss orange-red, and the tint goes back to white 100 ms after the last
       // hit.
       if (PlatformService.currentTimeMillis()-lastHitTime>100)  tint.set(1,1,1,1);

        if (state==1) {
            moveX();       applyGravity();       landOnFloor();

            if (Math.abs(cameraPosition.x - targetX)<10) {
                stopX();
                enterCooldown();
            } else if (!(animation.currentSet == AnimationIds.BOSS2_JUMP_RIGHT ||animation.currentSet == AnimationIds.BOSS2_LAND_RIGHT || animation.currentSet == AnimationIds.BOSS2_WALK_RIGHT) &&
                        !(animation.currentSet == AnimationIds.BOSS2_JUMP_LEFT || animation.currentSet== AnimationIds.BOSS2_LAND_LEFT || animation.currentSet== AnimationIds.BOSS2_WALK_LEFT)) {
                // Reached only when no walk, jump or land animation is playing, so a started walk
                // or jump runs until it ends; the jump speed itself is set later by
                // onScrollInput().
                if (Math.abs(cameraPosition.x-targetX)>attackRange) {
                    stopX();

                    if (cameraPosition.x>targetX)
                        animation.setAnimation(AnimationIds.BOSS2_JUMP_LEFT, false, 1);
                    else
                        animation.setAnimation(AnimationIds.BOSS2_JUMP_RIGHT, false, 1);
                }
                else {
                    SoundManager.resumeSound(AnimationIds.SND_BOSS2_WALK);

                    if (cameraPosition.x<targetX) {
                        animation.setAnimation(AnimationIds.BOSS2_WALK_RIGHT, false, -1);
                        targetPosition.x = idleSpeed;
                    }
                    else {
                        animation.setAnimation(AnimationIds.BOSS2_WALK_LEFT, false, -1);
                        targetPosition.x = -idleSpeed;
                    }
                }
            }
        }
        else if (state==2) {
            // Once the cooldown expires, the timer stops and the next attack is drawn; state 3's
            // sound starts here, while the other attacks begin from their animations.
            if (cooldownTimer.tick()) {
                SoundManager.pauseSound(AnimationIds.SND_BOSS2_COOLDOWN);
                cooldownTimer.stop();

                int i = attackPicker.next();
                if (i==3) {
                    state = 3;

                    animation.setAnimation(AnimationIds.BOSS2_MAIN_GUN, false, 1);
                    hitCount = 0;
                    SoundManager.resumeSound(AnimationIds.SND_BOSS2_MAIN_GUN);
                }
                else if (i==5) {
                    state = 5;
                    animation.setAnimation(AnimationIds.BOSS2_ATTACK_START, false, 1);
                }
                else if (i==4) {
                    state = 4;
                    animation.setAnimation(AnimationIds.BOSS2_ATTACK_START, false, 1);
                }
                else if (i==6) {
                    state = 6;
                    animation.setAnimation(AnimationIds.BOSS2_TWIN_FIRE, false, 1);
                }
            }
            // Gravity and floor contact still run during cooldown, so the boss stays on the
            // ground.
            applyGravity();       landOnFloor();
        }
        else if (state==4) {
            moveX();
            // The dash runs at -10 per tick until x passes retreatX; the brake's end in
            // keyPressed() then returns state 1.
            if (animation.currentSet==AnimationIds.BOSS2_DASH && cameraPosition.x<retreatX) {
                animation.setAnimation(AnimationIds.BOSS2_BRAKE, false, 1);

                SoundManager.pauseSound(AnimationIds.SND_BOSS2_DASH);
                SoundManager.resumeSound(AnimationIds.SND_BOSS2_BRAKE);
            }

            // Each tick keeps 96.5% of the speed, e.g. -10, then -9.65, then about -9.31.
            if (animation.currentSet==AnimationIds.BOSS2_BRAKE) {targetPosition.x= MathUtil.lerp(targetPosition.x, 0, 0.035f);}
        }
        else if (state==6) {
            // Fires only between the start and stop events that onScrollInput() handles for the
            // twin-fire animation; each tick spawns two shots, one from each bone.
            if (fireTimer.tick()) {
                float gunX = attackBone.getWorldX();
                float gunY = attackBone.getWorldY();
                LevelManager.gameObjects.add(new WaveEnemy(gunX, gunY, 0, false));

                gunX = clawBone.getWorldX();
                gunY = clawBone.getWorldY();
                LevelManager.gameObjects.add(new WaveEnemy(gunX, gunY, 0, false));
            }
        }
        else if (state==5) {
            // Moves at -3 in the moving barrage variant, and at whatever speed is left in the
            // still one.
            moveX();

            if (burstTimer.tick()) {
                float gunX = clawBone.getWorldX();
                float gunY = clawBone.getWorldY();
                // The claw shot is aimed by the tail bone's rotation plus tailOffset, passed
                // through mirrorAngleQuadrant.
                float gunR = MathUtil.mirrorAngleQuadrant(tailBone.getWorldRotationX() +tailOffset);
                LevelManager.gameObjects.add(new WaveEnemy(gunX, gunY, gunR, false));
            }

            if (sweepTimer.tick()) {
                float gunX = attackBone.getWorldX();
                float gunY = attackBone.getWorldY();
                // The homing shot is aimed by the head bone's rotation plus headOffset.
                float gunR = headBone.getWorldRotationX() + headOffset;
                LevelManager.gameObjects.add(new TwinGunHomingEnemy(gunX, gunY, gunR));
            }
        }

        if (deathEffect.triggered) readyToRemove = true;
        // Clears fightActive before asking LevelManager to remove this object.
        if (readyToRemove) {fightActive = false; LevelManager.removeCurrentObject = true;}

        animation.update();

        // The bounds are refreshed after the animation update, so they follow the current pose.
        if (tweener != null) tweener.expand(this, tickCount, retryCount);

        if (state==7 && tweener !=null)
            {tweener.top=GameManager.screenHeight-2; tweener.right=GameManager.screenHeight; tweener.left=0; tweener.bottom=2;}

        // Effects update after the state logic, so a death triggered this tick starts its effect
        // in the same frame.
        deathEffect.update();       smokeEffect.update();
        EnemySpawner.trySpawn();
    }

    /**
     * Called on arrival at targetX, after the last main-gun play, and once at low health.
     */
    private void enterCooldown() {/* Set attack state */
        animation.setAnimation(AnimationIds.BOSS2_IDLE, false, -1);

        state = 2;
        cooldownTimer.start();

        SoundManager.pauseSound(AnimationIds.SND_BOSS2_MAIN_GUN);
        SoundManager.pauseSound(AnimationIds.SND_BOSS2_WALK);
        SoundManager.resumeSound(AnimationIds.SND_BOSS2_COOLDOWN);
    }

    private void moveX() {/* Update movement x */
        cameraPosition.x += targetPosition.x;
    }

    private void stopX() {targetPosition.x=0;}

    /**
     * Runs only while the boss is falling or at rest, since a negative y speed means it is still
     * rising from a jump.
     */
    private void landOnFloor() {
        if (targetPosition.y<0) return;

        if (tweener==null) return;

        // Probes the tile under the bottom of the animation frame.
        TileInfo tile = GameplayView.tileMap.findTileAt(cameraPosition.x, cameraPosition.y +animation.getFrameHeight()/2);
        boolean collideWithFloor = tile!=null && MathUtil.containsInt(AnimationIds.FLOOR_TILE_IDS, tile.tileId);

        if (collideWithFloor) {
            if (!landed && (animation.currentSet==AnimationIds.BOSS2_JUMP_RIGHT || animation.currentSet==AnimationIds.BOSS2_JUMP_LEFT)) {
                if (animation.currentSet==AnimationIds.BOSS2_JUMP_RIGHT) animation.setAnimation(AnimationIds.BOSS2_LAND_RIGHT, false, 1);
                else if (animation.currentSet==AnimationIds.BOSS2_JUMP_LEFT) animation.setAnimation(AnimationIds.BOSS2_LAND_LEFT, false, 1);
                SoundManager.resumeSound(AnimationIds.SND_BOSS2_LAND);
            }
            // Places the frame's lower half on the tile's y; this runs every tick while on the
            // floor, because applyGravity() keeps adding fall speed.
            cameraPosition.y = tile.position.y-animation.getFrameHeight()/2;
            landed = true;
        }
    }

    /**
     * From a jump speed of -10, adding 0.6 per tick turns the speed non-negative after 17 ticks
     * (-10 + 10.2 = 0.2); from then on landOnFloor() may catch the floor, and the fall speed is
     * capped at 10.
     */
    private void applyGravity() {/* Update fall */
        targetPosition.y += 0.6f;// gravity
        if (targetPosition.y > 10) targetPosition.y = 10;

        cameraPosition.y += targetPosition.y;
    }

    /**
     * The skeleton stops drawing once the death effect finishes, while the effects and the health
     * bar keep drawing.
     */
    @Override public final void draw(PolygonSpriteBatch canvas) {
        if (!deathEffect.finished) {
            SpineAnimator.draw(canvas, animation.sequenceHelper.skeleton);
            MathUtil.drawShadow(canvas, cameraPosition.x+animation.getFrameWidth()/2, cameraPosition.y, animation.getFrameWidth()*1.2f);
            // The tint is set after drawing, so a colour change shows on the next draw.
            animation.sequenceHelper.skeleton.setColor(tint);
        }

        deathEffect.draw(canvas);     smokeEffect.draw(canvas);

        HealthBar.render(canvas, health);
    }

    long lastHitTime;
    /**
     * Only objects whose viewWidth is 500 cause damage, and each hit takes their elapsedSeconds
     * off health; hits are ignored in state 7, and false is always returned.
     */
    @Override public final boolean canTransitionTo(GameScreen other) {
        if (state!=7) {
            if (other.viewWidth==500) {
                health -= other.elapsedSeconds;

                if (health < maxHealth /2) {
                    // The low-health step runs once: it forces the cooldown state and then pauses
                    // every sound, including the cooldown sound that enterCooldown() just resumed.
                    if (!lowHealthTriggered) {
                        AnimationIds.setAtMovementAnims();
                        enterCooldown();

                        SoundManager.pauseAllSounds();

                        lowHealthTriggered = true;
                    }
                    smokeEffect.active = true;
                }

                // This block runs once, because state 7 makes later calls skip all damage
                // handling.
                if (health <= 0) {
                    if (!achievementSent) {
                        GooglePlayService.unlockAchievement("CgkIoO6lnIsBEAIQCA");
                    }
                    GameManager.profile.shake(3000, 10.0f);
                    EnemySpawner.enabled=false;       SoundManager.pauseAllSounds();
                    SoundManager.resumeSound(AnimationIds.SND_BOSS2_DEATH);

                    PlayerCharacter.killCount++;

                    deathEffect.active = true;       smokeEffect.active = false;         isFinished = false;       state = 7;
                    animation.setAnimation(AnimationIds.BOSS2_DEATH, false,1);       stopX();

                    // Guards the reward so XP is added only once.
                    if (!scoreAwarded) {
                        int xp = AnimationIds.BOSS2_XP_REWARD;
                        // Doubled while double tags are active, e.g. a reward of 50 gives 100.
                        if (GameplayView.doubleTagsActive) xp *= 2;

                        ShopManager.addXp(xp);
                        scoreAwarded = true;
                        // Carries the XP text to ScorePopupThread, which shows it as "+" followed
                        // by the value.
                        GameplayView.currentLevelName = String.valueOf(xp);
                        PlayerCharacter.tagsEarned += xp;
                        // Stays at 409 until ScorePopupThread sets it to 400.
                        GameplayView.state = 409;
                        new ScorePopupThread(this).start();
                    }
                }
                else {
                    /* Show effect */
                    tint.set(orangeRed.r, orangeRed.g, orangeRed.b, orangeRed.a);
                    lastHitTime = PlatformService.currentTimeMillis();
                }
            }
        }
        return false;
    }

    private boolean scoreAwarded;

    /**
     * keyCode is compared to animation ids; the chain is checked in order, so the first match
     * wins.
     */
    @Override public final void keyPressed(int keyCode) {
        if (keyCode==AnimationIds.BOSS2_LAND_RIGHT || keyCode==AnimationIds.BOSS2_LAND_LEFT)
            animation.setAnimation(AnimationIds.BOSS2_IDLE, false, -1);
        else if (keyCode==AnimationIds.BOSS2_MAIN_GUN) {/* Attack with main gun */
            // hitCount starts at 0, so the gun animation replays at counts 0 to 4 and the sixth
            // end reaches 5 and goes to cooldown: six plays in all.
            if (hitCount>=5) { enterCooldown(); }
            else {animation.setAnimation(keyCode, true, 1);}
            hitCount++;
        }
        else if (keyCode==AnimationIds.BOSS2_ATTACK_START) {if (state==4) { /* Dash to the left */
            animation.setAnimation(AnimationIds.BOSS2_DASH, false, -1);
            // The dash speed of -10 is added each tick by moveX() in state 4.
            targetPosition.x = -10;
            SoundManager.resumeSound(AnimationIds.SND_BOSS2_DASH);
        }
        else if (state==5) {
            SoundManager.resumeSound(AnimationIds.SND_BOSS2_BARRAGE);

            // Either variant has an even chance; only the moving one sets a speed, which is -3.
            if (PlatformService.nextRandomInt()%2==0) animation.setAnimation(AnimationIds.BOSS2_BARRAGE_STILL, false, 1);
            else {animation.setAnimation(AnimationIds.BOSS2_BARRAGE_MOVE, false, 1); targetPosition.x = -3;}
        }}
        else if (keyCode==AnimationIds.BOSS2_BRAKE) {/* Stop attacks, reset */
            // The brake ends both the dash and the barrage, so both return to the approach state.
            state = 1;
        }
        else if (keyCode==AnimationIds.BOSS2_TWIN_FIRE) {/* Stop all attacks, reset */
            state = 1;
        }
        else if (keyCode==AnimationIds.BOSS2_BARRAGE || animation.currentSet==AnimationIds.BOSS2_BARRAGE_STILL) {/* Stop missiles. */
            // Reached when the barrage ends, and also when the still variant ends, since it never
            // switches to BOSS2_BARRAGE and is caught by the current-animation test instead.
            stopX();       animation.setAnimation(AnimationIds.BOSS2_BRAKE, false, 1);
            SoundManager.resumeSound(AnimationIds.SND_BOSS2_BRAKE);
            SoundManager.pauseSound(AnimationIds.SND_BOSS2_BARRAGE);
        }
        else if (keyCode==AnimationIds.BOSS2_BRAKE) {
            if (state==5) state = 1;
        }
    }

    /**
     * Dispatches on the current animation; scrollValue 1 starts a firing window and 2 ends it.
     */
    @Override public final void onScrollInput(int scrollValue, float deltaX) {
        if (animation.currentSet==AnimationIds.BOSS2_JUMP_RIGHT) {
            landed=false;
            // Jump launch speed is ±7 across and -10 up; gravity in applyGravity() brings it back down.
            targetPosition.x = 7;         targetPosition.y = -10;
            SoundManager.resumeSound(AnimationIds.SND_BOSS2_JUMP);
        }
        else if (animation.currentSet==AnimationIds.BOSS2_JUMP_LEFT) {
            landed = false;
            targetPosition.x = -7;        targetPosition.y = -10;
            SoundManager.resumeSound(AnimationIds.SND_BOSS2_JUMP);
        }
        else if (animation.currentSet==AnimationIds.BOSS2_LAND_RIGHT) stopX();
        else if (animation.currentSet==AnimationIds.BOSS2_LAND_LEFT) stopX();
        else if (animation.currentSet==AnimationIds.BOSS2_MAIN_GUN) {/* Fire single bullet with main gun */
            float gunX = muzzleBone.getWorldX();
            float gunY = muzzleBone.getWorldY();
            // Each main-gun event fires one straight bullet from the muzzle, aimed at the player's
            // current position.
            float angleTo = (float) MathUtil.angleBetween(new Point3D(gunX, gunY), player.cameraPosition);
            LevelManager.gameObjects.add(new StraightBullet(gunX, gunY, angleTo));
        }
        else if (animation.currentSet==AnimationIds.BOSS2_TWIN_FIRE) {
            if (scrollValue==1) {
                SoundManager.resumeSound(AnimationIds.SND_BOSS2_FIRE);
                fireTimer.start();
            } else if (scrollValue==2) {
                SoundManager.pauseSound(AnimationIds.SND_BOSS2_FIRE);
                fireTimer.stop();
            }
        }
        else if (animation.currentSet==AnimationIds.BOSS2_BARRAGE_MOVE) {
            /* Start animation with missiles */
            animation.setAnimation(AnimationIds.BOSS2_BARRAGE, false, 1);
            // Switching to BOSS2_BARRAGE makes the next events fall into the branch below, which
            // starts and stops the timers.
            SoundManager.resumeSound(AnimationIds.SND_BOSS2_FIRE);
        }
        else if (animation.currentSet==AnimationIds.BOSS2_BARRAGE || animation.currentSet == AnimationIds.BOSS2_BARRAGE_STILL) {
            if (scrollValue==1) {
                burstTimer.start();
                sweepTimer.start();
            } else if (scrollValue==2) {
                SoundManager.pauseSound(AnimationIds.SND_BOSS2_FIRE);
                burstTimer.stop();
                sweepTimer.stop();
            }
        }
    }
}
