/*
 * Abstract base for the app's activities: onCreate registers with EventBus and ExitUtil, runs the
 * subclass hooks initViews, initData and addLisenter in that order, then posts a page-visit log
 * built from the previous and current screen names. A shared preference flag, VIDEO_IS_UPLOAD,
 * links upload events to the UI: "3" triggers a share through TongBuShare and "2" shows a retry
 * dialog. Retrying starts VideoUpLoaderService and writes "1", while sharing or cancelling writes
 * "0". The flag is checked on resume, on VideoUploadBean events and when the progress dialog
 * closes, so a prompt held back while that dialog shows appears after it. onStop schedules an
 * online-time report 30 seconds after the app leaves the foreground, which this activity's
 * onResume cancels if it runs first.
 */
package com.example.cloudvideo.base;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.ClassNameUtil;
import com.example.cloudvideo.util.ExitUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends AppCompatActivity implements BaseView, View.OnClickListener, DialogInterface.OnDismissListener {
    public int page = 1;
    /**
     * Created lazily by showProgressDialog with this activity as its dismiss listener; while it
     * shows, the upload prompts below are held back.
     */
    public ProgressDialog progressDialog;
    private String runningActivity;
    private String currentClassName;
    private String lastActivity;

    /**
     * True between onPause and onResume; upload events and dismiss callbacks do nothing while it
     * is set.
     */
    private boolean isPause;
    /**
     * Upload to resend on retry, taken from the failure event or from ShareManagerUtil when the
     * flag is "2".
     */
    private VideoUploadBean videoUploadBean;
    /**
     * Window decor view, passed to TongBuShare together with the upload bean.
     */
    private View viewContent;
    /**
     * Pending online-time report from onStop; null until the first stop that finds the app in the
     * background.
     */
    private Timer timer;
    /**
     * False from construction and after a background stop; onResume uses it to cancel the pending
     * report once.
     */
    private boolean isActive;
    private String source;
    /**
     * When non-zero it is appended to the screen name as "_id" in the page log, and it must be set
     * inside initViews or initData because onCreate reads it right after those hooks.
     */
    public int sourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ExitUtil.getInstance().addActivity(this);
        viewContent = this.getWindow().getDecorView();
        initViews();
        initData();
        addLisenter();
        // Name of the running activity as reported by Utils, turned by ClassNameUtil into the
        // logged screen name.
        runningActivity = Utils.getRunningActivityName(this);
        currentClassName = ClassNameUtil.getClassString(runningActivity);
        // For example, sourceId 12 and a screen name "Detail" give "Detail_12".
        if (0 != sourceId) {
            currentClassName = currentClassName + "_" + sourceId;
        }
        lastActivity = CloudVideoApplication.sourceName;
        // Source is "previous,current" when both exist, e.g. "Home,Detail_12"; with no previous
        // name it is just the current name, and with no current name just the previous one.
        if (!TextUtils.isEmpty(lastActivity)) {
            if (!TextUtils.isEmpty(lastActivity)) {
                if (!TextUtils.isEmpty(currentClassName)) {
                    source = lastActivity + "," + currentClassName;
                } else {
                    source = lastActivity;
                }
            } else {
                source = currentClassName;
            }
        } else {
            source = currentClassName;
        }
        // No page log is sent when both names are empty.
        if (!TextUtils.isEmpty(source)) {
            getLogPage(source);
        }
        // Stored globally so the next activity created sees this one as its predecessor.
        CloudVideoApplication.sourceName = currentClassName;

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        // Runs on the first resume and on the first resume after a background stop: cancelling the
        // timer means a return within 30 seconds sends no online-time report.
        if (!isActive) {
            isActive = true;
            if (timer != null) {
                timer.cancel();
            }
        }
        isPause = false;
        // Upload prompts wait while the progress dialog shows; onDismiss repeats this check once
        // the dialog closes.
        if (progressDialog == null || !progressDialog.isShowing()) {
            String isUpLoad = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
            if ("3".equals(isUpLoad)) {
                if (progressDialog == null || !progressDialog.isShowing()) {
                    // Written before sharing so one "3" flag leads to one share.
                    SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                    TongBuShare.getTongBuShare().setData(this, viewContent, ShareManagerUtil.getInitialization().getVideoUploadBean()).tongBuShare();
                }
            } else if ("2".equals(isUpLoad)) {
                // The flag carries no upload details, so the bean comes from ShareManagerUtil for
                // a possible retry; the flag stays "2" until the dialog's cancel or a successful
                // retry changes it.
                videoUploadBean = ShareManagerUtil.getInitialization().getVideoUploadBean();
                if (progressDialog == null || !progressDialog.isShowing()) {
                    showUploadErrDialog();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
        isPause = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Report the online time once the app has stayed in the background for 30 seconds
        if (!isAppOnForeground()) {
            isActive = false;
            // A new Timer per background stop; its task runs on the timer's own thread, stores
            // endTime in the application and posts startTime and endTime.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    CloudVideoApplication.endTime = System.currentTimeMillis();
                    getOnlineTime();
                }
            }, 30000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ExitUtil.getInstance().remove(this);
    }



    /**
     * True only when a running process has this package's name and foreground importance; a null
     * process list gives false.
     */
    public boolean isAppOnForeground() {
        boolean isForeground = false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return isForeground;
        ActivityManager.RunningAppProcessInfo appProcess;
        for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator(); iterator.hasNext(); ) {
            appProcess = iterator.next();
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isForeground = true;
                break;
            }
        }
        return isForeground;
    }


    /**
     * Sends the application's startTime and endTime as strings; all three callbacks ignore the
     * outcome.
     */
    private void getOnlineTime() {
        Map<String, String> mapString = new HashMap<>();
        mapString.put("startTime", String.valueOf(CloudVideoApplication.startTime));
        mapString.put("endTime", String.valueOf(CloudVideoApplication.endTime));
        NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.videoapp.example/twitter/v11/service/pub/log/onlineTime", mapString, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sends the combined source string; the result is ignored.
     */
    private void getLogPage(String source) {
        Map<String, String> mapString = new HashMap<>();
        mapString.put("source", source);
        NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.videoapp.example/twitter/v11/service/pub/log/page", mapString, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        LogUtils.e("name" + getClass().getName());
        if (videoUploadBean != null && !isPause) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                if (videoUploadBean.isSuccess()) {
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        // Writes "0" so a later onResume or onDismiss check finds nothing left to
                        // share.
                        SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                        TongBuShare.getTongBuShare().setData(this, viewContent, videoUploadBean).tongBuShare();
                    }
                } else if (videoUploadBean.isFailure()) {
                    // Kept so uploadVideo can resend it if the user retries.
                    this.videoUploadBean = videoUploadBean;
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        showUploadErrDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!isPause) {
            String isUpLoad = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
            if ("3".equals(isUpLoad)) {
                SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                TongBuShare.getTongBuShare().setData(this, viewContent, ShareManagerUtil.getInitialization().getVideoUploadBean()).tongBuShare();
            } else if ("2".equals(isUpLoad)) {
                videoUploadBean = ShareManagerUtil.getInitialization().getVideoUploadBean();
                showUploadErrDialog();
            }
        }
    }

    /**
     * Pressing confirm dismisses the dialog and finishes this activity.
     */
    public void showErrDialog(String errMess) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errMess);
        builder.setTitle("出错啦");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BaseActivity.this.finish();
            }
        });
        builder.create().show();
    }

    /**
     * Retry calls uploadVideo; cancel writes "0", so the prompt does not come back on the next
     * resume or dismiss.
     */
    private void showUploadErrDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("视频上传失败,是否重新上传?");
        builder.setTitle("出错啦");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                uploadVideo();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SPUtils.getInstance(BaseActivity.this).saveData("VIDEO_IS_UPLOAD", "0");
            }
        });
        builder.create().show();
    }

    private void uploadVideo() {
        // With no bean to resend, only a failure toast shows and the flag keeps its value.
        if (videoUploadBean == null) {
            ToastAlone.showToast(this, "重新上传失败!", Toast.LENGTH_LONG);
        } else {
            // Bean fields go into extras under fixed keys read by VideoUpLoaderService; recordMaps
            // is added only when non-null.
            Intent intent = new Intent(this, VideoUpLoaderService.class);
            Bundle bundle = new Bundle();
            bundle.putString("videoName", videoUploadBean.getVideoName());
            bundle.putString("videoPath", videoUploadBean.getVideoPath());
            bundle.putString("videoPicPath", videoUploadBean.getVideoPicPath());
            bundle.putString("videoTag", videoUploadBean.getVideoTag());
            bundle.putString("videoTime", videoUploadBean.getVideoTime());
            bundle.putBoolean("isLeiZhu", videoUploadBean.isLeiZhu());
            bundle.putInt("bannerId", videoUploadBean.getBannerId());
            bundle.putInt("competitionId", videoUploadBean.getCompetitionId());
            bundle.putCharArray("shareid", videoUploadBean.getShareid());
            if (videoUploadBean.getRecordMaps() != null) {
                bundle.putSerializable("recordMaps", videoUploadBean.getRecordMaps());
            }
            intent.putExtras(bundle);
            startService(intent);
            ToastAlone.showToast(this, "视频正在上传,可在我的模块中查看进度",Toast.LENGTH_LONG);
            // "1" matches neither prompt value, so no prompt follows until something writes "2" or
            // "3".
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "1");
        }
    }


    @Override
    public void showProgressDialog(String message) {
        // Creates the dialog on first use and registers this activity as its dismiss listener;
        // later calls reuse it and set the message only when it is hidden, so a call while it
        // shows keeps the old message.
        if (progressDialog == null) {
            synchronized (this) {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(this, "稍后", message);
                    progressDialog.setOnDismissListener(this);
                } else {
                    if (!progressDialog.isShowing()) {
                        synchronized (this) {
                            if (!progressDialog.isShowing()) {
                                progressDialog.setMessage(message);
                                progressDialog.show();
                            }

                        }
                    }
                }
            }
        } else {
            if (!progressDialog.isShowing()) {
                synchronized (this) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.setMessage(message);
                        progressDialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void canleProgressDialog() {
        if (progressDialog != null) {
            // cancel() also dismisses, so onDismiss runs and may show a share or retry prompt that
            // was held back.
            progressDialog.cancel();
        }
    }

    @Override
    public void showErrMess(String Message) {
        ToastAlone.showToast(this, Message, Toast.LENGTH_LONG);
    }

    /**
     * Subclass hooks, called by onCreate in the order initViews, initData, addLisenter.
     */
    public abstract void addLisenter();

    @Override
    public abstract void onClick(View v);

    public abstract void initData();

    public abstract void initViews();
}
