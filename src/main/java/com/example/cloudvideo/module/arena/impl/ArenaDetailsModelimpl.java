/*
 * Sends the arena-detail requests through the shared NetWorkUtil instance and turns each response
 * into a call on the one ArenaDetailsRequestListener given at construction. Three list requests
 * post to the same endpoint. They differ only in the params the caller supplies and in which
 * success callback receives the parsed ZhangKuangResult. The upload-status and red-packet draw
 * requests use their own endpoints. Every request forwards onComplete, and the three list requests
 * also call onGrideViewPage when they fail.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.UploadStatusBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
import com.example.cloudvideo.module.arena.model.IArenaDetailsModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArenaDetailsModelimpl implements IArenaDetailsModel {
	/**
	 * Receives every result of this model. It is called without a null check, so it must be
	 * non-null.
	 */
	private ArenaDetailsRequestListener arenaDetailsRequestListener;
	private Context context;

	public ArenaDetailsModelimpl(Context context, ArenaDetailsRequestListener arenaDetailsRequestListener) {
		this.context = context;
		this.arenaDetailsRequestListener = arenaDetailsRequestListener;
	}

	/**
	 * 获取新战况数据
	 */
	@Override
	public void getZhangKuangByServer(Map<String, String> jsonData) {
		NetWorkUtil netWorkUtil = NetWorkUtil.getInitialize();
		netWorkUtil.sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/comption/user/list",jsonData, new BaseRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				// A null parse result counts as failure: the listener is first asked to restore
				// its grid page and then given a generic failure message.
				ZhanKuangJsonBean.ZhangKuangResult zkResult = GsonUtil.jsonToBean(result,ZhanKuangJsonBean.ZhangKuangResult.class);
				if (zkResult != null) {
					arenaDetailsRequestListener.getZhuangkuangSuccess(zkResult);
				} else {
					arenaDetailsRequestListener.onGrideViewPage();
					arenaDetailsRequestListener.onFailure("请求失败");
				}
			}

			@Override
			public void onFailure(String msg) {
				// On transport failure the message is reported first, then the grid page is
				// restored.
				arenaDetailsRequestListener.onFailure(msg);
				arenaDetailsRequestListener.onGrideViewPage();
			}

			@Override
			public void onComplete() {
				arenaDetailsRequestListener.onComplete();
			}
		});
	}

	/**
	 * 获取排名数据
	 */
	@Override
	public void getRenQiByServer(Map<String, String> jsonData) {
		NetWorkUtil netWorkUtil = NetWorkUtil.getInitialize();
		netWorkUtil.sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/comption/user/list", jsonData, new BaseRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				// The parsed result goes straight to getRenQiSuccess. Nothing here checks it for
				// null, so that callback has to handle null.
				ZhanKuangJsonBean.ZhangKuangResult renQiResult = GsonUtil.jsonToBean(result, ZhanKuangJsonBean.ZhangKuangResult.class);
				arenaDetailsRequestListener.getRenQiSuccess(renQiResult);
			}

			@Override
			public void onFailure(String msg) {
				arenaDetailsRequestListener.onFailure(msg);
				arenaDetailsRequestListener.onGrideViewPage();
			}

			@Override
			public void onComplete() {
				arenaDetailsRequestListener.onComplete();
			}
		});
	}

	/**
	 * 获取关注数据
	 */
	@Override
	public void getGuanZhuByServer(Map<String, String> jsonData) {
		NetWorkUtil netWorkUtil = NetWorkUtil.getInitialize();
		netWorkUtil.sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/comption/user/list", jsonData, new BaseRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				// Same handling as the ranking request, but the result is delivered to
				// getGuanZhuSuccess.
				ZhanKuangJsonBean.ZhangKuangResult guanZhuResult = GsonUtil.jsonToBean(result, ZhanKuangJsonBean.ZhangKuangResult.class);
				arenaDetailsRequestListener.getGuanZhuSuccess(guanZhuResult);
			}

			@Override
			public void onFailure(String msg) {
				arenaDetailsRequestListener.onFailure(msg);
				arenaDetailsRequestListener.onGrideViewPage();
			}

			@Override
			public void onComplete() {
				arenaDetailsRequestListener.onComplete();
			}
		});
	}

	/**
	 * 获取提交作品的状态
	 */
	@Override
	public void getUploadStatus(Map<String, String> params) {
		NetWorkUtil netWorkUtil = NetWorkUtil.getInitialize();
		netWorkUtil.sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/redpacket/getUploadStatus", params, new BaseRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				UploadStatusBean.UploadStatus us = GsonUtil.jsonToBean(result, UploadStatusBean.UploadStatus.class);
				arenaDetailsRequestListener.getUploadStatusSuccess(us);
			}

			@Override
			public void onFailure(String msg) {
				// This failure path does not call onGrideViewPage; only the list requests touch
				// the grid page.
				arenaDetailsRequestListener.onFailure(msg);
			}

			@Override
			public void onComplete() {
				arenaDetailsRequestListener.onComplete();		
			}

		});
	}

	@Override
	public void getHongBaoByServer(Map<String, String> params) {
		NetWorkUtil netWorkUtil = NetWorkUtil.getInitialize();
		netWorkUtil.sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/redpacket/draw", params, new BaseRequestCallBack(){

			@Override
			public void onSuccess(String result) {
				// Success means the code field equals "0" after trimming, so " 0 " also counts.
				// optString returns an empty string for a missing key, so a body without a code
				// goes to the failure branch.
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject != null){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("msg");
						jsonObject.optString("result");
						if(code != null && "0".equals(code.trim())){
							arenaDetailsRequestListener.getHongBaoSuccess();
						}else{
							// The server's msg is passed on when it is non-empty. An empty one, as
							// in {"code":"1","msg":""}, falls back to the generic failure text.
							if(msg != null && !TextUtils.isEmpty(msg)){
								arenaDetailsRequestListener.onFailure(msg);
							}else{
								arenaDetailsRequestListener.onFailure("请求失败");
							}
							
						}
					}else{
						arenaDetailsRequestListener.onFailure("请求失败");
					}
					
				} catch (JSONException e) {
					// A body that cannot be parsed as a JSON object is reported with its own text,
					// not the generic one.
					e.printStackTrace();
					arenaDetailsRequestListener.onFailure("数据返回有误!");
				}
				
			}

			@Override
			public void onFailure(String msg) {
				arenaDetailsRequestListener.onFailure(msg);
			}

			@Override
			public void onComplete() {
				arenaDetailsRequestListener.onComplete();
			}});
		
	}

	/**
	 * Callbacks this class uses besides onFailure and onComplete, which come from the base
	 * listener. Here, onGrideViewPage is called only when one of the three list requests fails or
	 * parses to null.
	 */
	public interface ArenaDetailsRequestListener extends BaseRequestCallBackListener {
		void getZhuangkuangSuccess(ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult);

		void getGuanZhuSuccess(ZhanKuangJsonBean.ZhangKuangResult guanZhuResult);

		void getRenQiSuccess(ZhanKuangJsonBean.ZhangKuangResult renQiResult);

		void getUploadStatusSuccess(UploadStatusBean.UploadStatus uploadStatus);

		void onGrideViewPage();

		/**
		 * Carries no payload, because the draw response is reduced to success or failure before it
		 * reaches the listener.
		 */
		void getHongBaoSuccess();
	}

}
