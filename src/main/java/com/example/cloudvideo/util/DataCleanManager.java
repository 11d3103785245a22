/*
 * Measures and empties cache folders. getFolderSize adds up file lengths recursively,
 * getFormatSize turns that byte count into display text, and cleanCustomCache deletes the contents
 * of each listed path while keeping the top folder.
 */
package com.example.cloudvideo.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存目录的大小统计与清除。
 */
public class DataCleanManager {

    /**
     * 目录（含子目录）中所有文件的字节数
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        // A missing path counts as 0 and a plain file counts as its own length, so the recursion
        // ends at files.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] files = file.listFiles();
        // listFiles returns null for unreadable folders, so such a folder adds nothing.
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数转为显示文本，如 "1.25MB"
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Below 1024 the double is printed as is, e.g. 512 gives "512.0Byte".
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Rounds half up to two places, e.g. 1536 bytes gives 1.5 KB, shown as "1.50KB".
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    /**
     * 删除各目录中的文件（保留目录本身）
     */
    public static void cleanCustomCache(String[] directories) {
        if (directories == null) {
            return;
        }
        for (String directory : directories) {
            if (directory != null) {
                deleteFilesByDirectory(new File(directory));
            }
        }
    }

    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.exists() || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Empties a subfolder before deleting it, because File.delete fails on a folder
                // that still has contents.
                deleteFilesByDirectory(file);
            }
            file.delete();
        }
    }
}
