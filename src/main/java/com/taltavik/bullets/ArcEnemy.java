/*
 * An Enemy that travels at speed 9 along angle 270, with type codes 501 and 510, the missile
 * launcher spawn animation, and the reload sound played on creation.
 */
package com.taltavik.bullets;

import com.taltavik.store.AnimationIds;
import com.taltavik.store.SoundManager;

public final class ArcEnemy extends Enemy {
    final float radius;

    public ArcEnemy(float x, float y, boolean forward) {
        super(x, y);
        this.radius = 9.0f;
        this.viewWidth = 501;
        this.viewHeight = 510;
        SoundManager.resumeSound(AnimationIds.S_RELOAD);
        this.animation.setAnimation(AnimationIds.MISSILE_LAUNCHER_SPAWN, false, -1);
        this.setVelocity(9.0f, forward, 270.0f);
    }
}
