package com.example.cloudvideo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.cloudvideo";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "qq";
    public static final int VERSION_CODE = 32;
    public static final String VERSION_NAME = "3.1.5";
    // Fields from build type: release
    public static final boolean LOG_DEBUG = false;
}
