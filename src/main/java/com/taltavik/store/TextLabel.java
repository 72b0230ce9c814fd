/*
 * One uppercase line drawn centred in RGB 255,255,0 at 0.6 scale.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.BitmapFont;
import com.taltavik.camera.GameManager;

public final class TextLabel extends LayoutItem {
    static BitmapFont font;
    static int spacing;
    private String text;

    public TextLabel(String string) {
        this.text = string.toUpperCase();
    }

    @Override
    public final void setStart(float f) {
        // An item's height is one line plus spacing: start 50, lineHeight 40 and spacing 10 give
        // end 100.
        this.start = f;
        this.end = font.lineHeight + spacing + this.start;
    }

    @Override
    final void draw(PolygonSpriteBatch spriteBatch) {
        int x = GameManager.screenWidth / 2 - (int) (font.measureWidth(this.text) / 2 * 0.6f);
        font.drawTextScaled(this.text, spriteBatch, x, (int) this.getStart(), 255, 255, 0, 255, 0.6f);
    }
}
