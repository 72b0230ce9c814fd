/*
 * Parses a text ".sprites" file that accompanies a PNG of the same base path. Each "<spr" entry
 * becomes one cropped GameBitmap plus its trim offset and untrimmed size. loadSprites does the
 * parsing and loadRegions keeps only the bitmaps. Parsing uses plain string searches, so within
 * each entry the attributes must appear in the order name, x, y, w, h, fx, fy, fw, fh.
 */
package com.taltavik.core;

import java.io.IOException;

public final class SpriteSheetLoader {
    public int trimX;
    public int trimY;
    public int originalWidth;
    public int originalHeight;
    public GameBitmap region;

    public static SpriteSheetLoader[] loadSprites(String path)
            throws IOException {
        String xml = AssetLoader.readAsset(path + ".sprites");
        int count = 0;
        // Only counts "<spr" occurrences to size the array; each search starts one character past
        // the previous hit.
        for (int offset = 0; (offset = xml.indexOf("<spr", ++offset)) != -1; count++) {
        }
        SpriteSheetLoader[] regions = new SpriteSheetLoader[count];
        // The sheet is loaded once, and every region below is cropped from this single bitmap.
        GameBitmap bitmap = new GameBitmap(path + ".png", (byte) 0);
        int offset = 0;
        for (int i = 0; i < count; i++) {
            regions[i] = new SpriteSheetLoader();
            // Adding 6 skips the text name=" to reach the value, and the +3 and +4 below skip x=",
            // fx= and the like. The value runs to the next quote, so x="12" parses as 12. Each
            // search starts from the previous offset, which keeps the reads within the current
            // entry.
            offset = xml.indexOf("name=\"", xml.indexOf("<spr", offset)) + 6;
            String name = xml.substring(offset, xml.indexOf("\"", offset));
            offset = xml.indexOf("x=\"", offset) + 3;
            final int x = Integer.parseInt(xml.substring(offset, xml.indexOf("\"", offset)));
            offset = xml.indexOf("y=\"", offset) + 3;
            final int y = Integer.parseInt(xml.substring(offset, xml.indexOf("\"", offset)));
            offset = xml.indexOf("w=\"", offset) + 3;
            final int w = Integer.parseInt(xml.substring(offset, xml.indexOf("\"", offset)));
            offset = xml.indexOf("h=\"", offset) + 3;
            final int h = Integer.parseInt(xml.substring(offset, xml.indexOf("\"", offset)));

            // fx, fy, fw and fh are stored rather than used for cropping: the crop uses only x, y,
            // w and h.
            offset = xml.indexOf("fx=\"", offset) + 4;
            regions[i].trimX = Integer.parseInt(xml.substring(offset, xml.indexOf("\"", offset)));
            offset = xml.indexOf("fy=\"", offset) + 4;
            regions[i].trimY = Integer.parseInt(xml.substring(offset, xml.indexOf("\"", offset)));
            offset = xml.indexOf("fw=\"", offset) + 4;
            regions[i].originalWidth = Integer.parseInt(xml.substring(offset, xml.indexOf("\"", offset)));
            offset = xml.indexOf("fh=\"", offset) + 4;
            regions[i].originalHeight = Integer.parseInt(xml.substring(offset, xml.indexOf("\"", offset)));
            regions[i].region = GameBitmap.cropRegion(bitmap, x, y, w, h);
            final GameBitmap region = regions[i].region;
            // Appends "/name" to the region's path so each cropped region carries its sprite name.
            region.path += ("/" + name);
        }

        return regions;
    }

    /**
     * Returns the regions in the order their entries appear in the file.
     */
    public static GameBitmap[] loadRegions(String path)
            throws IOException {
        SpriteSheetLoader[] sprites = loadSprites(path);
        GameBitmap[] res = new GameBitmap[sprites.length];
        for (int i = 0; i < res.length; i++) {
            res[i] = sprites[i].region;
        }
        return res;
    }
}
