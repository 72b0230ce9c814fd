package com.taltavik.store;

import com.badlogic.gdx.Gdx;
import com.taltavik.riextensions.admanager.AdListener2;

/**
 * The game's side of the ad extension: asks for rewarded videos and pays what
 * store.GameManager.pendingAction names once a video is watched to the end.
 */
public final class AdController implements AdListener2 {

    /** Tags a store video pays. */
    static final int videoTags = 500;
    /** The parachute box a video opens. */
    static ParachuteReward pendingBox;

    /**
     * A parachute box opens after a video.
     */
    public static void showVideoAdFor(ParachuteReward box) {
        // The box and the action are stored before the video is asked for, because payReward reads
        // them when the reward arrives.
        pendingBox = box;
        com.taltavik.store.GameManager.pendingAction = 1;
        com.taltavik.store.GameManager.showVideoAd();
    }

    /** A finished video, told on the ad's thread; paid on the render thread. */
    @Override
    public void onReward() {
        // Game state is only changed on the render thread, so payReward runs on a later frame
        // there.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                payReward();
            }
        });
    }

    static void payReward() {
        int action = com.taltavik.store.GameManager.pendingAction;
        // Cleared first, so a stored action is paid at most once. A reward that arrives with
        // nothing pending pays tags.
        com.taltavik.store.GameManager.pendingAction = 0;
        // A revive only applies while a level is loaded. It adds one life and returns to the
        // playing state 400.
        if (action == 2 && GameplayView.gameWorld != null) {
            GameplayView.lives++;
            GameplayView.state = 400;
            GameplayView.gameWorld.playerEntity.respawn();
        } else if (action == 1 && pendingBox != null) {
            pendingBox.launch();
            pendingBox = null;
        } else if (action == 0) {
            ShopManager.addXp(videoTags);
        }
    }

    @Override
    public void onRewardUser() {
        onReward();
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdLoaded(String spotId) {
    }

    @Override
    public void onAdDisplayed() {
    }

    @Override
    public void onAdFailed() {
        // A failed video drops the box. pendingAction keeps its value.
        pendingBox = null;
    }

    @Override
    public void onDownloadFailed(String spotId) {
    }
}
