package com.taltavik.riextensions.utils;

import java.lang.reflect.Method;

/**
 * The extensions' log. Forwards to com.taltavik.core.Logger at its AD_MANAGER level, so it runs
 * without Android too. The call goes by name while the game packages stay out of the compile (a
 * direct call makes javac compile core.Logger and, through DebugConsole, the whole game); until
 * core.Logger is there, messages go to standard output.
 */
public final class Logger {
    public static final short LEVEL = 128;
    private static Method log, logException;

    public static void log(String message) {
        try {
            if (log == null) log = Class.forName("com.taltavik.core.Logger").getMethod("log", String.class, short.class);
            log.invoke(null, message, LEVEL);
        } catch (Exception e) {
            System.out.println(message);
        }
    }

    public static void logException(String tag, Throwable t) {
        try {
            if (logException == null) logException = Class.forName("com.taltavik.core.Logger").getMethod("logException", String.class, Exception.class);
            logException.invoke(null, tag, t instanceof Exception ? (Exception) t : new Exception(t));
        } catch (Exception e) {
            System.out.println(tag + ": " + t);
            t.printStackTrace();
        }
    }
}
