/*
 * A homing missile that flies on its launch heading at a fixed speed, then steers toward the
 * player. move() advances a step counter by 16 per call and uses timeScale as the heading in
 * degrees, animate() draws the skeleton turned 180 degrees from that heading, and a hit or a
 * landing ends it with an explosion effect or a Debris object.
 */
package com.taltavik.bullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.AnimatedParticleEffect;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.boss.RocketLauncherBoss;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SpineAssetLoader;
import com.taltavik.store.SoundManager;

public final class HomingEnemy extends Enemy {

    /**
     * Grows by 16 per move() and is compared with chaseStart and chaseEnd to pick the flight
     * phase.
     */
    int step;
    float speed;
    final float turnRate = 0.03f;
    float chaseSpeed = 2;
    int chaseStart = 300;
    int slowSpeed = 10;
    final int chaseEnd = 5000;
    PlayerCharacter target;
    boolean chasing;
    Bone taleBone, headBone;
    private Point3D tmpPos = new Point3D();

    public HomingEnemy(float spawnX, float spawnY, float angle, boolean flipped) {
        super(spawnX, spawnY);

        viewWidth = 501;
        viewHeight = 508;

        chasing = false;

        animation.setAnimation(AnimationIds.homingMissileAnim, false, -1);

        if (RocketLauncherBoss.active) {
            headBone = animation.sequenceHelper.skeleton.getRootBone();
        }

        taleBone = animation.sequenceHelper.skeleton.findBone("tale");

        // Vertical velocity is cleared because move() moves by speed and heading instead.
        setVelocity(10, flipped, angle);
        targetPosition.y = 0;

        // Captured once, so the chase follows this player object for the missile's whole life.
        target = GameplayView.gameWorld.playerEntity;
    }

    @Override
    public final void move() {
        // Moves with the speed set by the previous call; at heading 0 and speed 10, x drops by 10
        // and y is unchanged. speed starts at 0, so the first call does not move the missile.
        cameraPosition.x += -speed * MathUtil.cosDeg(timeScale);
        cameraPosition.y += speed * MathUtil.sinDeg(timeScale);

        step += 16;

        // Steps 16 to 288 keep slowSpeed; from step 304 the chase runs until step 5008 exceeds
        // chaseEnd, after which speed and heading keep their last values.
        if (step < chaseStart) {
            speed = slowSpeed;
        } else if (step <= chaseEnd) {
            speed = this.chaseSpeed;

            float angle = (float) MathUtil.angleBetween(target.cameraPosition, cameraPosition);
            // Each call closes 3% of the gap, so heading 0 toward angle 100 becomes 3.
            timeScale = MathUtil.lerp(timeScale, angle, 0.03f);
        }
    }

    @Override
    public final void animate() {
        // The actor updates with the heading turned 180 degrees. The heading is restored so that
        // movement in move() keeps the real direction.
        float old = timeScale;
        timeScale += 180;
        animation.update();
        timeScale = old;
    }

    @Override
    public final void drawSprite() {
        if (isDying) {
            tmpPos.x = cameraPosition.x;
            tmpPos.y = cameraPosition.y - normalAnim.actor.getFrameHeight() / 4;

            normalAnim.update(tmpPos, -PlayerCharacter.scrollDeltaX, -PlayerCharacter.scrollDeltaY, 0);
        }
    }

    @Override
    public final void drawFallback(PolygonSpriteBatch g) {
        SpineAnimator.draw(g, animation.sequenceHelper.skeleton);
    }

    @Override
    public final void initAnimations() {
        normalAnim = new AnimatedParticleEffect(SpineAssetLoader.auxPanelDE);
        normalAnim.addListener(this);
    }

    @Override
    public final boolean tryAbsorb(int n) {
        if (!isDying) {
            startDeath();
        }
        return false;
    }

    @Override
    public final void land() {
        spawnDebris();
        LevelManager.removeCurrentObject = true;
    }

    @Override
    public final void spawnDebris() {
        LevelManager.gameObjects.add(new Debris(cameraPosition.x, cameraPosition.y));
    }

    @Override
    public final void playLandSound() {
        SoundManager.resumeSound(AnimationIds.missileImpactSound);
    }
}
