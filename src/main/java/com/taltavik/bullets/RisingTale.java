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

/**
 * Rises under a growing vertical velocity until it reaches the player's height, then moves
 * horizontally at speed.
 */
public final class RisingTale extends Enemy {
    float speed = 6;
    Point3D drawPosition = new Point3D();
    Bone taleBone;
    /**
     * Added to velocity.y every frame and set to zero once the horizontal phase begins.
     */
    private float gravity = 0.2f;
    private float baseY;

    public RisingTale(float x, float y, boolean direction) {
        super(x, y);

        SoundManager.resumeSound(AnimationIds.spawnSound);
        typeId = 501;
        layerId = 50;

        animation.setAnimation(AnimationIds.risingAnim, true, 1);
        taleBone = animation.sequenceHelper.skeleton.findBone("tale");
        velocity.y = 0;
        // The player's height at spawn. Scroll is subtracted from it each frame so it is compared
        // in the same space as position.
        baseY = GameplayView.gameWorld.playerEntity.position.y;

        // Facing left flips the sprite and negates speed. The speed only takes effect after the
        // switch to horizontal.
        if (!direction){
            rotation = 180;
            speed = -speed;
        }
    }

    @Override
    public void move() {
        velocity.y += gravity;
        // Caps the vertical step at 10 units per frame.
        if (velocity.y > 10)
            velocity.y = 10;
        position.x += velocity.x;
        position.y += velocity.y;

        baseY -= PlayerCharacter.scrollDeltaY;

        // once level with the player's height, switch to the horizontal animation
        if (animation.currentSet == AnimationIds.risingAnim && Math.abs(baseY - position.y) < 5) {
            // The currentSet check makes this switch happen once. The 5-unit window is used
            // because y moves several units per frame.
            animation.setAnimation(AnimationIds.risingLandAnim, false, -1);
            velocity.x = speed;
            gravity = 0;
            velocity.y = 0;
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
            drawPosition.x = position.x;
            drawPosition.y = position.y - (normalAnim.images.getHeight() / 4);

            normalAnim.update(drawPosition, -PlayerCharacter.scrollDeltaX, -PlayerCharacter.scrollDeltaY, 0);
        }
    }

    @Override
    public void drawFallback(PolygonSpriteBatch spriteBatch) {
        SpineAnimator.draw(spriteBatch, animation.sequenceHelper.skeleton);
        // Shadow is offset 0.7 frame widths and is two frame widths wide, e.g. frame 40 gives
        // offset 28 and width 80.
        MathUtil.drawShadow(spriteBatch, (position.x + animation.getFrameWidth() * 0.7f), position.y, animation.getFrameWidth() * 2);
    }

    /**
     * Key input is ignored.
     */
    @Override
    public void keyPressed(int key) {
    }

    @Override
    public void playLandSound() {
        SoundManager.resumeSound(AnimationIds.landSound);
    }
}
