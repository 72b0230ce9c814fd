/*
 * Moves a flying enemy around a closed loop of points taken from the shared pathData store,
 * shifting both itself and its own copy of the path by the player's scroll each frame.
 * updateTargetPoint turns the current point into a fixed velocity of length 3, and update advances
 * to the next point within 6 pixels, wrapping back to the first. Two hits or ten seconds call
 * destroy, which swaps the skeleton for the tail effect. This object listens only to that effect,
 * and its onStop flags the object for removal. Leaving a margin around the screen removes it
 * immediately.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.AnimatedParticleEffect;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.ParticleEffect;
import com.taltavik.camera.ParticleEffectListener;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.core.KeyValueStore;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;
import com.taltavik.store.Vector2D;

public final class PatrolEnemy extends GameScreen implements ParticleEffectListener {
    private final float detectRange = 10;

    private GameplayView player = GameplayView.instance;
    private ParticleEffect sprite;
    private ParticleEffect tailSprite;
    private Point3D bobOffset;
    private Timer respawnTimer;
    private boolean isDestroyed;
    private int health;

    private boolean outOfBounds;

    private Vector2D targetPoint;
    private Vector2D currentPoint;
    private int pointIndex;
    private Point3D[] pathPoints;
    public static KeyValueStore pathData;

    public PatrolEnemy(float x, float y) {
        viewWidth = 1144;
        this.cameraPosition = new Point3D(x, y);
        bobOffset = new Point3D();
        this.targetPosition = new Point3D();
        // Replaced by updateTargetPoint at the end of the constructor.
        this.targetPosition.x = -3;

        health = 2;

        // Fires on its 601st tick; update then calls destroy even if no hit landed.
        respawnTimer = new Timer(10);
        respawnTimer.start();

        SpineAnimator spineAnimator = new SpineAnimator(this, SpineAssetLoader.auxAtlas13, SpineAssetLoader.auxSkeleton13);
        animation = new SpineActor(this, spineAnimator);

        for (int i = 0; i < 3; i++) {
            animation.update();
        }

        animation.setAnimation(AnimationIds.patrolIdleAnim, false, -1);

        sprite = new ParticleEffect(SpineAssetLoader.auxPanelDw);
        sprite.start();

        tailSprite = new AnimatedParticleEffect(SpineAssetLoader.auxPanelDC);
        tailSprite.addListener(this);

        // In Java, nextRandomInt() % 2 is -1 for a negative draw, which also selects lineAbove.
        int mod = (PlatformService.nextRandomInt() % 2);
        if (mod == 0) {
            pathPoints = (Point3D[]) pathData.get("lineBelow");
        } else {
            pathPoints = (Point3D[]) pathData.get("lineAbove");
        }

        // update shifts every point each frame. Working on new Point3D objects keeps that shift
        // from touching the arrays held in pathData.
        pathPoints = copyPoints(pathPoints);

        targetPoint = new Vector2D();
        currentPoint = new Vector2D();

        pointIndex = 0;
        updateTargetPoint();

        SoundManager.resumeSound(AnimationIds.patrolSpawnSound);

        tweener = new BoundsRect(this, tickCount, tickCount);
    }

    /**
     * Builds a new array with a new Point3D per element; it fails if source is null.
     */
    private static Point3D[] copyPoints(Point3D[] source) {
        Point3D[] copy = new Point3D[source.length];
        for (int i = 0; i < source.length; i++) {
            copy[i] = new Point3D(source[i]);
        }
        return copy;
    }

    /**
     * Velocity is the normalized difference between this position and the current path point,
     * scaled to length 3, so the enemy moves 3 pixels per update until the next point.
     */
    private void updateTargetPoint() {
        targetPoint.offsetX = pathPoints[pointIndex].x;
        targetPoint.offsetY = pathPoints[pointIndex].y;
        currentPoint.offsetX = cameraPosition.x;
        currentPoint.offsetY = cameraPosition.y;
        Vector2D newTarget = Vector2D.difference(currentPoint, targetPoint);
        newTarget.normalize();
        newTarget.offsetX *= 3;
        newTarget.offsetY *= 3;
        targetPosition.x = newTarget.offsetX;
        targetPosition.y = newTarget.offsetY;
    }

    @Override
    public final void update() {
        // Both the enemy and its path move with the scroll, so the loop stays fixed relative to
        // the level.
        this.cameraPosition.x -= PlayerCharacter.scrollDeltaX;
        this.cameraPosition.y -= PlayerCharacter.scrollDeltaY;

        for (int i = 0; i < pathPoints.length; i++) {
            pathPoints[i].x -= PlayerCharacter.scrollDeltaX;
            pathPoints[i].y -= PlayerCharacter.scrollDeltaY;
        }

        this.cameraPosition.x += targetPosition.x;
        this.cameraPosition.y += targetPosition.y;

        float dx = this.cameraPosition.x - targetPoint.offsetX;
        float dy = this.cameraPosition.y - targetPoint.offsetY;

        // 36 is 6 squared: within 6 pixels counts as reaching the point. A step of 3 cannot jump
        // past that 12-pixel-wide zone.
        boolean atPoint = dx * dx + dy * dy <= 36;

        if (atPoint) {
            pointIndex++;
            // The path loops: after the last point the index returns to 0.
            if (pointIndex == pathPoints.length) {
                pointIndex = 0;
            }
            updateTargetPoint();
        }

        boolean offscreen = false;

        float outerRightOffset = cameraPosition.x + (animation.getFrameWidth() / 2);
        float outerLeftOffset = cameraPosition.x - (animation.getFrameWidth() / 2);
        float screenTopOffset = cameraPosition.y - (animation.getFrameHeight() / 2);
        float screenBottomOffset = cameraPosition.y + (animation.getFrameHeight() / 2);

        // Removal margins are half a screen to the left, right and above, and half a screen height
        // below screenHeight.
        if ((outerRightOffset < -GameManager.screenWidth * 0.5f) || (outerLeftOffset > GameManager.screenWidth * 1.5f)
                || (screenTopOffset > GameManager.screenHeight * 1.5f) || (screenBottomOffset < -GameManager.screenHeight * 0.5f)) {
            offscreen = true;
        }

        if (offscreen || outOfBounds) {
            LevelManager.removeCurrentObject = true;
        }

        // The first effect is placed 10 pixels to the side given by the velocity's x sign and 5
        // pixels lower in y.
        if (targetPosition.x < 0) {
            bobOffset.x = cameraPosition.x - 10;
        } else {
            bobOffset.x = cameraPosition.x + 10;
        }

        bobOffset.y = cameraPosition.y + 5;

        sprite.update(bobOffset, PlayerCharacter.scrollDeltaX, PlayerCharacter.scrollDeltaY, timeScale);

        // The same Point3D is rewritten here for the tail effect, centered horizontally and raised
        // by half its image height.
        bobOffset.x = cameraPosition.x;
        bobOffset.y = cameraPosition.y - (tailSprite.images.getHeight() * 0.5f);

        // The tail effect gets the negated scroll and a time scale of 0.
        tailSprite.update(bobOffset, -PlayerCharacter.scrollDeltaX, -PlayerCharacter.scrollDeltaY, 0);

        animation.update();

        if (respawnTimer.tick()) {
            destroy();
        }

        if (tweener != null) {
            tweener.expand(this, tickCount, retryCount);
        }
    }

    @Override
    public final void draw(PolygonSpriteBatch spriteBatch) {
        // While alive, only the skeleton and first effect draw; after destroy, only the tail
        // effect draws.
        if (!isDestroyed) {
            SpineAnimator.draw(spriteBatch, animation.sequenceHelper.skeleton);
            sprite.render(spriteBatch);
        } else {
            tailSprite.render(spriteBatch);
        }
    }

    /**
     * Objects whose viewWidth is 500 subtract their elapsedSeconds from health; at 2 health, a hit
     * worth 1 needs two strikes. Always returns false.
     */
    @Override
    public final boolean canTransitionTo(GameScreen other) {
        if (other.viewWidth == 500) {
            health -= other.elapsedSeconds;
            if (health <= 0) {
                destroy();
            }
        }

        return false;
    }

    @Override
    public final void keyPressed(int keyPressed) {
    }

    @Override
    public final void onScrollInput(int index, float value) {
    }

    /**
     * Guarded so repeat calls do nothing. Dropping tweener stops further bounds updates.
     */
    private void destroy() {
        if (!isDestroyed) {
            SoundManager.resumeSound(AnimationIds.patrolDeathSound);
            isDestroyed = true;
            tailSprite.start();
            tweener = null;
        }
    }

    /**
     * Called when the tail effect ends, so the object leaves after its death effect finishes.
     */
    @Override
    public final void onStop() {
        LevelManager.removeCurrentObject = true;
    }

    @Override
    public final void onComplete() {
    }
}
