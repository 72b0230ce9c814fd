package com.brivovia.apmsdk.log.impl;

import com.brivovia.apmsdk.common.utils.FileUtil;
import com.brivovia.apmsdk.common.utils.LogUploadUtil;
import com.brivovia.apmsdk.log.LogContext;
import com.brivovia.apmsdk.log.LogFileUploader;
import com.brivovia.apmsdk.log.LogFormatter;

import java.io.File;

import org.json.JSONArray;

/**
 * 上传已关闭的日志文件：on the network executor, the file's stored lines go through
 * formatStored into one post to url, and the file is deleted once posted. A failed post keeps
 * the file until HistoryLogCtrl deletes it as expired.
 */
public class StoredLogUploader implements LogFileUploader {
    private final LogContext context;
    private final LogFormatter formatter;
    private final String url;

    public StoredLogUploader(LogContext context, LogFormatter formatter, String url) {
        this.context = context;
        this.formatter = formatter;
        this.url = url;
    }

    @Override
    public void upload(final String filePath) {
        // Runs on NetworkAppender's executor, so upload returns before the post is made.
        NetworkAppender.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray lines = new JSONArray();
                    // Lines are kept as stored, still encoded; formatStored decodes them. Blank
                    // lines are dropped.
                    for (String line : FileUtil.readFileToString(filePath).split("\n")) {
                        if (!line.isEmpty()) {
                            lines.put(line);
                        }
                    }
                    LogUploadUtil.post(url, formatter.formatStored(context, lines));
                    // Reached only after a successful post; any failure before it keeps the file.
                    new File(filePath).delete();
                } catch (Throwable e) {
                    // Any failure, including an unreadable file, is only printed.
                    e.printStackTrace();
                }
            }
        });
    }
}
