/*
 * Base for powerup boxes that parachute down, land and are then knocked away or opened. update()
 * applies gravity, snaps to ground tiles and swaps the parachute animation for the landing one,
 * and a grounded box dies by itself after 360 updates. A viewWidth 500 collision opens a landed
 * box through die() and flings any other box with launch(); when a flung box comes down, its
 * attack animation gives way to idle and a chain of timers makes it blink and then flags it for
 * removal.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.camera.TileInfo;
import com.taltavik.boss.Timer;
import com.taltavik.core.SpineAnimator;

public abstract class SpineEnemy extends GameScreen {
    private final float jumpSpeed = 0.1f;
    private final float launchScale = 1;
    private final float bounceFactor = 0.3f;
    private final float knockback = 2;
    private final float hitRadius = 10;
    private final float recoilSpeed = 1;
    private final float hitCooldown = 4;
    private final float sightRange = 6;
    public GameplayView stage;
    public int attackAnim;
    public int hurtAnim;
    public int idleAnim;
    private int deathTimer;
    private boolean dying;
    private boolean finished;
    private boolean hidden;
    /**
     * World point of weaponBone captured at launch; it scrolls with the level and sinks 4 per
     * update while pinned.
     */
    private Point3D boneWorldPos;
    private int facing;
    private float gravity;
    private float maxFallSpeed;
    private Bone weaponBone;
    private Timer shootCooldown;
    private Timer blinkTimer;
    private Timer hideTimer;

    public SpineEnemy(GameplayView parent, int spawnX, int spawnY, SpineAnimator anim) {
        stage = parent;

        // Spawns 10 units toward smaller y than the given point.
        cameraPosition = new Point3D(spawnX, spawnY - 10);
        targetPosition = new Point3D();
        boneWorldPos = new Point3D();

        animation = new SpineActor(this, anim);

        facing = 0;

        gravity = 0.1f;

        maxFallSpeed = 1;

        animation.setAnimation(AnimationIds.boxOnParachuteAnim, false, -1);

        // Advance the new animation three frames before the bone lookup and the tweener computation
        // read the skeleton.
        for (int i = 0; i < 3; i++) {
            animation.update();
        }

        // Read by launch() for its world position and moved by update() while a launched box plays
        // attackAnim.
        weaponBone = animation.sequenceHelper.skeleton.findBone("bone32");

        stage = parent;

        // resetAttack() starts the 8 timer, its tick starts the 2 and 0.1 timers, the 0.1 timer
        // toggles visibility and the 2 timer ends the box.
        shootCooldown = new Timer(8);
        blinkTimer = new Timer(2);
        hideTimer = new Timer(0.1f);

        tweener = new BoundsRect(this, tickCount, retryCount);
        tweener.expand(this, tickCount, retryCount);
    }

    @Override
    public final void update() {
        cameraPosition.x -= PlayerCharacter.scrollDeltaX;
        cameraPosition.y -= PlayerCharacter.scrollDeltaY;

        boneWorldPos.x -= PlayerCharacter.scrollDeltaX;
        boneWorldPos.y -= PlayerCharacter.scrollDeltaY;

        // Fall speed grows 0.1 per update up to 1, reaching full speed after 10 updates; die() and
        // launch() raise these to 0.3 and 2.
        targetPosition.y += gravity;
        if (targetPosition.y > maxFallSpeed) {
            targetPosition.y = maxFallSpeed;
        }

        TileInfo info = GameplayView.tileMap.findTileAt(cameraPosition.x, tweener.right + targetPosition.y);

        if (info != null && MathUtil.containsInt(AnimationIds.enemyIdsC, info.tileId)) {
            if (info != null && MathUtil.containsInt(AnimationIds.multiplierIds, info.tileId)) {
                float slopeY = info.position.y - animation.getFrameHeight() / 2 + AnimationIds.getMultiplierForId(info.tileId);
                cameraPosition.y += targetPosition.y;

                // On a slope the box falls onto the slope height instead of snapping; tile y 400,
                // frame height 60 and multiplier 8 give a limit of 378.
                if (cameraPosition.y > slopeY) cameraPosition.y = slopeY;
            } else {
                cameraPosition.y = info.position.y - animation.getFrameHeight() / 2;
            }

            targetPosition.x = 0;

            if (animation.currentSet == AnimationIds.boxOnParachuteAnim)
                animation.setAnimation(AnimationIds.boxLandAutoAnim, false, 1);
            // Only once the upward speed from launch() has turned positive: -10 gains 0.3 per
            // update and passes 0 after 34 updates.
            if (animation.currentSet == attackAnim && targetPosition.y > 0) resetAttack();
            if (!dying) {
                deathTimer++;
                if (deathTimer > 360) {
                    die();
                    deathTimer = 0;
                }
            }
        } else cameraPosition.y += targetPosition.y;

        // facing stays 0 until launch() sets it to 1, so the box never drifts sideways before a
        // launch.
        cameraPosition.x += targetPosition.x * facing;

        if (dying && animation.currentSet == attackAnim) {
            // Pins the bone to its world point: x is taken relative to the box and the y
            // difference is negated.
            weaponBone.setX(boneWorldPos.x - cameraPosition.x);
            weaponBone.setY(cameraPosition.y - boneWorldPos.y);
            boneWorldPos.y += 4;
        }

        // Stopped at its first tick so the blink phase starts once.
        if (shootCooldown.tick()) {
            shootCooldown.stop();

            blinkTimer.start();
            hideTimer.start();
        }

        if (blinkTimer.tick()) {
            finished = true;
        }

        if (hideTimer.tick()) {
            hidden = !hidden;
        }

        // Written every update, so it is false until finished is set.
        LevelManager.removeCurrentObject = finished;

        animation.update();

        // Bounds are rebuilt after the animation update, then extended 15 units upward.
        tweener.expand(this, tickCount, retryCount);

        if (tweener != null) {
            tweener.top -= 15;
        }

    }

    private void resetAttack() {
        animation.setAnimation(idleAnim, false, -1);
        shootCooldown.start();

    }

    private void die() {
        if (!dying) {
            SoundManager.resumeSound(AnimationIds.powerupBoxSound);

            gravity = 0.3f;
            maxFallSpeed = 2;

            isTransitioning = true;
            dying = true;
            animation.setAnimation(hurtAnim, false, 1);
        }
    }

    @Override
    public void onScrollInput(int id, float delta) {
    }

    @Override
    public final void draw(PolygonSpriteBatch g) {
        if (!hidden) {
            SpineAnimator.draw(g, animation.sequenceHelper.skeleton);
        }
    }

    @Override
    public final boolean canTransitionTo(GameScreen other) {
        if (other.viewWidth == 500) {
            // A box still on its parachute is flung and a landed one is opened; viewWidth 600 ends
            // any box past those two animations at once.
            if (animation.currentSet == AnimationIds.boxLandAutoAnim) die();
            else launch(other.targetPosition.x);
        } else if (other.viewWidth == 600 && animation.currentSet != AnimationIds.boxOnParachuteAnim
                && animation.currentSet != AnimationIds.boxLandAutoAnim) finished = true;
        return false;
    }

    public final void launch(float targetX) {
        if (!dying) {

            SoundManager.resumeSound(AnimationIds.powerupBoxSound);
            gravity = 0.3f;
            maxFallSpeed = 2;

            boneWorldPos.x = weaponBone.getWorldX();
            boneWorldPos.y = weaponBone.getWorldY();

            // Only the sign of targetX is used. For example, -3.2 gives -1, so targetPosition.x is -1 times
            // launchScale.
            int dir = targetX > 0 ? 1 : (targetX < 0 ? -1 : 0);

            targetPosition.x = dir * launchScale;

            // Horizontal motion is cancelled while LevelManager reports busy.
            if (LevelManager.isBusy()) {
                targetPosition.x = 0;
            }

            facing = 1;
            targetPosition.y = -10;
            animation.setAnimation(attackAnim, false, 1);
            isTransitioning = true;
            dying = true;
        }
    }

    @Override
    public void keyPressed(int keyCode) {

        // A keyCode equal to hurtAnim returns the box to idle and restarts the cooldown.
        if (keyCode == hurtAnim) {
            resetAttack();
        }
    }
}
