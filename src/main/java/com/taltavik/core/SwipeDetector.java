package com.taltavik.core;

/**
 * Turns touch samples into swipes. Each touching pointer owns a slot holding its recent samples;
 * checkSwipes() sends a swipe once per touch to camera.GameManager.handleSwipe: 118 left (next),
 * 119 right (previous), 120 up, 121 down.
 */
public final class SwipeDetector {
    public static final int SWIPE_LEFT = 118;
    public static final int SWIPE_RIGHT = 119;
    public static final int SWIPE_UP = 120;
    public static final int SWIPE_DOWN = 121;
    /**
     * Each slot's samples form a ring of maxSamples entries; startIndices marks the oldest one
     * kept.
     */
    static final int maxTouchSlots = 16;
    static final int maxSamples = 32;
    /** Distance in virtual pixels a swipe must cover. */
    static final int minDistance = 80;
    /** Time a swipe may take, from its first kept sample to its last. */
    static final long maxDuration = 500;
    /**
     * This class sets a slot's swipeFired but never clears it.
     */
    public boolean[] swipeFired = new boolean[maxTouchSlots];
    public int[] sampleCounts = new int[maxTouchSlots];
    public int[] startIndices = new int[maxTouchSlots];
    public long[] startTimes = new long[maxTouchSlots];
    public int[] slotPointers = new int[maxTouchSlots];
    final int[][] sampleX = new int[maxTouchSlots][maxSamples];
    final int[][] sampleY = new int[maxTouchSlots][maxSamples];
    final long[][] sampleTimes = new long[maxTouchSlots][maxSamples];

    public SwipeDetector() {
        for (int i = 0; i < maxTouchSlots; i++) {
            startIndices[i] = -1;
            slotPointers[i] = -1;
        }
    }

    /** The pointer's slot; a new pointer takes the first free one (slot 0 when all are taken). */
    public int slotFor(int pointer) {
        int free = -1;
        for (int i = 0; i < maxTouchSlots; i++) {
            if (slotPointers[i] == pointer) {
                return i;
            }
            if (free == -1 && slotPointers[i] == -1) {
                free = i;
            }
        }
        // With all 16 slots taken, the new pointer takes over slot 0 with that slot's samples and
        // counts left as they are.
        if (free == -1) {
            free = 0;
        }
        slotPointers[free] = pointer;
        return free;
    }

    /** Samples older than maxDuration behind the newest one are dropped from the start. */
    public void addSample(int pointer, int x, int y) {
        int slot = slotFor(pointer);
        long now = PlatformService.currentTimeMillis();
        // Ring position: the 33rd sample (count 32) is written to index 0.
        int index = sampleCounts[slot] % maxSamples;
        // The buffer is full and this write overwrites the oldest kept sample, so the start moves
        // one ahead.
        if (sampleCounts[slot] >= maxSamples && startIndices[slot] == index) {
            startIndices[slot] = (index + 1) % maxSamples;
        }
        sampleX[slot][index] = x;
        sampleY[slot][index] = y;
        sampleTimes[slot][index] = now;
        sampleCounts[slot]++;
        if (startIndices[slot] == -1) {
            startIndices[slot] = index;
        }
        // Drops samples more than 500 ms older than the new one, but never the new one itself.
        while (startIndices[slot] != index && now - sampleTimes[slot][startIndices[slot]] > maxDuration) {
            startIndices[slot] = (startIndices[slot] + 1) % maxSamples;
        }
        startTimes[slot] = sampleTimes[slot][startIndices[slot]];
    }

    public void checkSwipes() {
        for (int slot = 0; slot < maxTouchSlots; slot++) {
            if (slotPointers[slot] == -1 || swipeFired[slot] || startIndices[slot] == -1 || sampleCounts[slot] < 2) {
                continue;
            }
            // The newest sample's position in the ring.
            int last = (sampleCounts[slot] - 1) % maxSamples;
            int start = startIndices[slot];
            int dx = sampleX[slot][last] - sampleX[slot][start];
            int dy = sampleY[slot][last] - sampleY[slot][start];
            int direction;
            // The larger axis wins; when |dx| equals |dy| there is no swipe. dx = -90 with dy = 30
            // gives SWIPE_LEFT. Negative dy is up.
            if (Math.abs(dx) >= minDistance && Math.abs(dx) > Math.abs(dy)) {
                direction = dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT;
            } else if (Math.abs(dy) >= minDistance && Math.abs(dy) > Math.abs(dx)) {
                direction = dy < 0 ? SWIPE_UP : SWIPE_DOWN;
            } else {
                continue;
            }
            // Marked before the call, so each slot fires at most once.
            swipeFired[slot] = true;
            com.taltavik.camera.GameManager.handleSwipe(direction);
        }
    }
}
