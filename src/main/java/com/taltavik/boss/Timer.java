/*
 * Counts update calls at 60 per second of the given length. tick returns true on the first call
 * past the limit (the 61st for one second), then restarts counting while still running. A timer
 * that is not running never fires.
 */
package com.taltavik.boss;

public final class Timer {
    public boolean running;
    private final float duration;
    private int ticks;

    public Timer(float seconds) {
        this.duration = (60 * seconds);
    }

    public final boolean tick() {
        boolean hasFinished = false;

        if (running) {
            ticks++;

            if (ticks > duration) {
                ticks = 0;
                hasFinished = true;
            }
        }

        return hasFinished;
    }

    public final void start() {
        running = true;
        ticks = 0;
    }

    public final void stop() {
        running = false;
        ticks = 0;
    }
}
