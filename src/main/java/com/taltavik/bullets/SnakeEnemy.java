/*
 * A worm that dashes along its launch heading, then slows and turns gradually toward the player
 * until its timer passes 5000, after which it keeps its last speed and heading. The heading lives
 * in timeScale and drives move directly; setVelocity only supplies the starting heading. Any
 * absorbing call starts the splat death without a hit-effect swap. Landing on a landing tile
 * leaves a Debris and removes the worm at once.
 */
package com.taltavik.bullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.AnimatedParticleEffect;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.boss.RocketLauncherBoss;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

public final class SnakeEnemy extends Enemy {
    final float accel;
    final int stopFrame;
    /**
     * Grows by 16 per move. The dash speed is set on the first 18 moves (counter 16 to 288), and
     * steering runs from 304 through 4992.
     */
    int frameCounter;
    float maxSpeed;
    float currentSpeed;
    Bone boneFast;
    Bone boneTale;
    PlayerCharacter target;
    boolean hasFastAnim;
    Point3D offset;
    int fastThreshold;
    int slowSpeed;

    public SnakeEnemy(float x, float y, float angle, boolean forward, boolean fast) {
        super(x, y);
        this.accel = 0.03f;
        this.maxSpeed = 2.0f;
        this.fastThreshold = 300;
        this.slowSpeed = 10;
        this.stopFrame = 5000;
        this.offset = new Point3D();
        this.viewWidth = 501;
        this.viewHeight = 508;
        this.hasFastAnim = fast;
        // The fast variant has a slower dash (8 instead of 10), a slower cruise (1.3 instead of 2)
        // and its root bone scaled 1.7.
        if (fast) {
            this.animation.setAnimation(AnimationIds.JWORM_FAST_SPAWN, false, -1);
            this.fastThreshold = 300;
            this.slowSpeed = 8;
            this.maxSpeed = 1.3f;
            this.boneFast = this.animation.sequenceHelper.skeleton.getRootBone();
            this.boneFast.setScale(1.7f);
        } else {
            this.animation.setAnimation(AnimationIds.JWORM_SLOW_SPAWN, false, -1);
            this.boneFast = this.animation.sequenceHelper.skeleton.getRootBone();
            if (RocketLauncherBoss.active) {
                this.boneFast.setScale(1.5f);
            }
            this.boneTale = this.animation.sequenceHelper.skeleton.findBone("tale");
        }
        this.setVelocity(10.0f, forward, angle);
        // move never reads targetPosition, so only the heading that setVelocity stored in
        // timeScale matters.
        this.targetPosition.y = 0.0f;
        // The player is captured once at spawn as the steering target.
        this.target = GameplayView.gameWorld.playerEntity;
    }

    @Override
    public void move() {
        // Moves along timeScale with x negated, so heading 0 moves toward smaller x. The speed
        // chosen below takes effect from the next move, which makes the first move zero.
        this.cameraPosition.x += -this.currentSpeed * MathUtil.cosDeg(this.timeScale);
        this.cameraPosition.y += this.currentSpeed * MathUtil.sinDeg(this.timeScale);
        this.frameCounter += 16;
        // Dash straight at first, then steer toward the player until the time runs out
        if (this.frameCounter < this.fastThreshold) {
            this.currentSpeed = this.slowSpeed;
        } else if (this.frameCounter <= 5000) {
            this.currentSpeed = this.maxSpeed;
            float angle = (float)MathUtil.angleBetween(this.target.cameraPosition, this.cameraPosition);
            // Each move closes 3% of the gap to the angle toward the player. For example, turning
            // from 0 toward 90 gives 2.7 after one move.
            this.timeScale = MathUtil.lerp(this.timeScale, angle, 0.03f);
        }
    }

    @Override
    public void animate() {
        // The skeleton is updated facing the opposite direction
        float savedAngle = this.timeScale;
        this.timeScale += 180.0f;
        this.animation.update();
        // Restoring timeScale keeps move on the real heading. A heading of 30 is posed as 210.
        this.timeScale = savedAngle;
        // While the rocket launcher boss is active, the root bone scale is reapplied every frame
        // to match the current spawn animation.
        if (RocketLauncherBoss.active && this.animation.currentSet == AnimationIds.JWORM_SLOW_SPAWN) {
            this.boneFast.setScale(1.5f);
        } else if (RocketLauncherBoss.active && this.animation.currentSet == AnimationIds.JWORM_FAST_SPAWN) {
            this.boneFast.setScale(1.7f);
        }
    }

    @Override
    public void drawSprite() {
        if (this.isDying) {
            this.offset.x = this.cameraPosition.x;
            // Places the death effect at a y smaller by a quarter of its image height.
            this.offset.y = this.cameraPosition.y - this.normalAnim.images.getHeight() / 4;
            this.normalAnim.update(this.offset, -PlayerCharacter.scrollDeltaX, -PlayerCharacter.scrollDeltaY, 0.0f);
        }
    }

    @Override
    public void drawFallback(PolygonSpriteBatch polygonSpriteBatch) {
        // Draws without the extra skeleton update in Enemy's version, since animate already poses
        // it with the offset heading.
        SpineAnimator.draw(polygonSpriteBatch, this.animation.sequenceHelper.skeleton);
    }

    @Override
    public void initAnimations() {
        // Only normalAnim is created, so hitAnim stays null and no hit swap can happen.
        this.normalAnim = new AnimatedParticleEffect(SpineAssetLoader.JIGGLING_WORM_SKELETONS);
        this.normalAnim.addListener(this);
    }

    @Override
    public boolean tryAbsorb(int n) {
        // Every call that reaches here kills the worm and returns false. Later calls while it is
        // dying do nothing.
        if (!this.isDying) {
            this.startDeath();
        }
        return false;
    }

    @Override
    public void land() {
        // Landing skips the death effect: a Debris takes its place, and the worm is flagged for
        // removal in the same frame.
        this.spawnDebris();
        LevelManager.removeCurrentObject = true;
    }

    @Override
    public void spawnDebris() {
        LevelManager.gameObjects.add(new Debris(this.cameraPosition.x, this.cameraPosition.y));
    }

    @Override
    public void playLandSound() {
        // Always plays the splat, whatever crashed or playerKilled hold.
        SoundManager.resumeSound(AnimationIds.S_SPLAT);
    }
}
