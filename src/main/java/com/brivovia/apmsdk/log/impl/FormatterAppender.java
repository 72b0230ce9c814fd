package com.brivovia.apmsdk.log.impl;

import com.brivovia.apmsdk.log.LogAppender;
import com.brivovia.apmsdk.log.LogContext;
import com.brivovia.apmsdk.log.LogFormatter;

/**
 * 带格式的日志输出
 */
public abstract class FormatterAppender implements LogAppender {
    public LogFormatter formatter;

    /** One stored line, encoded with the current codec. */
    static String encodeLine(String line) {
        // Reads LogContext.codec on every call, so replacing it affects only lines written
        // afterwards.
        return LogContext.codec.encode(line);
    }
}
