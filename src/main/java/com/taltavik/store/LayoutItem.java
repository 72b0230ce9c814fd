/*
 * Base for vertically stacked entries: setStart sets start and computes end, which a container
 * passes on as the next item's start. The child methods do nothing unless overridden.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public abstract class LayoutItem {
    protected float start;
    protected float end;

    void addChild(LayoutItem layoutItem) {
    }

    LayoutItem getChild(int n) {
        return null;
    }

    abstract void setStart(float f);

    public final float getStart() {
        return this.start;
    }

    public final float getEnd() {
        return this.end;
    }

    abstract void draw(PolygonSpriteBatch spriteBatch);
}
