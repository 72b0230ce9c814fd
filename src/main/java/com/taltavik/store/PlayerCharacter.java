package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.boss.Timer;
import com.taltavik.bullets.TaleFinale;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.camera.TileInfo;
import com.taltavik.camera.TileMap;
import com.taltavik.controls.Lifecycle;
import com.taltavik.controls.TouchJoystick;
import com.taltavik.core.SpineAnimator;

/**
 * The player (object type 600). Moves with the joystick or the arrow keys, jumps (a second jump in
 * the air with the double jump, thrust while jump is held with the jetpack), shoots the equipped
 * gun, is knocked back by grabs, dies on a hit and comes back by parachute while lives remain.
 * Moving past the scroll line scrolls the map instead; every other object subtracts scrollDeltaX
 * and scrollDeltaY.
 */
public final class PlayerCharacter extends GameScreen implements Lifecycle {

    public static float scrollDeltaX, scrollDeltaY;
    public static boolean hasJetpack, hasDoubleJump;
    public static boolean isInvulnerable, isSpawning, isShielded, isCameraLocked, isScrollLocked, facingLeft;
    /** The level is won: the mission animation plays and enemies stop coming back. */
    public static boolean isDying;
    /** Enemies killed this run. */
    public static int killCount;
    /** Tags earned this run. */
    public static int tagsEarned;
    public static int xpEarned, bossesDefeated;
    /** Ammo of the equipped gun; 111111 is unlimited. */
    public static int weaponAmmo = 111111;
    public static int maxAmmo503 = 100, maxAmmo504 = 30, maxAmmo505 = 20, maxAmmo506 = 60, maxAmmo519 = 40;

    public Point3D position;
    /** Peak of a knock-back arc. */
    public Point3D spawnPosition = new Point3D();
    /** Knock-back speed and its loss per frame. */
    public float verticalSpeed, climbSpeed;
    public int ammoUsed, coinCount;
    public boolean isDead, hasCollidedLeft, gameOverPending;
    public Timer gameOverTimer = new Timer(2f);

    final GameplayView level;
    /** Runs while the invisibility power protects the player. */
    public Timer shieldTimer = new Timer(10f);
    private final Timer invulnerableTimer = new Timer(3f);
    private final Timer shootTimer = new Timer(0.15f);
    private int weaponId = 502;
    private float fallSpeed;
    private boolean shotPressed, dying, onGround, jumpHeld, doubleJumped, moveLeft, moveRight, aimUp, shootHeld;
    private final float runSpeed = 4f, jumpSpeed = -13f, gravity = 0.6f;

    public PlayerCharacter(GameplayView level) {
        this.level = level;
        viewWidth = 600;
        cameraPosition = new Point3D(GameManager.screenWidth * 0.2f, GameManager.screenHeight * 0.2f);
        position = cameraPosition;
        targetPosition = new Point3D();
        SpineAnimator animator = new SpineAnimator("Images/GameObjects/Player/", "skeleton", 0.3f, this);
        String skin = com.taltavik.store.GameManager.gameTitle;
        if (skin != null && animator.skeleton.getData().findSkin(skin) != null) {
            animator.skeleton.setSkin(skin);
        }
        animation = new SpineActor(this, animator);
        setWeapon(502, false);
        tweener = new BoundsRect(this, 30, 10);
        spawn();
    }

    /**
     * Drops in by parachute at the left of the screen, protected until it lands and for three
     * seconds after.
     */
    private void spawn() {
        isDead = false;
        dying = false;
        gameOverPending = false;
        cameraPosition.x = GameManager.screenWidth * 0.2f;
        cameraPosition.y = 0;
        fallSpeed = 0;
        verticalSpeed = 0;
        isSpawning = true;
        isInvulnerable = true;
        invulnerableTimer.start();
        animation.setAnimation(AnimationIds.playerOnParachuteAnim, true, -1);
    }

    public void respawn() {
        GameplayView.lives--;
        spawn();
    }

    public void showGameOverScreen() {
        GameplayView.state = 409;
        GameplayView.gameOver = true;
    }

    /**
     * 502 is the pistol, 503 the machine gun, 504 the shotgun, 505 the rocket, 506 the fire gun and
     * 519 weapon X. The shotgun and rocket play the shotgun set, the rest the machine-gun set.
     */
    public void setWeapon(int weaponId, boolean refill) {
        this.weaponId = weaponId;
        if (refill) {
            weaponAmmo = weaponId == 503 ? maxAmmo503 : weaponId == 504 ? maxAmmo504 : weaponId == 505 ? maxAmmo505 : weaponId == 506 ? maxAmmo506 : weaponId == 519 ? maxAmmo519 : 111111;
            ammoUsed = 0;
        }
        if (weaponId == 502) {
            AnimationIds.setPistolAnims();
        } else if (weaponId == 504 || weaponId == 505) {
            AnimationIds.setShotgunAnims();
        } else {
            AnimationIds.setMachineGunAnims();
        }
    }

    public int getWeapon() {
        return weaponId;
    }

    private float halfHeight() {
        int h = animation.getFrameHeight();
        return h > 0 ? h / 2f : TileMap.tileHeight;
    }

    @Override
    public void update() {
        scrollDeltaX = 0;
        scrollDeltaY = 0;
        if (shieldTimer.tick()) {
            shieldTimer.stop();
            isShielded = false;
        }
        if (invulnerableTimer.tick()) {
            invulnerableTimer.stop();
            isInvulnerable = isSpawning;
        }
        if (isDead || gameOverPending) {
            animation.update();
            if (gameOverTimer.tick()) {
                gameOverTimer.stop();
            }
            return;
        }
        int set = animation.currentSet;
        if (set == AnimationIds.hitBigAnim || set == AnimationIds.bossStunAnim) {
            knockBack();
        } else if (!dying && !isDying) {
            move();
        }
        fall();
        scrollWorld();
        animation.update();
        if (tweener != null) {
            tweener.expand(this, 30, 10);
        }
    }

    private void move() {
        TouchJoystick joystick = level.currentInputHandler instanceof TouchJoystick ? (TouchJoystick) level.currentInputHandler : null;
        float dir = joystick != null ? joystick.getWidth() : 0;
        boolean left = moveLeft || dir == 180;
        boolean right = moveRight || dir == 360;
        aimUp = dir == 90;
        targetPosition.x = 0;
        if (left != right && !isSpawning) {
            facingLeft = left;
            targetPosition.x = left ? -runSpeed : runSpeed;
            TileInfo wall = GameplayView.tileMap.findTileAt(cameraPosition.x + (left ? -16 : 16), cameraPosition.y);
            if (wall == null || !MathUtil.containsInt(AnimationIds.blockingTileIds, wall.tileId)) {
                cameraPosition.x = MathUtil.clampFloat(cameraPosition.x + targetPosition.x, 16, GameManager.screenWidth - 16);
            }
        }
        if (hasJetpack && jumpHeld && !onGround && fallSpeed > -6) {
            fallSpeed -= gravity * 2;
        }
        if (shootHeld && weaponId == 503 && shootTimer.tick()) {
            shoot();
        }
        if (!isSpawning) {
            int anim = !onGround ? AnimationIds.curGunInAirAnim : targetPosition.x != 0 ? AnimationIds.curGunRelaxedRunAnim : aimUp ? AnimationIds.curGunUpAnim : AnimationIds.curGunIdleAnim;
            if (set(anim)) {
                animation.setAnimation(anim, false, -1);
            }
        }
    }

    /** Shooting plays once; movement animations do not cut it short. */
    private boolean set(int anim) {
        int cur = animation.currentSet;
        return cur != anim && cur != AnimationIds.gunShootAnim && cur != AnimationIds.curGunShootInAirAnim && cur != AnimationIds.gunShootUpAnim && cur != AnimationIds.gunShootRunAnim;
    }

    /** Grabs and knock-backs push the player away and up to spawnPosition.y. */
    private void knockBack() {
        cameraPosition.x += facingLeft ? verticalSpeed : -verticalSpeed;
        cameraPosition.x = MathUtil.clampFloat(cameraPosition.x, 16, GameManager.screenWidth - 16);
        verticalSpeed = Math.max(0, verticalSpeed - climbSpeed * 10);
        if (cameraPosition.y > spawnPosition.y) {
            cameraPosition.y -= 4;
            fallSpeed = 0;
        }
    }

    private void fall() {
        fallSpeed = Math.min(fallSpeed + (isSpawning ? gravity / 4 : gravity), isSpawning ? 2 : 12);
        cameraPosition.y += fallSpeed;
        onGround = false;
        float feet = halfHeight();
        TileInfo tile = GameplayView.tileMap.findTileAt(cameraPosition.x, cameraPosition.y + feet);
        if (tile != null && fallSpeed >= 0 && MathUtil.containsInt(AnimationIds.groundTileIds, tile.tileId)) {
            float groundY = tile.position.y - feet + AnimationIds.getMultiplierForId(tile.tileId);
            if (cameraPosition.y >= groundY) {
                cameraPosition.y = groundY;
                fallSpeed = 0;
                onGround = true;
                doubleJumped = false;
                if (isSpawning) {
                    isSpawning = false;
                    invulnerableTimer.start();
                    animation.setAnimation(AnimationIds.playerLandAutoAnim, true, 1);
                }
            }
        }
        if (cameraPosition.y - feet > GameManager.screenHeight && !dying) {
            die();
        }
    }

    /**
     * Past 40% of the screen going right (or 25% going left), the map scrolls instead of the
     * player, unless a marker or a camera lock holds it. The map follows the player vertically too.
     */
    private void scrollWorld() {
        TileMap map = GameplayView.tileMap;
        float dx = 0, dy = 0;
        if (!isScrollLocked && !isCameraLocked) {
            if (cameraPosition.x > GameManager.screenWidth * 0.4f) {
                dx = cameraPosition.x - GameManager.screenWidth * 0.4f;
            } else if (cameraPosition.x < GameManager.screenWidth * 0.25f) {
                dx = cameraPosition.x - GameManager.screenWidth * 0.25f;
            }
        }
        if (cameraPosition.y > GameManager.screenHeight * 0.7f) {
            dy = cameraPosition.y - GameManager.screenHeight * 0.7f;
        } else if (cameraPosition.y < GameManager.screenHeight * 0.3f && !isSpawning) {
            dy = cameraPosition.y - GameManager.screenHeight * 0.3f;
        }
        float oldX = map.scrollX, oldY = map.scrollY;
        map.scroll(dx, dy);
        if (map.scrollY < 0) {
            map.scrollY = 0;
        }
        scrollDeltaX = map.scrollX - oldX;
        scrollDeltaY = map.scrollY - oldY;
        cameraPosition.x -= scrollDeltaX;
        cameraPosition.y -= scrollDeltaY;
    }

    public void jump() {
        if (dying || isDead || isSpawning) {
            return;
        }
        if (onGround) {
            fallSpeed = jumpSpeed;
            onGround = false;
            animation.setAnimation(AnimationIds.jumpAnim, true, 1);
        } else if (hasDoubleJump && !doubleJumped) {
            doubleJumped = true;
            fallSpeed = jumpSpeed;
            animation.setAnimation(AnimationIds.jumpAnim, true, 1);
        }
    }

    /**
     * One shot of the equipped gun (three for the shotgun). Limited ammo runs down to the pistol.
     */
    public void shoot() {
        if (dying || isDead || isSpawning) {
            return;
        }
        float angle = aimUp ? 90 : 0;
        float x = cameraPosition.x + (aimUp ? 0 : facingLeft ? -20 : 20);
        float y = cameraPosition.y - halfHeight() * 0.3f;
        int shots = weaponId == 504 ? 3 : 1;
        for (int i = 0; i < shots; i++) {
            TaleFinale bullet = new TaleFinale(x, y, angle + (i - shots / 2) * 10, !facingLeft, (byte) 0);
            bullet.viewHeight = weaponId;
            LevelManager.gameObjects.add(bullet);
        }
        SoundManager.resumeSound(AnimationIds.shotSound);
        int shootAnim = aimUp ? AnimationIds.gunShootUpAnim : !onGround ? AnimationIds.curGunShootInAirAnim : targetPosition.x != 0 ? AnimationIds.gunShootRunAnim : AnimationIds.gunShootAnim;
        animation.setAnimation(shootAnim, true, 1);
        if (weaponId != 502 && weaponAmmo != 111111) {
            weaponAmmo--;
            ammoUsed++;
            if (weaponAmmo <= 0) {
                weaponAmmo = 111111;
                setWeapon(502, false);
            }
        }
    }

    /** A hit kills unless shielded, invulnerable or still coming down. */
    public void takeHit() {
        if (!isInvulnerable && !isSpawning && !isShielded && !dying && !isDead) {
            die();
        }
    }

    private void die() {
        dying = true;
        targetPosition.x = 0;
        animation.setAnimation(AnimationIds.dieAnim, true, 1);
    }

    @Override
    public boolean canTransitionTo(GameScreen other) {
        if (other.viewWidth == 501) {
            takeHit();
        } else if (other instanceof SpineEnemy && other.animation.currentSet != AnimationIds.boxOnParachuteAnim && other.animation.currentSet != AnimationIds.boxLandAutoAnim) {
            pickUp(other.viewWidth);
        }
        return false;
    }

    /** A power box taken (as SpineEnemy finishes it): 521 a life, 514 invisibility, the others their gun, full. */
    private void pickUp(int type) {
        if (type == 521) {
            GameplayView.lives++;
        } else if (type == 514) {
            isShielded = true;
            shieldTimer.start();
        } else {
            setWeapon(type, true);
            ShopManager.unlockGun(type);
        }
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        if (!isInvulnerable || isSpawning || (level.tick / 4) % 2 == 0) {
            SpineAnimator.draw(batch, animation.sequenceHelper.skeleton);
        }
    }

    @Override
    public void onScrollInput(int eventId, float value) {
    }

    /**
     * An animation played its last loop: a hit ends in death, death ends in a respawn while lives
     * remain, otherwise in the continue prompt.
     */
    @Override
    public void keyPressed(int animationId) {
        if (animationId == AnimationIds.hitBigAnim || animationId == AnimationIds.bossStunAnim) {
            if (isInvulnerable || isShielded) {
                animation.setAnimation(AnimationIds.curGunIdleAnim, true, -1);
            } else {
                die();
            }
        } else if (animationId == AnimationIds.dieAnim && dying) {
            isDead = true;
            dying = false;
            if (GameplayView.lives > 0) {
                respawn();
            } else {
                level.showSaveMe();
            }
        }
    }

    public void setMoving(boolean left, boolean pressed) {
        if (left) {
            moveLeft = pressed;
        } else {
            moveRight = pressed;
        }
    }

    public void setShooting(boolean pressed) {
        shootHeld = pressed;
        if (pressed) {
            shootTimer.start();
        } else {
            shootTimer.stop();
        }
    }

    public void setJumpHeld(boolean held) {
        jumpHeld = held;
    }

    // Joystick callbacks: jump pressed, shoot pressed, jump released, shot fired.
    @Override
    public void onEnter() {
        jumpHeld = true;
        jump();
    }

    @Override
    public void onExit() {
        shotPressed = true;
    }

    @Override
    public void onPause() {
        jumpHeld = false;
    }

    /** Releasing the controls also reports a shot; only a pressed shoot button fires. */
    @Override
    public void onResume() {
        if (shotPressed) {
            shotPressed = false;
            shoot();
        }
    }
}
