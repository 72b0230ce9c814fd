/*
 * Holds one floating text message with its remaining lifetime in milliseconds and its motion;
 * MessageQueue moves, ages and draws it.
 */
package com.taltavik.camera;

public final class Message {

    public String text;
    public int duration;
    public Point3D position;
    public Point3D velocity;
    public long startTime;
    boolean isAlternateFont;

    public Message(String text, int duration, Point3D position, Point3D velocity) {
        this.text = text;
        this.duration = duration;
        this.position = new Point3D(position);
        // Position is kept in thousandths of a pixel; MessageQueue divides by 1000 when drawing,
        // while velocity is added unscaled.
        this.position.x *= 1000.0f;
        this.position.y *= 1000.0f;
        this.velocity = new Point3D(velocity);
        this.startTime = System.currentTimeMillis();
    }

    public Message(String text, Point3D pos, Point3D velocity) {
        this(text, 1500, pos, velocity);
        this.isAlternateFont = true;
    }
}
