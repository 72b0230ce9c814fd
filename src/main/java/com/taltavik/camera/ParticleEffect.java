package com.taltavik.camera;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.ObjectList;
import com.taltavik.core.SpriteSheetLoader;

/**
 * An effect drawn from a frame sheet, centred on the point its owner passes to update(). A plain
 * ParticleEffect runs its frames over and over once started; AnimatedParticleEffect runs them
 * once, then tells its listeners. Started effects are kept in activeEffects until they finish.
 */
public class ParticleEffect {
    /** The effects started and not yet finished. */
    public static ObjectList<ParticleEffect> activeEffects = new ObjectList<>();
    /** The frame animation that runs the sheet. */
    public FrameAnimation actor;
    /** The first frame's image; owners size themselves by it. */
    public GameBitmap images;
    /** Kind of the effect as its owner marks it. */
    public int zIndex;
    final ObjectList<ParticleEffectListener> listeners = new ObjectList<>();
    /** Frame-sheet passes per start; -1 repeats until the effect is dropped. */
    int loops = -1;
    boolean running;
    float x;
    float y;
    float rotation;

    public ParticleEffect(SpriteSheetLoader[] frames) {
        this.actor = new FrameAnimation(null);
        // 40 per frame: a 10-frame sheet takes 400.
        this.actor.setFramesWithDuration(frames, 40 * frames.length);
        // frames must not be empty; frames[0] throws on an empty array.
        this.images = frames[0].region;
    }

    /**
     * Called once a frame after the HUD: owners draw their own effects through render(), so this
     * only drops the finished ones from activeEffects.
     */
    public static void renderAll(PolygonSpriteBatch batch) {
        // Walks backwards so that removeAt does not skip the next effect.
        for (int i = activeEffects.items.size() - 1; i >= 0; i--) {
            ParticleEffect effect = activeEffects.get(i);
            if (!effect.running) {
                activeEffects.removeAt(i);
            }
        }
    }

    public void addListener(ParticleEffectListener listener) {
        listeners.add(listener);
    }

    /** Starts, or restarts, from the first frame. */
    public void start() {
        actor.setAnimation(0, true, loops);
        running = true;
        // A restart of a running effect does not add it twice.
        if (!activeEffects.contains(this)) {
            activeEffects.add(this);
        }
    }

    /**
     * Follows the owner's point; dx and dy (the world scroll) are already in that point, and
     * rotation is the owner's heading in degrees.
     */
    public void update(Point3D position, float dx, float dy, float rotation) {
        // The position follows the owner even while stopped, so a later start draws in the right
        // place.
        this.x = position.x;
        this.y = position.y;
        this.rotation = rotation;
        if (!running) {
            return;
        }
        actor.update();
        if (actor.loopsRemaining == 0) {
            // Cleared before listeners run, so a listener may call start() again. Every onStop
            // runs before any onComplete.
            running = false;
            for (int i = 0; i < listeners.items.size(); i++) {
                listeners.get(i).onStop();
            }
            for (int i = 0; i < listeners.items.size(); i++) {
                listeners.get(i).onComplete();
            }
        }
    }

    public void render(PolygonSpriteBatch batch) {
        if (!running) {
            return;
        }
        SpriteSheetLoader frame = actor.frames[actor.currentSet][actor.currentFrame];
        float halfWidth = frame.originalWidth / 2f;
        float halfHeight = frame.originalHeight / 2f;
        // Placed by the untrimmed size, with the pivot moved by the trim, so the frame rotates
        // about the owner's point.
        GameBitmap.drawRotated(batch, frame, x - halfWidth, y - halfHeight, halfWidth - frame.trimX, halfHeight - frame.trimY, 1.0f, 1.0f, rotation);
    }
}
