/*
 * Holds one character's cropped image, horizontal advance and vertical offset for BitmapFont.
 */
package com.taltavik.camera;

import com.taltavik.core.GameBitmap;

final class FontGlyph {
    public GameBitmap texture;
    public int advance;
    public int yOffset;
}
