/*
 * An Enemy moving at speed 1.8 along the given angle, with type codes 501 and 518 and the UFO
 * spawn animation and sound.
 */
package com.taltavik.bullets;

import com.taltavik.store.AnimationIds;
import com.taltavik.store.SoundManager;

public final class SpinEnemy extends Enemy {
    public SpinEnemy(float x, float y, float angle, boolean forward) {
        super(x, y);
        this.viewWidth = 501;
        this.viewHeight = 518;
        this.animation.setAnimation(AnimationIds.UFO_SPAWN, false, -1);
        this.setVelocity(1.8f, forward, angle);
        SoundManager.resumeSound(AnimationIds.S_UFO);
    }
}
