package com.taltavik.riextensions.utils;

/**
 * The extensions' log. Forwards to com.taltavik.core.Logger at its AD_MANAGER level, so it runs
 * without Android too.
 */
public final class Logger {
    public static final short LEVEL = 128;

    public static void log(String message) {
        com.taltavik.core.Logger.log(message, LEVEL);
    }

    public static void logException(String tag, Throwable t) {
        // core.Logger takes an Exception, so an Error or other Throwable is wrapped as its cause.
        com.taltavik.core.Logger.logException(tag, t instanceof Exception ? (Exception) t : new Exception(t));
    }
}
