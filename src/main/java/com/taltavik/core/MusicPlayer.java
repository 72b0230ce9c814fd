package com.taltavik.core;

/**
 * Counts live music players, as SoundClip.loadedCount counts sound clips.
 */
public final class MusicPlayer {
    /**
     * A plain static int, so updates from several threads can be lost.
     */
    public static int instanceCount;
}
