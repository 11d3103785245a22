/*
 * Composes a list of input video paths into one output file through a native transcoder. Native
 * callbacks become Handler messages, and the handler calls the caller's ComposeCallback on the
 * thread that built the task. The expected order is construct, setComposeCallback, addInputPaths,
 * then start. start runs the native init, then the license check, then the transcode. A completion
 * or an error releases and nulls the transcoder, so a later start returns ERROR_UNKNOWN.
 */
package com.duanqu.qupai.compose;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.duanqu.qupai.httpfinal.QupaiHttpFinal;
import com.duanqu.qupai.license.LicenseImpl;
import com.duanqu.qupai.license.LicenseType;
import com.duanqu.qupai.track.VideoComposeTrack;
import com.duanqu.transcode.NativeTranscode;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class QupaiComposeTaskImpl implements QupaiComposeTask {
    /**
     * Default encoder settings handed to init. fps and gop are sent to the transcoder as extra
     * params before its init.
     */
    private int bps = 1000;
    private int fps = 25;
    private int gop = 100;
    /**
     * Native extra-param keys paired with the fps and gop values in init.
     */
    private static final int KEY_GOP = 6, KEY_FPS = 8;
    NativeTranscode transcode;
    ComposeCallback callback;
    Context context;
    NativeTranscode.TranscodeCallback transcodeCallback;
    LicenseImpl licenseImpl;
    VideoComposeTrack videoComposeTrack;
    private boolean isCancel = false;

    public QupaiComposeTaskImpl(Context mContext) {
        transcodeCallback = new NativeTranscode.TranscodeCallback() {
            // Starts at -1 so the first report, even 0, is always forwarded. Identical consecutive
            // percentages are dropped.
            private int lastProgress = -1;

            @Override
            public void onProgress(int percent) {
                Log.e("QupaiComposeTaskImpl", "percent" + percent);
                if (percent != lastProgress) {
                    lastProgress = percent;
                    Message msg = handler.obtainMessage(QUPAI_COMPOSE_PROGRESS);
                    msg.arg1 = percent;
                    handler.sendMessage(msg);
                }


            }

            @Override
            public void onError(int errorCode) {
                Message msg = handler.obtainMessage(QUPAI_COMPOSE_ERROR);
                msg.arg1 = errorCode;
                handler.sendMessage(msg);
            }

            @Override
            public void onPartComplete(int index) {
                Message msg = handler.obtainMessage(QUPAI_COMPOSE_PARTCOMPLETE);
                msg.arg1 = index;
                handler.sendMessage(msg);
            }

            @Override
            public void onExit(long duration) {
                QupaiComposeTaskImpl.this.isCancel = true;
                Map<String, Object> trackArgs = new HashMap<>();
                // Tracking gets the duration divided by 1000, so 12345 becomes 12. The callback
                // receives the full value through msg.obj.
                trackArgs.put("duration", duration / 1000);
                videoComposeTrack.track(R.id.qupai_event_video_compose_finish, trackArgs);
                Message msg = handler.obtainMessage(QUPAI_COMPOSE_COMPLETE);
                // Boxed as a Long; the handler casts it back for onComplete.
                msg.obj = duration;
                handler.sendMessage(msg);
            }
        };

        // Only the application context is kept, so the task holds no reference to the caller's
        // Activity.
        context = mContext.getApplicationContext();
        transcode = new NativeTranscode();
        // Begins the license check at construction; start reads its outcome later through
        // checkLicense.
        updateLicense(mContext.getApplicationContext());
        videoComposeTrack = new VideoComposeTrack(mContext.getApplicationContext());
    }

    /**
     * Sets the extra params before the native init. start treats any nonzero return as failure.
     */
    private int init(int bps, int fps, int gop, int outwidth, int outheight, String target) {
        int ret = 0;
        // Scratch path passed to the native init alongside the output target.
        File cacheFile = new File(context.getExternalCacheDir() + "temp");
        transcode.NativeSetExtraParam(KEY_FPS, fps);
        transcode.NativeSetExtraParam(KEY_GOP, gop);
        ret = transcode.init(outwidth, outheight, target, cacheFile.toString());
        return ret;


    }


    @Override
    public void addInputPaths(String[] path) {
        int i;
        // Paths are added to the transcoder in array order.
        for (i = 0; i < path.length; i++) {
            Log.e("QupaiComposeTask", "add path:" + path[i]);
            transcode.addElement(path[i]);
        }
    }

    private void updateLicense(Context c) {
        // The shared HTTP client is initialized before checkLicense is called on the shared
        // license instance.
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        licenseImpl = LicenseImpl.getInstance(c.getApplicationContext());
        licenseImpl.checkLicense();
    }

    /**
     * A non-normal license state is mapped to its error code and returned at once. A non-normal
     * state not in the list leaves SUCCESS and falls through. Passing states must still pass the
     * feature check, or the result is ERROR_LICENSE_SERVICE_NEEDBUY.
     */
    private ReturnCode checkLicense() {
        ReturnCode ret = ReturnCode.SUCCESS;
        LicenseType licenseType = licenseImpl.isLicenseCompletion();
        if (licenseType != LicenseType.normal) {
            if (licenseType == LicenseType.normal) {
                ret = ReturnCode.ERROR_NORMAL;
            } else if (licenseType == LicenseType.invalid) {
                ret = ReturnCode.ERROR_INVALID;
            } else if (licenseType == LicenseType.overdue) {
                ret = ReturnCode.ERROR_OVERDUE;
            } else if (licenseType == LicenseType.ServerError) {
                ret = ReturnCode.ERROR_SERVER;
            } else if (licenseType == LicenseType.CloseNetWork) {
                ret = ReturnCode.ERROR_CLOSENETWORK;
            }
            if (ret != ReturnCode.SUCCESS) {
                return ret;
            }
        }
        if (licenseImpl.checkLicenseFunction(12)) {
            ret = ReturnCode.SUCCESS;

        } else {
            ret = ReturnCode.ERROR_LICENSE_SERVICE_NEEDBUY;
        }
        return ret;
    }

    @Override
    public void setComposeCallback(ComposeCallback composeCallback) {
        callback = composeCallback;
        // The native callback is attached only here, so this call must come before start. The
        // handler dereferences callback without a null check, so it must be set before any message
        // arrives.
        transcode.setCallback(transcodeCallback);
    }

    @Override
    public ReturnCode start(int outwidth, int outheight, String outputPath) {
        ReturnCode result;
        int ret = 0;
        if (transcode == null) {
            // init cannot run once release has nulled transcode, so start reports an error.
            return ReturnCode.ERROR_UNKNOWN;
        }
        // A failed init releases the transcoder, so this task cannot be started again.
        ret = this.init(bps, fps, gop, outwidth, outheight, outputPath);
        if (ret == 0) {
            // The license is checked only after a successful init. On a license error the
            // transcoder stays initialized but is never started, and that error code is returned.
            result = this.checkLicense();
            if (result == ReturnCode.SUCCESS) {
                videoComposeTrack.track(R.id.qupai_event_video_compose_start);
                transcode.start();
                result = ReturnCode.SUCCESS;
            }

        } else {
            this.release();
            result = ReturnCode.ERROR_UNKNOWN;
        }
        return result;
    }

    @Override
    public void cancel() {
        // Only asks the native side to stop. The release happens later, when the handler gets the
        // complete or error message.
        if (transcode != null) {
            this.isCancel = true;
            Log.e("QupaiComposeTaskImpl", "release --->cancel1");
            transcode.cancel();
            Log.e("QupaiComposeTaskImpl", "release --->cancel2");
            Log.e("QupaiComposeTaskImpl", "release --->cancel3");

        }

    }

    /**
     * Nulling transcode after releasing makes repeat calls no-ops, and later start and cancel
     * calls see it as gone.
     */
    private void release() {
        if (transcode != null) {
            Log.e("QupaiComposeTaskImpl", "release --->cancel4");

            transcode.release();
            Log.e("QupaiComposeTaskImpl", "release --->cancel5");
            transcode = null;
        }
    }

    private static final int QUPAI_COMPOSE_PROGRESS = 1001, QUPAI_COMPOSE_COMPLETE = 1002, QUPAI_COMPOSE_ERROR = 1003,
            QUPAI_COMPOSE_PARTCOMPLETE = 1004;
    /**
     * Field initializers run in the constructor, so this Handler binds to the constructing
     * thread's Looper. That thread must have one, and all ComposeCallback calls run there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case QUPAI_COMPOSE_PROGRESS:
                    callback.onProgress(msg.arg1);
                    break;
                case QUPAI_COMPOSE_COMPLETE:
                    Log.e("QupaiComposeTaskImpl", "handler --->complete");
                    // Releases before notifying, so the callback sees an already released task.
                    QupaiComposeTaskImpl.this.release();
                    callback.onComplete((Long) msg.obj);
                    break;
                case QUPAI_COMPOSE_ERROR:
                    Log.e("QupaiComposeTaskImpl", "handler --->error");
                    QupaiComposeTaskImpl.this.release();
                    callback.onError(msg.arg1);
                    break;
                case QUPAI_COMPOSE_PARTCOMPLETE:
                    Log.e("QupaiComposeTaskImpl", "handler --->partComplete");
                    callback.onPartComplete(msg.arg1);
                    break;

            }
            // Returning false lets the Handler's own handleMessage run too.
            return false;
        }
    });


}
