package com.taltavik.store;

/**
 * Which story the story screen plays, for the screens that follow it.
 */
public final class Popup {

    /**
     * -1 means no story has been chosen; reset returns to it.
     */
    static int storyType = -1;

    public static void setStoryType(int type) {
        storyType = type;
    }

    public static void reset() {
        storyType = -1;
    }
}
