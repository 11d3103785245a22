/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.effect.JChineseConvertor (not served). Plain stand-in: the SDK converts
 * between simplified and traditional Chinese with a table that is not shipped here, so the text is
 * returned unchanged.
 */
package com.duanqu.qupai.effect;

import android.content.Context;

import java.io.IOException;

class JChineseConvertor {

    private static JChineseConvertor instance;

    static synchronized JChineseConvertor getInstance(Context context) throws IOException {
        if (instance == null) {
            instance = new JChineseConvertor();
        }
        return instance;
    }

    String s2t(String text) {
        return text;
    }

    String t2s(String text) {
        return text;
    }
}
