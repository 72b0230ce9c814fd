/*
 * Abstract base for a screen that subclasses update, draw with a PolygonSpriteBatch and feed
 * scroll and key input, carrying view size, camera and target positions, a frame animation, and
 * pause, transition and finish flags; FrameAnimation reports finished loops through keyPressed
 * with the animation set index.
 */
package com.taltavik.camera;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public abstract class GameScreen {

    public static int instanceCount;
    public int viewWidth;
    public int viewHeight;
    public Point3D cameraPosition;
    public Point3D targetPosition;
    public FrameSequence animation;
    public int tickCount;
    public int retryCount;
    public BoundsRect tweener;
    public float timeScale;
    public boolean isPaused;
    public int lives;
    public float elapsedSeconds;

    public boolean isTransitioning;

    public boolean isFinished;

    public abstract void update();

    public abstract boolean canTransitionTo(GameScreen screen);

    public abstract void draw(PolygonSpriteBatch renderer);

    public abstract void onScrollInput(int ticks, float centreX);

    public abstract void keyPressed(int keyCode);

}
