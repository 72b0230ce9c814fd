package com.taltavik.bullets;

import com.taltavik.store.AnimationIds;

/**
 * Aimed bullet of the bazooka soldiers and the machine-gun enemy.
 */
public final class WaveBullet extends Enemy {

    /**
     * Type id of the enemy that fired it.
     */
    int ownerId;

    public WaveBullet(float x, float y, float angle, boolean forward, int ownerId) {
        super(x, y);
        viewWidth = 501;
        viewHeight = 515;
        // VomitBoss2 passes its own type 1113 here.
        this.ownerId = ownerId;
        animation.setAnimation(AnimationIds.enemieBullet2Anim, false, -1);
        setVelocity(8.0f, forward, angle);
    }
}
