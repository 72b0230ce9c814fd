/*
 * Shows the levels of one difficulty tab and starts the chosen one. selectTier fills levelLocked
 * from the tier's saved marks, draw lays out the tab row and the level circles from that array,
 * and touchUp maps a tap to back, a tab or an open level. Choosing a level stores its index in
 * selectedLevel, which GameplayView turns into a world and level through worldOf and levelOf, and
 * then opens the character select.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.SpotGame;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.PreferencesStore;

/**
 * The level select (view 202): a difficulty tab (easy holds the first three levels), the eleven
 * levels of the tab with their unlock state, then the character select for the chosen level.
 */
public final class LevelSelectScreen extends SpotGame {

    /** The chosen level, 0..10. */
    public static int selectedLevel;
    /** True means unlocked; the first level always is. */
    public static boolean[] levelLocked;

    private final String[] tierLabels = {"EASY", "MEDIUM", "HARD"};
    /**
     * Indexed by tier minus one; the key plus the 1-based level number forms the saved mark, e.g.
     * tier 2, index 4 reads "isLockMedium:5".
     */
    private final String[] tierKeys = {"isLockEasy:", "isLockMedium:", "isLock:"};
    private GameBitmap circleBg, circleFg, backButton;

    public LevelSelectScreen() {
        spotIndex = 202;
        circleBg = new GameBitmap("Images/GUI/LevelSelectView/circleBg.png", (byte) 0);
        circleFg = new GameBitmap("Images/GUI/LevelSelectView/circleFg.png", (byte) 0);
        backButton = new GameBitmap("Images/GUI/aboutView/back_button.png", (byte) 0);
        // Opens on the tier last chosen, since difficultyTier is static.
        selectTier(GameplayView.difficultyTier);
    }

    /** Levels 0, 1 are night 1-2, then two levels each of jungle, snow and subway, and desert 1-3. */
    public static int worldOf(int level) {
        // Example: level 9 gives min(7 / 2, 3) = 3, and levelOf gives 9 - 7 = 2, desert 2; level 5
        // gives world 1 and (3 % 2) + 1 = 2.
        return level < 2 ? 4 : Math.min((level - 2) / 2, 3);
    }

    public static int levelOf(int level) {
        return level < 2 ? level + 1 : level >= 8 ? level - 7 : (level - 2) % 2 + 1;
    }

    private static int levelCount(int tier) {
        // Easy shows only three levels; medium and hard show all eleven.
        return tier == 1 ? 3 : 11;
    }

    /** Reads the tier's unlock marks, which GameState.unlockLevel and the all-levels bundle write. */
    private void selectTier(int tier) {
        GameplayView.difficultyTier = tier;
        // A fresh array each time, so marks from the previous tier never carry over, and entries
        // past the tier's count stay false.
        levelLocked = new boolean[11];
        levelLocked[0] = true;
        for (int i = 1; i < levelCount(tier); i++) {
            levelLocked[i] = "true".equals(PreferencesStore.readString(tierKeys[tier - 1] + (i + 1)));
        }
    }

    private int levelX(int i) {
        // Six circles a row, 120 px apart, with rows 150 px apart; e.g. index 7 sits at (180,
        // 290).
        return 60 + (i % 6) * 120;
    }

    private int levelY(int i) {
        return 140 + (i / 6) * 150;
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        GameBitmap.drawAt(batch, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 20, 30, 40, 255);
        for (int t = 0; t < 3; t++) {
            int shade = GameplayView.difficultyTier == t + 1 ? 140 : 70;
            GameBitmap.drawAt(batch, 200 + t * 140, 30, 130, 40, shade, shade, 60, 255);
            GameBitmap.drawText(batch, tierLabels[t], 265 + t * 140 - GameBitmap.textWidth(tierLabels[t]) / 2, 50 - GameBitmap.fontLineHeight() / 2, 255, 255, 255);
        }
        for (int i = 0; i < levelCount(GameplayView.difficultyTier); i++) {
            GameBitmap.draw(batch, levelLocked[i] ? circleFg : circleBg, levelX(i), levelY(i));
            String label = levelLocked[i] ? "" + (i + 1) : "LOCKED";
            GameBitmap.drawText(batch, label, levelX(i) + circleFg.getWidth() / 2 - GameBitmap.textWidth(label) / 2,
                    levelY(i) + circleFg.getHeight() / 2 - GameBitmap.fontLineHeight() / 2, 255, 255, levelLocked[i] ? 255 : 0);
        }
        GameBitmap.draw(batch, backButton, 0, GameManager.screenHeight - backButton.getHeight());
    }

    @Override
    public void touchUp(int x, int y, int pointer) {
        // Checked first, so the back button takes the tap before the tabs or levels.
        if (x < backButton.getWidth() && y > GameManager.screenHeight - backButton.getHeight()) {
            load();
            return;
        }
        if (y >= 30 && y <= 70 && x >= 200 && x < 620) {
            // Tabs are 130 px wide at 140 px steps, so a tap in the 10 px gap counts for the tab
            // on its left. Example: x 350 gives 150 / 140 + 1 = 2, medium.
            selectTier((x - 200) / 140 + 1);
            return;
        }
        for (int i = 0; i < levelCount(GameplayView.difficultyTier); i++) {
            // A tap on a locked level does nothing.
            if (levelLocked[i] && x >= levelX(i) && x <= levelX(i) + circleFg.getWidth() && y >= levelY(i) && y <= levelY(i) + circleFg.getHeight()) {
                com.taltavik.store.GameManager.playClickSound();
                selectedLevel = i;
                // The difficulty parameters are reloaded for the chosen level before the character
                // select opens.
                AnimationIds.loadDifficultyParams();
                com.taltavik.store.GameManager.requestView(206);
                return;
            }
        }
    }

    /** Back: the main menu. */
    @Override
    public void load() {
        com.taltavik.store.GameManager.requestView(201);
    }

    @Override
    public void reset() {
        // Disposer only frees a texture its image fills entirely, so regions of a shared sheet
        // stay loaded.
        Disposer.disposeTexture(circleBg);
        Disposer.disposeTexture(circleFg);
        Disposer.disposeTexture(backButton);
    }

    @Override
    public void update() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void unload() {
    }

    @Override
    public void onAction(int gamePadButton) {
    }

    @Override
    public void handleSwipe(int direction) {
    }

    @Override
    public void touchDown(int x, int y, int pointer) {
    }

    @Override
    public void touchDragged(int x, int y, int pointer) {
    }

    @Override
    public void keyPressed(int keyCode) {
    }

    @Override
    public void keyReleased(int keyCode) {
    }
}
