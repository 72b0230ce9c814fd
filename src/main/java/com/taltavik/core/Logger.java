/*
 * Tags a message with its level and hands it to DebugConsole.print when the level's bit is set in
 * levelMask.
 */
package com.taltavik.core;

public final class Logger {
    /**
     * Bit mask of enabled levels; with 5 (INFO and ERROR), level 2 warnings are dropped. It starts
     * at 0, so nothing is logged until it is set.
     */
    public static short levelMask;

    public static void log(final String message, final short level) {
        if ((Logger.levelMask & level) == 0x0) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        String prefix = null;
        // Each tag matches one single-bit level from 1 to 128; a combined level passes the mask if
        // any of its bits is enabled.
        switch (level) {
            case 1: {
                prefix = "[INFO] ";
                break;
            }
            case 2: {
                prefix = "[WARNING] ";
                break;
            }
            case 4: {
                prefix = "[ERROR] ";
                break;
            }
            case 8: {
                prefix = "[USER_A] ";
                break;
            }
            case 16: {
                prefix = "[USER_B] ";
                break;
            }
            case 32: {
                prefix = "[USER_C] ";
                break;
            }
            case 64: {
                prefix = "[USER_D] ";
                break;
            }
            case 128: {
                prefix = "[AD_MANAGER] ";
                break;
            }
        }
        DebugConsole.print(sb.append(prefix).append(message).toString());
    }

    public static void logInfo(final String message) {
        log(message, (short) 1);
    }

    public static void logObject(final Object object) {
        log(String.valueOf(object), (short) 1);
    }

    public static void logException(final String tag, final Exception ex) {
        log("=========================Exception==============================", (short) 4);
        log("TAG:\t" + tag, (short) 4);
        log("EXCEPTION:\t" + ex, (short) 4);
        log("STACK_TRACE:\t", (short) 4);
        // The stack trace goes straight to standard error, unaffected by levelMask or the console.
        ex.printStackTrace();
        log("====================================================================", (short) 4);
    }
}
