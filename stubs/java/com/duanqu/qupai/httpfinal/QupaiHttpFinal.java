/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.httpfinal.QupaiHttpFinal (not served). Plain stand-in: the SDK's http
 * client for its licence server; nothing is sent.
 */
package com.duanqu.qupai.httpfinal;

public class QupaiHttpFinal {

    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public void initOkHttpFinal() {
    }
}
