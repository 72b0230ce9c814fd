/*
 * Loads a bitmap font from a ".sprites" text asset of <spr> entries plus a matching PNG, cropping
 * one image per named character, then measures and draws strings glyph by glyph from left to
 * right. The constructor counts the entries and parses each one's name and x, y, w, h, fx and fy
 * values. It then takes its spacing metrics from the "0" glyph. Each glyph moves the pen by its fx
 * advance, and a character without a glyph moves it by spaceWidth, so measureWidth matches
 * unscaled drawText output.
 */
package com.taltavik.camera;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.AssetLoader;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.KeyValueStore;

import java.io.IOException;

public final class BitmapFont {

    public int baseline;    //:: Vertical offset of the "0" glyph, subtracted when placing glyphs.
    public int lineHeight;    //:: Pixel height of the "0" glyph.
    public KeyValueStore glyphs;    //:: Cached glyphs by character.
    public int spaceWidth;    //:: Advance used for characters that have no glyph.

    public BitmapFont(String filename) throws IOException {
        this.glyphs = new KeyValueStore();
        String image = AssetLoader.readAsset(filename + ".sprites");
        int numOfSprites = 0;
        int i = 0;
        // Counts "<spr" occurrences by searching from one past the previous hit; the count bounds
        // the parsing loop below.
        while (true) {
            i++;
            i = image.indexOf("<spr", i);
            if (i == -1) {
                break;
            }

            numOfSprites++;
        }
        GameBitmap textureImage = new GameBitmap(filename + ".png");

        int index = 0;
        String character = null;
        int x = 0, y = 0, w = 0, h = 0, fx = 0, fy = 0;
        for (i = 0; i < numOfSprites; i++) {
            // Adding 11 skips the literal <spr name=" so index points at the first character of
            // the name, which ends at the last quote before the following x= attribute.
            index = image.indexOf("<spr name=\"", index) + 11;
            character = image.substring(index, image.lastIndexOf('\"', image.indexOf("x=", index)));
            // An empty name is stored as the double-quote character, and a whitespace-only name
            // gets no glyph; the next pass searches onward from that name.
            if (character.equals("")) {
                character = "\"";
            } else if (character.trim().equals("")) {
                continue;
            }

            // Each attribute search starts where the previous one ended, so an entry's attributes
            // must appear in the order x, y, w, h, fx, fy.
            index = image.indexOf("x=\"", index) + 3;
            x = Integer.parseInt(image.substring(index, image.indexOf("\"", index)));

            index = image.indexOf("y=\"", index) + 3;
            y = Integer.parseInt(image.substring(index, image.indexOf("\"", index)));

            index = image.indexOf("w=\"", index) + 3;
            w = Integer.parseInt(image.substring(index, image.indexOf("\"", index)));

            index = image.indexOf("h=\"", index) + 3;
            h = Integer.parseInt(image.substring(index, image.indexOf("\"", index)));

            index = image.indexOf("fx=\"", index) + 4;
            fx = Integer.parseInt(image.substring(index, image.indexOf("\"", index)));

            index = image.indexOf("fy=\"", index) + 4;
            // The inner assignment leaves index on the closing quote of fy, so the next entry is
            // searched for after this one.
            fy = Integer.parseInt(image.substring(index, index = image.indexOf("\"", index)));

            // Entries with zero width or height get no glyph and later draw as a spaceWidth gap.
            if (w != 0 && h != 0) {
                FontGlyph glyph = new FontGlyph();
                glyph.texture = GameBitmap.cropRegion(textureImage, x, y, w, h);
                glyph.advance = fx;
                glyph.yOffset = fy;
                this.glyphs.put(character, glyph);
            }

        }
        // The font must contain a "0" entry with nonzero width and height, since all three metrics
        // read that glyph.
        this.spaceWidth = ((FontGlyph) this.glyphs.get("0")).texture.getWidth();
        this.lineHeight = ((FontGlyph) this.glyphs.get("0")).texture.getHeight();
        this.baseline = ((FontGlyph) this.glyphs.get("0")).yOffset;
    }

    private FontGlyph[] getGlyphs(String text) {
        FontGlyph[] result = new FontGlyph[text.length()];
        for (int i = 0; i < text.length(); i++) {
            result[i] = (FontGlyph) this.glyphs.get(String.valueOf(text.charAt(i)));
        }
        return result;
    }

    public final int measureWidth(String text) {
        int resultWidth = 0;
        FontGlyph glyph;
        for (int i = 0; i < text.length(); i++) {
            glyph = ((FontGlyph) this.glyphs.get(String.valueOf(text.charAt(i))));
            if (glyph == null) {
                resultWidth += this.spaceWidth;
            } else {
                resultWidth += glyph.advance;
            }
        }
        return resultWidth;
    }

    public final void drawText(String text, PolygonSpriteBatch renderer, int x, int y, int r, int g, int b) {
        FontGlyph[] glyphs = getGlyphs(text);
        int resultXOffset = 0;
        for (int i = 0; i < glyphs.length; i++) {
            if (glyphs[i] == null) {
                resultXOffset += this.spaceWidth;
            } else {
                // Example: with baseline 3, a glyph with yOffset 5 drawn at y = 100 lands at 102,
                // so the "0" glyph sits exactly at y; alpha is always 255.
                GameBitmap.draw(renderer, glyphs[i].texture, x + resultXOffset, (glyphs[i].yOffset + y) - this.baseline, r, g, b, 255);
                resultXOffset += glyphs[i].advance;
            }
        }
    }

    /**
     * The pen offset accumulates as a float and is truncated only per glyph, so rounding does not
     * build up along the string; with scaleX 0.8 an advance of 10 moves the pen 8 pixels.
     */
    public final void drawTextScaled(String text, PolygonSpriteBatch renderer, float x, float y, int r, int g, int b, int a, float scaleX) {
        FontGlyph[] glyphs = getGlyphs(text);
        float resultXOffset = 0.0f;
        for (int i = 0; i < glyphs.length; i++) {
            if (glyphs[i] == null) {
                resultXOffset += ((float) this.spaceWidth) * scaleX;
            } else {
                GameBitmap.drawSprite(renderer, glyphs[i].texture, (int) (x + resultXOffset), (int) ((y + (((float) glyphs[i].yOffset) * scaleX)) - (((float) this.baseline) * scaleX)), r, g, b, a, 0.0f, 0.0f, 0.0f, scaleX, scaleX);
                resultXOffset += ((float) glyphs[i].advance) * scaleX;
            }
        }
    }
}
