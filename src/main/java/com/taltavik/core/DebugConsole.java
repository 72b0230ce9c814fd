/*
 * Keeps the last 20 printed lines in a ring and, when enabled and made visible, draws them oldest
 * first as a column of text. Logger feeds print, and DebugTapCounter toggles visibility.
 */
package com.taltavik.core;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public final class DebugConsole {
    public static boolean debugVisible;
    public static boolean enabled = true;
    /**
     * Fixed at 20 slots; print and draw both wrap with that same count.
     */
    public static String[] lines = new String[20];
    public static int scrollIndex;

    /**
     * Writes to standard output and over the oldest line of the ring; scrollIndex then points at
     * the next oldest, where draw starts.
     */
    public static void print(final String str) {
        if (!DebugConsole.enabled) {
            return;
        }
        System.out.println(str);
        DebugConsole.lines[DebugConsole.scrollIndex] = str;
        DebugConsole.scrollIndex = (DebugConsole.scrollIndex + 1) % 20;
    }

    public static void draw(final PolygonSpriteBatch polygonSpriteBatch) {
        if (!DebugConsole.enabled || !DebugConsole.debugVisible) {
            return;
        }
        // Walks a local copy so drawing leaves the write position alone; row i goes at y = i times
        // the font line height, so with height 16 the fifth row sits at 64.
        int scrollIndex = DebugConsole.scrollIndex;
        for (int i = 0; i < 20; ++i) {
            if (scrollIndex >= 20) {
                scrollIndex = 0;
            }
            if (DebugConsole.lines[scrollIndex] != null) {
                GameBitmap.drawTextLine(polygonSpriteBatch, DebugConsole.lines[scrollIndex], 0 + i * GameBitmap.fontLineHeight());
                ++scrollIndex;
            }
        }
    }

    public static void setDebugVisible(final boolean visible) {
        DebugConsole.debugVisible = visible;
    }
}
