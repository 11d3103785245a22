/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (plain stand-in, see cn.sharesdk.framework.Platform): nothing
 * is shared; sign-in answers with the account set in system property "sharesdk.account.Wechat".
 */
package cn.sharesdk.wechat.friends;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> userInfo(String userId, String userName) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("openid", userId);
        map.put("unionid", userId);
        map.put("nickname", userName);
        return map;
    }
}
