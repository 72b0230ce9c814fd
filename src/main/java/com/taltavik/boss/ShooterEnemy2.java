/*
 * Drives a ground shooter on a Spine tank skeleton as a state machine. State 8 is retreating, 2 is
 * chasing, 3 is level fire, 4 is aimed fire, 5 is throwing, 6 is spitting and 7 is dead. update
 * moves, snaps to the ground and aims. keyPressed receives a value compared against the animation
 * ids and advances to the next attack drawn from the subclass bag. onScrollInput spawns the
 * projectile matching the current animation at a skeleton bone. Damage comes through
 * canTransitionTo; die scores, starts the explosion group and marks the object attached so the
 * next update drops its bounds.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.FrameSequence;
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
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;
import com.taltavik.bullets.FastEnemy;
import com.taltavik.bullets.DropBullet;
import com.taltavik.bullets.SnakeEnemy;
import com.taltavik.bullets.StoryTale;

/**
 * Ground shooter base. Subclasses supply animation ids (initAnims) and the attack bag
 * (initAttackPattern). Both are called from this constructor, before the subclass body sets kind and
 * health.
 */
public abstract class ShooterEnemy2 extends EnemyBase {

    /**
     * alive becomes true when any shooter is built, and false once one leaves the screen or
     * resetStatics runs.
     */
    public static boolean alive;
    /**
     * These are static, so every shooter shares them. Each subclass constructor overwrites
     * chaseSpeed and range, and the last one built wins. resetStatics resets them together with
     * alive.
     */
    protected static int attackType, range;
    protected static float chaseSpeed;
    private static final Color hitColor = new Color(1f, 271.f / 1000, 0f, 1);
    /**
     * The state code, as listed in the overview.
     */
    int state;
    public int deathAnim, fireAnim, walkAnim, turnAnim, escapeAnim, throwAnim, spitAnim;
    public int kind, health;
    public ShuffleBag pattern;
    private int direction = 1;
    /**
     * shotCount counts shots in aimed-fire state 4. Code 4 sets it to 1, so the next finished fire
     * animation advances the attack.
     */
    private int shotCount;
    /**
     * The clamped gun rotation. It is also used to derive the direction of the aimed bullet.
     */
    private float aimAngle2;
    private PlayerCharacter player4;
    private long lastHitTime;
    /**
     * escapesLeft starts at 2, and the constructor's retreat uses one of them. deathEffect holds
     * the score awarded on death.
     */
    private int escapesLeft = 2, deathEffect;
    /**
     * The gun's world position, captured when aimed fire starts; the aim angle is measured from
     * this point.
     */
    private Point3D targetPos;
    private Bone flashBone, spitBone;
    public Bone rootBone15;
    private Color tint;
    public ExplosionGroup effects;

    public abstract void initAnims();

    public abstract void initAttackPattern();

    /**
     * Hook run at the end of each update, after the bounds are re-expanded. The base version does
     * nothing.
     */
    public void adjustCollisionBox() {

    }


    /**
     * attackType is not reset here.
     */
    public static void resetStatics() {
        alive = false;
        range = 0;
        chaseSpeed = 0;
    }

    public ShooterEnemy2(GameplayView level, int x, int y) {
        viewWidth = 1132;
        gameState = level;
        player4 = GameplayView.gameWorld.playerEntity;
        alive = true;
        cameraPosition = new Point3D();
        targetPosition = new Point3D(1, 1);
        targetPos = new Point3D();
        turnAnim = AnimationIds.SHOOTER_TURN_ANIM;
        // Must run before setAnimation(walkAnim) and retreat, which read the animation ids.
        initAnims();
        SpineAnimator animator = new SpineAnimator(this, SpineAssetLoader.tankAtlas, SpineAssetLoader.tankSkeleton);
        animation = new SpineActor(this, animator);
        rootBone15 = animation.sequenceHelper.skeleton.getRootBone();
        // Advances five frames so the skeleton is posed before bones and frame height are read.
        for (int step = 0; step < 5; step++) {
            animation.update();
        }
        animation.setAnimation(walkAnim, false, -1);
        if (LevelSelectScreen.selectedLevel == 4) {
            EnemySpawner.start();
        }
        cameraPosition.x = x;
        // Puts the feet on the tile surface: y plus one tile height, minus half the frame height.
        cameraPosition.y = y + TileMap.tileHeight - animation.getFrameHeight() / 2;

        tint = new Color(1, 1, 1, 1);
        // The bones must be found before retreat and any attack read their world positions.
        findMuzzleBone();

        findGunBones();
        initAttackPattern();
        // The first behaviour is always the escape animation in state 8.
        retreat();
        effects = new ExplosionGroup(this);
        tweener = new BoundsRect(this, tickCount, retryCount);
        tweener.expand(this, tickCount, retryCount);

        isFinished = true;
        // kind is still 0 here, so this evaluates to paused. update re-checks the condition each
        // tick.
        isPaused = !(LevelSelectScreen.selectedLevel == 4 && kind == 2222);
        animation.update();


    }

    @Override
    public final void findGunBones() {
        rootBone15 = animation.sequenceHelper.skeleton.findBone("root");
        gunBone = animation.sequenceHelper.skeleton.findBone("gun_bone");
        flashBone = animation.sequenceHelper.skeleton.findBone("flash2");
        spitBone = animation.sequenceHelper.skeleton.findBone("bone4");
    }

    @Override
    public final void update() {
        // lives mirrors health for the base class.
        lives = health;
        if (PlatformService.currentTimeMillis() - lastHitTime > 100) {
            tint.set(1f, 1f, 1f, 1f);
        }
        if (GameState.levelId == 4) {
            if (kind == 2222) {
                rootBone15.setScale(1.2f);
            }
        }
        if (LevelSelectScreen.selectedLevel == 4 && kind == 2222) {
            isPaused = false;
        }
        // isAttached is set by die, so a dead shooter loses its bounds and can no longer be hit.
        if (isAttached) {
            tweener = null;
        }
        releaseGrab();
        updateMovement();
        // While retreating in state 8, no movement or aiming happens; the animation plays until
        // keyPressed reacts.
        if (state != 8) {
            if (state == 2) {
                faceTarget();
                // Fire starts when the player is within half a screen width horizontally and this
                // shooter is on screen. With a width of 800, a gap of 350 fires and a gap of 450
                // keeps chasing.
                float delta = Math.abs(player4.cameraPosition.x - cameraPosition.x);
                if (delta < GameManager.screenWidth / 2 && isOnScreen()) {
                    Logger.log("distanceToPlayer: " + delta, (short) 1);
                    targetPosition.x = 0;
                    state = 3;
                    animation.setAnimation(fireAnim, true, 1);
                } else {
                    targetPosition.x = chaseSpeed * direction;
                    updateAnim(direction, targetPosition.x);
                    cameraPosition.x += targetPosition.x;
                }
                // When not rising, the shooter is snapped onto a solid tile found below it, using
                // half the bounds width as the offset.
                if (!(targetPosition.y < 0) && tweener != null) {
                    TileInfo found = GameplayView.tileMap.findTileAt(cameraPosition.x, cameraPosition.y + tweener.width() / 2);
                    if (found != null && MathUtil.containsInt(AnimationIds.SOLID_TILE_IDS, (found.tileId))) {
                        cameraPosition.y = found.position.y - tweener.width() / 2;
                    }
                }
            } else if (state == 4) {
                // this fire animation shoots without aiming the gun
                if (fireAnim != AnimationIds.FIXED_GUN_FIRE_ANIM) {
                    // The aim angle is taken from the stored gun position to the player, mirrored,
                    // normalized and clamped to 150–210. For example, a normalized 100 becomes
                    // 150.
                    aimAngle2 = (float) MathUtil.angleBetween(targetPos, player4.cameraPosition);
                    aimAngle2 = 180 - MathUtil.mirrorAngleQuadrant(aimAngle2);
                    aimAngle2 = MathUtil.normalizeDeg(aimAngle2);
                    aimAngle2 = MathUtil.clampFloat(aimAngle2, 150, 210);
                    gunBone.setRotation(aimAngle2);
                }
            }
        }
        // The level-4 heavy shooter drives the enemy spawner on every tick.
        if (kind == 2222 && LevelSelectScreen.selectedLevel == 4) {
            EnemySpawner.trySpawn();
        }
        // The move sound plays only during the walk or turn animations and is paused otherwise.
        if (animation.currentSet == turnAnim || animation.currentSet == walkAnim) {
            if (!SoundManager.isPlaying(AnimationIds.SOUND_ENEMY_MOVE)) {
                SoundManager.resumeSound(AnimationIds.SOUND_ENEMY_MOVE);
            }

        } else {
            if (SoundManager.isPlaying(AnimationIds.SOUND_ENEMY_MOVE)) {
                SoundManager.pauseSound(AnimationIds.SOUND_ENEMY_MOVE);
            }
        }
        checkOffscreen();
        // Mirroring is frozen during death. Otherwise a negative X scale is used while facingLeft,
        // which here means direction 1.
        if (animation.currentSet != deathAnim) {
            facingLeft = direction == 1;
            rootBone15.setScaleX(Math.abs(rootBone15.getScaleX()) * (facingLeft ? -1 : 1));
        }
        animation.update();
        effects.update();
        // Once the explosion group triggers, the object is removed (and replaced) and the boss
        // spawner is switched off.
        if (effects.triggered) {
            LevelManager.removeCurrentObject = true;
        }
        if (!effects.triggered) {
            if (tweener != null) {
                tweener.expand(this, tickCount, retryCount);
            }

        } else {
            LevelManager.replaceCurrentObject = true;
            LevelManager.removeCurrentObject = true;
            if (LevelSelectScreen.selectedLevel == 4) {
                if (kind == 2222) {
                    EnemySpawner.enabled = false;
                }
            }

        }
        // Runs after the expansion, so subclass tweaks apply to the fresh bounds.
        adjustCollisionBox();


    }

    private boolean isOnScreen() {
        return cameraPosition.x > 0 && cameraPosition.x < GameManager.screenWidth;
    }

    @Override
    public final void checkOffscreen() {
        // Leaving the bounds removes the shooter, silences its sounds and disables the spawner.
        if (isOutOfBounds(cameraPosition, animation)) {
            alive = false;
            SoundManager.pauseSound(AnimationIds.SOUND_ENEMY_SHOT);
            SoundManager.pauseSound(AnimationIds.SOUND_ENEMY_MOVE);
            LevelManager.removeCurrentObject = true;
            EnemySpawner.enabled = false;
        }
    }

    @Override
    public final boolean isOutOfBounds(Point3D position, FrameSequence anim) {
        float right = position.x + anim.getFrameWidth() / 2;
        float left = position.x - anim.getFrameWidth() / 2;
        float bottom = position.y - anim.getFrameHeight() / 2;
        float top = position.y + anim.getFrameHeight() / 2;

        // The bounds are lopsided. With a width of 800, the shooter is out once its right edge is
        // below -800 or its left edge is above 1600.
        return right < -GameManager.screenWidth
                || left > GameManager.screenWidth * 2
                || bottom > GameManager.screenHeight
                || top < -GameManager.screenHeight * .5f;
    }

    @Override
    public final void draw(PolygonSpriteBatch batch) {
        if (!effects.finished) {
            SpineAnimator.draw(batch, animation.sequenceHelper.skeleton);
        }
        animation.sequenceHelper.skeleton.setColor(tint);
        effects.draw(batch);
        if (kind == 2222 && LevelSelectScreen.selectedLevel == 4) {
            HealthBar.render(batch, health);
        }

    }

    @Override
    public final boolean canTransitionTo(GameScreen other) {
        // Only objects whose viewWidth is 500 deal damage, equal to their elapsedSeconds. Hits are
        // ignored once the shooter is dead (state 7).
        if (other.viewWidth == 500 && state != 7) {
            health -= other.elapsedSeconds;
            if (health <= 0) {
                die();

            } else {
                tint.set(hitColor.r, hitColor.g, hitColor.b, hitColor.a);
                lastHitTime = PlatformService.currentTimeMillis();
            }
        }
        return false;
    }


    public final void die() {
        // Score depends on kind: the boss value for kind 2222 on level 4, and a plain shooter
        // value for kind 0.
        if (kind == 2222) {
            if (LevelSelectScreen.selectedLevel == 4) {
                deathEffect = AnimationIds.HEAVY_SHOOTER_BOSS_SCORE;
            } else {
                deathEffect = AnimationIds.HEAVY_SHOOTER_SCORE;
            }
        } else if (kind == 0) {
            deathEffect = AnimationIds.SHOOTER_SCORE;
        } else if (kind == 1111) {
            deathEffect = AnimationIds.LIGHT_SHOOTER_SCORE;
        }
        addScore(deathEffect);
        GameManager.profile.shake(2999, 10f);
        state = 7;
        effects.active = true;
        Logger.logObject(effects.active);
        animation.setAnimation(deathAnim, false, 1);
        // This makes the next update null the bounds.
        isAttached = true;
        PlayerCharacter.killCount++;
    }

    @Override
    public final void keyPressed(int i) {
        // A finished fire animation advances the attack. In state 4 it does so once shotCount is
        // above 0; otherwise it counts a shot and replays.
        if (i == fireAnim) {
            if (state == 3) {
                chooseNextAttack();
            } else if (state == 4) {
                if (shotCount > 0) {
                    chooseNextAttack();
                } else {
                    shotCount++;
                    animation.setAnimation(fireAnim, true, 1);
                }
            }
        } else if (i == throwAnim) {
            chooseNextAttack();
        } else if (i == spitAnim) {
            chooseNextAttack();
        } else if (i == escapeAnim) {
            // Escape repeats while escapes remain. From the constructor's count of 1, a second
            // retreat brings it to 0, and the next finished escape picks an attack.
            if (escapesLeft <= 0) {
                chooseNextAttack();
            } else {
                retreat();
            }
        }
    }

    private void chooseNextAttack() {
        int code = pattern.next();
        if (code == 5) {
            // A heavy shooter that draws a throw while off-screen chases instead.
            if (kind == 2222 && !isOnScreen()) {
                startChase();
                return;
            }
        }
        // Codes: 2 chase, 4 aimed fire, 5 throw, 6 spit. Any other code leaves the state
        // unchanged.
        if (code == 2) {
            startChase();
        } else if (code == 4) {
            faceTarget();
            state = 4;
            shotCount = 1;
            animation.setAnimation(fireAnim, true, 1);
            targetPos.x = gunBone.getWorldX();
            targetPos.y = gunBone.getWorldY();
        } else if (code == 5) {
            faceTarget();
            state = 5;
            animation.setAnimation(throwAnim, true, 1);
        } else if (code == 6) {
            faceTarget();
            state = 6;
            animation.setAnimation(spitAnim, true, 1);
        }
    }

    private void retreat() {
        faceTarget();
        escapesLeft--;
        animation.setAnimation(escapeAnim, true, 1);
        state = 8;
    }

    /**
     * chaseSpeed is static, so it is the value set by the last shooter constructed.
     */
    private void startChase() {
        state = 2;
        faceTarget();
        targetPosition.x = chaseSpeed * direction;
        updateAnim(direction, targetPosition.x);
    }

    @Override
    public final void onScrollInput(int type, float tickDelta) {
        // The projectile and spawn bone depend on the current animation and state. Level fire uses
        // the muzzle bone, throwing uses the flash bone and spitting uses the spit bone.
        if (animation.currentSet == fireAnim) {
            if (state == 3) {
                float tx = muzzleBone.getWorldX();
                float ty = muzzleBone.getWorldY();
                LevelManager.gameObjects.add(new DropBullet(tx, ty, 0f, facingLeft, viewWidth));
                SoundManager.resumeSound(AnimationIds.SOUND_ENEMY_SHOT);
            } else if (state == 4) {
                float tx = muzzleBone.getWorldX();
                float ty = muzzleBone.getWorldY();
                SoundManager.resumeSound(AnimationIds.SOUND_ENEMY_SHOT);
                // The fixed gun passes the raw angle plus viewWidth, while the aimed gun mirrors
                // it as 180 - aimAngle2. For example, 160 becomes 20.
                if (fireAnim == AnimationIds.FIXED_GUN_FIRE_ANIM) {
                    LevelManager.gameObjects.add(new StoryTale(tx, ty, aimAngle2, facingLeft, viewWidth));
                } else {
                    LevelManager.gameObjects.add(new StoryTale(tx, ty, 180 - aimAngle2, facingLeft));
                }

            }
        } else if (animation.currentSet == throwAnim) {
            float tx = flashBone.getWorldX();
            float ty = flashBone.getWorldY();
            LevelManager.gameObjects.add(new FastEnemy(tx, ty, 0f, facingLeft));
        } else if (animation.currentSet == spitAnim) {
            float tx = spitBone.getWorldX();
            float ty = spitBone.getWorldY();
            LevelManager.gameObjects.add(new SnakeEnemy(tx, ty, 200f, facingLeft, true));
            SoundManager.resumeSound(AnimationIds.SOUND_ENEMY_SHOT);
        }
    }

    private void updateAnim(float direction, float dX) {
        // Moving along the facing plays the walk animation; otherwise the turn animation plays.
        // Since dX is chaseSpeed × direction, a chaseSpeed of 0 (after resetStatics) selects turn.
        if (direction * dX > 0) {
            animation.setAnimation(walkAnim, false, -1);
        } else {
            animation.setAnimation(turnAnim, false, -1);
        }
    }

    private void faceTarget() {
        // A player directly level with the shooter counts as being to its right.
        if (player4.cameraPosition.x < cameraPosition.x) {
            direction = -1;
        } else {
            direction = 1;
        }
    }

}
