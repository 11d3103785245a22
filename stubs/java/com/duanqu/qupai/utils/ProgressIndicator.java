/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.utils.ProgressIndicator (not served): only its listener interface is used.
 */
package com.duanqu.qupai.utils;

public class ProgressIndicator {

    public interface ProgressListener {
        void onProgress(long timeMs);

        void onLimitReached();
    }
}
