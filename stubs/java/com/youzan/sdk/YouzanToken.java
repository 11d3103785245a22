/*
 * Stand-in for the Youzan shop SDK's com.youzan.sdk.YouzanToken (plain stand-in): holds the JSON
 * the app's server hands back for the Youzan login; with no Youzan service nothing reads it.
 */
package com.youzan.sdk;

import org.json.JSONObject;

public class YouzanToken {
    private final JSONObject json;

    public YouzanToken(JSONObject json) {
        this.json = json;
    }
}
