package com.taltavik.store;

import com.taltavik.core.GameBitmap;

/**
 * An image placed at (x, y), with a hit area that may be larger than the image.
 */
public final class ImageInfo {

    public int x, y;
    public GameBitmap image;
    public float hitWidth, hitHeight;

    public ImageInfo(int x, int y, GameBitmap image, float hitWidth, float hitHeight) {
        this.x = x;
        this.y = y;
        this.image = image;
        this.hitWidth = hitWidth;
        this.hitHeight = hitHeight;
    }

    /** The hit area is centred on the image. */
    public boolean contains(int px, int py) {
        // Centre of the drawn image; a hit area larger than the image reaches past it by the same
        // amount on each side.
        float cx = x + image.getWidth() / 2f, cy = y + image.getHeight() / 2f;
        // Bounds are inclusive. An image 40 wide at x 100 with hitWidth 60 has its centre at 120
        // and takes touches on 90..150.
        return Math.abs(px - cx) <= hitWidth / 2 && Math.abs(py - cy) <= hitHeight / 2;
    }
}
