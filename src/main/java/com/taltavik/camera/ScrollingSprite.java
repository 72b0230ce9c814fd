/*
 * Scrolls one image sideways and draws a second copy beside it so the strip repeats. scroll moves
 * offsetX left for positive amounts, and draw wraps offsetX back to 0 once a full width has
 * passed.
 */
package com.taltavik.camera;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameBitmap;

public final class ScrollingSprite {

    public String text;
    public int width;
    public int height;
    public GameBitmap sprite;
    public int offsetX;

    public ScrollingSprite(String text) {
        this.text = text;
        this.sprite = new GameBitmap(text, (byte) 0);
        this.width = this.sprite.getWidth();
        this.height = this.sprite.getHeight();
        this.offsetX = 0;
    }

    public final void scroll(float amount) {
        this.offsetX = (int) (((float) this.offsetX) - amount);
    }

    public final void draw(PolygonSpriteBatch g) {
        // The subtracted term width * 1.0f - width is zero, so the first copy is drawn at offsetX.
        GameBitmap.draw(g, this.sprite, this.offsetX - ((int) ((((float) this.width) * 1.0f) - ((float) this.width)) / 2), 0, 0.0f, this.sprite.getHeight() / 2, 0.0f, 1.0f, 1.0f);
        // When the right edge falls short of the screen, a copy follows at offsetX + width; at
        // offsetX -800 with width 800 that copy sits at 0, so resetting to 0 shows the same
        // picture.
        if (this.offsetX + this.width < GameManager.screenWidth) {
            GameBitmap gameBitmap = this.sprite;
            int i2 = this.offsetX - ((int) ((((float) this.width) * 1.0f) - ((float) this.width)) / 2);
            GameBitmap.draw(g, gameBitmap, (int) (((float) this.width) * 1.0f) + i2, 0, 0.0f, this.sprite.getHeight() / 2, 0.0f, 1.0f, 1.0f);
            if (((float) this.offsetX) + (((float) this.width) * 1.0f) <= 0.0f) {
                this.offsetX = 0;
            }
        } else if (this.offsetX > 0) {
            GameBitmap.draw(g, this.sprite, this.offsetX - ((int) ((((float) this.width) * 1.0f) - ((float) this.width)) / 2)-(int) (((float) this.width) * 1.0f), 0, 0.0f, this.sprite.getHeight() / 2, 0.0f, 1.0f, 1.0f);
            if (((float) this.offsetX) >= ((float) this.width) * 1.0f) {
                this.offsetX = 0;
            }
        }
    }
}
