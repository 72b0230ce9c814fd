/*
 * Abstract base for the screen that GameManager forwards update, pause, key and swipe events to;
 * subclasses also implement loading, drawing, reset and touch handling, while resume, onStep and
 * the spot-result callbacks default to doing nothing or only logging.
 */
package com.taltavik.camera;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Logger;

public abstract class SpotGame {

    public int spotIndex;

    public abstract void load();

    public abstract void pause();

    public abstract void unload();

    public abstract void update();

    public abstract void draw(PolygonSpriteBatch renderer);

    /**
     * The app came back to the foreground; the default does nothing.
     */
    public void resume() {
    }

    public void onStep(int newStep) {
    }

    public abstract void onAction(int gamePadButton);

    public abstract void handleSwipe(int direction);

    /**
     * The spot ID is appended directly to the text with no separator.
     */
    public void onSpotCompleted(String spotID) {
        Logger.log("Spot Completed" + spotID, (short) 1);
    }

    public void onSpotFailed(String spotID) {
        Logger.log("Spot Failed" + spotID, (short) 1);
    }

    /**
     * The default returns -1 and does not read spotIndex.
     */
    public int getSpotIndex() {
        return -1;
    }

    public abstract void reset();

    public abstract void touchDown(int x, int y, int touchedPoints);

    public abstract void touchUp(int x, int y, int touchedPoints);

    public abstract void touchDragged(int x, int y, int touchedPoints);

    public abstract void keyPressed(int keyCode);

    public abstract void keyReleased(int keyCode);

}
