/*
 * Holds a message together with the exception behind it, both public and mutable.
 */
package com.taltavik.core;

final class ExceptionInfo {
    public String message;
    public Exception cause;

    public ExceptionInfo(final String message, final Exception cause) {
        this.message = message;
        this.cause = cause;
    }
}
