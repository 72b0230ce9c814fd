/*
 * Counts taps that come within a second of each other and toggles the debug console once the
 * running total reaches 360.
 */
package com.taltavik.core;

public final class DebugTapCounter {
    static int tapCount;
    static long lastTapTime;
    public static boolean enabled = false;

    public static void registerTap(final int amount) {
        if (!DebugTapCounter.enabled) {
            return;
        }
        final long currentTimeMillis = PlatformService.currentTimeMillis();
        // A gap of more than 1000 ms starts the count again from zero.
        if (currentTimeMillis - DebugTapCounter.lastTapTime > 1000L) {
            DebugTapCounter.tapCount = 0;
        }
        DebugTapCounter.lastTapTime = currentTimeMillis;
        DebugTapCounter.tapCount += amount;
        // Only an exact total of 360 toggles; amounts that step over it keep adding until a pause
        // resets the count.
        switch (DebugTapCounter.tapCount) {
            case 360: {
                DebugConsole.setDebugVisible(!DebugConsole.debugVisible);
                DebugTapCounter.tapCount = 0;
                break;
            }
        }
    }
}
