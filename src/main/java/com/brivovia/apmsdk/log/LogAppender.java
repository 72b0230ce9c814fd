package com.brivovia.apmsdk.log;

/**
 * 日志输出目标
 */
public interface LogAppender {
    /** Writes the event on the appender's executor. */
    void append(LogContext context, LogEvent event);

    void appendSync(LogContext context, LogEvent event);
}
