/*
 * Fetches share copy for a live stream from the server, publishes it to one social platform
 * through ShareSDK, and reports a completed share back to the server. getShareWenAn posts the
 * request. On a code of "0" it stores the returned entity in shareEntity, and shareLive builds
 * platform-specific parameters from it. ShareSDK reports the outcome to
 * shareSDKPlatformActionListener, which forwards it as a message to handler. Only a success
 * message shows a toast and calls shareSuccessToServer. The constructor's shareType fixes the
 * platform, while shareLive sets the type field, which is read later when reporting.
 */
package com.example.cloudvideo.module.share;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.ShareTextBean;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.network.NetWorkUtil;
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

public class LiveShare {
	/**
	 * Message codes passed from the ShareSDK listener to handler; they only need to be distinct
	 * within this handler.
	 */
	private static final int SHARE_SUCCESS = 17;
	private static final int SHARE_ERR = 18;
	private static final int SHARE_CANLE = 19;
	private int shareType;
	private Context mContext;
	/**
	 * Platform code reported to the server. shareLive remaps shareType into it: shareType 2
	 * (WeChat) gives 1 and shareType 1 (Moments) gives 2. It keeps its default of 1 if shareLive
	 * never assigns it.
	 */
	private int type = 1;
	/**
	 * Only a successful getShareWenAn response assigns this. shareLive dereferences it without a
	 * null check, so shareLive must run after it is set.
	 */
	private UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity;

	public LiveShare(Context context, int shareType){
		this.mContext = context;
		this.shareType = shareType;
	}
	/**
	 * Built in a field initializer with no Looper argument, so it binds to the Looper of the
	 * thread that constructs LiveShare. ShareSDK outcomes are routed through it so the toasts and
	 * the follow-up request run on that thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_SUCCESS:
				ToastAlone.showToast(mContext, "分享成功", Toast.LENGTH_SHORT);
				shareSuccessToServer();
				break;
			case SHARE_ERR:
				ToastAlone.showToast(mContext, "分享失败", Toast.LENGTH_SHORT);
				break;
			case SHARE_CANLE:
				ToastAlone.showToast(mContext, "分享取消", Toast.LENGTH_SHORT);
				break;
	
			default:
				break;
			}
			return false;
		}
	});
	
	/**
	 * The type parameter is sent as the form's type and shadows the field of the same name, which
	 * this method leaves unchanged. A null streamId or tradeId is simply left out of the form, and
	 * tradeId goes under the key tradeNo.
	 */
	public void getShareWenAn(String streamId, int type, String tradeId){
		// A status of 0 is treated as no connection, so no request is sent and only a toast is
		// shown.
		if(Utils.getNetWorkStatus(mContext)== 0){
			ToastAlone.showToast(mContext, "无网络链接", Toast.LENGTH_LONG);
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", type + "");
			if (streamId != null) {
				params.put("streamId", streamId);
			}

			if (tradeId != null) {
				params.put("tradeNo", tradeId);
			}

			NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.cloudvideo.example/twitter/v11/service/user/vip/shareText", params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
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
									// Only a code of exactly "0" counts as success. Any other code
									// shows the server's msg, or a generic failure toast when msg
									// is missing or empty.
									if (liveBean.getCode() != null && "0".equals(liveBean.getCode())) {
										if (liveBean.getResult() != null) {
											// Stored before calling shareLive because shareLive
											// reads the field rather than taking a parameter.
											shareEntity = liveBean.getResult();
											shareLive();
										}
									} else {
										if (liveBean.getMsg() != null && !TextUtils.isEmpty(liveBean.getMsg())) {
											ToastAlone.showToast(mContext, liveBean.getMsg(), Toast.LENGTH_LONG);
										} else {
											ToastAlone.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
										}

									}
								} else {
									ToastAlone.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
								}

							} catch (Exception e) {
								// Malformed JSON lands here and ends with the generic failure
								// toast.
								e.printStackTrace();
								ToastAlone.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
							}
						} else {
							ToastAlone.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
						}
					} else {
						ToastAlone.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
					}

				}

				@Override
				public void onFailure(HttpException e, String s) {
					ToastAlone.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
				}
			});
		}
	}
		// shareType: 1 朋友圈, 2 微信, 3 新浪微博, 4 QQ空间
		private void shareLive(){
		// A shareType outside 1 to 4 falls to default and shares nothing.
		switch (shareType) {
			case 2: {//微信分享
				// Set before the client check, so type changes even when WeChat is not installed
				// and nothing is shared.
				type = 1;
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				// If the client app is unavailable, only a toast is shown and no listener is
				// registered, so no server report can follow.
				if (wechat.isClientValid()) {
					Wechat.ShareParams sp = new Wechat.ShareParams();
					sp.setShareType(Platform.SHARE_WEBPAGE);
					sp.setTitle(shareEntity.getTitle());
					sp.setText(shareEntity.getContent());
					sp.setUrl(shareEntity.getShareUrl());
					// An empty or null image URL falls back to a bundled drawable decoded here. If
					// decoding throws, the share still proceeds without image data.
					if (!TextUtils.isEmpty(shareEntity.getImg())) {
						sp.setImageUrl(shareEntity.getImg());
					} else {
						try {
							sp.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_square_moren));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					wechat.setPlatformActionListener(shareSDKPlatformActionListener); // 设置分享事件回调
					// 执行图文分享
					wechat.share(sp);
				} else {
					ToastAlone.showToast(mContext, "您没有安装微信客户端", Toast.LENGTH_LONG);
				}
			}

			break;
			case 1:{
				type = 2;
				Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
				if (wechatMoments.isClientValid()) {
					WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
					sp.setShareType(Platform.SHARE_WEBPAGE);
					// Moments gets the content as its title and no separate text, whereas the
					// WeChat branch sends both title and content.
					sp.setTitle(shareEntity.getContent());
					sp.setUrl(shareEntity.getShareUrl());
					if (!TextUtils.isEmpty(shareEntity.getImg())) {
						sp.setImageUrl(shareEntity.getImg());
					} else {
						try {
							sp.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_square_moren));
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					wechatMoments.setPlatformActionListener(shareSDKPlatformActionListener); // 设置分享事件回调
					// 执行图文分享
					wechatMoments.share(sp);
				} else {
					ToastAlone.showToast(mContext, "您没有安装微信客户端", Toast.LENGTH_LONG);
				}
			}

			break;
			case 3: {//微博分享
				type = 3;
				Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				if (sinaWeibo.isClientValid()) {
					SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
					// No URL field is set for Weibo, so the Weibo-specific link is appended to the
					// text; content "Watch" with link L gives "Watch L  ".
					sp.setText(shareEntity.getContent() + " " + shareEntity.getSinaShareUrl() + "  ");
					if (!TextUtils.isEmpty(shareEntity.getImg())) {
						sp.setImageUrl(shareEntity.getImg());
					} else {
						try {
							sp.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_square_moren));
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					sinaWeibo.setPlatformActionListener(shareSDKPlatformActionListener); // 设置分享事件回调
					// 执行图文分享
					sinaWeibo.share(sp);
				} else {
					ToastAlone.showToast(mContext, "您没有安装新浪微博客户端", Toast.LENGTH_LONG);
				}
			}

			break;
			case 4: {//QQ分享
				Platform qZone = ShareSDK.getPlatform(QZone.NAME);
				if (qZone.isClientValid()) {
					// Unlike the other branches, type is assigned only after the client check
					// passes.
					type = 4;
					QZone.ShareParams sp = new QZone.ShareParams();
					sp.setTitle(shareEntity.getTitle());
					sp.setTitleUrl(shareEntity.getShareUrl()); // 标题的超链接
					sp.setText(shareEntity.getContent());
					sp.setSite("言值");
					sp.setSiteUrl(shareEntity.getShareUrl());
					if (!TextUtils.isEmpty(shareEntity.getImg())) {
						sp.setImageUrl(shareEntity.getImg());
					} else {
						try {
							sp.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_square_moren));
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					qZone.setPlatformActionListener(shareSDKPlatformActionListener);
					qZone.share(sp);
				} else {
					ToastAlone.showToast(mContext, "您没有安装手机QQ客户端", Toast.LENGTH_LONG);
				}
			}
			break;
			default:
			break;
		}
	}

	/**
	 * Each ShareSDK outcome becomes an empty message for handler; the platform, action code and
	 * result map are ignored.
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
	
	/**
	 * 分享直播文案成功后调用
	 */
	public  void shareSuccessToServer(){
		
		 // Without a connection the report is dropped silently, with no retry.
		 if(Utils.getNetWorkStatus(mContext)!=0){
			 Map<String , String> params = new HashMap<String, String>();
			 // Sends the code recorded by shareLive, not the constructor's shareType.
			 params.put("shareType",""+type);
		 try {
		 // Fire-and-forget: both callbacks are empty, and any exception thrown while sending is
		 // only printed.
		 NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.cloudvideo.example/twitter/v11/service/user/shareService/toShare", params, new RequestCallBack<String>() {
			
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
