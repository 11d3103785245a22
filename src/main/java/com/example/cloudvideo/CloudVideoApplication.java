/*
 * Sets up process-wide services in onCreate: the LitePal database, Contants, the image loader with
 * a 50 MB disk cache, then the chat and push clients. Public static fields hold state shared by
 * all screens (location, recording token and parameters, page source, timing), and currentUserInfo
 * is the chat identity read and replaced through its static accessors. initYanZhiSystem is a
 * separate step the caller runs later: it fills the coordinates from the freshest last-known fix,
 * then turns the stored LOGIN_USER id into a chat UserInfo from the local UserInfoDB table.
 */
package com.example.cloudvideo;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;

import com.example.cloudvideo.bean.RecordParamsBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.util.SPUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.litepal.LitePal;

import cn.jpush.android.api.JPushInterface;
import org.litepal.crud.DataSupport;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * 应用入口：初始化数据库、图片加载、缓存目录和聊天客户端，保存全局状态（位置、录制参数、页面来源、聊天用的当前用户等）。
 */
public class CloudVideoApplication extends Application {

    /** 经度、纬度、位置描述，没有定位时为null */
    public static String lontitude;
    public static String latitude;
    public static String address;
    /** 录制服务的授权token，没有授权时为null（此时不能录制） */
    public static String accessToken;
    /** 上一个页面的名称，用于页面来源统计 */
    public static String sourceName;
    /** 打开录制页前设置的录制参数 */
    public static RecordParamsBean recordParamsBean = new RecordParamsBean();
    /** 应用启动和退到后台的时间，用于在线时长统计 */
    public static long startTime;
    public static long endTime;

    /** 聊天室中的当前用户 */
    private static UserInfo currentUserInfo;

    /** 服务器给出的升级提示和升级地址，没有时为null */
    private String updateInfoString;
    private String updateUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        // LitePal must be initialized before any DataSupport query, such as the one in
        // initYanZhiSystem.
        LitePal.initialize(this);
        Contants.init(this);
        initImageLoader(this);
        RongIMClient.init(this);
        JPushInterface.init(this);
    }

    private void initImageLoader(Context context) {
        // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), the memory cache keeps one
        // size per image, disk files are named by the MD5 of the image URI and capped at 50 * 1024
        // * 1024 = 52,428,800 bytes, and LIFO order loads the newest requests first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(ILDisplayOptionConfig.videoOptions)
                .build();
        // The ImageLoader singleton must be initialized before any image is displayed.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 启动时调用（定位权限申请之后）：取最近一次定位，恢复已登录用户作为聊天的当前用户。
     */
    public void initYanZhiSystem() {
        initLocation();
        // A null, empty or whitespace-only id means no one is signed in, so the chat identity is
        // cleared.
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId == null || TextUtils.isEmpty(userId.trim())) {
            currentUserInfo = null;
            return;
        }
        // Only the first matching row is used; if none match, currentUserInfo keeps whatever value
        // it had.
        List<UserInfoDB> userInfoDBList = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
        if (userInfoDBList != null && userInfoDBList.size() > 0) {
            UserInfoDB userInfoDB = userInfoDBList.get(0);
            String img = userInfoDB.getImg();
            // A null or blank avatar falls back to Contants.HeaderCachePath as the portrait URI.
            Uri portrait = Uri.parse(img != null && !TextUtils.isEmpty(img.trim()) ? img : Contants.HeaderCachePath);
            currentUserInfo = new UserInfo(userId, userInfoDB.getNickName(), portrait);
        }
    }

    /**
     * 有定位权限时取GPS或网络的最近一次位置
     */
    private void initLocation() {
        // Either fine or coarse permission is enough; with neither, the coordinates are left
        // unchanged.
        if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getLastKnownLocation throws SecurityException without permission, so a permission lost
        // after the check only prints the stack trace.
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return;
            }
            Location location = null;
            // Among enabled providers the fix with the latest timestamp wins: a gps fix at time
            // 1000 and a network fix at 2000 give the network fix.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            // With no fix from any provider, lontitude and latitude keep their previous values,
            // null at start.
            if (location != null) {
                lontitude = String.valueOf(location.getLongitude());
                latitude = String.valueOf(location.getLatitude());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public static void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public String getUpdateInfoString() {
        return updateInfoString;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
