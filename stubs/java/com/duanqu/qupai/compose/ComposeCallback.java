/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.compose.ComposeCallback (not served): what QupaiComposeTaskImpl reports to.
 */
package com.duanqu.qupai.compose;

public interface ComposeCallback {

    void onProgress(int percent);

    void onComplete(long duration);

    void onError(int errorCode);

    void onPartComplete(int index);
}
