/*
 * An Enemy moving at speed 9 along the given angle, with type codes 501 and 509 and the missile
 * spawn animation.
 */
package com.taltavik.bullets;

import com.taltavik.camera.GameScreen;
import com.taltavik.store.AnimationIds;

public final class HomingEnemy2 extends Enemy {
    public final int id;

    public HomingEnemy2(float x, float y, float angle, boolean forward) {
        super(x, y);
        this.id = 9;
        viewWidth = 501;
        viewHeight = 509;

        animation.setAnimation(AnimationIds.MISSILE_SPAWN, false, -1);
        setVelocity(9.0f, forward, angle);
    }

    @Override
    public boolean canTransitionTo(GameScreen gameScreen) {
        // Unlike Enemy's version, it ignores viewWidth 500 outright and skips the pass-back rules,
        // going straight to isHarmlessTo and tryAbsorb.
        if (gameScreen.viewWidth == viewWidth || gameScreen.viewWidth == 103 || gameScreen.viewWidth == 500 || gameScreen.isTransitioning) {
            return false;
        }
        if (this.isHarmlessTo(gameScreen)) {
            return false;
        }
        return this.tryAbsorb(gameScreen.viewWidth);
    }
}
