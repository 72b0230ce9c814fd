/*
 * Shows a Spine effect object that, for effect types 521, 523 and 524, spawns a TurretCannon when
 * created. While it lives, it keeps LevelManager.spawnBlocked raised and publishes a reference
 * point in the static lastEffectX and lastEffectY. The constructor places the object and starts
 * the type's animation. update counts ticks and releases the block after 2000 ticks or once x
 * drops below 0. The object is removed only after it has been on screen and then left a wide
 * margin.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.FrameSequence;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.core.Logger;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

public final class SpineEffect extends EnemyBase {

    public static float lastEffectY;
    public static float lastEffectX;

    public GameplayView owner;

    int effectType;
    int elapsedTicks;
    int offsetX;
    int offsetY;

    public Bone rootBone10;

    boolean wasOnScreen;

    /**
     * The offsetY parameter sets the vertical position, while offsetX and offsetY1 are only
     * stored. Any exception during setup is logged and printed instead of propagating.
     */
    public SpineEffect(GameplayView state, int x, int offsetY, int effectType, int offsetX, int offsetY1) {
        try {
            SoundManager.resumeSound(AnimationIds.effectSound);

            viewWidth = 1134;
            this.effectType = effectType;

            owner = state;

            this.offsetY = offsetY1;
            this.offsetX = offsetX;

            SpineAnimator spineAnimator = new SpineAnimator(this, SpineAssetLoader.auxAtlas14, SpineAssetLoader.auxSkeleton14);
            animation = new SpineActor(this, spineAnimator);

            for (int i = 0; i < 3; i++) {
                animation.update();
            }

            rootBone10 = animation.sequenceHelper.skeleton.findBone("root");

            this.cameraPosition = new Point3D();
            this.targetPosition = new Point3D();

            cameraPosition.x = x;
            // y is raised by 15% of the frame height from offsetY.
            cameraPosition.y = offsetY - (animation.getFrameHeight() * 0.15f);

            animation.update();

            if (effectType == 521) {
                // The turret sits 40% of a frame width and 55% of a frame height back from this
                // effect: a 200 by 100 frame at (500, 300) gives (420, 245).
                LevelManager.gameObjects.add(new TurretCannon(GameplayView.instance, (int) cameraPosition.x - (int)(animation.getFrameWidth() * 0.4f), (int) cameraPosition.y - (int)(animation.getFrameHeight() * 0.55f)));
                animation.setAnimation(AnimationIds.effectAnim521, false, -1);
            } else if (effectType == 523) {
                LevelManager.gameObjects.add(new TurretCannon(GameplayView.instance, (int) cameraPosition.x - (int)(animation.getFrameWidth() * 0.4f), (int) cameraPosition.y - (int)(animation.getFrameHeight() * 0.55f)));
                animation.setAnimation(AnimationIds.effectAnim523, false, -1);
            }
            else if (effectType == 524) {
                LevelManager.gameObjects.add(new TurretCannon(GameplayView.instance, (int) cameraPosition.x - (int)(animation.getFrameWidth() * 0.4f), (int) cameraPosition.y - (int)(animation.getFrameHeight() * 0.55f)));
                animation.setAnimation(AnimationIds.effectAnim524, false, -1);
            }

            tweener = new BoundsRect(this, retryCount, retryCount);
        } catch (Exception e) {
            Logger.log("e              " + e, (short) (1));

            e.printStackTrace();
        }
    }

    @Override
    public final boolean isOutOfBounds(Point3D cameraPosition, FrameSequence
            animation) {
        // Out when the pivot alone leaves x from -screenWidth to 2 screen widths or y from
        // -screenHeight to 2 screen heights; the animation parameter is not used.
        return !(cameraPosition.x < GameManager.screenWidth * 2) || !(cameraPosition.x > -GameManager.screenWidth)
                || !(cameraPosition.y < GameManager.screenHeight * 2) || !(cameraPosition.y > -GameManager.screenHeight);
    }

    @Override
    public final void update() {
        updateMovement();

        // spawnBlocked is raised on every update, so a clear from another object lasts only until
        // this object's next update.
        if (effectType == 521) {
            LevelManager.spawnBlocked = true;
            elapsedTicks++;
            // The published x is offset by frame height times 1.3, 1.6 or 1.4 depending on the
            // type.
            lastEffectX = cameraPosition.x - (animation.getFrameHeight() * 1.3f);
            lastEffectY = cameraPosition.y;
        }

        if (effectType == 524) {
            LevelManager.spawnBlocked = true;
            elapsedTicks++;
            lastEffectX = cameraPosition.x - (animation.getFrameHeight() * 1.6f);
            lastEffectY = cameraPosition.y;
        }

        if (effectType == 523) {
            LevelManager.spawnBlocked = true;
            elapsedTicks++;
            lastEffectX = cameraPosition.x - (animation.getFrameHeight() * 1.4f);
            lastEffectY = cameraPosition.y;
        }

        // Because the flag was raised earlier in this same update, it ends each frame false once
        // 2000 ticks have passed, roughly 33 seconds at 60 updates per second.
        if (elapsedTicks >= 2000) {
            LevelManager.spawnBlocked = false;
        }

        animation.update();

        if (tweener != null) {
            // Bounds are expanded with a fixed 40 in place of a tick count.
            tweener.expand(this, 40, retryCount);
        }

        if (cameraPosition.x < 0) {
            LevelManager.spawnBlocked = false;
        }

        // The pivot must lie strictly inside the screen once before checkOffscreen may remove the
        // object.
        if (cameraPosition.x < GameManager.screenWidth && cameraPosition.x > 0 && cameraPosition.y < GameManager.screenHeight && cameraPosition.y > 0) {
            wasOnScreen = true;
        }

        checkOffscreen();
    }

    @Override
    public final void draw(PolygonSpriteBatch spriteBatch) {
        SpineAnimator.draw(spriteBatch, animation.sequenceHelper.skeleton);
    }

    @Override
    public final boolean canTransitionTo(GameScreen other) {
        return false;
    }

    @Override
    public final void keyPressed(int keyPressed) {
    }

    @Override
    public final void onScrollInput(int index, float value) {
    }

    @Override
    public final void checkOffscreen() {
        // An effect spawned outside that area is kept until it has been on screen; only then does
        // leaving pause effectSound and flag removal.
        if (isOutOfBounds(cameraPosition, animation)) {
            if (wasOnScreen) {
                SoundManager.pauseSound(AnimationIds.effectSound);
                LevelManager.removeCurrentObject = true;
            }
        }
    }
}
