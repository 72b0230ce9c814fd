/*
 * A lobbed enemy that starts upward and sideways. Its horizontal speed decays toward a minimum
 * drift of 1.8 while a growing fall speed pulls it down, and its heading bends as it moves. Any
 * absorbing call starts a splat death using the dead-balloon effect, and landing replaces it with
 * a Debris. viewHeight 20 gives it Enemy's narrow left screen margin.
 */
package com.taltavik.bullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.AnimatedParticleEffect;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

public final class TaleEnemy extends Enemy {
    boolean movingLeft;
    Bone tailBone;
    Point3D offset = new Point3D();
    public TaleEnemy(float x, float y, float angle, boolean movingLeft) {
        super(x, y);
        SoundManager.resumeSound(AnimationIds.S_SNAKE);
        this.viewWidth = 501;
        this.viewHeight = 20;
        this.animation.setAnimation(AnimationIds.TALE_SPAWN, false, -1);
        // movingLeft false means forward true. The speed is 6 along the angle, and the vertical
        // part is then replaced by -4.
        this.setVelocity(6.0f, !movingLeft, angle);
        this.targetPosition.y = -4.0f;
        this.movingLeft = movingLeft;
        this.tailBone = this.animation.sequenceHelper.skeleton.findBone("tale");
    }

    @Override
    public void move() {
        this.cameraPosition.x += this.targetPosition.x;
        // Horizontal speed decays; once slow it keeps a minimum drift and the heading bends
        this.targetPosition.x = MathUtil.lerp(this.targetPosition.x, 0.0f, 0.03f);
        // The speed magnitude is checked, so a left mover (negative x) is clamped only once it is
        // slow, the same as a right mover.
        if (Math.abs(this.targetPosition.x) < 1.0f) {
            // For example, a speed of 6 drops to 5.82 after one move and below 1 after about 59
            // moves. From then on it is held at 1.8 and the heading shifts by 0.5 every move.
            if (!this.movingLeft) {
                this.targetPosition.x = 1.8f;
                this.timeScale -= 0.5f;
            } else {
                this.targetPosition.x = -1.8f;
                this.timeScale += 0.5f;
            }
        }

        // The heading changes by a share of the horizontal speed every move. Once the speed is
        // clamped, a right mover's heading falls by 0.72 (1.8 × 0.4), and a left mover's rises by
        // 0.18 (-1.8 × 0.1).
        if (!this.movingLeft) {
            this.timeScale -= this.targetPosition.x * 0.4f;
        } else {
            this.timeScale -= this.targetPosition.x * 0.1f;
        }

        // Starting from -4, the vertical speed turns downward after 80 moves and stops growing at
        // 10.
        this.targetPosition.y += 0.05f;
        if (this.targetPosition.y > 10.0f) {
            this.targetPosition.y = 10.0f;
        }

        this.cameraPosition.y += this.targetPosition.y;
    }

    @Override
    public void drawSprite() {
        if (this.isDying) {
            this.offset.x = this.cameraPosition.x;
            // Places the death effect at a y smaller by half its image height.
            this.offset.y = this.cameraPosition.y - (this.normalAnim.images.getHeight() * 0.5f);
            this.normalAnim.update(this.offset, -PlayerCharacter.scrollDeltaX, -PlayerCharacter.scrollDeltaY, 0.0f);
        }
    }

    @Override
    public void drawFallback(PolygonSpriteBatch polygonSpriteBatch) {
        // Draws without the extra skeleton update in Enemy's version.
        SpineAnimator.draw(polygonSpriteBatch, this.animation.sequenceHelper.skeleton);
    }

    @Override
    public void initAnimations() {
        // Uses the dead-balloon effect as the death animation, and hitAnim stays null.
        this.normalAnim = new AnimatedParticleEffect(SpineAssetLoader.DEAD_BALLOON_SKELETONS);
        this.normalAnim.addListener(this);
    }

    @Override
    public boolean tryAbsorb(int n) {
        // Every call that reaches here starts the death, and later calls while it is dying do
        // nothing.
        if (!this.isDying) {
            this.startDeath();
        }
        return false;
    }

    @Override
    public void land() {
        // Landing leaves a Debris and removes the enemy in the same frame, with no death effect.
        this.spawnDebris();
        LevelManager.removeCurrentObject = true;
    }

    @Override
    public void spawnDebris() {
        LevelManager.gameObjects.add(new Debris(this.cameraPosition.x, this.cameraPosition.y));
    }

    @Override
    public void playLandSound() {
        SoundManager.resumeSound(AnimationIds.S_SPLAT);
    }
}
