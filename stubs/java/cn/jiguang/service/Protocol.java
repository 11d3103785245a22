/*
 * Stand-in for the JPush/JCore client's cn.jiguang.service.Protocol (plain stand-in: there is no push service;
 * the real one is a native library; this answers the protocol version the bootstrap requires (100)).
 */
package cn.jiguang.service;

public class Protocol {

    public static int GetSdkVersion() {
        return 100;
    }
}
