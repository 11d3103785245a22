/*
 * Hosts a full-size camera preview inside a RelativeLayout and drives it as a segmented video
 * recorder behind the RecorderInterface API. Most setters are accepted only before onResume opens
 * the preview (isShowOpen) or before startRecord begins a session (isRecordStart). startRecord
 * creates the first clip through the ClipManager, pauseRecord and resumeRecord close and open
 * further segments, and the two stop methods end the session. Each segment's end arrives through
 * onFeedbackListener.OnCompletion, which records the clip, raises isPartCompletion and, once the
 * session is stopped, builds an MP4 or a project JSON according to stopEvent. Touches feed pinch
 * zoom and tap-to-focus.
 */
package com.duanqu.qupai.minisdk.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duanqu.qupai.httpfinal.QupaiHttpFinal;
import com.duanqu.qupai.license.LicenseImpl;
import com.duanqu.qupai.license.LicenseType;
import com.duanqu.qupai.minisdk.RecorderCallback;
import com.duanqu.qupai.minisdk.RecorderInterface;
import com.duanqu.qupai.minisdk.record.ClipManager;
import com.duanqu.qupai.minisdk.record.Recorder9;
import com.duanqu.qupai.minisdk.record.VideoParam;
import com.duanqu.qupai.minisdk.util.DebugUtil;
import com.duanqu.qupai.project.Clip;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RecordView extends RelativeLayout implements RecorderInterface {

    private CameraSurfaceView cameraView;
    private Context context;

    private RecorderCallback callback;
    private VideoParam videoParam;
    private ClipManager clipManager;
    private Clip curClip;
    private ScaleGestureDetector mScaleDetector;
    private ImageView focusView;
    /**
     * True between a successful onResume and the next onPause; pre-preview setters are refused
     * while it is set, and recording, beauty, light and camera switching require it.
     */
    private boolean isShowOpen = false;
    private boolean canFoucs = false;
    private boolean canZoom = false;
    private Animator focusAnimation = null;
    private LicenseImpl licenseImpl;
    /**
     * True from a successful startRecord until a stop method succeeds; start-only setters are
     * refused while it is set.
     */
    private boolean isRecordStart = false;
    /**
     * True only while a segment is being written, between a successful start or resume and the
     * next successful stop request.
     */
    private boolean isRecordResume = false;
    /**
     * Lets onPause and onDestroy know whether the preview was opened and needs pausing.
     */
    private boolean isResume = false;
    /**
     * Directory for segment files; if it is still null at startRecord it defaults to a "recoder"
     * folder under the app's external files directory.
     */
    private String tempPath = null;
    private int recordRotate = 0;
    private String dir = "recoder";
    private String output;
    /**
     * Shared by both stop methods, which assign it on every path that does not return early.
     */
    private RecorderInterface.ReturnCode ret;
    /**
     * False from pauseRecord's stop request until OnCompletion reports that segment; while false
     * startRecord returns ERROR_WAITFORLASTPART and getRecordStatus reports PAUSEING.
     */
    private boolean isPartCompletion = true;
    /**
     * Kept so onResume can reapply the beauty setting to a freshly shown preview.
     */
    private boolean beautyOpen = true;


    public RecordView(Context mcontext) {
        super(mcontext);
        this.context = mcontext;
        // initArgs must run before initView, because initView hands the VideoParam that initArgs
        // creates to the camera surface.
        initArgs(context);
        initView(context);
    }

    public RecordView(Context mcontext, AttributeSet attrs) {
        super(mcontext, attrs);
        this.context = mcontext;
        initArgs(context);
        initView(context);
    }

    public RecordView(Context mcontext, AttributeSet attrs, int defStyle) {
        super(mcontext, attrs, defStyle);
        this.context = mcontext;
        initArgs(context);
        initView(context);
    }

    /**
     * Also registers onFeedbackListener on the camera view; progress, completion and error events
     * only flow to the callback after this call.
     */
    public void setCallback(RecorderCallback c) {
        cameraView.setCallback(onFeedbackListener);
        this.callback = c;
    }

    /**
     * Prepares the shared HTTP client, fetches the license singleton and starts its check, and
     * creates the clip manager, scale detector and VideoParam. The touch listener returns false,
     * so setLongClickable(true) makes the view's default handling consume ACTION_DOWN and keep
     * receiving the MOVE and UP events the listener needs.
     */
    private void initArgs(Context c) {
        /*okhttp网络请求初始化*/
        QupaiHttpFinal.getInstance().initOkHttpFinal();

        licenseImpl = LicenseImpl.getInstance(c.getApplicationContext());
        clipManager = new ClipManager();
        mScaleDetector = new ScaleGestureDetector(c, mScaleGestureListener);
        this.setOnTouchListener(RecordOnTouchListener);
        videoParam = new VideoParam();
        this.setLongClickable(true);
        licenseImpl.checkLicense();
    }

    /**
     * The camera surface is added first, so a focus image added later by setDefaultFoucsImage
     * draws above it.
     */
    private void initView(Context c) {
        cameraView = new CameraSurfaceView(c, videoParam);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        cameraView.setLayoutParams(lp);
        this.addView(cameraView);
    }


    /**
     * onScale passes the detector's per-event scale factor, for example 1.05 for a slight spread,
     * to the camera view only when zoom was enabled; onScaleBegin returns true so the detector
     * keeps delivering the gesture.
     */
    private ScaleGestureDetector.OnScaleGestureListener mScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            if (canZoom) {
                cameraView.setZoom(scaleGestureDetector.getScaleFactor());
                DebugUtil.logE("qupaiZoom", "getScaleFactor" + scaleGestureDetector.getScaleFactor());
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

        }
    };

    /**
     * Asks only whether the device has a camera flash at all, not whether the current camera has
     * one.
     */
    private boolean checkFlashlight() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Refuses a second show, then a VideoParam that checkParam rejects with a negative result,
     * before opening the preview.
     */
    @Override
    public ReturnCode onResume() {
        ReturnCode ret;
        if (isShowOpen) {
            ret = ReturnCode.ERROR_CALLSHOWMULTIPLES;
        } else if (videoParam.checkParam() < 0) {
            ret = ReturnCode.ERROR_OPENCAMERAFAILED;
        } else {
            ret = cameraView.show();
            cameraView.switchBeauty(beautyOpen);
            // Return codes ordered at or before WARNING_UNKNOWN count as success or warning
            // throughout this class; only then is the preview marked open.
            if (ret.ordinal() <= ReturnCode.WARNING_UNKNOWN.ordinal()) {
                isShowOpen = true;
                isResume = true;
            }
        }
        return ret;
    }

    /**
     * Stopping an active segment first lets it be finalized before the camera pauses;
     * WARNING_PAUSEVIDEORECORD tells the caller recording was interrupted, and the session stays
     * started so resumeRecord can continue after the next onResume.
     */
    @Override
    public ReturnCode onPause() {
        isShowOpen = false;
        ReturnCode ret;
        if (isRecordResume) {
            pauseRecord();
            cameraView.onPause();
            ret = ReturnCode.WARNING_PAUSEVIDEORECORD;
        } else {
            if (isResume) {
                isResume = false;
                cameraView.onPause();
            }
            ret = ReturnCode.SUCCESS;
        }
        return ret;
    }

    /**
     * Finalizes any segment in progress before the camera view is destroyed.
     */
    @Override
    public void onDestroy() {
        if (isRecordResume) {
            pauseRecord();
        }
        isResume = false;
        cameraView.destroy();
    }


    /**
     * Checks run in order: clip manager present, no session already started, preview open, license
     * type normal, last part finished. Only then is a clip created and recording started on it.
     */
    @Override
    public ReturnCode startRecord() {
        ReturnCode ret;
        if (clipManager == null) {
            ret = ReturnCode.ERROR_FILECREATEFAILED;
        } else if (isRecordStart) {
            ret = ReturnCode.ERROR_CALLSTARTMULTIPLES;
        } else if (!isShowOpen) {
            ret = ReturnCode.ERROR_STARTRECORDWITHOUTSHOW;
        } else {
            LicenseType type = licenseImpl.isLicenseCompletion();
            if (type != LicenseType.normal) {
                ret = ReturnCode.ERROR_LICENSEFAILED;
            } else {
                if (!isPartCompletion) {
                    return ReturnCode.ERROR_WAITFORLASTPART;
                }
                // Rotation from setRotation is applied to both the camera view and VideoParam
                // before the clip is created, so the new segment uses it.
                cameraView.setVideoRotation(rotateMix(recordRotate));
                videoParam.setRotate(recordRotate);
                if (tempPath == null) {
                    File rootDir = context.getExternalFilesDir(null);
                    File workspaceDir = new File(rootDir, dir);
                    tempPath = workspaceDir.getPath();
                }
                // Path, thumbnail path and size are pushed into the clip manager on every start,
                // so changes made with the setters between sessions take effect here.
                clipManager.setPath(tempPath);
                clipManager.setThumbnailPath(pngPath);
                clipManager.setSize(videoParam.getVideoW(), videoParam.getVideoH());
                curClip = clipManager.createClip();
                if (!clipManager.isReady()) {
                    ret = ReturnCode.ERROR_UNKNOWN;
                } else {
                    ret = cameraView.startRecord(curClip.getPath());
                    Log.d("CLIP", "record start : " + curClip.getPath());
                    if (ret.ordinal() <= ReturnCode.WARNING_UNKNOWN.ordinal()) {
                        Log.d("CLIP", "record start : normal");
                        clipManager.onRecordStart(curClip);
                        isRecordStart = true;
                        isRecordResume = true;
                        // isCompletion stays false until the next OnCompletion, so a stop issued
                        // in the meantime reports STOPING from getRecordStatus.
                        isCompletion = false;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Requires a started session with a segment running. isPartCompletion is lowered before the
     * stop request so that OnCompletion, when it fires, reports onPartCompletion for this segment.
     */
    @Override
    public ReturnCode pauseRecord() {
        ReturnCode ret;
        if (!isRecordStart) {
            ret = ReturnCode.ERROR_RECORDNOTSTART;
        } else if (!isRecordResume) {
            ret = ReturnCode.ERROR_RECORDNOTRESUME;
        } else {
            DebugUtil.logE("qupai", "recorder stop record1");
            isPartCompletion = false;
            ret = cameraView.stopRecord();
            DebugUtil.logE("qupai", "recorder stop record2");
            if (ret.ordinal() <= ReturnCode.WARNING_UNKNOWN.ordinal()) {
                isRecordResume = false;
                DebugUtil.logE("qupai", "recorder stop record4");
            }
        }
        return ret;
    }

    /**
     * Requires a started session that is paused; each resume writes into a new clip from the clip
     * manager, and a warning from the camera is reported to the caller as SUCCESS.
     */
    @Override
    public ReturnCode resumeRecord() {
        ReturnCode ret;
        if (!isRecordStart) {
            ret = ReturnCode.ERROR_RECORDNOTSTART;
        } else if (isRecordResume) {
            ret = ReturnCode.ERROR_RECORDNOTPAUSE;
        } else {
            curClip = clipManager.createClip();
            ret = cameraView.startRecord(curClip.getPath());
            Log.e("qupai", "resumeRecord ： " + curClip.getPath() );
            if (ret.ordinal() <= ReturnCode.WARNING_UNKNOWN.ordinal()) {
                Log.e("qupai", "resumeRecord ： normal");
                clipManager.onRecordStart(curClip);
                isRecordResume = true;
                ret = ReturnCode.SUCCESS;
            }
        }
        return ret;
    }

    @Override
    public void setSurfaceVisibility(int XML_VISIBILITY) {
        if (cameraView != null) {
            cameraView.setVisibility(XML_VISIBILITY);
        }
    }


    /**
     * Cleared by a successful startRecord and raised by every OnCompletion; the stop methods and
     * getRecordStatus use it to tell whether the last segment has finished.
     */
    private boolean isCompletion = true;
    /**
     * Records which output a stop method asked for, so OnCompletion can build it once the final
     * segment has ended.
     */
    enum StopEvent {
        CREATEVIDEO,
        CREATEJSON
    }
    StopEvent stopEvent;
    @Override
    public ReturnCode stopRecordToVideo() {
        if (isRecordResume) {
            ret = cameraView.stopRecord();
        } else if (!isRecordStart) {
            return ReturnCode.ERROR_WITHOUTSTART;
        } else if (isCompletion && curClip.getState() == Clip.State.COMPLETED) {
            Map<String, Object> m = new HashMap<String, Object>();
            m.put("duration", clipManager.getDuration());
            m.put("points", clipManager.getClipCount());
            ret = ReturnCode.SUCCESS;
            if (clipManager.createMp4(output) == 0) {
                callback.OnCompletion();
            } else {
                ret = ReturnCode.ERROR_UNKNOWN;
            }
        } else {
            ret = ReturnCode.SUCCESS;
        }
        // Example: record, then call this while recording; stopRecord succeeds, stopEvent becomes
        // CREATEVIDEO and isRecordStart false, so the later OnCompletion sees a stopped session
        // and calls createMp4(output).
        if (ret.ordinal() <= ReturnCode.WARNING_UNKNOWN.ordinal()) {
            stopEvent = StopEvent.CREATEVIDEO;
            isRecordResume = false;
            isRecordStart = false;
        }
        return ret;

    }

    /**
     * Same three cases as stopRecordToVideo, but the output is the clip manager's project JSON and
     * stopEvent becomes CREATEJSON.
     */
    @Override
    public ReturnCode stopRecordToJson() {
        if (isRecordResume) {
            ret = cameraView.stopRecord();
        } else if (!isRecordStart) {
            return ReturnCode.ERROR_WITHOUTSTART;
        } else if (isCompletion && curClip.getState() == Clip.State.COMPLETED) {
            Map<String, Object> m = new HashMap<String, Object>();
            m.put("duration", clipManager.getDuration());
            m.put("points", clipManager.getClipCount());
            ret = ReturnCode.SUCCESS;
            if (clipManager.createProjectJson() == 0) {
                Log.e("qupai", "stopRecordToJson OnCompletion ： " + curClip.getPath() );
                callback.OnCompletion();
            } else {
                ret = ReturnCode.ERROR_UNKNOWN;
            }
        } else {
            ret = ReturnCode.SUCCESS;
        }
        if (ret.ordinal() <= ReturnCode.WARNING_UNKNOWN.ordinal()) {
            isRecordResume = false;
            isRecordStart = false;
            stopEvent = StopEvent.CREATEJSON;
        }

        return ret;
    }

    /**
     * Parts can be deleted only while a started session is paused; after a deletion the callback
     * receives the new total time so a progress display can shrink. A callback must have been set.
     */
    @Override
    public ReturnCode deletePart(int number) {
        ReturnCode ret;
        if (isRecordStart) {
            if (!isRecordResume) {
                if (clipManager.deletePart(number) < 0) {
                    ret = ReturnCode.ERROR_UNKNOWN;
                } else {
                    callback.onProgress(clipManager.getCountTime());
                    ret = ReturnCode.SUCCESS;
                }
            } else {
                ret = ReturnCode.ERROR_WITHOUTPAUSE;
            }
        } else {
            ret = ReturnCode.ERROR_WITHOUTSTART;
        }
        return ret;
    }

    /**
     * Returns 0 when there is no clip manager instead of failing.
     */
    @Override
    public int getPartCount() {
        return clipManager == null ? 0 : clipManager.getClipCount();
    }


    /**
     * Total time from the clip manager; while a segment is recording, onProgress adds that
     * segment's time on top of this value.
     */
    @Override
    public long getDuration() {
        return clipManager.getCountTime();
    }


    /**
     * Active only while the preview is open. Every event goes to the scale detector; a second
     * finger going down or up sets mulPoint, so the UP that ends a pinch does not refocus, and the
     * final UP clears it again.
     */
    private View.OnTouchListener RecordOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getActionMasked();
            DebugUtil.logE("qupaidebug", "cameraview on touch" + action + "isShowOpen" + isShowOpen);
            if (isShowOpen) {
                mScaleDetector.onTouchEvent(motionEvent);
                if (action == MotionEvent.ACTION_UP && focusView != null) {
                    DebugUtil.logE("qupaidebug", "cameraview on touch ACTION_up canfoucs " + canFoucs + "mulpoint" + mulPoint);
                    if (canFoucs && !mulPoint) {
                        if (focusAnimation != null) {
                            focusAnimation.cancel();
                            int width = focusView.getWidth();
                            int height = focusView.getHeight();
                            float x = motionEvent.getX();
                            float y = motionEvent.getY();
                            // Centres the focus image on the tap: for an 80x80 image and a tap at
                            // (300, 500) it is placed at (260, 460).
                            focusView.setX(x - width / 2);
                            focusView.setY(y - height / 2);
                            focusAnimation.start();
                            // Focus is passed as fractions of this view's size, for example a tap
                            // at x 540 in a 1080-wide view becomes 0.5.
                            cameraView.setFoucs(x / (RecordView.this.getWidth()), y / (RecordView.this.getHeight()));
                            DebugUtil.logE("qupaidebug", "cameraview on touch ACTION_POINTER_UP foucs，x - width / 2" + (x - width / 2) + "width" + focusView.getWidth() + "height" + focusView.getHeight() + "duration" + focusAnimation.getDuration());
                        }
                    }
                    mulPoint = false;
                } else if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
                    mulPoint = true;
                }
            }
            // Returning false leaves the event to the view's own handling, which keeps later
            // events coming because the view is long-clickable.
            return false;
        }
    };

    /**
     * Shows the focus image when its animation starts and hides it when the animation ends; a
     * cancel is also followed by onAnimationEnd, so a tap during an animation hides the image and
     * then shows it again at the new spot.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            if (focusView != null) {
                DebugUtil.logE("qupai_recodeview", "start");
                focusView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (focusView != null) {
                DebugUtil.logE("qupai_recodeview", "start");
                focusView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };


    /**
     * Accepted only before onResume shows the preview; on success canZoom becomes true.
     */
    @Override
    public ReturnCode switchZoom(QupaiSwitch status) {
        ReturnCode ret;
        if (isShowOpen) {
            ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESHOW;
        } else {
            canZoom = true;
            ret = ReturnCode.SUCCESS;
        }
        return ret;
    }

    /**
     * Accepted only before the preview opens; returns ERROR_OPENCAMERAFAILED when VideoParam
     * rejects the chosen camera with a negative result.
     */
    @Override
    public ReturnCode setDefualtCamera(CameraId camera) {
        ReturnCode ret;
        if (isShowOpen) {
            ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESHOW;
        } else {
            if (camera == CameraId.BACKCAMERA) {
                if (videoParam.setBackCamera() < 0) {
                    return ReturnCode.ERROR_OPENCAMERAFAILED;
                }
            } else {
                if (videoParam.setFrontCamera() < 0) {
                    return ReturnCode.ERROR_OPENCAMERAFAILED;
                }
            }
            ret = ReturnCode.SUCCESS;
        }
        return ret;
    }

    /**
     * Replaces any earlier focus image, loads the animator from the given resource, targets it at
     * the new image and adds the image above the camera surface, hidden until a tap starts the
     * animation.
     */
    @Override
    public ReturnCode setDefaultFoucsImage(int focusXML, int focusImage) {
        ReturnCode ret;
        if (isShowOpen) {
            ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESHOW;
        } else {
            if (focusView != null) {
                this.removeView(focusView);
            }
            focusView = new ImageView(context);
            focusView.setImageResource(focusImage);
            focusAnimation = AnimatorInflater.loadAnimator(context, focusXML);
            focusAnimation.addListener(animatorListener);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.addView(focusView);
            focusAnimation.setTarget(focusView);
            focusView.setVisibility(View.INVISIBLE);
            ret = ReturnCode.SUCCESS;
        }
        return ret;

    }

    /**
     * Example: 722 x 1283 becomes 720 x 1280; values already divisible by 4 pass through
     * unchanged.
     */
    @Override
    public ReturnCode setVideoSize(int width, int height) {
        ReturnCode ret;
        if (isShowOpen) {
            ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESHOW;
        } else {
            // round both sides down to a multiple of 4
            int w = width % 4 != 0 ? width / 4 * 4 : width;
            int h = (height % 4 != 0 ? height / 4 * 4 : height);
            videoParam.setImageW(w);
            videoParam.setImageH(h);
            ret = ReturnCode.SUCCESS;
        }
        return ret;

    }

    /**
     * Any status other than CLOSE turns tap-to-focus on.
     */
    @Override
    public ReturnCode setManualFocuse(QupaiSwitch status) {
        ReturnCode ret;
        if (isShowOpen) {
            ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESHOW;
        } else {
            if (status == QupaiSwitch.CLOSE) {
                canFoucs = false;
            } else {
                canFoucs = true;
            }
            ret = ReturnCode.SUCCESS;
        }
        return ret;
    }

    /**
     * Refused once a session has started; a negative value is rejected and not stored. Other
     * values are stored even when out of the advised range, so 6000 is kept and WARNING_BPSTOHIGH
     * is returned.
     */
    @Override
    public ReturnCode setBps(int bps) {
        ReturnCode ret;
        if (isRecordStart) {
            ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
        } else if (bps < 0) {
            ret = ReturnCode.ERROR_NEGATIVEVIDEOBPS;
            return ret;
        } else {
            videoParam.setBps(bps);
            if (bps < 50) {
                ret = ReturnCode.WARNING_BPSTOLOW;
            } else if (bps > 5000) {
                ret = ReturnCode.WARNING_BPSTOHIGH;
            } else {
                ret = ReturnCode.SUCCESS;
            }
        }
        return ret;
    }

    /**
     * Refused once a session has started; values 0 to 9 are stored with WARNING_FPSTOLOW, values
     * above 30 are stored with WARNING_FPSTOHIGH, and negatives are rejected and not stored.
     */
    @Override
    public ReturnCode setFps(int fps) {
        ReturnCode ret;
        if (isRecordStart) {
            ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
        } else if (fps < 0) {
            ret = ReturnCode.ERROR_NEGATIVEVIDEOFPS;
            return ret;
        } else {
            videoParam.setVideoFps(fps);
            if (fps < 10) {
                ret = ReturnCode.WARNING_FPSTOLOW;
            } else if (fps > 30) {
                ret = ReturnCode.WARNING_FPSTOHIGH;
            } else {
                ret = ReturnCode.SUCCESS;
            }
        }
        return ret;
    }

    /**
     * Refused once a session has started; any value of 0 or more is stored.
     */
    @Override
    public ReturnCode setGop(int gop) {
        ReturnCode ret;
        if (isRecordStart) {
            ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
        } else if (gop < 0) {
            ret = ReturnCode.ERROR_NEGATIVEVIDEOGOP;
            return ret;
        } else {
            videoParam.setVideoGop(gop);
            ret = ReturnCode.SUCCESS;
        }
        return ret;
    }

    private ReturnCode setAudioArgs(int count, int sampleRate) {
        ReturnCode ret;
        if (isShowOpen) {
            ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESHOW;
        } else {
            ret = ReturnCode.SUCCESS;
        }
        return ret;
    }


    /**
     * Refused once a session has started; only "aac" and "pcms16" are forwarded to the camera
     * view, while other names are not forwarded and still return SUCCESS. A null name throws.
     */
    @Override
    public ReturnCode selectAudioEncoder(String encoder) {
        ReturnCode ret;
        if (isRecordStart) {
            ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
        } else {
            if (encoder.equals("aac") || encoder.equals("pcms16")) {
                cameraView.setAudioEncoder(encoder);
            }
            ret = ReturnCode.SUCCESS;
        }

        return ret;
    }

    /**
     * Matches by suffix, so "/sdcard/out.mp4" selects "mp4"; the chosen format is also pushed to
     * the clip manager for later clips.
     */
    @Override
    public ReturnCode setFormat(String format) {
        ReturnCode ret;
        if (isRecordStart) {
            ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
        } else {
            if (format.endsWith("mov")) {
                videoParam.setVideoFormat("mov");
            } else if (format.endsWith("mp4")) {
                videoParam.setVideoFormat("mp4");
            } else {
                ret = ReturnCode.ERROR_UNKNOWN;
                return ret;
            }
            clipManager.setFormat(videoParam.getVideoFormat());
            ret = ReturnCode.SUCCESS;
        }
        return ret;
    }

    /**
     * Stored for createMp4 when the session is stopped to video.
     */
    @Override
    public ReturnCode setOutputPath(String path) {
        ReturnCode ret;
        if (isRecordStart) {
            ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
        } else {
            output = path;
            ret = checkFilePath(output);
        }
        return ret;
    }

    private String pngPath;

    /**
     * Not checked against any state; the path is handed to the clip manager at the next
     * startRecord.
     */
    @Override
    public ReturnCode setPngPath(String pngPath) {
        this.pngPath = pngPath;
        ReturnCode ret = ReturnCode.SUCCESS;
        return ret;
    }

    /**
     * Not checked against any state; startRecord passes it to the clip manager, so a change during
     * a session applies from the next session.
     */
    @Override
    public ReturnCode setTempPath(String dir) {
        this.tempPath = dir;
        ReturnCode ret = ReturnCode.SUCCESS;
        return ret;
    }

    /**
     * Only right angles are accepted, and only before a session starts; the value is applied at
     * the next startRecord.
     */
    @Override
    public ReturnCode setRotation(int rotate) {
        ReturnCode ret;
        if (isRecordStart) {
            ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
        } else if (rotate == 0 || rotate == 90 || rotate == 180 || rotate == 270) {
            recordRotate = rotate;
            ret = ReturnCode.SUCCESS;
        } else {
            ret = ReturnCode.ERROR_UNKNOWN;
        }
        return ret;
    }


    private ReturnCode checkFilePath(String output) {
        return ReturnCode.SUCCESS;
    }


    /**
     * Requires an open preview and stops an active segment first. On success VideoParam is flipped
     * to match; the light flag is cleared when moving to the front camera, and beauty is switched
     * on in the camera view.
     */
    @Override
    public ReturnCode changeCamera() {
        ReturnCode ret;
        if (!isShowOpen) {
            ret = ReturnCode.ERROR_THEARGSSHOULDSETAFTERSHOW;
        } else {
            if (isRecordResume) {
                pauseRecord();
            }
            ret = cameraView.changeCamera();
            if (ret == ReturnCode.SUCCESS) {
                if (videoParam.isFrontCamera()) {
                    videoParam.setBackCamera();
                } else {
                    videoParam.closeLight();
                    videoParam.setFrontCamera();
                }
                cameraView.switchBeauty(true);
                ret = ReturnCode.SUCCESS;
            }
        }
        return ret;
    }


    /**
     * Reports false when there is no VideoParam.
     */
    @Override
    public boolean isFrontCamera() {
        return videoParam != null ? videoParam.isFrontCamera() : false;
    }

    /**
     * Worked example: blur 0.3, white 0.5, sat 0.8 become 0.7, 0.5 / 2.5 + 0.6 = 0.8, and 0.4;
     * white moves its value from 1.0 at 0 down to 0.6 at 1.
     */
    @Override
    public ReturnCode setBeautyParam(float blur, float white, float sat) {
        ReturnCode ret;
        if (!isShowOpen) {
            ret = ReturnCode.ERROR_THEARGSSHOULDSETAFTERSHOW;
        } else {
            // map the public 0..1 values onto the filter's parameter ranges
            cameraView.setBeautyParam(1 - blur, ((1 - white) / 2.5f + 0.6f), sat / 2);
            ret = ReturnCode.SUCCESS;

        }
        return ret;
    }

    /**
     * Stores the choice in beautyOpen as well, so onResume reapplies it to the next preview.
     */
    @Override
    public ReturnCode switchBeauty(QupaiSwitch status) {
        ReturnCode ret;
        if (!isShowOpen) {
            ret = ReturnCode.ERROR_THEARGSSHOULDSETAFTERSHOW;
        } else if (status == QupaiSwitch.CLOSE) {
            beautyOpen = false;
            cameraView.switchBeauty(false);
            ret = ReturnCode.SUCCESS;
        } else {
            beautyOpen = true;
            cameraView.switchBeauty(true);
            ret = ReturnCode.SUCCESS;
        }
        return ret;

    }

    /**
     * The light flag in VideoParam is set before the camera call and rolled back when the camera
     * returns WARNING_UNKNOWN or any later code. OPEN is refused with ERROR_DEVICEWITHOUTLIGHT on
     * devices without a flash.
     */
    @Override
    public ReturnCode switchLight(QupaiSwitch status) {
        ReturnCode ret;
        if (!isShowOpen) {
            ret = ReturnCode.ERROR_THEARGSSHOULDSETAFTERSHOW;
        } else if (status == QupaiSwitch.OPEN) {
            if (checkFlashlight()) {
                videoParam.openLight();
                ret = cameraView.openLight();
                if (ret.ordinal() >= ReturnCode.WARNING_UNKNOWN.ordinal()) {
                    videoParam.closeLight();
                }
            } else {
                ret = ReturnCode.ERROR_DEVICEWITHOUTLIGHT;
            }
        } else {
            videoParam.closeLight();
            ret = cameraView.closeLight();
        }
        return ret;
    }

    /**
     * DebugUtil.debug is static, so this switches debug logging for every user of DebugUtil, not
     * only this view.
     */
    @Override
    public ReturnCode switchDebug(QupaiSwitch status) {
        if (status == QupaiSwitch.OPEN) {
            DebugUtil.debug = true;
        } else {
            DebugUtil.debug = false;
        }
        return ReturnCode.SUCCESS;

    }

    private int rotateMix(int rotate) {
        return rotate;
    }


    private boolean mulPoint = false;

    @Override
    public QupaiStatus getRecordStatus() {
        // Maps the flags to a status. While paused, PAUSEING means the last segment has not
        // reported completion yet. When not started, isCompletion selects STOP, otherwise STOPING.
        if (isRecordStart) {
            if (isRecordResume) {
                return QupaiStatus.RECORDING;
            } else if (isPartCompletion) {
                return QupaiStatus.PAUSE;
            } else {
                return QupaiStatus.PAUSEING;
            }
        } else {
            if (isCompletion) {
                return QupaiStatus.STOP;
            } else {
                return QupaiStatus.STOPING;
            }
        }
    }

    /**
     * Reflects the last value stored by switchBeauty, which starts as OPEN.
     */
    public QupaiSwitch getBeautyStatus() {
        return beautyOpen ? QupaiSwitch.OPEN: QupaiSwitch.CLOSE;
    }

    /**
     * Receives the recorder's events for the clip in curClip and relays them to the app callback.
     */
    private Recorder9.OnFeedbackListener onFeedbackListener = new Recorder9.OnFeedbackListener() {

        // The reported time is the clip manager's total plus the running segment, so the callback
        // sees the whole session's length.
        public void onProgress(Recorder9 rec, long timeMillis) {
            Log.e("qupai", "onProgress + " + timeMillis + "clipManager.getCountTime() +" + clipManager.getCountTime() );
            if (callback != null) {
                callback.onProgress(clipManager.getCountTime() + timeMillis);
            }
        }

        // Marks the current clip complete and raises isCompletion. Only a positive duration is
        // stored and handed to the clip manager; multiplying by 1,000,000 turns 2500 into
        // 2,500,000,000 nanoseconds. onPartCompletion fires only after a pauseRecord stop.
        public void OnCompletion(Recorder9 rec) {
            Log.e("qupai", "OnCompletion : " + curClip.getPath() + " record start ： " + isRecordStart);
            if (rec.getClipDuration() > 0) {
                curClip.setDurationNano(rec.getClipDuration() * 1000000);
                clipManager.onRecordStop(curClip);
            }
            curClip.setState(Clip.State.COMPLETED);
            isCompletion = true;
            if(!isPartCompletion) {
                Log.e("qupai", "onPartCompletion ： " + curClip.getPath() );
                callback.onPartCompletion(rec.getClipDuration());
                isPartCompletion = true;
            }
            // Runs only after a stop method cleared isRecordStart; CREATEJSON builds the project
            // JSON and any other stopEvent builds the MP4, and a nonzero result is reported as
            // ERROR_FILECREATEFAILED.
            if (!isRecordStart) {
                int ret = 0;
                if (stopEvent == StopEvent.CREATEJSON) {
                    ret = clipManager.createProjectJson();
                } else {
                    ret = clipManager.createMp4(output);
                }
                if (callback != null) {
                    if(ret == 0) {
                        Log.e("qupai", "OnCompletion OnCompletion ： " + curClip.getPath() );
                        callback.OnCompletion();
                    } else {
                        callback.onError(ReturnCode.ERROR_FILECREATEFAILED);
                    }
                }
            }
        }

        @Override
        public void onError(Recorder9 rec, int errCode) {
            if (callback != null) {
                callback.onError(ReturnCode.ERROR_UNKNOWN);
            }
        }
    };


}
