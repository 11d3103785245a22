/*
 * Shares an uploaded video's content to several social platforms one after another through
 * ShareSDK, then opens a share popup. setData loads a char array of platform codes and the share
 * content from a VideoUploadBean, and resets the position to the start. tongBuShare starts a share
 * for the code at that position and steps past '0' codes. Each platform result reaches one
 * listener, which posts a message to the handler; the handler shows a toast and calls changerIndex
 * to advance and share the next code. When the position reaches the array's end, SHARE_OVER opens
 * the popup, so callers take the single instance from getTongBuShare and call setData before
 * tongBuShare.
 */
package com.example.cloudvideo.module.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.util.ToastAlone;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

public class TongBuShare {
    private VideoUploadBean videoUploadBean;
    private UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity;
    private static TongBuShare tongBuShare;
    private Activity context;
    /**
     * Platform codes in order, one per share step: '0' skips that step, and '1' to '4' match the
     * four share constants below.
     */
    private char[] shareid;
    private ShareSuccessListener shareSuccessListener;
    private static final char WEIBO_SHARE = '1';
    private static final char PENGYOUQUAN_SHARE = '2';
    private static final char KONGJIAN_SHARE = '3';
    private static final char DOUBAN_SHARE = '4';
    private int i = 0;
    private int type = 1;
    /**
     * Position in shareid of the step now running; setData sets it to 0, and only tongBuShare's
     * skip branch and changerIndex move it forward.
     */
    private int index = 0;
    /**
     * Static, so it is shared at class level; setData sets it to null so the next SHARE_OVER
     * builds a fresh popup for the new video.
     */
    private static SharePopupWindow sharePopupWindow;
    private View rootView;
    private static final int SHARE_SUCCESS = 17;
    private static final int SHARE_ERR = 18;
    private static final int SHARE_CANLE = 19;
    private static final int SHARE_OVER = 20;
    /**
     * Built without a Looper argument, so it runs on the Looper of the thread that first creates
     * the singleton; ShareSDK results are posted here so the toast, the next share and the popup
     * all run on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_SUCCESS:
                    ToastAlone.showToast(context, "分享成功", 0);
                    // Success, failure and cancel all advance to the next step, so one platform's
                    // outcome never stops the sequence.
                    changerIndex();
                    break;
                case SHARE_ERR:
                    ToastAlone.showToast(context, "分享失败", 0);
                    changerIndex();
                    break;
                case SHARE_CANLE:
                    ToastAlone.showToast(context, "分享取消", 0);
                    changerIndex();
                    break;
                case SHARE_OVER:
                    LogUtils.d("showSharePopupWindow-->handler");
                    // Without share content the sequence ends and no popup appears.
                    if (shareEntity != null) {
                        showSharePopupWindow();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * ShareSD的分享回调
     */
    private PlatformActionListener shareSDKPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            handler.sendEmptyMessage(SHARE_SUCCESS);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            handler.sendEmptyMessage(SHARE_ERR);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            handler.sendEmptyMessage(SHARE_CANLE);
        }
    };

    private TongBuShare() {
    }

    /**
     * Lazily creates the single instance, using double-checked locking on the class.
     */
    public static TongBuShare getTongBuShare() {
        if (tongBuShare == null) {
            synchronized (TongBuShare.class) {
                if (tongBuShare == null) {
                    tongBuShare = new TongBuShare();
                }
            }
        }
        return tongBuShare;
    }

    public void setShareSuccessListener(ShareSuccessListener shareSuccessListener) {
        this.shareSuccessListener = shareSuccessListener;
    }

    /**
     * Must run before tongBuShare, which reads shareid.length and the share content stored here.
     * Returns the singleton so calls can chain, as in getTongBuShare().setData(activity, view,
     * bean).tongBuShare().
     */
    public TongBuShare setData(Activity context, View rootView, VideoUploadBean videoUploadBean) {
        this.context = context;
        this.rootView = rootView;
        this.videoUploadBean = videoUploadBean;
        shareid = videoUploadBean.getShareid();
        shareEntity = videoUploadBean.getShareEntity();
        index = 0;
        sharePopupWindow = null;
        return tongBuShare;
    }

    /**
     * Example with shareid {'1','0','3'}: index 0 shares to Weibo, and its callback calls
     * changerIndex, making index 1. That is a '0', which this method skips by recursing to index
     * 2, a QZone share. Its callback makes index 3, equal to the length, so SHARE_OVER is posted.
     * An empty array posts SHARE_OVER at once.
     */
    public void tongBuShare() {
        LogUtils.d("index-->" + index);
        if (index < shareid.length && '0' != shareid[index]) {
            switch (shareid[index]) {
                case WEIBO_SHARE: {
                    type = 3;
                    SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
                    // Weibo gets the link inside its text and uses the Weibo-specific URL; the
                    // other platforms use getShareUrl.
                    shareParams.setText(shareEntity.getContent() + " " + shareEntity.getSinaShareUrl() + String.valueOf("  "));
                    shareParams.setImageUrl(shareEntity.getImg());
                    Platform sinaWeiBo = ShareSDK.getPlatform(SinaWeibo.NAME);
                    sinaWeiBo.setPlatformActionListener(shareSDKPlatformActionListener);
                    sinaWeiBo.share(shareParams);
                }
                break;
                case PENGYOUQUAN_SHARE: {
                    type = 2;
                    WechatMoments.ShareParams weChatMomentSP = new WechatMoments.ShareParams();
                    weChatMomentSP.setShareType(4);
                    weChatMomentSP.setTitle(shareEntity.getContent());
                    weChatMomentSP.setUrl(shareEntity.getShareUrl());
                    weChatMomentSP.setImageUrl(shareEntity.getImg());
                    Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                    wechatMoments.setPlatformActionListener(shareSDKPlatformActionListener);
                    wechatMoments.share(weChatMomentSP);
                }
                break;
                case KONGJIAN_SHARE: {
                    type = 4;
                    QZone.ShareParams qZoneSP = new QZone.ShareParams();
                    // QZone gets a title, text, image and a fixed site name, with the share URL as
                    // both the title link and the site link.
                    qZoneSP.setTitle(shareEntity.getTitle());
                    qZoneSP.setTitleUrl(shareEntity.getShareUrl());
                    qZoneSP.setText(shareEntity.getContent());
                    qZoneSP.setSite("言值");
                    qZoneSP.setSiteUrl(shareEntity.getShareUrl());
                    qZoneSP.setImageUrl(shareEntity.getImg());
                    Platform qZone = ShareSDK.getPlatform(QZone.NAME);
                    qZone.setPlatformActionListener(shareSDKPlatformActionListener);
                    qZone.share(qZoneSP);
                }
                break;
                case DOUBAN_SHARE: {
                    type = 5;
                    Douban.ShareParams sp = new Douban.ShareParams();
                    // Douban, like Weibo, carries the link inside the text.
                    sp.setText(shareEntity.getContent() + " " + shareEntity.getShareUrl());
                    sp.setImageUrl(shareEntity.getImg());
                    Platform douban = ShareSDK.getPlatform(Douban.NAME);
                    douban.setPlatformActionListener(shareSDKPlatformActionListener);
                    douban.share(sp);
                }
                break;
                default:
                    break;
            }
        } else if (index < shareid.length && '0' == shareid[index]) {
            // A '0' step starts no share, so no callback would ever advance it; recursing here
            // moves on without waiting, once for each zero in a run.
            index++;
            tongBuShare();
        } else if (index == shareid.length - 1 && '0' == shareid[index]) {
            handler.sendEmptyMessage(SHARE_OVER);
        } else if (index == shareid.length) {
            handler.sendEmptyMessage(SHARE_OVER);
        }
    }


    /**
     * Called from the handler after each platform result; it increments index and starts the next
     * step, which may be the one that posts SHARE_OVER.
     */
    public void changerIndex() {
        if (index < shareid.length) {
            index++;
            tongBuShare();
        } else if (index == shareid.length - 1) {
            handler.sendEmptyMessage(SHARE_OVER);
        }
    }

    /**
     * 分享到豆瓣
     */
    private void shareDouBan(String shareContent, String shareImage) {
        Douban.ShareParams sp = new Douban.ShareParams();
        sp.setText(shareContent);
        sp.setImageUrl(shareImage);
        Platform douban = ShareSDK.getPlatform(Douban.NAME);
        // This listener only shows a toast and never touches index, so a share started here stays
        // outside the tongBuShare sequence.
        douban.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastAlone.showToast(context, "分享成功", 0);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastAlone.showToast(context, "分享失败", 0);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastAlone.showToast(context, "分享取消", 0);
            }
        });
        douban.share(sp);

    }

    /**
     * Builds a popup and shows it at the bottom of rootView unless one is already showing; the
     * check is repeated inside the class lock, so a popup that is showing is not replaced.
     */
    private void showSharePopupWindow() {
        if (sharePopupWindow == null || !sharePopupWindow.isShowing()) {
            synchronized (TongBuShare.class) {
                if (sharePopupWindow == null || !sharePopupWindow.isShowing()) {
                    sharePopupWindow = new SharePopupWindow(context);
                    sharePopupWindow.setData(videoUploadBean);
                    sharePopupWindow.setFengMianVisible();
                    sharePopupWindow.setVisiableMeiPai(true);
                    sharePopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }

    /**
     * Type of the callback stored by setShareSuccessListener.
     */
    public interface ShareSuccessListener {
        void shareSuccess();
    }
}
