/*
 * Shows a three-page help screen whose pages slide sideways, with a back button and left and right
 * arrows. Swipes, d-pad keys and arrow taps all go through nextPage and previousPage. These change
 * currentPage, load that page's image, copy the page positions into targetPositions and start a
 * slide. update then calls slidePages each frame until the last page reaches its goal, and the
 * other page images are dropped. The constructor starts the swipe detector and reset releases it.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.bridge.ExtensionBridge;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpotGame;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.Logger;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SwipeDetector;

public final class HelpView extends SpotGame
{
    private final int pageCount = 3, padding = 32;
    private int currentPage = 1;
    private GameBitmap[] pageImages;
    private GameBitmap backButton, leftButton, rightButton;
    private Point3D backButtonPosition, leftButtonPosition, rightButtonPosition;
    /**
     * slidePositions are where the pages are drawn. targetPositions hold each page's x as a slide
     * begins, and slidePages adds one screen width to that base.
     */
    private Point3D[] slidePositions, targetPositions;
    /**
     * While either flag is set, nextPage and previousPage ignore all input, so swipes or taps made
     * during a slide are lost.
     */
    private boolean movingForward, movingBackward;
    private int tick;

    public HelpView()
    {
        ExtensionBridge.registerExtension("helpView", null);
        spotIndex = 203;

        //Page
        pageImages = new GameBitmap[pageCount];
        loadPage(currentPage);

        //Buttons
        backButton  = new GameBitmap("Images/GUI/aboutView/back_button.png", (byte) 0);
        leftButton  = new GameBitmap("Images/GUI/help/left.png", (byte) 0);
        rightButton =  new GameBitmap("Images/GUI/help/Right.png", (byte) 0);

        //Positions
        slidePositions  = new Point3D[pageImages.length];
        targetPositions = new Point3D[pageImages.length];
        for (int i = 0; i < slidePositions.length; i++)
        {
            // Page i starts i screen widths to the right. With a width of 800, for example, the
            // pages sit at 0, 800 and 1600, and page 1 is at x 0.
            slidePositions[i]  = new Point3D((com.taltavik.camera.GameManager.screenWidth * i), 0);
            targetPositions[i] = new Point3D((com.taltavik.camera.GameManager.screenWidth * i), 0);
        }

        //Buttons
        backButtonPosition  = new Point3D(0, com.taltavik.camera.GameManager.screenHeight - backButton.getHeight());
        leftButtonPosition  = new Point3D(com.taltavik.camera.GameManager.screenWidth * 0.01f, com.taltavik.camera.GameManager.screenHeight * 0.45f);
        rightButtonPosition = new Point3D(com.taltavik.camera.GameManager.screenWidth - rightButton.getWidth(), com.taltavik.camera.GameManager.screenHeight * 0.45f);
        Logger.log("Moveleft : "+leftButtonPosition.x+"     "+leftButtonPosition.y,(short) 1);
        Logger.log("MoveRight : "+rightButtonPosition.x+"     "+rightButtonPosition.y,(short) 1);
        PlatformService.initSwipeDetector();
    }

    @Override
    public void update()
    {
        // A slide in progress moves one step per frame. Forward wins if both flags are set.
        tick++;
        if (movingForward)
        {
            slidePages(-1);
        }
        else if (movingBackward)
        {
            slidePages(1);
        }
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch)
    {
        for (int i = 0; i < pageImages.length; i++)
        {
            if (pageImages[i] != null)
            {
                GameBitmap.draw(spriteBatch, pageImages[i], slidePositions[i].x, slidePositions[i].y);
            }
        }

        GameBitmap.draw(spriteBatch, backButton, 0, backButtonPosition.y);

        // The left arrow shows on pages 2 and 3 and the right arrow on pages 1 and 2, matching the
        // page checks in touchUp.
        if (currentPage <= 3 && currentPage > 1)
        {
            GameBitmap.draw(spriteBatch, leftButton, leftButtonPosition.x, leftButtonPosition.y);
        }

        if (currentPage > 0 && currentPage < 3)
        {
            GameBitmap.draw(spriteBatch, rightButton, rightButtonPosition.x, rightButtonPosition.y);
        }

    }

    @Override
    public void onAction(int actionID)
    {

    }

    @Override
    public void handleSwipe(int swipeDirection)
    {
        if (swipeDirection == SwipeDetector.SWIPE_LEFT) {
            nextPage();
        }
        else {
            if (swipeDirection == SwipeDetector.SWIPE_RIGHT) {
                previousPage();
            }
        }
    }

    @Override
    public void onSpotCompleted(String id)
    {

    }

    @Override
    public void onSpotFailed(String id)
    {

    }

    @Override
    public void keyPressed(int keyCode)
    {
        // The d-pad turns the pages as the swipes do: right (117) advances, left (116) goes back.
        handleSwipe(keyCode == 117 ? 118 : keyCode == 116 ? 119 : 0);
    }

    @Override
    public void keyReleased(int keyCode)
    {

    }

    @Override
    public void touchDown(int x, int y, int pointer)
    {
        // Tests the back button's box with its edges excluded. A hit requests view 201, the same
        // request that load makes.
        if((x > 0 && x < backButtonPosition.x + backButton.getWidth()) && (y < backButtonPosition.y +backButton.getHeight() && y > backButtonPosition.y))
        {
            GameManager.playClickSound();
            GameManager.requestView(201);
        }
    }

    @Override
    public void touchUp(int x, int y, int pointer)
    {
        // The left arrow's box is tested first. A tap there on page 1 does nothing, because the
        // arrow is only hidden, not removed.
        if((x > leftButtonPosition.x && x < leftButtonPosition.x + leftButton.getWidth()) && (y > leftButtonPosition.y && y < leftButtonPosition.y + leftButton.getHeight()))
        {
            if (currentPage > 1)
            {
                previousPage();
            }
        }
        else if ((x > rightButtonPosition.x && x < rightButtonPosition.x + rightButton.getWidth()) && (y > rightButtonPosition.y && y < rightButtonPosition.y + rightButton.getHeight()))
        {
            if (currentPage < 3)
            {
                nextPage();
            }
        }
    }

    @Override
    public void touchDragged(int x, int y, int pointer)
    {

    }

    @Override
    public void load()
    {
        GameManager.requestView(201);
    }

    @Override
    public void unload()
    {

    }

    @Override
    public void pause()
    {

    }

    @Override
    public void reset()
    {
        // Releases the detector that the constructor started with initSwipeDetector.
        PlatformService.releaseSwipeDetector();

        pageImages       = null;
        slidePositions   = null;
        targetPositions  = null;
        backButton       = null;
        backButtonPosition = null;
        leftButton          = null;
        rightButton         = null;
        leftButtonPosition = null;
        rightButton         = null;
    }

    private void resetPositions()
    {
        // Copies each page's current x into its target, so the next slide moves one screen width
        // from where the pages are now.
        for (int i = 0; i < targetPositions.length; i++)
        {
            targetPositions[i].x = slidePositions[i].x;
        }
    }

    private void previousPage()
    {
        if (!movingForward && !movingBackward)
        {
            // Going back from page 1 stays on page 1, reloads its image and starts no slide.
            currentPage--;
            if (currentPage <= 0)
            {
                currentPage = 1;
                resetPositions();
            }
            else
            {
                Logger.log("Moveleft : "+leftButtonPosition.x+"     "+leftButtonPosition.y,(short) 1);
                Logger.log("MoveRight : "+rightButtonPosition.x+"     "+rightButtonPosition.y,(short) 1);
                resetPositions();
                movingBackward = true;
            }
            loadPage(currentPage);
        }
    }

    private void nextPage()
    {
        if (!movingForward && !movingBackward)
        {
            // Example with width 800, from page 1: currentPage becomes 2, the targets are 0, 800
            // and 1600, and slidePages(-1) drives the pages toward -800, 0 and 800, leaving page 2
            // at x 0.
            if (currentPage < pageImages.length)
            {
                Logger.log("Moveleft : "+leftButtonPosition.x+"     "+leftButtonPosition.y,(short) 1);
                Logger.log("MoveRight : "+rightButtonPosition.x+"     "+rightButtonPosition.y,(short) 1);
                currentPage++;
                resetPositions();
                movingForward = true;
            }
            else
            {
                // On the last page, a further step keeps currentPage at 3 and only reloads its
                // image.
                currentPage = 3;
                resetPositions();
            }
            loadPage(currentPage);
        }
    }

    private void loadPage(int index)
    {
        // Pages are numbered from 1, so page n goes in slot n-1 and loads n.png. An index of 0 or
        // less loads nothing.
        int idx = index - 1;
        if (idx >= 0)
        {
            pageImages[idx] = new GameBitmap("Images/GUI/help/" + index + ".png", (byte) 0);
        }
    }

    private void slidePages(int direction)
    {
        for (int i = 0; i < slidePositions.length; i++)
        {
            // Each x is passed to MathUtil.approach with its target plus one screen width times
            // direction. A direction of -1 heads left toward the next page, and 1 heads right
            // toward the previous one.
            slidePositions[i].x = MathUtil.approach(slidePositions[i].x, targetPositions[i].x + com.taltavik.camera.GameManager.screenWidth * direction);
            // Once the last page has arrived, stop sliding and keep only the current page loaded
            if (slidePositions[slidePositions.length - 1].x == targetPositions[slidePositions.length - 1].x + com.taltavik.camera.GameManager.screenWidth * direction)
            {
                movingForward = false;
                movingBackward = false;

                // Every image except the current page's is dropped. draw skips those empty slots
                // until a page change loads one again.
                int currentLoadedIndex = currentPage - 1;
                for (int j = 0; j < pageImages.length; j++)
                {
                    if (j != currentLoadedIndex)
                    {
                        pageImages[j] = null;
                    }
                }
                resetPositions();
            }
        }
    }
}
