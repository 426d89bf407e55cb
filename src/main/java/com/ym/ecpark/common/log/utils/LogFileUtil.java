/*
 * Static helpers for log files. Most of them report failure through a return value (false, -1 or
 * null) rather than by throwing.
 */
package com.ym.ecpark.common.log.utils;

import java.io.File;
import java.io.IOException;

/**
 * 日志文件操作
 */
public class LogFileUtil {

    public static boolean isExist(File file) {
        return file != null && file.exists();
    }

    /**
     * -1 when the file cannot be read.
     */
    public static long getFileLength(File file) {
        // A directory or an unreadable path gives -1, so 0 means a readable, empty file.
        if (file == null || !file.isFile() || !file.canRead()) {
            return -1;
        }
        return file.length();
    }

    /**
     * Creates the folders and the empty file if missing; null on failure.
     */
    public static File createFile(String dir, String name) {
        File folder = new File(dir);
        // An existing folder skips mkdirs; mkdirs returning false means the folder could not be
        // made.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name);
        try {
            // An existing file is reused as it is, without being emptied.
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * 删除文件夹及其全部内容
     */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are deleted first because File.delete fails on a non-empty directory.
                // For a plain file, listFiles is null, so the file is simply deleted.
                deleteDir(child);
            }
        }
        dir.delete();
    }
}
