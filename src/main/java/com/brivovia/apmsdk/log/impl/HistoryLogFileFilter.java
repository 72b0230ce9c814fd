/*
 * Accepts a file when the date parsed from its name is more than one day older than the date given
 * at construction. Files whose names do not parse are never accepted.
 */
package com.brivovia.apmsdk.log.impl;

import com.brivovia.apmsdk.log.utils.LogUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;

/**
 * 默认的过期日志文件过滤器：以日志文件的日期和指定日期比较
 * **/
public class HistoryLogFileFilter implements FileFilter {
    private final Date cutoffDate;
    private final int maxAgeDays;

    public HistoryLogFileFilter(Date date) {
        this.cutoffDate = date;
        this.maxAgeDays = 1;
    }

    @Override
    public boolean accept(File file) {
        boolean flag = true;
        String fileName = file.getName();
        Date date = this.cutoffDate;
        long maxAge = maxAgeDays;
        Date createDate = LogUtil.parseFileDate(fileName);
        // An unparseable name returns false, so that file is kept.
        if (createDate == null) {
            flag = false;
        } else {
            long delta = date.getTime() - createDate.getTime();
            // Example: a file dated 30 hours before the cutoff gives a delta over 86400000 ms and
            // is accepted; exactly 24 hours is not.
            flag = (delta > maxAge * 86400000L);
        }
        return flag;
    }
}
