/*
 * A coin placed on the tile map. Every update moves it by the player's scroll deltas and by
 * LevelManager.wobbleOffset. A contact with an object whose viewWidth is 600 adds one to the
 * player's coinCount and marks the coin collected. The next update then raises
 * LevelManager.removeCurrentObject, so counting and removal happen across two calls in that order.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.FrameAnimation;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.TileMap;
import com.taltavik.core.GameBitmap;

public final class CoinPickup extends GameScreen {
    boolean collected;
    public GameplayView level;

    public CoinPickup(GameplayView level, int n3, int n4) {
        this.viewWidth = 103;
        this.animation = new FrameAnimation(this);
        this.animation.setFrames(SpineAssetLoader.coinFrames);
        this.level = level;
        this.cameraPosition = new Point3D();
        this.cameraPosition.x = (float) n3;
        // The frame's lower edge goes at n4 + tileHeight, then the position is shifted by
        // LevelManager.scrollOffset as it stands at spawn time.
        this.cameraPosition.y = TileMap.tileHeight + n4 - this.animation.getFrameHeight() / 2;
        this.cameraPosition.y += LevelManager.scrollOffset;
        this.tweener = new BoundsRect(this, tickCount, retryCount);
        this.tweener.expand(this, tickCount, retryCount);
    }

    @Override
    public final void keyPressed(int n) {
    }

    @Override
    public final void onScrollInput(int n, float f) {
    }

    @Override
    public final void update() {
        this.cameraPosition.x = (this.cameraPosition.x - PlayerCharacter.scrollDeltaX);
        this.cameraPosition.y = (this.cameraPosition.y - PlayerCharacter.scrollDeltaY);
        // wobbleOffset is added every frame, so its effect accumulates rather than acting as a
        // fixed offset.
        this.cameraPosition.y = (this.cameraPosition.y + (float) LevelManager.wobbleOffset);
        if (this.collected) {
            LevelManager.removeCurrentObject = true;
        }
        this.animation.update();
        this.tweener.expand(this, tickCount, retryCount);
    }

    @Override
    public final void draw(PolygonSpriteBatch spriteBatch) {
        // Draws the current frame of the current set, centred on cameraPosition.
        GameBitmap.draw(spriteBatch ,this.animation.frames[this.animation.currentSet][this.animation.currentFrame].region, (int) (this.cameraPosition.x - this.animation.getFrameWidth() / 2), (int) (this.cameraPosition.y - this.animation.getFrameHeight() / 2));
    }

    @Override
    public final boolean canTransitionTo(GameScreen gameScreen) {
        // Only viewWidth 600 is counted, and the method always returns false.
        if (gameScreen.viewWidth == 600) {
            GameplayView.gameWorld.playerEntity.coinCount = GameplayView.gameWorld.playerEntity.coinCount + 1;
            this.collected = true;
        }
        return false;
    }
}
