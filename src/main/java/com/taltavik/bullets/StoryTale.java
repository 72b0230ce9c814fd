/*
 * Represents a projectile given velocity through setVelocity with a fixed 8.0. It comes in a plain
 * form or an alternate form that also stores a variant number and the skeleton's root bone.
 * animate advances the animation every frame, and drawFallback draws the skeleton. drawSprite
 * positions and advances a particle effect only while the object is dying.
 */
package com.taltavik.bullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.AnimatedParticleEffect;
import com.taltavik.camera.Point3D;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

public final class StoryTale extends Enemy {

    final float launchSpeed = 8.0f;

    Bone taleBone;

    /**
     * Point used for positioning the death effect
     */
    Point3D drawPosition = new Point3D();
    int variant;
    Bone headBone;

    public StoryTale(float x, float y, float speed, boolean direction) {
        super(x, y);

        viewWidth = 501;
        viewHeight = 20;

        // The one-shot animation is updated once right after it is set, before velocity is applied
        // and the bone is looked up.
        animation.setAnimation(AnimationIds.storyTaleAnim, false, -1);
        animation.update();
        setVelocity(8.0f, direction, speed);
        taleBone = animation.sequenceHelper.skeleton.findBone("tale");
    }

    public StoryTale(float x, float y, float speed, boolean direction, int variant) {
        super(x, y);
        viewWidth = 501;
        viewHeight = 20;

        this.variant = variant;
        animation.setAnimation(AnimationIds.storyTaleAltAnim, false, -1);
        animation.update();
        setVelocity(8.0f, direction, speed);
        headBone = animation.sequenceHelper.skeleton.getRootBone();
        taleBone = animation.sequenceHelper.skeleton.findBone("tale");
    }

    @Override
    public void animate() {
        animation.update();
    }

    @Override
    public void initAnimations() {
        normalAnim = new AnimatedParticleEffect(SpineAssetLoader.taleEffectData);

        normalAnim.addListener(this);
    }

    @Override
    public void drawSprite() {
        if (isDying) {
            drawPosition.x = cameraPosition.x;
            // The effect is offset on y by a quarter of its image height, so an image 80 high
            // gives y minus 20; the negated scroll deltas are passed along with it.
            drawPosition.y = cameraPosition.y - (normalAnim.images.getHeight() / 4);

            normalAnim.update(drawPosition, -PlayerCharacter.scrollDeltaX, -PlayerCharacter.scrollDeltaY, 0);
        }
    }

    @Override
    public void drawFallback(PolygonSpriteBatch spriteBatch) {
        SpineAnimator.draw(spriteBatch, animation.sequenceHelper.skeleton);
    }

    @Override
    public void playLandSound() {
        SoundManager.resumeSound(AnimationIds.landSound);
    }
}
