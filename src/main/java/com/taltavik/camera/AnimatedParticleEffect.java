package com.taltavik.camera;

import com.taltavik.core.SpriteSheetLoader;

/**
 * A frame-sheet effect that runs once per start() (a death splash, a hit, an explosion), then
 * tells its listeners.
 */
public class AnimatedParticleEffect extends ParticleEffect {
    public AnimatedParticleEffect(SpriteSheetLoader[] frames) {
        super(frames);
        // One pass per start, so loopsRemaining reaches 0 and listeners are told.
        this.loops = 1;
    }
}
