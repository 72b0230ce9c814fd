/*
 * Reuses ShooterEnemy2's behaviour and changes only its setup: health, kind, tick count, range,
 * vertical placement, a one-value attack pattern and six animation ids.
 */
package com.taltavik.boss;

import com.taltavik.camera.ShuffleBag;
import com.taltavik.camera.TileMap;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;

public final class TankLauncher extends ShooterEnemy2 {
    public TankLauncher(final GameplayView gameState, int x, int y) {
        super(gameState, x, y);
        instanceCount++;
        attackType = AnimationIds.tankLauncherHealth;
        health = AnimationIds.tankLauncherHealth;
        kind = 0;
        tickCount = (int) (40);
        range = (int) (200);
        // tweener is expanded again after tickCount becomes 40, so it uses this class's value
        // rather than the one the parent constructor saw.
        tweener.expand(this, tickCount, retryCount);
        // Recomputes y after super, one tile above the spawn y less half a frame.
        cameraPosition.y = TileMap.tileHeight * 1 + y - animation.getFrameHeight() / 2;
    }
    /**
     * Here initAttackPattern only sets pattern to a bag built from the single value 4.
     */
    @Override
    public final void initAttackPattern() {
        int[] arr = {4};
        pattern = new ShuffleBag(arr);

    }
    /**
     * Supplies the six animation ids that ShooterEnemy2 plays for firing, escaping, dying,
     * walking, throwing and spitting.
     */
    @Override
    public final void initAnims() {
        fireAnim = AnimationIds.tankLauncherFire;
        escapeAnim = AnimationIds.tankLauncherEscape;
        deathAnim = AnimationIds.tankLauncherDeath;
        walkAnim = AnimationIds.tankLauncherWalk;
        throwAnim = AnimationIds.tankLauncherThrow;
        spitAnim = AnimationIds.tankLauncherSpit;
    }
}
