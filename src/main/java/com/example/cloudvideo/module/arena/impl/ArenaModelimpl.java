/*
 * Sends the arena list, red-packet status, red-packet draw and account-binding requests through
 * NetWorkUtil and reports each outcome to one ArenaRequestBackListerner. Each response is parsed
 * only as far as its callback needs: a bean list, a status bean, a raw JSONObject, or nothing. The
 * two red-packet requests report failures on their own callbacks instead of the shared onFailure,
 * and every request forwards onComplete.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.module.arena.model.IArenaModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArenaModelimpl implements IArenaModel {
	private ArenaRequestBackListerner arenaRequestBackListerner;
	private Context context;

	public ArenaModelimpl(Context context, ArenaRequestBackListerner arenaRequestBackListerner) {
		this.context = context;
		this.arenaRequestBackListerner = arenaRequestBackListerner;
	}

	@Override
	public void getAreanaInfoByServer(Map<String, String> jsonData) {
		NetWorkUtil netWorkUtil = NetWorkUtil.getInitialize();
		netWorkUtil.sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/comption/list", jsonData, new BaseRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				// The whole body is read as a JSON array of ArenaInfoBean and passed on exactly as
				// GsonUtil returns it.
				List<ArenaJsonBean.ArenaInfoBean> lists = GsonUtil.jsonToList(result, ArenaJsonBean.ArenaInfoBean.class);
				arenaRequestBackListerner.getArenaInfoSuccess(lists);
			}

			@Override
			public void onFailure(String msg) {
				arenaRequestBackListerner.onFailure(msg);
				// After the message, onArenaInfoPage lets the listener restore its arena page. In
				// this class it is called only on this failure.
				arenaRequestBackListerner.onArenaInfoPage();
			}

			@Override
			public void onComplete() {
				arenaRequestBackListerner.onComplete();
			}
		});
	}

	@Override
	public void getHongBaoStatusByServer(Map<String, String> params) {
		NetWorkUtil netWorkUtil = NetWorkUtil.getInitialize();
		netWorkUtil.sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/redpacket/status", params, new BaseRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				HongBaoStatusBean.HongBaoMoreBean hbmbBean = GsonUtil.jsonToBean(result, HongBaoStatusBean.HongBaoMoreBean.class);
				// A null parse result goes to the status-failure callback with generic text, not
				// to onFailure.
				if (hbmbBean != null) {
					arenaRequestBackListerner.getHongBaoStatusSuccess(hbmbBean);
				} else {
					arenaRequestBackListerner.onHongBaoStatusFailure("请求失败");
				}
			}

			@Override
			public void onFailure(String msg) {
				arenaRequestBackListerner.onHongBaoStatusFailure(msg);
			}

			@Override
			public void onComplete() {
				arenaRequestBackListerner.onComplete();	
			}
		});
	}

	@Override
	public void getHongBaoByServer(Map<String, String> params) {
		NetWorkUtil netWorkUtil = NetWorkUtil.getInitialize();
		netWorkUtil.sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/redpacket/draw", params, new BaseRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The draw response is handed over unparsed, so the listener reads code and
					// msg itself. Only a body that is not a JSON object counts as a failure here.
					arenaRequestBackListerner.getHongBaoSuccess(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
					arenaRequestBackListerner.onHongBaoFailure("请求失败");
				}
			}

			@Override
			public void onFailure(String msg) {
				arenaRequestBackListerner.onHongBaoFailure(msg);
			}

			@Override
			public void onComplete() {
				arenaRequestBackListerner.onComplete();
			}
		});
	}

	@Override
	public void bangDingWXToServer(Map<String, String> params, final String openId) {
		NetWorkUtil netWorkUtil = NetWorkUtil.getInitialize();
		netWorkUtil.sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/vip/bind", params, new BaseRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				// The response body is not read; any call to onSuccess is reported as a completed
				// binding.
				arenaRequestBackListerner.bangDingWXSuccess(openId);
			}

			@Override
			public void onFailure(String msg) {
				arenaRequestBackListerner.onFailure(msg);
			}

			@Override
			public void onComplete() {
				arenaRequestBackListerner.onComplete();	
			}
		});
	}

	/**
	 * Callbacks beyond the base listener's onFailure and onComplete. The two failure methods let
	 * the red-packet status and draw requests be told apart from other failures.
	 */
	public interface ArenaRequestBackListerner extends BaseRequestCallBackListener {
		void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> lists);

		void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean hbmbBean);

		void bangDingWXSuccess(String openId);

		void getHongBaoSuccess(JSONObject jsonObject);

		void onArenaInfoPage();

		void onHongBaoStatusFailure(String msg);

		void onHongBaoFailure(String msg);
	}

}
