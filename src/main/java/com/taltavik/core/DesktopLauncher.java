package com.taltavik.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import java.util.Locale;
import javax.swing.JOptionPane;

/**
 * Desktop start: an 800x480 window running the game, with this launcher as its platform. Run it
 * with src/main/assets as the working directory.
 */
public final class DesktopLauncher implements PlatformApi {
    static final String APP_NAME = "Taltavik";
    GameManager game;

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(APP_NAME);
        config.setWindowedMode(800, 480);
        DesktopLauncher launcher = new DesktopLauncher();
        // The game is created first, so the dialog callbacks always have it.
        launcher.game = new GameManager(launcher);
        // -Ddebug=true shows the fps overlay; swipes summing to 360 then toggle the console.
        launcher.game.showFps = DebugTapCounter.enabled = Boolean.getBoolean("debug");
        new Lwjgl3Application(launcher.game, config);
    }

    @Override
    public String getAppName() {
        return APP_NAME;
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** A window dialog off the render thread; the chosen index goes back to the render thread. */
    @Override
    public void showDialog(final String title, final String message, final String[] buttons) {
        // JOptionPane blocks until closed; its own thread keeps the render loop running.
        new Thread(() -> {
            final int choice = JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null, buttons, buttons.length > 0 ? buttons[0] : null);
            // Closing the window returns -1, and then nothing is posted.
            if (choice >= 0) {
                Gdx.app.postRunnable(() -> game.onUserSelection(choice));
            }
        }).start();
    }

    @Override
    public void showAlert(final String title, final String message) {
        new Thread(() -> JOptionPane.showMessageDialog(null, message, title, JOptionPane.PLAIN_MESSAGE)).start();
    }

    /** A desktop shows no banner. */
    @Override
    public void hideBanner() {
    }
}
