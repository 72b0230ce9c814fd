/*
 * Static registry of sound clips keyed by any object id. register builds a SoundClip from a path
 * and loop count and stores it in cache. play and stop look the id up and do nothing when cache is
 * null or the id is absent, and play also returns early while GameManager.soundEnabled is false.
 */
package com.taltavik.store;

import com.taltavik.core.KeyValueStore;
import com.taltavik.core.SoundClip;

public final class SoundCache
{

    /**
     * Must be assigned before register is called. StoryView creates it, and its reset disposes
     * every clip and sets it back to null.
     */
    public static KeyValueStore cache;

    public static void register(Object id, String path, int loopings) {
        if (cache != null) {
            cache.containsKey(id);
        }
        SoundClip sc = new SoundClip(100, path, loopings);
        cache.put(id, sc);
    }

    public static void play(Object id) {
        if (cache != null) {
            if (!GameManager.soundEnabled) {
                return;
            }
            SoundClip sc = (SoundClip) cache.get(id);
            if (sc != null) {
                sc.play();
            }
        }
    }

    public static void stop(Object id) {
        if (cache != null) {
            SoundClip sc = (SoundClip) cache.get(id);
            if (sc != null) {
                sc.stop();
            }
        }
    }
}
