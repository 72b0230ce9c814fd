/*
 * Decides from a file's path whether it should be uploaded.
 */
package com.brivovia.apmsdk.log.impl;

/**
 * 判断日志文件是否应关闭并上传
 */
public interface UploadFilter {
    boolean shouldUpload(String filePath);
}
