/*
 * Keeps a list of floating text messages, moving each by its velocity and counting down its
 * lifetime on every update, then drawing the survivors with one of two bitmap fonts. Messages from
 * enqueueTimed use the HUD font in white; those from enqueue and enqueueError use the loading-bar
 * font at 0.8 scale.
 */
package com.taltavik.camera;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Logger;
import com.taltavik.core.ObjectList;

import java.io.IOException;

public final class MessageQueue {

    public ObjectList messages = new ObjectList();
    public BitmapFont hudFont;
    public BitmapFont loadingFont;
    private boolean isError;

    public MessageQueue() {
        try {
            this.hudFont = new BitmapFont("/Images/GUI/GamePlayView/HUD/font/fonts");
            this.loadingFont = new BitmapFont("/Images/GUI/loading_bar/fonts");
        } catch (IOException exp) {
            exp.printStackTrace();
        }
    }

    public final void enqueueTimed(String text, int timeMS, Point3D pos, Point3D velocity) {
        this.messages.add(new Message(text, timeMS, pos, velocity));
    }

    public final void enqueue(String text, Point3D pos, Point3D velocity) {

        // isError is one flag for the whole queue, so the most recent enqueue or enqueueError call
        // decides whether every alternate-font message draws red or white.
        this.isError = false;
        this.messages.add(new Message(text, pos, velocity));
    }
    public final void enqueueError(String text, Point3D pos, Point3D velocity) {
        this.isError = true;
        this.messages.add(new Message(text, pos, velocity));
    }

    public final void update() {
        for (int i = 0; i < this.messages.items.size(); i++) {
            Message m = (Message)this.messages.get(i);
            m.position.x += m.velocity.x;
            m.position.y += m.velocity.y;
            long systemTime = System.currentTimeMillis();
            // Time since the previous update is subtracted and startTime moved forward, so a 1500
            // ms message lasts about 1.5 seconds whatever the update rate.
            m.duration -= (int) (systemTime - m.startTime);
            m.startTime = systemTime;
            if (m.duration <= 0) {
                // The post-decrement keeps i on the item that slid into the removed slot.
                this.messages.removeAt(i--);
                if (this.messages.items.size() > 0) {
                    this.messages.get(0);
                }
            }
        }
    }

    public final void draw(PolygonSpriteBatch renderer) {
        for (int i = 0; i < this.messages.items.size(); i++) {
            Message m = (Message)this.messages.get(i);
            if (this.hudFont == null) {
                Logger.log("Warning!!! MessageFont is not set in MessageQueue.cs", (short) 2);
                return;
            } else if (m.isAlternateFont) {
                if(this.isError) {
                    this.loadingFont.drawTextScaled(m.text, renderer, (int) (m.position.x / 1000f), (int) (m.position.y / 1000f), 255, 0, 0, 255, 0.8f);
                } else {
                    this.loadingFont.drawTextScaled(m.text, renderer, (int) (m.position.x / 1000f), (int) (m.position.y / 1000f), 255, 255, 255, 255, 0.8f);
                }
            } else {
                this.hudFont.drawText(m.text, renderer, (int) (m.position.x / 1000f), (int) (m.position.y / 1000f), 255, 255, 255);
            }
        }
    }
}
