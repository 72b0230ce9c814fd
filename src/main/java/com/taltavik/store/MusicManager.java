/*
 * Switches between level, boss and game-over music by pausing and resuming SoundManager clips;
 * each switch first pauses the music it replaces, and stopLevelMusic pauses all six level tracks
 * in one place.
 */
package com.taltavik.store;

/**
 * Level, boss and game-over music; the tracks are SoundManager clips.
 */
public final class MusicManager {

    public static void startMusic() {
        SoundManager.pauseSound(AnimationIds.SOUND_BOSS_MUSIC);
        SoundManager.playLevelMusic();
    }

    public static void playBossMusic() {
        stopLevelMusic();
        SoundManager.resumeSound(AnimationIds.SOUND_BOSS_MUSIC);
    }

    /**
     * Both level and boss music are paused, since either may be playing when the end clip is
     * resumed.
     */
    public static void playGameOverMusic() {
        stopLevelMusic();
        SoundManager.pauseSound(AnimationIds.SOUND_BOSS_MUSIC);
        SoundManager.resumeSound(AnimationIds.SOUND_END);
    }

    private static void stopLevelMusic() {
        SoundManager.pauseSound(AnimationIds.MUSIC_YOUNG_BUCK);
        SoundManager.pauseSound(AnimationIds.MUSIC_PAMELA_FROST);
        SoundManager.pauseSound(AnimationIds.MUSIC_GABRIEL_CAINE);
        SoundManager.pauseSound(AnimationIds.MUSIC_PAMELA_FROST_05);
        SoundManager.pauseSound(AnimationIds.MUSIC_ASSASSIN);
        SoundManager.pauseSound(AnimationIds.MUSIC_TURBO_TED);
    }
}
