/*
 * Plays timed sprite-frame animations: each setFrames or setFramesWithDuration call stores one set
 * of frames and per-frame durations, setAnimation picks a set by index, and update advances frames
 * by wall-clock time. Sets are numbered in the order they are added, starting at 0. When a finite
 * loop count runs out, playback rests on the set's last frame and the set index is passed to the
 * owner screen's keyPressed.
 */
package com.taltavik.camera;

import com.taltavik.core.GameBitmap;
import com.taltavik.core.SpriteSheetLoader;

public final class FrameAnimation extends FrameSequence {

    public long lastFrameTime;

    /**
     * The single null row lets the first added set fill index 0 without growing, and a loop count
     * of -1 only moves further from 0 when decremented, so playback repeats without end.
     */
    public FrameAnimation(GameScreen gameScreen) {
        this.frames = new SpriteSheetLoader[1][];
        this.frameDurations = new int[1][];
        this.lastFrameTime = System.currentTimeMillis();
        this.loopsRemaining = -1;
        this.owner = gameScreen;
    }

    @Override
    public final void setFrames(GameBitmap[] gameBitmaps) {
        int i;
        int i2 = 0;
        // A filled last row means every slot is used, so both matrices are grown before the new
        // set is written to the last row.
        if (this.frames[this.frames.length - 1] != null) {
            this.frames = MathUtil.growSpriteMatrix(this.frames);
            this.frameDurations = MathUtil.growIntMatrix(this.frameDurations);
        }
        this.frames[this.frames.length - 1] = new SpriteSheetLoader[gameBitmaps.length];
        for (i = 0; i < gameBitmaps.length; i++) {
            this.frames[this.frames.length - 1][i] = new SpriteSheetLoader();
            this.frames[this.frames.length - 1][i].region = gameBitmaps[i];
            this.frames[this.frames.length - 1][i].trimX = 0;
            this.frames[this.frames.length - 1][i].trimY = 0;
            this.frames[this.frames.length - 1][i].originalWidth = gameBitmaps[i].getWidth();
            this.frames[this.frames.length - 1][i].originalHeight = gameBitmaps[i].getHeight();
        }
        this.frameDurations[this.frameDurations.length - 1] = new int[gameBitmaps.length];
        while (i2 < gameBitmaps.length) {
            // The whole set shares 400 ms, split by integer division: 3 frames get 133 ms each.
            this.frameDurations[this.frameDurations.length - 1][i2] = 400 / gameBitmaps.length;
            i2++;
        }
    }

    @Override
    public final void setFramesWithDuration(SpriteSheetLoader[] sprites, int duration) {
        int i = 0;
        if (this.frames[this.frames.length - 1] != null) {
            this.frames = MathUtil.growSpriteMatrix(this.frames);
            this.frameDurations = MathUtil.growIntMatrix(this.frameDurations);
        }
        this.frames[this.frames.length - 1] = sprites;
        this.frameDurations[this.frameDurations.length - 1] = new int[sprites.length];
        while (i < sprites.length) {
            // Same split with a caller-chosen total, for example 1000 ms over 4 sprites gives 250
            // ms per frame.
            this.frameDurations[this.frameDurations.length - 1][i] = duration / sprites.length;
            i++;
        }
    }

    @Override
    public final void setAnimation(int animType, boolean force, int loops) {
        // Equivalent to force or a changed set: re-selecting the playing set without force keeps
        // its frame, loop count and timer.
        if ((this.currentSet == animType && force) || this.currentSet != animType) {
            this.currentFrame = 0;
            this.loopsRemaining = loops;
            this.lastFrameTime = System.currentTimeMillis();
        }
        this.currentSet = animType;
    }

    @Override
    public final void update() {
        long now = System.currentTimeMillis();
        // A duration of -1 holds the current frame and a loop count of 0 freezes playback; at most
        // one frame advances per call, however late the call comes.
        if (this.loopsRemaining != 0 && this.frameDurations[this.currentSet][this.currentFrame] != -1 && now - this.lastFrameTime > ((long) this.frameDurations[this.currentSet][this.currentFrame])) {
            this.currentFrame++;
            this.lastFrameTime = now;
            if (this.currentFrame >= this.frames[this.currentSet].length) {
                this.currentFrame = 0;
                this.loopsRemaining--;
                if (this.loopsRemaining == 0) {
                    this.currentFrame = this.frames[this.currentSet].length - 1;
                    if (this.owner != null) {
                        this.owner.keyPressed(this.currentSet);
                    }
                }
            }
        }
    }

    @Override
    public final int getFrameWidth() {
        return this.frames[this.currentSet][this.currentFrame].originalWidth;
    }

    @Override
    public final int getFrameHeight() {
        return this.frames[this.currentSet][this.currentFrame].originalHeight;
    }
}
