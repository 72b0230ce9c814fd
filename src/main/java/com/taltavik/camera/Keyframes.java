/*
 * Pairs keyframe values with their times, index by index, for Track.
 */
package com.taltavik.camera;

final class Keyframes {

    float[] values;
    float[] times;

    public Keyframes(float[] initialValues, float[] keyframeTimes) {
        this.values = initialValues;
        this.times = keyframeTimes;
    }
}
