package com.example.cloudvideo.contants;

/**
 * 分享文案请求（shareText）的类型码。
 * ShareWenAn按类型带参数：1 带videoId；2、8 带videoId和competitionId；3、5、6、7、9 带competitionId；4 带bannerId。
 * LiveShare另带streamId或tradeNo。
 */
public class ShareTypeCode {
    /** 普通视频 */
    public static final int SQUARE_VIDEO = 1;
    /** 赛事视频 */
    public static final int COMPETITION_VIDEO = 2;
    /** 话题 */
    public static final int TOPIC_SHARE = 3;
    /** 轮播图/活动 */
    public static final int BANNDER_SHARE = 4;
    /** 分享应用 */
    public static final int YANZHI_SHARE = 5;
    /** 直播 */
    public static final int LIVE_SHARE = 6;
    /** 提现 */
    public static final int WITGHDRAW_SHARE = 7;
    /** 自己的擂主（获胜）视频 */
    public static final int ZIJI_LEIZHU_VIDEO = 8;
    /** 他人的擂主（获胜）视频 */
    public static final int TA_LEIZHU_VIDEO = 9;
}
