/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.authorize.AuthorizeAdapter (plain stand-in):
 * there is no authorisation page here to adapt, so its hooks do nothing.
 */
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {
    public void onCreate() {
    }

    public void hideShareSDKLogo() {
    }
}
