/*
 * Each test starts the game afresh with GameHarness.start, which resets the game's statics and,
 * when given key/value pairs, replaces the stored preferences, then drives it one fixed step at a
 * time with taps, swipes and keys in 800x480 window pixels. Results are checked on the current
 * screen, on static game state, on private fields read by reflection and on stored preference
 * strings. Helpers count objects in LevelManager.gameObjects, walk the player right until a
 * condition holds, wait for the boss, and drop power boxes onto the player. Stored preferences
 * outlive a start call unless pairs are passed, which progressIsKeptAcrossRestarts relies on.
 */
package com.taltavik.core;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.taltavik.bullets.TaleFinale;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.store.*;
import org.junit.Test;

/**
 * One test per job a person does in the desktop start, through GameManager as DesktopLauncher
 * joins it: keys and touches in 800x480 window pixels, one fixed update step per frame.
 */
public class GameJobsTest {

    /** Menu button i (PLAY, CHARACTERS, STORE, HELP, STORY, ...): its centre. */
    private static void menuButton(GameHarness h, int i) {
        // The x is fixed and the rows are 50 pixels apart, so i = 3 (HELP) taps (630, 190).
        h.tap(630, 40 + 50 * i);
    }

    /**
     * isInstance also counts subclasses of type, so a count of a base class includes every kind
     * derived from it.
     */
    private static int count(Class<?> type) {
        int n = 0;
        for (GameScreen g : LevelManager.gameObjects.items) {
            n += type.isInstance(g) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void startShowsSplashThenMainMenu() throws Exception {
        // The empty key is skipped by start, so this clears all stored progress and stores
        // nothing.
        GameHarness h = GameHarness.start("", "");
        h.frame();
        assertTrue(h.screen() instanceof SplashView);
        // Real time, not frames, is let pass here: just over three seconds, after which two frames
        // let the main menu replace the splash.
        Thread.sleep(3100);
        h.frames(2);
        assertTrue(h.screen() instanceof MainMenuView);
    }

    @Test
    public void helpPagesBySwipeAndArrowsThenBack() throws Exception {
        GameHarness h = GameHarness.start("", "");
        // Requesting view 201 directly skips the splash wait; the menuButton taps that follow
        // assume the main menu is showing.
        h.show(201);
        menuButton(h, 3);
        h.frame();
        // Asserts the screen is a HelpView and keeps that object for the field reads below.
        SpotGameCheck help = new SpotGameCheck(h, HelpView.class);
        // A right-to-left swipe turns from page 1 to 2; the 90 frames let each page turn finish
        // before currentPage is read.
        h.swipe(600, 240, 300, 240);
        h.frames(90);
        assertEquals(2, help.intField("currentPage"));
        // Taps near the right edge (x 760) and the left edge (x 40) turn forward and back, as the
        // arrow keys do below.
        h.tap(760, 250);
        h.frames(90);
        assertEquals(3, help.intField("currentPage"));
        h.tap(40, 250);
        h.frames(90);
        assertEquals(2, help.intField("currentPage"));
        h.key(Keys.RIGHT);
        h.frames(90);
        assertEquals(3, help.intField("currentPage"));
        h.key(Keys.LEFT);
        h.frames(90);
        assertEquals(2, help.intField("currentPage"));
        // The tap near the bottom-left corner is the back button, which returns to the main menu.
        h.tap(50, 455);
        h.frame();
        assertTrue(h.screen() instanceof MainMenuView);
    }

    @Test
    public void storyPlaysPanelsOnFirstPlayAndSkipLeadsToLevels() throws Exception {
        GameHarness h = GameHarness.start("", "");
        h.show(201);
        menuButton(h, 0);
        h.frame();
        assertTrue(h.screen() instanceof StoryView);
        // storySeen is stored as soon as the story opens, so a later PLAY goes straight to level
        // select, as levelSelectOpensUnlockedLevelsOfEachTier shows.
        assertEquals("true", h.pref("storySeen"));
        h.frames(125);
        // nextVisible is read from the screen object, while panelIndex is static and is read
        // through the class, for which field passes null to Field.get.
        assertEquals(true, GameHarness.field(h.screen(), "nextVisible"));
        assertEquals(1, GameHarness.field(StoryView.class, "panelIndex"));
        h.tap(400, 240);
        h.frames(70);
        assertEquals(2, GameHarness.field(StoryView.class, "panelIndex"));
        // The skip button at (100, 415) leaves the story for level select.
        h.tap(100, 415);
        h.frame();
        assertTrue(h.screen() instanceof LevelSelectScreen);
    }

    @Test
    public void characterSelectUnlocksForTagsLeadsToStoreOrStartsPlay() throws Exception {
        // With 20000 tags, unlocking Jimmy leaves 5000, the XP value checked after the answer.
        GameHarness h = GameHarness.start("XP", "20000");
        h.show(201);
        menuButton(h, 1);
        h.frame();
        assertTrue(h.screen() instanceof PlayerSelectionView);
        h.tap(330, 300);
        assertEquals("Unlock Jimmy", h.dialogs.get(0)[0]);
        // onUserSelection(0) answers the open dialog with its first button, as the platform would
        // after a click.
        h.game.onUserSelection(0);
        assertEquals("true", h.pref("isJimmyUnlocked"));
        assertEquals("5000", h.pref("XP"));
        // The next character costs more than the 5000 left, so the dialog reports insufficient
        // tags and its first button leads to the store.
        h.tap(460, 300);
        assertTrue(h.dialogs.get(1)[1].startsWith("Insufficient"));
        h.game.onUserSelection(0);
        h.frames(2);
        assertTrue(h.screen() instanceof StoreScreen);
        h.show(206);
        // View 206 is the character select; picking the first character and letting 150 frames
        // pass starts play as YoungBuck.
        h.tap(80, 300);
        h.frames(150);
        assertEquals("YoungBuck", com.taltavik.store.GameManager.gameTitle);
        assertTrue(h.screen() instanceof GameplayView);
    }

    @Test
    public void levelSelectOpensUnlockedLevelsOfEachTier() throws Exception {
        // storySeen makes PLAY open level select directly; isLockMedium:2 unlocks the second
        // medium level only.
        GameHarness h = GameHarness.start("storySeen", "true", "isLockMedium:2", "true");
        h.show(201);
        menuButton(h, 0);
        h.frame();
        assertTrue(h.screen() instanceof LevelSelectScreen);
        // The tile at (210, 170) is level 2; on the easy tier it is locked, so the screen stays.
        h.tap(210, 170);
        h.frame();
        assertTrue("level 2 of easy is locked", h.screen() instanceof LevelSelectScreen);
        // The tab at (340, 50) switches to the medium tier, where the same tile opens;
        // selectedLevel 1 is that second level, counted from zero.
        h.tap(340, 50);
        h.tap(210, 170);
        h.frame();
        assertTrue(h.screen() instanceof PlayerSelectionView);
        assertEquals(1, LevelSelectScreen.selectedLevel);
        assertEquals(2, GameplayView.difficultyTier);
    }

    @Test
    public void playerMovesJumpsAndShoots() {
        GameHarness h = GameHarness.start("", "");
        h.play(0);
        h.land(false);
        PlayerCharacter p = h.player();
        // Adding the map's scrollX gives a world x that stays right whether the player or the map
        // moves.
        float x = p.cameraPosition.x + GameplayView.tileMap.scrollX;
        h.game.keyDown(Keys.RIGHT);
        h.frames(30);
        h.game.keyUp(Keys.RIGHT);
        // 30 frames at 4 units per fixed step make the expected 120, with a tolerance of 1.
        assertEquals(x + 120, p.cameraPosition.x + GameplayView.tileMap.scrollX, 1);
        float y = p.cameraPosition.y;
        h.key(Keys.UP);
        h.frames(5);
        // y shrinks as the player rises, so five frames after UP the jump has lifted them more
        // than 30 units.
        assertTrue(p.cameraPosition.y < y - 30);
        h.key(Keys.J);
        // One press of J puts exactly one TaleFinale bullet into the object list.
        assertEquals(1, count(TaleFinale.class));
    }

    @Test
    public void enemiesComeFromTheMapAsItScrolls() {
        GameHarness h = GameHarness.start("", "");
        h.play(0);
        // At the start of level 0 one GroundEnemy and no TankEnemy exist; the tank is only spawned
        // once the map has scrolled past 150.
        assertEquals(1, count(com.taltavik.boss.GroundEnemy.class));
        assertEquals(0, count(com.taltavik.boss.TankEnemy.class));
        walkUntil(h, () -> GameplayView.tileMap.scrollX > 150);
        assertEquals(1, count(com.taltavik.boss.TankEnemy.class));
        // A Flyer is put into the object list just before level 10 is started over it.
        LevelManager.gameObjects.add(new com.taltavik.bullets.Flyer(400, 100, true));
        h.play(10);
        walkUntil(h, () -> count(com.taltavik.boss.Gunner.class) > 0);
        // After 150 more frames the first Gunner is still there, which the message reads as
        // standing on the floor.
        h.frames(150);
        assertEquals("desert3's first enemy stands on the floor", 1, count(com.taltavik.boss.Gunner.class));
    }

    /** Walks right (shielded, as a player dodging) until the condition holds. */
    private static void walkUntil(GameHarness h, java.util.function.BooleanSupplier until) {
        // Waits out the parachute first, since movement is checked only after landing.
        h.land(false);
        h.game.keyDown(Keys.RIGHT);
        // The loop stops after 3000 frames even if the condition never holds; the shield is set
        // again each frame so it holds even if the game clears it between frames.
        for (int i = 0; i < 3000 && !until.getAsBoolean(); i++) {
            PlayerCharacter.isShielded = true;
            h.frame();
        }
        // Releasing RIGHT keeps the key from staying held for the caller.
        h.game.keyUp(Keys.RIGHT);
    }

    @Test
    public void bossTakesHitsWhileTheSpawnerDropsPowerUps() throws Exception {
        GameHarness h = GameHarness.start("", "");
        h.play(0);
        GameScreen boss = boss(h);
        int health = (Integer) GameHarness.field(boss, "health");
        // A copy of the list before the fight lets later-spawned objects be told apart by
        // identity.
        java.util.List<GameScreen> before = new java.util.ArrayList<>(LevelManager.gameObjects.items);
        // For 1300 frames the player fires on every 8th frame and jumps on every 60th.
        for (int i = 0; i < 1300; i++) {
            PlayerCharacter.isShielded = true;
            if (i % 8 == 0) {
                h.key(Keys.J);
            }
            if (i % 60 == 0) {
                h.key(Keys.UP);
            }
            h.frame();
        }
        assertTrue((Integer) GameHarness.field(boss, "health") < health);
        int dropped = 0;
        for (GameScreen g : LevelManager.gameObjects.items) {
            // Only SpineEnemy objects absent from the snapshot count as drops; exactly one is
            // expected.
            dropped += g instanceof SpineEnemy && !before.contains(g) ? 1 : 0;
        }
        assertEquals(1, dropped);
    }

    /** Walks to the level's boss and waits while its skeleton loads on its own thread (the world holds still). */
    private static GameScreen boss(GameHarness h) throws InterruptedException {
        // SpitBoss.active turns true once the walk reaches the boss.
        walkUntil(h, () -> com.taltavik.boss.SpitBoss.active);
        GameScreen boss = null;
        // At most 500 rounds of 10 ms each; the loop runs while no SpitBoss is in the list or the
        // world is still held for loading, and returns null if none appears.
        for (int i = 0; i < 500 && (boss == null || GameplayView.isInterrupted); i++) {
            Thread.sleep(10);
            h.frame();
            for (GameScreen g : LevelManager.gameObjects.items) {
                boss = g instanceof com.taltavik.boss.SpitBoss ? g : boss;
            }
        }
        return boss;
    }

    /** Power boxes the player touches (as a crate launches them): a life, a gun with full ammo kept in the gun list, invisibility. */
    @Test
    public void powerBoxesGiveALifeAGunAndInvisibility() {
        GameHarness h = GameHarness.start("", "");
        h.play(0);
        // land(true) also waits out the invulnerability after landing, so the boxes act on a
        // player who can be hit.
        h.land(true);
        int lives = GameplayView.lives;
        // PowerupPickupB adds a life, PowerupPickupC gives gun 503 with full ammo and adds gun 6
        // to the owned guns, PowerupPickupA shields the player.
        take(h, new PowerupPickupB(GameplayView.instance, 0, 0, box()));
        assertEquals(lives + 1, GameplayView.lives);
        take(h, new PowerupPickupC(GameplayView.instance, 0, 0, box()));
        assertEquals(503, h.player().getWeapon());
        assertEquals(PlayerCharacter.maxAmmo503, PlayerCharacter.weaponAmmo);
        assertTrue(ShopManager.ownedGuns.contains(6));
        take(h, new PowerupPickupA(GameplayView.instance, 0, 0, box()));
        assertTrue(PlayerCharacter.isShielded);
    }

    private static SpineAnimator box() {
        // Every box shares the second aux atlas and skeleton, with null passed as the first
        // argument.
        return new SpineAnimator(null, SpineAssetLoader.auxAtlas2, SpineAssetLoader.auxSkeleton2);
    }

    private static void take(GameHarness h, SpineEnemy box) {
        // A new Point3D is built from the player's position, so the box starts on the player; two
        // frames give the pickup time to register.
        box.cameraPosition = new com.taltavik.camera.Point3D(h.player().cameraPosition);
        box.launch(0);
        LevelManager.gameObjects.add(box);
        h.frames(2);
    }

    @Test
    public void shotEnemiesDieAndPayTags() {
        GameHarness h = GameHarness.start("", "");
        h.play(0);
        h.land(false);
        PlayerCharacter.isShielded = true;
        // Fires on every 8th frame for at most 300 frames, stopping at the first kill.
        for (int i = 0; i < 300 && PlayerCharacter.killCount == 0; i++) {
            if (i % 8 == 0) {
                h.key(Keys.J);
            }
            h.frame();
        }
        assertTrue(PlayerCharacter.killCount > 0);
        // Each kill pays 100 tags, and XP is stored at once; as start reset xp to 0 with nothing
        // stored, the stored XP equals tagsEarned.
        assertEquals(100 * PlayerCharacter.killCount, PlayerCharacter.tagsEarned);
        assertEquals("" + PlayerCharacter.tagsEarned, h.pref("XP"));
    }

    @Test
    public void storedPowersAndBoughtGunsByKeys() {
        GameHarness h = GameHarness.start("Mg", "1");
        h.play(0);
        h.land(false);
        // Key 2 freezes and key 1 executes, each leaving its stored count at 2 after one use; key
        // 3 shields.
        h.key(Keys.NUM_2);
        assertTrue(GameplayView.isFreezeActive);
        assertEquals("2", h.pref("Fz"));
        h.key(Keys.NUM_3);
        assertTrue(PlayerCharacter.isShielded);
        h.key(Keys.NUM_1);
        assertTrue(GameplayView.isExecuteActive);
        assertEquals("2", h.pref("Ex"));
        // S steps through the guns: two presses reach 503 and a third reaches 502.
        h.key(Keys.S);
        h.key(Keys.S);
        assertEquals(503, h.player().getWeapon());
        h.key(Keys.S);
        assertEquals(502, h.player().getWeapon());
    }

    @Test
    public void missionCompleteUnlocksTheNextLevel() throws Exception {
        GameHarness h = GameHarness.start("", "");
        h.show(202);
        h.play(0);
        GameScreen boss = boss(h);
        // The boss starts at 80 health; it is set to 1 below so that one hit ends it.
        assertEquals(80, GameHarness.field(boss, "health"));
        // The camera lock beside the boss holds the map while the boss lives.
        walkUntil(h, () -> PlayerCharacter.isCameraLocked);
        h.game.keyDown(Keys.RIGHT);
        h.frames(300);
        // Holding RIGHT for 300 frames beside the live boss leaves the camera lock on.
        assertTrue(PlayerCharacter.isCameraLocked);
        java.lang.reflect.Field health = boss.getClass().getDeclaredField("health");
        health.setAccessible(true);
        health.set(boss, 1);
        // Turning now and then, the player shoots the boss; execute clears the enemies left holding the lock.
        for (int i = 0; i < 6000 && h.screen() instanceof GameplayView; i++) {
            PlayerCharacter.isShielded = true;
            // While the boss lives the player alternates, 400 frames each, between facing it
            // (LEFT) and walking right; after it dies the player only walks right.
            boolean fight = LevelManager.gameObjects.items.contains(boss) && i / 400 % 2 == 0;
            h.game.keyUp(fight ? Keys.RIGHT : Keys.LEFT);
            h.game.keyDown(fight ? Keys.LEFT : Keys.RIGHT);
            // Execute fires every 200 frames only while the lock holds after the boss has gone.
            if (PlayerCharacter.isCameraLocked && !LevelManager.gameObjects.items.contains(boss) && i % 200 == 0) {
                h.key(Keys.NUM_1);
            }
            if (i % 8 == 0) {
                h.key(Keys.J);
            }
            if (i % 50 == 0) {
                h.key(Keys.UP);
            }
            h.frame();
        }
        // Beating level 1 of easy stores level 2 as unlocked and returns to level select.
        assertEquals("true", h.pref("isLockEasy:2"));
        assertTrue(h.screen() instanceof LevelSelectScreen);
    }

    @Test
    public void saveMeForTagsOrVideoElseGameOver() throws Exception {
        GameHarness h = GameHarness.start("XP", "300");
        GameplayView view = h.play(0);
        h.land(true);
        // With no lives left, one hit brings up the save-me choice after 80 frames.
        GameplayView.lives = 0;
        h.player().takeHit();
        h.frames(80);
        SaveMeActor saveMe = (SaveMeActor) GameHarness.field(view, "saveMe");
        assertNotNull(saveMe);
        // The left button asks for a video, which here only raises an alert and leaves
        // pendingAction at 2.
        h.tap(300, 240);
        h.frames(2);
        assertTrue(h.alerts.get(0).startsWith("Video"));
        assertEquals(2, com.taltavik.store.GameManager.pendingAction);
        // The right button spends the 300 stored tags, leaving 0, and play resumes in state 400.
        h.tap(500, 240);
        h.frames(2);
        assertEquals("0", h.pref("XP"));
        assertEquals(400, GameplayView.state);
        h.land(true);
        h.player().takeHit();
        h.frames(80);
        // With 0 tags the same button ends the game, and 130 frames later level select shows.
        h.tap(500, 240);
        h.frames(2);
        assertTrue(GameplayView.gameOver);
        h.frames(130);
        assertTrue(h.screen() instanceof LevelSelectScreen);
    }

    @Test
    public void storeSellsPowersForTagsAndSendsBundlesToBilling() throws Exception {
        GameHarness h = GameHarness.start("XP", "10000");
        h.show(201);
        menuButton(h, 2);
        h.frames(2);
        StoreScreen store = (StoreScreen) h.screen();
        SpineAnimator spine = (SpineAnimator) GameHarness.field(store, "spine");
        // The tab at (300, 450) plays the powers animation; 60 frames let it settle before find
        // scans the screen.
        h.tap(300, 450);
        h.frames(60);
        assertEquals("powers", spine.currentAnimationName);
        int[] box = GameHarness.find(spine, "Box2");
        h.tap(box[0], box[1]);
        // Buying Box2 takes 8000 of the 10000 tags, leaving 2000, and stores Ex as 8.
        h.tap((int) SpineAssetLoader.buyButtonPosition.x + 5, (int) SpineAssetLoader.buyButtonPosition.y + 5);
        h.frame();
        assertEquals("8", h.pref("Ex"));
        assertEquals("2000", h.pref("XP"));
        assertTrue(h.alerts.get(0).startsWith("Congrats"));
        h.tap(60, 450);
        h.frames(60);
        box = GameHarness.find(spine, "Box1");
        h.tap(box[0], box[1]);
        h.tap((int) SpineAssetLoader.buyButtonPosition.x + 5, (int) SpineAssetLoader.buyButtonPosition.y + 5);
        // Box1 on the other tab is a bundle for real money; it goes to billing, whose failure
        // reaches showAlert as title and message joined by a colon.
        assertEquals("Store: The store is not available right now.", h.alerts.get(1));
    }

    @Test
    public void treasureChestGivesFreeTagsThenWaits() {
        GameHarness h = GameHarness.start("", "");
        h.show(201);
        h.frames(2);
        // The first tap on the chest at (110, 110) pays 500 tags and stores its start time.
        h.tap(110, 110);
        h.frames(20);
        assertEquals("500", h.pref("XP"));
        assertNotNull(h.pref("treasure_chest_start_time"));
        // A second tap within 200 frames pays nothing, so XP stays 500.
        h.tap(110, 110);
        h.frames(200);
        assertEquals("500", h.pref("XP"));
    }

    @Test
    public void pauseHoldsTheWorldUntilATap() {
        GameHarness h = GameHarness.start("", "");
        h.play(0);
        h.land(false);
        PlayerCharacter p = h.player();
        // Key 0 pauses, so holding RIGHT for ten frames leaves x unchanged until the tap resumes.
        h.key(Keys.NUM_0);
        float x = p.cameraPosition.x;
        h.game.keyDown(Keys.RIGHT);
        h.frames(10);
        assertEquals(x, p.cameraPosition.x, 0);
        h.tap(400, 240);
        h.frames(10);
        assertTrue(p.cameraPosition.x > x);
        // After the lifecycle pause, ten frames pass before x is sampled, and the next ten must
        // not move it.
        h.game.pause();
        h.frames(10);
        float held = p.cameraPosition.x;
        h.frames(10);
        assertEquals(held, p.cameraPosition.x, 0);
    }

    @Test
    public void progressIsKeptAcrossRestarts() throws Exception {
        // 100000 tags less 15000 for Jimmy and 20000 for the gun leave the 65000 checked after the
        // restart.
        GameHarness h = GameHarness.start("XP", "100000", "jumpPositionX", "600.0");
        h.show(206);
        h.tap(330, 300);
        h.game.onUserSelection(0);
        assertTrue(ShopManager.buyGun(20000));
        // start with no pairs keeps what the first run stored, so the unlock, the gun and
        // jumpPositionX 600 must all come back.
        h = GameHarness.start();
        assertEquals(65000, ShopManager.xp);
        assertTrue(ShopManager.ownedGuns.contains(1));
        h.show(206);
        h.tap(330, 300);
        // The character is already unlocked, so tapping it opens no dialog.
        assertTrue(h.dialogs.isEmpty());
        assertEquals("GabrielCaine", com.taltavik.store.GameManager.gameTitle);
        h.play(0);
        assertEquals(600f, ((com.taltavik.camera.Point3D) GameHarness.field(GameplayView.instance.currentInputHandler, "jumpPosition")).x, 0);
    }

    @Test
    public void debugOverlayShowsFpsAndTheConsoleBySwipes() {
        GameHarness h = GameHarness.start("", "");
        h.game.showFps = true;
        // With the tap counter on, three upward swipes on view 203 open the debug console.
        DebugTapCounter.enabled = true;
        h.show(203);
        for (int i = 0; i < 3; i++) {
            h.swipe(400, 400, 400, 200);
            h.frame();
        }
        assertTrue(DebugConsole.debugVisible);
    }

    /** Reads private fields of the current screen. */
    static final class SpotGameCheck {
        /**
         * The screen captured at construction; later reads use it even after the current screen
         * changes.
         */
        final Object screen;

        SpotGameCheck(GameHarness h, Class<?> type) {
            assertTrue(type.isInstance(h.screen()));
            screen = h.screen();
        }

        int intField(String name) throws ReflectiveOperationException {
            return (Integer) GameHarness.field(screen, name);
        }
    }
}
