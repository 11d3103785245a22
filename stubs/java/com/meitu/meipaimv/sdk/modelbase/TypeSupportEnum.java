/*
 * Stand-in for the Meipai share SDK's com.meitu.meipaimv.sdk.modelbase.TypeSupportEnum (plain
 * stand-in): the kind of content asked about in isMeipaiAppSupportAPI.
 */
package com.meitu.meipaimv.sdk.modelbase;

public enum TypeSupportEnum {
    TYPE_VIDEO
}
