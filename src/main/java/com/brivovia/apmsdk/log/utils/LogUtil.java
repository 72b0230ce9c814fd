package com.brivovia.apmsdk.log.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LogUtil {
    /** Closed log files are named "file_yyyyMMddHHmmssSSS" (the time of closing). */
    private static final String FILE_DATE_FORMAT = "yyyyMMddHHmmssSSS";
    /**
     * Seventeen digits, one per letter of FILE_DATE_FORMAT; the first such run in the name is
     * used.
     */
    private static final Pattern FILE_DATE = Pattern.compile("\\d{17}");

    private LogUtil() {
    }

    public static String formatDate(Date date) {
        // A new SimpleDateFormat per call, because instances are not thread-safe; Locale.US keeps
        // ASCII digits.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /** The closing time in a closed log file's name, or null when it has none. */
    public static Date parseFileDate(String fileName) {
        Matcher matcher = FILE_DATE.matcher(fileName);
        if (!matcher.find()) {
            return null;
        }
        try {
            return new SimpleDateFormat(FILE_DATE_FORMAT, Locale.US).parse(matcher.group());
        } catch (ParseException e) {
            return null;
        }
    }

    /** The name a full log file is renamed to before upload. */
    public static String getUploadFilePath(String path) {
        // Appends an underscore and the 17-digit time, which parseFileDate reads back.
        return path + "_" + new SimpleDateFormat(FILE_DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Calls through here write one at a time, so lines from different threads do not interleave.
     */
    public static synchronized void appendLine(String path, String line) {
        File file = new File(path);
        // Creates missing parent directories; each call opens the file in append mode and closes
        // it.
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
