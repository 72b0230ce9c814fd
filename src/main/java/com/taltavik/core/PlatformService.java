package com.taltavik.core;

import com.badlogic.gdx.Gdx;

import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.UUID;

/**
 * Static services the game calls everywhere: the string hash of animation and state ids, time,
 * random numbers, dialogs through the platform, error reports and vibration.
 */
public final class PlatformService {
    /**
     * Unseeded, so sequences differ from run to run; every method below shares it.
     */
    static final Random random = new Random();

    /**
     * The one hash for animation and state ids: the same name always gives the same id, on every
     * platform and in every run (the polynomial hash of the string's characters).
     */
    public static int stringHash(String name) {
        // String.hashCode is fixed by the Java language, so ids match across platforms. A null
        // name throws NullPointerException.
        return name.hashCode();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Sleeps; an interrupt only ends the sleep early. */
    public static void sleepThread(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    public static void reportError(String where, Exception e) {
        Logger.log("Error in " + where + ": " + e, (short) 2);
    }

    /** A number in [0, n). */
    public static int randomInt(int n) {
        // n must be positive, or nextInt throws IllegalArgumentException.
        return random.nextInt(n);
    }

    /** A number in [min, max). */
    public static int randomIntBetween(int min, int max) {
        // max must exceed min; randomIntBetween(3, 7) gives 3 to 6. A range wider than
        // Integer.MAX_VALUE overflows max - min.
        return min + random.nextInt(max - min);
    }

    /** A number in [min, max). */
    public static float randomFloat(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    public static int nextRandomInt() {
        return random.nextInt();
    }

    /** The answer arrives later through GameManager.onUserSelection(int). */
    public static void showDialog(String title, String message, String[] buttons) {
        GameManager.instance.showDialog(title, message, buttons);
    }

    public static void showAlert(String title, String message) {
        GameManager.instance.platform.showAlert(title, message);
    }

    /** True on a device with a small heap (under 64 MB), which the game treats as low end. */
    public static boolean isAvailable() {
        // 64 MB here is 67,108,864 bytes.
        return Runtime.getRuntime().maxMemory() < 64L * 1024 * 1024;
    }

    /** Derives the install's UUID from the seed gathered from the first touches and keys. */
    public static String signRequest(String seed) {
        // A name-based UUID, so the same seed always gives the same UUID.
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static void vibrate(int millis) {
        Gdx.input.vibrate(millis);
    }

    public static void initSwipeDetector() {
        // Replaces any earlier detector, whose slots and samples are lost.
        GameManager.instance.touchHandler = new SwipeDetector();
    }

    public static void releaseSwipeDetector() {
        GameManager.instance.touchHandler = null;
    }
}
