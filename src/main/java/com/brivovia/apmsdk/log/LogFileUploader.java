/*
 * Takes the path of a closed log file to send it.
 */
package com.brivovia.apmsdk.log;

/**
 * 上传已关闭的日志文件
 */
public interface LogFileUploader {
    void upload(String filePath);
}
