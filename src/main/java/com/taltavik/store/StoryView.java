/*
 * Plays a cutscene built from Spine panels, driven by static state that startStory must set before
 * the view is built: type 2 starts at panel 4, any other type at panel 1. update advances the
 * current panel and acts when it finishes. Panels 1 and 2 load the next panel, panel 3 requests
 * view 202, and type 2 requests view 204. Animation events arrive in onStep, where event 20 holds
 * the story behind a next button and other ids start or stop clips in SoundCache. The constructor
 * fills that cache and reset disposes it. A tap on skip leaves through exitStory.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.bridge.ExtensionBridge;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpotGame;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.KeyValueStore;
import com.taltavik.core.Logger;
import com.taltavik.core.SoundClip;
import com.taltavik.core.SpineAnimator;

public final class StoryView extends SpotGame
{
    /**
     * -1 means unset. reset restores it, and the constructor only logs a warning when it is still
     * -1.
     */
    public static int storyType = -1;
    /**
     * Static so that startStory can choose the first panel before construction. reset sets it to
     * -1.
     */
    private static int panelIndex;
    private GameBitmap skipImage;
    private GameBitmap nextImage;
    private Point3D skipPosition;
    private Point3D nextPosition;
    private SpineAnimator panel;
    /**
     * True while event 20 holds the story: update skips the panel and draw shows the next button
     * until a tap outside skip clears it.
     */
    private boolean nextVisible;

    public StoryView()
    {
        ExtensionBridge.registerListener("storyView", null);

        this.spotIndex = 207;

        if (StoryView.storyType == -1)
            Logger.log("STORY NEEDS TO BE SET BEFORE CHANGEVIEW", (short) 2);

        this.panel = this.createPanel(StoryView.panelIndex);
        this.layoutPanel();
        this.skipImage = new GameBitmap("Images/Story/skip.png", (byte) 0);
        // Skip sits 40 pixels in from the left edge and from the screenHeight edge, and next
        // mirrors it on the right. E.g. screenHeight 480 and a 60-high skip image give y = 380.
        float y = com.taltavik.camera.GameManager.screenHeight - 40 - skipImage.getHeight();
        skipPosition = new Point3D(40, y);

        nextImage = new GameBitmap("Images/Story/next.png", (byte) 0);
        float x = com.taltavik.camera.GameManager.screenWidth - 40 - nextImage.getWidth();
        y = com.taltavik.camera.GameManager.screenHeight - 40 - nextImage.getHeight();

        nextPosition = new Point3D(x, y);

        Popup.setStoryType(StoryView.storyType);

        // Type 2 resets Popup here. Other types reset it later, on panel 1's event 5.
        if (StoryView.storyType == 2)
            Popup.reset();

        // A fresh cache replaces any earlier one, so onStep can only reach the four clips
        // registered here. With sound off the cache stays empty and play or stop find nothing.
        SoundCache.cache = new KeyValueStore();
        if (GameManager.soundEnabled)
        {
            SoundCache.register(AnimationIds.helicopterBladesSound, "/Audio/Gameplay/Helicopter/helicopter_blades.ogg", -1);
            SoundCache.register(AnimationIds.machineGunSound, "/Audio/Gameplay/Guns/machinegun_singleshot.ogg", -1);
            SoundCache.register(AnimationIds.cityBurningSound, "/Audio/Story/city burning.ogg", 1);
            SoundCache.register(AnimationIds.reloadSound, "/Audio/Gameplay/Guns/reload_fx_2.ogg", 1);
        }
    }

    private void layoutPanel()
    {
        // Panels are centred horizontally, and a per-panel factor sets the height. E.g. panel 3 on
        // a 480-high screen gets y = 0.545 * 480 = 261.6.
        float x = com.taltavik.camera.GameManager.screenWidth * 0.5f;
        float y;
        switch (StoryView.panelIndex)
        {
            case 1:
                y = com.taltavik.camera.GameManager.screenHeight * 0.5f;
                break;
            case 2:
                y = com.taltavik.camera.GameManager.screenHeight * 0.52f;
                break;
            case 3:
                y = com.taltavik.camera.GameManager.screenHeight * 0.545f;
                break;
            case 4:
                y = com.taltavik.camera.GameManager.screenHeight * 0.53f;
                break;
            default:
                y = com.taltavik.camera.GameManager.screenHeight * 0.5f;
        }
        this.panel.skeleton.setPosition(x, y);
        // Panel 1's skeleton names its animation storyBoard; every other panel uses the name
        // animation.
        String animation = (StoryView.panelIndex == 1) ? "storyBoard" : "animation";
        this.panel.setAnimation(animation, false);
    }

    private SpineAnimator createPanel(int index)
    {
        // Each panel loads from its own folder. E.g. index 2 reads Images/Story/Panels/Panel2/
        // with skeleton file name skeleton at scale 1.0.
        return new SpineAnimator("Images/Story/Panels/Panel" + index + "/", "skeleton", 1.0f, this);
    }

    public void update()
    {
        // While the story is held, the panel animation is not advanced at all.
        if (this.nextVisible)
            return;

        // A true result from the panel's update is treated as the end of the current panel.
        if (this.panel.update())
        {
            if (StoryView.storyType == 2)
                GameManager.requestView(204);
            else
            {
                // Panels 1 and 2 chain forward, and the old panel's atlas is disposed before the
                // next one is created. A finished panel 4 is reached only with type 2, which the
                // branch above handles.
                if (StoryView.panelIndex == 1 || StoryView.panelIndex == 2)
                {
                    StoryView.panelIndex++;
                    this.panel.atlas.dispose();
                    this.panel = this.createPanel(StoryView.panelIndex);
                    this.layoutPanel();
                }
                else if (StoryView.panelIndex == 3)
                {
                    GameManager.requestView(202);
                }
            }
        }
    }

    public void draw(PolygonSpriteBatch gl)
    {
        // A black full-screen fill goes under the panel. Skip is drawn every frame, next only
        // while the story is held.
        GameBitmap.drawAt(gl, 0, 0, com.taltavik.camera.GameManager.screenWidth, com.taltavik.camera.GameManager.screenHeight, 0, 0, 0, 255);
        SpineAnimator.draw(gl, this.panel.skeleton);
        GameBitmap.draw(gl, skipImage, skipPosition.x, skipPosition.y);
        if (nextVisible)
            GameBitmap.draw(gl, nextImage, nextPosition.x, nextPosition.y);
    }

    public void keyPressed(int e)
    {
    }
    public void keyReleased(int arg0)
    {
    }

    public void touchDown(int x, int y, int pointer)
    {

    }

    public void touchUp(int x, int y, int pointer)
    {
        // The hit test excludes the image edges. A tap inside skip exits even while the story is
        // held, and any other tap releases the hold.
        if (x > skipPosition.x && x < skipPosition.x + skipImage.getWidth()
            && y > skipPosition.y && y < skipPosition.y + skipImage.getHeight() )
            exitStory();
        else if (nextVisible)
            nextVisible = false;
    }

    /**
     * Panel 4, the type-2 story, leaves to view 204; any other panel leaves to view 202.
     */
    private static void exitStory()
    {
        if (StoryView.panelIndex == 4)
            GameManager.requestView(204);
        else
            GameManager.requestView(202);
    }

    public void touchDragged(int x, int y, int pointer)
    {

    }

    public void load()
    {
        // load leaves the story immediately through the same path as the skip button.
        exitStory();
    }

    public void handleSwipe(int swipeDirection)
    {

    }

    public void pause()
    {

    }

    public void unload()
    {

    }

    public void reset()
    {
        // Clearing the statics means startStory must run again before the next StoryView is built,
        // otherwise the constructor logs its warning.
        StoryView.storyType = -1;
        StoryView.panelIndex = -1;
        Disposer.disposeSprite(this.panel);
        this.panel = null;
        Disposer.disposeTexture(this.nextImage);
        Disposer.disposeTexture(this.skipImage);
        this.skipPosition = null;
        this.skipImage = null;
        this.nextImage = null;

        if (SoundCache.cache != null)
        {
            // Every cached clip is disposed before the table is cleared and the cache dropped, so
            // later play or stop calls find a null cache and do nothing.
            Object[] values = SoundCache.cache.values();
            for (int i = 0; i < values.length; i++)
                ((SoundClip)values[i]).dispose();
            SoundCache.cache.table.clear();
            SoundCache.cache = null;
        }

    }

    public void onAction(int actionId)
    {

    }

    public void onStep(int arg0)
    {
        Logger.log("event: " + arg0, (short) 1);
        // event 20 holds the story until the player taps
        if (arg0 == 20)
        {
            Logger.log("pause true", (short) 1);
            this.nextVisible = true;
        }
        else
        {
            // Apart from 20, event ids mean different things per panel. Panel 1 uses only 5, panel
            // 2 uses 1 to 6 to start and stop the gun, helicopter and burning clips, and panel 3
            // uses 1, 3 and 4. Unmatched ids and panels are ignored.
            switch (StoryView.panelIndex)
            {
                case 1:
                    switch (arg0)
                    {
                        case 5:
                            Popup.reset();
                            break;
                    }
                    break;
                case 2:
                    switch (arg0)
                    {
                        case 1:
                            SoundCache.play(AnimationIds.machineGunSound);
                            break;
                        case 2:
                            SoundCache.play(AnimationIds.helicopterBladesSound);
                            break;
                        case 3:
                            SoundCache.stop(AnimationIds.helicopterBladesSound);
                            break;
                        case 4:
                            SoundCache.stop(AnimationIds.machineGunSound);
                            break;
                        case 5:
                            SoundCache.play(AnimationIds.cityBurningSound);
                            break;
                        case 6:
                            SoundCache.stop(AnimationIds.cityBurningSound);
                            break;
                    }
                    break;
                case 3:
                    switch (arg0)
                    {
                        case 1:
                            SoundCache.play(AnimationIds.helicopterBladesSound);
                            break;
                        case 3:
                            SoundCache.stop(AnimationIds.helicopterBladesSound);
                            break;
                        case 4:
                            SoundCache.play(AnimationIds.reloadSound);
                            break;
                    }
                    break;

            }
        }
    }

    public static void startStory(int storyType)
    {
        // Type 2 overrides the start panel to 4; every other type starts at panel 1. Call this
        // before constructing StoryView.
        StoryView.panelIndex = 1;
        StoryView.storyType = storyType;
        if (storyType == 2)
            StoryView.panelIndex = 4;
    }

    public void onSpotCompleted(String spotName){}
    public void onSpotFailed(String spotName){}
}
