package com.example.cloudvideo.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.arena.view.activity.CommitIdentifyActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.live.view.activity.LiveRoomActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.qnlive.view.activity.PLVideoTextureActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.lidroid.xutils.util.LogUtils;

import java.util.Map;

/**
 * 这个类便于统一管理URL跳转
 */
public class UrlToTargetUitl {

    /**
     * Starts at most one Activity per call, using the given context. For example, a parsed map
     * holding type=album and albumId=7 opens AlbumDetailListActivity with the int extra albumId
     * set to 7.
     */
    public static void GoToTarget(Context context, String type_url) {
        //转移地址
        Map<String, String> valueMaps =
                YanZhiUrlManager.getYanZhiUrlManager().parseUrl(type_url);
        // Null stands for every link parseUrl rejects: an empty string, a missing prefix or '?',
        // or an empty type. Such links return here silently. Past this check, type is known to be
        // non-null and non-empty.
        if (valueMaps == null) {
            return;
        }
        String type = valueMaps.get(YanZhiUrlManager.YANZHI_TYPE);
        // A single Intent serves the whole call; each case sets its own target class and extras on
        // it before calling startActivity.
        Intent intent = new Intent();
        // The string switch compares type with equals against the constants in YanZhiUrlManager,
        // so case matters: "View" matches no case.
        switch (type) {

            case YanZhiUrlManager.VIEW:
                //进入个人主页
                if (valueMaps != null && valueMaps.size() > 0) {
                    String userId = valueMaps.get("userId");
                    if (!TextUtils.isEmpty(userId)) {
                        LogUtils.e("userId--" + userId);
                        // Integer.valueOf is called here only to test whether userId parses as an
                        // int. For example, "42" opens the home page, while "abc" sets isNumber to
                        // false and opens nothing.
                        boolean isNumber = true;
                        try {
                            Integer.valueOf(userId);
                        } catch (Exception ex) {
                            isNumber = false;
                            ex.printStackTrace();
                        }
                        if (isNumber) {
                            intent.setClass(context, UserHomeActivity.class);
                            // UserHomeActivity gets the id inside a UserInfo bean under the extra
                            // "userInfo" rather than as a bare int; only the id is filled in.
                            SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                            userInfo.setId(Integer.valueOf(userId));
                            intent.putExtra("userInfo", userInfo);
                            context.startActivity(intent);
                        }
                    }
                }
                break;
            case YanZhiUrlManager.PLAY:
                //跳转视频详情
                if (valueMaps != null && valueMaps.size() > 0) {
                    String videoId = valueMaps.get("videoId");
                    if (!TextUtils.isEmpty(videoId)) {
                        LogUtils.e("videoId--" + videoId);
                        intent.setClass(context, SquareDetailActivity.class);
                        intent.putExtra("videoId", Integer.valueOf(videoId).intValue());
                        context.startActivity(intent);
                    }
                } else {
                    ToastAlone.showToast(context, "视频加载失败", Toast.LENGTH_LONG);
                }
                break;
            case YanZhiUrlManager.ALBUM:
                if (valueMaps != null && valueMaps.size() > 0) {
                    String albumId = valueMaps.get("albumId");
                    if (!TextUtils.isEmpty(albumId)) {
                        LogUtils.e("albumId--" + albumId);
                        intent.setClass(context, AlbumDetailListActivity.class);
                        intent.putExtra("albumId", Integer.valueOf(albumId).intValue());
                        context.startActivity(intent);
                    }
                }
                break;
            case YanZhiUrlManager.LIVE:
                if (valueMaps != null && valueMaps.size() > 0) {
                    // bannerId and zoneId are optional and become Integer extras only when they
                    // are non-blank after trimming. roomId is always put as a String extra, so it
                    // is null when the link lacks it.
                    String bannerId = valueMaps.get("bannerId");
                    String liveUri = valueMaps.get("roomId");
                    String zoneId = valueMaps.get("zoneId");
                    intent.setClass(context, LiveRoomActivity.class);
                    if (bannerId != null && !TextUtils.isEmpty(bannerId.trim())) {
                        intent.putExtra("bannerId", Integer.valueOf(bannerId));
                    }
                    if (zoneId != null && !TextUtils.isEmpty(zoneId.trim())) {
                        intent.putExtra("zoneId", Integer.valueOf(zoneId));
                    }
                    intent.putExtra("roomId", liveUri);
                    context.startActivity(intent);
                } else {
                    ToastAlone.showToast(context, "参数错误", Toast.LENGTH_LONG);
                }
                break;

            case YanZhiUrlManager.ENROLL:
                if (valueMaps != null && valueMaps.size() > 0) {
                    // The optional bannerId is held in a variable named liveUri; the audition
                    // screen opens whether or not bannerId is present.
                    String liveUri = valueMaps.get("bannerId");
                    intent.setClass(context, SpeakerAuditionActivity.class);
                    if (liveUri != null && !TextUtils.isEmpty(liveUri.trim())) {
                        intent.putExtra("bannerId", Integer.valueOf(liveUri));
                    }
                    context.startActivity(intent);
                } else {
                    ToastAlone.showToast(context, "参数错误", Toast.LENGTH_LONG);
                }
                break;
            case YanZhiUrlManager.TOPIC:
                if (valueMaps != null && valueMaps.size() > 0) {
                    String competitionId = valueMaps.get("competitionId");
                    intent.setClass(context, TopicActivity.class);
                    if (competitionId != null && !TextUtils.isEmpty(competitionId.trim())) {
                        intent.putExtra("competitionId", Integer.valueOf(competitionId));
                    }
                    // FLAG_ACTIVITY_NEW_TASK lets this launch work from a context that is not an
                    // Activity, such as an application context. setFlags replaces the flags, but
                    // this Intent had none.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case YanZhiUrlManager.WINNERINFOCHECK:
                if (valueMaps != null && valueMaps.size() > 0) {
                    String competitionId = valueMaps.get("competitionId");
                    intent.setClass(context, CommitIdentifyActivity.class);
                    if (competitionId != null && !TextUtils.isEmpty(competitionId.trim())) {
                        intent.putExtra("competitionId", Integer.valueOf(competitionId));
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            // This case uses no link parameters at all and always opens the settings screen.
            case YanZhiUrlManager.EDITUSER:
                intent.setClass(context, ZhanHaoSettingActivity.class);
                context.startActivity(intent);
                break;
            case YanZhiUrlManager.NEWTOPICINFO:
                if (valueMaps != null && valueMaps.size() > 0) {
                    // The link key is newTopicId, but TopicDetailActivity receives it under the
                    // extra name topicId.
                    String topicId = valueMaps.get("newTopicId");
                    if (!TextUtils.isEmpty(topicId)) {
                        intent.setClass(context, TopicDetailActivity.class);
                        // A missing newTopicId skips the link; a non-numeric one still
                        // throws NumberFormatException.
                        intent.putExtra("topicId", Integer.valueOf(topicId));
                        context.startActivity(intent);
                    }
                }
                break;
            case YanZhiUrlManager.PHONE_LIVE:
                if (valueMaps != null && valueMaps.size() > 0) {
                    // The link key "id" is forwarded unchanged as the String extra streamId, and
                    // it is null if the link omits it.
                    String streamId = valueMaps.get("id");
                    intent.setClass(context, PLVideoTextureActivity.class);
                    intent.putExtra("streamId", streamId);
                    context.startActivity(intent);
                }
                break;

        }
    }


}
