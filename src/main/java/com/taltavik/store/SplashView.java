/*
 * Shows a logo centred over a full-screen white fill for a fixed time, then hands off. Once more
 * than displayDurationMs has passed since construction, update connects game services and requests
 * view 201. reset releases the logo texture and nulls the field, and draw checks that field before
 * drawing.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.SpotGame;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.PlatformService;

public final class SplashView extends SpotGame
{
    /**
     * Compared against PlatformService.currentTimeMillis differences, so 3000 is three seconds.
     */
    final double displayDurationMs = 3000;

    GameBitmap logoImage;
    long startTime;

    public SplashView()
    {
        this.logoImage = new GameBitmap("Images/company_logo.png", (byte) 0);
        this.startTime = PlatformService.currentTimeMillis();
    }

    public void update()
    {
        // E.g. constructed at 10,000 ms: the branch first runs on the first update after 13,000 ms
        // and again on each later update while this view is still active.
        if (PlatformService.currentTimeMillis() - this.startTime > displayDurationMs)
        {

            GameManager.connectGameServices();
            GameManager.requestView(201);

        }
    }

    public void draw(PolygonSpriteBatch gl)
    {
        // background
        GameBitmap.drawAt(gl, 0, 0, com.taltavik.camera.GameManager.screenWidth, com.taltavik.camera.GameManager.screenHeight, 255, 255, 255, 255);

        // logo
        if (this.logoImage != null)
        {
            GameBitmap.draw(gl, this.logoImage, com.taltavik.camera.GameManager.screenWidth / 2 - this.logoImage.getWidth() / 2, com.taltavik.camera.GameManager.screenHeight / 2 - this.logoImage.getHeight() / 2);
        }
    }

    public void load(){}
    public void unload(){}

    public void reset()
    {
        // A second reset would fail on the nulled logoImage. After the first one, draw skips the
        // logo.
        this.logoImage.texture.dispose();
        this.logoImage = null;
    }

    public void onSpotCompleted(String spotName){}
    public void onSpotFailed(String spotName){}
    public void onAction(int actionId){}
    public void pause(){}
    public void keyPressed(int e){}

    public void touchUp(int x, int y, int pointer)
    {

    }

    public void keyReleased(int arg0){}
    public void touchDown(int x, int y, int pointer){}
    public void touchDragged(int x, int y, int pointer){}
    public void handleSwipe(int swipeDirection){}
}
