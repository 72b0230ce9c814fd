package com.taltavik.core;

/**
 * What the game asks of the platform it runs on; each launcher (desktop, Android) implements it
 * and hands itself to <code>new GameManager(platform)</code>.
 */
public interface PlatformApi {
    /** The application name; it also names the preferences file. */
    String getAppName();

    /** The user's language, for example "en". */
    String getLanguage();

    /**
     * Shows a native dialog; the chosen button index later reaches
     * <code>GameManager.onUserSelection(int)</code> on the render thread.
     */
    void showDialog(String title, String message, String[] buttons);

    /** Shows a short message with no answer. */
    void showAlert(String title, String message);

    /** Hides the ad banner, if the platform shows one. */
    void hideBanner();
}
