/*
 * Represents a large projectile with a skeleton scaled by 1.2 and launch speed 13. It starts dying
 * on any absorb attempt. On landing it adds Debris at its position and is then removed. Removal is
 * signalled through LevelManager.removeCurrentObject from land or checkOffScreen. drawSprite
 * drives the death particle effect once isDying is set.
 */
package com.taltavik.bullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.AnimatedParticleEffect;
import com.taltavik.camera.FrameSequence;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.Point3D;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

public final class TaleFinale extends Enemy{
    Point3D drawPosition = new Point3D();
    private Bone taleBone;
    private Point3D hitPosition;
    float scale;

    private TaleFinale(float x, float y, float angle, boolean forward) {
        super(x, y);
        SoundManager.resumeSound(AnimationIds.spawnSound);
        viewWidth = 501;
        viewHeight = 519;

        animation.setAnimation(AnimationIds.taleFinaleAnim, false, -1);
        animation.sequenceHelper.skeleton.getRootBone().setScale(1.2f);
        taleBone = animation.sequenceHelper.skeleton.findBone("tale");
        setVelocity(13, forward, angle);
        animation.update();
        hitPosition = new Point3D();
    }

    /**
     * This is the only public constructor; the byte argument selects this overload and its value
     * is not read. It narrows the view width to 500 and sets scale to 2.
     */
    public TaleFinale(float x, float y, float angle, boolean forward, byte isEnemyFinale) {
        this(x, y, angle, forward);
        viewWidth = 500;
        scale = 2;
    }

    @Override
    public void drawSprite() {
        if (isDying) {
            drawPosition.x = cameraPosition.x;
            drawPosition.y = cameraPosition.y - (normalAnim.images.getHeight() * 0.5f);

            normalAnim.update(drawPosition, -PlayerCharacter.scrollDeltaX, -PlayerCharacter.scrollDeltaY, 0);
        }
    }

    @Override
    public void drawFallback(PolygonSpriteBatch spriteBatch) {
        SpineAnimator.draw(spriteBatch, animation.sequenceHelper.skeleton);
    }

    @Override
    public void checkOffScreen() {
        Point3D p = cameraPosition;
        FrameSequence s = animation;
        // There is a margin of half a screen on the left, the right and the low-y side, but none
        // past screenHeight. With screenWidth 800, the object is off screen when its right edge is
        // under -400 or its left edge is over 1200.
        boolean offScreen = p.x + (s.getFrameWidth() / 2) < GameManager.screenWidth * -0.50f
                || p.x - (s.getFrameWidth() / 2) > GameManager.screenWidth * 1.50f
                || p.y - (s.getFrameHeight() / 2) > GameManager.screenHeight
                || p.y + (s.getFrameHeight() / 2) < GameManager.screenHeight * -0.50f;

        if (offScreen || deathPending)
            LevelManager.removeCurrentObject = true;
        // The tweener is cleared by the inherited isOffScreen test, separately from the wider
        // removal check above.
        if (isOffScreen(cameraPosition, animation) || deathPending)
            tweener = null;

    }

    @Override
    public void initAnimations() {
        normalAnim = new AnimatedParticleEffect(SpineAssetLoader.finaleEffectData);
        normalAnim.addListener(this);
    }

    @Override
    public boolean tryAbsorb(int type) {
        // Any absorb attempt starts the death only if it has not already started, and the method
        // always returns false.
        if (!isDying)
            startDeath();
        return false;
    }

    @Override
    public void land() {
        spawnDebris();
        LevelManager.removeCurrentObject = true;
    }

    @Override
    public void spawnDebris() {
        LevelManager.gameObjects.add(new Debris(cameraPosition.x, cameraPosition.y));
    }

    @Override
    public void playLandSound() {
        SoundManager.resumeSound(AnimationIds.landSound);
    }
}
