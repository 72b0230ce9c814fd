/*
 * Drives a save-me prompt by checking the Spine animation's current name on each update. Reaching
 * the "video" or "fruits" animation triggers the matching continue path. The video path counts
 * plays in a static counter and hands off to GameManager's video ad with pendingAction 2. The
 * fruits path spends 300 tags through ShopManager to add a life and respawn the player, or runs
 * the game-over sequence when the stored balance is short. Both paths return to an idle animation
 * chosen from the video count, and draw places the 300 cost over the idle variants.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.BitmapFont;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.Point3D;
import com.taltavik.core.SpineAnimator;

import java.io.IOException;

public final class SaveMeActor extends GameScreen {

    /**
     * This field is static, so all instances share the count of video continues. Once the count
     * reaches saveLimit (2), playIdleAnimation switches to the cost idle animation.
     */
    public static int videoPlays = 0;

    final int saveLimit = 2;
    public BoundsRect hitbox;

    public SpineAnimator skeletonAnimation;

    private BitmapFont costFont;

    /**
     * Bone to read bone position of spine animation
     */
    Bone anchorBone;


    /**
     * Price of a continue in tags. purchaseContinue charges it and draw shows it as text.
     */
    final int tagCost = 300;

    public SaveMeActor(float posX, float posY) {
        // The animator is given scale 0.5. The skeleton starts on saveMeIdle at the given
        // position, and cameraPosition keeps that position for placing the cost text during
        // saveMeIdleCost.
        skeletonAnimation = new SpineAnimator("Images/GUI/saveme/", "skeleton", 0.5f, this);
        skeletonAnimation.setAnimation("saveMeIdle", true);
        skeletonAnimation.skeleton.setPosition(posX, posY);
        hitbox = new BoundsRect(this, this.tickCount, this.retryCount);
        // bone3 is looked up once. While the "idle" animation plays, draw anchors the cost text to
        // this bone's world position.
        anchorBone = skeletonAnimation.skeleton.findBone("bone3");
        cameraPosition = (new Point3D(posX, posY));
        // If the font fails to load, the stack trace is printed and construction continues with
        // costFont unset.
        try {
            costFont = new BitmapFont("/Images/GUI/loading_bar/fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances the animation, then checks its name, ignoring case. "idle01" is replaced by a
     * looping "idle". "video" counts a play, sets GameManager.pendingAction to 2, shows the ad and
     * switches back to an idle. "fruits" runs purchaseContinue.
     */
    @Override
    public void update() {
        skeletonAnimation.update();
        hitbox.expand(this, this.tickCount, this.retryCount);
        if (skeletonAnimation.currentAnimationName.equalsIgnoreCase("idle01")) {
            skeletonAnimation.setAnimation("idle", true);
        } else if (skeletonAnimation.currentAnimationName.equalsIgnoreCase("video")) {
            videoPlays++;
            GameManager.pendingAction = 2;
            GameManager.showVideoAd();
            playIdleAnimation();
        } else if (skeletonAnimation.currentAnimationName.equalsIgnoreCase("fruits")) {
            purchaseContinue();
        }
    }

    /**
     * canAfford compares the stored XP preference with 300. On success, GameplayView.lives goes up
     * by one, the tags are spent and saved, state becomes 400 and the player respawns. Otherwise a
     * HUD message is queued, state becomes 400, the player entity is flagged dead with game over
     * pending, its timer starts and the game-over screen is shown. In both cases the idle
     * animation is restored.
     */
    final void purchaseContinue() {
        if (ShopManager.canAfford(tagCost)) {
            GameplayView.lives++;
            ShopManager.spendXp(tagCost);
            GameplayView.state = 400;
            GameplayView.gameWorld.playerEntity.respawn();
        } else {
            LevelManager.hud.enqueue("Not Enough Dog Tags " + tagCost, new Point3D(com.taltavik.camera.GameManager.screenWidth / 2, com.taltavik.camera.GameManager.screenHeight / 2), GameplayView.hiddenPosition);
            GameplayView.state = 400;
            GameplayView.gameWorld.playerEntity.isDead = true;
            GameplayView.gameWorld.playerEntity.gameOverPending = true;
            MusicManager.playGameOverMusic();
            GameplayView.gameWorld.playerEntity.hasCollidedLeft = true;
            GameplayView.gameWorld.playerEntity.gameOverTimer.start();
            GameplayView.gameWorld.playerEntity.showGameOverScreen();
        }
        playIdleAnimation();
    }

    /**
     * Example: with videoPlays at 0 or 1 the free idle loops, and from 2 on saveMeIdleCost is
     * chosen. update() runs right after setAnimation, so the new animation advances in the same
     * tick.
     */
    private void playIdleAnimation() {
        if (videoPlays < saveLimit) {
            skeletonAnimation.setAnimation("saveMeIdle", true);
            skeletonAnimation.update();
        } else {
            skeletonAnimation.setAnimation("saveMeIdleCost", true);
            skeletonAnimation.update();
        }
    }

    /**
     * The skeleton is drawn first so the cost text sits on top. For "idle" the text is placed at
     * bone3, lowered by half the font line height. For "saveMeIdleCost" it is drawn at scale 0.7,
     * right of cameraPosition by the text width minus 40.
     */
    @Override
    public void draw(PolygonSpriteBatch spriteBatch) {
        SpineAnimator.draw(spriteBatch, skeletonAnimation.skeleton);
        if (skeletonAnimation.currentAnimationName.equalsIgnoreCase("idle")) {
            costFont.drawTextScaled("" + tagCost, spriteBatch, anchorBone.getWorldX(), anchorBone.getWorldY() - costFont.lineHeight / 2, 255, 255, 255, 255, 1f);
        } else if (skeletonAnimation.currentAnimationName.equalsIgnoreCase("saveMeIdleCost")) {
            costFont.drawTextScaled("" + tagCost, spriteBatch, cameraPosition.x + costFont.measureWidth("" + tagCost) - 40, cameraPosition.y - costFont.lineHeight / 2 + 2, 255, 255, 255, 255, 0.7f);
        }
    }

    /**
     * Returns false for every screen passed in.
     */
    @Override
    public boolean canTransitionTo(GameScreen other) {
        return false;
    }

    @Override
    public void keyPressed(int keyCode) {

    }

    @Override
    public void onScrollInput(int i, float f) {

    }
}
