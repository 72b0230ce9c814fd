package com.taltavik.store;

import com.taltavik.camera.MathUtil;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.SpineAnimator;

/**
 * Frees what a screen loaded for itself when it is left.
 */
public final class Disposer {

    /**
     * Frees the texture of an image loaded from its own file. A region of a shared atlas or sheet
     * (smaller than its texture) is left to its owner.
     */
    public static void disposeTexture(GameBitmap bitmap) {
        // A full-size region means the texture belongs to this image alone. Freeing a shared atlas
        // page would blank every other region drawn from it.
        if (bitmap != null && bitmap.texture != null && bitmap.sprite != null
                && bitmap.sprite.getRegionWidth() == bitmap.texture.getWidth()
                && bitmap.sprite.getRegionHeight() == bitmap.texture.getHeight()) {
            bitmap.texture.dispose();
        }
    }

    /** Frees the atlas a skeleton loaded for itself. */
    public static void disposeSprite(SpineAnimator animator) {
        if (animator != null && animator.atlas != null) {
            MathUtil.disposeAtlasOnGlThread(animator.atlas);
            // Cleared so that a second call does not free the same atlas again.
            animator.atlas = null;
        }
    }
}
