/*
 * Builds a temporary video file name from the last path segment of a URI, stripped of its
 * extension and wrapped in a fixed prefix and suffix. It returns null for a null or empty URI, or
 * when no such segment exists.
 */
package com.duanqu.qupai.cache.disc.naming;

import android.text.TextUtils;

/**
 * 临时视频的文件名规则
 */
public class TempFileNameGenerator implements FileNameGenerator {

    private static final String PREFIX = "VIDEO_";
    private static final String SUFFIX = ".temp";

    @Override
    public String generate(String imageUri) {
        String name = null;
        if (!TextUtils.isEmpty(imageUri)) {
            int oldEndIndex = imageUri.lastIndexOf(".");
            int oldStartIndex = imageUri.lastIndexOf("/") + 1;

            // For "/a/b/clip.mp4" the start is 5 and the end is 9, giving "clip". With no dot the
            // end is -1, and with a dot right after the last slash the end equals the start, so
            // both give null.
            if (oldStartIndex >= 0
                    && oldEndIndex < imageUri.length()
                    && oldEndIndex > oldStartIndex) {
                name = PREFIX + imageUri.substring(oldStartIndex, oldEndIndex) + SUFFIX;
            }
        }
        return name;
    }
}
