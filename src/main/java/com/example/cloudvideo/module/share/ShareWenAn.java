/*
 * Holds, in one process-wide instance, the settings for fetching share copy and decides what
 * happens once it arrives. Callers chain setData and the optional setters, then call getShareText.
 * getShareText posts either a form built from type and the ids or a caller-supplied map. On a code
 * of "0" the returned entity gets a video id and goes either to ShareTextListener or into a
 * SharePopupWindow, which reports back through shareSuccess. A reported success for a banner share
 * triggers sharennerBaSuccessToServer. Because the instance is shared, every field keeps its last
 * value across callers until overwritten or reset by getShareText.
 */
package com.example.cloudvideo.module.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.example.cloudvideo.bean.ShareTextBean;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ShareWenAn implements SharePopupWindow.ShareSuccessListener{

    private Context context;
    /**
     * Selects which ids getShareText puts in the form it builds from the fields.
     */
    private int type;
    private String userId;
    private String videoId;//视频ID
    private String bannerId;
    private View rootView;
    private ProgressDialog progressDialog;
    private int competitionId;
    private boolean isLeiZhu;
    private static ShareWenAn shareWenAn;
    private int popUpWindowType = 1;

    /**
     * Platform code delivered by the popup through shareSuccess and forwarded with the banner
     * report; starts at 1.
     */
    private int shareType = 1;

    private boolean isTopic = false;//判断是否为话题进行分享

    /**
     * When non-null, getShareText sends this map as is instead of building one from the fields,
     * then clears it after the request.
     */
    private Map<String , String > params;
    private ShareWenAn() {
    }

    /**
     * Lazily creates the instance under a class lock, checking null again inside the lock so two
     * racing threads do not both create one.
     */
    public static ShareWenAn getInstance() {
        if (shareWenAn == null) {
            synchronized (ShareWenAn.class) {
                if (shareWenAn == null) {
                    shareWenAn = new ShareWenAn();
                }
            }
        }
        return shareWenAn;
    }

    /**
     * Overwrites all id fields and clears isTopic, so setIsTopic must be called after this to take
     * effect. Returns the shared instance for chaining.
     */
    public ShareWenAn setData(Context context, View rootView, int type, String userId, String videoId, int competitionId, String bannerId) {
        this.context = context;
        this.rootView = rootView;
        this.type = type;
        this.userId = userId;
        this.videoId = videoId;
        this.competitionId = competitionId;
        this.bannerId = bannerId;
        this.isTopic = false;
        return shareWenAn;
    }
    /**
     * Only context, rootView and params change. type, the ids and bannerId keep whatever an
     * earlier caller set. bannerId still decides whether shareSuccess reports a banner share, and
     * competitionId still goes to the popup.
     */
    public ShareWenAn setData(Context context, View rootView,Map<String , String > params) {
        this.context = context;
        this.rootView = rootView;
        this.params = params;
        this.isTopic = false;
        return shareWenAn;
    }

    @Override
    public void shareSuccess(int sharType) {
        //分享成功轮播图接口调用
        if (bannerId != null) {
            shareType = sharType;
            sharennerBaSuccessToServer();
        }
    }

    /**
     * Receives the share entity instead of a popup being shown when setLeiZhu(true) was set for
     * the request.
     */
    public interface ShareTextListener {
        void shareTextSuccess(UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity);
    }

    private ShareTextListener shareTextListener;

    public void setShareTextListener(ShareTextListener shareTextListener) {
        this.shareTextListener = shareTextListener;
    }

    /**
     * 设置popupwindow的显示方式
     */
    public ShareWenAn setPopUpWindowType(int popUpWindowType) {
        this.popUpWindowType = popUpWindowType;
        return shareWenAn;
    }

    /**
     * 设置为擂主时通过ShareTextListener回调分享文案，不弹出分享窗口
     */
    public ShareWenAn setLeiZhu(boolean leiZhu) {
        isLeiZhu = leiZhu;
        return shareWenAn;
    }

    /**
     * 设置为true为话题分享
     *
     * @param isTopic 设置话题标识进行分享
     */
    public ShareWenAn setIsTopic(boolean isTopic) {
        this.isTopic = isTopic;
        return shareWenAn;
    }

    /**
     * Example: type 2 with videoId "15" and competitionId 3 sends type=2, videoId=15,
     * competitionId=3. Type 4 sends only type and bannerId, and a type not listed sends type
     * alone.
     */
    public void getShareText() {
        if (Utils.getNetWorkStatus(context) == 0) {
            ToastAlone.showToast(context, "无网络链接", Toast.LENGTH_LONG);
        } else {
            // ProgressDialog.show is the static factory that creates and shows the dialog; the
            // reference is kept so either callback can cancel it.
            progressDialog = progressDialog.show(context, "稍后", "正在获取分享信息,请稍后...");
            progressDialog.show();
            // Ids passed in with the params are the only ones that belong to this share.
            final boolean fromFields = params == null;
            if(params == null) {
                params = new HashMap<String, String>();
                params.put("type", type + "");
                if (type == 1) {
                    params.put("videoId", videoId);
                } else if (type == 2 || type == 8) {
                    params.put("videoId", videoId);
                    params.put("competitionId", competitionId + "");
                } else if (type == 3 || type == 5 || type == 6 || type == 7 || type == 9) {
                    params.put("competitionId", competitionId + "");
                }else if(type == 4){
                    params.put("bannerId",bannerId + "");
                }
            }
            // params and isLeiZhu are reset right after the request is sent, before any callback
            // runs, so the callback must use these captured copies instead of the fields.
            final Map<String, String> requestParams = params;
            final boolean leiZhu = isLeiZhu;
            // The videoId field is used as a fallback only when the form was built from the
            // fields; with caller params it may belong to an earlier share.
            final String fieldVideoId = fromFields ? videoId : null;
            NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v11/service/user/vip/shareText", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Dismissed first so the dialog closes on every outcome of a delivered
                    // response.
                    if (progressDialog != null) {
                        progressDialog.cancel();
                        progressDialog = null;
                    }
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                Type jsonType = new TypeToken<ShareTextBean>() {
                                }.getType();
                                ShareTextBean liveBean = gson.fromJson(json, jsonType);
                                if (liveBean != null) {
                                    if (liveBean.getCode() != null && "0".equals(liveBean.getCode())) {
                                        if (liveBean.getResult() != null) {
                                            UploadWinnerVideoBean.ResultEntity.ShareEntity shareTextInfo = liveBean.getResult();
                                            if (shareTextInfo != null) {
                                                // A non-empty videoId in the sent form wins over the
                                                // fallback. Long.valueOf throws on non-numeric text
                                                // such as "abc", and the catch below turns that into
                                                // the failure toast.
                                                if(requestParams.containsKey("videoId") && !TextUtils.isEmpty(requestParams.get("videoId"))){
                                                    shareTextInfo.setVideoId(Long.valueOf(requestParams.get("videoId")));
                                                }else if (fieldVideoId != null) {
                                                    shareTextInfo.setVideoId(Long.valueOf(fieldVideoId));
                                                }

                                                if (!leiZhu) {

                                                    // isTopic and popUpWindowType are read from the
                                                    // fields when the response arrives, not captured at
                                                    // send time.
                                                    sharePopupWindow(popUpWindowType, shareTextInfo,isTopic);

                                                } else {
                                                    // shareTextListener is not checked for null, so it
                                                    // must be set before a request made with
                                                    // setLeiZhu(true).
                                                    shareTextListener.shareTextSuccess(shareTextInfo);
                                                }
                                            }

                                        }

                                    } else {
                                        if (liveBean.getMsg() != null && !TextUtils.isEmpty(liveBean.getMsg())) {
                                            ToastAlone.showToast(context, liveBean.getMsg(), Toast.LENGTH_LONG);
                                        } else {
                                            ToastAlone.showToast(context, "请求失败", Toast.LENGTH_SHORT);
                                        }

                                    }
                                } else {
                                    ToastAlone.showToast(context, "请求失败", Toast.LENGTH_SHORT);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(context, "请求失败", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastAlone.showToast(context, "请求失败", Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastAlone.showToast(context, "请求失败", Toast.LENGTH_SHORT);
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                        progressDialog = null;
                    }
                    ToastAlone.showToast(context, "请求失败", Toast.LENGTH_SHORT);
                }
            });
            // Clearing params makes the next getShareText build its form from the fields, unless
            // the map-based setData is called again.
            if (params != null) {
                params = null;
            }
            // The flag applies to a single request, so callers must set it again each time.
            isLeiZhu = false;
        }

    }

    /**
     * The popup registers this instance as its success listener, so its shares flow back into
     * shareSuccess. It is anchored to the bottom of rootView, and competitionId is read from the
     * field at display time.
     */
    private void sharePopupWindow(int type, UploadWinnerVideoBean.ResultEntity.ShareEntity shareTextInfo,boolean isTopic) {

        SharePopupWindow sharePopupWindow = new SharePopupWindow(context);
        sharePopupWindow.setPopupWindowType(type);
        sharePopupWindow.setShareSuccessListener(this);
        sharePopupWindow.setIsTopic(isTopic);
        sharePopupWindow.setData(shareTextInfo);
        sharePopupWindow.setCompetitionId(competitionId);
        sharePopupWindow.setVisiableMeiPai(false);
        sharePopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 轮播图分享成功后通知服务器
     */
    public  void sharennerBaSuccessToServer(){

        if(Utils.getNetWorkStatus(context)!=0){
            Map<String , String> params = new HashMap<String, String>();
            params.put("bannerId",""+bannerId);
            params.put("shareType",""+shareType);
            try {
                NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v11/service/user/bannerShare", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                    }

                    @Override
                    public void onFailure(HttpException exception, String err) {

                    }
                });
            }catch(Exception e){
                e.printStackTrace();
            }

    }}
}
