/*
 * Loads one libGDX Sound from an internal file and tracks whether it was last started or stopped.
 * The static loadedCount rises on each construction and falls on each dispose. A loops value of -1
 * makes play loop; any other value plays once.
 */
package com.taltavik.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public final class SoundClip
{
    public boolean playing = false;
    String path;
    int soundId;
    Sound sound;
    int loops;
    public static int loadedCount;

    public SoundClip(int soundId, String path, int loops)
    {
        // A leading slash is dropped so the path resolves relative to the internal assets root.
        if (path.startsWith("/")) {path = path.substring(1);}
        this.soundId = soundId;
        this.path = path;
        this.loops = loops;
        Logger.log("Loading..." + path, (short) 1);
        this.sound = Gdx.audio.newSound(Gdx.files.internal(path));
        this.soundId = soundId;
        loadedCount +=1;
    }

    /**
     * Sets sound to null, so play and stop must not be called on this clip afterwards.
     */
    public final boolean dispose()
    {
        this.sound.stop();
        this.sound.dispose();
        this.sound = null;
        SoundClip.loadedCount -= 1;

        return true;
    }

    public final void play()
    {
        this.playing = true;
        if (this.loops == -1) { this.sound.loop(); }
        else { this.sound.play(); }

    }

    public final void stop()
    {
        this.playing = false;
        this.sound.stop();
    }
}
