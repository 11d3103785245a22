/*
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone (plain stand-in, see cn.sharesdk.framework.Platform): nothing
 * is shared; sign-in answers with the account set in system property "sharesdk.account.QZone".
 */
package cn.sharesdk.tencent.qzone;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> userInfo(String userId, String userName) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("nickname", userName);
        return map;
    }
}
