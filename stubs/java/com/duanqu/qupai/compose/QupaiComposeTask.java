/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.compose.QupaiComposeTask (not served): the interface QupaiComposeTaskImpl
 * implements, with the return codes it uses.
 */
package com.duanqu.qupai.compose;

public interface QupaiComposeTask {

    enum ReturnCode {
        SUCCESS,
        ERROR_NORMAL,
        ERROR_INVALID,
        ERROR_OVERDUE,
        ERROR_SERVER,
        ERROR_CLOSENETWORK,
        ERROR_LICENSE_SERVICE_NEEDBUY,
        ERROR_UNKNOWN
    }

    void addInputPaths(String[] path);

    void setComposeCallback(ComposeCallback composeCallback);

    ReturnCode start(int outwidth, int outheight, String outputPath);

    void cancel();
}
