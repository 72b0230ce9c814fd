/*
 * Flies an enemy plane in one of three behaviours chosen by the constructor's type code. Type 581
 * flies a loop driven by a heading angle and dives, 579 patrols sideways dropping one projectile
 * per pass, and 580 patrols spawning ground enemies from a bone. Each update first shifts the
 * plane against the player scroll, then runs the current state, removes it once it is far
 * off-screen while dying, mirrors the skeleton and re-expands its bounds. Hits arrive through
 * canTransitionTo, which lowers health and calls kill.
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
import com.taltavik.camera.SpineActor;
import com.taltavik.camera.TileInfo;
import com.taltavik.core.Logger;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.ShopManager;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;
import com.taltavik.bullets.RisingTale;

public final class Plane extends GameScreen {

    public boolean frozenSnapshotTaken;
    /**
     * killed makes update drop the bounds. reachedTarget stops the fall on solid ground.
     * soundPlayed records which engine sound is active.
     */
    private boolean killed, reachedTarget, soundPlayed;
    public int frozenBaseSpeed, state, score, health, deathAnim, idleAnim, attackAnim, baseSpeed;
    private int direction;
    public Point3D frozenVelocity;
    private ExplosionGroup effects;
    /**
     * cooldown gates respawning the looping plane and turning the patrol planes. burstCooldown
     * paces enemy drops.
     */
    private final Timer cooldown = new Timer(0f);
    private final Timer burstCooldown = new Timer(1f);
    private boolean canTurn;
    /**
     * spriteId is static, so the last plane constructed overwrites it for every plane.
     */
    private static int spriteId;
    /**
     * While looping, moveSpeed scales the horizontal step and speed scales the vertical step.
     */
    private float moveSpeed, speed = 5;
    private GameplayView level;
    private Bone rootBone, flashBone;
    Color tint;
    /**
     * This is the hit-flash colour, held for 100 ms after each hit.
     */
    private static final Color hitColor = new Color(1f, 271.f / 1000, 0f, 1);
    long lastHitTime;
    /**
     * These are screen fractions used as turning thresholds by the looping plane.
     */
    private static final float flyY = GameManager.screenHeight * .1f;
    private static final float midX = GameManager.screenWidth * .75f;
    private static final float topY = GameManager.screenHeight * .15f;


    public Plane(GameplayView level, int x, int y, int type) {
        super();
        viewWidth = 1143;
        instanceCount++;
        this.level = level;
        isPaused = true;
        // targetPosition is used as the per-tick velocity and is added to cameraPosition in
        // applyVelocity.
        cameraPosition = new Point3D(x, y);
        targetPosition = new Point3D(1, 1);
        frozenVelocity = new Point3D();
        SpineAnimator animator = new SpineAnimator(this, SpineAssetLoader.mediumPlaneAtlas, SpineAssetLoader.smallPlaneSkeleton);
        animation = new SpineActor(this, animator);
        rootBone = animation.sequenceHelper.skeleton.getRootBone();
        flashBone = animation.sequenceHelper.skeleton.findBone("flash2");
        tint = new Color(1, 1, 1, 1);
        effects = new ExplosionGroup(this);
        // tickCount and retryCount are inherited. Type 581 changes retryCount later, and that
        // value takes effect on the next expand call in update.
        tweener = new BoundsRect(this, tickCount, retryCount);
        tweener.expand(this, tickCount, retryCount);
        moveSpeed = speed;
        // timeScale holds the looping heading in degrees. At 360 the cosine is 1 and the sine is
        // 0, so each step is (moveSpeed, 0), straight to the right.
        timeScale = 360;
        // Any type other than 579, 580 or 581 leaves score, health and the animations at zero.
        if (type == 579) {
            score = AnimationIds.PLANE_DROPPER_SCORE;
        } else if (type == 580) {
            score = AnimationIds.PLANE_CARRIER_SCORE;
        } else if (type == 581) {
            score = AnimationIds.PLANE_FLYER_SCORE;
        }
        // state 1: looping flight, 2: drops projectiles, 3: drops enemies, 4: falling after death
        if (type == 579) {
            spriteId = AnimationIds.PLANE_DROPPER_HEALTH;
            cameraPosition.x = -10f;
            direction = 1;
            baseSpeed = 4;
            state = 2;
            // The patrol planes start off-screen on the left, moving right at 4 per tick.
            targetPosition.x = baseSpeed * direction;
            targetPosition.y = 0;
            cooldown.start();
            canTurn = false;
            idleAnim = AnimationIds.PLANE_DROPPER_FLY_ANIM;
            deathAnim = AnimationIds.PLANE_DROPPER_DEATH_ANIM;
            health = AnimationIds.PLANE_DROPPER_HEALTH;
        } else if (type == 580) {
            spriteId = AnimationIds.PLANE_CARRIER_HEALTH;
            cameraPosition.x = -10f;
            direction = 1;
            baseSpeed = 4;
            state = 3;
            targetPosition.x = baseSpeed * direction;
            targetPosition.y = 0f;
            cooldown.start();
            burstCooldown.start();
            idleAnim = AnimationIds.PLANE_CARRIER_FLY_ANIM;
            deathAnim = AnimationIds.PLANE_CARRIER_DEATH_ANIM;
            health = AnimationIds.PLANE_CARRIER_HEALTH;
        } else if (type == 581) {
            spriteId = AnimationIds.PLANE_FLYER_HEALTH;
            resetFlight();
            idleAnim = AnimationIds.PLANE_FLYER_FLY_ANIM;
            deathAnim = AnimationIds.PLANE_FLYER_DEATH_ANIM;
            attackAnim = AnimationIds.PLANE_FLYER_DIVE_ANIM;
            health = AnimationIds.PLANE_FLYER_HEALTH;
            retryCount = 70;
        }
        SoundManager.resumeSound(AnimationIds.SOUND_PLANE_ENGINE);
        animation.setAnimation(idleAnim, false, -1);
        // Five frames are advanced so the skeleton is posed before its first draw.
        for (int step = 0; step < 5; step++) {
            animation.update();
        }
        effects.variant = type;
    }

    /**
     * This restarts the loop from just left of the screen at the cruising height, heading right at
     * speed 5.
     */
    private void resetFlight() {
        state = 1;
        cameraPosition.y = flyY;
        moveSpeed = speed;
        cameraPosition.x = -20f;
        speed = 5f;
        timeScale = 360f;
        cooldown.start();
    }

    @Override
    public void update() {
        // The death animation is already running, so the bounds are dropped. This ends canShoot
        // and stops further hits.
        if (killed) {
            tweener = null;
        }
        // The hit tint returns to white 100 ms after the last hit.
        if (PlatformService.currentTimeMillis() - lastHitTime > 100) {
            tint.set(1f, 1f, 1f, 1f);
        }
        // The plane is moved against the player's scroll so it stays in world space.
        cameraPosition.x -= PlayerCharacter.scrollDeltaX;
        cameraPosition.y -= PlayerCharacter.scrollDeltaY;
        if (state == 1) {
            targetPosition.x = moveSpeed * MathUtil.cosDeg(timeScale);
            // The velocity comes from the heading angle. At 270 it is (0, speed), and at 180 it is
            // (-moveSpeed, 0).
            targetPosition.y = speed * -MathUtil.sinDeg(timeScale);
            if (GameplayView.isFreezeActive) {
                targetPosition.x = 0;
                targetPosition.y = 0;
            }
            applyVelocity();
            // Past topY the heading eases toward 180 (leftward). Once it reaches 195 or less, the
            // plane speeds up to 16 and plays the dive animation.
            if (cameraPosition.y > topY) {
                timeScale = MathUtil.lerp(timeScale, 180, 0.03f);
                if (timeScale <= 195) {
                    moveSpeed = 16;
                    animation.setAnimation(attackAnim, false, -1);
                }
            } else if (cameraPosition.x > midX) {
                // The soundPlayed flag makes each sound swap happen once per crossing: the far
                // sound past midX and the engine again at x ≤ 0.
                if (soundPlayed) {
                    SoundManager.pauseSound(AnimationIds.SOUND_PLANE_ENGINE);
                    SoundManager.resumeSound(AnimationIds.SOUND_PLANE_FAR);
                    soundPlayed = false;
                }
                timeScale = MathUtil.lerp(timeScale, 270, 0.03f);
            }
            // The plane has left on the left side while its heading is still above 140. It
            // respawns through resetFlight only after cooldown.tick() reports true.
            if (cameraPosition.x + animation.getFrameWidth() / 2 < 0 && timeScale > 140) {
                if (cooldown.tick()) {
                    resetFlight();
                    animation.setAnimation(idleAnim, false, -1);
                }
            }
            if (cameraPosition.x <= 0) {
                if (!soundPlayed) {
                    SoundManager.pauseSound(AnimationIds.SOUND_PLANE_FAR);
                    SoundManager.resumeSound(AnimationIds.SOUND_PLANE_ENGINE);
                    soundPlayed = true;
                }
            }
        } else if (state == 2) {
            moveAndBounce();
            if (canShoot()) {
                // A drop is allowed only once the plane has crossed 20% of the screen in its
                // travel direction. With a width of 800, that means x > 160 going right or x < 640
                // going left.
                if ((direction == 1 && cameraPosition.x > GameManager.screenWidth * 0.2f)
                        || (direction == -1 && cameraPosition.x < GameManager.screenWidth * 0.8f)) {
                    // canTurn marks that this pass has already dropped its projectile.
                    // reverseDirection clears it, which allows one drop per pass.
                    if (!canTurn) {
                        canTurn = true;
                        float tx = flashBone.getWorldX();
                        float ty = flashBone.getWorldY();
                        LevelManager.gameObjects.add(new RisingTale(tx, ty, direction == 1));
                    }
                }
            }
        } else if (state == 3) {
            moveAndBounce();
            // An enemy is spawned only when burstCooldown fires, and is skipped entirely while the
            // level is crowded.
            if (canShoot() && burstCooldown.tick()) {
                if (!LevelManager.crowded) {
                    int tx = (int) (flashBone.getWorldX());
                    int ty = (int) (flashBone.getWorldY());
                    LevelManager.spawnRandomStandingEnemy(level, tx, ty);
                }
            }
        } else if (state == 4) {
            // Falling starts only while the death animation is current, and stops permanently once
            // solid ground is found.
            if (!reachedTarget && isDeathAnimDone()) {
                applyVelocity();
                // The fall rate grows by a net 0.3 per tick and is capped: it rises +1, is clamped
                // to 10, then drops 0.7. It therefore settles at 9.3, for example 0.3, 0.6, and so
                // on up to 9.3.
                targetPosition.y++;
                if (targetPosition.y > 10) {
                    targetPosition.y = 10;
                }
                targetPosition.y -= 0.7f;
                cameraPosition.y -= targetPosition.y * 0.7f;
                // The tile probed is the one under the plane's lower edge, at y plus half the
                // frame height.
                TileInfo found = GameplayView.tileMap.findTileAt(cameraPosition.x, cameraPosition.y + animation.getFrameHeight() / 2);
                boolean isSolid = found != null && MathUtil.containsInt(AnimationIds.SOLID_TILE_IDS, found.tileId);
                if (found != null) {
                    if (isSolid) {
                        reachedTarget = true;
                    }
                }
            }
        }
        if (effects.triggered) {
            effects.triggered = false;
        }
        Point3D position = cameraPosition;
        FrameSequence anim = animation;
        float right = position.x + anim.getFrameWidth() / 2;
        float left = position.x - anim.getFrameWidth() / 2;
        float bottom = position.y - anim.getFrameHeight() / 2;
        float top = position.y + anim.getFrameHeight() / 2;
        // The box is looser than the visible screen: more than half a screen width to the left,
        // two widths to the right, or past 2 and 2.5 screen heights.
        boolean bounds = right < -GameManager.screenWidth / 2
                || left > GameManager.screenWidth * 2
                || bottom > GameManager.screenHeight * 2
                || top < -GameManager.screenHeight * 2.5f;
        // Removal happens only during death, so a living plane that is off-screen is kept.
        if (bounds && isDeathAnimDone()) {
            LevelManager.removeCurrentObject = true;
            SoundManager.pauseSound(AnimationIds.SOUND_PLANE_ENGINE);
            SoundManager.pauseSound(AnimationIds.SOUND_PLANE_FAR);
        }
        // Mirrors the skeleton without changing its size magnitude: a negative X scale when
        // travelling left.
        rootBone.setScaleX(Math.abs(rootBone.getScaleX()) * (direction == -1 ? -1 : 1));
        animation.update();
        if (tweener != null) {
            tweener.expand(this, tickCount, retryCount);
        }
        effects.update();
    }

    /**
     * Freeze only holds the plane for this tick. The velocity is zeroed, applied, then immediately
     * restored to baseSpeed × direction for the next tick.
     */
    private void moveAndBounce() {
        if (GameplayView.isFreezeActive) {
            targetPosition.x = 0;
            targetPosition.y = 0;
        }
        applyVelocity();
        targetPosition.x = baseSpeed * direction;
        // The plane turns after overshooting 20% beyond either edge. With a width of 800, that is
        // x > 960 going right or x < -160 going left.
        if (direction == 1 && cameraPosition.x > GameManager.screenWidth * 1.2f) {
            reverseDirection();
        } else if (direction == -1 && cameraPosition.x < GameManager.screenWidth * -0.2f) {
            reverseDirection();
        }
    }

    /**
     * If the cooldown has not elapsed, the plane hovers past the edge with no horizontal velocity
     * and retries on later ticks.
     */
    private void reverseDirection() {
        if (cooldown.tick()) {
            direction = -direction;
            canTurn = false;
        } else {
            targetPosition.x = 0;
        }
    }

    private void applyVelocity() {
        cameraPosition.x += targetPosition.x;
        cameraPosition.y += targetPosition.y;
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        if (!effects.finished) {
            SpineAnimator.draw(batch, animation.sequenceHelper.skeleton);
            animation.sequenceHelper.skeleton.setColor(tint);
            MathUtil.drawShadow(batch, cameraPosition.x + animation.getFrameWidth() / 2, cameraPosition.y + animation.getFrameHeight() / 2, animation.getFrameWidth());
        }
        effects.draw(batch);
    }

    /**
     * Planes ignore both of these callbacks.
     */
    @Override
    public void keyPressed(int i) {
    }

    @Override
    public void onScrollInput(int i, float v) {
    }

    @Override
    public boolean canTransitionTo(GameScreen other) {
        // Only objects whose viewWidth is 500 deal damage, and the amount is their elapsedSeconds.
        // The health > 0 guard keeps kill from running twice.
        if (other.viewWidth == 500) {
            if (health > 0) {
                health -= other.elapsedSeconds;
                if (health <= 0) {
                    kill();
                } else {
                    tint.set(hitColor.r, hitColor.g, hitColor.b, hitColor.a);
                    lastHitTime = PlatformService.currentTimeMillis();
                }
            }
        }
        return false;
    }

    /**
     * Awards score, doubled while doubleTagsActive (50 becomes 100). Then it switches to falling state
     * 4. The next update nulls tweener, which ends canShoot and bounds expansion.
     */
    public void kill() {
        Logger.log("Kill Plane " + score, (short) 1);
        PlayerCharacter.killCount++;
        int factor = score;
        if (GameplayView.doubleTagsActive) {
            factor *= 2;
        }
        ShopManager.addXp(factor);
        PlayerCharacter.tagsEarned += factor;
        // The score text is stored in currentLevelName and is also used for the floating "+score"
        // popup.
        GameplayView.currentLevelName = String.valueOf(factor);
        LevelManager.hud.enqueueTimed("+" + GameplayView.currentLevelName, 1500, new Point3D(cameraPosition.x, cameraPosition.y + animation.getFrameHeight()), GameplayView.hiddenPosition);
        GameManager.profile.shake(2999, 10f);
        SoundManager.pauseSound(AnimationIds.SOUND_PLANE_ENGINE);
        SoundManager.pauseSound(AnimationIds.SOUND_PLANE_FAR);
        effects.active = true;
        animation.setAnimation(deathAnim, false, 1);
        killed = true;
        // Offsets the heading and keeps the plane drifting at 4 per tick in its current direction
        // while it falls.
        timeScale += 15;
        targetPosition.x = 4 * direction;
        state = 4;
    }

    /**
     * This is true whenever the death animation is the current set. It gates both the falling
     * motion and removal.
     */
    private boolean isDeathAnimDone() {
        return animation.currentSet == deathAnim;
    }

    /**
     * Shooting requires live bounds, a left edge on screen, and a bottom edge below screenWidth.
     */
    private boolean canShoot() {
        return tweener != null
                && tweener.left > 0
                && tweener.bottom < GameManager.screenWidth;
    }
}
