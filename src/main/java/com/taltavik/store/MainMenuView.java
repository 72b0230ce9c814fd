/*
 * Draws the main menu, a column of eight labelled buttons beside the character picture, plus the
 * treasure chest and the tag count, and turns a released touch into a view request or an outside
 * link. Button positions come only from buttonX and buttonY, which both draw and touchUp call, so
 * the hit test follows the drawn layout. The chest is updated and drawn with the menu and gets
 * each touch before the buttons, and reset releases the picture and the chest.
 */
package com.taltavik.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpotGame;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.PreferencesStore;

/**
 * The main menu (view 201): play (the intro story the first time, then the level select), the
 * characters, the store, help and the story, plus the like, +1 and rate links the loading tips
 * name, and the free treasure chest.
 */
public final class MainMenuView extends SpotGame {

    /**
     * Each label's index is the button number touchUp branches on, so reordering this array
     * changes what each button opens.
     */
    private final String[] labels = {"PLAY", "CHARACTERS", "STORE", "HELP", "STORY", "LIKE US", "+1", "RATE 5 STARS"};
    private final int buttonWidth = 260, buttonHeight = 40, gap = 10;
    private GameBitmap characterImage;
    private TreasureChestView treasureChest;

    public MainMenuView() {
        spotIndex = 201;
        characterImage = new GameBitmap("Images/GUI/main_character.png", (byte) 0);
        treasureChest = new TreasureChestView(new Point3D(110, 110));
    }

    /**
     * The column's left edge sits 40 pixels in from the right of the screen: on an 800 wide screen
     * it is 800 - 260 - 40 = 500.
     */
    private int buttonX() {
        return GameManager.screenWidth - buttonWidth - 40;
    }

    /**
     * Buttons are stacked 50 pixels apart (height plus gap), starting 20 pixels down, so button 2
     * starts at 20 + 2 * 50 = 120.
     */
    private int buttonY(int i) {
        return 20 + i * (buttonHeight + gap);
    }

    @Override
    public void update() {
        treasureChest.update();
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        GameBitmap.drawAt(batch, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 30, 40, 30, 255);
        GameBitmap.draw(batch, characterImage, 20, GameManager.screenHeight - characterImage.getHeight());
        for (int i = 0; i < labels.length; i++) {
            GameBitmap.drawAt(batch, buttonX(), buttonY(i), buttonWidth, buttonHeight, 90, 110, 60, 255);
            GameBitmap.drawText(batch, labels[i], buttonX() + buttonWidth / 2 - GameBitmap.textWidth(labels[i]) / 2,
                    buttonY(i) + buttonHeight / 2 - GameBitmap.fontLineHeight() / 2, 255, 255, 255);
        }
        treasureChest.draw(batch);
        GameBitmap.drawText(batch, "TAGS " + ShopManager.xp, 20, 20, 255, 255, 0);
    }

    @Override
    public void touchUp(int x, int y, int pointer) {
        // When the chest reports a hit, the buttons never see that touch.
        if (treasureChest.touched(x, y)) {
            return;
        }
        if (x < buttonX() || x > buttonX() + buttonWidth) {
            return;
        }
        // Picks the row from the 50 pixel stride, and the check below rejects touches in the 10
        // pixel gap under a button: y 75 gives (75 - 20) / 50 = 1 and lies within 70 to 110, but y
        // 65 gives row 0 and is past that row's bottom edge at 60.
        int button = (y - buttonY(0)) / (buttonHeight + gap);
        if (button < 0 || button >= labels.length || y > buttonY(button) + buttonHeight) {
            return;
        }
        // Sound and view requests go through the store package's GameManager, not the camera one
        // that supplies the screen size.
        com.taltavik.store.GameManager.playClickSound();
        if (button == 0) {
            // The flag is written before the story starts, so only the first PLAY goes through the
            // story view 207 and later ones request view 202 directly.
            if (PreferencesStore.readString("storySeen") == null) {
                PreferencesStore.writeString("storySeen", "true");
                StoryView.startStory(1);
                com.taltavik.store.GameManager.requestView(207);
            } else {
                com.taltavik.store.GameManager.requestView(202);
            }
        } else if (button == 1) {
            com.taltavik.store.GameManager.requestView(206);
        } else if (button == 2) {
            GameplayView.previousState = 201;
            com.taltavik.store.GameManager.requestView(208);
        } else if (button == 3) {
            com.taltavik.store.GameManager.requestView(203);
        } else if (button == 4) {
            StoryView.startStory(1);
            com.taltavik.store.GameManager.requestView(207);
        } else if (button == 5) {
            Gdx.net.openURI("https://www.facebook.com/");
        } else {
            Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.taltavik.core");
        }
    }

    /** Back leaves the game. */
    @Override
    public void load() {
        Gdx.app.exit();
    }

    @Override
    public void reset() {
        // The picture is nulled after disposal, so draw must not run again on this instance after
        // reset.
        Disposer.disposeTexture(characterImage);
        characterImage = null;
        treasureChest.dispose();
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
