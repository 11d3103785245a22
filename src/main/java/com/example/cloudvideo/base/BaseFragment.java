/*
 * Abstract base for the app's fragments, with the same upload handling as BaseActivity: it
 * registers with EventBus in onCreate, keeps the view from onViewCreated for TongBuShare, and runs
 * initViews, initData and addListener in onActivityCreated. The VIDEO_IS_UPLOAD preference flag is
 * checked when the fragment resumes while not hidden, when it becomes unhidden, when a
 * VideoUploadBean event arrives and when its progress dialog is dismissed. A "3" shares the stored
 * upload and resets to "0", and a "2" offers a retry that starts VideoUpLoaderService and writes
 * "1". Prompts are held back while the progress dialog shows, and no page or online-time logs are
 * sent.
 */
package com.example.cloudvideo.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public abstract class BaseFragment extends Fragment implements BaseView, DialogInterface.OnDismissListener {
    public int page = 1;
    public ProgressDialog progressDialog;
    /**
     * Set from onHiddenChanged; a fragment switched by show and hide can stay resumed, so
     * visibility is tracked apart from isPause.
     */
    private boolean isHide;
    private boolean isPause;
    /**
     * Root view from onViewCreated, null before it runs; passed to TongBuShare.
     */
    private View viewContent;

    private VideoUploadBean videoUploadBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewContent = view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hooks run here, after both the view and the host activity exist.
        initViews();
        initData();
        addListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHide = hidden;
        // Becoming visible repeats the onResume flag check, because a show and hide switch does
        // not call onResume.
        if (!isHide) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                String isUpLoad = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
                if ("3".equals(isUpLoad)) {
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
                        TongBuShare.getTongBuShare().setData(getActivity(), viewContent, ShareManagerUtil.getInitialization().getVideoUploadBean()).tongBuShare();
                    }
                } else if ("2".equals(isUpLoad)) {
                    videoUploadBean = ShareManagerUtil.getInitialization().getVideoUploadBean();
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        showUploadErrDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        StatService.onPause(this);
        // Umeng page tracking keyed by class name, paired with onPageStart in onResume.
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        StatService.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getName());
        // A hidden fragment skips the check, so it does not prompt.
        if (!isHide) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                String isUpLoad = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
                if ("3".equals(isUpLoad)) {
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        // Written before sharing so one "3" flag leads to one share.
                        SPUtils.getInstance(getContext()).saveData("VIDEO_IS_UPLOAD", "0");
                        TongBuShare.getTongBuShare().setData(getActivity(), viewContent, ShareManagerUtil.getInitialization().getVideoUploadBean()).tongBuShare();
                    }
                } else if ("2".equals(isUpLoad)) {
                    // Bean from ShareManagerUtil is kept for a retry; the flag stays "2" until the
                    // dialog's cancel or a successful retry changes it.
                    videoUploadBean = ShareManagerUtil.getInitialization().getVideoUploadBean();
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        showUploadErrDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        LogUtils.e("name" + getClass().getName());
        // Unlike BaseActivity, a hidden fragment also ignores the event.
        if (videoUploadBean != null && !isPause && !isHide) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                if (videoUploadBean.isSuccess()) {
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
                    }
                    TongBuShare.getTongBuShare().setData(getActivity(), viewContent, videoUploadBean).tongBuShare();
                } else if (videoUploadBean.isFailure()) {
                    // Kept so uploadVideo can resend it.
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
        // Only isHide is checked here, not isPause.
        if (!isHide) {
            String isUpLoad = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
            if ("3".equals(isUpLoad)) {
                SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
                TongBuShare.getTongBuShare().setData(getActivity(), viewContent, ShareManagerUtil.getInitialization().getVideoUploadBean()).tongBuShare();
            } else if ("2".equals(isUpLoad)) {
                videoUploadBean = ShareManagerUtil.getInitialization().getVideoUploadBean();
                showUploadErrDialog();
            }
        }
    }
    @Override
    public void showProgressDialog(String message) {
        // Same reuse rule as BaseActivity: created once on the host activity with this fragment as
        // dismiss listener, and later calls set the message and show it only when it is hidden.
        if (progressDialog == null) {
            synchronized (this) {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(getActivity(), "稍后", message);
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
            // Cancelling dismisses, which runs onDismiss and any prompt that was held back.
            progressDialog.cancel();
        }
    }


    @Override
    public void showErrMess(String Message) {
        ToastAlone.showToast(getActivity(), Message, Toast.LENGTH_LONG);
    }

    private void showUploadErrDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
                // Like BaseActivity, cancelling clears the state so the retry prompt does not
                // return.
                SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void uploadVideo() {
        // Without a bean only a failure toast shows, and the flag keeps its value.
        if (videoUploadBean == null) {
            ToastAlone.showToast(getContext(), "重新上传失败!", Toast.LENGTH_LONG);
        } else {
            // Extras use the same keys as BaseActivity.uploadVideo; the service is started through
            // the fragment's context.
            Intent intent = new Intent(getContext(), VideoUpLoaderService.class);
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
            getContext().startService(intent);
            ToastAlone.showToast(getContext(), "视频正在上传,可在我的模块中查看进度",Toast.LENGTH_LONG);
            // "1" matches neither prompt value, so no prompt follows until the flag changes.
            SPUtils.getInstance(getContext()).saveData("VIDEO_IS_UPLOAD", "1");
        }
    }

    /**
     * Hooks run by onActivityCreated in the order initViews, initData, addListener.
     */
    public abstract void initViews();

    public abstract void addListener();

    public abstract void initData();
}
