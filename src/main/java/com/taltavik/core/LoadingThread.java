package com.taltavik.core;

/**
 * Thread that keeps calling <code>com.taltavik.camera.GameManager.update()</code>
 * while <code>GameManager.loadingInProgress</code> is true.
 */
final class LoadingThread extends Thread {

    /** Parent reference - used to read the live state. */
    private final GameManager gameManager;

    LoadingThread(GameManager gameManager) {
        this.gameManager = gameManager;
    }

    @Override
    public final void run() {
        // This loop spins with no pause until loadingInProgress is cleared; render() skips
        // update() meanwhile.
        while (gameManager.loadingInProgress) {
            com.taltavik.camera.GameManager.update();
        }
    }
}
