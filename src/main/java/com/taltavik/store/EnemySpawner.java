/*
 * Drops powerup boxes from above the screen at a fixed interval. start() enables spawning and
 * creates the timer that trySpawn() needs, and each tick of that timer adds one box of a randomly
 * picked kind to the level's object list.
 */
package com.taltavik.store;

import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.boss.BossEnemy2;
import com.taltavik.boss.SpitBoss;
import com.taltavik.boss.Timer;
import com.taltavik.boss.VomitBoss;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpineAnimator;
import com.taltavik.core.VectorList;

public final class EnemySpawner {
    public static boolean enabled;
    private static Timer spawnTimer;

    public static void trySpawn() {
        if (!enabled) {
            return;
        }

        if (spawnTimer.tick()) {
            // x lies between 10% and 50% of the screen width, and y is 10% of the screen height
            // above the top, for example -48 on a 480-high screen.
            int x = (int) PlatformService.randomFloat(GameManager.screenWidth * 0.1f, GameManager.screenWidth * 0.5f);
            int y = (int) (-0.1f * GameManager.screenHeight);

            VectorList<GameScreen> objects = LevelManager.gameObjects;

            // Each box gets its own animator over the shared atlas and skeleton data.
            SpineAnimator anim = new SpineAnimator(null, SpineAssetLoader.auxAtlas2, SpineAssetLoader.auxSkeleton2);

            int type = PlatformService.randomInt(7);

            // during boss fights only the first five types can spawn
            if (BossEnemy2.fightActive || VomitBoss.hitsEnabled || SpitBoss.active) {
                type = PlatformService.randomInt(5);
            }

            SpineEnemy enemy = null;

            // Fire comes from one value, each other kind from two.
            switch (type) {
                case 0 ->
                        enemy = new FirePowerup(GameplayView.instance, x, y, anim);
                case 1, 2 ->
                        enemy = new PowerupPickupD(GameplayView.instance, x, y, anim);
                case 3, 4 ->
                        enemy = new PowerupPickupC(GameplayView.instance, x, y, anim);
                case 5, 6 ->
                        enemy = new PowerupPickupE(GameplayView.instance, x, y, anim);
            }

            objects.add(enemy);
        }
    }

    public static void start() {
        enabled = true;
        spawnTimer = new Timer(20);
        spawnTimer.start();
    }
}
