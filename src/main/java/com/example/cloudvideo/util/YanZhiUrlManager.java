package com.example.cloudvideo.util;

import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 用于解析出URL的参数格式
 */

public class YanZhiUrlManager {




    /**
     * Created on the first getYanZhiUrlManager call and reused by every caller after that.
     */
    private static YanZhiUrlManager yanZhiUrlManager;
    /**
     * parseUrl stores each parsed map here before returning it, so this field holds the latest
     * map, shared by every user of the singleton.
     */
    private HashMap<String, String> hashMap;
    private HashMap<String, String> valueMaps;
    private Intent intent;
    /**
     * Matched with contains, so the prefix may appear anywhere in the string, not only at its
     * start.
     */
    public static final String YANZHI_URL = "yanzhi://yanzhi.cn";
    public static final String YANZHI_TYPE = "type";

    public static final String VIEW = "view";//个人主页
    public static final String PLAY = "play";//视屏播放
    public static final String SHARE = "share";//分享
    public static final String RECORD = "record";//录制
    public static final String LIVE = "live";//直播
    public static final String ENROLL = "enroll";//选手
    public static final String TOPIC = "topic";//参加比赛
    public static final String COMPETITION = "competition";//比赛中心
    public static final String WINNERINFOCHECK = "winnerInfoCheck";//获奖信息填写
    public static final String ALBUM = "album";
    public static final String AUTHWX = "authWx";//微信账号授权
    public static final String JOIN = "join";//参加比赛
    public static final String GO_BACK = "goback";
    public static final String LOGIN = "login";//登录
    public static final String ADDFOCUS = "addFocus";//添加关注
    public static final String CANCLEFOCUS = "cancleFocus";//取消关注
    public static final String EDITUSER = "editUser";//编辑个人信息
    public static final String NEWTOPICINFO = "newTopic";//话题详情
    public static final String PHONE_LIVE = "goPhoneLive";//手机直播


    /**
     * The outer null test skips locking once the instance exists. The inner test, made while
     * holding the class lock, makes a thread that waited on the lock reuse an instance that
     * another thread created in the meantime.
     */
    public static YanZhiUrlManager getYanZhiUrlManager() {
        //双重判断
        if (yanZhiUrlManager == null) {
            synchronized (YanZhiUrlManager.class) {
                if (yanZhiUrlManager == null) {
                    yanZhiUrlManager = new YanZhiUrlManager();
                }
            }
        }
        return yanZhiUrlManager;
    }

    public HashMap<String, String> parseUrl(String yanzhiUrlString) {
        if (!TextUtils.isEmpty(yanzhiUrlString) && yanzhiUrlString.contains(YANZHI_URL)
                && yanzhiUrlString.indexOf("?") != -1) {
            String[] arrType = yanzhiUrlString.split("[?]", 2);
            if (arrType != null && arrType.length > 1) {
                hashMap = Utils.parseRequestBody(arrType[1]);
                // A map without a type key, or with an empty type, falls through to the null
                // return.
                if (hashMap != null && hashMap.size() > 0 && hashMap.containsKey(YANZHI_TYPE)) {
                    String type = hashMap.get(YANZHI_TYPE);
                    if (!TextUtils.isEmpty(type)) {
                        return hashMap;
                    }
                }
            }
        }

        return null;
    }

    //返回type字段的值和对应的map
    public static class YanZhiUrlTypeValueBean {
        private HashMap<String, String> valueMap;
        public String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public HashMap<String, String> getValueMap() {
            return valueMap;
        }

        public void setValueMap(HashMap<String, String> valueMap) {
            this.valueMap = valueMap;
        }
    }

}
