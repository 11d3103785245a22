/*
 * Wraps the live-streaming endpoints: create a stream, fetch RTMP play URLs, check live status,
 * list streams, take a snapshot and delete a stream. Each method posts the caller's parameters
 * through NetWorkUtil to a fixed URL and maps the callbacks onto a dedicated method of the
 * LiveRequestListener supplied at construction. Two of the calls parse the reply with GsonUtil
 * into result beans. The others pass the raw response string on, leaving parsing to the listener.
 * onComplete is forwarded from every request.
 */
package com.example.cloudvideo.module.qnlive.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.PlayLiveBean;
import com.example.cloudvideo.module.qnlive.model.ILiveModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.google.gson.Gson;

import java.util.Map;

public class LiveModelimpl implements ILiveModel {

	private Context mContext;
	public LiveRequestListener liveRequestListener;
	private Gson gson;
	private JsonBean jsonBean;

	public LiveModelimpl(Context context, LiveRequestListener liveRequestListener) {
		this.mContext = context;
		this.liveRequestListener = liveRequestListener;
	}

	@Override
	public void getCreateStreamByServer(Map<String, String> postParams) {

		String url = "http://api.videohost.example/twitter/v11/service/user/live/createStream";
		NetWorkUtil.getInitialize().sendPostRequest(mContext, url, postParams, new BaseRequestCallBack() {
			@Override
			public void onSuccess(String result) {

				// The parsed bean goes to the listener exactly as GsonUtil returns it, with no
				// check for a null result.
				CreateLiveBean.ResultBean liveBean = GsonUtil.jsonToBean(result, CreateLiveBean.ResultBean.class);
				liveRequestListener.getCreateStreamSuccess(liveBean);

			}

			@Override
			public void onFailure(String msg) {
				liveRequestListener.onFailure(msg);
			}

			@Override
			public void onComplete() {
				liveRequestListener.onComplete();
			}

		});
	}

	@Override
	public void getRtmpLiveUrlsByServer(Map<String, String> postParams) {

		String url = "http://api.videohost.example/twitter/v11/service/user/live/rtmpLiveUrls";
		NetWorkUtil.getInitialize().sendPostRequest(mContext, url, postParams, new BaseRequestCallBack() {
			@Override
			public void onSuccess(String result) {

				PlayLiveBean.ResultBean liveBean = GsonUtil.jsonToBean(result, PlayLiveBean.ResultBean.class);
				// A null parse result is reported as a failure with a fixed message instead of
				// reaching the success callback.
				if (liveBean != null) {
					liveRequestListener.getRtmpLiveUrlsSuccess(liveBean);
				} else {
					liveRequestListener.onFailure("请求失败");
				}
			}

			@Override
			public void onFailure(String msg) {
				liveRequestListener.onFailure(msg);

			}

			@Override
			public void onComplete() {
				liveRequestListener.onComplete();
			}

		});
	}

	@Override
	public void getCheckLiveStatusByServer(Map<String, String> params) {

		String url = "http://api.videohost.example/twitter/v11/service/user/live/checkout";
		NetWorkUtil.getInitialize().sendPostRequest(mContext, url, params, new BaseRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				// The raw response string is passed on, so the listener decides what counts as a
				// live or finished stream.
				liveRequestListener.getCheckLiveStatusSuccess(result);
			}

			@Override
			public void onFailure(String msg) {
				// Failures here go to a separate callback and the message is dropped; the generic
				// onFailure is never called for a status check.
				liveRequestListener.getCheckLiveStatusFailure();

			}

			@Override
			public void onComplete() {
				liveRequestListener.onComplete();
			}

		});
	}

	@Override
	public void getListStreamByServer(Map<String, String> params) {

		String url = "http://api.videohost.example/twitter/v11/service/user/live/listStreams";
		NetWorkUtil.getInitialize().sendPostRequest(mContext, url, params, new BaseRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				// Raw JSON is passed on; the listener must parse the stream list itself.
				liveRequestListener.getListStreamSuccess(result);
			}

			@Override
			public void onFailure(String msg) {

				liveRequestListener.onFailure(msg);

			}

			@Override
			public void onComplete() {
				liveRequestListener.onComplete();
			}

		});
	}

	@Override
	public void getLiveSnapshotByServer(Map<String, String> params) {

		String url = "http://api.videohost.example/twitter/v11/service/user/live/snapshot";
		NetWorkUtil.getInitialize().sendPostRequest(mContext, url, params, new BaseRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				// Raw response is handed over unparsed; the snapshot data has to be extracted by
				// the listener.
				liveRequestListener.getLiveSnapshotSuccess(result);
			}

			@Override
			public void onFailure(String msg) {

				liveRequestListener.onFailure(msg);

			}

			@Override
			public void onComplete() {
				liveRequestListener.onComplete();
			}

		});
	}
	
	@Override
	public void deleteLiveStreamByServer(Map<String, String> params) {

		String url = "http://api.videohost.example/twitter/v11/service/user/live/deleteStream";
		NetWorkUtil.getInitialize().sendPostRequest(mContext, url, params, new BaseRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				// Raw response is passed on, so any server-side result code must be checked by the
				// listener.
				liveRequestListener.deleteLiveStreamSuccess(result);
			}

			@Override
			public void onFailure(String msg) {

				liveRequestListener.onFailure(msg);

			}

			@Override
			public void onComplete() {
				liveRequestListener.onComplete();
			}

		});
	}

	/**
	 * One success callback per request, plus a distinct failure callback for the status check;
	 * onFailure and onComplete come from BaseRequestCallBackListener.
	 */
	public interface LiveRequestListener extends BaseRequestCallBackListener {

		void getCreateStreamSuccess(CreateLiveBean.ResultBean liveBean);

		void getRtmpLiveUrlsSuccess(PlayLiveBean.ResultBean liveBean);

		void getCheckLiveStatusSuccess(String result);

		void getCheckLiveStatusFailure();

		void getListStreamSuccess(String result);

		void getLiveSnapshotSuccess(String result);

		void deleteLiveStreamSuccess(String result);

	}

}
