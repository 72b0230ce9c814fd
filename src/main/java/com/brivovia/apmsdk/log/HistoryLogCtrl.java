package com.brivovia.apmsdk.log;

import com.brivovia.apmsdk.log.impl.HistoryLogFileFilter;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;

/**
 * 历史日志清理
 */
public final class HistoryLogCtrl {
    private HistoryLogCtrl() {
    }

    /** Deletes the closed log files more than a day old. */
    public static void deleteExpired(LogContext context) {
        // The filter judges age against the time of this call.
        deleteFiles(context, new HistoryLogFileFilter(new Date()));
    }

    /** Deletes the files the filter accepts from both log directories. */
    public static void deleteFiles(LogContext context, FileFilter filter) {
        for (String dir : new String[] {context.getExternalLogDir(), context.getInternalLogDir()}) {
            // A null directory or a failed listing gives null and that directory is skipped.
            File[] files = (dir == null) ? null : new File(dir).listFiles(filter);
            if (files != null) {
                for (File file : files) {
                    // A failed delete is ignored; the file is tried again on the next call.
                    file.delete();
                }
            }
        }
    }
}
