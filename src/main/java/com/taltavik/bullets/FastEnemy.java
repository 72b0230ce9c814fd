/*
 * An Enemy moving at speed 3 along the given angle, with type codes 501 and 511 and the helibot
 * spawn animation.
 */
package com.taltavik.bullets;

import com.taltavik.store.AnimationIds;

public final class FastEnemy extends Enemy {

    public FastEnemy(float x, float y, float angle, boolean forward) {
        super(x, y);
        viewWidth = 501;
        viewHeight = 511;
        animation.setAnimation(AnimationIds.HELIBOT_SPAWN, false, -1);
        setVelocity(3.0f, forward, angle);
    }
}
