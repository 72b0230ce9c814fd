package com.taltavik.camera;

/**
 * Told when an effect's frames stop running (onStop) and when it has finished (onComplete).
 */
public interface ParticleEffectListener {
    /**
     * ParticleEffect calls onStop on every listener before calling any onComplete.
     */
    void onComplete();

    void onStop();
}
