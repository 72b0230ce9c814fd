/*
 * Runs a Spine-animated ground enemy that walks sideways in state 1, switches to its attack
 * animation at a screen-width threshold in state 2, and dies in state 3 once canTransitionTo
 * drains health to zero. While attackAnim is current, onScrollInput adds a Flyer to
 * LevelManager.gameObjects, placed 20 units ahead of the muzzle bone. Death starts an
 * ExplosionGroup, and when it triggers, update sets the LevelManager removal flags. Leaving the
 * wide bounds box also removes the object after pausing the shoot and attack sounds. The static
 * fields are shared by every instance and cleared by resetStatics.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.bullets.Flyer;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.FrameSequence;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.camera.TileMap;
import com.taltavik.core.Logger;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

public final class TankSpider extends EnemyBase {
    private PlayerCharacter player;
    /**
     * Skeleton colour; hitFlashColor after a non-fatal hit and white again once 100 ms have
     * passed.
     */
    private Color tint;
    int state; //1=moving,2=attacking,3=dead

    public int idleAnim;

    public int attackAnim;
    public int deathAnim;
    protected int health;
    protected static int startAnim;
    /**
     * When the last non-fatal hit landed, in PlatformService.currentTimeMillis units.
     */
    private long lastHitTime;
    /**
     * Its components are copied into tint, so this shared colour itself is never altered.
     */
    private static final Color hitFlashColor = new Color(1f, 0.271f, 0f, 1f);
    protected static int delayTimer;
    protected static float shakeAmount;
    public static boolean active;
    private Timer pathOffset = new Timer(0.0f);
    public Bone rootBone;
    ExplosionGroup deathState;
    /**
     * Set by kill; canTransitionTo ignores hits and update drops tweener once it is true.
     */
    boolean dead;


    public TankSpider(GameplayView gameState, int x, int y) {
        viewWidth = 1145;
        instanceCount++;
        isPaused = true;
        startAnim = AnimationIds.tankSpiderHealth;
        this.gameState = gameState;
        player = GameplayView.gameWorld.playerEntity;
        active = true;
        cameraPosition = new Point3D();


        //SPINE ANIMATOR
        idleAnim = AnimationIds.tankSpiderIdle;
        attackAnim = AnimationIds.tankSpiderAttack;
        deathAnim = AnimationIds.tankSpiderDeath;
        SpineAnimator animator = new SpineAnimator(this, SpineAssetLoader.spiderAtlas, SpineAssetLoader.spiderSkeleton);
        animation = new SpineActor(this, animator);
        rootBone = animation.sequenceHelper.skeleton.getRootBone();
        // Five actor updates run before the idle animation is set and before the frame height is
        // read below.
        for (int i = 0; i < 5; i++) {
            animation.update();
        }
        animation.setAnimation(idleAnim, false, -1);

        this.cameraPosition.x = x;
        // Centre sits half a frame below spawn y plus one tile; tileHeight 40, y 200 and frame
        // height 80 give 200.
        this.cameraPosition.y = TileMap.tileHeight + y - animation.getFrameHeight() / 2;

        tint = new Color(1, 1, 1, 1);
        findMuzzleBone();
        findGunBones();

        isNearPlayer = true;
        aggroRange = 260;
        startAttackWhenInRange();
        state = 1;

        SoundManager.resumeSound(AnimationIds.tankMoveSound);
        // A spawn left of centre, such as x 300 on an 800 wide screen, faces right with velocityX
        // -2. Because update subtracts velocityX, that moves it 2 to the right per update.
        if (cameraPosition.x >= GameManager.screenWidth / 2) {
            facingLeft = true;
            velocityX = 2f;
        } else {
            facingLeft = false;
            velocityX = -2f;
        }
        if (canRespawn) {
            facingLeft = handleRespawn(facingLeft);
            LevelManager.spawnRequested = false;
        }
        // Health is assigned here, after the facing and respawn handling, and is logged once.
        health = AnimationIds.tankSpiderHealth;
        Logger.log("TANK Throwing Spider HP in constructor : " + health, (short) 1);
        deathState = new ExplosionGroup(this);
        tweener = new BoundsRect(this, tickCount, retryCount);
        tweener.expand(this, tickCount, retryCount);
    }

    public static void resetStatics() {
        active = false;
        delayTimer = 0;
        shakeAmount = 0;
    }

    @Override
    public final void findGunBones() {
        // findBone gives null for an absent name, so the skeleton needs bones called root and
        // muzzle.
        rootBone = animation.sequenceHelper.skeleton.findBone("root");
        gunBone = animation.sequenceHelper.skeleton.findBone("muzzle");
    }

    @Override
    public final void update() {
        // hitPoints mirrors health each update for code that reads hitPoints.
        hitPoints = health;
        Logger.log("TANK Throwing Spider HP : " + health, (short) 1);
        if (dead) {
            tweener = null;
        }

        // Restores white 100 ms after the last non-fatal hit, ending the flash.
        if (PlatformService.currentTimeMillis() - lastHitTime > 100) {
            tint.set(1, 1, 1, 1);
        }

        updateMovement();
        startAttackWhenInRange();
        // Unlike TankCannon, direction is corrected before the step, so a flip already affects
        // this update's movement.
        updateDirectionBounce();
        // Only state 1 moves; attacking and dead tanks stay put.
        if (state == 1) {
            cameraPosition.x -= velocityX;
        }

        checkOffscreen();
        animation.update();

        // The sign of scale X follows facingLeft and the magnitude is kept, which mirrors the
        // skeleton when facing left.
        rootBone.setScaleX(Math.abs(rootBone.getScaleX()) * ((facingLeft) ? -1 : 1));
        deathState.update();
        // tweener is expanded until the explosion group triggers. After that, the replace and
        // remove flags are set every update.
        if (!deathState.triggered) {
            if (tweener != null) {
                tweener.expand(this, tickCount, retryCount);
            }
        } else {
            LevelManager.replaceCurrentObject = true;
            LevelManager.removeCurrentObject = true;
        }
    }

    @Override
    public final void updateDirectionBounce() {
        // Reverses once the tank is past the player on the side it faces. velocityX and moveSpeed
        // flip together so they keep matching signs. The check is skipped while the player is
        // invulnerable or in his death animation.
        if (!PlayerCharacter.isInvulnerable && player.animation.currentSet != AnimationIds.playerDeath) {
            if (facingLeft && cameraPosition.x < player.cameraPosition.x) {
                facingLeft = !facingLeft;
                velocityX = -velocityX;
                moveSpeed = -moveSpeed;
            } else if (!facingLeft && cameraPosition.x > player.cameraPosition.x) {
                facingLeft = !facingLeft;
                velocityX = -velocityX;
                moveSpeed = -moveSpeed;
            }
        }
    }

    @Override
    public final void checkOffscreen() {
        // The shoot and attack sounds are paused before the remove flag is set, so they do not
        // keep playing after removal.
        if (isOutOfBounds(cameraPosition, animation)) {
            active = false;
            SoundManager.pauseSound(AnimationIds.tankShootSound);
            SoundManager.pauseSound(AnimationIds.tankAttackSound);
            Logger.log("stop", (short) 1);

            LevelManager.removeCurrentObject = true;
        }
    }

    @Override
    public final boolean isOutOfBounds(Point3D position, FrameSequence frames) {
        // The box is the frame centred on position. It is out when it lies wholly beyond
        // -screenWidth on the left or twice screenWidth on the right, when its bottom passes
        // screenHeight, or when its top drops under -half screenHeight.
        float right = position.x + (frames.getFrameWidth() / 2);
        float left = position.x - (frames.getFrameWidth() / 2);
        float bottom = position.y - (frames.getFrameHeight() / 2);
        float top = position.y + (frames.getFrameHeight() / 2);
        return (right < -GameManager.screenWidth || left > GameManager.screenWidth * 2 || bottom > GameManager.screenHeight || top < -GameManager.screenHeight * 0.5f);
    }

    @Override
    public final void draw(PolygonSpriteBatch batch) {
        // After the explosion group finishes, only the explosion is drawn.
        if (!deathState.finished) {
            if (!isHidden && !hitPlatform) {
                MathUtil.drawShadow(batch, cameraPosition.x + animation.getFrameWidth(), cameraPosition.y, animation.getFrameWidth() * 2);
            }
            SpineAnimator.draw(batch, animation.sequenceHelper.skeleton);
        }
        // Set after drawing, so a tint change appears from the next draw.
        animation.sequenceHelper.skeleton.setColor(tint);
        deathState.draw(batch);
    }

    @Override
    public final boolean canTransitionTo(GameScreen other) {
        // Only a source with viewWidth 500 hurts a live tank. Health 5 hit by 5 drops to 0 and
        // calls kill, while a smaller hit flashes the tint instead. The int compound assignment
        // truncates any fraction, and false is always returned.
        if (other.viewWidth == 500 && !dead) {
            health -= other.elapsedSeconds;
            if (health <= 0) {
                kill();
            } else {
                tint.set(hitFlashColor.r, hitFlashColor.g, hitFlashColor.b, hitFlashColor.a);
                lastHitTime = PlatformService.currentTimeMillis();
            }
        }
        return false;
    }

    /**
     * State 3 stops the step and the attack trigger, deathAnim starts and the attack sound pauses.
     * Unlike TankCannon, PlayerCharacter.killCount is not changed.
     */
    public final void kill() {

        dead = true;
        // Also adds tankSpiderScore, shakes the screen and activates the explosion group.
        addScore(AnimationIds.tankSpiderScore);

        GameManager.profile.shake(2999, 10.0f);
        state = 3;
        deathState.active = true;
        animation.setAnimation(deathAnim, false, 1);
        SoundManager.pauseSound(AnimationIds.tankAttackSound);

    }

    @Override
    public final void keyPressed(int key) {
        // With attackAnim's id, the attack sound is paused and startAttack resumes it and sets the
        // attack animation again.
        if (key == attackAnim) {
            SoundManager.pauseSound(AnimationIds.tankAttackSound);
            startAttack();
        }
    }

    /**
     * This starts the attack once the tank is in range. It fires when facing left at or below
     * 75% of screen width, or facing right at or above 25%; on an 800 wide screen those points are
     * 600 and 200. It acts only in state 1, and only while the player is not dying, not
     * invulnerable and not spawning.
     */
    private void startAttackWhenInRange() {
        if (player.animation.currentSet != AnimationIds.playerDeath && !PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning) {
            if (state == 1) {
                // Either branch pauses the move sound that the constructor resumed.
                if (cameraPosition.x <= GameManager.screenWidth * 0.75f && facingLeft) {
                    startAttack();
                    SoundManager.pauseSound(AnimationIds.tankMoveSound);
                } else if (cameraPosition.x >= GameManager.screenWidth * 0.25f && !facingLeft) {
                    startAttack();
                    SoundManager.pauseSound(AnimationIds.tankMoveSound);
                }
            }
        }
    }

    @Override
    public final void onScrollInput(int amount, float speed) {
        if (animation.currentSet == attackAnim) {
            // The Flyer starts 20 units beyond the muzzle in the facing direction; a muzzle at x
            // 410 gives 390 facing left and 430 facing right. saveAimX is still called, but the
            // Flyer is given only position and facing.
            boneWorldX = muzzleBone.getWorldX();
            boneWorldY = muzzleBone.getWorldY();
            saveAimX();
            if (facingLeft) {
                boneWorldX -= 20;
            } else {
                boneWorldX += 20;
            }
            LevelManager.gameObjects.add(new Flyer(boneWorldX, boneWorldY, facingLeft));
            SoundManager.resumeSound(AnimationIds.tankShootSound);

        }
    }

    /**
     * State 2 stops the horizontal step and keeps startAttackWhenInRange from triggering again.
     */
    private void startAttack() {
        SoundManager.resumeSound(AnimationIds.tankAttackSound);
        state = 2;
        animation.setAnimation(attackAnim, true, 1);
    }
}
