/*
 * A level item whose look, size and behaviour are all chosen by typeId in the constructor; update,
 * draw, canTransitionTo, keyPressed and onScrollInput each branch on that id or on viewWidth.
 * Every update moves the item against the player's scroll deltas and raises
 * LevelManager.removeCurrentObject once it leaves a margin around the screen. Types 266 to 269 use
 * a Spine skeleton that is drawn only while a pulse plays, started 5000 ms after lastTriggerTime.
 * Type 350 counts hits down from 12 and then hands over to an ExplosionGroup. The static
 * bonusActive is set by type 937 and cleared whenever any item is culled.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.boss.ExplosionGroup;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.Color2;
import com.taltavik.camera.FrameAnimation;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.camera.TileMap;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpineAnimator;

public final class BonusItem extends GameScreen {
    /**
     * Static, so shared by every item: a type 937 constructor sets it and any item culled in
     * update clears it.
     */
    public static boolean bonusActive;
    /**
     * Time of the last damaging contact; update resets drawColor to white once more than 100 ms
     * have passed, which keeps the red flash short.
     */
    long lastBumpTime;
    Color2 drawColor;
    ExplosionGroup secondaryAnimator;
    int ageTicks;
    /**
     * Set by keyPressed; update starts the pulse once more than 5000 ms have passed since it and
     * triggered is false.
     */
    long lastTriggerTime;
    boolean triggered;
    private boolean destroyRequested;
    /**
     * Reused on each draw to hand drawColor to the skeleton as 0 to 1 floats instead of allocating
     * a Color per frame.
     */
    Color tint = new Color();
    final int timeLimit = 5000;
    final int stepCount = 4;
    int typeId;
    int column;
    int row;
    int hitPoints;
    public GameplayView level;

    /**
     * n3 and n4 are the spawn x and y, n5 the typeId, and n6 and n7 the row and column of the
     * tileDone cell that update clears when a non-floating item is culled.
     */
    public BonusItem(GameplayView level, int n3, int n4, int n5, int n6, int n7) {
        this.typeId = n5;
        this.column = n7;
        this.row = n6;
        this.hitPoints = 12;
        this.level = level;
        this.cameraPosition = new Point3D();
        // The four floating types get a Spine actor advanced three updates; every other type
        // starts with a FrameAnimation whose frames are set below.
        if (this.typeId == 267 || this.typeId == 266 || this.typeId == 268 || this.typeId == 269) {
            SpineAnimator spineAnimator = new SpineAnimator(this, SpineAssetLoader.auxAtlas3, SpineAssetLoader.auxSkeleton3);
            this.animation = new SpineActor(this, spineAnimator);
            for (int i = 0; i < 3; i++) {
                this.animation.update();
            }
        } else {
            this.animation = new FrameAnimation(this);
        }
        this.level = level;
        // Each listed type gets its own viewWidth (31 to 37) and image set; the tickCount and
        // retryCount set here are passed to the BoundsRect built at the end.
        if (n5 == 349) {
            this.drawColor = Color2.WHITE;
            this.viewWidth = 31;
            // worldId 2 picks the alternate image set, and draw makes the same choice, so the
            // bitmap drawn matches the frames measured here.
            if (GameState.worldId == 2) {
                this.animation.setFrames(SpineAssetLoader.auxImagesCA);
            } else {
                this.animation.setFrames(SpineAssetLoader.auxImagesBs);
            }
            this.tickCount = -3;
            this.retryCount = -3;
        } else if (n5 == 350) {
            this.drawColor = Color2.WHITE;
            // Only typeId 350 (viewWidth 32) gets a secondaryAnimator. update touches it only on
            // paths that require viewWidth 32.
            this.secondaryAnimator = new ExplosionGroup(this);
            this.viewWidth = 32;
            SpineAnimator spineAnimator = new SpineAnimator(this, SpineAssetLoader.boriAtlas, SpineAssetLoader.boriSkeleton);
            this.isFinished = true;
            this.animation = new SpineActor(this, spineAnimator);
            for (int i = 0; i < 3; i++) {
                this.animation.update();
            }
            if (GameState.worldId == 2) {
                this.animation.setAnimation(AnimationIds.bossAnimA, true, -1);
            } else {
                this.animation.setAnimation(AnimationIds.bossAnimB, true, -1);
            }
            this.tickCount = -3;
            this.retryCount = -3;
        } else if (n5 == 336) {
            this.viewWidth = 33;
            this.animation.setFrames(SpineAssetLoader.auxImagesBq);
            this.retryCount = 30;
        } else if (n5 == 915) {
            this.viewWidth = 34;
            this.animation.setFrames(SpineAssetLoader.auxImagesCY);
            this.retryCount = 30;
        } else if (n5 == 351) {
            this.viewWidth = 35;
            this.animation.setFrames(SpineAssetLoader.auxImagesBR);
            this.retryCount = -15;
        } else if (n5 == 692) {
            this.viewWidth = 37;
            this.animation.setFrames(SpineAssetLoader.auxImagesCC);
            this.retryCount = 30;
        } else if (n5 == 937) {
            this.viewWidth = 36;
            this.animation.setFrames(SpineAssetLoader.auxImagesBy);
            this.isTransitioning = true;
            BonusItem.bonusActive = true;
        }
        // Type 937 adds half a frame height plus 10 to n4. The other types put the frame's lower
        // edge at n4 + tileHeight: with tileHeight 32, n4 100 and frame height 40, y = 32 + 100 -
        // 20 = 112.
        if (n5 == 937) {
            this.cameraPosition.x = n3;
            this.cameraPosition.y = n4 + this.animation.getFrameHeight() / 2 + 10;
        } else {
            this.cameraPosition.x = n3;
            this.cameraPosition.y = TileMap.tileHeight + n4 - this.animation.getFrameHeight() / 2;
        }
        // Type 350 adds one more half frame, so its centre lands at n4 + tileHeight; with the
        // numbers above, 112 + 20 = 132.
        if (n5 == 350) {
            this.cameraPosition.y += (float) (this.animation.getFrameHeight() / 2);
        }
        this.tweener = new BoundsRect(this, tickCount, retryCount);
        this.tweener.expand(this, tickCount, retryCount);
    }

    @Override
    public final void update() {
        // Ends the red hit flash for the two types that draw with drawColor.
        if (PlatformService.currentTimeMillis() - this.lastBumpTime > 100) {
            if (this.typeId == 350 || this.typeId == 349) {
                this.drawColor = Color2.WHITE;
            }
        }
        if (this.isFloatingType()) {
            // Floating types use a wide cull box that reaches one screen past every edge; leaving
            // it pauses the bonus sound and raises removal.
            float f = this.cameraPosition.x + (float) (this.animation.getFrameWidth() / 2);
            float f2 = this.cameraPosition.x - (float) (this.animation.getFrameWidth() / 2);
            float f3 = this.cameraPosition.y - (float) (this.animation.getFrameHeight() / 2);
            float f4 = this.cameraPosition.y + (float) (this.animation.getFrameHeight() / 2);
            boolean bl = f < -GameManager.screenWidth * 1.0f || f2 > GameManager.screenWidth * 2.0f || f3 < -GameManager.screenHeight * 1.0f || f4 > GameManager.screenHeight * 2.0f;
            if (bl) {
                SoundManager.pauseSound(AnimationIds.bonusSoundId);
                LevelManager.removeCurrentObject = true;
            }
            // Each floating type plays its own pulse animation, with 4 as the last argument;
            // triggered stops this block from restarting the pulse every frame until keyPressed
            // clears it.
            if (PlatformService.currentTimeMillis() - this.lastTriggerTime > 5000 && !this.triggered) {
                this.triggered = true;
                if (this.typeId == 267) {
                    this.animation.setAnimation(AnimationIds.pulseA, true, 4);
                } else if (this.typeId == 266) {
                    this.animation.setAnimation(AnimationIds.pulseB, true, 4);
                } else if (this.typeId == 269) {
                    this.animation.setAnimation(AnimationIds.pulseD, true, 4);
                } else if (this.typeId == 268) {
                    this.animation.setAnimation(AnimationIds.pulseC, true, 4);
                }
            }
        }
        if (this.typeId == 350) {
            this.secondaryAnimator.update();
            if (this.secondaryAnimator.triggered) {
                LevelManager.removeCurrentObject = true;
            }
        }
        // && binds tighter than ||, so the first case needs both no hit points left and at least
        // 20 updates of age. Nulling tweener stops all later bounds updates, and the explosion is
        // switched on.
        if (this.hitPoints <= 0 && this.ageTicks >= 20 && this.viewWidth == 32 || this.destroyRequested) {
            this.tweener = null;
            this.secondaryAnimator.active = true;
        }
        ++this.ageTicks;
        // The item moves opposite to the player's scroll deltas each frame.
        this.cameraPosition.x = (this.cameraPosition.x - PlayerCharacter.scrollDeltaX);
        this.cameraPosition.y = (this.cameraPosition.y - PlayerCharacter.scrollDeltaY);
        float f = this.cameraPosition.x + (float) (this.animation.getFrameWidth() / 2);
        float f5 = this.cameraPosition.x - (float) (this.animation.getFrameWidth() / 2);
        float f6 = this.cameraPosition.y - (float) (this.animation.getFrameHeight() / 2);
        float f7 = this.cameraPosition.y + (float) (this.animation.getFrameHeight() / 2);
        // This general cull box is asymmetric: half a screen past the left edge, but two screens
        // past the right, top and bottom.
        boolean bl = f < -GameManager.screenWidth / 2 || f5 > GameManager.screenWidth * 2.0f || f6 < -GameManager.screenHeight * 2.0f || f7 > GameManager.screenHeight * 2.0f;
        if (bl) {
            // Only non-floating items clear their cell in layer 0 of tileDone; the shared flag is
            // cleared for every type.
            if (!this.isFloatingType()) {
                GameplayView.tileMap.tileDone[0][this.row][this.column] = false;
            }
            BonusItem.bonusActive = false;
            LevelManager.removeCurrentObject = true;
        }
        this.animation.update();
        // After the animation step the bounds are expanded. For the six listed types, top gets 50
        // added between two expand calls. Both calls are skipped once tweener has been nulled.
        if (this.tweener != null) {
            this.tweener.expand(this, tickCount, retryCount);
        }
        if (this.typeId == 937 || this.typeId == 938 || this.typeId == 936 || this.typeId == 2002 || this.typeId == 2003 || this.typeId == 2001) {
            if (this.tweener != null) {
                BoundsRect boundsRect = this.tweener;
                boundsRect.top += 50;
            }
        }
        if (this.tweener != null) {
            this.tweener.expand(this, tickCount, retryCount);
        }
    }

    @Override
    public final void draw(PolygonSpriteBatch spriteBatch) {
        // Bitmap types always draw element 0 of their image array, so the current frame is never
        // used; frame width and height only set the offsets, such as x minus 0.6 of the width for
        // 336.
        if (this.typeId == 937) {
            GameBitmap.draw(spriteBatch ,SpineAssetLoader.auxImagesBy[0], (int) this.cameraPosition.x, (int) this.cameraPosition.y + TileMap.tileHeight - this.animation.getFrameHeight() / 2 + 3);
        } else if (this.typeId == 349) {
            if (GameState.worldId == 2) {
                GameBitmap.draw(spriteBatch ,SpineAssetLoader.auxImagesCA[0], (int) (this.cameraPosition.x - this.animation.getFrameWidth() / 2), (int) (this.cameraPosition.y + this.animation.getFrameHeight() * 0.1f), this.drawColor);
            } else {
                GameBitmap.draw(spriteBatch ,SpineAssetLoader.auxImagesBs[0], (int) (this.cameraPosition.x - this.animation.getFrameWidth() / 2), (int) (this.cameraPosition.y + this.animation.getFrameHeight() * 0.1f), this.drawColor);
            }
        } else if (this.typeId == 350) {
            // The skeleton is tinted with drawColor, each 0 to 255 channel divided by 255 (red 255
            // gives 1.0), and is drawn until the explosion finishes; the explosion itself is drawn
            // every frame.
            if (!this.secondaryAnimator.finished) {
                this.tint.set(this.drawColor.red / 255f, this.drawColor.green / 255f, this.drawColor.blue / 255f, this.drawColor.alpha / 255f);
                this.animation.sequenceHelper.skeleton.setColor(this.tint);
                SpineAnimator.draw(spriteBatch ,this.animation.sequenceHelper.skeleton);
            }
            this.secondaryAnimator.draw(spriteBatch);
        } else if (this.typeId == 336) {
            GameBitmap.draw(spriteBatch ,SpineAssetLoader.auxImagesBq[0], (int) (this.cameraPosition.x - this.animation.getFrameWidth() * 0.6f), (int) (this.cameraPosition.y - this.animation.getFrameHeight() * 0.3f));
        } else if (this.typeId == 915) {
            GameBitmap.draw(spriteBatch ,SpineAssetLoader.auxImagesCY[0], (int) (this.cameraPosition.x - this.animation.getFrameWidth() * 0.6f), (int) (this.cameraPosition.y - this.animation.getFrameHeight() * 0.6f));
        } else if (this.typeId == 351) {
            GameBitmap.draw(spriteBatch ,SpineAssetLoader.auxImagesBR[0], (int) (this.cameraPosition.x - this.animation.getFrameWidth() * 0.6f), (int) (this.cameraPosition.y - this.animation.getFrameHeight() * 0.4f));
        } else if (this.typeId == 692) {
            GameBitmap.draw(spriteBatch ,SpineAssetLoader.auxImagesCC[0], (int) (this.cameraPosition.x - this.animation.getFrameWidth() * 0.6f), (int) (this.cameraPosition.y - this.animation.getFrameHeight() * 0.6f));
        } else if (this.isFloatingType() && this.triggered) {
            SpineAnimator.draw(spriteBatch ,this.animation.sequenceHelper.skeleton);
        }
    }

    private boolean isFloatingType() {

        return this.typeId == 267 || this.typeId == 266 || this.typeId == 268 || this.typeId == 269;
    }

    @Override
    public final boolean canTransitionTo(GameScreen gameScreen) {
        // Only viewWidth 32 takes damage, one point per type 500 contact. At 0 destruction is
        // requested; above 0 the item flashes red.
        if (gameScreen.viewWidth == 500 && this.viewWidth == 32) {
            this.hitPoints--;
        }
        // Starting from 12, the first 11 contacts leave 11 down to 1 and flash red; the 12th
        // reaches 0 and requests destruction. Always returns false.
        if (this.viewWidth == 32 && this.hitPoints <= 0 && gameScreen.viewWidth == 500) {
            this.destroyRequested = true;
        } else if (this.viewWidth == 32 && this.hitPoints > 0 && gameScreen.viewWidth == 500) {
            this.drawColor = Color2.RED;
            this.lastBumpTime = PlatformService.currentTimeMillis();
        }
        return false;
    }

    @Override
    public final void keyPressed(int n) {
        // Any key restarts the cycle for floating types: the pulse stops, the timer resets and
        // collectAnim plays without looping, so the next pulse begins 5000 ms later.
        if (this.isFloatingType()) {
            this.triggered = false;
            this.lastTriggerTime = PlatformService.currentTimeMillis();
            this.animation.setAnimation(AnimationIds.collectAnim, false, -1);
        }
    }

    @Override
    public final void onScrollInput(int n, float f) {
        if (this.animation.currentSet == AnimationIds.collectAnim) {
            return;
        }
        float f2 = this.cameraPosition.x + (float) (this.animation.getFrameWidth() / 2);
        float f3 = this.cameraPosition.x - (float) (this.animation.getFrameWidth() / 2);
        float f4 = this.cameraPosition.y - (float) (this.animation.getFrameHeight() / 2);
        float f5 = this.cameraPosition.y + (float) (this.animation.getFrameHeight() / 2);
        // With zero margins, the sound resumes only when the frame overlaps the screen
        // horizontally and lies fully inside it vertically.
        boolean bl = f2 < -GameManager.screenWidth * 0.0f || f3 > GameManager.screenWidth * 1.0f || f4 < -GameManager.screenHeight * 0.0f || f5 > GameManager.screenHeight * 1.0f;
        if (!bl) {
            SoundManager.resumeSound(AnimationIds.bonusSoundId);
        }
    }
}
