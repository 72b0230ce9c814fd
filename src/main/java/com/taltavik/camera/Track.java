/*
 * Interpolates a float linearly through a Keyframes set one segment at a time, timing each segment
 * from when the previous one ended.
 */
package com.taltavik.camera;

final class Track {

    Keyframes keyframes;
    int index;
    long lastTime;
    float value;

    public Track() {
    }

    public Track(Keyframes keyframes, long startTime) {
        start(keyframes, startTime);
    }

    public final void start(Keyframes keyframes, long startTime) {
        this.keyframes = keyframes;
        reset(startTime);
    }

    final void reset(long startTime) {
        index = 0;
        lastTime = startTime;
        if (keyframes.values.length == 0) {
            value = 0.0F;
        } else {
            value = keyframes.values[0];
        }
    }

    final void update(float scaling, long now) {
        // Once index reaches the last keyframe, or the set has a single keyframe, value stays
        // fixed.
        if (index < keyframes.times.length - 1) {
            float time1 = keyframes.times[index];
            float time2 = keyframes.times[index + 1];
            float value1 = keyframes.values[index];
            float value2 = keyframes.values[index + 1];
            // Segment length is scaled: times 0 and 500 with scaling 2 give 1000 ms, so 250 ms
            // after lastTime t is 0.25 and value is a quarter of the way to the next keyframe.
            float t = Math.min(1.0F, (now - lastTime) / ((time2 - time1) * scaling));
            value = MathUtil.lerp(value1, value2, t);
            if (t >= 1.0F) {
                index++;
                lastTime = now;
            }
        }
    }
}
