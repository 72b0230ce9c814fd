/*
 * Configures a SpineEnemy subclass: it passes the view and animator to the superclass, then sets
 * viewWidth to 503 and the C attack, hurt and idle animation ids.
 */
package com.taltavik.store;

import com.taltavik.core.SpineAnimator;

public final class PowerupPickupC extends SpineEnemy {
    public PowerupPickupC(GameplayView gameScreen, int i, int i2, SpineAnimator spineAnimator) {
        super(gameScreen, i, i2, spineAnimator);
        this.viewWidth = 503;
        attackAnim = AnimationIds.POWERUP_PICKUP_C_ATTACK;
        hurtAnim = AnimationIds.POWERUP_PICKUP_C_HURT;
        idleAnim = AnimationIds.POWERUP_PICKUP_C_IDLE;
    }
}
