package com.taltavik.bullets;

import com.taltavik.store.AnimationIds;

/**
 * Aimed spike shot of the shield and turret enemies.
 */
public final class SpikeBullet extends Enemy {

    public SpikeBullet(float x, float y, float angle, boolean forward) {
        super(x, y);
        // Same 501 type as the other bullets; 514 is this one's viewHeight.
        viewWidth = 501;
        viewHeight = 514;
        animation.setAnimation(AnimationIds.spikesAnim, false, -1);
        setVelocity(8.0f, forward, angle);
    }
}
