/*
 * Stand-in for the Youzan shop SDK's com.youzan.sdk.YouzanSDK (plain stand-in): there is no
 * Youzan account link here, so there is nothing to log out.
 */
package com.youzan.sdk;

import android.content.Context;

public class YouzanSDK {
    public static void userLogout(Context context) {
    }
}
