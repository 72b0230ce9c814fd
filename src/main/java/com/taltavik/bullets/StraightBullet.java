package com.taltavik.bullets;

import com.taltavik.store.AnimationIds;

/**
 * Main-gun shot of the ant boss. The angle comes from MathUtil.angleBetween(gun, player), so it
 * flies straight at where the player was when it fired.
 */
public final class StraightBullet extends Enemy {

    public StraightBullet(float x, float y, float angle) {
        super(x, y);
        viewWidth = 501;
        viewHeight = 507;
        animation.setAnimation(AnimationIds.enemieGunAnim, false, -1);
        // Speed 10 where the other bullets use 8; always fired forward.
        setVelocity(10.0f, true, angle);
    }
}
