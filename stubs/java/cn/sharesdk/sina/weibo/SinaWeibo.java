/*
 * Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo (plain stand-in, see cn.sharesdk.framework.Platform): nothing
 * is shared; sign-in answers with the account set in system property "sharesdk.account.SinaWeibo".
 */
package cn.sharesdk.sina.weibo;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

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
