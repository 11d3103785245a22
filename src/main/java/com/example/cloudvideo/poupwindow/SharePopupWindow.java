/*
 * Shows a full-screen popup of share buttons that send one item to WeChat, WeChat Moments, Sina
 * Weibo, QZone or Meipai, or copy its link to the clipboard. Callers hand in the item with setData
 * and set optional flags before the popup is shown. Each click then builds platform-specific
 * ShareSDK parameters from shareEntity, records a numeric share type and dismisses the window.
 * ShareSDK results reach shareSDKPlatformActionListener and are passed through handler, where a
 * success shows a toast and reports the share to the server in shareSuccessToServer. Two values
 * stored through SPUtils, bannerId and IS_HAIXUAN_VIDEO, decide whether an extra continue button
 * appears, and every exit path clears them.
 */
package com.example.cloudvideo.poupwindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.meitu.meipaimv.sdk.modelbase.BaseResponse;
import com.meitu.meipaimv.sdk.modelbase.TypeSupportEnum;
import com.meitu.meipaimv.sdk.modelmsg.MeipaiMessage;
import com.meitu.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest;
import com.meitu.meipaimv.sdk.modelmsg.MeipaiVideoObject;
import com.meitu.meipaimv.sdk.openapi.IErrrorCallback;
import com.meitu.meipaimv.sdk.openapi.IMeipaiAPI;
import com.meitu.meipaimv.sdk.openapi.IMeipaiAPIEventHandler;
import com.meitu.meipaimv.sdk.openapi.MeipaiAPIFactory;
import com.meitu.meipaimv.sdk.openapi.MeipaiApiImpl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;

/***
 * 分享的popup
 */

public class SharePopupWindow extends PopupWindow implements View.OnClickListener,PopupWindow.OnDismissListener
{

    // 微信
    private TextView weixinTextView;
    // 朋友圈
    private TextView pyqTextView;
    // 新浪微博
    private TextView xinLangTextView;
    // qq空间
    private TextView kongJianTextView;
    // 美拍
    private TextView textView_meipai;
    // 取消
    private TextView quXiaoTextView;
    /**
     * Copies the share URL to the clipboard instead of calling a platform; unlike the other
     * buttons, setEnableTrue does not touch it.
     */
    private TextView fuzhiTextView;

    /**
     * Used for inflation, SPUtils, toasts and starting activities; the Meipai paths cast it to
     * Activity, so it must be one when that button is used.
     */
    private Context myContext;
    private View view;

    /**
     * Message codes posted to handler by the ShareSDK listener, one per outcome: success, error,
     * cancel.
     */
    private static final int SHARE_SUCCESS = 17;
    private static final int SHARE_ERR = 18;
    private static final int SHARE_CANLE = 19;

    private VideoUploadBean videoUploadBean;
    /**
     * Source of every title, text, URL, image and id sent to the platforms and the server; all
     * share buttons and setFengMianVisible read it without a null check, so setData must come
     * first.
     */
    private UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity;
    private String userId;

    /**
     * Share type of the last platform click (1 WeChat, 2 Moments, 3 Weibo, 4 QZone, 6 copy); the
     * Meipai path leaves it unchanged. It is read later by the asynchronous callbacks and sent as
     * shareType.
     */
    private int type = 1;
    private LinearLayout layout_share;
    private LinearLayout linearLayout_share;
    private ImageView imageviewfengmian;

    /**
     * Builds the popup once, from the constructor. Field initializers such as handler and
     * displayImageOptions have already run by this point, because Java runs them before the
     * constructor body.
     */
    private void initViews()
    {
        LayoutInflater inflater = LayoutInflater.from(myContext);
        view = inflater.inflate(R.layout.layout_my_umen_share_dialog,null);
        // Both content and window are MATCH_PARENT, so the semi-transparent background below
        // covers the whole screen behind the share panel.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        this.setContentView(view);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // onDismiss then runs for every way the window closes, including back key and outside
        // touch, so the stored keys are cleared on those paths too.
        this.setOnDismissListener(this);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popwindow_anim_style);

        // 实例化一个半透明黑色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x88000000);
        //点击外面消失
        this.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Lets the window sit alongside the soft keyboard, with the window resized rather than
        // covered when the keyboard shows.
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // layout_share is looked up but nothing else here uses it; linearLayout_share is the
        // cover-image area that setFengMianVisible reveals.
        layout_share = (LinearLayout) view.findViewById(R.id.layout_share);
        linearLayout_share = (LinearLayout) view.findViewById(R.id.linearLayout_share);
        weixinTextView = (TextView) view.findViewById(R.id.textView_weixin);
        pyqTextView = (TextView) view
                .findViewById(R.id.textView_peng_you_quan);
        xinLangTextView = (TextView) view.findViewById(R.id.textView_xinlang);
        kongJianTextView = (TextView) view
                .findViewById(R.id.textView_qq_kongjian);
        textView_meipai = (TextView) view.findViewById(R.id.textView_meipai);
        fuzhiTextView = (TextView) view.findViewById(R.id.textView_fuzhilianjie);
        imageviewfengmian = (ImageView) view.findViewById(R.id.imageview_fengmian);

        // This object is the shared click handler for all six share buttons; onClick tells them
        // apart by reference.
        weixinTextView.setOnClickListener(this);
        pyqTextView.setOnClickListener(this);
        xinLangTextView.setOnClickListener(this);
        kongJianTextView.setOnClickListener(this);
        textView_meipai.setOnClickListener(this);
        fuzhiTextView.setOnClickListener(this);

        TextView quxiaoTextView = (TextView) view.findViewById(R.id.textView_quxiao);

        // Cancel closes the window without sharing and clears both stored keys itself as well as
        // through onDismiss.
        quxiaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SPUtils.getInstance(myContext).saveData("bannerId",null);
                SPUtils.getInstance(myContext).saveData("IS_HAIXUAN_VIDEO",null);

                dismiss();
            }
        });

        // Read only once, at construction, so a value saved after the popup exists does not make
        // the continue button appear on this instance.
        final String jiXu = SPUtils.getInstance(myContext).getData("IS_HAIXUAN_VIDEO", null);

        // The continue button stays in its layout default state unless a non-empty value is
        // stored; here it becomes visible and opens a web page at the stored address.
        if(!TextUtils.isEmpty(jiXu)){
            TextView jixuTextView = (TextView) view.findViewById(R.id.textView_jixu);
            jixuTextView.setVisibility(View.VISIBLE);
            jixuTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(myContext, HuoDongWebActivity.class);
                    intent.putExtra("uri", jiXu);
                    intent.putExtra("title", "填写资料");

                    // bannerId has to be read before the keys are cleared two lines below,
                    // otherwise the extra would never be added.
                    String bannerId = SPUtils.getInstance(myContext).getData("bannerId", null);
                    if(!TextUtils.isEmpty(bannerId)){

                        // The stored bannerId must be a decimal integer string; Integer.valueOf
                        // throws NumberFormatException otherwise. For example "42" becomes the int
                        // extra 42.
                        intent.putExtra("bannerId",Integer.valueOf(bannerId).intValue());
                    }
                    SPUtils.getInstance(myContext).saveData("bannerId",null);
                    SPUtils.getInstance(myContext).saveData("IS_HAIXUAN_VIDEO",null);

                    // Dismissing runs onDismiss, which clears the already-cleared keys again; the
                    // activity is started afterwards from the same context.
                    dismiss();
                    myContext.startActivity(intent);
                }
            });
        }
    }


    /**
     * The context is stored before initViews, because inflation and the SPUtils reads there depend
     * on it.
     */
    public SharePopupWindow(Context context)
    {
        myContext = context;
        initViews();
    }

    public void setData(UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    /**
     * Keeps the bean for the Meipai path, which needs its local video path, and takes shareEntity
     * from it; a null bean throws here.
     */
    public void setData(VideoUploadBean videoUploadBean) {
        this.videoUploadBean = videoUploadBean;
        this.shareEntity = videoUploadBean.getShareEntity();
    }

    /**
     * Loads the cover from shareEntity.getImg() with the cached, downsampled options below, then
     * shows the cover area; setData must have been called first.
     */
    public void setFengMianVisible(){
        ImageLoader.getInstance().displayImage(shareEntity.getImg(),imageviewfengmian,displayImageOptions);

        linearLayout_share.setVisibility(View.VISIBLE);
    }

    public void setVisiableMeiPai(boolean isVisiable) {
        if(isVisiable){
            textView_meipai.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the Meipai slot taking up space, so the other
            // buttons do not shift.
            textView_meipai.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isLeiZhu = false;
    private boolean isTopic = false;
    /**
     * Type 2 makes every platform branch send the local file at Contants.HongBaoCachePath instead
     * of the entity's image URL.
     */
    private int popUpWindowType = 1;//1:网络分享  2：本地图片分享（红包）
    /**
     * Sent as competitionId to the server only when isLeiZhu or isTopic is true; it is 0 unless
     * set.
     */
    private int competitionId;

    public void setPopupWindowType(int popUpWindowType) {
        this.popUpWindowType = popUpWindowType;
    }

    public boolean isLeiZhu() {
        return isLeiZhu;
    }

    public void setIsLeiZhu(boolean isLeiZhu) {
        this.isLeiZhu = isLeiZhu;
    }

    public boolean isTopic() {
        return isTopic;
    }

    public void setIsTopic(boolean isTopic) {
        this.isTopic = isTopic;

    }

    public int getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }

    /**
     * Every click that returns normally ends in dismiss. The platform share itself finishes later,
     * through shareSDKPlatformActionListener.
     */
    @Override
    public void onClick(View v)
    {
        // The stored keys are cleared before any branch runs, so a share click also drops the
        // pending continue data.
        SPUtils.getInstance(myContext).saveData("bannerId",null);
        SPUtils.getInstance(myContext).saveData("IS_HAIXUAN_VIDEO",null);


        // 分享微信
        if (v == weixinTextView)
        {
            Platform platform = ShareSDK.getPlatform(Wechat.NAME);
            // isClientValid checks that the platform's client app is present; when it is not, a
            // toast is shown and type keeps its previous value.
            if (platform.isClientValid())
            {
                // Set before share() so that the asynchronous listener reports this platform's
                // type.
                type = 1;
                Wechat.ShareParams sp = new Wechat.ShareParams();
                // A webpage share, so the title, text and URL below form a link card.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(shareEntity.getTitle());
                sp.setText(shareEntity.getContent());
                sp.setUrl(shareEntity.getShareUrl());

                // Image choice, in order: local cache file for popup type 2, else the entity's
                // image URL if non-empty, else the app launcher icon decoded into a Bitmap. For
                // example, with type 1 and an empty img, the launcher bitmap is sent.
                if (popUpWindowType == 2) {
                    sp.setImagePath(Contants.HongBaoCachePath);
                }else   if (!TextUtils.isEmpty(shareEntity.getImg())) {//不为空
                    sp.setImageUrl(shareEntity.getImg());
                }else{
                    // A decode failure is only printed; the share still goes ahead with no image
                    // data set.
                    try
                    {
                        Bitmap imageData = BitmapFactory.decodeResource(
                                myContext.getResources(),
                                R.drawable.ic_launcher);
                        sp.setImageData(imageData);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // The listener is registered before share() so the result callback cannot be
                // missed.
                platform
                        .setPlatformActionListener(shareSDKPlatformActionListener);
                platform.share(sp);
            }
            else
            {
                ToastAlone.showToast(myContext, "您没有安装微信客户端", Toast.LENGTH_LONG);
            }
        }
        // 分享朋友圈
        if (v == pyqTextView)
        {
            Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
            if (platform.isClientValid())
            {
                type = 2;
                WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                // Moments gets no text line, only title, URL and image, unlike the WeChat branch.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(shareEntity.getTitle());
                sp.setUrl(shareEntity.getShareUrl());

                //设置分享图片为本地文件路径
                if (popUpWindowType == 2) {
                    sp.setImagePath(Contants.HongBaoCachePath);
                }else   if (!TextUtils.isEmpty(shareEntity.getImg())) {//不为空
                    sp.setImageUrl(shareEntity.getImg());
                }else{
                    try
                    {
                        Bitmap imageData = BitmapFactory.decodeResource(
                                myContext.getResources(),
                                R.drawable.ic_launcher);
                        sp.setImageData(imageData);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                platform
                        .setPlatformActionListener(shareSDKPlatformActionListener);
                platform.share(sp);
            }
            else
            {
                ToastAlone.showToast(myContext, "您没有安装微信客户端", Toast.LENGTH_LONG);
            }
        }
        // 分享新浪微博
        if (v == xinLangTextView)
        {
            Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            if (platform.isClientValid())
            {
                type = 3;
                SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                // Weibo takes no separate title or URL; the text is content, one space, the
                // Weibo-specific URL and two trailing spaces. For example "Hi" and "u" give "Hi u
                // ".
                sp.setText(shareEntity.getContent()+" "+shareEntity.getSinaShareUrl()+String.valueOf("  "));

                //设置分享图片为本地文件路径
                if (popUpWindowType == 2) {
                    sp.setImagePath(Contants.HongBaoCachePath);
                }else   if (!TextUtils.isEmpty(shareEntity.getImg())) {//不为空
                    sp.setImageUrl(shareEntity.getImg());
                }else{
                    try
                    {
                        Bitmap imageData = BitmapFactory.decodeResource(
                                myContext.getResources(),
                                R.drawable.ic_launcher);
                        sp.setImageData(imageData);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                platform
                        .setPlatformActionListener(shareSDKPlatformActionListener);
                platform.share(sp);
            }
            else
            {
                ToastAlone.showToast(myContext, "您没有安装新浪微博客户端", Toast.LENGTH_LONG);
            }
        }

        // 分享qq空间
        if (v == kongJianTextView)
        {
            Platform platform = ShareSDK.getPlatform(QZone.NAME);
            if (platform.isClientValid())
            {
                type = 4;
                QZone.ShareParams sp = new QZone.ShareParams();
                sp.setTitle(shareEntity.getTitle());
                // QZone links both the title and the site name to the same share URL.
                sp.setTitleUrl(shareEntity.getShareUrl());
                sp.setText(shareEntity.getContent());
                sp.setSite("云视频");
                sp.setSiteUrl(shareEntity.getShareUrl());

                //设置分享图片为本地文件路径
                if (popUpWindowType == 2) {
                    sp.setImagePath(Contants.HongBaoCachePath);
                }else   if (!TextUtils.isEmpty(shareEntity.getImg())) {//不为空
                    sp.setImageUrl(shareEntity.getImg());
                }else{
                    try
                    {
                        Bitmap imageData = BitmapFactory.decodeResource(
                                myContext.getResources(),
                                R.drawable.ic_launcher);
                        sp.setImageData(imageData);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                platform
                        .setPlatformActionListener(shareSDKPlatformActionListener);
                platform.share(sp);
            }
            else
            {
                ToastAlone.showToast(myContext, "您没有安装手机QQ客户端", Toast.LENGTH_LONG);
            }
        }
        //分享到美拍
        if(v==textView_meipai){
            // Nothing happens for Meipai without a VideoUploadBean, beyond the dismiss at the end
            // of onClick.
            if(videoUploadBean!=null){
                // Creates the API handle and lets it process the current Activity's intent with
                // meipaiAPIEventHandler; this casts myContext to Activity.
                apiIml = MeipaiAPIFactory.createMeipaiApi(myContext,"YOUR_MEIPAI_APP_KEY",true);
                apiIml.handleIntent(((Activity)myContext).getIntent(), meipaiAPIEventHandler);
                //本地视频路径
                sendVideoMsg(videoUploadBean.getVideoPath(),"YOUR_MEIPAI_APP_KEY");
            }
        }
        //复制 链接
        if(v == fuzhiTextView){
            // Type 6 is recorded, but this path triggers no ShareSDK callback, so
            // shareSuccessToServer is not run for it.
            type = 6;
            ClipboardManager cm = (ClipboardManager) myContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将链接放到系统剪贴板里。
            if(shareEntity.getShareUrl() != null){
                // Only null is rejected, so an empty URL string is still copied as an empty Uri.
                ClipData mClipData = ClipData.newRawUri("Label", Uri.parse(shareEntity.getShareUrl()));
                cm.setPrimaryClip(mClipData);

                ToastAlone.showToast(myContext, "复制成功", Toast.LENGTH_SHORT);
            }else{

                ToastAlone.showToast(myContext, "链接地址为空", Toast.LENGTH_SHORT);
            }
        }
        this.dismiss();
    }

    /**
     * Re-enables the five platform buttons; the copy-link button is left as it is.
     */
    public void setEnableTrue(){
        kongJianTextView.setEnabled(true);
        weixinTextView.setEnabled(true);
        pyqTextView.setEnabled(true);
        xinLangTextView.setEnabled(true);
        textView_meipai.setEnabled(true);
    }

    /**
     * Receives the type of a finished share. It is called from onComplete when isLeiZhu is false,
     * or after the server replies when it is true, so each success reaches it once.
     */
    public interface ShareSuccessListener{
        public void shareSuccess(int type);
    }
    /**
     * Not null-checked where it is called, so a listener must be set before any platform share can
     * finish.
     */
    private ShareSuccessListener shareSuccessListener;
    public void setShareSuccessListener(ShareSuccessListener shareSuccessListener){
        this.shareSuccessListener = shareSuccessListener;
    }

    /**
     * Reports a finished share to one of two endpoints, chosen by isLeiZhu. Ids equal to 0 are
     * left out of the request. For example, a WeChat share of video 7 with no club, comment or
     * topic sends videoId=7, shareType=1 and type.
     */
    public void shareSuccessToServer() {

        // The request is skipped entirely when Utils.getNetWorkStatus returns 0.
        if (Utils.getNetWorkStatus(myContext) != 0) {

            Map<String, String> params = new HashMap<String, String>();
                if(0 != shareEntity.getVideoId()){
                params.put("videoId", shareEntity.getVideoId() + "");
            }

            params.put("shareType", type + "");
            params.put("type",shareEntity.getType()+"");
            if (shareEntity.getClubId() != 0) {
                params.put("clubId", shareEntity.getClubId() + "");
            }

            if (shareEntity.getCommentId() != 0) {
                params.put("commentId", shareEntity.getCommentId() + "");
            }

            if (shareEntity.getTopicId() != 0) {
                params.put("topicId", shareEntity.getTopicId() + "");
            }

            // Either flag adds competitionId; when both are true the second put writes the same
            // key and value, so it is sent once.
            if(isLeiZhu){
                params.put("competitionId",String.valueOf(competitionId));
            }
            if(isTopic){
                params.put("competitionId",String.valueOf(competitionId));

            }
            try {
                String url = "";
                if(isLeiZhu){

                    url  = "http://api.videoshare.example/twitter/v11/service/user/redpacket/toShareWinnerVideo";

                }else{
                    url = "http://api.videoshare.example/twitter/v11/service/user/shareService/toShare";
                }

                NetWorkUtil.getInitialize().sendPostRequest(myContext,url , params, new RequestCallBack<String>() {

                    // Failures are ignored, so with isLeiZhu true the listener is never told of
                    // the share when the request fails.
                    @Override
                    public void onFailure(HttpException exception, String err) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null) {
                            String json = responseInfo.result;
                            LogUtils.e("json-->" + json);
                        }
                        // In this mode the listener is told only after the server accepts the
                        // report, not in onComplete.
                        if(isLeiZhu){
                            shareSuccessListener.shareSuccess(type);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Built from the looper of the thread that constructs the popup, so the toasts and
     * shareSuccessToServer run on that thread, and it must have a Looper.
     */
    private Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SHARE_SUCCESS:
                {
                    ToastAlone.showToast(myContext, "分享成功", Toast.LENGTH_SHORT);
                    //上传数据到服务器

                    shareSuccessToServer();
                    break;
                }
                case SHARE_ERR:
                {
                    ToastAlone.showToast(myContext, "分享失败", Toast.LENGTH_SHORT);

                    break;
                }
                case SHARE_CANLE:
                {
                    ToastAlone.showToast(myContext, "分享取消", Toast.LENGTH_SHORT);
                    break;
                }
            }
            // Returning false lets the Handler's own handleMessage run as well; it does nothing
            // here.
            return false;
        }

    });
    /**
     * Platform callbacks are handed to handler rather than shown directly, so the UI work runs on
     * the handler's thread.
     */
    private PlatformActionListener shareSDKPlatformActionListener = new PlatformActionListener()
    {
        @Override
        public void onComplete(Platform platform, int i,
                               HashMap<String, Object> hashMap)
        {
            handler.sendEmptyMessage(SHARE_SUCCESS);
            // The non-isLeiZhu listener fires immediately, before the server report posted above
            // has been sent.
            if(!isLeiZhu){
                shareSuccessListener.shareSuccess(type);

            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable)
        {
            handler.sendEmptyMessage(SHARE_ERR);
        }

        @Override
        public void onCancel(Platform platform, int i)
        {
            handler.sendEmptyMessage(SHARE_CANLE);
        }
    };






    //美拍的方法
    private MeipaiApiImpl apiIml = null;
    /**
     * Only logs the result code; the msg strings are built and then dropped, so Meipai outcomes
     * give the user no toast and no server report.
     */
    private IMeipaiAPIEventHandler meipaiAPIEventHandler = new IMeipaiAPIEventHandler()
    {
        @Override
        public void onResponse(BaseResponse resp)
        {
            switch (resp.errCode)
            {
                case BaseResponse.ErrCode.ERR_OK:
                    Log.d("cpy", "onResponse ERR_OK");
                    String msg = "onResponse ERR_OK " + resp.errStr;
                    break;
                case BaseResponse.ErrCode.ERR_USER_CANCEL:
                    Log.d("cpy", "onResponse ERR_USER_CANCEL");
                    String msg2 = "onResponse ERR_USER_CANCEL " + resp.errStr;
                    break;
                case BaseResponse.ErrCode.ERR_AUTH_DENIED:
                    Log.d("cpy", "onResponse ERR_AUTH_DENIED");
                    String msg3 = "onResponse ERR_AUTH_DENIED " + resp.errStr;
                    break;
                case BaseResponse.ErrCode.ERR_SENT_FAILED:
                    Log.d("cpy", "onResponse ERR_SENT_FAILED");
                    String msg4 = "onResponse ERR_SENT_FAILED " + resp.errStr;
                    break;
                case BaseResponse.ErrCode.ERR_UNSUPPORT:
                    Log.d("cpy", "onResponse ERR_UNSUPPORT");
                    String msg5 = "onResponse ERR_UNSUPPORT " + resp.errStr;
                    break;
            }

        }
    };

    /**
     * Wraps the local video file in a Meipai message and sends it through a new API instance. When
     * no Meipai client that supports video is present, it shows a toast and opens the store page
     * instead.
     */
    public void sendVideoMsg(String localPath ,String appKey)
    {
        MeipaiMessage msg = new MeipaiMessage();


        MeipaiVideoObject obj = new MeipaiVideoObject();
        obj.videoPath = localPath;
        msg.setMediaObject(obj);


        MeipaiSendMessageRequest req = new MeipaiSendMessageRequest();
        req.setMessage(msg);
        // The current time in milliseconds is used as the transaction id, which makes each request
        // distinct.
        req.setTransaction(String.valueOf(System.currentTimeMillis()));
        req.setScene(0);


        IMeipaiAPI imeipaiapi = MeipaiAPIFactory.createMeipaiApi(myContext,appKey);
        // Send errors are only logged.
        imeipaiapi.setIErrorCallbackInterface(new IErrrorCallback()
        {
            @Override
            public void errorCall(String result)
            {
                LogUtils.e("sendError ---> " + result);
            }
        });

        // 未安装支持视频分享的美拍客户端时跳转到应用市场
        if (!imeipaiapi.isMeipaiAppSupportAPI(TypeSupportEnum.TYPE_VIDEO))
        {
            Toast.makeText(myContext, "您没有安装美拍客户端", Toast.LENGTH_LONG).show();
            openMarket();
        }else{
            // sendRequest needs an Activity, so myContext must be one here.
            imeipaiapi.sendRequest(((Activity) myContext), req);
        }

    }

    /**
     * Opens the Meipai app's page through a market: URI; when no app can handle it, the start
     * fails and a toast is shown.
     */
    public void openMarket()
    {
        //跳转到应用市场
        try
        {
            Uri uri = Uri.parse("market://details?id=com.meitu.meipaimv");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK allows the start even when myContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myContext.startActivity(intent);

        } catch (Exception e)
        {
            e.printStackTrace();
            ToastAlone.showToast(myContext, "没有找到你手机上的应用市场", Toast.LENGTH_LONG);
        }
    }

    /**
     * Cover image options: memory and disk caching, power-of-two downsampling, RGB_565 at 2 bytes
     * per pixel instead of 4, and one placeholder for loading, failure and empty URI.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * Runs on every close, whatever caused it, clearing both keys so a later popup does not show
     * the continue button for stale data.
     */
    @Override
    public void onDismiss() {
        SPUtils.getInstance(myContext).saveData("bannerId",null);
        SPUtils.getInstance(myContext).saveData("IS_HAIXUAN_VIDEO",null);
    }
}
