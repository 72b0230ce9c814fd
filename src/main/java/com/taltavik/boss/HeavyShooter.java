/*
 * Configures the heavy ground shooter over the shared shooter base: sturdier health, closer range,
 * a chase/spit/throw attack bag and its own animation set. On level 4 it becomes the boss and
 * seeds the health bar.
 */
package com.taltavik.boss;

import com.taltavik.camera.ShuffleBag;
import com.taltavik.camera.TileMap;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.LevelSelectScreen;

public final class HeavyShooter extends ShooterEnemy2 {

    public HeavyShooter(GameplayView level, int x, int y) {
        super(level, x, y);
        instanceCount++;
        // attackType is static and shared by all shooters. On level 4 it takes the boss value,
        // which is then handed to HealthBar.
        attackType = AnimationIds.HEAVY_SHOOTER_HEALTH;
        kind = 2222;
        if (LevelSelectScreen.selectedLevel == 4) {
            attackType = AnimationIds.HEAVY_SHOOTER_BOSS_HEALTH;
        }
        health = AnimationIds.HEAVY_SHOOTER_BOSS_HEALTH;
        tickCount = 40;
        chaseSpeed = 1;
        range = 300;
        // The bounds are rebuilt because tickCount changed after the base constructor had already
        // expanded them.
        tweener.expand(this, tickCount, retryCount);
        // Re-places the body half a tile down, overriding the full-tile offset set by the base.
        cameraPosition.y = y + TileMap.tileHeight * 0.5f - animation.getFrameHeight() / 2;
        if (LevelSelectScreen.selectedLevel == 4) {
            HealthBar.setHealth(viewWidth, attackType);
        }
    }

    @Override
    public void initAttackPattern() {
        // Codes 2 chase, 6 spit and 5 throw. A throw drawn while off-screen turns into a chase.
        pattern = new ShuffleBag(new int[]{2, 6, 5});
    }

    @Override
    public void initAnims() {
        walkAnim = AnimationIds.HEAVY_SHOOTER_WALK_ANIM;
        fireAnim = AnimationIds.HEAVY_SHOOTER_FIRE_ANIM;
        throwAnim = AnimationIds.HEAVY_SHOOTER_THROW_ANIM;
        deathAnim = AnimationIds.HEAVY_SHOOTER_DEATH_ANIM;
        spitAnim = AnimationIds.HEAVY_SHOOTER_SPIT_ANIM;
        escapeAnim = AnimationIds.HEAVY_SHOOTER_ESCAPE_ANIM;
    }
}
