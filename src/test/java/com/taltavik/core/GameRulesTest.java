package com.taltavik.core;

import static org.junit.Assert.*;

import com.taltavik.bullets.TaleFinale;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.TileMap;
import com.taltavik.store.GameplayView;
import com.taltavik.store.LevelSelectScreen;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.ShopManager;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import org.junit.Test;

/** The rules the jobs rest on: touch scaling, collisions and damage, maps, tag purchases, preferences, the console. */
public class GameRulesTest {

    @Test
    public void touchesInABiggerWindowAreScaledToTheVirtualScreen() {
        GameHarness h = GameHarness.start("storySeen", "true");
        h.show(201);
        h.game.resize(1600, 960);
        h.tap(1260, 80);
        h.frame();
        assertTrue(h.screen() instanceof LevelSelectScreen);
    }

    /** An enemy shot touching the player kills him unless he is shielded; a death costs a life. */
    @Test
    public void enemyShotsKillThePlayerUnlessShielded() {
        GameHarness h = GameHarness.start("", "");
        h.play(0);
        h.land(true);
        PlayerCharacter p = h.player();
        PlayerCharacter.isShielded = true;
        LevelManager.gameObjects.add(enemyShotAt(p));
        h.frames(100);
        assertEquals(2, GameplayView.lives);
        PlayerCharacter.isShielded = false;
        LevelManager.gameObjects.add(enemyShotAt(p));
        h.frames(100);
        assertEquals(1, GameplayView.lives);
        assertTrue(PlayerCharacter.isSpawning);
    }

    /** A parachute drop longer than the spawn's invulnerability still ends it soon after landing. */
    @Test
    public void aLongDropEndsInvulnerabilityAfterLanding() {
        GameHarness h = GameHarness.start("", "");
        h.play(0);
        h.player().cameraPosition.y = -80; // a drop of over 3 s
        h.land(false);
        assertFalse(PlayerCharacter.isSpawning);
        h.frames(200);
        assertFalse(PlayerCharacter.isInvulnerable);
    }

    /** Lifting a touch that holds both the stick and jump, moved over it, releases both. */
    @Test
    public void liftingATouchReleasesEveryControlItHolds() throws Exception {
        GameHarness h = GameHarness.start("jumpPositionX", "120", "jumpPositionY", "400");
        h.play(0);
        h.land(false);
        h.tap(120, 400);
        assertEquals(false, GameHarness.field(h.player(), "jumpHeld"));
    }

    /** An enemy's shot starts at its gun (a bone's world position already holds the enemy's). */
    @Test
    public void enemyShotsStartAtTheirGun() {
        GameHarness.start("", "").play(0);
        com.taltavik.camera.GameScreen enemy = null;
        for (com.taltavik.camera.GameScreen g : LevelManager.gameObjects.items) {
            enemy = g instanceof com.taltavik.boss.GroundEnemy ? g : enemy;
        }
        enemy.onScrollInput(0, 0);
        com.taltavik.camera.GameScreen shot = LevelManager.gameObjects.items.get(LevelManager.gameObjects.items.size() - 1);
        assertTrue(shot instanceof com.taltavik.bullets.SpinEnemy);
        assertEquals(enemy.cameraPosition.x, shot.cameraPosition.x, 100);
        assertEquals(enemy.cameraPosition.y, shot.cameraPosition.y, 100);
    }

    private static TaleFinale enemyShotAt(PlayerCharacter p) {
        TaleFinale shot = new TaleFinale(p.cameraPosition.x, p.cameraPosition.y - 20, 0, false, (byte) 0);
        shot.viewWidth = 501;
        return shot;
    }

    /** A killed boss, even with no ground below it, leaves the level and starts the exit. */
    @Test
    public void aKilledBossLeavesAndStartsTheExit() {
        GameHarness h = GameHarness.start("", "");
        h.play(0);
        if (com.taltavik.store.SpineAssetLoader.auxAtlas10 == null) { // as TileMap loads the skull boss
            com.taltavik.store.SpineAssetLoader.auxAtlas10 = GameBitmap.loadAtlas("Images/GameObjects/boss/skullBoss/skeleton.atlas");
            com.esotericsoftware.spine.SkeletonJson json = new com.esotericsoftware.spine.SkeletonJson(com.taltavik.store.SpineAssetLoader.auxAtlas10);
            json.setScale(0.27f);
            com.taltavik.store.SpineAssetLoader.auxSkeleton10 = json.readSkeletonData(com.badlogic.gdx.Gdx.files.internal("Images/GameObjects/boss/skullBoss/skeleton.json"));
        }
        com.taltavik.boss.SpitBoss boss = new com.taltavik.boss.SpitBoss(600, 100);
        LevelManager.gameObjects.add(boss);
        boss.cameraPosition.x = -5000;
        TaleFinale shot = new TaleFinale(0, 0, 0, true, (byte) 0);
        shot.elapsedSeconds = 1000;
        boss.canTransitionTo(shot);
        for (int i = 0; i < 3000 && com.taltavik.boss.SpitBoss.active; i++) {
            h.frame();
        }
        assertFalse(com.taltavik.boss.SpitBoss.active);
        assertFalse(LevelManager.gameObjects.items.contains(boss));
        for (int i = 0; i < 500 && GameplayView.state == 409; i++) { // the exit's loading ends
            h.frame();
        }
    }

    /** A fire-gun hit that empties a roller's or a spike enemy's lives kills it. */
    @Test
    public void aLethalFireGunHitKillsRollerAndSpikeEnemies() {
        GameHarness h = GameHarness.start("", "");
        h.play(0);
        h.land(false);
        PlayerCharacter p = h.player();
        com.taltavik.camera.GameScreen[] enemies = {
                new com.taltavik.boss.RollerEnemy(GameplayView.instance, (int) p.cameraPosition.x + 150, (int) p.cameraPosition.y),
                new com.taltavik.boss.SpikeEnemy(GameplayView.instance, (int) p.cameraPosition.x + 150, (int) p.cameraPosition.y)};
        TaleFinale fire = new TaleFinale(0, 0, 0, true, (byte) 0);
        fire.viewHeight = 506;
        fire.elapsedSeconds = 1;
        for (com.taltavik.camera.GameScreen e : enemies) {
            LevelManager.gameObjects.add(e);
            e.canTransitionTo(fire);
        }
        PlayerCharacter.isShielded = true;
        h.frames(300);
        for (com.taltavik.camera.GameScreen e : enemies) {
            assertFalse(e.getClass().getSimpleName(), LevelManager.gameObjects.items.contains(e));
        }
    }

    /** A map's coin counts once when the player touches it, then leaves. */
    @Test
    public void coinsCountOnceWhenThePlayerTouchesThem() {
        GameHarness h = GameHarness.start("", "");
        h.play(0);
        h.land(false);
        PlayerCharacter p = h.player();
        com.taltavik.store.CoinPickup coin = new com.taltavik.store.CoinPickup(GameplayView.instance, 0, 0);
        coin.cameraPosition = new com.taltavik.camera.Point3D(p.cameraPosition);
        LevelManager.gameObjects.add(coin);
        h.frames(3);
        assertEquals(1, p.coinCount);
        assertFalse(LevelManager.gameObjects.items.contains(coin));
    }

    /** The tank launcher walks, turns, throws and spits with animations its skeleton holds. */
    @Test
    public void tankLauncherHasEveryAnimationItsMovesPlay() {
        GameHarness.start("", "").play(6);
        com.taltavik.boss.TankLauncher tank = new com.taltavik.boss.TankLauncher(GameplayView.instance, 400, 100);
        for (int id : new int[] {tank.walkAnim, tank.turnAnim, tank.throwAnim, tank.spitAnim}) {
            tank.animation.setAnimation(id, true, 1);
        }
    }

    /** An animation set to play once stops on its last frame. */
    @Test
    public void anAnimationPlayedOnceHoldsItsLastFrame() throws Exception {
        com.taltavik.camera.FrameAnimation anim = new com.taltavik.camera.FrameAnimation(null);
        anim.setFramesWithDuration(new SpriteSheetLoader[2], 20);
        anim.setAnimation(0, true, 1);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(15);
            anim.update();
        }
        assertEquals(1, anim.currentFrame);
        assertEquals(0, anim.loopsRemaining);
    }

    /** Every value of the map's first layer lands in the grid, the last of each row included. */
    @Test
    public void tileMapReadsEveryValueOfTheMapFile() throws Exception {
        GameHarness.start("", "");
        TileMap map = new TileMap("/maps/night1.txt");
        String text = new String(Files.readAllBytes(Paths.get("src/main/assets/maps/night1.txt")), "UTF-8");
        String[] rows = text.substring(text.indexOf("data=") + 5).trim().split("\r?\n");
        assertEquals(74 * 48, map.mapPixelWidth);
        for (int y = 0; y < 10; y++) {
            String[] values = rows[y].split(",");
            for (int x = 0; x < 74; x++) {
                assertEquals("row " + y + " column " + x, Short.parseShort(values[x].trim()), map.tileLayers[0][y][x]);
            }
        }
    }

    /** Purchases check the saved balance, charge it only when it covers the price, and save. */
    @Test
    public void tagPurchasesChargeOnlyACoveringSavedBalance() {
        GameHarness.start("XP", "5000");
        assertTrue(ShopManager.buyLives(5));
        assertEquals("5", PreferencesStore.readString("Lp"));
        assertEquals("3000", PreferencesStore.readString("XP"));
        assertFalse(ShopManager.buyLives(15));
        assertFalse(ShopManager.buyGun(20000));
        assertEquals("3000", PreferencesStore.readString("XP"));
        assertNull(PreferencesStore.readString("Mg"));
        ShopManager.addXp(17000);
        assertTrue(ShopManager.buyGun(20000));
        assertEquals("0", PreferencesStore.readString("XP"));
        assertFalse(ShopManager.canAfford(0));
        ShopManager.loadOwnedGuns();
        assertTrue(ShopManager.ownedGuns.contains(1));
    }

    /** A key missing here is read from the cloud copy, which every write also updates. */
    @Test
    public void preferencesFallBackToTheCloudCopy() {
        GameHarness.start("XP", "7");
        CloudSyncCallback.cloudData = new HashMap<>();
        try {
            CloudSyncCallback.cloudData.put("Lp", "4");
            assertEquals("4", PreferencesStore.readString("Lp"));
            assertEquals("0", PreferencesStore.readStringOrDefault("Lp", "0"));
            assertEquals("7", PreferencesStore.readString("XP"));
            PreferencesStore.writeString("Fz", "9");
            assertEquals("9", CloudSyncCallback.cloudData.get("Fz"));
            assertEquals("9", PreferencesStore.preferences.getString("Fz"));
        } finally {
            CloudSyncCallback.cloudData = null;
        }
    }

    /** Frames of play read no stored value: the HUD keeps the powers' counts it shows. */
    @Test
    public void playFramesReadNoStorage() {
        GameHarness h = GameHarness.start("", "");
        h.play(0);
        java.util.Arrays.fill(DebugConsole.lines, null);
        h.frames(3);
        for (String line : DebugConsole.lines) {
            assertFalse(line, line != null && line.startsWith("[INFO] STORAGE READING"));
        }
    }

    /** The console's ring keeps the last 20 printed lines, the oldest where draw starts. */
    @Test
    public void consoleRingKeepsTheLastPrintedLinesOldestFirst() {
        for (int i = 0; i < 21; i++) {
            DebugConsole.print("line " + i);
        }
        assertEquals("line 1", DebugConsole.lines[DebugConsole.scrollIndex]);
        assertEquals("line 20", DebugConsole.lines[(DebugConsole.scrollIndex + 19) % 20]);
    }
}
