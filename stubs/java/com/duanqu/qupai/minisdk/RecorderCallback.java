/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.minisdk.RecorderCallback (not served): the interface RecordView reports to.
 */
package com.duanqu.qupai.minisdk;

public interface RecorderCallback {

    void onProgress(long duration);

    void onPartCompletion(long duration);

    void OnCompletion();

    void onError(RecorderInterface.ReturnCode code);
}
