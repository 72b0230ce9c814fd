/*
 * A falling bomb: the constructor starts its falling sound and animation, move() pulls it straight
 * down with growing speed, and the first absorbed hit starts its death. land() drops a Debris
 * object at the bomb's position and flags the bomb for removal through LevelManager, and both
 * spawnDebris() and playLandSound() pause the falling sound first.
 */
package com.taltavik.bullets;

import com.taltavik.camera.AnimatedParticleEffect;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.Point3D;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SpineAssetLoader;
import com.taltavik.store.SoundManager;

public final class FallingEnemy extends Enemy {

    final float gravityDelta = 15;
    Point3D tmpPos = new Point3D();

    public FallingEnemy(float spawnX, float spawnY) {
        super(spawnX, spawnY);

        viewWidth = 501;
        viewHeight = 512;

        SoundManager.resumeSound(AnimationIds.fallingBombSound);

        animation.setAnimation(AnimationIds.fallingBombAnim, false, -1);

        setVelocity(gravityDelta, false, 270);
        // The fall starts from rest, and move() alone accelerates it.
        targetPosition.y = 0;

    }

    @Override
    public final void move() {
        // Speed grows by 10/150, about 0.067 per call, so from rest it reaches the cap of 10 after
        // 150 calls.
        targetPosition.y += (10 / 150f);

        if (targetPosition.y > 10) {
            targetPosition.y = 10;
        }

        // Only y changes here, so the bomb keeps its x.
        cameraPosition.y += targetPosition.y;
    }

    @Override
    public final void drawSprite() {
        if (isDying) {
            tmpPos.x = cameraPosition.x;
            // The explosion effect is offset by a quarter of its frame height toward smaller y,
            // and the negated scroll deltas move it along with the world.
            tmpPos.y = cameraPosition.y - normalAnim.actor.getFrameHeight() / 4;
            normalAnim.update(tmpPos, -PlayerCharacter.scrollDeltaX, -PlayerCharacter.scrollDeltaY, 0);
        }
    }

    @Override
    public final void initAnimations() {
        normalAnim = new AnimatedParticleEffect(SpineAssetLoader.auxPanelDD);
        normalAnim.addListener(this);
    }

    @Override
    public final boolean tryAbsorb(int n) {
        if (!isDying) startDeath();
        return false;
    }

    @Override
    public final void land() {
        spawnDebris();
        LevelManager.removeCurrentObject = true;
    }

    @Override
    public final void spawnDebris() {
        SoundManager.pauseSound(AnimationIds.fallingBombSound);
        LevelManager.gameObjects.add(new Debris(cameraPosition.x, cameraPosition.y));
    }

    @Override
    public final void playLandSound() {
        SoundManager.pauseSound(AnimationIds.fallingBombSound);
        SoundManager.resumeSound(AnimationIds.missileImpactSound);
    }

}
