/*
 * A mutable point whose public fields are changed in place; ParticleEffect.update reads only x and
 * y from it.
 */
package com.taltavik.camera;

/**
 * A position; z is only carried along.
 */
public final class Point3D {
    public float x;
    public float y;
    public float z;

    public Point3D() {
    }

    public Point3D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Point3D(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies all three fields, so later changes to other leave this point where it is.
     */
    public Point3D(Point3D other) {
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
    }
}
