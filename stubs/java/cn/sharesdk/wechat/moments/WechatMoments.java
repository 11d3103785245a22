/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments (plain stand-in, see cn.sharesdk.framework.Platform): nothing
 * is shared; sign-in answers with the account set in system property "sharesdk.account.WechatMoments".
 */
package cn.sharesdk.wechat.moments;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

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
