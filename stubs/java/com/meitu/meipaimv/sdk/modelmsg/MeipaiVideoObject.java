/*
 * Stand-in for the Meipai share SDK's com.meitu.meipaimv.sdk.modelmsg.MeipaiVideoObject (plain
 * stand-in): the local video a share would carry.
 */
package com.meitu.meipaimv.sdk.modelmsg;

public class MeipaiVideoObject {
    public String videoPath;
}
