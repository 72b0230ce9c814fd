package com.brivovia.apmsdk.log;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * 日志上下文：存储位置、系统信息和日志行编码
 */
public class LogContext {
    /** While false, every upload carries the base block. */
    public static boolean baseSent = false;

    /**
     * Shared and replaceable; stored lines must be read with the codec that wrote them.
     */
    public static Codec codec = new Codec();

    /**
     * Each executor has one thread, so its tasks run one at a time in submission order.
     */
    public static Executor networkExecutor = Executors.newSingleThreadExecutor();
    public static Executor fileExecutor = Executors.newSingleThreadExecutor();

    public SystemProxy systemProxy;
    public AppEnvironment environment;

    /**
     * Logs go to the app's external files directory "apmlog" when mounted, else its internal one.
     */
    public LogContext(Context context, final String userId) {
        this.environment = new AppEnvironment(context);
        // The proxy resolves the directories on every call, so sizes follow storage being mounted
        // or removed.
        this.systemProxy = new SystemProxy() {
            @Override
            public String getUserId() {
                return userId;
            }

            @Override
            public long getExternalAvailableSize() {
                String dir = getExternalLogDir();
                // No usable directory reports 0 bytes available.
                return dir == null ? 0 : new File(dir).getUsableSpace();
            }

            @Override
            public long getInternalAvailableSize() {
                String dir = getInternalLogDir();
                return dir == null ? 0 : new File(dir).getUsableSpace();
            }
        };
    }

    /** Null when external storage is not mounted. */
    public String getExternalLogDir() {
        // Checked on every call because external storage can be removed while the app runs.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = environment.context.getExternalFilesDir("apmlog");
        return dir == null ? null : dir.getPath();
    }

    /** Null when the directory cannot be made. */
    public String getInternalLogDir() {
        File dir = new File(environment.context.getFilesDir(), "apmlog");
        // Created on first use and reused afterwards.
        return (dir.isDirectory() || dir.mkdirs()) ? dir.getPath() : null;
    }

    /**
     * 系统信息来源
     */
    public interface SystemProxy {
        String getUserId();

        long getExternalAvailableSize();

        long getInternalAvailableSize();
    }

    public static class AppEnvironment {
        public final Context context;

        public AppEnvironment(Context context) {
            this.context = context;
        }
    }

    /**
     * Stored-line format: one Base64 (UTF-8) line per JSON entry. Lines written before encoding
     * was used are plain JSON, which decode refuses (it throws on any non-Base64 character).
     */
    public static class Codec {
        /**
         * The whole line must match, so any brace, quote or space of plain JSON fails it.
         */
        private static final Pattern BASE64_LINE = Pattern.compile("[A-Za-z0-9+/]*={0,2}");

        public String encode(String line) {
            // NO_WRAP keeps each entry on one line, which the newline-split reader depends on.
            return Base64.encodeToString(line.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }

        public String decode(String line) {
            if (!BASE64_LINE.matcher(line).matches()) {
                throw new IllegalArgumentException("not a Base64 line");
            }
            return new String(Base64.decode(line, Base64.NO_WRAP), StandardCharsets.UTF_8);
        }

        public String decodeLegacy(String line) {
            // Plain JSON lines are returned unchanged.
            return line;
        }
    }
}
