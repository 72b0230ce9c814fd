/*
 * Shared base for enemy objects: it moves them with the scrolling world, makes them fall and land
 * on tiles, turns them toward the player or at ledges, and plays their knockback, death and
 * scoring. A subclass's update is expected to call these helpers each frame, such as
 * updateMovement, applyGravity, updateGroundCollision and updateKnockback; the base update and
 * draw do nothing. Most branches depend on the viewWidth value and on global flags such as
 * VomitBoss.hitsEnabled and LevelManager.spawnBlocked. The state lives in fields: targetPosition.y
 * serves as vertical speed, and facingLeft, velocityX and moveSpeed are flipped together so they
 * keep agreeing. Positions use a y axis that grows downward, since feet are probed at y plus half
 * the frame height.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.TileInfo;
import com.taltavik.camera.TileMap;
import com.taltavik.core.Logger;
import com.taltavik.core.PlatformService;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.BonusItem;
import com.taltavik.store.GameState;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.ShopManager;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

public abstract class EnemyBase extends GameScreen {
    /**
     * Static, so one counter is shared by every enemy; tickSpawnCounter counts it down only during
     * the VomitBoss fight and keeps it from going below zero.
     */
    public static int spawnCount = 0;
    int cooldownTimer;
    int sequenceTimer;
    int flyAwayTimer;
    boolean isGrounded;
    int hitDelay;
    private Bone rootBone;
    private float aimAngle;
    private boolean isKnockedBack;
    private int knockDirection;
    public float velocityX;
    public boolean wasDamaged;
    public float velocityY;
    float boneWorldX;
    float boneWorldY;
    boolean touchingGround;
    public boolean facingLeft;
    public boolean frozenSnapshotTaken;
    boolean isLaunched;
    int aggroRange;
    int maxDistance;
    boolean blockedAbove;
    public com.taltavik.camera.Point3D frozenVelocity;
    int phase;
    float driftSpeed;
    public float moveSpeed;
    boolean isNearPlayer;
    int hitPoints;
    /**
     * Point the death effect is drawn at, recomputed each frame in updateCompletionSequence just
     * ahead of the body in the facing direction.
     */
    com.taltavik.camera.Point3D muzzlePos;
    com.taltavik.camera.ParticleEffect effect;
    int[] categoryIdsA;
    int[] categoryIdsB;
    int[] categoryIdsC;
    public boolean isPatrolling;
    protected Bone muzzleBone;
    int hitCounter;
    public boolean isOnSurface;
    /**
     * Latch so that walking off a ledge reverses direction once, not on every frame the feet find
     * no tile; cleared again on landing.
     */
    boolean hasBounced;
    public boolean hitPlatform;
    /**
     * Set by checkTileTypes for landing tiles and cleared by updateGroundCollision once the body
     * has been snapped to that tile's own offset.
     */
    boolean touched;  //touch tile
    int attackTimer;
    boolean justTurned;
    boolean isDying;
    boolean canRespawn;
    boolean isHidden;
    public float frozenVelocityX;
    public GameScreen attachedObject;

    /**
     * Starting horizontal knockback speed; handleKnockback resets it and updateKnockback shrinks
     * it toward zero.
     */
    private float knockbackSpeed = 24.0f;
    GameplayView gameState = GameplayView.instance;
    public Bone gunBone;


    public int width = 100;
    public int height = 140;
    boolean isDisabled;
    boolean isAttached;
    public boolean frozenFacingLeft;
    float savedAimX;

    public EnemyBase() {
        cameraPosition = new com.taltavik.camera.Point3D();
        targetPosition = new com.taltavik.camera.Point3D();
        frozenVelocity = new com.taltavik.camera.Point3D();
        phase = 1;
        // targetPosition.y is used as vertical speed, so a new enemy starts falling at the capped
        // rate of 10.
        targetPosition.y = 10.0f;
        driftSpeed = -5;
        moveSpeed = 4;
        isNearPlayer = false;
        hitPoints = 100;
        muzzlePos = new com.taltavik.camera.Point3D();
        effect = new com.taltavik.camera.AnimatedParticleEffect(SpineAssetLoader.auxPanelDx);
        effect.start();

        // isBossMinion looks up viewWidth in categoryIdsA to find the enemies that stay with the
        // boss.
        categoryIdsA = new int[]{1121, 1131, 1119};
        categoryIdsB = new int[]{1129, 1127, 1123, 1120, 1124};
        categoryIdsC = new int[]{1129, 1128, 1127, 1123, 1120, 1122};

        isPatrolling = true;
        // canRespawn is decided once per enemy; handleRespawn later needs it before it will wrap
        // the enemy to the other side of the screen.
        if (PlatformService.randomInt(2) == 1 && !VomitBoss.hitsEnabled && !LevelManager.spawnBlocked &&
                !PlayerCharacter.isDying && !SpitBoss.active) canRespawn = true;


    }

    /**
     * Points double while GameplayView.doubleTagsActive, so 50 becomes 100. When viewWidth is 1130,
     * the floating text is raised by one frame height.
     */
    public final void addScore(int score) {
        // Set even when the score is zero, so any call marks the enemy as damaged.
        wasDamaged = true;
        if (GameplayView.doubleTagsActive) {
            score = score * 2;
        }
        ShopManager.addXp(score);
        PlayerCharacter.tagsEarned += score;

        // currentLevelName holds the score text that goes into the floating "+N" label.
        GameplayView.currentLevelName = String.valueOf(score);
        if (viewWidth == 1130)
            LevelManager.hud.enqueueTimed("+" + GameplayView.currentLevelName, 1500, new com.taltavik.camera.Point3D(cameraPosition.x, cameraPosition.y + animation.getFrameHeight()), GameplayView.hiddenPosition);
        else
            LevelManager.hud.enqueueTimed("+" + GameplayView.currentLevelName, 1500, new com.taltavik.camera.Point3D(cameraPosition.x, cameraPosition.y), GameplayView.hiddenPosition);

    }

    /**
     * A null tile counts as not a surface, so probing outside the map never counts as a hit.
     */
    public static boolean isSurfaceTile(TileInfo tile) {
        return tile != null && MathUtil.containsInt(AnimationIds.solidTileIds, tile.tileId);
    }


    /**
     * Sets per-kind speed, lives and ranges from viewWidth; the listed ids and any unlisted value
     * other than 1130, 1132 and 1125 leave the defaults from the constructor.
     */
    public final void setupByType() {
        if (viewWidth == 1130) {
            retryCount = 0;
            velocityX = 3;
            facingLeft = false;
            lives = 30;
            targetPosition.y = 0;
        } else if (viewWidth == 1132) {
            velocityX = 1;
            retryCount = 0;
            aggroRange = 300;
            if (GameState.respawnEnabled) {
                // handleRespawn may move the enemy and return a new facing; velocityX starts
                // positive, so it is negated here when the enemy ends up facing left.
                facingLeft = handleRespawn(facingLeft);
                if (facingLeft) velocityX = -velocityX;
            }
            maxDistance = 100;
            lives = 60;
            isLaunched = true;
        } else if (viewWidth != 1124 && viewWidth != 1123 && viewWidth != 1129
                && viewWidth != 1127 && viewWidth != 1128 && viewWidth != 1126 && viewWidth != 1131) {
            if (viewWidth == 1125) {
                // This kind replaces its animation with a new FrameAnimation before the remaining
                // fields are set.
                animation = new com.taltavik.camera.FrameAnimation(this);
                velocityX = 3;
                retryCount = 0;
                facingLeft = true;
                aggroRange = 500;
                lives = 1;
                isLaunched = true;
            }
        }
    }

    public final boolean isPlayerInRange() {
        // The angle is taken from the player to this enemy; only a value strictly between 30 and
        // 140 counts as in range, and both ends are excluded.
        return MathUtil.angleBetween(GameplayView.gameWorld.playerEntity.cameraPosition, cameraPosition) > 30 && MathUtil.angleBetween(GameplayView.gameWorld.playerEntity.cameraPosition, cameraPosition) < 140;
    }

    @Override
    public void update() {
    }

    protected void findMuzzleBone() {
        // muzzleBone must be found before updateGunAim runs, since that method reads its world
        // position without checking for null.
        muzzleBone = animation.sequenceHelper.skeleton.findBone("muzzle");
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {

    }

    @Override
    public boolean canTransitionTo(GameScreen other) {
        return false;
    }

    @Override
    public void keyPressed(int keyCode) {
    }

    /**
     * True when viewWidth is one of the three ids in categoryIdsA; these enemies follow the
     * boss-minion rules in applyGravity, updateGroundCollision and updateDirectionBounce.
     */
    private boolean isBossMinion() {
        boolean found = false;
        for (int i = 0; i < categoryIdsA.length; i++) {
            if (viewWidth == categoryIdsA[i]) {
                found = true;
                break;
            }
        }
        return found;
    }

    public void updateMovement() {

        // Subtracting the player's scroll delta first keeps the enemy fixed in the world while the
        // view moves; every later check in this method uses the shifted position.
        cameraPosition.x -= PlayerCharacter.scrollDeltaX;
        cameraPosition.y -= PlayerCharacter.scrollDeltaY;

        // With the camera locked, an enemy that has left the screen horizontally turns back only
        // if it is heading away from the player.
        if (PlayerCharacter.isCameraLocked && (cameraPosition.x > GameManager.screenWidth || cameraPosition.x < 0)) {
            if (facingLeft && cameraPosition.x < GameplayView.gameWorld.playerEntity.cameraPosition.x) {
                facingLeft = !facingLeft;
                velocityX = -velocityX;
                moveSpeed = -moveSpeed;
            } else if (!facingLeft && cameraPosition.x > GameplayView.gameWorld.playerEntity.cameraPosition.x) {
                facingLeft = !facingLeft;
                velocityX = -velocityX;
                moveSpeed = -moveSpeed;
            }
        }

        // Runs after the scroll shift, so the removal test uses this frame's screen position.
        checkOffscreen();

        if (PlayerCharacter.isInvulnerable || PlayerCharacter.isSpawning) hitDelay = 0;

        // During the boss fight the enemy rides along with the boss instead of walking on tiles.
        if (VomitBoss.hitsEnabled && viewWidth != 1114) {

            float dashOffset = GameplayView.gameWorld.boss.dashOffset;
            if (viewWidth != 1114) timeScale = -dashOffset * 2;


            // When the boss plays its attack animation, every rider that has not already fallen
            // switches to the dying animation with zero lives, and patrolling stops.
            if (GameplayView.gameWorld.boss.animation.currentSet == AnimationIds.bossAttackAnim && animation.currentSet != AnimationIds.fallenAnim) {
                animation.setAnimation(AnimationIds.dyingAnim, false, -1);
                isPatrolling = false;
                lives = 0;
            }
            boolean stopBounce = false;

            if (!isPatrolling) {
                updateDirectionBounce();
                stopBounce = true;
            }

            else if (cameraPosition.x < GameplayView.gameWorld.boss.cameraPosition.x
                    && Math.abs(cameraPosition.x - GameplayView.gameWorld.boss.cameraPosition.x) >= GameplayView.gameWorld.boss.animation.getFrameWidth() * 0.25f && isPatrolling) {

                // Boss minions stop patrolling rather than turning while the boss is in the lower
                // half of the screen, as y grows downward.
                if (isBossMinion() && (GameplayView.gameWorld.boss.cameraPosition.y >= GameManager.screenHeight / 2)) {
                    stopBounce = true; // signal to skip patrol logic
                } else {
                    facingLeft = !facingLeft;
                    velocityX = -velocityX;
                    moveSpeed = -moveSpeed;
                }

            } else if (cameraPosition.x >= GameplayView.gameWorld.boss.cameraPosition.x + GameplayView.gameWorld.boss.animation.getFrameWidth() * 0.18f && isPatrolling) {

                if (isBossMinion() && (GameplayView.gameWorld.boss.cameraPosition.y >= GameManager.screenHeight / 2)) {
                    stopBounce = true; // signal to skip patrol logic
                } else {
                    facingLeft = !facingLeft;
                    velocityX = -velocityX;
                    moveSpeed = -moveSpeed;
                }
            }

            // Once patrolling stops, the rider is no longer pinned to the boss and is left to
            // other code such as applyGravity.
            if (stopBounce) {
                isPatrolling = false;
            } else {
                // Pins the rider 75 units above the boss body bone and moves it by the boss's last
                // velocity, so it keeps up with the boss.
                float offsetParentY = GameplayView.gameWorld.boss.bodyBone.getWorldY() - 75;
                cameraPosition.x -= VomitBoss.lastVelocityX;
                cameraPosition.y = offsetParentY - VomitBoss.lastVelocityY;
            }
        }
    }

    public void checkOffscreen() {
        if (isOutOfBounds(cameraPosition, animation)) {
            LevelManager.removeCurrentObject = true;
        }
    }

    /**
     * The margins differ by side: a box may go half a screen past the left edge, two screens past
     * the right, two screens past screenHeight downward and two and a half screens above zero
     * before this returns true.
     */
    public boolean isOutOfBounds(com.taltavik.camera.Point3D position, com.taltavik.camera.FrameSequence sequence) {
        float right = position.x + sequence.getFrameWidth() / 2;
        float left = position.x - sequence.getFrameWidth() / 2;
        float bottom = position.y - sequence.getFrameHeight() / 2;
        float top = position.y + sequence.getFrameHeight() / 2;
        return right < (-GameManager.screenWidth / 2) ||
                left > ((float) GameManager.screenWidth * 2) ||
                bottom > ((float) GameManager.screenHeight * 2) ||
                top < ((float) -GameManager.screenHeight * 2.5f);
    }

    public final void applyGravity() {
        // Non-minions riding the boss do not fall unless they are dying; patrol pinning sets their
        // y instead.
        if (VomitBoss.hitsEnabled && !isBossMinion() && animation.currentSet != AnimationIds.dyingAnim) {
            return;
        }
        // Each call adds 1 to the vertical speed and moves by it, with the speed capped at 10; for
        // example, after a wall bounce sets -3, the enemy rises 2, then 1, then 0 units, and then
        // starts falling.
        targetPosition.y += 1.0f;
        cameraPosition.y += targetPosition.y;
        if (targetPosition.y > 10.0f) {
            targetPosition.y = 10.0f;
        }
    }

    public final boolean updateGroundCollision() {
        // When attached to an object, a solid tile at the body's centre (5 units to the left for
        // ids 1122 and 1119) reverses the direction, and a falling enemy is popped up with speed
        // -3.
        if (attachedObject != null) {
            GameplayView.tileMap.findTileAt(cameraPosition.x, cameraPosition.y);
            TileInfo tile = viewWidth == 1122 || viewWidth == 1119 ?
                    GameplayView.tileMap.findTileAt(cameraPosition.x - 5, cameraPosition.y) :
                    GameplayView.tileMap.findTileAt(cameraPosition.x, cameraPosition.y);

            if (tile != null) {
                tile.position.x -= PlayerCharacter.scrollDeltaX;
                tile.position.y -= PlayerCharacter.scrollDeltaY;
            }
            boolean collided = tile != null && MathUtil.containsInt(AnimationIds.solidTileIds, tile.tileId);
            if (collided) {
                facingLeft = !facingLeft;
                if (targetPosition.y > 0.0f) targetPosition.y = -3.0f;
                velocityX = -velocityX;
                moveSpeed = -moveSpeed;
            }
        }
        // While rising, the ground is not checked, so a jump or bounce is not snapped back down
        // onto the tile it started from.
        if (targetPosition.y < 0.0f) {
            return false;
        }
        if (!VomitBoss.hitsEnabled || isBossMinion() || animation.currentSet == AnimationIds.dyingAnim) {
            // These kinds do not turn at a ledge while throwing or firing, and 1119 does not while
            // isGrounded is set.
            boolean inAction = (viewWidth == 1131 && (animation.currentSet == AnimationIds.throwAnimA || animation.currentSet == AnimationIds.throwAnimB)) || (viewWidth == 1121 && (animation.currentSet == AnimationIds.fireAnimA || animation.currentSet == AnimationIds.fireAnimB)) || viewWidth == 1119 && isGrounded;
            // The probe is at the feet, half a frame height below the centre.
            TileInfo tile = GameplayView.tileMap.findTileAt(cameraPosition.x, cameraPosition.y + animation.getFrameHeight() / 2);
            if (tile != null && checkTileTypes(tile)) {
                touchingGround = true;
                if (LevelManager.spawnBlocked && !facingLeft && !blockedAbove && !touchingGround) {
                    facingLeft = true;
                    velocityX = -velocityX;
                    justTurned = true;
                }
                if (VomitBoss.hitsEnabled && !facingLeft && !blockedAbove && !touchingGround) {
                    facingLeft = true;
                    velocityX = -velocityX;
                    justTurned = true;
                }
                // A landing tile snaps the feet to the tile plus its id-specific offset, with an
                // extra 0.15 tile height for ids 1115 and 1124; any other platform tile uses a
                // fixed offset of 3.
                if (touched) {
                    cameraPosition.y = tile.position.y - animation.getFrameHeight() / 2 + AnimationIds.getMultiplierForId(tile.tileId);
                    if (viewWidth == 1115 || viewWidth == 1124) {
                        cameraPosition.y += TileMap.tileHeight * 0.15f;
                    }
                    touched = false;
                } else {
                    cameraPosition.y = tile.position.y - animation.getFrameHeight() / 2 + 3;
                }

                hasBounced = false;
            } else {
                // With no ground under the feet, turning is allowed unless the enemy is dying;
                // under spawnBlocked or the boss fight, the enemy must also have touched ground
                // earlier.
                boolean grounded = animation.currentSet != AnimationIds.dyingAnim && ((touchingGround && LevelManager.spawnBlocked) || (touchingGround && VomitBoss.hitsEnabled) || (!LevelManager.spawnBlocked && !VomitBoss.hitsEnabled));
                if (!inAction && grounded) {
                    if (touchingGround) {
                        // The 6 starts a downward step off the ledge unless knockback is running,
                        // which handles the movement itself.
                        if (!isKnockedBack) targetPosition.y = 6;
                        if (!hasBounced) {
                            facingLeft = !facingLeft;
                            velocityX = -velocityX;
                            moveSpeed = -moveSpeed;
                        }
                        hasBounced = true;
                    }
                }
            }
        }
        // Every path returns false; callers get the result only through the changed fields.
        return false;
    }

    /**
     * Only tiles in platformTileIds return true; the landing and bounce lists are checked only for
     * those ids, and the flags they set are never cleared here.
     */
    public final boolean checkTileTypes(TileInfo tile) {
        boolean found = false;
        int[] landingList = AnimationIds.landingTileIds;
        int[] bounceList = AnimationIds.bounceTileIds;
        int[] platformList = AnimationIds.platformTileIds;
        for (int i = 0; i < platformList.length; i++) {
            if (tile.tileId == platformList[i]) {

                for (int j = 0; j < landingList.length; j++) {
                    if (tile.tileId == landingList[j]) {
                        touched = true;
                        isOnSurface = true;
                    }
                }

                for (int k = 0; k < bounceList.length; k++) {
                    if (tile.tileId == bounceList[k]) hitPlatform = true;
                }
                found = true;
                break;
            }
        }
        return found;
    }


    /**
     * Needs both the horizontal distance under range and the isNearPlayer flag kept by
     * updateActiveState.
     */
    public final boolean isNearPlayerX(int range) {
        return Math.abs(cameraPosition.x - GameplayView.gameWorld.playerEntity.cameraPosition.x) < range && isNearPlayer;
    }

    /**
     * isNearPlayer turns on under aggroRange and off above it; a distance exactly equal to
     * aggroRange keeps the previous value.
     */
    public final void updateActiveState() {

        if (!PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning && GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.bossStunAnim) {
            // markDisabled freezes the flag at its current value, but the outer else still clears
            // it while the player is invulnerable, spawning or stunned.
            if (!PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning && GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.bossStunAnim && !isDisabled) {
                if (Math.abs(cameraPosition.x - GameplayView.gameWorld.playerEntity.cameraPosition.x) < aggroRange && !isNearPlayer) {
                    isNearPlayer = true;
                } else if (Math.abs(cameraPosition.x - GameplayView.gameWorld.playerEntity.cameraPosition.x) > aggroRange && isNearPlayer) {
                    isNearPlayer = false;
                }
            }
        } else {
            isNearPlayer = false;
        }
    }

    public static void tickSpawnCounter() {
        // The decrement happens only during the boss fight; outside it, the count is left
        // unchanged.
        if (VomitBoss.hitsEnabled && --spawnCount <= 0) {
            spawnCount = 0;
        }
    }

    /**
     * Turns the enemy toward the player once it is more than 60 units away; boss minions that have
     * stopped patrolling do this without the isNearPlayer check.
     */
    public void updateDirectionBounce() {
        if (VomitBoss.hitsEnabled && isBossMinion() && !isPatrolling && !PlayerCharacter.isInvulnerable && GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.bossStunAnim && animation.currentSet != AnimationIds.dyingAnim) {
            if (facingLeft && cameraPosition.x < GameplayView.gameWorld.playerEntity.cameraPosition.x && isFarFromPlayer()) {
                facingLeft = !facingLeft;
                velocityX = -velocityX;
                moveSpeed = -moveSpeed;
            } else if (!facingLeft && cameraPosition.x > GameplayView.gameWorld.playerEntity.cameraPosition.x && isFarFromPlayer()) {
                facingLeft = !facingLeft;
                velocityX = -velocityX;
                moveSpeed = -moveSpeed;
            }
        } else if (!VomitBoss.hitsEnabled || !isBossMinion() || !isPatrolling) {
            // Dying enemies and an invulnerable or stunned player skip the turn, so enemies do not
            // chase in those states.
            if (!PlayerCharacter.isInvulnerable && GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.bossStunAnim && animation.currentSet != AnimationIds.dyingAnim) {
                if (facingLeft && cameraPosition.x < GameplayView.gameWorld.playerEntity.cameraPosition.x && isNearPlayer && isFarFromPlayer()) {
                    facingLeft = !facingLeft;
                    velocityX = -velocityX;
                    moveSpeed = -moveSpeed;
                } else if (!facingLeft && cameraPosition.x > GameplayView.gameWorld.playerEntity.cameraPosition.x && isNearPlayer && isFarFromPlayer()) {
                    facingLeft = !facingLeft;
                    velocityX = -velocityX;
                    moveSpeed = -moveSpeed;
                }
            }
        }

    }

    /**
     * The 60-unit margin stops an enemy standing over the player from reversing on every frame.
     */
    private boolean isFarFromPlayer() {
        return Math.abs(cameraPosition.x - GameplayView.gameWorld.playerEntity.cameraPosition.x) > 60;
    }

    /**
     * Moves by driftSpeed and decays it by 0.15 per call, but only toward zero from the side that
     * matches the facing: the starting -5 shrinks while facing left (5, 4.85, ... about 34 calls),
     * and it is clamped to 0 at once when facing right.
     */
    public void applyVelocityDrift() {
        cameraPosition.x -= driftSpeed;
        if (!facingLeft) {
            driftSpeed -= 0.15f;
            if (driftSpeed < 0) driftSpeed = 0;
        } else {
            driftSpeed += 0.15f;
            if (driftSpeed > 0) driftSpeed = 0;
        }
    }

    /**
     * Teleports the enemy half a screen up and onto the opposite side, then lands it on a
     * platform; a wrap tile under the feet prevents this, and the method returns the facing that
     * the enemy should now have.
     */
    public final boolean handleRespawn(boolean facing) {

        if (canRespawn && !VomitBoss.hitsEnabled && !LevelManager.spawnBlocked && !BonusItem.bonusActive) {
            TileInfo tileinfo = GameplayView.tileMap.findTileAt(cameraPosition.x, cameraPosition.y + animation.getFrameHeight() / 2);
            boolean collided = tileinfo != null && MathUtil.containsInt(AnimationIds.wrapTileIds, tileinfo.tileId);
            if (!collided) {
                cameraPosition.y -= GameManager.screenHeight / 2;
                // From the right half the enemy appears just off the left edge with its speeds
                // reversed and facing right; from the left half it appears just off the right edge
                // and keeps its facing.
                if (cameraPosition.x >= GameManager.screenWidth / 2) {
                    cameraPosition.x = -20;
                    snapToPlatform();
                    moveSpeed = -moveSpeed;
                    velocityX = -velocityX;
                    facing = false;
                } else {
                    cameraPosition.x = (GameManager.screenWidth + 20);
                    snapToPlatform();
                }
            }
        }
        return facing;
    }

    /**
     * Searches down from the feet one tile height at a time for a platform tile and stops once the
     * probe passes screenHeight; after the search, the feet are placed on the last tile found, if
     * any.
     */
    protected final void snapToPlatform() {
        com.taltavik.camera.Point3D tilePos = new com.taltavik.camera.Point3D();
        tilePos.x = cameraPosition.x;
        tilePos.y = cameraPosition.y + animation.getFrameHeight() / 2;
        TileInfo tileinfo = GameplayView.tileMap.findTileAt(tilePos.x, tilePos.y);
        boolean onGround;
        while (true) {
            onGround = tileinfo != null && MathUtil.containsInt(AnimationIds.platformTileIds, tileinfo.tileId);
            if (onGround) break;
            tilePos.y += TileMap.tileHeight;
            if (tilePos.y > GameManager.screenHeight) {
                Logger.log(" - CANNOT FIND GROUND", (short) 2);
                break;
            }
            tileinfo = GameplayView.tileMap.findTileAt(tilePos.x, tilePos.y);
        }
        if (tileinfo != null) {
            cameraPosition.y = tileinfo.position.y - animation.getFrameHeight() / 2;
        }

    }

    /**
     * Runs the death sequence only while the dying animation is current: the sound plays once, the
     * body falls and lands, it reverses every 100 ticks, and after 230 ticks it switches to the
     * fallen animation, which ends this branch.
     */
    public final void updateCompletionSequence() {
        if (animation.currentSet == AnimationIds.dyingAnim) {
            if (!isDying) {
                isDying = true;
                SoundManager.resumeSound(AnimationIds.dyingSoundId);
            }
            applyGravity();
            updateGroundCollision();
            if (sequenceTimer >= 100) {
                facingLeft = !facingLeft;
                moveSpeed = -moveSpeed;
                sequenceTimer = 0;
            }
            cameraPosition.x -= moveSpeed;
            if (facingLeft) {
                // Ids 1121 and 1120 place the effect 0.2 frame widths ahead of the body; all other
                // kinds use 0.3.
                if (viewWidth == 1121 || viewWidth == 1120) {
                    muzzlePos.x = cameraPosition.x - animation.getFrameWidth() * 0.2f;
                } else {
                    muzzlePos.x = cameraPosition.x - animation.getFrameWidth() * 0.3f;
                }
            } else {
                if (viewWidth == 1121 || viewWidth == 1120) {
                    muzzlePos.x = cameraPosition.x + animation.getFrameWidth() * 0.2f;
                } else {
                    muzzlePos.x = cameraPosition.x + animation.getFrameWidth() * 0.3f;
                }
            }
            muzzlePos.y = cameraPosition.y - effect.images.getHeight() * 0.4f;
            effect.update(muzzlePos, PlayerCharacter.scrollDeltaX, PlayerCharacter.scrollDeltaY, 0.0f);
            if (flyAwayTimer >= 230) {
                animation.setAnimation(AnimationIds.fallenAnim, false, 1);
            }
            sequenceTimer++;
            flyAwayTimer++;
        }
    }

    /**
     * The same turn-toward-player rule as updateDirectionBounce, without the isNearPlayer check,
     * and used only outside the boss fight.
     */
    public final void updateChase() {
        if (!VomitBoss.hitsEnabled) {
            if (!PlayerCharacter.isInvulnerable && !PlayerCharacter.isSpawning) {
                if (facingLeft && cameraPosition.x < GameplayView.gameWorld.playerEntity.cameraPosition.x && isFarFromPlayer()) {
                    facingLeft = !facingLeft;
                    velocityX = -velocityX;
                    moveSpeed = -moveSpeed;
                } else if (!facingLeft && cameraPosition.x > GameplayView.gameWorld.playerEntity.cameraPosition.x && isFarFromPlayer()) {
                    facingLeft = !facingLeft;
                    velocityX = -velocityX;
                    moveSpeed = -moveSpeed;
                }
            }
        }
    }

    /**
     * Has no effect during the boss fight.
     */
    public final void markDisabled() {
        if (!VomitBoss.hitsEnabled) {
            isDisabled = true;
        }
    }

    /**
     * Only a source whose viewHeight is 504 starts knockback, and the return value says whether it
     * did; a source with timeScale 90 also pops the enemy up at speed -20 and uses a slower push
     * of 5.
     */
    public final boolean handleKnockback(GameScreen p) {
        if (p.viewHeight == 504) {
            isKnockedBack = true;
            knockbackSpeed = 24.0f;
            if (p.timeScale == 90.0f) {
                targetPosition.y = -20;
                knockbackSpeed = 5;
            }
            // The push always points away from the player, and when the x values are equal it goes
            // to the left.
            if (GameplayView.gameWorld.playerEntity.cameraPosition.x >= cameraPosition.x)
                knockDirection = -1;
            else
                knockDirection = 1;
            return true;
        }
        return false;
    }

    /**
     * isKnockedBack is never cleared here, so the push keeps going and shrinks through lerp toward
     * zero.
     */
    public final void updateKnockback() {
        if (isKnockedBack) {
            // Taken before the speed decays, so undoing the move after a blocked probe removes
            // exactly this frame's step.
            float knockSpeed = knockbackSpeed * knockDirection;
            cameraPosition.x += knockSpeed;
            knockbackSpeed = MathUtil.lerp(knockbackSpeed, 0.0f, 0.05f);
            // The probe is at the leading edge in the push direction and a quarter frame height
            // below the centre, so a wall in front stops the slide.
            TileInfo tileinfo = GameplayView.tileMap.findTileAt(cameraPosition.x + animation.getFrameWidth() / 2 * knockDirection, cameraPosition.y + animation.getFrameHeight() / 4);
            boolean collided = tileinfo != null && MathUtil.containsInt(AnimationIds.blockingTileIds, tileinfo.tileId);
            if (collided) {
                cameraPosition.x -= knockSpeed;
            }
        }
    }

    /**
     * Uses a fixed margin of 10 on both sides of the screen.
     */
    public static boolean isAtScreenEdge(float x) {
        return x < 10 || x > GameManager.screenWidth - 10;
    }

    /**
     * rootBone is required by updateGunAim; a missing gun bone is only logged, and the aim
     * rotation is then skipped.
     */
    protected void findGunBones() {
        rootBone = animation.sequenceHelper.skeleton.findBone("root");
        gunBone = animation.sequenceHelper.skeleton.findBone("gun_bone");
        if (gunBone == null) {
            Logger.log("GunHandleBone not found in Enemy ID: " + viewWidth, (short) 2);
        }

    }

    protected void updateGunAim() {
        if (PlayerCharacter.isInvulnerable || PlayerCharacter.isSpawning) return;

        // Mirrors the skeleton to the facing by setting only the sign of the root bone's x scale,
        // so its size is kept.
        rootBone.setScaleX(Math.abs(rootBone.getScaleX()) * (facingLeft ? -1 : 1));
        boneWorldX = muzzleBone.getWorldX();
        boneWorldY = muzzleBone.getWorldY();
        // Kind 1141 aims from its own position instead of the muzzle bone.
        if (viewWidth == 1141) {
            boneWorldX = cameraPosition.x;
            boneWorldY = cameraPosition.y;
        }
//calculate rotation angle
        aimAngle = (float) MathUtil.angleBetween(new com.taltavik.camera.Point3D(boneWorldX, boneWorldY), GameplayView.gameWorld.playerEntity.cameraPosition);

        if (gunBone != null) {

            // Each kind adds a rotation offset that matches its rig; most offsets change sign with
            // facing, so facing right with 1116 and an aim of 10 gives 60 before mirroring.
            float rotationOffset = -40;
            switch (viewWidth) {  //bone rotation angles
                case 1116:
                    rotationOffset = facingLeft ? -50 : 50;
                    break;
                case 1118:
                    rotationOffset = facingLeft ? -30 : 30;
                    break;
                case 1120:
                    if (animation.currentSet == AnimationIds.aimAnimB) rotationOffset = 0;
                    else rotationOffset = facingLeft ? -50 : 50;
                    break;
                case 1117:
                case 1128:
                    if (animation.currentSet == AnimationIds.aimAnimA) {
                        rotationOffset = 0;
                    } else if (animation.currentSet == AnimationIds.aimAnimB) {
                        rotationOffset = 0;
                    } else {
                        rotationOffset = facingLeft ? -50 : 50;
                    }
                    break;
                case 1123:
                    rotationOffset = 0;
                    break;
                case 1127:
                    rotationOffset = 0;
                    break;
                case 1115:
                case 1129:
                    rotationOffset = facingLeft ? -40 : 40;
                    break;
                default:
                    rotationOffset = 0;
                    break;
            }

            float finalAngle = aimAngle + rotationOffset;
            // The sum goes through mirrorAngleQuadrant before it is written to the bone.
            finalAngle = MathUtil.mirrorAngleQuadrant(finalAngle);
            gunBone.setRotation(finalAngle);
        }
    }

    /**
     * Stores the most recent aim angle from updateGunAim.
     */
    protected final void saveAimX() {
        savedAimX = aimAngle;
    }

    /**
     * Lets go only while attached and standing on ground; the attached object is dropped and the
     * loop sound paused, but isAttached itself stays set.
     */
    public final void releaseGrab() {
        if (!isAttached || !touchingGround) {
            return;
        }
        attachedObject = null;
        SoundManager.pauseSound(AnimationIds.loopSoundId);
    }
}
