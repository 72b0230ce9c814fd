/*
 * Places a tinted two-layer marker at a screen point and keeps it fixed against the world as the
 * view scrolls. The map object id (6 or 7) sets viewWidth, which picks the frame set and, for id
 * 7, an outward shift. The constructor also applies a tile-height offset and a world tint. Each
 * update subtracts PlayerCharacter's scroll deltas. For the id-6 kind, update then flags
 * LevelManager.removeCurrentObject once the marker leaves the allowed screen bounds. draw renders
 * two frame sequences centred on cameraPosition.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.FrameAnimation;
import com.taltavik.camera.FrameSequence;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.TileMap;
import com.taltavik.core.GameBitmap;

//this is used to show an indicator that there is an object offscreen
public final class OffscreenIndicator extends GameScreen
{
    /**
     * RGBA tint passed to both draw calls: white by default, replaced by a world-specific colour
     * when worldId is 1 or 3.
     */
    int[] tint = new int[]{255,255,255,255};
    public GameplayView owner;

    public OffscreenIndicator(GameplayView owner, int x, int y, int id)
    {
        // viewWidth doubles as a kind tag here: 100 for id 6 and 101 for id 7. Any other id leaves
        // the inherited value, so neither frame set below is chosen and update never checks
        // bounds.
        if (id == 6)
            this.viewWidth = 100;
        else if (id == 7)
            this.viewWidth = 101;

        this.animation = new FrameAnimation(this);
        if (viewWidth == 100)
            this.animation.setFrames(SpineAssetLoader.primaryIndicatorFrames);
        else if (viewWidth == 101)
            this.animation.setFrames(SpineAssetLoader.secondaryIndicatorFrames);

        this.animation.setFrames(SpineAssetLoader.indicatorOverlayFrames);
        this.animation.setAnimation(1, false, 1);

        this.owner = owner;
        this.cameraPosition = new Point3D();
        this.cameraPosition.x = x;
        // Id-7 markers move half a frame width outward: right if x is past the screen width,
        // otherwise left. E.g. frame width 40 and x = 10 gives x = -10.
        if (id == 7)
        {
            if (x > com.taltavik.camera.GameManager.screenWidth)
                this.cameraPosition.x += animation.getFrameWidth()/2;
            else
                this.cameraPosition.x -= animation.getFrameWidth()/2;
        }
        this.cameraPosition.y = y + TileMap.tileHeight;
        if (GameState.worldId==1)
            tint = new int[]{118,81,62,255};
        else if (GameState.worldId==3)
            tint = new int[]{255,93,84,255};
    }

    public void update()
    {
        // Subtracting the player's scroll each frame keeps the marker in step with the world
        // rather than the screen.
        this.cameraPosition.x -= PlayerCharacter.scrollDeltaX;
        this.cameraPosition.y -= PlayerCharacter.scrollDeltaY;

        //remove object if offscreen
        if (viewWidth==100)
        {
            Point3D pos = this.cameraPosition;
            FrameSequence a = this.animation;
            // The limits are not symmetric: left, right and the screenHeight edge compare half the
            // frame size against the screen, but the other vertical side allows up to half a
            // screen height past zero before removal.
            boolean isOffScreen = pos.x + a.getFrameWidth()/2 < 0
                    || pos.x - a.getFrameWidth()/2 > com.taltavik.camera.GameManager.screenWidth
                    || pos.y - a.getFrameHeight()/2 > com.taltavik.camera.GameManager.screenHeight
                    || pos.y + a.getFrameHeight()/2 < -com.taltavik.camera.GameManager.screenHeight*0.5f;
            // Removal is signalled through LevelManager's static flag rather than done here.
            if (isOffScreen)
                LevelManager.removeCurrentObject = true;
        }
    }

    public void draw(PolygonSpriteBatch a)
    {
        // Each layer is centred on cameraPosition from its own originalWidth and originalHeight.
        // This needs at least two frame sequences in animation.frames.
        GameBitmap.draw(a, animation.frames[0][0].region, (int) (this.cameraPosition.x - animation.frames[0][0].originalWidth/2) , (int) (this.cameraPosition.y - animation.frames[0][0].originalHeight/2) , tint[0], tint[1], tint[2], tint[3]);
        GameBitmap.draw(a, animation.frames[1][0].region, (int) (this.cameraPosition.x - animation.frames[1][0].originalWidth/2) , (int) (this.cameraPosition.y - animation.frames[1][0].originalHeight/2) , tint[0], tint[1], tint[2], tint[3]);
    }

    @Override
    public void keyPressed(int e){}
    @Override
    public void onScrollInput(int scrollAction, float scrollValue){}

    @Override
    public boolean canTransitionTo(GameScreen other) {
        return false;
    }
}
