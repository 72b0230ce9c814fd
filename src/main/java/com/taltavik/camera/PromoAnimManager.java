/*
 * Loads a promotional Spine animation on a background thread, then places, advances and draws it
 * each frame at whatever spot the current screen reports. init2 starts a worker that calls the
 * inherited base setup and posts the atlas and skeleton loading to the render thread. That posted
 * work creates the SpineAnimator and sets the shared initialized flag. render and handleClick do
 * nothing until that flag is true, and render clears it again if a spot names an animation the
 * skeleton lacks. getStorageDir only prefixes a message and logs it.
 */
package com.taltavik.camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.core.SpineAnimator;
import com.taltavik.riextensions.admanager.promoanimation.PromoAnimationManager;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;

public final class PromoAnimManager extends PromoAnimationManager {
    /**
     * Built by init2's posted runnable on the render thread; render and handleClick read it only
     * while initialized is true.
     */
    public static SpineAnimator animation;
    /**
     * Written by both the worker and the render thread and read each frame; it is the single flag
     * behind isReady and setReady.
     */
    private static boolean initialized = false;
    /**
     * Kept so a second init2 call can see a worker still running and start no other.
     */
    static Thread initThread;

    public static void init2() {
        getStorageDir("init()");
        if (initThread != null && initThread.isAlive()) {
            getStorageDir("Initialization already in progress");
        } else {
            (initThread = new Thread(new Runnable() {
                @Override
                public final void run() {
                    int retryCount = 0;
                    // Clearing the flag first stops render and handleClick from using an older
                    // animation while a new one loads.
                    setReady(false);
                    // At most 12 passes; the loop ends once the posted render-thread load has set
                    // the flag.
                    while (!PromoAnimManager.isReady() && retryCount < 12) {
                        if (!PromoAnimManager.initialized) {
                            PromoAnimationManager.initializeBase();
                            try {
                                // ready is the base class's own result from initializeBase,
                                // separate from this class's initialized flag.
                                if (PromoAnimationManager.ready) {
                                    // Read on the worker and captured, so the render-thread
                                    // runnable uses the value current at posting time.
                                    final float scale = PromoAnimationManager.importScale;
                                    // the spine data has to be loaded on the render thread
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public final void run() {
                                            TextureAtlas textureAtlas = new TextureAtlas(new FileHandle(PromoAnimationManager.atlasFile));
                                            SkeletonJson skeletonJson = new SkeletonJson(textureAtlas);
                                            skeletonJson.setScale(scale);
                                            SkeletonData skeletonData = skeletonJson.readSkeletonData(new FileHandle(PromoAnimationManager.skeletonFile));

                                            // The screen handed to the animator does nothing on
                                            // update and draw and refuses every transition; a key
                                            // press forwards to onPause and scroll input to
                                            // onResume, both empty in this class.
                                            PromoAnimManager.animation = new SpineAnimator(new GameScreen() {
                                                @Override
                                                public final void update() {
                                                }

                                                @Override
                                                public final void draw(final PolygonSpriteBatch polygonSpriteBatch) {
                                                }

                                                @Override
                                                public final boolean canTransitionTo(final GameScreen gameScreen) {
                                                    return false;
                                                }

                                                @Override
                                                public final void keyPressed(final int keyCode) {
                                                    PromoAnimManager.onPause();
                                                }

                                                @Override
                                                public final void onScrollInput(final int index, final float value) {
                                                    PromoAnimManager.onResume();
                                                }
                                            }, textureAtlas, skeletonData);
                                            // Set only once the animator exists, so the flag turns
                                            // true here with animation already assigned.
                                            PromoAnimManager.setReady(true);
                                            PromoAnimManager.getStorageDir("Spine animation initialized " + PromoAnimManager.isReady());
                                        }
                                    });

                                    // Gives the render thread half a second to run the posted load
                                    // before this pass goes on.
                                    Utility.sleep(500);
                                } else {
                                    PromoAnimManager.getStorageDir("SuperInitialization failed");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Every pass ends with this log and a 5 second pause, after which the loop
                        // condition checks whether the load finished; 12 passes mean roughly a
                        // minute of pauses before the worker gives up.
                        Logger.log("PromoAnimationClient >>> Failed to initialize PromoAnim. trying again " + (++retryCount));
                        Utility.sleep(5000);
                    }
                }
            })).start();
        }
    }

    public static void setReady(boolean z) {
        initialized = z;
    }

    public static boolean isReady() {
        return initialized;
    }

    public static void render(PolygonSpriteBatch polygonSpriteBatch) {
        try {
            if (initialized) {
                try {
                    // spotIndex and selectedIndex persist between frames; -1 means no spot, and
                    // recording it makes the next real index count as a change.
                    spotIndex = GameManager.currentScreen.getSpotIndex();
                    if (spotIndex == -1) {
                        selectedIndex = spotIndex;
                    } else {
                        boolean spotSelected = true;
                        // Only a change of spot reselects it and restarts its looping animation,
                        // so an unchanged spot keeps playing.
                        if (spotIndex != selectedIndex) {
                            selectSpot(spotIndex);
                            if (spotIndex != -1) {
                                try {
                                    animation.setAnimation(selectedSpot.animationName, true);
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                    initialized = false;
                                }
                            } else {
                                spotSelected = false;
                            }
                        }
                        // Root position, scale and rotation are reapplied every frame from the
                        // selected spot before the animation advances.
                        if (spotSelected && selectedSpot != null) {
                            animation.skeleton.setPosition(selectedSpot.x, selectedSpot.y);
                            animation.skeleton.getRootBone().setScale(selectedSpot.scaleX, selectedSpot.scaleY);
                            animation.skeleton.getRootBone().setRotation(selectedSpot.rotation);
                            animation.update();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Drawing also needs a non-negative selection, so a frame whose screen reports -1
            // draws nothing.
            if (initialized && selectedSpot != null && selectedIndex != -1 && animation != null) {
                SpineAnimator.draw(polygonSpriteBatch, animation.skeleton);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void onPause() {

    }

    public static void onResume() {

    }

    public static boolean handleClick(int x, int y) {
        // A click counts only when the animation is showing at a spot and the hit test finds an
        // attachment under (x, y); true tells the caller the click was consumed.
        if (initialized && spotIndex != -1 && selectedSpot != null && MathUtil.hitAttachmentName(x, y, animation) != null) {
            Logger.log("Promo anim clicked");
            reportActions();
            return true;
        }
        return false;
    }

    public static void getStorageDir(String string) {
        Logger.log("PromoAnimationClient >>> " + string);
    }
}
