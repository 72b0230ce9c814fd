/*
 * A fire powerup box: it sets view width 506 and the attack, hurt and idle animations that
 * SpineEnemy plays in launch(), die() and resetAttack().
 */
package com.taltavik.store;

import com.taltavik.core.Logger;
import com.taltavik.core.SpineAnimator;

public final class FirePowerup extends SpineEnemy {

    public FirePowerup(GameplayView parent, int spawnX, int spawnY, SpineAnimator anim) {
        super(parent, spawnX, spawnY, anim);
        viewWidth = 506;

        attackAnim = AnimationIds.boxShootPowerFAnim;
        hurtAnim = AnimationIds.boxLandManualPowerFAnim;
        idleAnim = AnimationIds.restingFAnim;
        Logger.log("[powerupfire", (short) 1);
    }
}
