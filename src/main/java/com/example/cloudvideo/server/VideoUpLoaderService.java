/*
 * Runs one video upload as a started Android service. onStartCommand copies the intent extras into
 * a VideoUploadBean. vidoUploaderToServer then gathers device, location, user and video data into
 * one map, encrypts it as JSON into a multipart "data" field next to the image and video files,
 * and posts it. The xUtils callback mirrors byte progress onto the bean over EventBus, and once
 * all bytes are sent the handler simulates further progress until the server replies. Every
 * outcome sets isSuccess or isFailure, saves an upload state in SPUtils, posts the final bean and
 * calls stopSelf.
 */
package com.example.cloudvideo.server;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.network.AesUtil;
import com.example.cloudvideo.util.DeviceUtils;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频上传服务
 */
public class VideoUpLoaderService extends Service {
    /**
     * Simulated progress added after all bytes are sent. It grows by a tenth of videoTotal per
     * handler tick and is reset to 0 on every start.
     */
    private long anInt = 0;
    /**
     * Kept as a field so the toast runnable posted in the error branch can read its message.
     */
    private JsonBean jsonBean;
    /**
     * Set only when the server replies with code 0. Together with isFailure it ends the simulated
     * progress loop, and it also keeps onLoading from scheduling that loop.
     */
    private boolean isSuccess;
    private boolean isFailure;
    /**
     * Byte total last reported by onLoading. The bean's total is twice this, so the real upload
     * fills the first half of the bar and the simulated steps fill the second half.
     */
    private long videoTotal;
    private Message message;
    private VideoUploadBean videoUploadBean;

    /**
     * Each message moves the simulated second half of the bar forward by a tenth of videoTotal and
     * reposts itself after 2 s. This continues until a result arrives or anInt reaches the last
     * tenth.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtils.e("text--what--" + videoTotal + "--anInt--" + anInt + "--isSuccess--" + isSuccess);
            if (!isSuccess && !isFailure) {
                // Example with videoTotal 1000: anInt steps 0→100…800→900, posting current
                // 1100…1900 of 2000. The next tick sees 900 not below 900, sets anInt to 1000 and
                // stops posting. With videoTotal under 10 the step is 0, so ticks repeat until
                // isSuccess or isFailure is set.
                if (anInt < videoTotal - videoTotal / 10) {
                    anInt += videoTotal / 10;
                    videoUploadBean.setCurrent(videoTotal + anInt);
                    videoUploadBean.setUploading(true);
                    EventBus.getDefault().post(videoUploadBean);
                    handler.sendEmptyMessageDelayed(1, 2000);
                } else {
                    anInt = videoTotal;
                }
            }
            return false;
        }
    });

    public VideoUpLoaderService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so clients must start the service and pass their input as extras.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Resets the shared progress and result flags so a new start does not inherit the previous
        // upload's state. A start during a running upload also replaces the videoUploadBean that
        // upload's callbacks write to.
        anInt = 0;
        isSuccess = false;
        isFailure = false;
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            videoUploadBean = new VideoUploadBean();
            videoUploadBean.setVideoName(bundle.getString("videoName"));
            videoUploadBean.setVideoPath(bundle.getString("videoPath"));
            videoUploadBean.setVideoPicPath(bundle.getString("videoPicPath"));
            videoUploadBean.setVideoTag(bundle.getString("videoTag"));
            videoUploadBean.setVideoTime(bundle.getString("videoTime"));
            // Defaults to false, which selects the regular add endpoint.
            videoUploadBean.setLeiZhu(bundle.getBoolean("isLeiZhu", false));
            // Missing numeric extras default to -1, which vidoUploaderToServer treats as absent
            // and leaves out of the request.
            videoUploadBean.setBannerId(bundle.getInt("bannerId", -1));
            videoUploadBean.setCompetitionId(bundle.getInt("competitionId", -1));
            videoUploadBean.setShareid(bundle.getCharArray("shareid"));
            videoUploadBean.setDescript(bundle.getString("descript", null));
            // If recordMaps is present it must be a HashMap; any other Serializable makes this
            // cast throw.
            videoUploadBean.setRecordMaps((HashMap<String, String>) bundle.getSerializable("recordMaps"));
            // Only queues the request; results arrive later through the RequestCallBack.
            vidoUploaderToServer();
        } else {
            // new Handler() binds to the calling thread's looper, so the toast runs after
            // onStartCommand returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "视频上传请求参数有误",
                            Toast.LENGTH_LONG).show();
                }
            });

        }
        // Returns the Service default start mode. A restart by the system delivers a null intent,
        // which the else branch above handles by showing a toast and uploading nothing.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private Gson gson;

    /**
     * 视频上传
     */
    public void vidoUploaderToServer() {
        // Every value is collected here as a string and later sent as one encrypted JSON field,
        // not as separate form fields.
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", "android");
        params.put("deviceModel", DeviceUtils.getManufacturer());
        params.put("deviceVersion", DeviceUtils.getDeviceModel());
        // Status 2 is labelled mobile and status 1 WIFI; any other status leaves the network key
        // out.
        if (2 == Utils.getNetWorkStatus(this)) {
            params.put("network", "2G/3G/4G");
        } else if (1 == Utils.getNetWorkStatus(this)) {
            params.put("network", "WIFI");
        }

        if (DeviceUtils.getSimOperatorInfo(this) != null) {
            params.put("isp", DeviceUtils.getSimOperatorInfo(this));
        }

        // Location values come from static fields on CloudVideoApplication and are sent only when
        // already set.
        if (CloudVideoApplication.lontitude != null) {
            params.put("longitude", CloudVideoApplication.lontitude);

        }
        if (CloudVideoApplication.latitude != null) {
            params.put("latitude", CloudVideoApplication.latitude);

        }
        if (CloudVideoApplication.address != null) {
            params.put("location", CloudVideoApplication.address);

        }
        params.put("appversion", Utils.getSofftVersion(this));
        // uuid is the device id with "e" inserted at index 9. An id shorter than nine characters
        // makes insert throw here, before the try block below.
        StringBuilder stringBuilder = new StringBuilder(Utils.getDeviceId(this));
        stringBuilder.insert(9, "e");
        params.put("uuid", stringBuilder.toString());
        RequestParams requestParams = new RequestParams("UTF-8");
        // videoName must be non-null, because trim is called on it directly.
        params.put("name", videoUploadBean.getVideoName().trim());
        params.put("secret", String.valueOf(0));
        if (videoUploadBean.getRecordMaps() != null) {
            params.putAll(videoUploadBean.getRecordMaps());
        }
        // userId comes from the saved LOGIN_USER value and is left out when absent or blank.
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }
        if (!videoUploadBean.isLeiZhu()) {
        }
        if (!TextUtils.isEmpty(videoUploadBean.getDescript())) {
            params.put("descript", videoUploadBean.getDescript());
        }
        // -1 here means the extra was absent from the intent.
        if (-1 != videoUploadBean.getCompetitionId()) {
            params.put("competitionId", videoUploadBean.getCompetitionId() + "");
        }

        if (-1 != videoUploadBean.getBannerId()) {
            params.put("bannerId", videoUploadBean.getBannerId() + "");
        }
        // labelIds is always sent, as an empty string when no tag was given.
        if (videoUploadBean.getVideoTag() != null) {
            params.put("labelIds", videoUploadBean.getVideoTag());
        } else {
            params.put("labelIds", String.valueOf(""));

        }

        // Each file is attached as a multipart part only if its path names an existing regular
        // file. A missing video file also leaves duration out.
        if (videoUploadBean.getVideoPicPath() != null) {
            File file = new File(videoUploadBean.getVideoPicPath());
            if (file.exists() && file.isFile()) {
                File file1 = new File(videoUploadBean.getVideoPicPath());
                requestParams.addBodyParameter("img", file1);
            }
        }
        if (videoUploadBean.getVideoPath() != null) {
            File file = new File(videoUploadBean.getVideoPath());
            if (file.exists() && file.isFile()) {
                File file1 = new File(videoUploadBean.getVideoPath());
                requestParams.addBodyParameter("file", file1);
                params.put("duration", videoUploadBean.getVideoTime());
            }
        }
        // Applied last, so recordMaps entries override same-named keys set above, such as name,
        // userId or duration.
        if (videoUploadBean.getRecordMaps() != null) {
            params.putAll(videoUploadBean.getRecordMaps());
        }

        try {
            // serializeNulls keeps keys whose value is null as JSON nulls instead of dropping
            // them, for example duration when videoTime was missing.
            gson = new GsonBuilder().serializeNulls().create();
            String s = gson.toJson(params);
            // The JSON text is encrypted by AesUtil and sent as the multipart field "data",
            // alongside the img and file parts.
            requestParams.addBodyParameter("data", AesUtil.encrypt("PLACEHOLDER_KEY_", "PLACEHOLDER_KEY_", s));
            // The argument is the connection timeout in milliseconds, so 600000 is ten minutes.
            HttpUtils httpUtils = new HttpUtils(600000);
            // 设置缓存时间
            httpUtils.configCurrentHttpCacheExpiry(10);

            String url = "";
            // isLeiZhu selects the winner-video endpoint; every other upload goes to the regular
            // add endpoint.
            if (videoUploadBean.isLeiZhu()) {
                url = "http://api.cloudvideo.example/twitter/v11/service/user/redpacket/uploadWinnerVideo";
            } else {
                url = "http://api.cloudvideo.example/twitter/v11/service/user/video/add";
            }

            // Every terminal branch below follows the same pattern. It sets isFailure or
            // isSuccess, saves VIDEO_IS_UPLOAD as 2 for failure or 3 for success, posts the final
            // bean over EventBus and calls stopSelf.
            httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String err) {
                    // Setting isFailure here makes any pending simulated-progress tick do nothing,
                    // which ends the loop.
                    isFailure = true;
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "视频上传失败",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                    SPUtils.getInstance(getApplicationContext()).saveData("VIDEO_IS_UPLOAD", "2");
                    videoUploadBean.setSuccess(false);
                    videoUploadBean.setUploading(false);
                    videoUploadBean.setFailure(true);
                    EventBus.getDefault().post(videoUploadBean);
                    stopSelf();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Only a non-empty body whose JsonBean code is "0" counts as success. A null
                    // response, an empty body, any other code or a parse error all take the
                    // failure path.
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                jsonBean = JsonBeanUtil.getJsonBean(json);
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    // The result is parsed as UploadWinnerVideoBean.ResultEntity
                                    // for both endpoints. A null result makes getShare throw, and
                                    // the catch below turns that into a failure.
                                    Type type = new TypeToken<UploadWinnerVideoBean.ResultEntity>() {
                                    }
                                            .getType();
                                    UploadWinnerVideoBean.ResultEntity resultEntity = gson.fromJson(jsonBean.getResult(), type);
                                    isSuccess = true;
                                    videoUploadBean.setSuccess(true);
                                    videoUploadBean.setUploading(false);
                                    videoUploadBean.setFailure(false);
                                    videoUploadBean.setShareEntity(resultEntity.getShare());
                                    SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "3");
                                    // ShareManagerUtil keeps a reference to the finished bean,
                                    // which outlives the service after stopSelf.
                                    ShareManagerUtil.getInitialization().setVideoUploadBean(videoUploadBean);
                                    EventBus.getDefault().post(videoUploadBean);
                                    stopSelf();
                                } else {
                                    if (jsonBean != null) {
                                        // The server message is shown only when non-empty; the
                                        // failure is recorded either way.
                                        if (!TextUtils.isEmpty(jsonBean.getMsg())) {
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getApplicationContext(), "视频上传失败，原因如下：" + jsonBean.getMsg(),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                        isFailure = true;
                                        SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "2");
                                        videoUploadBean.setSuccess(false);
                                        videoUploadBean.setUploading(false);
                                        videoUploadBean.setFailure(true);
                                        EventBus.getDefault().post(videoUploadBean);
                                        stopSelf();
                                    } else {
                                        isFailure = true;
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getApplicationContext(), "视频上传失败",
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        });
                                        SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "2");
                                        videoUploadBean.setSuccess(false);
                                        videoUploadBean.setUploading(false);
                                        videoUploadBean.setFailure(true);
                                        EventBus.getDefault().post(videoUploadBean);
                                        stopSelf();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                isFailure = true;
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "视频上传失败",
                                                Toast.LENGTH_LONG).show();
                                    }
                                });
                                SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "2");
                                videoUploadBean.setSuccess(false);
                                videoUploadBean.setUploading(false);
                                videoUploadBean.setFailure(true);
                                EventBus.getDefault().post(videoUploadBean);
                                stopSelf();
                            }
                        } else {
                            isFailure = true;
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "视频上传失败",
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                            SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "2");
                            videoUploadBean.setSuccess(false);
                            videoUploadBean.setUploading(false);
                            videoUploadBean.setFailure(true);
                            EventBus.getDefault().post(videoUploadBean);
                            stopSelf();
                        }
                    } else {
                        isFailure = true;
                        SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "2");
                        videoUploadBean.setSuccess(false);
                        videoUploadBean.setUploading(false);
                        videoUploadBean.setFailure(true);
                        EventBus.getDefault().post(videoUploadBean);
                        stopSelf();
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    LogUtils.e("text--total--" + total + "--current--" + current + "--isUploading--" + isUploading);
                    // Only upload progress is mirrored, and the bean total is doubled so that sent
                    // bytes fill half the bar. Example: total 1000 with current 500 gives 500 of
                    // 2000, or 25 percent.
                    if (isUploading && current <= total) {
                        videoTotal = total;
                        videoUploadBean.setTotal(2 * total);
                        videoUploadBean.setCurrent(current);
                        videoUploadBean.setUploading(isUploading);
                        // Once all bytes are sent and no result has arrived, the simulated second
                        // half starts after 2 s. The handler never reads the message's what value.
                        if (current == total) {
                            if (!isSuccess) {
                                handler.sendEmptyMessageDelayed(0, 2000);
                            }
                        }
                    }
                    // Posted on every callback, including non-upload progress, so subscribers may
                    // receive the same state repeatedly.
                    EventBus.getDefault().post(videoUploadBean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            isFailure = true;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "视频上传失败",
                            Toast.LENGTH_LONG).show();
                }
            });
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "2");
            videoUploadBean.setSuccess(false);
            videoUploadBean.setUploading(false);
            videoUploadBean.setFailure(true);
            EventBus.getDefault().post(videoUploadBean);
            stopSelf();
        }

    }


}
