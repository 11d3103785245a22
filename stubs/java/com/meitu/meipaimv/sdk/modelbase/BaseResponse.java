/*
 * Stand-in for the Meipai share SDK's com.meitu.meipaimv.sdk.modelbase.BaseResponse (plain
 * stand-in): the result code and text a Meipai response carries. This stand-in never gets one.
 */
package com.meitu.meipaimv.sdk.modelbase;

public class BaseResponse {
    public int errCode;
    public String errStr;

    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -1;
        public static final int ERR_AUTH_DENIED = -2;
        public static final int ERR_SENT_FAILED = -3;
        public static final int ERR_UNSUPPORT = -4;
    }
}
