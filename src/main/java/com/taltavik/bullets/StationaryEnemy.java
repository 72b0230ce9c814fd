/*
 * A world-fixed effect that scrolls with the level, plays its particle effect from construction
 * and keeps a box above its anchor point as bounds. It ignores every collision, drops the bounds
 * when the effect stops and flags itself for removal when the effect completes.
 */
package com.taltavik.bullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.ParticleEffect;
import com.taltavik.camera.ParticleEffectListener;
import com.taltavik.camera.Point3D;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SpineAssetLoader;

public final class StationaryEnemy extends GameScreen implements ParticleEffectListener {
    private final int leftBound = 100;
    private final int rightBound = 200;
    ParticleEffect sprite;

    public StationaryEnemy(float x, float y) {
        viewWidth = 1135;
        cameraPosition = new Point3D(x, y);
        sprite = new ParticleEffect(SpineAssetLoader.auxPanelDA);
        sprite.addListener(this);
        sprite.start();
        tweener = new BoundsRect(this, tickCount, retryCount);
    }

    @Override
    public final void update() {
        cameraPosition.x -= PlayerCharacter.scrollDeltaX;
        cameraPosition.y -= PlayerCharacter.scrollDeltaY;
        sprite.update(cameraPosition, -PlayerCharacter.scrollDeltaX, -PlayerCharacter.scrollDeltaY, 0);
        if (tweener != null) {
            // The box is 100 wide and 200 tall and ends at the anchor; at (300, 400) it spans x
            // 250 to 350 and y 200 to 400.
            int left = (int) (cameraPosition.x) - 50, right = (int) (cameraPosition.x) + 50,
                    bottom = (int) (cameraPosition.y), top = (int) (cameraPosition.y) - 200;
            tweener.set(left, right, top, bottom);
        }
    }

    @Override
    public final void draw(PolygonSpriteBatch g) {
        sprite.render(g);
    }

    @Override
    public final boolean canTransitionTo(GameScreen other) {
        return false;
    }

    @Override
    public final void keyPressed(int keyCode) {

    }

    @Override
    public void onScrollInput(int id, float delta) {
    }


    @Override
    public final void onComplete() {
        // Raised as the sprite's listener once the effect ends.
        LevelManager.removeCurrentObject = true;
    }

    @Override
    public final void onStop() {
        // Once cleared, update() no longer sets the box.
        tweener = null;
    }
}
