/*
 * A homing missile variant with its own launch sound and animation, an enlarged root bone, a
 * slower straight phase and a slower chase. move() flies on timeScale as a heading in degrees and
 * steers toward the player between steps 300 and 5000, animate() draws the skeleton turned 180
 * degrees, and a hit or landing ends it with an explosion effect or a Debris object.
 */
package com.taltavik.bullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.AnimatedParticleEffect;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.boss.RocketLauncherBoss;
import com.taltavik.core.Logger;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SpineAssetLoader;
import com.taltavik.store.SoundManager;

public final class TwinGunHomingEnemy extends Enemy {
    int step;
    float speed;
    final float turnRate = 0.03f;
    float chaseSpeed = 2.0f;
    int chaseStart = 300;
    int slowSpeed = 10;
    final int chaseEnd = 5000;
    Bone taleBone;
    PlayerCharacter target;
    private Point3D tmpPos = new Point3D();
    boolean chasing;

    public TwinGunHomingEnemy(float x, float y, float angle) {
        super(x, y);

        viewWidth = 501;
        viewHeight = 508;
        chasing = true;

        SoundManager.resumeSound(AnimationIds.twinGunLaunchSound);
        Logger.log("EnemyWithTwoGunsBomb sound", (short) 1);

        animation.setAnimation(AnimationIds.twinGunMissileAnim, false, -1);

        // These replace the field defaults: 8 while flying straight and 1.3 during the chase.
        chaseStart = 300;
        slowSpeed = 8;
        chaseSpeed = 1.3f;
        // taleBone holds the skeleton's root bone here, and 1.7 matches the scale animate() uses
        // for twinGunMissileBAnim.
        taleBone = this.animation.sequenceHelper.skeleton.getRootBone();
        taleBone.setScale(1.7f);
        setVelocity(10, false, angle);
        targetPosition.y = 0;
        // Read once at construction; move() aims at this object's cameraPosition.
        target = GameplayView.gameWorld.playerEntity;
    }

    @Override
    public final void move() {
        // At heading 90 and speed 8, y grows by 8 and x is unchanged, since cos 90 is 0.
        cameraPosition.x += -speed * MathUtil.cosDeg(timeScale);
        cameraPosition.y += speed * MathUtil.sinDeg(timeScale);
        step += 16;

        // Steps 16 to 288 fly at 8; from step 304 speed is 1.3 and the heading turns, and after
        // step 5000 both keep their last values.
        if (step < chaseStart) {
            speed = slowSpeed;
        } else if (step <= chaseEnd) {
            speed = chaseSpeed;

            float angle = (float) MathUtil.angleBetween(target.cameraPosition, cameraPosition);
            // Closes 3% of the gap per call, so heading 10 toward 70 becomes 11.8.
            timeScale = MathUtil.lerp(timeScale, angle, 0.03f);
        }
    }

    @Override
    public final void animate() {
        float old = timeScale;
        timeScale += 180;

        animation.update();
        timeScale = old;

        // During the rocket launcher boss, the bone value follows the animation: 1.5 for twinGunMissileAAnim and
        // 1.7 for twinGunMissileBAnim.
        if (RocketLauncherBoss.active && animation.currentSet == AnimationIds.twinGunMissileAAnim) {
            taleBone.setScale(1.5f);
        } else if (RocketLauncherBoss.active && animation.currentSet == AnimationIds.twinGunMissileBAnim) {
            taleBone.setScale(1.7f);
        }
    }

    @Override
    public final void drawSprite() {
        if (isDying) {
            tmpPos.x = cameraPosition.x;
            // The explosion effect is offset by a quarter of its frame height toward smaller y and
            // follows the scroll.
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
        if (!isDying) startDeath();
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
