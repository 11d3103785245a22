/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.trim.LotImportCallback (not served): what LotImportTask reports to.
 */
package com.duanqu.qupai.trim;

public interface LotImportCallback {

    void onProgress(long curPos);

    void onComplete(long sizeOfFile);

    void onError(int error);

    void onPartComplete(int partIndex);
}
