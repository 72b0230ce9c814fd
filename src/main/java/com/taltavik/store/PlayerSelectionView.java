/*
 * Shows a six-character selection screen, lets the player pick a free character or spend dogtags
 * on a locked one, then walks the chosen character off screen and moves to the next view. All six
 * characters come from one Spine skeleton with six skins. The constructor loads every image and
 * animator and reads four unlock flags from PreferencesStore; update runs the staggered idle
 * animations and the walk-off, and draw renders the characters, lock overlays, dogtag counter and
 * buttons. touchDown either commits a choice or opens a platform dialog with a pending flag, and
 * onAction reads the answer, persists an unlock and clears the flags, leaving a store request in
 * openStorePending for the next update to act on. reset disposes and nulls the assets, so no other
 * method may run afterwards.
 */
package com.taltavik.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.bridge.ExtensionBridge;
import com.taltavik.camera.BitmapFont;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpotGame;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.Logger;
import com.taltavik.core.PlatformService;
import com.taltavik.core.PreferencesStore;
import com.taltavik.core.SpineAnimator;

/**
 * A SpotGame screen: the framework calls update and draw each frame, and the touch handlers and
 * onAction on input.
 */
public final class PlayerSelectionView extends SpotGame {
    /**
     * Selection flags, one per character; at most one ever becomes true, because touchDown ignores
     * every touch once any of them is set, and no code here sets one back to false.
     */
    private boolean mystroSelected;
    private boolean robbottSelected;
    /**
     * Set while a confirm-unlock dialog is open for the matching character; while any is true
     * touchDown does nothing, and onAction clears all four after any button.
     */
    private boolean jimmyUnlockPending;
    private boolean janeUnlockPending;
    private boolean mystroUnlockPending;
    private boolean robbottUnlockPending;
    /**
     * Set when a touched locked character costs more than ShopManager.xp holds; onAction turns a
     * button-0 answer into a store request only when no unlock flag is pending.
     */
    private boolean insufficientDogtags;
    /**
     * Rebuilt on every draw; only its y is read, to place the counter button and the dogtag.
     */
    private Point3D tagCounterPosition;
    /**
     * Set by onAction and consumed at the start of the next update, which clears it and switches
     * to view 208 before any animation runs.
     */
    private boolean openStorePending;

    /**
     * Local x given to the chosen character's root bone on each update; it starts at 0 and grows
     * by 6, 5 or 3 per update depending on the character.
     */
    int walkOffset = 0;

    private boolean janeSelected;

    /**
     * Counts update calls since construction and drives the staggered start of the idle
     * animations.
     */
    private int frameCounter;

    private Color tintColor;
    /**
     * True once a character is picked; it switches on the walk-off in update.
     */
    private boolean characterChosen;
    private boolean youngBuckSelected;
    private boolean pamelaSelected;

    private GameBitmap backgroundImage;
    private GameBitmap backButtonImage;
    private GameBitmap lockedImage;
    private GameBitmap selectButtonImage;
    private Point3D selectButtonPosition;
    private GameBitmap dogTagImage;
    private GameBitmap buttonImage;
    /**
     * All six animators share one atlas and one SkeletonData and differ only by skin, weapon
     * attachment and position.
     */
    private SpineAnimator youngBuckAnimator;
    private SpineAnimator pamelaAnimator;
    private SpineAnimator gabrielAnimator;
    private SpineAnimator janeAnimator;
    private SpineAnimator mystroAnimator;
    private SpineAnimator robbottAnimator;

    /**
     * Root bones of the six skeletons; update slides the chosen one along x and tests all six
     * against the exit thresholds.
     */
    private Bone youngBuckRoot;
    private Bone pamelaRoot;
    private Bone gabrielRoot;
    private Bone janeRoot;
    private Bone mystroRoot;
    private Bone robbottRoot;
    private Point3D backButtonPosition;
    private BitmapFont font;
    private float scale;
    /**
     * Unlock state read from preferences in the constructor; jimmyUnlocked gates the third slot,
     * whose skin is GabrielCaine.
     */
    private boolean janeUnlocked;
    private boolean robbottUnlocked;
    private boolean mystroUnlocked;
    private boolean jimmyUnlocked;

    private boolean gabrielSelected;

    public PlayerSelectionView() {
        ExtensionBridge.registerListener("playerSelectionView", null);
        this.spotIndex = 206;

        // Any exception during loading is printed and swallowed, so every field assigned after the
        // failing step stays null.
        try {
            backgroundImage = new GameBitmap("/Images/GUI/PlayerSelectionView/character_select-screen.png", (byte) 0);

            lockedImage = new GameBitmap("/Images/GUI/PlayerSelectionView/locked_character.png", (byte) 0);

            font = new BitmapFont("/Images/GUI/loading_bar/fonts");

            selectButtonImage = new GameBitmap("/Images/GUI/PlayerSelectionView/character_select-button.png", (byte) 0);
            // Centres the select button horizontally at 1% of screen height; for example an
            // 800-pixel screen and a 200-pixel button give x = 400 - 100 = 300.
            selectButtonPosition = new Point3D(com.taltavik.camera.GameManager.screenWidth / 2 - selectButtonImage.getWidth() / 2, com.taltavik.camera.GameManager.screenHeight * 0.01f);

            dogTagImage = new GameBitmap("/Images/GUI/PlayerSelectionView/dog-tag.png", (byte) 0);

            buttonImage = new GameBitmap("Images/GUI/PlayerSelectionView/buttonew.png", (byte) 0);
            // Prepares the shared store button image and position that draw and touchDown read
            // from SpineAssetLoader.
            SpineAssetLoader.loadStoreButton();
            TextureAtlas atlas = GameBitmap.loadAtlas("Images/GUI/PlayerSelectionView/" + "skeleton.atlas");
            SkeletonJson json = new SkeletonJson(atlas);
            // Skeleton data is scaled to 28% when read; the scale field below records the same
            // factor.
            json.setScale(0.28f);

            SkeletonData skelData = json.readSkeletonData(Gdx.files.internal("Images/GUI/PlayerSelectionView/" + "skeleton.json"));

            // One SkeletonData feeds all six animators, so each one needs its own skin and
            // attachment set below.
            youngBuckAnimator = new SpineAnimator(null, atlas, skelData);
            pamelaAnimator = new SpineAnimator(null, atlas, skelData);
            gabrielAnimator = new SpineAnimator(null, atlas, skelData);
            janeAnimator = new SpineAnimator(null, atlas, skelData);
            mystroAnimator = new SpineAnimator(null, atlas, skelData);
            robbottAnimator = new SpineAnimator(null, atlas, skelData);

            youngBuckAnimator.skeleton.setSkin("YoungBuck");
            pamelaAnimator.skeleton.setSkin("PamelaFrost");
            gabrielAnimator.skeleton.setSkin("GabrielCaine");
            janeAnimator.skeleton.setSkin("PamelaFrost-05");
            mystroAnimator.skeleton.setSkin("Assassin");
            robbottAnimator.skeleton.setSkin("TurboTed-Green");

            // Root bones are cached so update can slide a character without looking the bone up
            // every frame.
            youngBuckRoot = youngBuckAnimator.skeleton.findBone("root");
            pamelaRoot = pamelaAnimator.skeleton.findBone("root");
            gabrielRoot = gabrielAnimator.skeleton.findBone("root");
            janeRoot = janeAnimator.skeleton.findBone("root");
            mystroRoot = mystroAnimator.skeleton.findBone("root");
            robbottRoot = robbottAnimator.skeleton.findBone("root");

            youngBuckAnimator.update();
            pamelaAnimator.update();
            gabrielAnimator.update();
            janeAnimator.update();
            mystroAnimator.update();
            robbottAnimator.update();

            // All six start on a looping idle, each holding a different weapon in the item_near
            // slot.
            youngBuckAnimator.setAnimation("idle", true);
            youngBuckAnimator.skeleton.setAttachment("item_near", "pistol_1");
            pamelaAnimator.setAnimation("idle", true);
            pamelaAnimator.skeleton.setAttachment("item_near", "pistol_1");
            gabrielAnimator.setAnimation("idle", true);
            gabrielAnimator.skeleton.setAttachment("item_near", "machineGun_1");
            janeAnimator.setAnimation("idle", true);
            janeAnimator.skeleton.setAttachment("item_near", "sword_1");
            mystroAnimator.setAnimation("idle", true);
            mystroAnimator.skeleton.setAttachment("item_near", "gun_1");
            robbottAnimator.setAnimation("idle", true);
            robbottAnimator.skeleton.setAttachment("item_near", "sword_3_bigSwing");

            // Characters sit in one row at 62% of screen height, spaced 16% of the width apart
            // from 10% to 90%; on an 800-pixel screen that is x = 80, 208, 336, 464, 592 and 720.
            youngBuckAnimator.skeleton.setPosition(com.taltavik.camera.GameManager.screenWidth * .1f, com.taltavik.camera.GameManager.screenHeight * 0.62f);
            pamelaAnimator.skeleton.setPosition(com.taltavik.camera.GameManager.screenWidth * .26f, com.taltavik.camera.GameManager.screenHeight * 0.62f);
            gabrielAnimator.skeleton.setPosition(com.taltavik.camera.GameManager.screenWidth * .42f, com.taltavik.camera.GameManager.screenHeight * 0.62f);
            janeAnimator.skeleton.setPosition(com.taltavik.camera.GameManager.screenWidth * .58f, com.taltavik.camera.GameManager.screenHeight * 0.62f);
            mystroAnimator.skeleton.setPosition(com.taltavik.camera.GameManager.screenWidth * .74f, com.taltavik.camera.GameManager.screenHeight * 0.62f);
            robbottAnimator.skeleton.setPosition(com.taltavik.camera.GameManager.screenWidth * .9f, com.taltavik.camera.GameManager.screenHeight * 0.62f);

            youngBuckAnimator.update();
            pamelaAnimator.update();
            gabrielAnimator.update();
            janeAnimator.update();
            mystroAnimator.update();
            robbottAnimator.update();
            scale = 0.28f;

            // A null result is treated as a first run: the key is written as false and the field
            // keeps its default false. A stored value other than a case-insensitive true also
            // parses as false.
            String jimmyUnlockedStatus = PreferencesStore.readString("isJimmyUnlocked");
            String janeUnlockedStatus = PreferencesStore.readString("isJaneUnlocked");
            String mystroUnlockedStatus = PreferencesStore.readString("isMystroUnlocked");
            String robbottUnlockedStatus = PreferencesStore.readString("isRobbottUnlocked");

            if (jimmyUnlockedStatus != null) {
                jimmyUnlocked = (Boolean.parseBoolean(jimmyUnlockedStatus));
            } else {
                PreferencesStore.writeString("isJimmyUnlocked", "false");
            }

            if (janeUnlockedStatus != null) {
                janeUnlocked = (Boolean.parseBoolean(janeUnlockedStatus));
            } else {
                PreferencesStore.writeString("isJaneUnlocked", "false");
            }

            if (mystroUnlockedStatus != null) {
                mystroUnlocked = (Boolean.parseBoolean(mystroUnlockedStatus));
            } else {
                PreferencesStore.writeString("isMystroUnlocked", "false");
            }

            if (robbottUnlockedStatus != null) {
                robbottUnlocked = (Boolean.parseBoolean(robbottUnlockedStatus));
            } else {
                PreferencesStore.writeString("isRobbottUnlocked", "false");
            }

            backButtonImage = new GameBitmap("Images/GUI/aboutView/back_button.png", (byte) 0);
            // The button height is stored as y so that draw, which places the image at y minus its
            // height, puts it at 0.
            backButtonPosition = new Point3D(0.0f, backButtonImage.getHeight());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void update() {
        // A store trip chosen in the insufficient-dogtags dialog is carried out here: StoreScreen
        // is pointed at its dogtags target, 206 is recorded as the screen to return to, and the
        // frame ends before any animation.
        if (openStorePending) {
            openStorePending = false;
            GameplayView.previousState = 206;
            StoreScreen.pendingTarget = "dogtages";
            GameManager.requestView(208);
            return;
        }

        // frameCounter only grows, so once it passes 50 every stagger test below stays true.
        // YoungBuck animates from the first update, then Pamela from the 10th, Gabriel the 20th,
        // Jane the 30th, Mystro the 40th and Robbott the 50th.
        frameCounter++;

        // Characters start animating one after another, and stop once another one is chosen
        if (!youngBuckSelected && !pamelaSelected && !gabrielSelected && !janeSelected && !mystroSelected && frameCounter >= 50) {
            // Each test leaves out the character's own flag, so the chosen character keeps
            // animating while the other five freeze on their current pose.
            robbottAnimator.update();
        }
        if (!youngBuckSelected && !robbottSelected && !gabrielSelected && !janeSelected && !pamelaSelected && frameCounter >= 40) {
            mystroAnimator.update();
        }
        if (!youngBuckSelected && !pamelaSelected && !robbottSelected && !gabrielSelected && !mystroSelected && frameCounter >= 30) {
            janeAnimator.update();
        }

        if (!youngBuckSelected && !pamelaSelected && !janeSelected && !robbottSelected && !mystroSelected && frameCounter >= 20) {
            gabrielAnimator.update();
        }
        if (!youngBuckSelected && !mystroSelected && !gabrielSelected && !janeSelected && !robbottSelected && frameCounter >= 10) {
            pamelaAnimator.update();
        }
        if (!robbottSelected && !pamelaSelected && !gabrielSelected && !janeSelected && !mystroSelected) {
            youngBuckAnimator.update();
        }

        // Only the selected root moves; each update sets x to the current walkOffset and then
        // advances it, so the bone trails the counter by one step.
        if (characterChosen) {
            if (youngBuckSelected) {
                youngBuckRoot.setX(walkOffset);
                walkOffset += 6;
            } else if (pamelaSelected) {
                pamelaRoot.setX(walkOffset);
                walkOffset += 6;
            } else if (gabrielSelected) {
                gabrielRoot.setX(walkOffset);
                walkOffset += 6;
            } else if (janeSelected) {
                janeRoot.setX(walkOffset);
                walkOffset += 6;
            } else if (mystroSelected) {
                mystroRoot.setX(walkOffset);
                // Mystro moves 5 and Robbott 3 units of local x per update, slower than the 6 of
                // the other four.
                walkOffset += 5;
            } else if (robbottSelected) {
                robbottRoot.setX(walkOffset);
                walkOffset += 3;
            }

            // All six roots are tested, but only the chosen one moves, so while the others stay
            // below their limits its own threshold decides: full width for YoungBuck and Pamela,
            // and 100, 150, 250 or 450 less for Gabriel, Jane, Mystro and Robbott. On an 800-wide
            // screen Robbott needs x >= 350; with steps of 3 its x first reaches 351 on the 118th
            // walking update.
            if (youngBuckRoot.getX() >= com.taltavik.camera.GameManager.screenWidth || pamelaRoot.getX() >= com.taltavik.camera.GameManager.screenWidth || gabrielRoot.getX() >= com.taltavik.camera.GameManager.screenWidth - 100 || janeRoot.getX() >= com.taltavik.camera.GameManager.screenWidth - 150 || mystroRoot.getX() >= com.taltavik.camera.GameManager.screenWidth - 250 || robbottRoot.getX() >= com.taltavik.camera.GameManager.screenWidth - 450) {
                GameManager.requestView(205);
            }
        }
    }

    @Override
    public final void draw(PolygonSpriteBatch polygonSpriteBatch) {

        // Characters are drawn right to left, Robbott first, so each left neighbour paints over
        // the one to its right where they overlap.
        GameBitmap.draw(polygonSpriteBatch, backgroundImage, 0, 0);
        SpineAnimator.draw(polygonSpriteBatch, robbottAnimator.skeleton);
        // The lock image is centred on the skeleton position, and the price text sits 125 units
        // plus half a line lower. textX subtracts a quarter of the full text width: at 0.5 scale
        // the text is half as wide, so a quarter centres it.
        if (!robbottUnlocked) {
            float textY = robbottAnimator.skeleton.getY() - font.lineHeight / 2 - 125;
            float imageY = robbottAnimator.skeleton.getY() - lockedImage.getHeight() / 2;
            float textX = robbottAnimator.skeleton.getX() - font.measureWidth("95000 tags") * 0.25f;
            font.drawTextScaled("95000 tags", polygonSpriteBatch, textX, textY, 255, 255, 255, 255, 0.5f);
            float imageX = robbottAnimator.skeleton.getX() - lockedImage.getWidth() / 2;
            GameBitmap.draw(polygonSpriteBatch, lockedImage, imageX, imageY);

        }
        SpineAnimator.draw(polygonSpriteBatch, mystroAnimator.skeleton);
        if (!mystroUnlocked) {
            float textY = mystroAnimator.skeleton.getY() - font.lineHeight / 2 - 125;
            float imageY = mystroAnimator.skeleton.getY() - lockedImage.getHeight() / 2;
            float textX = mystroAnimator.skeleton.getX() - font.measureWidth("60000 tags") * 0.25f;
            font.drawTextScaled("60000 tags", polygonSpriteBatch, textX, textY, 255, 255, 255, 255, 0.5f);
            float imageX = mystroAnimator.skeleton.getX() - lockedImage.getWidth() / 2;
            GameBitmap.draw(polygonSpriteBatch, lockedImage, imageX, imageY);
        }

        SpineAnimator.draw(polygonSpriteBatch, janeAnimator.skeleton);

        if (!janeUnlocked) {
            float textY = janeAnimator.skeleton.getY() - font.lineHeight / 2 - 125;
            float imageY = janeAnimator.skeleton.getY() - lockedImage.getHeight() / 2;
            float textX = janeAnimator.skeleton.getX() - font.measureWidth("35000 tags") * 0.25f;
            font.drawTextScaled("35000 tags", polygonSpriteBatch, textX, textY, 255, 255, 255, 255, 0.5f);
            float imageX = janeAnimator.skeleton.getX() - lockedImage.getWidth() / 2;
            GameBitmap.draw(polygonSpriteBatch, lockedImage, imageX, imageY);
        }

        SpineAnimator.draw(polygonSpriteBatch, gabrielAnimator.skeleton);
        // This slot shows the GabrielCaine skin, but its lock follows jimmyUnlocked, the flag that
        // touchDown and onAction use for the same slot.
        if (!jimmyUnlocked) {
            float textY = gabrielAnimator.skeleton.getY() - font.lineHeight / 2 - 125;
            float imageY = gabrielAnimator.skeleton.getY() - lockedImage.getHeight() / 2;
            float textX = gabrielAnimator.skeleton.getX() - font.measureWidth("15000 tags") * 0.25f;
            font.drawTextScaled("15000 tags", polygonSpriteBatch, textX, textY, 255, 255, 255, 255, 0.5f);
            float imageX = gabrielAnimator.skeleton.getX() - lockedImage.getWidth() / 2;
            GameBitmap.draw(polygonSpriteBatch, lockedImage, imageX, imageY);

        }
        // Pamela and YoungBuck are free, so they get no lock overlay.
        SpineAnimator.draw(polygonSpriteBatch, pamelaAnimator.skeleton);
        SpineAnimator.draw(polygonSpriteBatch, youngBuckAnimator.skeleton);

        // The counter shows ShopManager.xp, the same value touchDown compares with each unlock
        // price.
        String dogTagCount = String.valueOf(ShopManager.xp);
        float textX = com.taltavik.camera.GameManager.screenWidth - font.measureWidth(dogTagCount) + 10;
        float textY = com.taltavik.camera.GameManager.screenHeight * 0.1f - font.lineHeight;
        // Only the y of this point is read below; it sits one line height under 10% of the screen
        // height.
        tagCounterPosition = new Point3D(textX - dogTagImage.getWidth(), textY);
        GameBitmap.draw(polygonSpriteBatch, buttonImage, com.taltavik.camera.GameManager.screenWidth*.77f, ((int) tagCounterPosition.y-20));
        // The dogtag is rotated 270 degrees about its own centre at 78% of the width, and the
        // count text is drawn just to its right at 0.8 scale.
        GameBitmap.draw(polygonSpriteBatch, dogTagImage, (int)(com.taltavik.camera.GameManager.screenWidth*.78f), (int) tagCounterPosition.y, dogTagImage.getWidth() / 2, dogTagImage.getHeight() / 2, 270f, 1f, 1f);
        font.drawTextScaled(dogTagCount, polygonSpriteBatch, (int)(com.taltavik.camera.GameManager.screenWidth*.78f) + dogTagImage.getWidth(), textY, 255, 255, 255, 255, 0.8f);
        tagCounterPosition = new Point3D(textX - dogTagImage.getWidth(), textY);
        // Each block dims one character to 30% grey when a different one is selected. Because the
        // tint is set on the skeleton and a selection is never cleared, the dimming lasts until
        // the screen is left.
        if (youngBuckSelected || pamelaSelected || gabrielSelected || janeSelected || mystroSelected) {
            tintColor = new Color(0.3f, 0.3f, 0.3f, 1f);
            robbottAnimator.skeleton.setColor(tintColor);

        }
        if (youngBuckSelected || robbottSelected || gabrielSelected || janeSelected || pamelaSelected) {
            tintColor = new Color(0.3f, 0.3f, 0.3f, 1f);
            mystroAnimator.skeleton.setColor(tintColor);

        }
        if (youngBuckSelected || pamelaSelected || robbottSelected || gabrielSelected || mystroSelected) {
            tintColor = new Color(0.3f, 0.3f, 0.3f, 1f);
            janeAnimator.skeleton.setColor(tintColor);
        }
        if (youngBuckSelected || pamelaSelected || janeSelected || robbottSelected || mystroSelected) {
            tintColor = new Color(0.3f, 0.3f, 0.3f, 1f);
            gabrielAnimator.skeleton.setColor(tintColor);

        }
        if (youngBuckSelected || mystroSelected || gabrielSelected || janeSelected || robbottSelected) {
            tintColor = new Color(0.3f, 0.3f, 0.3f, 1f);
            pamelaAnimator.skeleton.setColor(tintColor);

        }
        if (robbottSelected || pamelaSelected || gabrielSelected || janeSelected || mystroSelected) {
            tintColor = new Color(0.3f, 0.3f, 0.3f, 1f);
            youngBuckAnimator.skeleton.setColor(tintColor);

        }

        // backButtonPosition.y equals the image height, so the back button lands at the origin.
        GameBitmap.draw(polygonSpriteBatch, backButtonImage, 0.0f, backButtonPosition.y - backButtonImage.getHeight());
        GameBitmap.draw(polygonSpriteBatch, SpineAssetLoader.storeButtonImage, SpineAssetLoader.storeButtonPosition.x, SpineAssetLoader.storeButtonPosition.y);
        GameBitmap.draw(polygonSpriteBatch, selectButtonImage, selectButtonPosition.x, selectButtonPosition.y);

    }


    /**
     * Keys, drags, swipes, pause, unload and the spot completion callbacks are not used by this
     * screen.
     */
    @Override
    public final void keyPressed(int keyCode) {
    }

    @Override
    public final void keyReleased(int keyCode) {
    }

    @Override
    public final void touchDown(int x, final int y, int pointer) {
        // Input is ignored while a confirm dialog waits for an answer and after any character is
        // chosen, so a selection can't change during the walk-off and a second unlock can't be
        // queued.
        if (jimmyUnlockPending || janeUnlockPending || mystroUnlockPending || robbottUnlockPending || (this.youngBuckSelected || this.pamelaSelected || this.gabrielSelected || this.janeSelected || this.mystroSelected || this.robbottSelected)) {
            return;
        }
        Logger.log("x: " + x + "y: " + y, (short) 1);

        // Hit boxes are fixed pixel ranges, not derived from the screen size or the skeleton
        // positions; the six columns run left to right in the same order as the characters.
        if (x > 19 && x < 150 && y > 141 && y < 410) {
            Logger.log("Character 1 selected", (short) 1);
           this.youngBuckSelected = true;
           this.youngBuckAnimator.setAnimation("run", true);
            GameManager.playClickSound();
            GameManager.gameTitle = "YoungBuck";
            // The chosen skin name goes to GameManager.gameTitle and the abilities to
            // PlayerCharacter; of the six, Pamela and Jane get the jetpack and only Robbott the
            // double jump.
            PlayerCharacter.hasJetpack = false;
            PlayerCharacter.hasDoubleJump = false;
            characterChosen = true;
        } else if (x > 153 && x < 267 && y > 148 && y < 410) {
            GameManager.gameTitle = "PamelaFrost";
            PlayerCharacter.hasJetpack = true;
            PlayerCharacter.hasDoubleJump = false;
            GameManager.playClickSound();
            this.pamelaSelected = true;
            this.pamelaAnimator.setAnimation("run", true);
            Logger.log("Character 2 selected", (short) 1);
            characterChosen = true;

        } else if (x > 278 && x < 396 && y > 148 && y < 410) {
            if (! this.jimmyUnlocked) {
                // A locked character either asks to confirm spending its price, when
                // ShopManager.xp covers it, or offers the store. Nothing is spent here, since
                // onAction does that on the answer. With 20000 dogtags, for example, Gabriel's
                // 15000 leads to the confirm dialog and Jane's 35000 to the store offer.
                if (ShopManager.xp >= 15000) {
                    jimmyUnlockPending = true;
                    PlatformService.showDialog("Unlock Jimmy", "Are you sure you want to unlock Jimmy for 15000 Dogtags?", new String[]{"Yes", "No "});
                } else {
                    // This path sets no pending flag, so later touches still reach the hit boxes.
                    insufficientDogtags = true;
                    PlatformService.showDialog("Unlock Jimmy", "Insufficient Dogtags. Do you want to buy Dogtags from store", new String[]{"YES", "NO"});
                }
            } else {

                Logger.log("Character 3 selected", (short) 1);
                GameManager.gameTitle = "GabrielCaine";
                PlayerCharacter.hasJetpack = false;
                PlayerCharacter.hasDoubleJump = false;
                GameManager.playClickSound();
               // Unlocked premium characters switch to gunRun rather than run.
               this.gabrielAnimator.setAnimation("gunRun", true);
               this.gabrielSelected = true;
                characterChosen = true;

            }

        } else if (x > 402 && x < 523 && y > 148 && y < 410) {
            if (! this.janeUnlocked) {
                if (ShopManager.xp >= 35000) {
                    janeUnlockPending = true;
                    PlatformService.showDialog("Unlock Jane", "Are you sure you want to unlock Jane for 35000 Dogtags?", new String[]{"Yes", "No "});
                } else {
                    insufficientDogtags = true;
                    PlatformService.showDialog("Unlock Jane", "Insufficient Dogtags. Do you want to buy Dogtags from store", new String[]{"YES", "NO"});
                }
            } else {

                Logger.log("Character 4 selected", (short) 1);
                GameManager.gameTitle = "PamelaFrost-05";
                PlayerCharacter.hasJetpack = true;
                PlayerCharacter.hasDoubleJump = false;
                GameManager.playClickSound();
               this.janeAnimator.setAnimation("gunRun", true);
               this.janeSelected = true;
                characterChosen = true;

            }

        } else if (x > 529 && x < 653 && y > 148 && y < 410) {
            if (! this.mystroUnlocked) {
                if (ShopManager.xp >= 60000) {
                    mystroUnlockPending = true;
                    PlatformService.showDialog("Unlock Mystro", "Are you sure you want to unlock Mystro for 60000 Dogtags?", new String[]{"Yes", "No "});
                } else {
                    insufficientDogtags = true;
                    PlatformService.showDialog("Unlock Mystro", "Insufficient Dogtags. Do you want to buy Dogtags from store", new String[]{"YES", "NO"});
                }
            } else {

                Logger.log("Character 5 selected", (short) 1);
                GameManager.gameTitle = "Assassin";
                PlayerCharacter.hasJetpack = false;
                PlayerCharacter.hasDoubleJump = false;
                GameManager.playClickSound();
               this.mystroAnimator.setAnimation("gunRun", true);
               this.mystroSelected = true;
                characterChosen = true;

            }

        } else if (x > 660 && x < 775 && y > 148 && y < 410) {

            if (! this.robbottUnlocked) {
                if (ShopManager.xp >= 95000) {
                    robbottUnlockPending = true;
                    PlatformService.showDialog("Unlock Robbott", "Are you sure you want to unlock Robbott for 95000 Dogtags?", new String[]{"Yes", "No "});
                } else {
                    insufficientDogtags = true;
                    PlatformService.showDialog("Unlock Robbott", "Insufficient Dogtags. Do you want to buy Dogtags from store", new String[]{"YES", "NO"});
                }

            } else {

                Logger.log("Character 6 selected", (short) 1);
                GameManager.gameTitle = "TurboTed-Green";
                PlayerCharacter.hasJetpack = false;
                PlayerCharacter.hasDoubleJump = true;
                GameManager.playClickSound();
               this.robbottAnimator.setAnimation("gunRun", true);
               this.robbottSelected = true;
                characterChosen = true;

            }

        }else if (x > SpineAssetLoader.storeButtonPosition.x && x < SpineAssetLoader.storeButtonPosition.x + SpineAssetLoader.storeButtonImage.getWidth() && y > SpineAssetLoader.storeButtonPosition.y && y < SpineAssetLoader.storeButtonPosition.y + SpineAssetLoader.storeButtonImage.getHeight()) {
            // The store button opens view 208 directly, without setting StoreScreen.pendingTarget
            // as the dialog path in update does.
            GameplayView.previousState = 206;
            GameManager.requestView(208);
        }
    }

    @Override
    public final void touchUp(int x, int y, int pointer) {
        // Handled on release and not blocked by selection or dialog state, so the back button
        // works even during the walk-off. It accepts x strictly between 0 and the button width and
        // y strictly between 0 and its height.
        if (x > 0 && x < backButtonPosition.x + backButtonImage.getWidth() && y < backButtonImage.getHeight() && y > 0) {
            GameManager.playClickSound();
            GameManager.requestView(201);
        }

    }

    @Override
    public final void touchDragged(int x, int y, int pointer) {
    }

    @Override
    public final void load() {
        // Loading this screen at once requests view 201, the same view the back button opens.
        GameManager.requestView(201);
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void unload() {
    }

    @Override
    public final void reset() {
        // After this the animators, root bones and font are null, so update, draw and the touch
        // handlers must not be called on this instance again.
        Disposer.disposeTexture(backgroundImage);
        Disposer.disposeTexture(backButtonImage);
        Disposer.disposeTexture(lockedImage);
        Disposer.disposeTexture(dogTagImage);
        Disposer.disposeSprite(youngBuckAnimator);
        Disposer.disposeSprite(pamelaAnimator);
        Disposer.disposeSprite(gabrielAnimator);
        Disposer.disposeSprite(janeAnimator);
        Disposer.disposeSprite(mystroAnimator);
        Disposer.disposeSprite(robbottAnimator);
        Disposer.disposeTexture(selectButtonImage);


        selectButtonImage = null;
        selectButtonPosition = null;
        backButtonPosition = null;
        youngBuckAnimator = null;
        pamelaAnimator = null;
        gabrielAnimator = null;
        janeAnimator = null;
        mystroAnimator = null;
        robbottAnimator = null;
        lockedImage = null;
        font = null;
        youngBuckRoot = null;
        pamelaRoot = null;
        gabrielRoot = null;
        janeRoot = null;
        mystroRoot = null;
        robbottRoot = null;
    }

    @Override
    public final void handleSwipe(final int direction) {
    }



    @Override
    public final int getSpotIndex() {
        // Returns the constant 2; the spotIndex field set to 206 in the constructor is not read
        // here.
        return 2;
    }

    @Override
    public final void onSpotCompleted(String objectiveName) {
    }

    @Override
    public final void onSpotFailed(String objectiveName) {
    }

    @Override
    public final void onAction(final int buttonIndex) {
        // Button 0 confirms whichever dialog is currently pending
        if (buttonIndex == 0) {

            // At most one unlock flag can be set, because touchDown blocks while any is pending.
            // Confirming writes the unlock to preferences, spends the price through ShopManager
            // and resets the tint to white.
            if (this.jimmyUnlockPending) {
                this.jimmyUnlocked = true;
                PreferencesStore.writeString("isJimmyUnlocked", "true");
                ShopManager.spendXp(15000);
                this.gabrielAnimator.skeleton.setColor(new Color(1f, 1f, 1f, 1f));
            } else if (this.janeUnlockPending) {
                this.janeUnlocked = true;
                PreferencesStore.writeString("isJaneUnlocked", "true");
                ShopManager.spendXp(35000);
                this.janeAnimator.skeleton.setColor(new Color(1f, 1f, 1f, 1f));

            } else if (this.mystroUnlockPending) {
                this.mystroUnlocked = true;
                PreferencesStore.writeString("isMystroUnlocked", "true");
                ShopManager.spendXp(60000);
                this.mystroAnimator.skeleton.setColor(new Color(1f, 1f, 1f, 1f));

            } else if (this.robbottUnlockPending) {
                this.robbottUnlocked = true;
                PreferencesStore.writeString("isRobbottUnlocked", "true");
                ShopManager.spendXp(95000);
                this.robbottAnimator.skeleton.setColor(new Color(1f, 1f, 1f, 1f));

            } else if (this.insufficientDogtags) {
                // The switch to the store is left to update through openStorePending. This branch
                // is reached only when no unlock flag is set.
                this.openStorePending = true;
            }
        }
        // Any answer, button 0 or not, clears all four pending flags, which lets touchDown accept
        // input again; insufficientDogtags is not cleared here.
        this.jimmyUnlockPending = false;
        this.janeUnlockPending = false;
        this.mystroUnlockPending = false;
        this.robbottUnlockPending = false;
    }
}
