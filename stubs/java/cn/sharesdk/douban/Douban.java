/*
 * Stand-in for ShareSDK's cn.sharesdk.douban.Douban (plain stand-in, see cn.sharesdk.framework.Platform): nothing
 * is shared; sign-in answers with the account set in system property "sharesdk.account.Douban".
 */
package cn.sharesdk.douban;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class Douban extends Platform {
    public static final String NAME = "Douban";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> userInfo(String userId, String userName) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", userId);
        map.put("name", userName);
        return map;
    }
}
