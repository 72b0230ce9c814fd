/*
 * Mutable 2D offset. difference returns b minus a as a new vector, and normalize scales this
 * vector in place to length 1.
 */
package com.taltavik.store;

public final class Vector2D
{
    public float offsetX;
    public float offsetY;

    public static Vector2D difference(Vector2D a, Vector2D b)
    {
        Vector2D diff = new Vector2D();
        diff.offsetX = b.offsetX-a.offsetX;
        diff.offsetY = b.offsetY-a.offsetY;
        return diff;
    }

    public void normalize()
    {
        float magnitude = (float) Math.sqrt(this.offsetX*this.offsetX+this.offsetY*this.offsetY);
        // A zero vector gives an infinite multiplier, so both components become NaN. E.g. (3, 4)
        // has magnitude 5 and becomes (0.6, 0.8).
        float multiplier = 1f/magnitude;
        this.offsetX *= multiplier;
        this.offsetY *= multiplier;
    }

    public String toString()
    {
        return ""+this.offsetX+", "+this.offsetY;
    }
}
