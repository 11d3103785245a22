/*
 * Sends chat room requests to the server through NetWorkUtil and reports the results to the
 * ChatRequestListener given at construction. One call fetches the room's user list, parsed into
 * ChatUserInfoBean objects, and the other reports a user entering or leaving. Network failure
 * messages and onComplete are passed on to the listener unchanged.
 */
package com.example.cloudvideo.module.qnlive.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.ChatUserInfoBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.module.qnlive.model.IChatModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class ChatModelimpl implements IChatModel {

	private Context mContext;
	public ChatRequestListener chatRequestListener;
	private Gson gson;
	private JsonBean jsonBean;

	public ChatModelimpl(Context context, ChatRequestListener chatRequestListener) {
		this.mContext = context;
		this.chatRequestListener = chatRequestListener;
	}

	@Override
	public void getChatRoomUserListByServer(Map<String, String> params) {
		String url = "http://api.videohost.example/twitter/v11/service/user/live/chatRoom/userList";
		NetWorkUtil.getInitialize().sendPostRequest(mContext, url, params, new BaseRequestCallBack() {
			@Override
			public void onSuccess(String result) {

				// A null parse result becomes a failure with a fixed message, so the listener
				// receives either a list or an error; any non-null list, even an empty one, counts
				// as success.
				List<ChatUserInfoBean> jsonToList = GsonUtil.jsonToList(result, ChatUserInfoBean.class);
				if (jsonToList != null) {
					chatRequestListener.getChatRoomUserListSuccess(jsonToList);
				} else {
					chatRequestListener.onFailure("请求失败");
				}
			}

			@Override
			public void onFailure(String msg) {
				chatRequestListener.onFailure(msg);
			}

			@Override
			public void onComplete() {
				chatRequestListener.onComplete();
			}

		});

	}

	@Override
	public void getChatRoomUserInOrOutByServer(Map<String, String> params) {
		String url = "http://api.videohost.example/twitter/v11/service/user/live/chatRoom/userOut";
		NetWorkUtil.getInitialize().sendPostRequest(mContext, url, params, new BaseRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				// The response body is ignored; any success only signals the listener.
				chatRequestListener.getChatRoomUserInOrOutSuccess();
			}

			@Override
			public void onFailure(String msg) {
				chatRequestListener.onFailure(msg);
			}

			@Override
			public void onComplete() {
				chatRequestListener.onComplete();
			}

		});

	}

	/**
	 * Adds one success callback per request to the generic onFailure and onComplete inherited from
	 * BaseRequestCallBackListener.
	 */
	public interface ChatRequestListener extends BaseRequestCallBackListener {

		void getChatRoomUserListSuccess(List<ChatUserInfoBean> Beans);

		void getChatRoomUserInOrOutSuccess();

	}
}
