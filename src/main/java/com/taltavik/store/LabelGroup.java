/*
 * A titled section of a vertical list: it draws its uppercase label centred at 0.7 scale and
 * stacks its children beneath it.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.BitmapFont;
import com.taltavik.camera.GameManager;
import com.taltavik.core.ObjectList;

public final class LabelGroup extends LayoutItem {
    static BitmapFont font;
    static int spacing;
    ObjectList<LayoutItem> children = new ObjectList();
    private String label;

    public LabelGroup(String label) {
        this.label = label.toUpperCase();
    }

    @Override
    public final void addChild(LayoutItem child) {
        this.children.add(child);
    }

    @Override
    final LayoutItem getChild(int index) {
        return this.children.get(index);
    }

    /**
     * With start 0, lineHeight 40, spacing 10 and two children 50 tall, the children start at 50
     * and 100, and end is 150 + 10 = 160. With no children, end is start + lineHeight + spacing.
     */
    @Override
    public final void setStart(float f) {
        this.start = f;
        f = this.start + font.lineHeight;
        f = spacing + f;
        for (int i = 0; i < this.children.items.size(); ++i) {
            LayoutItem child = this.getChild(i);
            child.setStart(f);
            f = child.getEnd();
            if (i != this.children.items.size() - 1) continue;
            f += (float) spacing;
        }
        this.end = f;
    }

    @Override
    final void draw(PolygonSpriteBatch spriteBatch) {
        // Centres the label using its measured width scaled by 0.7, the same scale used to draw
        // it.
        int x = (int) ((float) (GameManager.screenWidth / 2) - (float) font.measureWidth(this.label) * 0.7f / 2f);
        font.drawTextScaled(this.label, spriteBatch, x, (int) this.getStart(), 255, 255, 255, 255, 0.7f);
        for (int i = 0; i < this.children.items.size(); ++i) {
            LayoutItem child = this.getChild(i);
            child.draw(spriteBatch);
        }
    }
}
