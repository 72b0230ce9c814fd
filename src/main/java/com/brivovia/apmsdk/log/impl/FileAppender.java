/*
 * Writes each log event as one encoded JSON line, appended to the file named fileName. append runs
 * the write on LogContext.fileExecutor, while appendSync runs it on the caller's thread. The
 * directory is chosen by free space, checked against limits in the "logconfig" shared preferences.
 * If neither storage qualifies, log files older than a day are deleted and the write is retried
 * once; after that the event goes to fallbackAppender if one is set. After each write,
 * uploadFilter decides whether the file is renamed to its upload path and handed to fileUploader.
 */
package com.brivovia.apmsdk.log.impl;

import android.text.TextUtils;
import android.util.Log;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.common.utils.NetWorkInfoUtil;
import com.brivovia.apmsdk.common.utils.TraceRecord;
import com.brivovia.apmsdk.log.HistoryLogCtrl;
import com.brivovia.apmsdk.log.LogAppender;
import com.brivovia.apmsdk.log.LogContext;
import com.brivovia.apmsdk.log.LogEvent;
import com.brivovia.apmsdk.log.LogFileUploader;
import com.brivovia.apmsdk.log.info.RuntimeInfo;
import com.brivovia.apmsdk.log.utils.LogUtil;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAppender extends FormatterAppender {
    /**
     * 执行任务的线程池
     */
    private static Executor executor = LogContext.fileExecutor;

    /**
     * 写入的文件名
     */
    public String fileName;

    /**
     * Rotation for upload needs both uploadFilter and fileUploader; if either is null, lines keep
     * accumulating in the same file.
     */
    public UploadFilter uploadFilter;
    public LogFileUploader fileUploader;
    /**
     * 循环暂存失败后，绕道写入到其他appender
     */
    public LogAppender fallbackAppender;

    /**
     * retry is true on entry and false in the recursive call, so the cleanup-and-retry happens at
     * most once per event.
     */
    private void writeWithFallback(LogContext context, boolean retry, LogEvent event) {
        String filePath = null;

        // 判断是否要往外部存储写：可用空间需大于配置的下限
        String externalPath = context.getExternalLogDir();
        // External storage is preferred when its free bytes exceed externalStorageLimit, which
        // defaults to 1048576. Example: 900000 bytes free with the default limit falls through to
        // internal storage.
        if (externalPath != null) {
            if (context.systemProxy.getExternalAvailableSize() > context.environment.context
                    .getSharedPreferences("logconfig", 0).getInt("externalStorageLimit", 1048576)) {
                filePath = externalPath;
            }
        }

        // 判断是否要往内部存储写：可用空间需大于配置的下限
        if (filePath == null) {
            // Reached only when external storage is absent or too full. It uses its own
            // internalStorageLimit, also defaulting to 1048576 bytes.
            String internalPath = context.getInternalLogDir();
            if (internalPath != null) {
                if (context.systemProxy.getInternalAvailableSize() > context.environment.context
                        .getSharedPreferences("logconfig", 0).getInt("internalStorageLimit", 1048576)) {
                    filePath = internalPath;
                }
            }
        }

        if (filePath != null) {
            // 内外存空间可用
            filePath = filePath + File.separator + this.fileName;

            // buildJsonLine returns null for a null event or an empty message, so such events are
            // dropped even though space exists.
            String line = buildJsonLine(event);
            if (!TextUtils.isEmpty(line)) {
                LogUtil.appendLine(filePath, line);

                // 判断是否要关闭文件处理成待上传文件
                if ((uploadFilter != null) && uploadFilter.shouldUpload(filePath) && (fileUploader != null)) {
                    // 自动检查并删除过期日志
                    HistoryLogCtrl.deleteExpired(context);

                    // Expired logs are pruned first. The file is then renamed to its upload path,
                    // and the upload runs only if the rename succeeds; on failure the file stays
                    // under fileName.
                    String renameFilePath = LogUtil.getUploadFilePath(filePath);
                    File file = new File(filePath);
                    if (file.renameTo(new File(renameFilePath))) {
                        fileUploader.upload(renameFilePath);
                    } else {
                        Log.e("FileAppender", "重命名文件失败 from:" + filePath + " to:" + renameFilePath);
                    }
                }
            }
        } else {
            Log.w("FileAppender", "没有可用存储空间");
            if (retry) {
                // 存储空间不足，删除超出暂存时间的日志
                Log.d("FileAppender", "开始旧日志检查删除");
                // Deletes files whose name-date is more than one day before now, then tries again
                // with retry false.
                HistoryLogCtrl.deleteFiles(context, new HistoryLogFileFilter(new Date()));
                writeWithFallback(context, false, event);
            } else {
                // On the second failure the event goes to the fallback appender; without one, the
                // event is not stored.
                if (this.fallbackAppender != null) {
                    // 存储空间不足，绕道转向
                    this.fallbackAppender.append(context, event);
                }
            }
        }
    }

    /**
     * class is built as module_area. The network type is looked up when the line is built, not
     * taken from the event.
     */
    private static String buildJsonLine(LogEvent event) {
        String lineData = null;

        JSONObject lineItem = new JSONObject();
        if (event != null && !TextUtils.isEmpty(event.message)) {
            String area = event.module + "_" + event.area;
            try {
                lineItem.put("class", area);
                lineItem.put("msg", event.message);
                lineItem.put("detail", event.detail);
                lineItem.put("code", event.code);
                lineItem.put("level", event.level);
                lineItem.put("errtime", event.time);
                lineItem.put("network", NetWorkInfoUtil.getNetworkType(CommonVars.appContext));
                lineItem.put("duration", event.duration);

                // As in the formatters, a missing game id is filled from CommonVars.gameId and
                // written back into the event.
                if (1 == CommonVars.gameIdMode) {
                    if (TextUtils.isEmpty(event.gameId)) {
                        event.gameId = CommonVars.gameId;
                    }
                    lineItem.put("gameid", event.gameId);
                }

                // Levels 4, 6 and 7 attach runtime info, and levels 6 and 7 also set
                // TraceRecord.fatalOccurred. Example: level 6 does both, level 4 only adds
                // runtime, and level 3 does neither.
                if ((4 == event.level) || (6 == event.level) || (7 == event.level)) {
                    if (6 == event.level || 7 == event.level) {
                        TraceRecord.fatalOccurred = true;
                    }
                    RuntimeInfo runtimeInfo = new RuntimeInfo();
                    lineItem.put("runtime", RuntimeInfo.collect());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Encoding runs even after a failed put, so a partially filled object can still be
            // written.
            lineData = encodeLine(lineItem.toString());
        }
        return lineData;
    }

    @Override
    public final void append(final LogContext context, final LogEvent event) {
        // Returns at once, and the write runs on the shared file executor. Any Throwable is
        // printed inside the task, so it does not escape to the executor thread.
        FileAppender.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileAppender.this.writeWithFallback(context, true, event);
                } catch (Throwable e) {
                    // 捕获所有log异常
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public final void appendSync(LogContext context, LogEvent event) {
        // Same write on the calling thread, which blocks on file I/O; errors are printed, not
        // thrown.
        try {
            writeWithFallback(context, true, event);
        } catch (Throwable e) {
            // 捕获所有log异常
            e.printStackTrace();
        }
    }

}
