/*
 * Reports a log file as ready to upload once it reaches a byte limit.
 */
package com.brivovia.apmsdk.log.impl;

import java.io.File;

/**
 * 日志文件达到指定大小后关闭上传
 */
public class SizeUploadFilter implements UploadFilter {
    private final long maxBytes;

    public SizeUploadFilter(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    public boolean shouldUpload(String filePath) {
        // File.length() is 0 for a missing file, so it passes only when maxBytes is 0 or less.
        return new File(filePath).length() >= maxBytes;
    }
}
