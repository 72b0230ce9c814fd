package com.taltavik.bullets;

import com.taltavik.store.AnimationIds;

/**
 * Aimed heavy bullet of the turret, the tank and the tank shooters.
 */
public final class DropBullet extends Enemy {

    /**
     * Type id of the enemy that fired it.
     */
    int ownerId;

    public DropBullet(float x, float y, float angle, boolean forward, int ownerId) {
        super(x, y);
        // Every bullet class sets viewWidth 501; only viewHeight differs, 517 here.
        viewWidth = 501;
        viewHeight = 517;
        this.ownerId = ownerId;
        animation.setAnimation(AnimationIds.enemieBulletBigAnim, false, -1);
        setVelocity(8.0f, forward, angle);
    }
}
