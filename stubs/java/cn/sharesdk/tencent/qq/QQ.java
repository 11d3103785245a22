/*
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ (plain stand-in, see cn.sharesdk.framework.Platform): nothing
 * is shared; sign-in answers with the account set in system property "sharesdk.account.QQ".
 */
package cn.sharesdk.tencent.qq;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> userInfo(String userId, String userName) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // QQ gives the open id through getDb().getUserId(), not in this map.
        map.put("nickname", userName);
        return map;
    }
}
