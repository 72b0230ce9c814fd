/*
 * A one-shot splat: it plays a blast frame animation once at a point and moves against the
 * player's scroll so it stays put in world space. It flags itself for removal once it is fully
 * outside the screen, or on any key press. SnakeEnemy and TaleEnemy create it in spawnDebris.
 * canTransitionTo always returns false, and isTransitioning is set, so Enemy.canTransitionTo and
 * HomingEnemy2 return early when given a Debris.
 */
package com.taltavik.bullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.FrameAnimation;
import com.taltavik.camera.FrameSequence;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.Point3D;
import com.taltavik.core.GameBitmap;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

public final class Debris extends GameScreen {

    private final int offsetX = 100;
    private final int offsetY = 200;

    public Debris(float x, float y) {
        viewWidth = 1139;
        cameraPosition = new Point3D(x, y);
        animation = new FrameAnimation(this);
        animation.setFramesWithDuration(SpineAssetLoader.BLAST_SKELETONS, 500);
        animation.setAnimation(0, true, 1);
        // Moves the centre to smaller y by half a frame height, so the frame's lower edge sits at
        // the given y.
        cameraPosition.y -= animation.getFrameHeight() / 2;
        SoundManager.resumeSound(AnimationIds.S_SPLAT);
        tweener = new BoundsRect(this, tickCount, retryCount);
        // Enemy.canTransitionTo and HomingEnemy2.canTransitionTo both return false at once for an
        // object with this flag set.
        isTransitioning = true;
    }

    @Override
    public void update() {
        cameraPosition.x -= PlayerCharacter.scrollDeltaX;
        cameraPosition.y -= PlayerCharacter.scrollDeltaY;
        // The upper limit allows half a screen of slack: with a screen height of 480, the debris
        // goes only once y plus half its height is below -240.
        Point3D point3D = cameraPosition;
        FrameSequence frameSequence = animation;
        // Remove the debris once it has left the visible area
        if ((((point3D.x + (frameSequence.getFrameWidth() / 2)) < 0.0f
                || point3D.x - (frameSequence.getFrameWidth() / 2) > GameManager.screenWidth
                || point3D.y - (frameSequence.getFrameHeight() / 2) > GameManager.screenHeight
                || point3D.y + (frameSequence.getFrameHeight() / 2) < -GameManager.screenHeight * 0.5f) ? 1
                : 0) != 0) {
            LevelManager.removeCurrentObject = true;
        }
        animation.update();
    }

    @Override
    public void draw(PolygonSpriteBatch polygonSpriteBatch) {
        // Draws the current frame from its top-left corner, passing the region's centre as the
        // origin, 1.8 for both scales and 0 as the angle.
        GameBitmap.drawRotated(polygonSpriteBatch, animation.frames[animation.currentSet][animation.currentFrame], cameraPosition.x - animation.getFrameWidth() / 2, cameraPosition.y - animation.getFrameHeight() / 2, animation.frames[animation.currentSet][animation.currentFrame].region.getWidth() / 2, animation.frames[animation.currentSet][animation.currentFrame].region.getHeight() / 2, 1.8f, 1.8f, 0.0f);
    }

    @Override
    public boolean canTransitionTo(GameScreen gameScreen) {
        return false;
    }

    @Override
    public void keyPressed(int n) {
        // Any key press removes the debris straight away, whatever its position.
        LevelManager.removeCurrentObject = true;
    }

    @Override
    public void onScrollInput(int n, float f) {
    }
}
