/*
 * Keeps the cache directory and file paths as mutable statics. They start from a path under
 * external storage, and init recomputes all five from the app's external files directory, falls
 * back to internal storage, then creates the three directories.
 */
package com.example.cloudvideo.contants;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录（以"/"结尾）与缓存文件路径，位于应用的外部文件目录下；
 * 应用启动时由init按实际目录设置并创建。
 */
public class Contants {

    /** 应用外部文件目录，init之前为外部存储上本应用的默认位置 */
    private static String basePath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/com.example.cloudvideo/files/";

    /** 图片缓存目录 */
    public static String PicCachePath = basePath + "pic/";
    /** 视频缓存目录 */
    public static String VideoCachePath = basePath + "video/";
    /** 安装包下载目录 */
    public static String ApkCachePath = basePath + "apk/";
    /** 红包分享图片 */
    public static String HongBaoCachePath = basePath + "pic/hongbao.png";
    /** 默认头像图片 */
    public static String HeaderCachePath = basePath + "pic/header.png";

    public static void init(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        basePath = dir.getAbsolutePath() + "/";
        PicCachePath = basePath + "pic/";
        VideoCachePath = basePath + "video/";
        ApkCachePath = basePath + "apk/";
        // Built from PicCachePath so both files sit in the pic directory; a base of /x/files/
        // gives /x/files/pic/hongbao.png.
        HongBaoCachePath = PicCachePath + "hongbao.png";
        HeaderCachePath = PicCachePath + "header.png";
        // mkdirs just returns false when a directory already exists, so calling init again is
        // harmless.
        new File(PicCachePath).mkdirs();
        new File(VideoCachePath).mkdirs();
        new File(ApkCachePath).mkdirs();
    }
}
