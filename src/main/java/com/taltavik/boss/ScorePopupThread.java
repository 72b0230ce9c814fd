/*
 * Shows the boss XP reward as a timed HUD popup, using the text stored in
 * GameplayView.currentLevelName, on its own thread.
 */
package com.taltavik.boss;

import com.taltavik.camera.LevelManager;
import com.taltavik.store.GameplayView;

final class ScorePopupThread extends Thread {
    final BossEnemy2 owner;

    ScorePopupThread(BossEnemy2 _owner) {
        super();owner = _owner;
    }
    @Override
    public final void run() {
        try {
            GameplayView.restartLoading();
            LevelManager.hud.enqueueTimed("+"+GameplayView.currentLevelName, 1500, GameplayView.tempPosition, GameplayView.hiddenPosition);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the try block, so the state returns to 400 even if loading or queueing throws.
        GameplayView.state = 400;
    }
}
