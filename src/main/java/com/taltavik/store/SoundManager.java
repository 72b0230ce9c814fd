/*
 * Keeps game audio as SoundClip objects in a static map keyed by AnimationIds values. playSound
 * disposes any clip already under the key and registers a new one. pauseSound and resumeSound stop
 * and play a registered clip in place. stopSound removes and disposes a clip, so its key must be
 * registered again before it can be resumed. The load methods register the tank, plane and
 * per-level clip sets, and playLevelMusic resumes the track that matches GameManager.gameTitle.
 */
package com.taltavik.store;

import com.taltavik.core.KeyValueStore;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SoundClip;
import com.taltavik.boss.BossEnemy2;
import com.taltavik.boss.VomitBoss2;

public final class SoundManager {
    /**
     * loadTankAudio and loadPlaneAudio create the map when it is missing. Most methods treat null
     * as nothing registered.
     */
    public static KeyValueStore soundMap;
    /**
     * Filled by loadGameplaySounds, which must run before playRandomSound.
     */
    static Integer[] randomSoundIds;

    /**
     * The null check guards only the stop; the put needs an existing map. Registering under a key
     * that is already used disposes the old clip first.
     */
    public static void playSound(Object key, String name, int loopCount) {
        if (soundMap != null) {
            stopSound(key);
        }
        soundMap.put(key, new SoundClip(100, name, loopCount));
    }

    public static void stopSound(Object key) {
        SoundClip removed;
        if (soundMap != null) {
            removed = (SoundClip) soundMap.remove(key);
            if (removed != null) {
                removed.dispose();
            }
        }
    }

    /**
     * Plays only when sound is enabled and the key is registered.
     */
    public static void resumeSound(Object key) {
        SoundClip found;
        if (soundMap != null) {
            if (GameManager.soundEnabled) {
                found = (SoundClip) soundMap.get(key);
                if (found != null) {
                    found.play();
                }
            }
        }
    }

    /**
     * Picks one of the three death clips, passing the array length as the bound for randomInt.
     */
    public static void playRandomSound() {
        if (GameManager.soundEnabled) {
            Integer randomIndex = PlatformService.randomInt(randomSoundIds.length);
            resumeSound(randomSoundIds[randomIndex]);
        }
    }

    public static void playLevelMusic() {
        // Before choosing the music, marks the rating as submitted and sets the achievement flag
        // of the active boss fight, checking VomitBoss2 first.
        GameplayView.isRatingSubmitted = true;
        if (VomitBoss2.active) {
            VomitBoss2.achievementUnlocked = true;
        } else if (BossEnemy2.fightActive) {
            BossEnemy2.achievementSent = true;
        }
        // Titles are compared by reference with ==, which matches interned literals. A title not
        // listed here plays nothing, whereas loadGameplaySounds registers its music under
        // MUSIC_YOUNG_BUCK.
        if (GameManager.soundEnabled) {
            if (PlayerCharacter.hasDoubleJump) {
                resumeSound(AnimationIds.MUSIC_TURBO_TED);
            } else if (GameManager.gameTitle == "GabrielCaine") {
                resumeSound(AnimationIds.MUSIC_GABRIEL_CAINE);
            } else if (GameManager.gameTitle == "Assassin") {
                resumeSound(AnimationIds.MUSIC_ASSASSIN);
            } else if (GameManager.gameTitle == "YoungBuck") {
                resumeSound(AnimationIds.MUSIC_YOUNG_BUCK);
            } else if (GameManager.gameTitle == "PamelaFrost") {
                resumeSound(AnimationIds.MUSIC_PAMELA_FROST);
            } else if (GameManager.gameTitle == "PamelaFrost-05") {
                resumeSound(AnimationIds.MUSIC_PAMELA_FROST_05);
            } else if (GameManager.gameTitle == "TurboTed-Green") {
                resumeSound(AnimationIds.MUSIC_TURBO_TED);
            }
        }
    }

    /**
     * Stops the clip without removing it, so resumeSound can play it again.
     */
    public static void pauseSound(Object key) {
        SoundClip found;
        if (soundMap != null) {
            found = (SoundClip) soundMap.get(key);
            if (found != null) {
                found.stop();
            }
        }
    }

    /**
     * Stops every registered clip but keeps them all in the map.
     */
    public static void pauseAllSounds() {
        if (soundMap != null) {
            Object[] soundClipInstances = soundMap.values();

            for (int i = 0; i < soundClipInstances.length; i++) {
                SoundClip soundInstance = (SoundClip) soundClipInstances[i];
                soundInstance.stop();
            }
        }
    }

    public static boolean isPlaying(Object key) {
        if (soundMap == null) {
            return false;
        }
        SoundClip found = (SoundClip) soundMap.get(key);
        if (found != null) {
            return found.playing;
        }
        return false;
    }

    /**
     * Registers the tank clips only when sound is enabled; loadPlaneAudio registers its clips
     * either way.
     */
    public static void loadTankAudio() {
        if (soundMap == null) {
            soundMap = new KeyValueStore();
        }
        if (GameManager.soundEnabled) {
            playSound(AnimationIds.TANK_WALK_SOUND, "/Audio/Gameplay/Tank/walk.ogg", -1);
            playSound(AnimationIds.TANK_ROCKET_SOUND, "/Audio/Gameplay/Tank/tank_firerocket_single_shoot.ogg", 1);
        }
    }

    public static void loadPlaneAudio() {
        if (soundMap == null) {
            soundMap = new KeyValueStore();
        }
        playSound(AnimationIds.PLANE_LEVITATE_SOUND, "/Audio/Gameplay/smallPlane/plane_levitate.ogg", -1);
        playSound(AnimationIds.PLANE_FLY_SOUND, "/Audio/Gameplay/smallPlane/planeFly.ogg", 1);
    }

    /**
     * The clips of every level: the shot, the enemy death cries playRandomSound picks from, the
     * chosen character's track, the boss track and the game-over track.
     */
    public static void loadGameplaySounds() {
        playSound(AnimationIds.shotSound, "/Audio/Gameplay/Guns/machinegun_singleshot.ogg", 1);
        // The three death ids are kept in order, so entry i loads death(i + 1).ogg: death1 to
        // death3.
        randomSoundIds = new Integer[] {AnimationIds.id101, AnimationIds.id102, AnimationIds.id103};
        for (int i = 0; i < randomSoundIds.length; i++) {
            playSound(randomSoundIds[i], "/Audio/Gameplay/Enemy/death" + (i + 1) + ".ogg", 1);
        }
        // Double jump takes priority over the title, and any title not listed falls back to the
        // MUSIC_YOUNG_BUCK key.
        Object track = PlayerCharacter.hasDoubleJump || GameManager.gameTitle == "TurboTed-Green" ? AnimationIds.MUSIC_TURBO_TED
                : GameManager.gameTitle == "GabrielCaine" ? AnimationIds.MUSIC_GABRIEL_CAINE
                : GameManager.gameTitle == "Assassin" ? AnimationIds.MUSIC_ASSASSIN
                : GameManager.gameTitle == "PamelaFrost" ? AnimationIds.MUSIC_PAMELA_FROST
                : GameManager.gameTitle == "PamelaFrost-05" ? AnimationIds.MUSIC_PAMELA_FROST_05 : AnimationIds.MUSIC_YOUNG_BUCK;
        // The file name is the title itself, or TurboTed-Green when double jump is set, so a new
        // title needs an ogg of the same name under /Audio/Music/.
        playSound(track, "/Audio/Music/" + (PlayerCharacter.hasDoubleJump ? "TurboTed-Green" : GameManager.gameTitle) + ".ogg", -1);
        playSound(AnimationIds.SOUND_BOSS_MUSIC, "/Audio/Music/boss.ogg", -1);
        playSound(AnimationIds.SOUND_END, "/Audio/Music/gameover.ogg", 1);
    }

    /**
     * Removes and disposes both plane clips; loadPlaneAudio must run again before they can play.
     */
    public static void stopPlaneAudio() {
        stopSound(AnimationIds.PLANE_LEVITATE_SOUND);
        stopSound(AnimationIds.PLANE_FLY_SOUND);
    }
}
