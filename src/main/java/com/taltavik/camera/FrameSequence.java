package com.taltavik.camera;

import com.taltavik.core.GameBitmap;
import com.taltavik.core.SpineAnimator;
import com.taltavik.core.SpriteSheetLoader;

/**
 * frames and frameDurations have the same [set][frame] shape. currentSet and currentFrame index
 * both.
 */
public abstract class FrameSequence {

    public int currentSet;
    public int currentFrame;
    public SpriteSheetLoader[][] frames;
    public int[][] frameDurations;
    public int loopsRemaining;
    public GameScreen owner;
    public SpineAnimator sequenceHelper;

    public abstract void update();

    public abstract void setAnimation(int animationType, boolean force, int loops);

    public abstract int getFrameWidth();//:: Returns the width of the current sprite frame.

    public abstract int getFrameHeight();//:: Returns the height of the current sprite frame.

    /**
     * Both setters do nothing by default. FrameAnimation appends a new animation set on each call.
     */
    public void setFrames(GameBitmap[] images) {
    }

    public void setFramesWithDuration(SpriteSheetLoader[] images, int duration) {
    }

}
