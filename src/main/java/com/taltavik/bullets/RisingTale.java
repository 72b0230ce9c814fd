/*
 * Drives a projectile that moves vertically with growing speed until it reaches the player's
 * height, then switches to a one-shot animation and travels horizontally at a fixed speed. The
 * constructor records the player's height and picks the direction, and move updates velocity and
 * position on each call. drawSprite drives a particle effect only once the object is dying.
 */
package com.taltavik.bullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.AnimatedParticleEffect;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

public final class RisingTale extends Enemy {
    float speed = 6;
    Point3D drawPosition = new Point3D();
    Bone taleBone;
    private float gravity = 0.2f;
    private float baseY;

    public RisingTale(float x, float y, boolean direction) {
        super(x, y);

        SoundManager.resumeSound(AnimationIds.spawnSound);
        viewWidth = 501;
        viewHeight = 50;

        animation.setAnimation(AnimationIds.risingAnim, true, 1);
        taleBone = animation.sequenceHelper.skeleton.findBone("tale");
        targetPosition.y = 0;
        // baseY is read from the player only once here; after that, move shifts it by the scroll
        // so it keeps matching the player's height.
        baseY = GameplayView.gameWorld.playerEntity.cameraPosition.y;

        // A false direction sets timeScale to 180 and makes the later horizontal speed -6 instead
        // of 6.
        if (!direction){
            timeScale = 180;
            speed = -speed;
        }
    }

    @Override
    public void move() {
        // Vertical velocity grows by 0.2 per call and is capped at 10, so starting from zero it
        // reaches the cap after about 50 calls.
        targetPosition.y += gravity;
        if (targetPosition.y > 10)
            targetPosition.y = 10;
        cameraPosition.x += targetPosition.x;
        cameraPosition.y += targetPosition.y;

        baseY -= PlayerCharacter.scrollDeltaY;

        // once level with the player's height, switch to the horizontal animation
        if (animation.currentSet == AnimationIds.risingAnim && Math.abs(baseY - cameraPosition.y) < 5) {
            // Gravity and vertical velocity are zeroed here, so from now on the object holds its
            // height and moves only by speed.
            animation.setAnimation(AnimationIds.risingLandAnim, false, -1);
            targetPosition.x = speed;
            gravity = 0;
            targetPosition.y = 0;
        }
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
            drawPosition.y = cameraPosition.y - (normalAnim.images.getHeight() / 4);

            normalAnim.update(drawPosition, -PlayerCharacter.scrollDeltaX, -PlayerCharacter.scrollDeltaY, 0);
        }
    }

    @Override
    public void drawFallback(PolygonSpriteBatch spriteBatch) {
        SpineAnimator.draw(spriteBatch, animation.sequenceHelper.skeleton);
        // The shadow is centred 0.7 frame widths to the right of the object and is two frame
        // widths wide; with a frame width of 100 it sits at x+70 and spans 200.
        MathUtil.drawShadow(spriteBatch, (cameraPosition.x + animation.getFrameWidth() * 0.7f), cameraPosition.y, animation.getFrameWidth() * 2);
    }

    @Override
    public void keyPressed(int key) {
    }

    @Override
    public void playLandSound() {
        SoundManager.resumeSound(AnimationIds.landSound);
    }
}
