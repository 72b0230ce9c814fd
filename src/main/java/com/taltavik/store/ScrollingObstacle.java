package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.Point3D;
import com.taltavik.core.GameBitmap;

//the obstacle image TileMap places at a type 7 marker, next to its offscreen indicator
public final class ScrollingObstacle extends GameScreen
{
    GameBitmap image;

    /**
     * x is the marker's horizontal centre and y the ground line the image stands on. viewWidth 103
     * is the type every shot passes through.
     */
    public ScrollingObstacle(int x, int y, GameBitmap image)
    {
        this.viewWidth = 103;
        this.image = image;
        this.cameraPosition = new Point3D(x, y);
    }

    public void update()
    {
        // Fixed in the world: it moves against the scroll, and goes once it has left the view on
        // the left.
        this.cameraPosition.x -= PlayerCharacter.scrollDeltaX;
        this.cameraPosition.y -= PlayerCharacter.scrollDeltaY;
        // Coordinates are relative to the view centre. With an 800-wide screen and a 100-wide
        // image, the obstacle goes once x < -450, i.e. when its right edge passes the left edge of
        // the view.
        if (cameraPosition.x + image.getWidth() / 2 < -GameManager.screenWidth / 2)
            LevelManager.removeCurrentObject = true;
    }

    public void draw(PolygonSpriteBatch a)
    {
        // x is centred on the image and the full height is subtracted, so the image stands on y as
        // the ground line.
        GameBitmap.draw(a, image, (int) (cameraPosition.x - image.getWidth() / 2), (int) (cameraPosition.y - image.getHeight()));
    }

    @Override
    public void keyPressed(int e){}
    @Override
    public void onScrollInput(int scrollAction, float scrollValue){}

    @Override
    public boolean canTransitionTo(GameScreen other) {
        // This object never hands over to another screen.
        return false;
    }
}
