package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.Point3D;
import com.taltavik.core.GameBitmap;

/**
 * The obstacle a map marker 7 sends across the screen, announced by its OffscreenIndicator: it
 * crosses toward the other side and takes the player down on contact.
 */
public final class ScrollingObstacle extends GameScreen {

    private final GameBitmap image;
    private final float speed;

    public ScrollingObstacle(int x, int y, GameBitmap image) {
        this.image = image;
        viewWidth = 1140;
        cameraPosition = new Point3D(x, y);
        targetPosition = new Point3D();
        speed = x > GameManager.screenWidth / 2 ? -6 : 6;
        tweener = new BoundsRect(this, 0, 0);
        tweener.set(x - image.getWidth() / 2, x + image.getWidth() / 2, y - image.getHeight() / 2, y + image.getHeight() / 2);
    }

    @Override
    public void update() {
        cameraPosition.x += speed - PlayerCharacter.scrollDeltaX;
        cameraPosition.y -= PlayerCharacter.scrollDeltaY;
        int w = image.getWidth() / 2, h = image.getHeight() / 2;
        tweener.set((int) cameraPosition.x - w, (int) cameraPosition.x + w, (int) cameraPosition.y - h, (int) cameraPosition.y + h);
        if (cameraPosition.x < -GameManager.screenWidth || cameraPosition.x > GameManager.screenWidth * 2) {
            LevelManager.removeCurrentObject = true;
        }
    }

    @Override
    public boolean canTransitionTo(GameScreen other) {
        if (other.viewWidth == 600) {
            GameplayView.gameWorld.playerEntity.takeHit();
        }
        return false;
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        GameBitmap.draw(batch, image, cameraPosition.x - image.getWidth() / 2, cameraPosition.y - image.getHeight() / 2);
    }

    @Override
    public void onScrollInput(int ticks, float centreX) {
    }

    @Override
    public void keyPressed(int keyCode) {
    }
}
