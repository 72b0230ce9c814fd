/*
 * Wraps a string into lines that fit a width at a fixed 0.7 text scale and draws as many lines as
 * fit the height, aligned within that box. The constructor does the wrapping once, and draw only
 * positions and renders the stored lines.
 */
package com.taltavik.camera;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.ObjectList;

public final class WrappedText {
    public int width;
    public int height;
    public float scale;
    public float lineSpacing;
    public BitmapFont font;
    public int visibleLineCount;
    public int alignX;
    ObjectList<String> lines;
	private Point3D tag;
	private int alignY;

    @Override
    public Object clone() {
        WrappedText clone = new WrappedText();
        clone.font = this.font;
        clone.lines = this.lines;
        clone.lineSpacing = this.lineSpacing;
        clone.scale = this.scale;
        clone.width = this.width;
        clone.height = this.height;
        clone.visibleLineCount = this.visibleLineCount;
        clone.alignX = this.alignX;
        clone.alignY = this.alignY;
        clone.tag = this.tag;
        return clone;
    }

	private WrappedText() {
	}

    public WrappedText(BitmapFont font, int maxWidth, int maxHeight, String str) {
        String[] strings = str.split(" ");
        lines = new ObjectList<String>();
        String combinedString = "";
        for (String string : strings) {
            // Wraps greedily: a word joins the current line while the measured width at scale 0.7
            // stays within maxWidth. Otherwise the line is flushed, split at newlines with each
            // piece trimmed, and the word starts the next line.
            if ((font.measureWidth(combinedString + " " + string) * 0.7f <= maxWidth)) {
                combinedString += " " + string;
            } else {
                String[] lineStrings = combinedString.split("\n");
				for (String lineString : lineStrings) {
					lines.add(lineString.trim());
				}
                combinedString = string;
            }
        }
		String[] lineStrings = combinedString.split("\n");
		for (String lineString : lineStrings) {
			lines.add(lineString.trim());
		}
        // The first line is empty when the first word alone was too wide or the text was empty,
        // and it is dropped unless the text itself begins with a newline.
        if (lines.get(0).equals("") && !str.startsWith("\n")) {
            lines.removeAt(0);
        }
        // The line count is truncated and capped at the number of lines: a lineHeight of 27 and a
        // maxHeight of 100 give 100 / 21, so 4.
        visibleLineCount = (int) (maxHeight / ((font.lineHeight + 3) * 0.7f));
        visibleLineCount = (visibleLineCount > lines.items.size()) ? lines.items.size() : visibleLineCount;
        this.font = font;
        this.width = maxWidth;
        this.height = maxHeight;
        this.scale = 0.7f;
        this.lineSpacing = 1.0f;
        this.tag = new Point3D();
        this.alignX = 0;
        this.alignY = 0;
    }

	public void draw(PolygonSpriteBatch polygonSpriteBatch, float x, float y) {
        float lineHeight = (font.lineHeight + 3) * scale;
        for (int i = 0; i < visibleLineCount; i++) {
            String line = lines.get(i);
            float yOffset;
            // alignY 0 stacks lines down from y, 1 centres the block within height, and 2 shifts
            // it down by height less one line; any other value draws every line at y.
            switch(alignY) {
                case 1:
                    yOffset = y + i * lineHeight - visibleLineCount * lineHeight * 0.5f + height / 2;
                    break;
                case 2:
                    yOffset = y + i * lineHeight + this.height - (font.lineHeight * lineSpacing) * scale;
                    break;
                case 0:
                    yOffset = y + i * lineHeight;
                    break;
                default:
                    yOffset = y;
                    break;
            }

            float x2 = x;
            switch(alignX) {
                default:
                case 0:
                    x2 = x;
                    break;
                case 1:
                    // Centres the line within width: a width of 200, a measured width of 100,
                    // scale 0.7 and spacing 1 put it at x + 65.
                    x2 = x + width / 2 - font.measureWidth(line) * lineSpacing * scale * 0.5f;
                    break;
                case 2:
                    x2 = x + width - font.measureWidth(line) * lineSpacing * scale;
                    break;
            }
            font.drawTextScaled(line, polygonSpriteBatch, x2, yOffset, 255, 255, 255, 255, scale * lineSpacing);
        }
    }
}
