/*
 * An Enemy moving 40 units per update along the given angle, with type codes 501 and 516 and the
 * wave spawn animation.
 */
package com.taltavik.bullets;

import com.taltavik.store.AnimationIds;

public final class WaveEnemy extends Enemy {
    float speed = 40.0f;

    public WaveEnemy(float x, float y, float angle, boolean forward) {
        super(x, y);
        viewWidth = 501;
        viewHeight = 516;
        animation.setAnimation(AnimationIds.WAVE_SPAWN, false, -1);
        setVelocity(speed, forward, angle);

    }
}
