/*
 * Keeps a process-wide, lock-guarded list of open activities. Each activity adds itself when
 * created and removes itself when destroyed, so size() gives the number still open.
 */
package com.example.cloudvideo.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录当前打开的Activity（创建时加入，销毁时移除）。
 */
public class ExitUtil {

    private static ExitUtil exitUtil;

    private List<Activity> activityList = new LinkedList<Activity>();

    private ExitUtil() {
    }

    /**
     * Lazily creates the single instance. The method is synchronized so two threads cannot create
     * two instances.
     */
    public static synchronized ExitUtil getInstance() {
        if (exitUtil == null) {
            exitUtil = new ExitUtil();
        }
        return exitUtil;
    }

    public synchronized void addActivity(Activity activity) {
        // Null and duplicate adds are ignored, so each activity counts once.
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 当前打开的Activity数
     */
    public synchronized int size() {
        return activityList.size();
    }
}
