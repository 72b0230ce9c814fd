/*
 * Configures the light ground shooter over the shared shooter base. Health depends on the level,
 * range is wider, and the bag mixes only chasing and throwing. Its collision box is pushed down
 * after every update.
 */
package com.taltavik.boss;

import com.taltavik.camera.ShuffleBag;
import com.taltavik.camera.TileMap;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.LevelSelectScreen;

public final class LightShooter extends ShooterEnemy2 {

    public LightShooter(GameplayView level, int x, int y) {
        super(level, x, y);
        isPaused = true;
        instanceCount++;
        attackType = AnimationIds.LIGHT_SHOOTER_HEALTH;
        kind = 1111;
        if (LevelSelectScreen.selectedLevel == 1) {
            // Level 1 uses its own health value, and every other level uses the standard one.
            health = AnimationIds.LIGHT_SHOOTER_LEVEL_ONE_HEALTH;
        } else {
            health = AnimationIds.LIGHT_SHOOTER_HEALTH;
        }
        // retryCount and tickCount feed the bounds expansion just below.
        retryCount = 10;
        tickCount = 40;
        chaseSpeed = 1;
        range = 400;
        tweener.expand(this, tickCount, retryCount);
        // Sits the body 0.4 of a tile lower, replacing the base's full-tile placement.
        cameraPosition.y = y + TileMap.tileHeight * 0.4f - animation.getFrameHeight() / 2;

    }

    @Override
    public void initAttackPattern() {
        // No spit code is in the bag, so spitAnim is left at its default of 0.
        pattern = new ShuffleBag(new int[]{2, 5});
    }

    @Override
    public void initAnims() {
        walkAnim = AnimationIds.LIGHT_SHOOTER_WALK_ANIM;
        fireAnim = AnimationIds.LIGHT_SHOOTER_FIRE_ANIM;
        throwAnim = AnimationIds.LIGHT_SHOOTER_THROW_ANIM;
        deathAnim = AnimationIds.LIGHT_SHOOTER_DEATH_ANIM;
        // spitAnim is not assigned here.
        escapeAnim = AnimationIds.LIGHT_SHOOTER_ESCAPE_ANIM;
    }

    @Override
    public void adjustCollisionBox() {
        // tweener becomes null once the shooter dies, so the shift is skipped then. Because the
        // base re-expands the bounds before calling this hook, the +25 does not pile up from tick
        // to tick.
        if (tweener != null) {
            tweener.top += 25;
        }
    }
}
